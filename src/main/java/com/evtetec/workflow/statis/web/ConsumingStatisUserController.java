/*
 * Serves per-user duration statistics. The handlers validate the bound UserStatisModel, build a
 * StatisResult filter keyed by user (and, for tasks, by flow) and pass both to
 * IConsumingStatisUserService, rendering the rows as JSON in a ViewData. The person endpoints
 * resolve a semicolon-separated user list through getUseridSearcher, which strips the "U_" prefix
 * that loginUser adds to the current user's id, so an id taken from loginUser can be sent back as
 * userId. The single-user and task endpoints pass userId exactly as received. A null model or null
 * userId returns an empty ViewData.
 */
package com.evtetec.workflow.statis.web;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.third.entity.User;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.service.IConsumingStatisUserService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${url.prefix}/statis/consuming")
public class ConsumingStatisUserController extends SuperController {

    @Autowired
    private IConsumingStatisUserService consumingStatisUserService;

    /**
     * 单个用户操作过的流程信息（统计各任务节点允许时长 平均运行时长）
     *
     * @param searchModel
     * @return
     */
    @RequestMapping(path = "/person/list/chart${url.suffix}")
    @ResponseBody
    public String findPersons(UserStatisModel searchModel) {
        ViewData<QuantityStatisResult> viewData = getViewData();
        // Only null is rejected here; an empty userId gets through, and getUseridSearcher then
        // falls back to the logged-in user.
        if (searchModel == null || searchModel.getUserId() == null) {
            return renderJson(viewData);
        }
        StatisResult flowStatis = getUseridSearcher(searchModel);
        List<QuantityStatisResult> result = consumingStatisUserService.findConsumingByUser(searchModel, flowStatis);
        viewData.setDatas(result);
        return renderJson(viewData);
    }

    /**
     * 单个用户操作过的流程信息（统计各任务节点允许时长 平均运行时长）
     *
     * @param searchModel
     * @return
     */
    @RequestMapping(path = "/person/list/table${url.suffix}")
    @ResponseBody
    public String findPersonsTable(UserStatisModel searchModel) {
        // Same flow as findPersons, except that the envelope comes from pageViewData.
        ViewData<QuantityStatisResult> viewData = pageViewData();
        if (searchModel == null || searchModel.getUserId() == null) {
            return renderJson(viewData);
        }
        StatisResult flowStatis = getUseridSearcher(searchModel);
        List<QuantityStatisResult> result = consumingStatisUserService.findConsumingByUser(searchModel, flowStatis);
        viewData.setDatas(result);
        return renderJson(viewData);
    }

    /**
     * 单个用户操作过的流程信息（统计各任务节点允许时长 平均运行时长）
     *
     * @param searchModel
     * @return
     */
    @RequestMapping(path = "/bysingle/list/chart${url.suffix}")
    @ResponseBody
    public String findBySingle(UserStatisModel searchModel) {
        ViewData<QuantityStatisResult> viewData = getViewData();
        if (searchModel == null || searchModel.getUserId() == null) {
            return renderJson(viewData);
        }
        // userId goes to the service as received, so on this path a "U_" prefix is not stripped
        // and semicolon-separated ids are not split.
        StatisResult flowStatis = new StatisResult();
        flowStatis.setUserId(searchModel.getUserId());
        List<QuantityStatisResult> result = consumingStatisUserService.findConsumingBySingle(searchModel, flowStatis);
        viewData.setDatas(result);
        return renderJson(viewData);
    }

    /**
     * 表格数据展示
     *
     * @param searchModel
     * @return
     */
    @RequestMapping(path = "/bysingle/list/table${url.suffix}")
    @ResponseBody
    public String findBySingleTable(UserStatisModel searchModel) {
        ViewData<QuantityStatisResult> viewData = pageViewData();
        if (searchModel == null || searchModel.getUserId() == null) {
            return renderJson(viewData);
        }
        // Unlike findBySingle, the filter starts from setSearchParam rather than a bare
        // StatisResult, so whatever search parameters that inherited helper binds travel with the
        // user id.
        StatisResult flowStatis = setSearchParam(StatisResult.class);
        flowStatis.setUserId(searchModel.getUserId());
        List<QuantityStatisResult> result = consumingStatisUserService.findConsumingBySingle(searchModel, flowStatis);
        viewData.setDatas(result);
        return renderJson(viewData);
    }

    /**
     * 单个用户操作的某个流程下的任务
     *
     * @param searchModel
     * @return
     */
    @RequestMapping(path = "/task/list/chart${url.suffix}")
    @ResponseBody
    public String findTasks(UserStatisModel searchModel) {
        ViewData<QuantityStatisResult> viewData = getViewData();

        // Both ids are required, but only null is checked, so empty strings still reach the
        // service.
        if (searchModel == null || searchModel.getUserId() == null || searchModel.getFlowId() == null) {
            return renderJson(viewData);
        }
        StatisResult flowStatis = new StatisResult();

        // 用户userId
        flowStatis.setUserId(searchModel.getUserId());
        // 流程ID
        flowStatis.setFlowId(searchModel.getFlowId());

        List<QuantityStatisResult> result = consumingStatisUserService.findTasks(searchModel, flowStatis);
        viewData.setDatas(result);

        return renderJson(viewData);
    }

    /**
     * 当前登录用户
     *
     * @return
     */
    @RequestMapping(path = "/loginUser${url.suffix}")
    @ResponseBody
    public String loginUser() {
        // The id is prefixed with "U_"; getUseridSearcher removes that prefix again when the value
        // comes back as a userId.
        User user = new User();
        user.setId("U_" + HorizonCore.USER_ID.value());
        user.setUserName(HorizonCore.USER_NAME.value());
        return renderJson(user);
    }

    /**
     * 用户ID 查询
     *
     * @param searchModel
     * @return
     */
    private StatisResult getUseridSearcher(UserStatisModel searchModel) {

        List<String> useridList = Lists.newArrayList();

        String userId = searchModel.getUserId();
        if (StringUtil.hasValue(userId)) {
            // replace removes every "U_" in the string, not just a leading one, before the split:
            // "U_12; U_34" becomes "12; 34" and then ["12", "34"] after trimming.
            userId = userId.replace("U_", "");
            useridList = Splitter.on(";").trimResults().splitToList(userId);
        } else {
            // 默认登录用户
            useridList.add(HorizonCore.USER_ID.value());
            // Sets the user name on the caller's searchModel as a side effect, so the service sees
            // the logged-in user's name together with the defaulted id.
            searchModel.setUserName(HorizonCore.USER_NAME.value());
        }

        StatisResult userStatisEntity = new StatisResult();
        userStatisEntity.setUseridList(useridList);
        return userStatisEntity;
    }
}
