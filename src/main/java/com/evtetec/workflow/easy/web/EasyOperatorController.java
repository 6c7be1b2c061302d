/*
 * Exposes HTTP endpoints that start, open and complete steps of workflow instances, and returns
 * each result as a JSON string. Every handler binds the request parameters into a WorkParaBean.
 * The start and open handlers first stamp the bean with the current tenant, user and department
 * taken from HorizonCore, then pass it to the flow support service and serialize the FlowResult it
 * returns. The step-completion handler hands the bean, the request and both injected services to
 * the inherited actionBase, and setUserid overrides a hook of the base class.
 */
package com.evtetec.workflow.easy.web;

import com.evtetec.core.HorizonCore;
import com.evtetec.wf.bean.WorkParaBean;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.support.model.FlowResult;
import com.evtetec.workflow.support.service.IFlowOtherOperateService;
import com.evtetec.workflow.support.service.IFlowSupportService;
import com.evtetec.workflow.support.web.FlowSupportBase;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 流程易表单操作控制器
 *
 */
@Controller
@RequestMapping(value = "${url.prefix}/support")
public class EasyOperatorController extends FlowSupportBase {

    @Autowired
    protected IFlowSupportService flowSupportService;

    /**
     * Optional injection: when no IFlowOtherOperateService bean exists, Spring leaves this array
     * null, and actionBase receives it unchanged.
     */
    @Autowired(required = false)
    protected IFlowOtherOperateService[] flowOtherOperateService;

    /**
     * 启动流程实例
     *
     * @param workParaBean
     * @param request
     * @return
     */
    @RequestMapping(value = "/startInstance${url.suffix}")
    @ResponseBody
    public String startInstance(@ModelAttribute WorkParaBean workParaBean, HttpServletRequest request) {
        // This must run before create so the service sees the caller's tenant and user and not
        // whatever the request sent for those fields.
        setUserInfo(workParaBean);
        FlowResult flowResult = flowSupportService.create(workParaBean);
        String json = JsonUtil.toJson(flowResult);
        return json;
    }

    /**
     * 打开业务流程实例
     *
     * @param workParaBean
     * @param request
     * @return
     */
    @RequestMapping(value = "/openInstance${url.suffix}")
    @ResponseBody
    public String openInstance(@ModelAttribute WorkParaBean workParaBean, HttpServletRequest request) {
        setUserInfo(workParaBean);
        FlowResult flowResult = flowSupportService.open(workParaBean);
        String json = JsonUtil.toJson(flowResult);
        return json;
    }

    /**
     * Overwrites the identity fields from HorizonCore, so any values bound from the request for
     * them are discarded; the flow and data identifiers both get the tenant identifier.
     */
    private void setUserInfo(WorkParaBean workParaBean) {
        workParaBean.setFlowIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
        workParaBean.setDataIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
        workParaBean.setTenantCode(HorizonCore.TENANT_CODE.value());
        workParaBean.setUserId(HorizonCore.USER_ID.value());
        workParaBean.setUserName(HorizonCore.USER_NAME.value());
        // Department fields are filled only when the request gave no subjection, and the
        // subjection is the department id with a "D_" prefix, so department 42 becomes D_42. A
        // subjection sent in the request is kept, and deptName is left as bound.
        if (StringUtil.isNull(workParaBean.getSubjection())) {
            workParaBean.setSubjection("D_" + HorizonCore.DEPT_ID.value());
            workParaBean.setDeptName(HorizonCore.DEPT_NAME.value());
        }

    }


    /**
     * 完成一个流程业务步骤
     *
     * @param workParaBean
     * @return
     */
    @RequestMapping(value = "/easyaction${url.suffix}")
    @ResponseBody
    public String action(@ModelAttribute WorkParaBean workParaBean, HttpServletRequest request) {
        // setUserInfo is not called on this path, so only what actionBase and the setUserid
        // override fill in applies.
        return this.actionBase(workParaBean, request, this.flowOtherOperateService, this.flowSupportService);

    }


    /**
     * Unlike setUserInfo, this sets only the user id and leaves the tenant and department fields
     * as bound from the request.
     */
    @Override
    protected void setUserid(WorkParaBean workParaBean) {
        workParaBean.setUserId(HorizonCore.USER_ID.value());

    }

}
