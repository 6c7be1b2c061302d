package com.evtetec.workflow.config.service.impl;

import com.evtetec.utils.ReflectHelper;
import com.evtetec.workflow.config.entity.FlowConf;
import com.evtetec.workflow.config.service.IJspPathService;
import com.evtetec.workflow.config.util.JAXBXmlUtil;

import java.io.IOException;

import javax.xml.bind.JAXBException;

import org.springframework.stereotype.Service;

/**
 * 
 * <p> Title:路劲设置接口 <p>
 * <p> Description:  路劲设置接口 <p>
 * 
 */
@Service
public class JspPathServiceImpl  implements IJspPathService{

    @Override
    public String getJspPath(String pathName) throws JAXBException, IOException {
        // Loads the designer config. pathName must name a FlowConf field, read by reflection and
        // returned as text. A null field value yields null.
        FlowConf fc = JAXBXmlUtil.getContent(JAXBXmlUtil.FLOW_CONF_PATH);
        fc.getRelationships();
        Object dd  = ReflectHelper.getFieldValue(fc,pathName);
        return dd == null ? null : dd.toString();
    }
}
