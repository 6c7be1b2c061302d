/*
 * Generates the full file set for one table. It loads settings with
 * GeneratorUtil.fromatCodeResource, validates them with singleCheckData, resolves the class name
 * and fetches the template data map. It then renders each SingleCodePath template through
 * CreateCode.initial to the path its codeManager builds. Exceptions while building data or writing
 * files are logged and rethrown as IllegalStateException; invalid input and an empty column list
 * are only logged.
 */
package com.evtetec.workflow.generator.codegenerator.impl;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.generator.codegenerator.ICodeGenerator;
import com.evtetec.workflow.generator.enums.SingleCodePath;
import com.evtetec.workflow.generator.model.CodeResource;
import com.evtetec.workflow.generator.model.ColumnData;
import com.evtetec.workflow.generator.util.CreateCode;
import com.evtetec.workflow.generator.util.GeneratorUtil;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 单表代码生成器
 */

public class SingleCodeGeneratorImpl implements ICodeGenerator {


    private static final Logger LOGGER = LoggerFactory.getLogger(SingleCodeGeneratorImpl.class);

    @Override
    public void codeGenerator(String dbIdentifier, CodeResource resource) {

        CodeResource codeResource = GeneratorUtil.fromatCodeResource();

        if (singleCheckData(codeResource)) {
            // This one class name feeds both the data map and every output path, so all generated
            // files agree on it.
            String className = GeneratorUtil.getClassName(codeResource);
            try {
                Map<String, Object> map = GeneratorUtil.getDataMap(dbIdentifier, className, codeResource);
                List<ColumnData> columnDatas = (List<ColumnData>) map.get("columnDatas");
                if (!columnDatas.isEmpty()) {
                    for (SingleCodePath codepath : SingleCodePath.values()) {
                        CreateCode.initial(map, codepath.getTemplateName(), codepath.codeManager(codeResource, className), codeResource);
                    }
                    LOGGER.info("代码生成完毕!");
                } else {
                    LOGGER.info("表名填写错误!");
                }
            } catch (Exception e) {
                LOGGER.error("代码生成失败!", e);
                throw new IllegalStateException("代码生成失败!", e);
            }
        } else {
            LOGGER.info("请输入正确数据!");
        }
    }

    /**
     * Accepts single-table input only if tableName is non-empty without ';', and then className is
     * either non-empty without ';', or empty with tableName starting with the table prefix.
     * Example: tableName t_user, prefix t_ and an empty className give true; className a;b gives
     * false.
     */
    public static boolean singleCheckData(CodeResource codeResource) {

        boolean isOk = false;

        if (StringUtil.hasValue(codeResource.getTableName()) && !codeResource.getTableName().contains(";")) {
            if (!codeResource.getClassName().contains(";") && StringUtil.hasValue(codeResource.getClassName())) {
                isOk = true;
            } else {
                if (!StringUtil.hasValue(codeResource.getClassName())) {
                    String tablePrefix = codeResource.getTablePrefix();
                    if (codeResource.getTableName().indexOf(tablePrefix) == 0) {
                        isOk = true;
                    }
                }
            }
        }
        return isOk;
    }

}
