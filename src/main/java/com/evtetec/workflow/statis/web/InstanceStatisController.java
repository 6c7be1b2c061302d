/*
 * Serves instance statistics over three services: counts per flow, counts per status, and the
 * instances behind a flow and status, including a warning list. The per-flow endpoints read the
 * raw flow_ids request parameter through getFlowsSearcher. The instance endpoints read flowId and
 * status from the inherited req and require a non-empty status before querying. Most handlers
 * render a ViewData; findByStatusChart renders the bare list.
 */
package com.evtetec.workflow.statis.web;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.statis.cons.FlowStatus;
import com.evtetec.workflow.statis.entity.InstanceStatis;
import com.evtetec.workflow.statis.entity.InstanceStatisFlows;
import com.evtetec.workflow.statis.entity.InstanceStatisSub;
import com.evtetec.workflow.statis.service.IInstanceStatisFlowsService;
import com.evtetec.workflow.statis.service.IInstanceStatisStatusService;
import com.evtetec.workflow.statis.service.IInstanceSubService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${url.prefix}/statis/instance")
public class InstanceStatisController extends SuperController {

    @Autowired
    private IInstanceStatisFlowsService statusFlowsService;

    @Autowired
    private IInstanceStatisStatusService statusService;

    @Autowired
    private IInstanceSubService statusSubService;

    /**
     * 实例按流程统计
     *
     * @return
     */
    @RequestMapping("/flow/list${url.suffix}")
    @ResponseBody
    public String findByFlows() {
        InstanceStatisFlows byFlowsEntity = getFlowsSearcher();
        ViewData<InstanceStatisFlows> viewData = getViewData();
        // The list form calls the WithTotal service variant and the chart form below calls the
        // WithOutTotal one; the filter is the same.
        List<InstanceStatisFlows> list = statusFlowsService.findStatusFlowsWithTotal(byFlowsEntity);
        viewData.setDatas(list);
        return renderJson(viewData);
    }

    /**
     * 实例按流程统计:chart
     *
     * @return
     */
    @RequestMapping("/flow/chart${url.suffix}")
    @ResponseBody
    public String findByFlowsChart() {
        InstanceStatisFlows byFlowsEntity = getFlowsSearcher();
        ViewData<InstanceStatisFlows> viewData = getViewData();
        List<InstanceStatisFlows> list = statusFlowsService.findStatusFlowsWithOutTotal(byFlowsEntity);
        viewData.setDatas(list);
        return renderJson(viewData);
    }

    /**
     * 流程筛选条件
     *
     * @return
     */
    private InstanceStatisFlows getFlowsSearcher() {
        // Stays null, not an empty list, when flow_ids is absent or empty, so the filter then
        // carries no id list at all.
        List<String> flowidList = null;
        String flowids = req.getParameter("flow_ids");
        if (StringUtil.hasValue(flowids)) {
            // Empty pieces are dropped but spaces are kept: "a;;b;" gives ["a", "b"], while "a; b"
            // gives ["a", " b"].
            flowidList = Splitter.on(";").omitEmptyStrings().splitToList(flowids);
        }
        InstanceStatisFlows byFlowsEntity = new InstanceStatisFlows();
        byFlowsEntity.setIdList(flowidList);
        return byFlowsEntity;
    }

    /**
     * 按流程下的实例
     *
     * @return
     */
    @RequestMapping("/sub/page${url.suffix}")
    @ResponseBody
    public String findSubByFlows() {

        String flowId = req.getParameter("flowId");
        String status = req.getParameter("status");
        if (status != null) {
            status = status.trim();
        }
        // The entity starts from setSearchParam, unlike findSubWarnByFlows, which builds a bare
        // InstanceStatisSub.
        InstanceStatisSub entity = setSearchParam(InstanceStatisSub.class);
        ViewData<InstanceStatisSub> viewData = new ViewData<InstanceStatisSub>();
        // Checked after trimming, so surrounding spaces in status never reach the service.
        if (!StringUtil.hasValue(status)) {
            return renderJson(viewData);
        }

        entity.setStatus(status);
        if (StringUtil.hasValue(flowId)) {
            // flowId is wrapped as a one-element list without splitting, so only a single flow can
            // be selected here.
            entity.setIdList(Lists.newArrayList(flowId));
        }
        FlowStatus type = FlowStatus.getByEnName(status);
        // An unknown status name leaves statusCode unset, while the raw status string is still
        // kept on the entity.
        if (type != null) {
            entity.setStatusCode(type.getCode());
        }
        // 获取系统当前时间
        entity.setNowTime(new Date());
        // Replaces the empty ViewData created above with the one pageViewData builds from the
        // service and the filled entity.
        viewData = pageViewData(statusSubService, entity);
        return renderJson(viewData);
    }

    /**
     * 获取预警列表
     *
     * @return
     */
    @RequestMapping("/subwarn/page${url.suffix}")
    @ResponseBody
    public String findSubWarnByFlows() {

        String flowId = req.getParameter("flowId");
        String status = req.getParameter("status");

        if (status != null) {
            status = status.trim();
        }
        InstanceStatisSub entity = new InstanceStatisSub();
        ViewData<InstanceStatisSub> viewData = new ViewData<>();
        if (!StringUtil.hasValue(status)) {
            return renderJson(viewData);
        }

        entity.setStatus(status);
        if (StringUtil.hasValue(flowId)) {
            entity.setIdList(Lists.newArrayList(flowId));
        }

        FlowStatus type = FlowStatus.getByEnName(status);
        if (type != null) {
            // 传递code 流程状态数字
            entity.setStatusCode(type.getCode());
        }

        // 获取系统当前时间
        entity.setNowTime(new Date());

        viewData = getViewData();

        // 获取租户
        String dbIdentifier = HorizonCore.TENANT_IDENTIFIER.value();
        // 传入租户id 、流程id 和查询条件
        List<InstanceStatisSub> list = statusSubService.findSubWarn(dbIdentifier, flowId, entity.getSearch());

        viewData.setDatas(list);
        return renderJson(viewData);
    }

    /**
     * 所有流程实例状态统计
     *
     * @return
     */
    @RequestMapping("/status/list${url.suffix}")
    @ResponseBody
    public String findByStatus() {
        // Status counts, filtered by whatever setSearchParam binds from the request.
        InstanceStatis byStatusEntity = setSearchParam(InstanceStatis.class);
        ViewData<InstanceStatis> viewData = getViewData();
        List<InstanceStatis> list = statusService.findByStatus(byStatusEntity);
        viewData.setDatas(list);
        return renderJson(viewData);
    }

    /**
     * 所有流程实例状态统计：chart
     *
     * @return
     */
    @RequestMapping("/status/chart${url.suffix}")
    @ResponseBody
    public String findByStatusChart() {
        // Runs the same status query with an empty InstanceStatis, so request parameters do not
        // filter it. It renders the list directly instead of inside a ViewData.
        InstanceStatis byStatusEntity = new InstanceStatis();
        List<InstanceStatis> list = statusService.findByStatus(byStatusEntity);
        return renderJson(list);
    }
}
