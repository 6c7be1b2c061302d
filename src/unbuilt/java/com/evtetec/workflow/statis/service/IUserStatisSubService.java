package com.evtetec.workflow.statis.service;

import com.evtetec.core.common.entity.ViewData;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.statis.entity.StatisResultDoer;
import com.evtetec.workflow.statis.entity.StatisResultSub;
import com.evtetec.workflow.statis.model.UserStatisModel;

import java.util.List;

/**
 * 实例个数查询
 * <p>Title: IUserStatisSubService</p>
 */

public interface IUserStatisSubService
        extends ICoreService<StatisResultSub> {

	/**
	 * 查询待办人员数据
	 * @param doer 查询实体
	 * @return 待办人员组织信息
	 */
	public List<StatisResultDoer> findOperateDoer(StatisResultDoer doer);
    /**
     * 流程统计分页查询
     * @param statisResultDoer 查询实体
     * @param currentPage  当前页
     * @param rowNumber 每页条数
     * @param orderByField 排序字段
     */
    public ViewData<StatisResultDoer> findInstanceDoer(StatisResultDoer statisResultDoer,
            final int currentPage, final int rowNumber, String orderByField);

    /**
     * 查询详情
     * @param userStatisModel 查询条件
     * @param statisResultSub 查询实体
     * @return 流程统计结果列表
     */
    public List<StatisResultSub> findSubPage(UserStatisModel userStatisModel, StatisResultSub statisResultSub);

}
