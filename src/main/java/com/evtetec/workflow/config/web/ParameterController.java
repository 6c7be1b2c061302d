/*
 * Serves HTTP endpoints under the configured prefix that list workflow parameters as JSON and save
 * one name/value pair through IParameterService. Service errors are logged and not rethrown: a
 * failed listing sends null data and a failed save reports false.
 */
package com.evtetec.workflow.config.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.language.Hi18n;
import com.evtetec.workflow.config.entity.XmlParameter;
import com.evtetec.workflow.config.service.IParameterService;

import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p> Title:流程配置接口 <p>
 * <p> Description:流程配置接口<p>
 */
@Controller
@RequestMapping("${url.prefix}/config")
public class ParameterController extends SuperController{
    
    /**
     * Name of the message bundle that Hi18n looks up for the log texts below.
     */
    private static final String WORKFLOW = "workflow";
    
    @Autowired
    private IParameterService parameterService;
    
    /**
     * 查询所有参数
     * @return
     */
    @ResponseBody
    @RequestMapping(value="/parameter/page${url.suffix}")
    public String pageParameter(){
        ViewData<XmlParameter> viewData = getViewData();
        List<XmlParameter> list = null;
        try {
            // If reading fails, list stays null and the response carries null data rather than an
            // error.
            list = parameterService.findParameter();
        } catch (JAXBException e) {
            logger.error(Hi18n.getVal(WORKFLOW,"paramListFail"),e);
        } catch (IOException e) {
            logger.error(Hi18n.getVal(WORKFLOW,"paramListFail"),e);
        }
        viewData.setDatas(list);
        return renderJson(viewData);
    }
    
    @ResponseBody
    @RequestMapping(value="/parameter/update${url.suffix}", method=RequestMethod.POST)
    public String updateParameter(String name,String value){
        // The request's name and value become a new XmlParameter; how an existing entry is matched
        // is up to saveParameter.
        XmlParameter savePara = new XmlParameter();
        savePara.setValue(value);
        savePara.setName(name);
        boolean isOk  = false;
        try {
            isOk = parameterService.saveParameter(savePara);
        } catch (IOException e) {
            // A failed save logs under the same paramListFail message key as listing, and isOk
            // stays false.
            logger.error(Hi18n.getVal(WORKFLOW,"paramListFail"),e);
        }
        return renderType(isOk,"");
        
    }
    
}
