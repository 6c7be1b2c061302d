/*
 * Serves flow totals, grouped by time period or not, each in a list form and a chart form. Every
 * handler requires both statisType and flowId to be non-empty, turns flowId into an id list with
 * getSearcher and calls IFlowStatisService. The list endpoints call the "WithTotal" service
 * variants, and the chart endpoints call the plain ones. statisType is not copied into the filter,
 * so it reaches the service only on searchModel, which is passed alongside.
 */
package com.evtetec.workflow.statis.web;

import com.google.common.collect.Lists;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.service.IFlowStatisService;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${url.prefix}/statis/flows")
public class FlowStatisController extends SuperController {

    @Autowired
    private IFlowStatisService flowStatisService;

    /**
     * List form of the period totals; its checks and filter match the chart handler below.
     */
    @RequestMapping("/period/list${url.suffix}")
    @ResponseBody
    public String findFlowPeriod(UserStatisModel searchModel) {

        // 根据总量统计不同时间下的某个流程
        ViewData<StatisResult> viewData = getViewData();

        if (searchModel == null || !StringUtil.hasValue(searchModel.getStatisType())) {
            return renderJson(viewData);
        }

        String flowId = searchModel.getFlowId();
        if (!StringUtil.hasValue(flowId)) {
            return renderJson(viewData);
        }

        StatisResult flowStatis = getSearcher(searchModel);
        // Calling findPeriodWithTotal rather than findPeriod is what separates this list endpoint
        // from /period/chart.
        List<StatisResult> result = flowStatisService.findPeriodWithTotal(searchModel, flowStatis);
        viewData.setDatas(result);

        return renderJson(viewData);
    }

    /**
     * 统计图表数据(时间周期)
     *
     * @param searchModel
     * @return
     */
    @RequestMapping("/period/chart${url.suffix}")
    @ResponseBody
    public String findFlowPeriodChart(UserStatisModel searchModel) {

        // 根据总量统计不同时间下的某个流程
        ViewData<StatisResult> viewData = getViewData();

        if (searchModel == null || !StringUtil.hasValue(searchModel.getStatisType())) {
            return renderJson(viewData);
        }

        String flowId = searchModel.getFlowId();
        if (!StringUtil.hasValue(flowId)) {
            return renderJson(viewData);
        }

        StatisResult flowStatis = getSearcher(searchModel);
        List<StatisResult> result = flowStatisService.findPeriod(searchModel, flowStatis);
        viewData.setDatas(result);

        return renderJson(viewData);
    }

    /**
     * 不包含累计统计（不根据时间周期）
     *
     * @param searchModel
     * @return
     */
    @RequestMapping(path = "/notperiod/list${url.suffix}")
    @ResponseBody
    public String findFlowNotPeriod(UserStatisModel searchModel) {

        // 不根据时间周期 统计总量
        ViewData<StatisResult> viewData = getViewData();

        if (searchModel == null || !StringUtil.hasValue(searchModel.getStatisType())) {
            return renderJson(viewData);
        }

        String flowId = searchModel.getFlowId();
        if (!StringUtil.hasValue(flowId)) {
            return renderJson(viewData);
        }

        StatisResult flowStatis = getSearcher(searchModel);
        // Non-period list form: the WithTotal service method, as against findNotPeriod in the
        // chart handler below.
        List<StatisResult> result = flowStatisService.findNotPeriodWithTotal(searchModel, flowStatis);
        viewData.setDatas(result);

        return renderJson(viewData);
    }

    /**
     * 统计图表数据显示（不根据时间周期）
     *
     * @param searchModel
     * @return
     */
    @RequestMapping("/notperiod/chart${url.suffix}")
    @ResponseBody
    public String findFlowNotPeriodChart(UserStatisModel searchModel) {
        // 不根据时间周期 统计总量
        ViewData<StatisResult> viewData = getViewData();

        if (searchModel == null || !StringUtil.hasValue(searchModel.getStatisType())) {
            return renderJson(viewData);
        }

        String flowId = searchModel.getFlowId();
        if (!StringUtil.hasValue(flowId)) {
            return renderJson(viewData);
        }

        StatisResult flowStatis = getSearcher(searchModel);
        List<StatisResult> result = flowStatisService.findNotPeriod(searchModel, flowStatis);
        viewData.setDatas(result);

        return renderJson(viewData);
    }

    /**
     * Builds the id filter shared by all four handlers. They only call it with a non-empty flowId,
     * so the empty-list branch is never reached from them.
     */
    private StatisResult getSearcher(UserStatisModel searchModel) {
        List<String> flowidList = Lists.newArrayList();

        String flowId = searchModel.getFlowId();
        if (StringUtil.hasValue(flowId)) {
            // String.split treats ";" literally, keeps surrounding spaces and drops trailing empty
            // pieces: "a; b;" gives ["a", " b"]. This differs from the trimming Guava splitter in
            // the consuming controllers.
            String[] idarray = flowId.split(";");
            // Arrays.asList returns a fixed-size view of the array, so adding or removing ids
            // later throws UnsupportedOperationException.
            flowidList = Arrays.asList(idarray);
        }
        StatisResult flowStatis = new StatisResult();
        flowStatis.setIdList(flowidList);
        return flowStatis;
    }

}
