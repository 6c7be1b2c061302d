/*
 * Declares list queries over SimpleWorkList rows for normal, all, overdue and warning flows. Only
 * the overdue query takes a Date, supplied by the caller, and unlike HomeRepository none of these
 * uses @Param.
 */
package com.evtetec.workflow.monitor.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.monitor.entity.SimpleWorkList;

import java.util.Date;
import java.util.List;

@HRepository
public interface SimpleWorkListRepository extends CoreRepository<SimpleWorkList> {
    /**
     * 正常流程
     */
    List<SimpleWorkList> findApproveList();

    /**
     * 全部流程
     */
    List<SimpleWorkList> findTotalList();

    /**
     * 超期流程
     */
    List<SimpleWorkList> findExceedList(Date nowTime);

    /**
     * 预警流程
     */
    public List<SimpleWorkList> findWarnList();
}
