/*
 * Builds the request-count chart data for every server. For each server name the repository
 * returns, it loads records from the current hour and the eleven hours before it, fills missing
 * hours with zero-count records, sorts them by time and stores the list under the server name.
 * Servers with no records in the window are left out of the map. The hour slots are computed once
 * and shared by all servers.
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
import com.evtetec.workflow.server.entity.RequestRecord;
import com.evtetec.workflow.server.repository.RequestRecordRepository;
import com.evtetec.workflow.server.service.IRequestRecordService;
import com.evtetec.workflow.server.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class RequestRecordServiceImpl extends CoreServiceImpl<RequestRecordRepository, RequestRecord>
    implements IRequestRecordService
{
    
    @Override
    public Map<String, List<RequestRecord>> findGroupList()
    {
        List<String> allDates = Lists.newArrayList();
        // Slots: the current hour first, then eleven back to one back; startDate is the earliest
        // slot, e.g. 03:00 for a current hour of 14:00, and each query ends at the present moment.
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
        
        Map<String, List<RequestRecord>> result = new HashMap<String, List<RequestRecord>>();
        List<String> servers = repository.findServerGroup();
        // With no servers, or none that has records, the result is an empty HashMap, not null.
        if (!servers.isEmpty())
        {
            // Looked up once, so every server in this call uses the same query variant.
            boolean isGBase8s = isGBase8s();
            List<RequestRecord> requestRecords = null;
            for (String server : servers)
            {
                if (isGBase8s)
                {
                    requestRecords = repository.findGroupListForGBase8s(server, startDate, DateUtil.getNow());
                }
                else
                {
                    requestRecords = repository.findGroupList(server, startDate, DateUtil.getNow());
                }
                
                // A server with no rows is skipped entirely, so it gets no key rather than twelve
                // zero-count hours.
                if (!requestRecords.isEmpty())
                {
                    List<String> dates = transDate(requestRecords);
                    // Only lists with fewer than 12 record times are padded and sorted; a full
                    // list keeps the repository's order. Example: rows for 10 of the 12 hours gain
                    // 2 records with totalCount 0.
                    if (dates.size() < 12)
                    {
                        List<RequestRecord> notExitDates = getNotExitDate(server, dates, allDates);
                        if (!notExitDates.isEmpty())
                        {
                            requestRecords.addAll(notExitDates);
                        }
                        
                        dateSort(requestRecords);
                    }
                    
                    result.put(server, requestRecords);
                }
            }
        }
        return result;
    }
    
    @Override
    public void deleteRecordByServerNameAndIp()
    {
        // Deletes only the rows for this machine's IP under the configured server.name.
        String hostIp = NetWorkUtils.getHostIp();
        String serverName = HorizonPorps.getConfig("server.name");
        repository.deleteRecordByServerNameAndIp(serverName, hostIp);
    }
    
    /**
     * 获取缺失数据时间的记录
     * 
     * @param serverName 服务名
     * @param dates 数据时间的集合
     * @param allDates 要获取针对的时间集合
     * @return List
     */
    private List<RequestRecord> getNotExitDate(String serverName, List<String> dates, List<String> allDates)
    {
        List<RequestRecord> requestRecords = new ArrayList<RequestRecord>();
        for (String each : allDates)
        {
            if (!dates.contains(each))
            {
                // A zero-count placeholder makes a gap show as zero requests; fields other than
                // time, server and count stay unset.
                RequestRecord requestRecord = new RequestRecord();
                requestRecord.setRecordTime(each);
                requestRecord.setServerName(serverName);
                requestRecord.setTotalCount(0);
                requestRecords.add(requestRecord);
            }
        }
        
        return requestRecords;
    }
    
    private List<String> transDate(List<RequestRecord> requestRecords)
    {
        Collection<String> transform =
            Collections2.transform(requestRecords, new Function<RequestRecord, String>()
            {
                @Override
                public String apply(RequestRecord requestRecord)
                {
                    return requestRecord.getRecordTime();
                }
            });
        return Lists.newArrayList(transform);
    }
    
    private void dateSort(List<RequestRecord> requestRecords)
    {
        Collections.sort(requestRecords, new Comparator<RequestRecord>()
        {
            @Override
            public int compare(RequestRecord o1, RequestRecord o2)
            {
                // String comparison, which gives time order only while all record times share one
                // zero-padded format.
                return o1.getRecordTime().compareTo(o2.getRecordTime());
            }
        });
    }
    
    private boolean isGBase8s()
    {
        String dbIdentifier = HorizonCore.TENANT_IDENTIFIER.value();
        String dbType = DBConfigInfoHelper.getDatabaseType(dbIdentifier);
        // Case-insensitive match on the database type of the tenant's identifier; the result picks
        // the query variant used for every server.
        return dbType.equalsIgnoreCase("GBASE8S");
    }
    
}
