/*
 * Manages the field list kept for a form and matches it against the live columns of the form's
 * tables. save replaces a form's stored fields. findFormField builds one field per column of each
 * table and numbers them. It then copies the id and name from a stored field whose field id equals
 * the upper-cased column name.
 */
package com.evtetec.workflow.form.service.impl;

import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.base.Splitter;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Collections2;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.db.Access;
import com.evtetec.workflow.form.entity.SimpleForm;
import com.evtetec.workflow.form.entity.SimpleFormField;
import com.evtetec.workflow.form.repository.SimpleFormFieldRepository;
import com.evtetec.workflow.form.service.ISimpleFormFieldService;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 表单字段管理
 * 
 *
 */
@Service
public class SimpleFormFieldServiceImpl extends
        CoreServiceImpl<SimpleFormFieldRepository, SimpleFormField> implements
        ISimpleFormFieldService {

    @Override
    public void deleteByFormId(String formId) {
        repository.deleteByFormId(formId);
    }

    @Override
    public void save(List<SimpleFormField> fields, String formId) {
        // Existing rows are removed first, so the list passed in becomes the form's full field
        // set; an empty list leaves none.
        deleteByFormId(formId);
        for (SimpleFormField field : fields) {
            field.setFormId(formId);
            // Each field gets its form id before preInsert and insert, so every inserted row is
            // tied to formId.
            field.preInsert();
            repository.insert(field);
        }
    }

    @Override
    public List<SimpleFormField> findFormField(SimpleForm form) {
        String formId = form.getId();
        List<SimpleFormField> tableFields = findSimpleFormFieldByTables(form);
        List<SimpleFormField> simpleFormFields = findFieldByFormId(formId);
        // orderNo starts at 0 and follows the multimap's table order, then each table's column
        // order.
        int count = 0;
        for (SimpleFormField tableField : tableFields) {
            tableField.setOrderNo(count++);
            filterSimpleFormField(tableField, simpleFormFields);
        }
        return tableFields;
    }

    @Override
    public List<SimpleFormField> findFieldByFormId(String formId) {
    	// The form id is passed as the sole entry of an id list to the repository's findListIds.
    	List<String> ids = Lists.newArrayList(formId);
    	return repository.findListIds(ids);
    }

    private void filterSimpleFormField(final SimpleFormField tableField,
            List<SimpleFormField> simpleFormFields) {
        Collection<SimpleFormField> filterList = Collections2.filter(
                simpleFormFields, new Predicate<SimpleFormField>() {
                    @Override
                    public boolean apply(SimpleFormField simpleFormField) {
                        boolean isTrue = Objects.equal(
                                simpleFormField.getFieldId(),
                                tableField.getFieldId());
                        if (isTrue) {
                            tableField.setId(simpleFormField.getId());
                            tableField.setFieldName(simpleFormField
                                    .getFieldName());
                        }
                        return isTrue;
                    }
                });
        // Collections2.filter returns a lazy view, so the predicate runs only here. With it, the
        // copying of id and name happens as isEmpty walks the stored fields, stopping at the first
        // match.
        if (!filterList.isEmpty()) {
            @SuppressWarnings("unused")
			Iterator<SimpleFormField> iterator = filterList.iterator();
        }
    }

    private List<SimpleFormField> findSimpleFormFieldByTables(
            SimpleForm simpleForm) {
        String dataSource = simpleForm.getDataSource();
        String formTable = simpleForm.getFormTable();
        List<SimpleFormField> fieldList = Lists.newArrayList();
        // Unlike the other splits here, segments are neither trimmed nor dropped when empty, so
        // each piece goes to the column lookup as it stands.
        List<String> tables = Splitter.on(";").splitToList(formTable);
        ListMultimap<String, String> tableAndClmMap = getColumnMap(tables, dataSource);
        for (String table : tableAndClmMap.keySet()) {
            List<String> fields = tableAndClmMap.get(table);
            for (String field : fields) {
                SimpleFormField simpleFormField = new SimpleFormField();
                simpleFormField.setFieldName(field);
                simpleFormField.setTableId(table);
                // Field ids are the column name upper-cased, which is what filterSimpleFormField
                // compares against stored fields.
                simpleFormField.setFieldId(field.toUpperCase());
                simpleFormField.setDataSource(dataSource);
                fieldList.add(simpleFormField);
            }
        }
        return fieldList;
    }

    private ListMultimap<String, String> getColumnMap(List<String> tables,
            String dataSource) {
        // ArrayListMultimap keeps columns in insertion order per table, but its table keys follow
        // hash order; a table with no columns adds no key.
        ListMultimap<String, String> multimap = ArrayListMultimap.create();
        for (String table : tables) {
            Map<String, String> clmMap = Access.getTableColumnMsg(table, false,
                    dataSource);
            for (String key : clmMap.keySet()) {
                multimap.put(table, key);
            }
        }
        return multimap;
    }

}
