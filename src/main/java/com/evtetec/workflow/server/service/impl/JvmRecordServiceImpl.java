/*
 * Returns a server's JVM records for the current hour and the eleven hours before it, padded so
 * that every hour appears. No averaging happens here. One query, chosen by the tenant database
 * type, returns the records, and this class adds placeholder records for hours missing from the
 * result and sorts them.
 */
package com.evtetec.workflow.server.service.impl;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.server.entity.JvmRecord;
import com.evtetec.workflow.server.repository.JvmRecordRepository;
import com.evtetec.workflow.server.service.IJvmRecordService;
import com.evtetec.workflow.server.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class JvmRecordServiceImpl extends CoreServiceImpl<JvmRecordRepository, JvmRecord>
    implements IJvmRecordService
{
    
    @Override
    public List<JvmRecord> findGroupList(String serverName)
    {
        List<String> serverList = findServerList();
        // An unknown server name returns an immutable empty list.
        if (!serverList.contains(serverName))
        {
            return Collections.emptyList();
        }
        
        List<String> allDates = Lists.newArrayList();
        
        // Twelve hourly slots: the current hour, then eleven back to one back; startDate is the
        // earliest, e.g. 03:00 when the current hour is 14:00, and the query ends at the present
        // moment.
        String endDate = DateUtil.getYearMonthDayHour();
        allDates.add(endDate);
        Date start = DateUtil.getDate(endDate);
        String startDate = null;
        for (int i = 11; i > 0; i--)
        {
            Date each = DateUtil.addDateHour(start, -i);
            String date = DateUtil.formatDateTime(each);
            allDates.add(date);
            if (i == 11)
            {
                startDate = date;
            }
        }
        
        List<JvmRecord> jvmRecords = null;
        // GBase 8s gets its own repository query; every other database type uses findGroupList.
        if (isGBase8s())
        {
            jvmRecords = repository.findGroupListForGBase8s(serverName, startDate, DateUtil.getNow());
        }
        else
        {
            jvmRecords = repository.findGroupList(serverName, startDate, DateUtil.getNow());
        }
        
        List<String> dates = transDate(jvmRecords);
        // Padding and sorting run only when fewer than 12 record times came back; with 12 or more,
        // the list keeps the repository's order. Example: 9 records whose times all match slots
        // gain 3 placeholders, giving 12 sorted records.
        if (dates.size() < 12)
        {
            // Matching is exact string equality, so a record only fills its slot when its time
            // text equals the DateUtil.formatDateTime output for that hour.
            List<JvmRecord> notExitDates = getNotExitDate(serverName, dates, allDates);
            if (!notExitDates.isEmpty())
            {
                // addAll changes the list the repository returned, so that list must be mutable.
                jvmRecords.addAll(notExitDates);
            }
            
            dateSort(jvmRecords);
        }
        
        return jvmRecords;
    }
    
    @Override
    public List<String> findServerList()
    {
        return repository.findServerList();
    }
    
    @Override
    public void deleteRecordByServerNameAndIp()
    {
        String hostIp = NetWorkUtils.getHostIp();
        String serverName = HorizonPorps.getConfig("server.name");
        repository.deleteRecordByServerNameAndIp(serverName, hostIp);
    }
    
    /**
     * 获取缺失数据时间的记录
     * 
     * @param dates 数据时间的集合
     * @param allDates 要获取针对的时间集合
     * @return List
     */
    private List<JvmRecord> getNotExitDate(String serverName, List<String> dates, List<String> allDates)
    {
        List<JvmRecord> jvmRecords = new ArrayList<JvmRecord>();
        for (String each : allDates)
        {
            if (!dates.contains(each))
            {
                // Placeholders carry only the hour and the server name; every other field keeps
                // its default.
                JvmRecord jvmRecord = new JvmRecord();
                jvmRecord.setRecordTime(each);
                jvmRecord.setServerName(serverName);
                jvmRecords.add(jvmRecord);
            }
        }
        return jvmRecords;
    }
    
    private List<String> transDate(List<JvmRecord> jvmRecords)
    {
        Collection<String> transform =
            Collections2.transform(jvmRecords, new Function<JvmRecord, String>()
            {
                @Override
                public String apply(JvmRecord jvmRecord)
                {
                    return jvmRecord.getRecordTime();
                }
            });
        return Lists.newArrayList(transform);
    }
    
    private void dateSort(List<JvmRecord> jvmRecords)
    {
        Collections.sort(jvmRecords, new Comparator<JvmRecord>()
        {
            @Override
            public int compare(JvmRecord o1, JvmRecord o2)
            {
                return o1.getRecordTime().compareTo(o2.getRecordTime());
            }
        });
    }
    
    private boolean isGBase8s()
    {
        String dbIdentifier = HorizonCore.TENANT_IDENTIFIER.value();
        String dbType = DBConfigInfoHelper.getDatabaseType(dbIdentifier);
        // Case-insensitive comparison against the type reported for the tenant's database
        // identifier, so "gbase8s" also matches.
        return dbType.equalsIgnoreCase("GBASE8S");
    }
    
}
