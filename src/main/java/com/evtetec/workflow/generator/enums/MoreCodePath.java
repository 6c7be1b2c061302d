/*
 * Pairs each two-table template file with the output path of the file it renders. Each constant
 * holds a template name and overrides codeManager to build its target path from the CodeResource
 * settings and a class name. Constants come in Host and Follow pairs with identical path logic.
 * The caller tells the two apart by the H or F first letter of the template name and passes the
 * matching class name. Every path except the mapper XML is built on projectPath.
 */
package com.evtetec.workflow.generator.enums;

import com.evtetec.workflow.generator.model.CodeResource;

import java.io.File;

/**
 * @Description 多表代码生成路径管理
 */

public enum MoreCodePath {
    /**
     * 主表mybatis映射文件
     */
    HOSTMAPPERPATH("HostMapperTemplate.ftl") {
        @Override
        public String codeManager(CodeResource codeResource, String className) {
            // Mapper XML goes in a subfolder named after the lowercase class name. For example,
            // Order gives projectPath/mapperPackage/order/OrderMapper.xml.
            return codeResource.getProjectPath() + File.separator + codeResource.getMapperPackage() + File.separator + className.toLowerCase() + File.separator + className + "Mapper.xml";
        }
    },

    /**
     * 子表mybatis映射文件
     */
    FOLLOWMAPPERPATH("FollowMapperTemplate.ftl") {
        @Override
        public String codeManager(CodeResource codeResource, String className) {
            // Same layout as the host mapper; only the class name the caller passes differs.
            return codeResource.getProjectPath() + File.separator + codeResource.getMapperPackage() + File.separator + className.toLowerCase() + File.separator + className + "Mapper.xml";
        }
    },


    /**
     * 主Controller
     */
    HOSTCONTROLLERPATH("HostControllerTemplate.ftl") {
        @Override
        public String codeManager(CodeResource codeResource, String className) {
            // With project path /p, source root src/main/java and code package com/demo on a '/'
            // system, class Order gives /p/src/main/java/com/demo/web/OrderController.java.
            return projectPath(codeResource) + "web" + File.separator + className + "Controller.java";
        }
    },

    /**
     * 子Controller
     */
    FOLLOWCONTROLLERPATH("FollowControllerTemplate.ftl") {
        @Override
        public String codeManager(CodeResource codeResource, String className) {
            return projectPath(codeResource) + "web" + File.separator + className + "Controller.java";
        }
    },

    /**
     * 主Service实现类
     */
    HOSTSERVICEIMPLPATH("HostServiceImplTemplate.ftl") {
        @Override
        public String codeManager(CodeResource codeResource, String className) {
            // Implementations sit one level below the service interfaces, in service/impl.
            return projectPath(codeResource) + "service" + File.separator + "impl" + File.separator + className + "ServiceImpl.java";
        }
    },

    /**
     * 子Service实现类
     */
    FOLLOWSERVICEIMPLPATH("FollowServiceImplTemplate.ftl") {
        @Override
        public String codeManager(CodeResource codeResource, String className) {
            return projectPath(codeResource) + "service" + File.separator + "impl" + File.separator + className + "ServiceImpl.java";
        }
    },

    /**
     * 主Service
     */
    HOSTSERVICEPATH("HostServiceTemplate.ftl") {
        @Override
        public String codeManager(CodeResource codeResource, String className) {
            return projectPath(codeResource) + "service" + File.separator + "I" + className + "Service.java";
        }
    },

    /**
     * 子Service
     */
    FOLLOWSERVICEPATH("FollowServiceTemplate.ftl") {
        @Override
        public String codeManager(CodeResource codeResource, String className) {
            return projectPath(codeResource) + "service" + File.separator + "I" + className + "Service.java";
        }
    },

    /**
     * 主Repository类
     */
    HOSTREPOSITORYPATH("HostRepositoryTemplate.ftl") {
        @Override
        public String codeManager(CodeResource codeResource, String className) {
            return projectPath(codeResource) + "repository" + File.separator + className + "Repository.java";
        }
    },

    /**
     * 子Repository类
     */
    FOLLOWREPOSITORYPATH("FollowRepositoryTemplate.ftl") {
        @Override
        public String codeManager(CodeResource codeResource, String className) {
            return projectPath(codeResource) + "repository" + File.separator + className + "Repository.java";
        }
    },

    /**
     * 主表bean文件路径
     */
    HOSTBEANPATH("HostEntityTemplate.ftl") {
        @Override
        public String codeManager(CodeResource codeResource, String className) {
            // Entity files use the bare class name, so class Order gives entity/Order.java.
            return projectPath(codeResource) + "entity" + File.separator + className + ".java";
        }
    },

    /**
     * 子表bean文件路径
     */
    FOLLOWBEANPATH("FollowEntityTemplate.ftl") {
        @Override
        public String codeManager(CodeResource codeResource, String className) {
            return projectPath(codeResource) + "entity" + File.separator + className + ".java";
        }
    };

    /**
     * Template file name; the caller also reads its first letter to choose between the host and
     * follow class names.
     */
    private String templateName;

    MoreCodePath(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Builds the output file path for one table, joined with the platform's file separator.
     */
    public abstract String codeManager(CodeResource codeResource, String className);

    /**
     * Gives projectPath/sourceRootPackage/codePackage/ with a trailing separator, so callers
     * append the subfolder directly. Package values are inserted as given, with no '.' to '/'
     * conversion, so they must already be path-shaped.
     */
    protected String projectPath(CodeResource codeResource){
        return codeResource.getProjectPath() + File.separator + codeResource.getSourceRootPackage() + File.separator + codeResource.getCodePackage() + File.separator;
    }

    public String getTemplateName() {
        return templateName;
    }

    /**
     * Enum constants are shared across the whole program, so a changed name affects every later
     * generation run and can move a constant out of the H or F branch.
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
