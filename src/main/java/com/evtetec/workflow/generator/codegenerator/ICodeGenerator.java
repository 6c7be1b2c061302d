/*
 * Common entry point each generator implements: a database type string plus generation settings.
 */
package com.evtetec.workflow.generator.codegenerator;

import com.evtetec.workflow.generator.model.CodeResource;

/**
 * @Description 代码生成抽象方法接口
 */

public interface ICodeGenerator {

    void codeGenerator(String type, CodeResource codeResource);
}
