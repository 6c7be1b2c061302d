/*
 * Declares monitor data operations: adding a MemoryInstanceMonitor for a user, archiving by date
 * and user, reading the history year, and history and in-memory rows as lists of object lists,
 * plus a per-area warning count. Unlike the other repositories, it has no @HRepository annotation
 * and no CoreRepository base.
 */
package com.evtetec.workflow.monitor.repository;

import com.evtetec.workflow.monitor.entity.MemoryInstanceMonitor;

import java.util.List;

public interface IMemoryInstanceMonitorRepository {

    public boolean addMonitorData(MemoryInstanceMonitor monitor, String loginUserId);

    public boolean archiveMonitorData(String date, String userId);

    public String getHisYear();

    //获取历史监控数据
    public List<List<Object>> monitorHistoryList(String year);

    //内存中存储的历史监控数据
    public List<List<Object>> todoreadMonitor();

    //区域的预警数量
    public int countWarnInstance(String areaid);

}
