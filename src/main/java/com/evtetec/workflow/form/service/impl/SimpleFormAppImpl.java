/*
 * Implements the workflow platform's IAppInterface hook that collects the delete statements for
 * the business data of given work items. deleteAppData reads the form and data rows recorded for
 * those work ids. It splits them into simple-form rows, meaning those whose form appears in
 * TW_HZ_FORM, and all other rows. Each group goes to the matching IFormDataDeleteInterface beans,
 * and the returned statements are merged per data source into one map.
 */
package com.evtetec.workflow.form.service.impl;

import com.google.common.base.Objects;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.db.Access;
import com.evtetec.wf.expand.impl.IAppInterface;
import com.evtetec.workflow.form.entity.FromInstance;
import com.evtetec.workflow.form.service.IFormDataDeleteInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class SimpleFormAppImpl implements IAppInterface {

    public void setTenantid(String tenantid) {
    }

    /**
     * 根据所有workId一次性删除业务表对应的数据
     *
     * @param workIds
     * @param tenantid
     * @return
     */
    public Map<String, Map<String, List<Object>>> deleteAppData(String[] workIds, String tenantid) {
        // LinkedHashMap keeps the data sources in the order in which providers first return them.
        Map<String, Map<String, List<Object>>> deleteAppData = new LinkedHashMap<>();

        // Both queries get one ? placeholder per work id; the second query keeps only the
        // instances whose form id exists in TW_HZ_FORM.
        StringBuilder sql = new StringBuilder("SELECT DISTINCT WORKID AS WORK_ID,TABLEID AS TABLE_ID,DATAID AS DATA_ID,FORMID AS FORM_ID FROM TWR_HZ_INSTANCE WHERE WORKID IN (");
        StringBuilder customSql = new StringBuilder("SELECT DISTINCT A.WORKID AS WORK_ID,A.TABLEID AS TABLE_ID,A.DATAID AS DATA_ID,FORMID AS FORM_ID FROM TWR_HZ_INSTANCE A, TW_HZ_FORM B WHERE B. ID = A.FORMID AND A.WORKID IN (");
        List<String> conditions = new ArrayList<>();
        // For two ids this builds IN (?, ?, and the same conditions list binds both queries.
        for (String workId : workIds) {
            sql.append("?, ");
            customSql.append("?, ");
            conditions.add(workId);
        }
        // Removes the comma after the last placeholder and closes the list, so two ids give IN (?,
        // ? ).
        sql.deleteCharAt(sql.lastIndexOf(",")).append(")");
        customSql.deleteCharAt(customSql.lastIndexOf(",")).append(")");

        // Both queries run in the database for tenantid; customSql returns the subset of the same
        // instance rows that belong to simple forms.
        List<FromInstance> workDataMap = Access.getMultiObject(sql.toString(), conditions, FromInstance.class, tenantid);
        List<FromInstance> customDataMap = Access.getMultiObject(customSql.toString(), conditions, FromInstance.class, tenantid);

        // customIds can hold repeated ids; it is used only for membership tests.
        List<String> customIds = new ArrayList<>();
        if (customDataMap != null && !customDataMap.isEmpty()) {
            for (FromInstance fromInstance : customDataMap) {
                String formId = fromInstance.getFormId();
                customIds.add(formId);
            }
        }

        // When there are no recorded instances the result is an empty map and no delete provider
        // is called.
        if (workDataMap != null && !workDataMap.isEmpty()) {
            // 调用所有业务表单的删除接口
            Map<String, IFormDataDeleteInterface> formDataDeleteInterfaces = SpringContextHolder.getApplicationContext().getBeansOfType(IFormDataDeleteInterface.class);

            // These are parallel lists: index i of a form-id list and of its data-id list come
            // from the same instance row, so a form id repeats once for each of its data rows.
            List<String> customFromIds = new ArrayList<>();
            List<String> customDataIds = new ArrayList<>();

            List<String> pageFormIds = new ArrayList<>();
            List<String> pageDataIds = new ArrayList<>();

            for (FromInstance formInstance : workDataMap) {
                String formId = formInstance.getFormId();
                String dataId = formInstance.getDataId();
                // A row whose form id is in customIds goes to the simple-form group, and every
                // other row goes to the page group.
                if (customIds.contains(formId)) {
                    customFromIds.add(formId);
                    customDataIds.add(dataId);
                } else {
                    pageFormIds.add(formId);
                    pageDataIds.add(dataId);
                }
            }
            Set<Map.Entry<String, IFormDataDeleteInterface>> entries = formDataDeleteInterfaces.entrySet();
            for (Map.Entry<String, IFormDataDeleteInterface> entry : entries) {
                String key = entry.getKey();
                Map<String, Map<String, List<Object>>> dataDeleteSql = null;
                // Only the bean registered under the name simpleFormDataDelete receives the
                // simple-form rows; every other IFormDataDeleteInterface bean receives the same
                // page-row lists.
                if (Objects.equal(key, "simpleFormDataDelete")) {
                    if (customFromIds.isEmpty() || customDataIds.isEmpty()) {
                        continue;
                    }

                    // This is the same bean as entry.getValue(), fetched again by its key.
                    IFormDataDeleteInterface simpleFormDataDelete = formDataDeleteInterfaces.get(key);


                    dataDeleteSql = simpleFormDataDelete.formDataDeleteSql(customFromIds, customDataIds);

                } else {

                    if (pageFormIds.isEmpty() || pageDataIds.isEmpty()) {
                        continue;
                    }
                    IFormDataDeleteInterface formDataDeleteInterface = entry.getValue();
                    dataDeleteSql = formDataDeleteInterface.formDataDeleteSql(pageFormIds, pageDataIds);
                }

                // A null or empty result from a provider adds nothing to the merged map.
                if (dataDeleteSql != null && !dataDeleteSql.isEmpty()) {

                    Set<Map.Entry<String, Map<String, List<Object>>>> entrySet = dataDeleteSql.entrySet();
                    for (Map.Entry<String, Map<String, List<Object>>> sqlMap : entrySet) {
                        String dataSource = sqlMap.getKey();
                        Map<String, List<Object>> sqlList = sqlMap.getValue();
                        /**
                         * 将相同的数据源sql合并到一起返回给流程平台
                         */
                        if (deleteAppData.containsKey(dataSource)) {
                            // With putAll, a later provider's entry replaces an earlier entry that
                            // has the same key in the same data source.
                            Map<String, List<Object>> sqlListMap = deleteAppData.get(dataSource);
                            sqlListMap.putAll(sqlList);
                        } else {
                            // The provider's own inner map is stored here, so a later merge into
                            // this data source changes that map as well.
                            deleteAppData.put(dataSource, sqlList);
                        }
                    }
                }
            }
        }

        return deleteAppData;
    }

    @Override
    public void replaceAppData(String workid, int version, Map<String, List<Object>> saveMap) {

    }
}
