/*
 * Generates code for a host table and its follow table together. It loads settings through
 * GeneratorUtil.fromatCodeResource, validates them with moreCheckData, and asks
 * GeneratorUtil.getTemplateData for one map that holds both tables' column lists and class names.
 * It then renders each MoreCodePath template through CreateCode.initial, to the path that
 * constant's codeManager builds. Templates whose names start with H are written under the host
 * class name, and those starting with F under the follow class name. Success and invalid input are
 * reported only through the log.
 */
package com.evtetec.workflow.generator.codegenerator.impl;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.generator.codegenerator.ICodeGenerator;
import com.evtetec.workflow.generator.enums.MoreCodePath;
import com.evtetec.workflow.generator.model.CodeResource;
import com.evtetec.workflow.generator.model.ColumnData;
import com.evtetec.workflow.generator.util.CreateCode;
import com.evtetec.workflow.generator.util.GeneratorUtil;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 多表代码生成器
 */

public class MoreCodeGeneratorImpl implements ICodeGenerator {


    private static final Logger LOGGER = LoggerFactory.getLogger(SingleCodeGeneratorImpl.class);

    @Override
    public void codeGenerator(String dbIdentifier, CodeResource resource) {

        CodeResource codeResource = GeneratorUtil.fromatCodeResource();

        if(moreCheckData(codeResource)){
            if(StringUtil.hasValue(codeResource.getHostFollowId())){
                Map<String,Object> map = GeneratorUtil.getTemplateData(dbIdentifier,codeResource);
                List<ColumnData> hostColumnDatas = (List<ColumnData>) map.get("hostColumnDatas");
                List<ColumnData> followColumnDatas = (List<ColumnData>) map.get("followColumnDatas");
                // Generation runs only when both tables yielded columns; an empty list for either
                // table stops before any template is rendered and only logs a message.
                if (!hostColumnDatas.isEmpty() && !followColumnDatas.isEmpty()) {
                    for(MoreCodePath codepath : MoreCodePath.values()){
                        // Every template name in MoreCodePath begins with Host or Follow, so each
                        // constant falls into one of these two branches, and each pair of files
                        // shares one path shape but gets a different class name.
                        if(codepath.getTemplateName().startsWith("H")){
                            CreateCode.initial(map,codepath.getTemplateName(),codepath.codeManager(codeResource,(String)map.get("hostClassName")),codeResource);
                        }else if(codepath.getTemplateName().startsWith("F")){
                            CreateCode.initial(map,codepath.getTemplateName(),codepath.codeManager(codeResource,(String)map.get("followClassName")),codeResource);
                        }
                    }
                    LOGGER.info("代码生成完毕!");
                } else {
                    LOGGER.info("请输入正确表名!");
                }
            }else {
                LOGGER.info("主表ID在子表中名称不能为空!");
            }
        }
    }

    /**
     * Accepts two-table input only if tableName holds a ';' and hostFollowId is set, and then
     * either className also holds a ';', or className is empty and the first two table names both
     * start with the table prefix. Example: tableName t_order;t_item, prefix t_ and an empty
     * className give true; a non-empty className without ';' gives false.
     */
    public static boolean moreCheckData(CodeResource codeResource){

        String tableName = codeResource.getTableName();

        String className = codeResource.getClassName();

        boolean isOk = false;

        if(StringUtil.hasValue(tableName) && tableName.contains(";") && StringUtil.hasValue(codeResource.getHostFollowId())){
            if(className.contains(";")){
                isOk = true;
            }else {
                if(!StringUtil.hasValue(className)){
                    String[] tableNames = tableName.split(";");
                    String tablePrefix = codeResource.getTablePrefix();
                    // indexOf(...) == 0 means the name starts with the prefix; only the first two
                    // entries of the split are checked.
                    if(tableNames[0].indexOf(tablePrefix)==0 && tableNames[1].indexOf(tablePrefix)==0){
                        isOk = true;
                    }
                }
            }
        }
        return isOk;
    }
}
