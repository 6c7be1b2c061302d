/*
 * Web entry point for opening and handling workflow documents. open fills a WorkParaBean with
 * values from HorizonCore, then opens an existing work or creates a new one. It also prepares the
 * model with either analysed forms or SimpleForm fields and data. action parses the posted
 * actionData into a FlowAction and runs the secret-level check when configuration enables it. It
 * then copies request parameters and form data into the bean before delegating to
 * IFlowSupportService. Closing is handled separately and skips the check. history returns the
 * stored history for a workId.
 */
package com.evtetec.workflow.support.web;

import com.google.gson.Gson;
import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.permission.secretlevel.SecretLevelAction;
import com.evtetec.template.form.service.IFlowFormService;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.bean.WorkParaBean;
import com.evtetec.workflow.form.entity.FormField;
import com.evtetec.workflow.form.service.ISimpleFormService;
import com.evtetec.workflow.service.IFlowSecretLevelService;
import com.evtetec.workflow.support.model.FlowAction;
import com.evtetec.workflow.support.model.FlowForm;
import com.evtetec.workflow.support.model.FlowResult;
import com.evtetec.workflow.support.service.IFlowSupportService;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Description: 流程通用处理. <br>
 */
@Controller
@RequestMapping("${url.prefix}/support")
public class FlowSupportController extends SuperController {

    /**
     * Performs open, create, operate, close and history for the workflow engine.
     */
    @Autowired
    private IFlowSupportService flowSupportService;

    @Autowired
    private IFlowFormService flowFormService;

    @Autowired
    private IFlowSecretLevelService flowSecretLevelService;

    /**
     * 公文传递打开页面.
     * 
     * @param model model
     * @param workParaBean 工作流参数
     * @return 页面路径
     */
    @RequestMapping("/open${url.suffix}")
    public String open(Model model, @ModelAttribute WorkParaBean workParaBean) {

        // 设置相关登录人及所在部门相关信息
        workParaBean.setUserId(HorizonCore.USER_ID.value());
        workParaBean.setUserName(HorizonCore.USER_NAME.value());
        workParaBean.setDeptName(HorizonCore.DEPT_NAME.value());
        workParaBean.setFlowIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
        workParaBean.setDataIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
        workParaBean.setTenantCode(HorizonCore.TENANT_CODE.value());

        FlowResult flowResult = null;
        // A non-empty workId opens that existing work; otherwise a new one is created from the
        // bean.
        if (StringUtil.hasValue(workParaBean.getWorkId())) {
            flowResult = flowSupportService.open(workParaBean);
        } else {
            flowResult = flowSupportService.create(workParaBean);
        }

        // 有待选节点且打开类型为"false"时需要先选择轨迹，不解析表单
        boolean choiceTrack = null != flowResult.getSelectNodes()
                && Objects.equal(flowResult.getOpenType(), "false");
        // Forms are parsed only when a track need not be chosen first and the result reports that
        // a form exists.
        if (!choiceTrack && Objects.equal(flowResult.getHasForm(), "true")) {

            // 如果存在非JSP类型表单，进行表单解析
            excuteForm(model, flowResult);

            // 如果存在SimpleForm类型表单，进行表单解析
            excuteSimpleForm(model, flowResult);
        }
        model.addAttribute("workFlow", flowResult);

        return render("/module/workflow/index");
    }

    /**
     * 办理.
     * 
     * @param workParaBean 流对象
     * @return 处理结果
     */
    @RequestMapping("/action${url.suffix}")
    @ResponseBody
    public String action(@ModelAttribute WorkParaBean workParaBean) {

        // 默认返回值是空白
        String data = "";

        // actionData is JSON for a FlowAction. When it is absent or parses to null, the method
        // returns the empty string.
        String actionData = req.getParameter("actionData");
        FlowAction flowAction = getFlowAction(actionData);
        if (flowAction != null) {
            if (!Objects.equal("close", flowAction.getOperate())) {
                // The check is applied only to non-close operations and only when enabled.
                // maxLevel comes from the submitted form fields, so the check happens before any
                // form data is saved.
                if (flowSecretLevelService.hasSecretLevel()) {
                    int maxLevel = getMaxSecretLevel();
                    String message = flowSecretLevelService.getSecretLevelMsg(
                            flowAction, maxLevel);
                    if (StringUtil.hasValue(message)) {

                        // 返回错误信息，流程不进行处理
                        flowAction.setOperateMsg(message);
                        flowAction.setOperateStatus("error");

                        // 密级检查错误返回日志
                        SecretLevelAction.checkWorkFlowUserSecretLevelLog(
                                HorizonCore.USER_ID.value(), HorizonCore.USER_NAME.value(),
                                HorizonCore.DEPT_NAME.value(), workParaBean.getWorkId(),
                                workParaBean.getTrackId(), null, null);
                        // The rejected action, marked error and carrying the message, is returned
                        // in place of the engine's result.
                        return flowAction.toString();
                    }
                }

                // These values are set after the secret check and before setFormData, which adds
                // request parameters to the same bean.
                workParaBean.setUserId(HorizonCore.USER_ID.value());
                workParaBean.setFlowIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
                workParaBean.setDataIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
                // 设置步骤默认消息类型
                setMessageType(workParaBean, flowAction.getMessageType());
                // 设置表单相关数据
                setFormData(workParaBean);
                data = flowSupportService.operate(workParaBean, flowAction);
            } else if (Objects.equal(flowAction.getReOpen(),
                    "false")) {
                // A close with reOpen "false" releases the work and track and reports success. A
                // close with any other reOpen value does nothing and returns the empty string.
                flowSupportService.close(flowAction.getWorkId(),
                        flowAction.getTrackId());
                flowAction.setOperateStatus("success");
                return flowAction.toString();
            }
        }

        return data;
    }

    /**
     * 设置步骤默认消息类型.
     * 
     * @param workParaBean 工作流参数Bean
     * @param messageType 消息类型
     */
    private void setMessageType(WorkParaBean workParaBean, String messageType) {
        // The one message type given with the action applies to all three handler roles. An empty
        // value leaves the bean's defaults alone.
        if (StringUtil.hasValue(messageType)) {
            workParaBean.putMsgSendFlagMap("Author", messageType);
            workParaBean.putMsgSendFlagMap("SecondAuthor", messageType);
            workParaBean.putMsgSendFlagMap("Reader", messageType);
        }
    }

    /**
     * 获取历史数据.
     * 
     * @return 流程历史数据
     */
    @RequestMapping("/history${url.suffix}")
    @ResponseBody
    public String history() {
        // The workId comes straight from the request and is passed on as-is.
        String workId = req.getParameter("workId");
        return flowSupportService.getHistory(workId);
    }

    /**
     * 解析非SimpleForm形式的表单.
     * 
     * @param model Model
     * @param flowResult FlowResult
     */
    private void excuteForm(Model model, FlowResult flowResult) {
        List<FlowForm> forms = flowResult.getFlowForms();
        if (forms != null && !forms.isEmpty()) {
            List<Map<String, String>> formInfos = Lists.newArrayList();
            for (FlowForm flowForm : forms) {
                String formId = flowForm.getFormId();
                String formType = flowForm.getFormType();
                // JSP forms and the FlowTrack form are excluded, so only the other forms go to the
                // form analysis.
                if (!formType.equals("JSP")
                        && !formId.equals("FlowTrack")) {
                    formInfos.add(JsonUtil.objectToMap(flowForm));
                }
            }

            if (!formInfos.isEmpty()) {
                Map<String, Object> formInfoMap = flowFormService
                        .getAnalysisFlowForm(formInfos);
                // The analysis result must contain a Boolean isSecretLevel. True puts forms,
                // scripts and bodys into the model for the page.
                boolean isSecretLevel = (Boolean)formInfoMap
                        .get("isSecretLevel");
                if (isSecretLevel) {
                    model.addAttribute("forms",
                            formInfoMap.get("forms"));
                    model.addAttribute("scripts",
                            formInfoMap.get("scripts"));
                    model.addAttribute("bodys",
                            formInfoMap.get("bodys"));
                } else {
                    // When analysis denies access, the opened track is closed and openType
                    // cleared, and the page shows the no-permission message in place of the forms.
                    flowSupportService.close(flowResult.getWorkId(),
                            flowResult.getFlowNode().getTrackId());
                    flowResult.setOpenType(null);
                    flowResult.setFlowMsg("您没有权限查看此流程的信息");
                }
            }
        }
    }

    /**
     * 解析SimpleForm形式的表单.
     * 
     * @param model Model
     * @param flowResult FlowResult
     */
    @SuppressWarnings("unchecked")
    protected void excuteSimpleForm(Model model, FlowResult flowResult) {

        // The SimpleForm service is looked up by the bean name horizonForm. When none is returned,
        // no fields or data are added.
        ISimpleFormService simpleFormService = (ISimpleFormService)SpringContextHolder
                .getBean("horizonForm");
        if (simpleFormService != null) {
            Map<String, FormField> fieldsMap = getFormField(simpleFormService,
                    flowResult);
            Map<String, String> dataMap = simpleFormService.getFormData(flowResult.getWorkId());

            model.addAttribute("fields", fieldsMap);
            model.addAttribute("datas", dataMap);
        }
    }

    /**
     * 获取表单对应的字段信息.
     * 
     * @param simpleFormService IFormService
     * @param flowResult FlowResult
     * @return 字段集合
     */
    private Map<String, FormField> getFormField(
            ISimpleFormService simpleFormService, FlowResult flowResult) {
        List<FlowForm> forms = flowResult.getFlowForms();
        Map<String, FormField> map = Maps.newHashMap();
        if (forms != null && !forms.isEmpty()) {
            for (FlowForm flowForm : forms) {
                String formId = flowForm.getFormId();
                String authId = flowForm.getFormAuthId();
                // The fields of all forms go into one map, so a later form replaces an earlier
                // form's field under the same key.
                map.putAll(simpleFormService.getFormFields(formId, authId));
            }
        }
        return map;
    }

    /**
     * 设置表单相关数据进行保存，SimpleForm和传统表单分开处理.
     * 
     * @param workParaBean 工作流参数Bean
     */
    @SuppressWarnings("unchecked")
    private void setFormData(WorkParaBean workParaBean) {
        // A mutable copy of the request parameters is used for both the form SQL building and the
        // flow variables below.
        Map<String, String[]> paraMap = Maps.newHashMap(req.getParameterMap());
        Map<String, Map<String, List<Object>>> sqlMap = flowFormService
                .getFormDataAndSql(paraMap);
        if (null != sqlMap && !sqlMap.isEmpty()) {
            workParaBean.putOtherPara("innerForm", sqlMap);
        }

        // 自定义对象中存放流程变量
        Set<Entry<String, String[]>> entries = paraMap.entrySet();
        for (Entry<String, String[]> entry : entries) {
            String[] values = entry.getValue();
            // Multi-valued parameters become one comma-joined string with nulls skipped, e.g.
            // ["a","b"] gives "a,b".
            String value = Joiner.on(",").skipNulls().join(values);
            workParaBean.putOtherPara(entry.getKey(), value);
        }

        // 保存各表单对应的流程数据ID
        String[] formIds = paraMap.get("FORMID");
        if (null == formIds || formIds.length <= 0) {
            return;
        }

        for (String formId : formIds) {
            String key = formId + "_ID";
            // For each submitted form ID the first value of <formId>_WORKFLOW_DATA is stored as
            // <formId>_ID, e.g. F1_WORKFLOW_DATA=["42"] gives F1_ID="42".
            String[] arr = paraMap.get(formId + "_WORKFLOW_DATA");
            if (null != arr && arr.length > 0) {
                String val = arr[0];
                workParaBean.putOtherPara(key, val);
            }
        }
    }

    /**
     * 构建动作实体.
     * 
     * @param actionData actionData
     * @return 工作流Action实体
     */
    private FlowAction getFlowAction(String actionData) {
        String authorKey = req.getParameter("authorKey");
        String workId = req.getParameter("workId");
        String trackId = req.getParameter("trackId");
        String nodeId = req.getParameter("nodeId");
        String nodeName = req.getParameter("nodeName");
        Gson gson = new Gson();
        // Request parameters set below replace any authorKey, workId, trackId, nodeId or nodeName
        // given in the JSON.
        FlowAction flowAction = gson.fromJson(actionData, FlowAction.class);
        if (flowAction == null) {
            return null;
        }
        String flag = flowAction.getOperateFlag();
        flowAction.setAuthorKey(authorKey);
        flowAction.setWorkId(workId);
        flowAction.setTrackId(trackId);
        flowAction.setNodeId(nodeId);
        flowAction.setNodeName(nodeName);

        // 未传操作标识时默认为"1"
        if (!StringUtil.hasValue(flag)) {
            // The flag was read before the setters, and an empty one becomes "1". Only flag "0"
            // triggers the secret-level check.
            flowAction.setOperateFlag("1");
        }
        return flowAction;
    }

    private int getMaxSecretLevel() {
        int maxSecretLevel = -1;
        String[] formids = req.getParameterValues("FORMID");
        if (formids != null) {
            for (String tempFormid : formids) {
                String tempSecretLevel = req.getParameter(tempFormid + "_HORIZON_SECRETLEVEL");
                // Takes the highest <formId>_HORIZON_SECRETLEVEL over all FORMID values, e.g. F1=2
                // and F2=3 give 3. The result stays -1 when no form sends a level, and a
                // non-numeric level throws NumberFormatException.
                if (StringUtil.hasValue(tempSecretLevel) && Integer.parseInt(tempSecretLevel) > maxSecretLevel) {
                    maxSecretLevel = Integer.parseInt(tempSecretLevel);
                }
            }
        }
        return maxSecretLevel;
    }
}
