package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.StatisResultDoer;
import com.evtetec.workflow.statis.entity.StatisResultSub;
import com.evtetec.workflow.statis.model.UserStatisModel;

import java.util.List;

/**
 * @description: 人员统计子表service
 */
public interface IUserStatisSubService extends ICoreService<StatisResultSub> {

    /**
     * 查询人员经办工单数
     * @param statisResultDoer
     * @return
     */
    List<StatisResultDoer> findInstanceDoer(StatisResultDoer statisResultDoer);

    /**
     * 查询人员操作过的工单数
     * @param statisResultDoer
     * @return
     */
    public List<StatisResultDoer> findOperateDoer(StatisResultDoer statisResultDoer);

    /**
     * 查询分页操作的工单
     * @param userStatis
     * @param statisResultDoer
     * @return
     */
    List<StatisResultSub> findSubPage(UserStatisModel userStatis, StatisResultSub statisResultDoer);
}
