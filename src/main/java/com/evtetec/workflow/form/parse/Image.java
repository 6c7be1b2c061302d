/*
 * Writes the HTML for an image form field into caller-supplied buffers. Mode 100 outputs nothing.
 * Mode 1 adds a file input whose extension list is taken from the upload configuration and
 * narrowed to image types. Every mode other than 100 then lists the stored images as clickable
 * thumbnails, with a red warning when a signature check fails. getPrintHTML writes only a
 * placeholder and a script call for print view. Each path of geImage returns an empty string, so
 * callers read the result from outHtml.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.info.ConfigurationInfo;
import com.evtetec.config.info.UploadFileInfo;
import com.evtetec.module.StorageAttachment;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: 图片
 */
public class Image{
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static Image singleClass = null;
    
    private Image(){
        
    }
    //singleClass的单实例方法
    public static Image getInstance() {
        // Lazy creation: the first call builds the instance, and later calls return that same
        // object.
        if (singleClass == null) {
            singleClass = new Image();
        }
        return singleClass;
    }
    
    /**
     * Writes an empty span with id key, plus a script line that calls getPrintDiv with key and
     * "div". If that call throws, the script calls _Alert with key instead. geImage names its
     * listing container "div" plus key.
     */
    public void getPrintHTML(StringBuffer showhtml, StringBuffer script, FormField formField, FormUtil formUtil,
            String key) {
        showhtml.append("<span id=\"").append(key).append("\"></span>");
        script.append("try{getPrintDiv(\"").append(key).append("\",\"div\");}catch(e){_Alert(\"")
                .append(key).append("\");}\n");
        
    }
    /**
     * Appends the field markup to outHtml according to mode. value is not read here. module_value
     * is used only to find the related row id for sub-table fields.
     */
    public String geImage(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key,
            String value, String classNme, String tabindex, List module_value) {
        switch (mode) {
        case 100:// 不输出任何内容
            return "";
        // Upload mode: the input and buttons come first, then control falls through to the image
        // list below.
        case 1: // 显示带有上传图片按钮
        	//获取配置文件中允许上传的图片类型
        	Map configFileType =ConfigurationInfoFactory.getConfigurationInfo().
        						getUploadFileInfo().getAllowableExtensionsMap();
        	StringBuffer extendsCheck =new StringBuffer();
        	// If the configuration has no extension map, extendsCheck stays empty and
        	// ExtensionsCheck receives ''.
        	if(configFileType!=null){
        		Iterator it = configFileType.entrySet().iterator();
        		while (it.hasNext()) {
        			Map.Entry pairs = (Map.Entry)it.next();
	        		String mapKey=String.valueOf(pairs.getKey());
	        		// Keeps only jpg, bmp, png, gif and tif, compared case-insensitively, while
	        		// keeping the key's configured spelling. For example, config keys doc, JPG and
	        		// png give "JPG,png", in map iteration order.
	        		if(!mapKey.equalsIgnoreCase("jpg") &&!mapKey.equalsIgnoreCase("bmp")&&!mapKey.equalsIgnoreCase("png")&&
	        				!mapKey.equalsIgnoreCase("gif")&&!mapKey.equalsIgnoreCase("tif")){
	        			continue;
	        		}
	        		// Adds a comma only once the list already has an entry, so the result has no
	        		// leading comma.
	        		if(StringUtil.hasValue(extendsCheck.toString())){
	        			extendsCheck.append(",").append(mapKey);
	        		}else{
	        			extendsCheck.append(mapKey);
	        		}
			  	}
        	}
            // On change, the client runs ExtensionsCheck with the image-type list, the input and
            // the configured maximum size. It calls addUploadImg(this,false) only if that check
            // returns true.
            outHtml.append("<table border=\"0\" cellpadding=0 cellspacing=0  width=\"100%\"><tr><td>")
                    .append("<INPUT type=file onchange=\"if(ExtensionsCheck('").append(extendsCheck.toString()).append("',this,'"+getConfigFileMaxSize()+"')==true){addUploadImg(this,false);}\"").append(
                    						" style='width:97%' ").append(classNme)
                    .append(" name=\"").append(key).append("\"").append(
                    " UNSELECTABLE=\"on\"  tabindex='").append(tabindex).append("'>");
            FormUtil.addMustInputStyle(outHtml, classNme);
            outHtml.append("</td>");
            outHtml.append("<td width=\"1%\">");
            // The add-upload icon appears only when the field's select type is not "0".
            if (!formField.getSelecttype().equals("0")) {
                outHtml.append("<img src='").append(formUtil.getAppPath()).append("/resource/skins").append(
                        FormStaticFun.getStylePath(formUtil.getRequest())).append(
                        "/css/img/form/addupload.gif' alt='").append(
                        LangUtil.getOutPutLanguageInfo(
                                "com.evtetec.workflow.form.parse.Image.clickAddUpload", formUtil.getRequest())).append("' ").append(
                        " onclick=addUploadImg(this,true) style=\"cursor:pointer\"/>");
            }
            // The delete icon sits in the same row, and an empty div with id "img" plus key
            // follows the table.
            outHtml.append("<img name=\"idDelImg\" src='").append(formUtil.getAppPath()).append("/resource/skins")
                    .append(FormStaticFun.getStylePath(formUtil.getRequest())).append(
                            "/css/img/form/delupload.gif' alt='").append(
                    LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Image.delPic",
                            formUtil.getRequest())).append("' ").append(
                    " onclick=delUpload(this,true,false) style=\"cursor:pointer\" />").append("</td>").append(
                    "</tr></table><div id=\"img").append(key).append("\"></div>");
            // break, not return, so mode 1 also lists the images already stored.
            break;
        }
        // Reached by every mode except 100.
        String tmpDbSource = formUtil.getIdentifier();//数据的数据库
        // Query suffix added to every download and delete URL below. It is empty when the form has
        // no identifier.
        String identifier = tmpDbSource == null ? "" : "&dbidentifier=" + tmpDbSource;
        String encrypt =formField.getEncryptflag()?"&encrypt=1":"";
        boolean signFlag = formField.getSignflag();
        // Main-table fields use an empty relation id. Sub-table fields get theirs from the table
        // relations and module_value.
        String rdataid = "";
        if (formField.isMainTable())
            rdataid = "";
        else
            rdataid = FormStaticFun.getRelationDataID(formField, formUtil.getTableRelations(), module_value);
        List fileList = formUtil.getAttachment(key, formField.isMainTable(), rdataid);
        outHtml.append("<div id=\"div").append(key).append("\">");
        // With no images, the empty div "div" plus key is still written and closed before
        // returning.
        if (fileList == null || fileList.size() == 0) {
            outHtml.append("</div>");
            return "";
        }
        outHtml.append("<table border=\"0\">");
        int n = fileList.size();
        for (int i = 0; i < n; i++) {
            StorageAttachment file = (StorageAttachment) fileList.get(i);
            outHtml.append("<tr id=\"").append(file.getId()).append(
                    "\"><td><img src=\"").append(formUtil.getAppPath()).append(
                    "/download.do?id=").append(file.getId()).append(identifier).append(encrypt)
                    .append("\" onclick=openImg(this)"
                            + " style=\"height:100px;cursor:pointer\" title=\"").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Image.clickViewPic",formUtil.getRequest()))
                            .append("\">").append("</img>");
			// Shown only when the field requires signing and the attachment's signature check
			// returns false.
			if (signFlag && !FormStaticFun.checkAttaSign(file.getId()))
			{
				outHtml.append("<font color=red >").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Image.picModified", formUtil.getRequest())).append("</font>");
			}
			outHtml.append("</td><td valign=bottom>");
            // Only mode 1 gets a per-image delete icon. delAttach receives the id joined with the
            // identifier suffix, such as "42&dbidentifier=X".
            if (mode == 1)
                outHtml.append("<img name=\"idDelImg\" src='").append(formUtil.getAppPath()).append(
                        "/resource/skins").append(FormStaticFun.getStylePath(formUtil.getRequest())).append(
                        "/css/img/form/delline.gif' alt='").append(
                        LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Image.delPic",
                                formUtil.getRequest())).append("' ").append(" onclick=delAttach(this,'").append(
                        file.getId()).append(identifier).append("') style=\"cursor:pointer\" />");
            outHtml.append("</td></tr>");
        }
        outHtml.append("</table></div>");
        return "";
    }
    
    /**
     * 获取配置文件中允许上传的附件类型
     * @return
     */
    public String getExtensions()
    {
    	// Returns the configured extension string as is, with no narrowing to image types.
    	ConfigurationInfo configInfo=ConfigurationInfoFactory.getConfigurationInfo();
    	UploadFileInfo uploadFileInfo=configInfo.getUploadFileInfo();
    	String allowableExtensions=uploadFileInfo.getAllowableExtensions();
    	return allowableExtensions;
    }
    
    /**
     * Supplies the size limit passed to ExtensionsCheck in mode 1, as the string form of the
     * configured maximum size.
     */
    public String getConfigFileMaxSize(){
    	ConfigurationInfo configInfo=ConfigurationInfoFactory.getConfigurationInfo();
        UploadFileInfo uploadFileInfo=configInfo.getUploadFileInfo();
        String maxsize =String.valueOf(uploadFileInfo.getAllowableMaxSize());
    	return maxsize;
    }
}
