/*
 * Gathers form definitions and form permission resources from every WorkflowForm provider that
 * SpringContextHolder loads and turns them into the shapes the IFormInfo contract returns.
 * loadFormList concatenates each provider's JSON list of FormInfo. getFiledAndActionByFormId
 * splits the requested ids into simple-form ids, meaning the ids of stored SimpleForm entities,
 * and all other ids. It sends the first group to SimpleWorkFlowForm providers and the second group
 * to every other provider. Each returned fields and actions map is then flattened into
 * formId~key=value;key=value segments through buildFieldsData and buildActionData, which share
 * that layout.
 */
package com.evtetec.workflow.form.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.wf.rule.form.FormInfo;
import com.evtetec.wf.rule.form.IFormInfo;
import com.evtetec.workflow.form.entity.SimpleForm;
import com.evtetec.workflow.form.service.ISimpleFormService;
import com.evtetec.workflow.form.service.WorkflowForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加自定义表单接口
 */
public class AllFormInfoImpl implements IFormInfo {

    /**
     * @param identifier
     * @return
     */
    public List<FormInfo> loadFormList(String identifier) {
        // Providers are loaded again on every call, so the result includes forms from every
        // registered WorkflowForm, in the order loadFactories returns them.
        List<WorkflowForm> workflowFormList = SpringContextHolder.loadFactories(WorkflowForm.class);
        List<FormInfo> result = Lists.newArrayList();
        if (workflowFormList != null && !workflowFormList.isEmpty()) {
            for (WorkflowForm form : workflowFormList) {
                String formJson = form.getFormList();
                // Each provider's getFormList must be a JSON array of FormInfo; its entries are
                // appended as they are, so duplicate entries across providers are kept.
                List<FormInfo> forms = JsonUtil.fromJsonArray(formJson, FormInfo.class);
                result.addAll(forms);
            }
        }
        return result;
    }

    /**
     * 用来区分查看表单是自定义表单(id)还是易表单(地址)
     *
     * @param identifier 同一隔离
     * @return
     */
    private List<String> findSimpleFormIds(String identifier) {
        // The form service is looked up by type on each call, and the forms that findList returns
        // are reduced to their ids.
        ISimpleFormService formService = (ISimpleFormService) SpringContextHolder.getBean(ISimpleFormService.class);
        List<String> result = Lists.newArrayList();
        List<SimpleForm> forms = formService.findList();
        if (forms != null && !forms.isEmpty()) {
            for (SimpleForm form : forms) {
                result.add(form.getId());
            }
        }
        return result;
    }


    /**
     * 返回表单字段权限和动作权限的拼装字串
     *
     * @param fomIds
     * @param identifier
     * @return 动作权限与字段权限以^分隔的字符串
     */
    public String getFiledAndActionByFormId(List<String> fomIds, String identifier) {
        List<WorkflowForm> workflowForms = SpringContextHolder.loadFactories(WorkflowForm.class);
        StringBuilder builder = new StringBuilder();
        StringBuilder fieldBuilder = new StringBuilder();
        List<String> allSimpleFormIds = findSimpleFormIds(identifier);
        List<String> simpleFormIds = new ArrayList<String>();
        List<String> notSimpleFormIds = new ArrayList<String>();
        // Ids are split by whether they appear in the stored simple-form id list: a request for
        // [a, x] where only a is stored sends [a] to SimpleWorkFlowForm providers and [x] to the
        // rest.
        if (fomIds != null && !fomIds.isEmpty()) {
            for (String fomId : fomIds) {
                if (allSimpleFormIds.contains(fomId)) {
                    simpleFormIds.add(fomId);
                } else {
                    notSimpleFormIds.add(fomId);
                }
            }
        }
        // A provider is skipped when its group of ids is empty, so a request containing only
        // simple-form ids never calls the other providers.
        for (WorkflowForm workflowForm : workflowForms) {
            String fromJson = null;
            if (workflowForm instanceof SimpleWorkFlowForm) {
                if (simpleFormIds.isEmpty()) {
                    continue;
                }
                fromJson = workflowForm.getFormResources(simpleFormIds);
            } else {
                if (notSimpleFormIds.isEmpty()) {
                    continue;
                }
                fromJson = workflowForm.getFormResources(notSimpleFormIds);
            }
            // Feature.OrderedField keeps the key order of the provider's JSON, so forms and keys
            // appear in the output strings in the order the provider wrote them.
            Map<String, Map<String, Map<String, String>>> formMap = (Map<String, Map<String, Map<String, String>>>) JSON.parseObject(fromJson, Map.class, Feature.OrderedField);
            if (formMap != null && !formMap.isEmpty()) {
                // The expected shape is {fields: {formId: {key: value}}, actions: {formId: {key:
                // value}}}; a missing part becomes an empty string in the builders.
                Map<String, Map<String, String>> fields = formMap.get("fields");
                Map<String, Map<String, String>> actions = formMap.get("actions");
                String field = buildFieldsData(fields);
                String action = buildActionData(actions);
                // Action segments from several providers are joined with commas, with no comma
                // before the first one.
                if (StringUtil.hasValue(action)) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(action);
                }
                // Each provider with a non-empty map appends its field part and a comma, even when
                // that part is empty, and only the final comma is removed below.
                fieldBuilder.append(field);
                fieldBuilder.append(",");
            }
        }
        // The actions of every provider come before the one "^" and their fields after it, each
        // part joined by commas. With no actions the result starts with "^".
        if (fieldBuilder.length() > 0) {
            // Removes the comma after the last provider's field part; for example, the actions
            // f1~save=Save and the fields f1~name=Name produce f1~save=Save^f1~name=Name.
            fieldBuilder.deleteCharAt(fieldBuilder.lastIndexOf(","));
            builder.append("^").append(fieldBuilder);
        }
        return builder.toString();
    }

    /**
     * 对自定义的表单字段信息处理
     *
     * @param dataMap
     * @return
     */
    private String buildFieldsData(Map<String, Map<String, String>> dataMap) {
        StringBuilder builder = new StringBuilder();
        if (dataMap != null && !dataMap.isEmpty()) {
            // Each form becomes formId~key=value;key=value and forms are joined by commas, so {f1:
            // {a: A, b: B}} gives f1~a=A;b=B.
            for (String formId : dataMap.keySet()) {
                Map<String, String> map = dataMap.get(formId);
                builder.append(formId).append("~");
                for (String key : map.keySet()) {
                    String name = map.get(key);
                    builder.append(key).append("=");
                    builder.append(name).append(";");
                }
                // Strips the semicolon after the last pair; a form with no pairs ends in ~, which
                // stays, giving f1~.
                if (builder.charAt(builder.length() - 1) == ';') {
                    builder.deleteCharAt(builder.length() - 1);
                }
                builder.append(",");
            }
            // Drops the comma after the last form; the > 0 test holds whenever a form was written,
            // because at least its ~ comes before that comma.
            if (builder.lastIndexOf(",") > 0) {
                builder.deleteCharAt(builder.lastIndexOf(","));
            }
        }
        return builder.toString();
    }


    /**
     * 对自定义的表单动作权限处理
     *
     * @param dataMap
     * @return
     */
    private String buildActionData(Map<String, Map<String, String>> dataMap) {
        StringBuilder builder = new StringBuilder();
        if (dataMap != null && !dataMap.isEmpty()) {
            // Same layout as buildFieldsData, except that each key first goes through getField, so
            // a key save&ext with value Save becomes save=Save.
            for (String formId : dataMap.keySet()) {
                Map<String, String> map = dataMap.get(formId);
                builder.append(formId).append("~");
                for (String key : map.keySet()) {
                    String field = getField(key);
                    String name = map.get(key);
                    builder.append(field).append("=");
                    builder.append(name).append(";");
                }
                if (builder.charAt(builder.length() - 1) == ';') {
                    builder.deleteCharAt(builder.length() - 1);
                }
                builder.append(",");
            }
            if (builder.lastIndexOf(",") > 0) {
                builder.deleteCharAt(builder.lastIndexOf(","));
            }
        }
        return builder.toString();
    }

    /**
     * 如果是扩展字段(图纸库,cms,会议等)去除&符号后面的信息
     *
     * @param key
     * @return
     */
    private String getField(String key) {

        // Keys without & are returned unchanged.
        if (!key.contains("&")) {
            return key;
        }

        // Empty pieces are dropped, so both a&b and &a&b give a; a key made only of & characters
        // yields an empty list, and get(0) then throws IndexOutOfBoundsException.
        List<String> tableAndField = Splitter.on("&").omitEmptyStrings().splitToList(key);
        return tableAndField.get(0);
    }

}
