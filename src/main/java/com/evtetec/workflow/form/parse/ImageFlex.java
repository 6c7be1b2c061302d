/*
 * Renders an image form field like Image does, but uploads through a generated SWFUpload script
 * instead of a file input. The data source is the form's identifier unless a data identifier is
 * set. That choice decides which attachment lookup runs and which dbIdentifier goes into the
 * upload parameters and image URLs. Mode 100 outputs nothing. Mode 1 writes placeholder divs and
 * the SWFUpload configuration, then falls through. Every mode other than 100 then lists stored
 * images inside a thumbnails container whose id matches the one posted to the upload servlet.
 * Element ids combine the form id and field name, which keeps them distinct per form and field.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.info.ConfigurationInfo;
import com.evtetec.config.info.UploadFileInfo;
import com.evtetec.module.StorageAttachment;
import com.evtetec.utils.SessionUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 图片(SWFUpload上传)
 */
public class ImageFlex{
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static ImageFlex singleClass = null;
    
    private ImageFlex(){
        
    }
    //singleClass的单实例方法
    public static ImageFlex getInstance() {
        // The first call builds the instance, and later calls return the same object.
        if (singleClass == null) {
            singleClass = new ImageFlex();
        }
        return singleClass;
    }
    
    /**
     * Same print placeholder as in Image: a span with id key and a getPrintDiv call that falls
     * back to _Alert.
     */
    public void getPrintHTML(StringBuffer showhtml, StringBuffer script, FormField formField, FormUtil formUtil,
            String key) {
        showhtml.append("<span id=\"").append(key).append("\"></span>");
        script.append("try{getPrintDiv(\"").append(key).append("\",\"div\");}catch(e){_Alert(\"")
                .append(key).append("\");}\n");
        
    }
    /**
     * Appends markup to outHtml and always returns an empty string. value, classNme and tabindex
     * are not read here.
     */
    public String geImageFlex(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key,
            String value, String classNme, String tabindex, List module_value) {
    	// The data identifier, when it has a value, replaces the form identifier as the source
    	// database for uploads and listing.
    	String tmpDbSource = formUtil.getIdentifier();//数据的数据库
    	if(StringUtil.hasValue(formUtil.getDataidentifier())){
			tmpDbSource  = formUtil.getDataidentifier();
		}

        switch (mode) {
        case 100:// 不输出任何内容
            return "";
        case 1: // 显示带有上传图片按钮
        	String formFieldInputType = formField.getInputtype();
        	// thumbnailsName is posted to the servlet and also used as the id of the outer div
        	// written after the switch, so the two always match.
        	String thumbnailsName = formUtil.getFormId()+"_thumbnails_"+formField.getFieldname();
        	String spanButtonPlaceholderName = formUtil.getFormId()+"_spanButtonPlaceholder_"+formField.getFieldname();
        	String divFileProgressContainerName = formUtil.getFormId()+"_divFileProgressContainer_"+formField.getFieldname();
        	String exitAttcName = formUtil.getFormId()+"_exitAttc";
        	String swfuName = formUtil.getFormId()+"_swfu_"+formField.getFieldname();
        	// The first div becomes SWFUpload's button placeholder, and the second becomes
        	// custom_settings.upload_target for progress output.
        	outHtml.append("<div id=\""+spanButtonPlaceholderName+"\" style=\"display: inline;float:left;  border: solid 1px #7FAAFF; background-color: #C5D9FF; padding: 2px;\"></div>")
        		   .append("<div id=\""+divFileProgressContainerName+"\" style=\"height: 5px;\"></div>");
        	// Opens the script and the SWFUpload settings object. Both are closed after the debug
        	// setting further down.
        	outHtml.append("<script type=\"text/javascript\">").append("var "+swfuName+";").append(swfuName+" = new SWFUpload({");
        	
        	ConfigurationInfo confiInfo = ConfigurationInfoFactory.getConfigurationInfo();
        	UploadFileInfo uploadFileInfo=confiInfo.getUploadFileInfo();
        	String saveType = uploadFileInfo.getSaveType();
        	String allowableEextensions = uploadFileInfo.getAllowableExtensions();
        	//图片类型
        	String picType = "jpg,bmp,png,gif,tif";
        	StringBuffer allowPicType = new StringBuffer();
        	//循环从允许上传的文件格式中，筛选出图片类型
        	for(int i=0;i<allowableEextensions.split(",").length;i++){
        		if(("," + picType + ",").indexOf("," + allowableEextensions.split(",")[i].toLowerCase() + ",")>-1){
        			allowPicType.append(",").append(allowableEextensions.split(",")[i]);
        		}
        	}
        	String allowableMaxSize = String.valueOf(uploadFileInfo.getAllowableMaxSize());
        	String selectType = formField.getSelecttype();
        	// Three variants of post_params. With no default value and saveType "1", attStorePath
        	// is omitted. With no default value and any other saveType, attStorePath is the
        	// configured store path. With a default value, that value becomes attStorePath and
        	// saveType is sent as "0".
        	if("".equals(formField.getDefaultvalue())){
        		if("1".equals(saveType)){
        			outHtml.append("upload_url: \"").append(formUtil.getRequest().getContextPath())
						   	.append("/FlexUploadServlet\",")
						   	.append("post_params: {\"dbIdentifier\" : \""+tmpDbSource+"\"")
						   	.append(",\"fieldname\": \""+formField.getFieldname()+"\",\"userid\": \""+SessionUtil.getUserId(formUtil.getRequest().getSession())+"\",\"dataid\": \""+formUtil.getDataId())
						   	.append("\",\"saveType\": \""+saveType+"\",\"formFieldInputType\": \""+formFieldInputType+"\",\"exitAttcName\": \""+exitAttcName
						   			+"\",\"thumbnailsName\": \""+thumbnailsName+"\",\"selectType\": \""+selectType+"\"},");
        		}else{
        			outHtml.append("upload_url: \"").append(formUtil.getRequest().getContextPath())
						   	.append("/FlexUploadServlet\",")
						   	.append("post_params: {\"dbIdentifier\" : \""+tmpDbSource+"\"")
						   	.append(",\"fieldname\": \""+formField.getFieldname()+"\",\"userid\": \""+SessionUtil.getUserId(formUtil.getRequest().getSession())+"\",\"dataid\": \""+formUtil.getDataId())
						   	.append("\",\"attStorePath\": \""+uploadFileInfo.getStorePath())
						   	.append("\",\"saveType\": \""+saveType+"\",\"formFieldInputType\": \""+formFieldInputType+"\",\"exitAttcName\": \""+exitAttcName
						   			+"\",\"thumbnailsName\": \""+thumbnailsName+"\",\"selectType\": \""+selectType+"\"},");
        		}
            }else{
               	outHtml.append("upload_url: \"").append(formUtil.getRequest().getContextPath())
		   				.append("/FlexUploadServlet\",")
		   				.append("post_params: {\"dbIdentifier\" : \""+tmpDbSource+"\"")
		   				.append(",\"fieldname\": \""+formField.getFieldname()+"\",\"userid\": \""+SessionUtil.getUserId(formUtil.getRequest().getSession())+"\",\"dataid\": \""+formUtil.getDataId())
		   				.append("\",\"attStorePath\": \""+formField.getDefaultvalue())
		   				.append("\",\"saveType\": \""+"0"+"\",\"formFieldInputType\": \""+formFieldInputType+"\",\"exitAttcName\": \""+exitAttcName
		   						+"\",\"thumbnailsName\": \""+thumbnailsName+"\",\"selectType\": \""+selectType+"\"},");
            }
        	// Parameters go on the query string, and the size limit carries a B suffix so the
        	// configured number is read as bytes.
        	outHtml.append("use_query_string: true,")
        		   .append("file_size_limit : \""+allowableMaxSize+"B\",");
        	if(allowPicType.length()>0){
        		// Turns ",JPG,png" into ";*.JPG;*.png", and substring(1) drops the leading
        		// semicolon, giving "*.JPG;*.png".
        		outHtml.append("file_types : \""+allowPicType.toString().replaceAll(",", ";*.").substring(1)+"\",");	/*分号隔开要上传文件类型*/
        	}else{
        		// If no configured extension is an image type, any file type is accepted.
        		outHtml.append("file_types : \"*.*\",");	/*分号隔开要上传文件类型*/
        	}
        	// The handler names refer to JavaScript functions that must already be defined on the
        	// page.
        	outHtml.append("file_post_name: \"uploadFile\",")
        		   .append("swfupload_preload_handler : preLoad,")
        		   .append("swfupload_load_failed_handler : loadFailed,")
        		   .append("file_queue_error_handler : fileQueueError,")
        		   .append("file_dialog_complete_handler : fileDialogComplete,")
        		   .append("upload_progress_handler : uploadProgress,")
        		   .append("upload_error_handler : uploadError,")
        		   .append("upload_success_handler : uploadSuccess,");
        	// Select type "0" limits the dialog to a single file. Any other value leaves the
        	// library's default button action.
        	if("0".equals(selectType)){
        		outHtml.append("button_action : SWFUpload.BUTTON_ACTION.SELECT_FILE,");
        	}
        	outHtml.append("button_image_url : \"").append(formUtil.getRequest().getContextPath())
        		   .append("/horizon/flexattachment/images/SmallSpyGlassWithTransperancy_17x18.png\",")
        		   .append("button_placeholder_id : \""+spanButtonPlaceholderName+"\",")
        		   .append("button_width: 180,")
        		   .append("button_height: 18,")
        		   .append("button_text : '<span class=\"button\">")
        		   .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.AttachmentFlex.addFile",formUtil.getRequest()))
        		   .append("</span>',")
        		   .append("button_text_style : '.button { font-family: Helvetica, Arial, sans-serif; font-size: 12pt; } .buttonSmall { font-size: 10pt; }',")
        		   .append("button_text_top_padding: 0,")
        		   .append("button_text_left_padding: 18,")
        		   .append("button_window_mode: SWFUpload.WINDOW_MODE.TRANSPARENT,")
        		   .append("button_cursor: SWFUpload.CURSOR.HAND,")
        		   .append("flash_url : \"").append(formUtil.getRequest().getContextPath())
        		   .append("/horizon/flexattachment/swfupload/swfupload.swf\",")
        		   .append("custom_settings : {")
        		   .append("upload_target : \""+divFileProgressContainerName+"\"")
        		   .append("},")
        		   .append("debug: false")
        		   .append("});")
        		   .append("</script>");
            // Falls through to the image list, so mode 1 shows both the uploader and the existing
            // images.
            break;
        }
        String encrypt =formField.getEncryptflag()?"&encrypt=1":"";//是否加密
        boolean signFlag = formField.getSignflag();
        String rdataid = "";
        if (formField.isMainTable()){
        	rdataid = "";
        }
        else{
        	rdataid = FormStaticFun.getRelationDataID(formField, formUtil.getTableRelations(), module_value);
        }
        // Defaults to the form identifier. Note the parameter spelling dbIdentifier, which differs
        // from Image's dbidentifier.
        String pageIdentifier =formUtil.getIdentifier() == null ? "" : "&dbIdentifier=" + formUtil.getIdentifier();//页面数据的数据库

        List fileList = new ArrayList();
        // When no data identifier overrode the source, the plain attachment lookup is used.
        // Otherwise getAttachmentFlex reads from tmpDbSource, and the URLs switch to that database
        // too.
        if(tmpDbSource.equals(formUtil.getIdentifier())){
			fileList = formUtil.getAttachment(key, formField.isMainTable(), rdataid);
		}else{
			fileList = formUtil.getAttachmentFlex(key, formField.isMainTable(), rdataid, tmpDbSource);
			pageIdentifier = tmpDbSource == null ? "" : "&dbIdentifier=" + tmpDbSource;//页面数据的数据库
		}
//		拼接DIV要显示图片缩略视图
		outHtml.append("<div id=\""+formUtil.getFormId()+"_thumbnails_"+formField.getFieldname()+"\">").append("<div id=\"div").append(key).append("\">");
		outHtml.append("<table border=\"0\">");
		// With no images, the table and both divs are still written and closed, so the thumbnails
		// container exists on the page.
		if(fileList==null || fileList.size() == 0){
			outHtml.append("</table></div>").append("</div>");
			return "";
		}
		int n = fileList.size();
		for (int i = 0; i < n; i++) {
			StorageAttachment file = (StorageAttachment) fileList.get(i);
			outHtml.append("<tr id=\"").append(file.getId()).append("\"><td><img src=\"")
			.append(formUtil.getAppPath()).append("/download.do?id=").append(file.getId())
			.append(pageIdentifier).append(encrypt).append("\" onclick=openImg(this)"
					+ " style=\"height:100px;cursor:pointer\" title=\"")
			.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Image.clickViewPic",formUtil.getRequest()))
			.append("\">").append("</img>");
			if (signFlag && !FormStaticFun.checkAttaSign(file.getId()))
			{
				outHtml.append("<font color=red >").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Image.picModified", formUtil.getRequest())).append("</font>");
			}
			outHtml.append("</td><td valign=bottom>");
			// Mode 1 only. The delete icon carries the id plus identifier suffix twice: as a
			// delatt attribute and as the delAttach argument.
			if (mode == 1)
				outHtml.append("<img name=\"idDelImg\" src='").append(formUtil.getAppPath()).append(
						"/resource/skins").append(FormStaticFun.getStylePath(formUtil.getRequest())).append(
				"/css/img/form/delline.gif' alt='").append(
						LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Image.delPic",
								formUtil.getRequest())).append("'").append(
						" delatt=\"").append(file.getId()).append(pageIdentifier).append("\"").append(
						" onclick=delAttach(this,'").append(file.getId()).append(pageIdentifier).append("') style=\"cursor:pointer\" />");
			outHtml.append("</td></tr>");
		}
        outHtml.append("</table></div>").append("</div>");
        return "";
    }
    
    /**
     * 获取配置文件中允许上传的附件类型
     * @return
     */
    public String getExtensions()
    {
    	// Returns the full configured extension string. geImageFlex reads the configuration
    	// directly rather than calling this.
    	ConfigurationInfo configInfo=ConfigurationInfoFactory.getConfigurationInfo();
    	UploadFileInfo uploadFileInfo=configInfo.getUploadFileInfo();
    	String allowableExtensions=uploadFileInfo.getAllowableExtensions();
    	return allowableExtensions;
    }
    
    /**
     * String form of the configured maximum upload size. geImageFlex builds the same value itself
     * for file_size_limit.
     */
    public String getConfigFileMaxSize(){
    	ConfigurationInfo configInfo=ConfigurationInfoFactory.getConfigurationInfo();
        UploadFileInfo uploadFileInfo=configInfo.getUploadFileInfo();
        String maxsize =String.valueOf(uploadFileInfo.getAllowableMaxSize());
    	return maxsize;
    }
}
