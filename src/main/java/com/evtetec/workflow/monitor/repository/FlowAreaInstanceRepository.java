/*
 * Declares MyBatis mapper queries that return lists of flow area instances, each filtered by a
 * search string and a list of authorized ids; two also take ids to leave out, and the exceed query
 * takes a time supplied by the caller.
 */
package com.evtetec.workflow.monitor.repository;

import org.apache.ibatis.annotations.Param;
import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.monitor.model.FlowAreaInstance;

import java.util.Date;
import java.util.List;

@HRepository
public interface FlowAreaInstanceRepository extends CoreRepository<FlowAreaInstance> {

    List<FlowAreaInstance> findListIds(@Param("search") String search,
                                       @Param("authIds") List<String> authIds);

    /**
     * notQueryInstanceIds lists instance ids the caller wants left out of the result.
     */
    List<FlowAreaInstance> findApproveList(@Param("search") String search,
                                           @Param("authIds") List<String> authIds,
                                           @Param("notQueryInstanceIds") List<String> notQueryInstanceIds);

    /**
     * The caller supplies nowTime, so every query in one pass can share one reference time.
     */
    List<FlowAreaInstance> findExceedList(@Param("search") String search,
                                          @Param("nowTime") Date nowTime,
                                          @Param("authIds") List<String> authIds,
                                          @Param("notQueryInstanceIds") List<String> notQueryInstanceIds);

    /**
     * Unlike the approve and exceed queries, this takes no exclusion list and no reference time.
     */
    List<FlowAreaInstance> findWarnList(@Param("search") String search,
                                        @Param("authIds") List<String> authIds);

}
