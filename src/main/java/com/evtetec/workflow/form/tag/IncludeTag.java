/*
 * Implements a FreeMarker directive that includes another template named by its template
 * parameter. The name is resolved relative to the main template. It is then looked up both on the
 * classpath under templates and through the configured template loader. If either finds it, the
 * template is fetched, parsed and rendered into the current output; otherwise the directive writes
 * nothing.
 */
package com.evtetec.workflow.form.tag;

import freemarker.cache.TemplateLoader;
import freemarker.core.Environment;
import freemarker.template.MalformedTemplateNameException;
import freemarker.template.Template;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Map;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * 表单模板的include指令
 *
 */
public class IncludeTag implements TemplateDirectiveModel {

    private static final String PATH_PARAM = "template";
    /**
     * Shared resolver; the classpath*: prefix scans every classpath root, so a match in any jar
     * counts.
     */
    private static ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
    
    /**
     * @see TemplateDirectiveModel#execute(Environment, Map, TemplateModel[], TemplateDirectiveBody)
     */
    public void execute(Environment environment, Map params, TemplateModel[] loopVars, 
        TemplateDirectiveBody body) throws IOException, TemplateException {
    	TemplateLoader templateLoader = environment.getConfiguration().getTemplateLoader();//得到模板加载器
        String fullTemplatePath = getFullTemplatePath(environment, params, PATH_PARAM);
        Resource[] resources = resolver.getResources("classpath*:templates"+fullTemplatePath);//这里使用spring的工具类，没有业务目录也是可以运行的
        // A template found by neither lookup is skipped silently rather than raising an error.
        if(resources.length > 0 || templateLoader.findTemplateSource(fullTemplatePath)!=null){
	        // A null encoding leaves the choice to the configuration, and true asks for the file
	        // to be parsed as a template.
	        Template child = environment.getTemplateForInclusion(fullTemplatePath, null, true);
	        environment.include(child);   
        }
    }

    /**
     * 得到包含模板的完整路径
     *
     * @param environment 环境变量
     * @param params      模板参数
     * @param templatePath 包含模板参数名
      * @throws MalformedTemplateNameException 模板路径错误
     */
    private String getFullTemplatePath(Environment environment, 
        Map params, String templatePath) throws MalformedTemplateNameException {

        // 得到当前模板路径，并实例化完整模板路径
        String baseName = environment.getMainTemplate().getName();//当前模板名称
        // A missing template parameter makes get return null, and toString then throws a
        // NullPointerException.
        String targetName = params.get(templatePath).toString();//目标名称
        String fullTemplatePath = environment.toFullTemplateName(
            baseName, targetName);
        // Resolution is against the main template, not the including one, so with main form/a.ftl
        // and target b.ftl the result is form/b.ftl, even inside nested includes.
        return fullTemplatePath;
    }
}
