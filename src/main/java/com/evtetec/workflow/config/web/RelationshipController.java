/*
 * Serves HTTP endpoints under the configured prefix to page, list, update and add back-jump
 * relations, and to check whether a data value or name is already in use. Each one delegates to
 * IRelationshipService, which rereads flowconfig.xml on every call. Errors are logged and not
 * rethrown: reads return null data, writes return false, and the two checks answer "false".
 */
package com.evtetec.workflow.config.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.language.Hi18n;
import com.evtetec.workflow.config.entity.MultiNodeName;
import com.evtetec.workflow.config.service.IRelationshipService;

import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p> Title:回跳映射接口 <p>
 * <p> Description:回跳映射接口<p>
 */
@Controller
@RequestMapping("${url.prefix}/config")
public class RelationshipController extends SuperController{
    
    
    private static final String WORKFLOW = "workflow";
    
    @Autowired
    private IRelationshipService relationshipService;
    
    @ResponseBody
    @RequestMapping(value="/relationship/page${url.suffix}")
    public String pageRelations(){
        // Same flow as listRelations, but the list is wrapped in the view data from pageViewData
        // before rendering.
        ViewData<MultiNodeName> viewData = pageViewData();
        List<MultiNodeName> list = null;
        try {
            list = relationshipService.findRelations();
        } catch (JAXBException e) {
            logger.error(Hi18n.getVal(WORKFLOW,"relationListFail"),e);
        } catch (IOException e) {
            logger.error(Hi18n.getVal(WORKFLOW,"relationListFail"),e);
        }
        viewData.setDatas(list);
        return renderJson(viewData);
    }
    
    /**
     * 修改后保存
     * @param updRela回跳映射
     * @return
     */
    @ResponseBody
    @RequestMapping(value="/relationship/update${url.suffix}", method = RequestMethod.POST)
    public String updateRelations(@ModelAttribute MultiNodeName updRela) {
        boolean isOk = false;
        try {
            // The service changes only clazz on the relation matching both name and data, so the
            // form must send the existing name and data.
            isOk = relationshipService.updateRelation(updRela);
        } catch (IOException e) {
            logger.error(Hi18n.getVal(WORKFLOW,"relationListFail"),e);
        }
        return renderType(isOk,"");
    }
    
    /**
     * 保存回跳
     * @param saveRela
     * @return
     */
    @ResponseBody
    @RequestMapping(value="/relationship/save${url.suffix}", method = RequestMethod.POST)
    public String saveRelations(@ModelAttribute MultiNodeName saveRela) {
        boolean isOk = false;
        try {
            // The service refuses a relation whose data is already used; names are not checked
            // there, and validName is a separate request.
            isOk = relationshipService.saveRelation(saveRela);
        } catch (IOException e) {
            logger.error(Hi18n.getVal(WORKFLOW,"relationListFail"),e);
        }
        return renderType(isOk,"");
    }
    
    /**
     * Returns "true" when no relation uses this data, i.e. the value is free. E.g. data already
     * present gives "false". If the read fails, isOk is set to true and "false" is returned.
     */
    @ResponseBody
    @RequestMapping(value="/relationship/valid${url.suffix}")
    public String validRelations(String data){
        boolean isOk = false;
        List<MultiNodeName> list = null;
        try {
            list = relationshipService.findRelations();
            // Stops at the first equal data value; e.g. with data values a and b and data c, the
            // loop ends with isOk false and "true" is returned.
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).getData().equals(data)){
                    isOk = true;
                    break;
                }
            }
        } catch (JAXBException e) {
            // A failed read is treated like a taken value, so the client never reports a value as
            // free when the file cannot be read.
            isOk = true;
            logger.error(Hi18n.getVal(WORKFLOW,"relationListFail"),e);
        } catch (IOException e) {
            isOk = true;
            logger.error(Hi18n.getVal(WORKFLOW,"relationListFail"),e);
        }
        return String.valueOf(!isOk);
    }
    
    
    @ResponseBody
    @RequestMapping(value="/relationship/list${url.suffix}")
    public String listRelations(){
        // Unlike pageRelations, the bare list is rendered, so a failed read renders null.
        List<MultiNodeName> list = null;
        try {
            list = relationshipService.findRelations();
        } catch (JAXBException e) {
            logger.error(Hi18n.getVal(WORKFLOW,"relationListFail"),e);
        } catch (IOException e) {
            logger.error(Hi18n.getVal(WORKFLOW,"relationListFail"),e);
        }
        return renderJson(list);
    }
    
    /**
     * Same inverted result as validRelations, keyed on name: "false" means the name is taken. A
     * failed read also yields "false".
     */
    @ResponseBody
    @RequestMapping(value="/relationship/validName${url.suffix}")
    public String validRelationsName(String name){
        boolean isOk = false;
        List<MultiNodeName> list = null;
        try {
            list = relationshipService.findRelations();
            for (int i = 0; i < list.size(); i++) {
                // Matching is exact and case-sensitive through String.equals on each stored name.
                if(list.get(i).getName().equals(name)){
                    isOk = true;
                    break;
                }
            }
        } catch (JAXBException e) {
            isOk = true;
            logger.error(Hi18n.getVal(WORKFLOW,"relationListFail"),e);
        } catch (IOException e) {
            isOk = true;
            logger.error(Hi18n.getVal(WORKFLOW,"relationListFail"),e);
        }
        // isOk means "found", so the answer is inverted: for example, name x already stored gives
        // "false".
        return String.valueOf(!isOk);
    }
    
}
