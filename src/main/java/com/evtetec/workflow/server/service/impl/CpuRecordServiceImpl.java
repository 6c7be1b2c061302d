/*
 * Builds a twelve-hour CPU usage chart for one server. findGroupList lays out the current hour and
 * the eleven hours before it, loads raw samples from that window, drops samples outside 0 to 100,
 * buckets the rest by hour and averages each bucket. It then adds zero-valued records for hours
 * with no valid samples and sorts the result by time. RuntimeUtils.overJava6() picks the
 * repository query and decides whether the free and total figures are checked and averaged.
 */
package com.evtetec.workflow.server.service.impl;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.server.entity.CpuRecord;
import com.evtetec.workflow.server.repository.CpuRecordRepository;
import com.evtetec.workflow.server.service.ICpuRecordService;
import com.evtetec.workflow.server.utils.NetWorkUtils;
import com.evtetec.workflow.server.utils.RuntimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class CpuRecordServiceImpl extends CoreServiceImpl<CpuRecordRepository, CpuRecord>
    implements ICpuRecordService
{
    @Override
    public List<CpuRecord> findGroupList(String serverName)
    {
        List<String> serverList = findServerList();
        // An unknown server name yields an immutable empty list rather than twelve zero-filled
        // hours.
        if (!serverList.contains(serverName))
        {
            return Collections.emptyList();
        }
        
        List<String> allDates = Lists.newArrayList();
        
        // allDates gets the current hour first, then the loop adds the hours from eleven back to
        // one back, so it holds twelve slots out of time order; dateSort orders the result at the
        // end. For a current hour of 14:00 the slots run from 03:00 to 14:00 and startDate is
        // 03:00.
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
        
        List<CpuRecord> cpuRecords = null;
        if (RuntimeUtils.overJava6())
        {
            // The query window runs from the start of the earliest slot up to the present moment,
            // so the current hour holds only the samples taken so far.
            cpuRecords = repository.findGroupList(serverName, startDate, DateUtil.getNow());
        }
        else
        {
            cpuRecords = repository.findGroupList4Java6(serverName, startDate, DateUtil.getNow());
        }
        
        // Keys are the hours whose bucket kept at least one valid sample; an hour whose samples
        // were all rejected counts as missing and gets a zero record below.
        Map<String, List<CpuRecord>> cpuRecordMap = cpuRecordMap(cpuRecords, RuntimeUtils.overJava6());
        List<CpuRecord> cpuRecordList = caclCpuRate(serverName, cpuRecordMap);
        // 数据中没有的数据，补充
        Set<String> dates = cpuRecordMap.keySet();
        List<CpuRecord> notExitDates = getNotExitDate(serverName, dates, allDates);
        if (!notExitDates.isEmpty())
        {
            cpuRecordList.addAll(notExitDates);
        }
        dateSort(cpuRecordList);
        
        return cpuRecordList;
    }
    
    /**
     * 把一天的数据，按照一小时，进行分组集合
     * 
     * @param cpuRecords 具体一天的数据集合
     * @param overJava6 是否大于java版本要求
     * @return Map<String, List<CpuRecord>>
     */
    private Map<String, List<CpuRecord>> cpuRecordMap(List<CpuRecord> cpuRecords, boolean overJava6)
    {
        Map<String, List<CpuRecord>> cpuRecordMap = new HashMap<String, List<CpuRecord>>();
        for (CpuRecord cpuRecord : cpuRecords)
        {
            if (isCheckRecord(cpuRecord, overJava6))
            {
                String recordTime = cpuRecord.getRecordTime();
                // The key is the first 13 characters of recordTime plus ":00:00", and it only
                // matches a slot in allDates when this text equals what DateUtil.formatDateTime
                // produced for that hour; a recordTime shorter than 13 characters throws
                // StringIndexOutOfBoundsException.
                recordTime = recordTime.substring(0, 13) + ":00:00";
                if (cpuRecordMap.containsKey(recordTime))
                {
                    List<CpuRecord> recordList = cpuRecordMap.get(recordTime);
                    recordList.add(cpuRecord);
                }
                else
                {
                    List<CpuRecord> recordList = new ArrayList<CpuRecord>();
                    recordList.add(cpuRecord);
                    cpuRecordMap.put(recordTime, recordList);
                }
            }
        }
        return cpuRecordMap;
    }
    
    /**
     * 排除异常数据，如小于0和大于100的数据
     * 
     * @param cpuRecord 记录
     * @param overJava6 是否大于java版本要求
     * @return boolean 是否有效
     */
    private boolean isCheckRecord(CpuRecord cpuRecord, boolean overJava6)
    {
        String usedStr = cpuRecord.getUsed();
        // A null or non-numeric used value throws and fails the whole call instead of just
        // dropping the record.
        float used = Float.parseFloat(usedStr);
        if (used < 0 || used > 100f)
        {
            return false;
        }
        if (overJava6)
        {
            String totalStr = cpuRecord.getTotal();
            if (StringUtil.hasValue(totalStr))
            {
                float total = Float.parseFloat(totalStr);
                // Both bounds are inclusive for total, so 0 and 100 are kept, as they are for
                // used. On newer Java a record with no total is dropped.
                return (total >= 0 && total <= 100f);
            }
            return false;
        }
        else
        {
            // On the older-Java path only used is validated; total and free are neither checked
            // here nor averaged later.
            return true;
        }
    }
    
    /**
     * 按小时计算CPU平均占用率
     * 
     * @param serverName 服务名
     * @param cpuRecordMap 按小时分组的记录
     * @return List
     */
    private List<CpuRecord> caclCpuRate(String serverName, Map<String, List<CpuRecord>> cpuRecordMap)
    {
        // Each bucket becomes one new record carrying the server name, the hour key and averages
        // formatted to two decimals; iteration follows HashMap order, so the list stays unordered
        // until dateSort.
        Iterator<Map.Entry<String, List<CpuRecord>>> iterator = cpuRecordMap.entrySet().iterator();
        List<CpuRecord> cpuRecordList = new ArrayList<CpuRecord>();
        while (iterator.hasNext())
        {
            Map.Entry<String, List<CpuRecord>> next = iterator.next();
            List<CpuRecord> cpuRecords = next.getValue();
            
            String date = next.getKey();
            
            CpuRecord cpuRecord = new CpuRecord();
            cpuRecord.setServerName(serverName);
            cpuRecord.setRecordTime(date);
            
            String used = String.format("%.2f", caclUsedAvgRate(cpuRecords));
            cpuRecord.setUsed(used);
            // Free and total are averaged only on the newer-Java path, matching the fields
            // isCheckRecord validated; on the other path they stay unset.
            if (RuntimeUtils.overJava6())
            {
                String free = String.format("%.2f", caclFreeAvgRate(cpuRecords));
                cpuRecord.setFree(free);
                String total = String.format("%.2f", caclTotalAvgRate(cpuRecords));
                cpuRecord.setTotal(total);
            }
            
            cpuRecordList.add(cpuRecord);
        }
        return cpuRecordList;
    }
    
    @Override
    public List<String> findServerList()
    {
        return repository.findServerList();
    }
    
    @Override
    public void deleteRecordByServerNameAndIp()
    {
        // Removes the rows stored for this machine's IP under the configured server.name, leaving
        // rows written by other hosts of the same server.
        String hostIp = NetWorkUtils.getHostIp();
        String serverName = HorizonPorps.getConfig("server.name");
        repository.deleteRecordByServerNameAndIp(serverName, hostIp);
    }
    
    /**
     * 获取缺失数据时间的记录
     * 
     * @param dates 数据时间的集合
     * @param allDates 要获取针对的时间集合
     * @return List<CpuRecord>
     */
    private List<CpuRecord> getNotExitDate(String serverName, Set<String> dates, List<String> allDates)
    {
        List<CpuRecord> cpuRecords = new ArrayList<CpuRecord>();
        for (String each : allDates)
        {
            if (!dates.contains(each))
            {
                // Placeholder for an hour with no valid samples: used, and on newer Java also free
                // and total, are set to "0.00", formatted like the real averages, so the chart
                // shows the gap as zero.
                CpuRecord cpuRecord = new CpuRecord();
                cpuRecord.setRecordTime(each);
                cpuRecord.setServerName(serverName);
                cpuRecord.setUsed(String.format("%.2f", 0f));
                if (RuntimeUtils.overJava6())
                {
                    cpuRecord.setFree(String.format("%.2f", 0f));
                    cpuRecord.setTotal(String.format("%.2f", 0f));
                }
                cpuRecords.add(cpuRecord);
            }
        }
        return cpuRecords;
    }
    
    /**
     * 把时间转成字符串表现形式
     * 
     * @param cpuRecords CpuRecord 分组记录
     */
    @SuppressWarnings("unused")
    private List<String> transDate(List<CpuRecord> cpuRecords)
    {
        Collection<String> transform =
            Collections2.transform(cpuRecords, new Function<CpuRecord, String>()
            {
                @Override
                public String apply(CpuRecord cpuRecord)
                {
                    return cpuRecord.getRecordTime();
                }
            });
        return Lists.newArrayList(transform);
    }
    
    /**
     * 计算CPU占用率
     * 
     * @param cpuRecords List
     * @return float 使用率
     */
    private float caclUsedAvgRate(List<CpuRecord> cpuRecords)
    {
        // Buckets built by cpuRecordMap always hold at least one record, so this guard only
        // matters for other callers, where it avoids dividing by zero.
        if (cpuRecords.isEmpty())
        {
            return 0f;
        }
        float used = 0f;
        for (CpuRecord cpuRecord : cpuRecords)
        {
            used += Float.parseFloat(cpuRecord.getUsed());
        }
        // Arithmetic mean of the samples, e.g. 10, 20 and 33 sum to 63, and 63 divided by 3 gives
        // 21.0, which caclCpuRate formats as "21.00".
        return used / cpuRecords.size();
    }
    
    /**
     * 计算CPU空闲率
     * 
     * @param cpuRecords List
     * @return float 空闲率
     */
    private float caclFreeAvgRate(List<CpuRecord> cpuRecords)
    {
        if (cpuRecords.isEmpty())
        {
            return 0f;
        }
        float free = 0f;
        for (CpuRecord cpuRecord : cpuRecords)
        {
            free += Float.parseFloat(cpuRecord.getFree());
        }
        return free / cpuRecords.size();
    }
    
    /**
     * 计算CPU总占有率
     * 
     * @param cpuRecords List
     * @return float 总占有率
     */
    private float caclTotalAvgRate(List<CpuRecord> cpuRecords)
    {
        if (cpuRecords.isEmpty())
        {
            return 0f;
        }
        float total = 0f;
        for (CpuRecord cpuRecord : cpuRecords)
        {
            total += Float.parseFloat(cpuRecord.getTotal());
        }
        return total / cpuRecords.size();
    }
    
    /**
     * 时间小到大排序
     * 
     * @param cpuRecords list
     */
    private void dateSort(List<CpuRecord> cpuRecords)
    {
        Collections.sort(cpuRecords, new Comparator<CpuRecord>()
        {
            @Override
            public int compare(CpuRecord o1, CpuRecord o2)
            {
                // Plain string comparison, which matches time order only while every record time
                // uses the same zero-padded, most-significant-first format.
                return o1.getRecordTime().compareTo(o2.getRecordTime());
            }
        });
    }
}
