/*
 * Builds a MySQL CREATE TABLE with the same column loop as TableImpl.create and the inherited
 * getRealField. Varchar columns get a binary utf8 collation, the key always uses a named
 * CONSTRAINT whatever the dbType, and the statement ends with InnoDB engine and utf8 charset
 * options.
 */
package com.evtetec.workflow.init.table;

import com.google.common.base.Objects;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.init.entity.FieldInfo;
import com.evtetec.workflow.init.entity.TableInfo;

import java.util.List;

/**
 * mysql建表语句是与其他数据库是不同，所以单独处理
 *
 */
public class TableImpl4MySql extends TableImpl{

    public TableImpl4MySql(String dbType) {
        super(dbType);
    }

    public String create(TableInfo tableinfo){
        StringBuilder tableSql = new StringBuilder();
        tableSql.append("CREATE TABLE ").append(tableinfo.getName())
                .append("(");
        List<FieldInfo> fieldInfos = tableinfo.getFieldInfos();
        for(FieldInfo fieldInfo : fieldInfos){
            //数据库字段
            String realField = getRealField(fieldInfo);

            tableSql.append(fieldInfo.getField()).append(" ").append(realField);
            // Exact, case-sensitive match, so "VARCHAR" or char columns get no collation, unlike
            // the case-insensitive checks in getRealField.
            if(Objects.equal(fieldInfo.getFieldType(),"varchar")){
                tableSql.append("  CHARACTER SET utf8 COLLATE utf8_bin");
            }
            if(Objects.equal(fieldInfo.getIsnull(), "0")){
                tableSql.append(" NOT NULL ");
            }
            if(StringUtil.hasValue(fieldInfo.getDefaultValue())){
                tableSql.append(" DEFAULT ").append(fieldInfo.getDefaultValue());
            }
            tableSql.append(",");
        }

        String pk = tableinfo.getPk();
        String pkName = tableinfo.getPkName();
        if(StringUtil.hasValue(pkName) && StringUtil.hasValue(pk)){
            tableSql.append(" CONSTRAINT  ").append(pkName)
                    .append("  PRIMARY KEY  ").append(pk);
        }else {
            // Removes the trailing comma when no key is added; with no fields deleteCharAt(-1)
            // throws.
            tableSql.deleteCharAt(tableSql.lastIndexOf(","));
        }
        tableSql.append(")");
        // Table options go after the closing parenthesis of the column list.
        tableSql.append(" ENGINE=InnoDB DEFAULT CHARSET=utf8");
        return tableSql.toString();
    }
}
