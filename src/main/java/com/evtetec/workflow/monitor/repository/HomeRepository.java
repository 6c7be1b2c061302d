/*
 * Declares the queries behind the monitoring home page on top of CoreRepository<InstanceMonitor>.
 * They cover instance details by work id, monitored and exceptional instances for a list of dates,
 * and counts of running, normal, finished, overdue and returned instances. They also cover
 * per-instance node consumption and the most-used flows. Each @Param binds its argument to the
 * name the mapped statement refers to.
 */
package com.evtetec.workflow.monitor.repository;

import org.apache.ibatis.annotations.Param;
import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.monitor.entity.InstanceMonitor;
import com.evtetec.workflow.monitor.model.ExceptionInstanceModel;
import com.evtetec.workflow.monitor.model.FlowModel;
import com.evtetec.workflow.monitor.model.InstanceConsume;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * <p/>监控主页数据<p/>
 */
@HRepository
public interface HomeRepository extends CoreRepository<InstanceMonitor> {

    InstanceMonitor getInfoById(@Param("workid") String workid);

    List<ExceptionInstanceModel> findInstanceMonitoring(@Param("dates") List<String> dates);

    /**
     * The current time comes in as an argument, so the comparison instant is set by the caller's
     * clock.
     */
    List<ExceptionInstanceModel> findExceptionInstance(@Param("dates") List<String> dates,
                                                       @Param("nowTime") Date nowTime);

    // 获取运行流程实例数量。
    public String getInstanceCount();

    // 获取正常状态流程数量。
    public String getApproveCount();

    //  正常状态流程候办数据。
    public List<String> getApprove();

    // 获取运行流程中已办数量。
    public int getFinishCount();

    // 正常状态流程已办数据
    public Set<String> getFinish();

    // 获取单个流程所有节点的消耗信息。
    public List<InstanceConsume> findInstanceConsume();

    // 获取超期流程实例数量。
    public int getExtendCount(@Param("nowTime") Date nowTime);

    // 获取处于退回状态的流程实例数量。
    public String getBackCount();

    // 获取使用量最高的流程。
    public List<FlowModel> findMostUsedFlow(@Param("startDate") String startDate, @Param("endDate") String endDate);

    //sql server特用，获取使用量最高的流程ID。
    public List<String> findMostUsedFlowForSqlServer(@Param("startDate") String startDate, @Param("endDate") String endDate);

    // 根据流程ID获取流程模型。
    public List<FlowModel> findFlowModel(@Param("flowIds") List<String> flowIds);
}
