/*
 * Form view backed by FormUtil. Most methods pass straight through to the superclass, while the
 * data identifier, open path and definition type are read from inherited fields. getFormBean
 * snapshots the inherited state into a FormBean; because values are copied by reference, that bean
 * shares its maps and lists with this object.
 */
package com.evtetec.formview.form;

import com.evtetec.workflow.form.Button;
import com.evtetec.workflow.form.FormUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
* Description:扩展Form工单系统的查看视图
 */
public class FormView4FormParseImpl extends FormUtil {

	private static final long serialVersionUID = 1L;

    @Override
    public String generationHtml() {
        return super.generationHtml();
    }

    @Override
    public String getFormId() {
        return super.getFormId();
    }

    @Override
    public String getFormName() {
        return super.getFormName();
    }
    
	@Override
	public boolean getSaveLocal() {
		return super.getSaveLocal();
	}

    @Override
    public String getFormButtonHTML(boolean needCheckAuth) {
        return super.getFormButtonHTML(needCheckAuth);
    }

    @Override
    public Map<String,Button> getButtonMap(boolean needCheckAuth) {
        // Maps the getButtonMap name onto FormUtil's getFormButtonMap and passes the auth flag
        // through unchanged.
        return super.getFormButtonMap(needCheckAuth);
    }

	@Override
	public FormBean getFormBean(boolean btnNeedCheckAuth) {
		// Each inherited field is copied across at the moment of the call. Fields reassigned on
		// this object later do not reach a bean already returned, but changes made inside the
		// shared maps and lists do.
		FormBean fb = new FormBean();
        fb.setAttachments(attachments);
        fb.setIdentifier(identifier);
        fb.setDataidentifier(dataidentifier);
        fb.setForm(form);
        fb.setControlMap(controlMap);
        fb.setDefaultMap(defaultMap);
        fb.setDefForm(isDefForm);
        fb.setFormFields(formFields);
        fb.setFormType( formType );
        fb.setInitResult( initResult );
        fb.setParentid( parentid );
        fb.setParentMap( parentMap );
        fb.setReplaceMap( replaceMap );
        fb.setStatichtml( statichtml );
        fb.setSubFormIds( subFormIds );
        fb.setTableRelations(tableRelations);
        fb.setUserAuth( userAuth );
		return fb;
	}

    @Override
    public String getFormTemplatePath(String openpath) {
        return super.getFormTemplatePath(openpath);
    }
    @Override
    public String getDataIdentifier(){
    	// Reads the inherited field directly instead of calling the superclass; it is the same
    	// value getFormBean passes to setDataidentifier.
    	return dataidentifier;
    }

    @Override
    public String getIdentifier() {
        return super.getIdentifier();
    }

    @Override
    public LinkedHashMap getDefaultMap() {
        return super.getDefaultMap();
    }

    @Override
    public String printPageHTML(String oldformid) {
        return super.printPageHTML(oldformid);
    }

    @Override
    public String printPageHTML(String oldformid,int xOffset,int yOffset) {
        return super.printPageHTML(oldformid,xOffset,yOffset);
    }
    
    /**
	 * 
	 * <p> 获取与原表单同布局情况下的打印页面</p>
	 * @param oldformid 原表单ID
	 * @param xOffset x轴偏移量
	 * @param yOffset y轴偏移量
	 * @param printstyle 打印样式
	 * @return 原表单同布局情况下的打印页面
	 */
    @Override
	public String printPageHTML(String oldformid,int xOffset,int yOffset,String printstyle){
        return super.printPageHTML(oldformid,xOffset,yOffset,printstyle);
    }

    /**
     * 
     *@内容：返回原始DocType信息
     */
    @Override
    public String getFormOpenPath() {
        return formOpenPath;
    }

	/* 
	 * (non-Javadoc)
	 * @内容：返回表单定义方式
	 * @see com.evtetec.workflow.form.FormUtil#getDefineFormType()
	 */
	@Override
	public int getDefineFormType() {
		// Returns the inherited formType, the same value getFormBean passes to setFormType.
		return formType;
	}

}
