/*
 * Static factory that returns a new generator on each call: getSingle gives the single-table
 * generator and getMore gives the two-table (host and follow) generator.
 */
package com.evtetec.workflow.generator.codegenerator;

import com.evtetec.workflow.generator.codegenerator.impl.MoreCodeGeneratorImpl;
import com.evtetec.workflow.generator.codegenerator.impl.SingleCodeGeneratorImpl;

/**
 * @Description 代码生成工厂类
 */

public class GeneratorFactory {

    private GeneratorFactory(){

    }

    public static ICodeGenerator getSingle(){
        return new SingleCodeGeneratorImpl();
    }

    public static ICodeGenerator getMore(){
        return new MoreCodeGeneratorImpl();
    }
}
