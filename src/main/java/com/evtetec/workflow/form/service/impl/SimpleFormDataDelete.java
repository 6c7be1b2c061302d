/*
 * Builds parameterised DELETE statements for form data rows, grouped by data source. Each form id
 * is paired with the data id at the same index. Its form record supplies a data source and a
 * ';'-separated table list, and the data id is collected under a bare "DELETE FROM table" key for
 * each table. A second pass turns each key into a statement with one placeholder per collected id.
 * It returns a new map from data source to statement to ids.
 */
package com.evtetec.workflow.form.service.impl;

import com.google.common.base.Splitter;
import com.evtetec.workflow.form.entity.SimpleForm;
import com.evtetec.workflow.form.service.IFormDataDeleteInterface;
import com.evtetec.workflow.form.service.ISimpleFormService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 生成表单数据删除语句
 *
 */
@Service
public class SimpleFormDataDelete implements IFormDataDeleteInterface {
    @Autowired
    private ISimpleFormService simpleFormService;

    @Override
    public Map<String, Map<String, List<Object>>> formDataDeleteSql(List<String> formIds, List<String> dataIds) {
        Map<String, Map<String, List<Object>>> result = new HashMap<>();
        Map<String, Map<String, List<Object>>> ret = new HashMap<>();
        // dataIds is read by the same index, so it must hold at least as many entries as formIds.
        for (int i = 0; i < formIds.size(); i++) {
            String formId = formIds.get(i);
            String dataId = dataIds.get(i);
            SimpleForm simpleForm = (SimpleForm) simpleFormService.getId(formId);
            String dataSource = simpleForm.getDataSource();
            String formTable = simpleForm.getFormTable();
            Map<String, List<Object>> deleteSql = null;
            // Forms that share a data source share one inner map, so ids for the same table across
            // forms end up in one list.
            if (result.containsKey(dataSource)) {
                deleteSql = result.get(dataSource);
            } else {
                deleteSql = new HashMap<>();
                result.put(dataSource, deleteSql);
            }
            // Blank segments are dropped and names are trimmed, so "A; B;" yields A and B.
            List<String> tables = Splitter.on(";").
                    omitEmptyStrings().
                    trimResults().
                    splitToList(formTable);
            for (String table : tables) {
                String deleteTableSql = "DELETE FROM " + table;
                if (deleteSql.containsKey(deleteTableSql)) {
                    List<Object> objects = deleteSql.get(deleteTableSql);
                    objects.add(dataId);
                } else {
                    List<Object> objects = new ArrayList<>();
                    objects.add(dataId);
                    deleteSql.put(deleteTableSql, objects);
                }
            }
        }
        // Each list here was created holding one id, so the size below is never zero.
        if (!result.isEmpty()) {
            Iterator<Map.Entry<String, Map<String, List<Object>>>> allEntry = result.entrySet().iterator();
            while (allEntry.hasNext()) {
                Map.Entry<String, Map<String, List<Object>>> eachEntry = allEntry.next();
                String dataSource = eachEntry.getKey();
                Map<String, List<Object>> deleteSql = eachEntry.getValue();
                Iterator<Map.Entry<String, List<Object>>> iterator = deleteSql.entrySet().iterator();
                Map<String, List<Object>> delSql = new HashMap<>();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<Object>> entry = iterator.next();
                    String deleteTableSql = entry.getKey();
                    List<Object> deleteConditions = entry.getValue();
                    StringBuilder deleteTableSqlSB = new StringBuilder(deleteTableSql);
                    int size = deleteConditions.size();
                    deleteTableSqlSB.append(" WHERE ID IN (").
                            append(StringUtils.repeat("?, ", size));
                    // Drops the comma after the last placeholder: for two ids "?, ?, " becomes "?,
                    // ? " and the statement ends "WHERE ID IN (?, ? )".
                    deleteTableSqlSB.deleteCharAt(deleteTableSqlSB.lastIndexOf(",")).
                            append(")");
                    // The id list is reused unchanged as the parameters, in the order the ids were
                    // met.
                    delSql.put(deleteTableSqlSB.toString(), deleteConditions);
                }
                ret.put(dataSource, delSql);
            }

        }

        return ret;
    }

}
