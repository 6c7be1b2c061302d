/*
 * Pairs each single-table template file with the output path of the file it renders, one constant
 * per generated file kind: mapper XML, controller, service interface and implementation,
 * repository and entity. Each constant overrides codeManager. The mapper goes under the mapper
 * package in a folder named after the lowercase class name, and all others build on projectPath.
 * The formulas match the two-table paths, so a class generated either way ends up at the same
 * location.
 */
package com.evtetec.workflow.generator.enums;

import com.evtetec.workflow.generator.model.CodeResource;

import java.io.File;

/**
 * @Description 单表代码生成路径管理
 */

public enum SingleCodePath {
    /**
     * mybatis映射文件
     */
    MAPPERPATH("MapperTemplate.ftl"){
        @Override
        public String codeManager(CodeResource codeResource,String className){
            // Class User gives projectPath/mapperPackage/user/UserMapper.xml.
            return codeResource.getProjectPath() + File.separator + codeResource.getMapperPackage() + File.separator+className.toLowerCase()+File.separator+className+"Mapper.xml";
        }
    },


    /**
     * Controller
     */
    CONTROLLERPATH("ControllerTemplate.ftl"){
        @Override
        public String codeManager(CodeResource codeResource,String className){
            return projectPath(codeResource)+ "web" + File.separator+className+"Controller.java";
        }
    },

    /**
     * Service实现类
     */
    SERVICEIMPLPATH("ServiceImplTemplate.ftl"){
        @Override
        public String codeManager(CodeResource codeResource,String className){
            return projectPath(codeResource)+ "service" + File.separator+"impl" + File.separator+className+"ServiceImpl.java";
        }
    },

    /**
     * Service类
     */
    SERVICEPATH("ServiceTemplate.ftl"){
        @Override
        public String codeManager(CodeResource codeResource,String className){
            return projectPath(codeResource) + "service" + File.separator+"I"+className+"Service.java";
        }
    },

    /**
     * Repository类
     */
    REPOSITORYPATH("repositoryTemplate.ftl"){
        @Override
        public String codeManager(CodeResource codeResource,String className){
            return projectPath(codeResource) + "repository" + File.separator+className+"Repository.java";
        }
    },

    /**
     * bean文件路径
     */
    BEANPATH("EntityTemplate.ftl"){
        @Override
        public String codeManager(CodeResource codeResource,String className){
            return projectPath(codeResource) + "entity" + File.separator+className+".java";
        }
    };

    /**
     * Template rendered for this constant; the generator passes it to CreateCode.initial together
     * with the path from codeManager.
     */
    private String templateName;

    SingleCodePath(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Builds the output path for this constant's generated file, joined with the platform's file separator.
     */
    public abstract String codeManager(CodeResource codeResource,String className);

    /**
     * Base directory with a trailing separator. Package values are inserted verbatim and must
     * already be path-shaped.
     */
    protected String projectPath(CodeResource codeResource){
        return codeResource.getProjectPath() + File.separator + codeResource.getSourceRootPackage() + File.separator + codeResource.getCodePackage() + File.separator;
    }

    public String getTemplateName() {
        return templateName;
    }

    /**
     * Changing it on a constant changes it for every later use of that constant in the running
     * program.
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
