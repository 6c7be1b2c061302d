/*
 * Serves extended flow statistics from IExtendedFlowStatisService. One endpoint covers flows with
 * a row limit taken from the request. Two endpoints break a single flow down by node, one for the
 * chart and one for the table. Each handler wraps the service rows in a ViewData and renders it as
 * JSON.
 */
package com.evtetec.workflow.statis.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.service.IExtendedFlowStatisService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 流程扩展统计
 */
@Controller
@RequestMapping(value = "${url.prefix}/statis/extended")
public class ExtendedFlowStatisController extends SuperController {

    @Autowired
    private IExtendedFlowStatisService extendedFlowStatisService;

    /**
     * 对于不同的流程统计流程的整体情况（扩展参数）
     *
     * @param searchModel
     * @return
     */
    @RequestMapping(path = "/flow/list/chart${url.suffix}")
    @ResponseBody
    public String findExtendedFlow(UserStatisModel searchModel) {
        // The envelope here comes from pageViewData, while the two node endpoints below use
        // getViewData.
        ViewData<QuantityStatisResult> viewData = pageViewData();
        // Sets offset 0 and a page size from searchModel.getSize() before the service query. There
        // is no flowId check on this path, so the filter passed on is a bare StatisResult with no
        // flow id set.
        PageHelper.offsetPage(0, searchModel.getSize());
        StatisResult flowStatis = new StatisResult();
        List<QuantityStatisResult> result = extendedFlowStatisService.findExtendedFlow(searchModel, flowStatis);

        viewData.setDatas(result);
        return renderJson(viewData);
    }

    /**
     * 对于某个流程统计流程的整体情况（按节点）
     *
     * @param searchModel
     * @return
     */
    @RequestMapping(path = "/task/list/chart${url.suffix}")
    @ResponseBody
    public String findExtendedTaskByFlow(UserStatisModel searchModel) {
        ViewData<QuantityStatisResult> viewData = getViewData();
        // Only a null flowId is rejected; an empty string is passed through to the service.
        if (searchModel == null || searchModel.getFlowId() == null) {
            return renderJson(viewData);
        }
        StatisResult flowStatis = new StatisResult();

        // 流程ID
        flowStatis.setFlowId(searchModel.getFlowId());
        List<QuantityStatisResult> result = extendedFlowStatisService.findExtendedTaskByFlow(searchModel, flowStatis);
        viewData.setDatas(result);
        return renderJson(viewData);
    }

    /**
     * 某个流程统计流程的整体情况（按节点）
     *
     * @param searchModel
     * @return
     */
    @RequestMapping(path = "/task/list/table${url.suffix}")
    @ResponseBody
    public String findExtendedTaskByFlowTable(UserStatisModel searchModel) {
        // Same checks and filter as findExtendedTaskByFlow, with the envelope also from
        // getViewData. Only the service method differs: findExtendedTaskByFlowTable.
        ViewData<QuantityStatisResult> viewData = getViewData();
        if (searchModel == null || searchModel.getFlowId() == null) {
            return renderJson(viewData);
        }

        StatisResult flowStatis = new StatisResult();
        // 流程ID
        flowStatis.setFlowId(searchModel.getFlowId());
        List<QuantityStatisResult> result = extendedFlowStatisService.findExtendedTaskByFlowTable(searchModel, flowStatis);
        viewData.setDatas(result);
        return renderJson(viewData);
    }
}
