/*
 * Serves the flow-duration statistics endpoints. Each handler checks the bound UserStatisModel,
 * builds a StatisResult filter and passes both to IConsumingStatisFlowsService, then renders the
 * returned rows as JSON inside a ViewData. The two flow endpoints split the flowId parameter into
 * an id list through getFlowidSearcher. The node endpoint passes flowId whole as a single id. A
 * missing model or an empty flowId makes every handler return an empty ViewData rather than fail.
 */
package com.evtetec.workflow.statis.web;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.service.IConsumingStatisFlowsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 耗时统计
 */
@Controller
@RequestMapping(value = "${url.prefix}/statis/consuming")
public class ConsumingStatisFlowController extends SuperController {

    @Autowired
    private IConsumingStatisFlowsService consumingStatisFlowsService;

    /**
     * 耗时时间 即 单个流程(流程A 流程B等)的耗时情况
     *
     * @param searchModel
     * @return
     */
    @RequestMapping(path = "/flow/list/chart${url.suffix}")
    @ResponseBody
    public String findFlows(UserStatisModel searchModel) {

        // Created before validation so that the early returns below still render a ViewData, one
        // with no datas set.
        ViewData<QuantityStatisResult> viewData = getViewData();

        if (searchModel == null) {
            return renderJson(viewData);
        }
        String flowId = searchModel.getFlowId();
        if (!StringUtil.hasValue(flowId)) {
            return renderJson(viewData);
        }
        // The filter carries only the id list; the rest of the request travels in searchModel,
        // which the service receives alongside it.
        StatisResult flowStatis = getFlowidSearcher(searchModel);
        List<QuantityStatisResult> result = consumingStatisFlowsService.findFlowsConsuming(searchModel, flowStatis);
        viewData.setDatas(result);

        return renderJson(viewData);
    }

    /**
     * 表格数据展示
     *
     * @param searchModel
     * @return
     */
    @RequestMapping(path = "/flow/list/table${url.suffix}")
    @ResponseBody
    public String findFlowsTable(UserStatisModel searchModel) {
        // Same checks and the same service call as findFlows; only the envelope differs, coming
        // from the inherited pageViewData instead of getViewData.
        ViewData<QuantityStatisResult> viewData = pageViewData();

        if (searchModel == null) {
            return renderJson(viewData);
        }
        String flowId = searchModel.getFlowId();
        if (!StringUtil.hasValue(flowId)) {
            return renderJson(viewData);
        }
        StatisResult flowStatis = getFlowidSearcher(searchModel);
        List<QuantityStatisResult> result = consumingStatisFlowsService.findFlowsConsuming(searchModel, flowStatis);
        viewData.setDatas(result);

        return renderJson(viewData);
    }

    /**
     * 耗时时间 即 单个流流程的节点的耗时 时间
     *
     * @param searchModel
     * @return
     */
    @RequestMapping(path = "/singleflow/list/chart${url.suffix}")
    @ResponseBody
    public String findNodeByFlowId(UserStatisModel searchModel) {
        ViewData<QuantityStatisResult> viewData = getViewData();
        if (searchModel == null) {
            return renderJson(viewData);
        }
        String flowId = searchModel.getFlowId();
        if (!StringUtil.hasValue(flowId)) {
            return renderJson(viewData);
        }
        // Unlike the flow endpoints, flowId is not split here: a value such as "a;b" reaches the
        // service as one id through setFlowId, not as an id list.
        StatisResult flowStatis = new StatisResult();
        flowStatis.setFlowId(flowId);
        List<QuantityStatisResult> result = consumingStatisFlowsService.findFlowNodesConsuming(searchModel, flowStatis);
        viewData.setDatas(result);

        return renderJson(viewData);
    }

    /**
     * 获取流程ID 查询
     *
     * @param searchModel
     * @return
     */
    private StatisResult getFlowidSearcher(UserStatisModel searchModel) {
        List<String> flowidList = Lists.newArrayList();
        String flowId = searchModel.getFlowId();
        if (StringUtil.hasValue(flowId)) {
            // Splits on semicolons and trims each piece but keeps empty pieces, so "a; b;" gives
            // ["a", "b", ""]. The list Guava returns from splitToList is unmodifiable.
            flowidList = Splitter.on(";").trimResults().splitToList(flowId);
        }
        StatisResult flowStatis = new StatisResult();
        flowStatis.setIdList(flowidList);
        return flowStatis;
    }
}
