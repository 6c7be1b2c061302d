/*
 * Loads the stored business rows behind a workflow instance into one flat map. Both public methods
 * query the instance table for the rows linked to a work id and split each row's ';'-separated
 * table list. From each table they read the row whose ID equals the data id. Every column lands
 * under a key made of form id, table and upper-cased column name joined by underscores, and when
 * keys repeat, later rows overwrite earlier ones. getFormData reads each table through the data
 * source stored on the form, while formData uses the tenant identifier.
 */
package com.evtetec.workflow.form.service.impl;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.entity.FromInstance;
import com.evtetec.workflow.form.service.ISimpleFormDataService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * A simple implement
 *
 */
@Service
public class SimpleFormDataService implements ISimpleFormDataService {

    @Override
    public Map<String, String> getFormData(String workId) {
        // The instance and form tables are read through the tenant identifier; only the per-table
        // reads below switch to the form's data source.
        String identifier = HorizonCore.TENANT_IDENTIFIER.value();
        Map<String, String> dataMap = Maps.newHashMap();
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT A.WORKID AS WORK_ID,A.TABLEID AS TABLE_ID,A.DATAID AS DATA_ID,")
                .append("FORMID AS FORM_ID,B.DATA_SOURCE AS DATA_SOURCE")
                .append(" FROM TWR_HZ_INSTANCE A, TW_HZ_FORM B")
                .append(" WHERE B. ID = A.FORMID AND A.WORKID = ?");
        String sql = builder.toString();

        List<FromInstance> customDataMap = Access.getMultiObject(sql, Lists.newArrayList(workId),
                FromInstance.class, identifier);

        // A null or empty result returns the empty map.
        if (customDataMap != null && !customDataMap.isEmpty()) {
            for (FromInstance fromInstance : customDataMap) {
                String tableId = fromInstance.getTableId();
                String dataId = fromInstance.getDataId();
                String formId = fromInstance.getFormId();
                // Instance rows with no table list add nothing.
                if (StringUtil.hasValue(tableId)) {
                    String dataSource = fromInstance.getDataSource();
                    List<String> tables = Splitter.on(";").
                            omitEmptyStrings().
                            trimResults().
                            splitToList(tableId);
                    for (String table : tables) {
                        // The form's data source is passed as the identifier, unlike formData,
                        // which goes through the three-argument overload.
                        Map<String, String> singleMap = getData(table, dataId, formId, dataSource);
                        dataMap.putAll(singleMap);
                    }
                }
            }
        }
        return dataMap;
    }

    @Override
    public Map<String, String> formData(String workId) {
        String dbIdentifier = HorizonCore.TENANT_IDENTIFIER.value();
        Map<String, String> dataMap = Maps.newHashMap();
        StringBuilder builder = new StringBuilder();
        builder.append(" SELECT WORKID,TABLEID,DATAID,FORMID ");
        builder.append(" FROM TWR_HZ_INSTANCE ");
        builder.append(" WHERE WORKID=?");
        String sql = builder.toString();
        List<String> conditions = Lists.newArrayList(workId);
        List<Map<String, String>> workDataMap = Access.getMultiMap(sql, conditions, dbIdentifier);
        if (workDataMap != null && !workDataMap.isEmpty()) {
            for (Map<String, String> map : workDataMap) {
                // Columns are looked up by lowercase names.
                String tableId = map.get("tableid");
                String dataId = map.get("dataid");
                String fromId = map.get("formid");
                selectFormData(tableId, dataId, fromId, dataMap);
            }
        }
        return dataMap;
    }

    private void selectFormData(String tableId, String dataId, String formId, Map<String, String> dataMap) {
        if (StringUtil.hasValue(tableId)) {
            // Blank segments are dropped, but unlike getFormData the names are not trimmed.
            List<String> tables = Splitter.on(";")
                    .omitEmptyStrings()
                    .splitToList(tableId);
            for (String table : tables) {
                Map<String, String> singleMap = getData(table, dataId, formId);
                dataMap.putAll(singleMap);
            }
        }
    }

    private Map<String, String> getData(String table, String dataId, String formId) {
        String dbIdentifier = HorizonCore.TENANT_IDENTIFIER.value();
        return getData(table, dataId, formId, dbIdentifier);
    }

    private Map<String, String> getData(String table, String dataId, String formId, String identifier) {
        Map<String, String> singleMap = Maps.newHashMap();
        String sql;
        // The table name is joined into the SQL text; only the id is bound as a parameter.
        sql = "SELECT * FROM " + table + " WHERE ID= ?";
        Map<String, String> dataMap = Access.getSingleMap(sql, Lists.newArrayList(dataId), identifier);
        if (dataMap != null && !dataMap.isEmpty()) {
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                String key = entry.getKey();
                // For example, form F1, table T_A and column name give the key F1_T_A_NAME; a
                // missing row yields an empty map.
                singleMap.put(formId + "_" + table + "_" + key.toUpperCase(), entry.getValue());
            }
        }
        return singleMap;
    }
}
