/*
 * Builds the browser markup for a form's file-attachment field that uses the SWFUpload Flash
 * uploader. getAttachmentFlex writes an SWFUpload setup script in edit mode, whose post parameters
 * tell the upload servlet where and how to store files. Except in mode 100, it then calls
 * outAttachFlexHTML to list the attachments already saved for the current record. getAttachmentXML
 * gives the same stored list as AttachmentInfo XML, and getPrintHTML writes a placeholder and
 * loader script for print view. Attachments are found by a key and a data id, both of which depend
 * on whether the field is in the main table or a related one.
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
 * 为form表单处理Flex上传文件
 */
public class AttachmentFlex   {
    /**
     * 单件实现
     */
    private static AttachmentFlex singleClass;
    
    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private AttachmentFlex(){}

    /**
     * Creates the instance on the first call and returns that same stored object on every later
     * call.
     */
    public static AttachmentFlex getInstance() {
        if (singleClass == null) {
            singleClass = new AttachmentFlex();
        }
        return singleClass;
    }

    /**
     * 表单签名状态下，打印附件相关内容
     * 
     * @param showhtml
     *            打印中显示的HTML
     * @param script
     *            装载附件的脚本
     * @param formField
     *            表单字段
     * @param formUtil
     *            表单工具
     * @param key
     *            如果为自由表单，为字段名称，如果是模版表单，格式为auth_filed或tablename_field
     */
    public void getPrintHTML(StringBuffer showhtml, StringBuffer script,
            FormField formField, FormUtil formUtil, String key) {
    	// Writes an empty span whose id is the field key, and a script line asking getPrintDiv to
    	// fill it as a div; if that call throws in the browser, _Alert is called with the key
    	// instead.
    	showhtml.append("<span id=\"").append(key).append("\"></span>");
		script.append("try{getPrintDiv(\"")
			.append(key)
			.append("\",\"div\");}catch(e){_Alert(\"")
			.append(key).append("\");}\n");    

    }
    /**
     * 取得Flex上传所要求XML文件信息
     * 
     * @param sb
     */

    public void getAttachmentXML(StringBuffer sb, FormField formField,
            FormUtil formUtil,
            List module_value) {
        // The flag becomes "1" or "0" and is written into every full entry below.
        String encrypt = (formField.getEncryptflag()) ? "1" : "0";
        String dataid;
        String key;
        // Main-table fields use the form's own data id and a key of formId_fieldname.
        // Related-table fields look up the related row's id from the table relations and module
        // values, and key on tableid_fieldname; for example, field doc gives F1_doc for form F1 or
        // T2_doc for table T2.
        if(formField.isMainTable()){
            dataid = formUtil.getDataId();
            key = formUtil.getFormId()+"_"+formField.getFieldname();
        }else{
            dataid = FormStaticFun.getRelationDataID(formField,
                    formUtil.getTableRelations(), module_value);
            key = formField.getTableid()+"_"+formField.getFieldname();
        }            
        List fileList = formUtil.getAttachment(key ,formField.isMainTable(), dataid); 
        // A null or empty list adds nothing, so sb gets no AttachmentInfo elements.
        if (fileList != null && fileList.size() != 0) {
            boolean signFlag = formField.getSignflag();
            int n = fileList.size();
            for (int i = 0; i < n; i++) {
                StorageAttachment file = (StorageAttachment)fileList.get(i);
                // When the field requires signatures and the file fails its signature check, an
                // entry is still written for it, but only with the localized file-modified title
                // and empty ID, Encrypt, Type and Size elements.
                if (signFlag
                        && !FormStaticFun.checkAttaSign(file.getId())) {
                    sb.append("<AttachmentInfo>");
                    sb.append("<Title>")
                            .append(
                                    LangUtil
                                            .getOutPutLanguageInfo(
                                                    "com.evtetec.workflow.form.parse.Attachment.fileModified",
                                                    formUtil
                                                            .getRequest()))
                            .append("</Title>");
                    sb.append("<ID/>");
                    sb.append("<Encrypt/>");
                    sb.append("<Type/>");
                    sb.append("<Size/>");
                    sb.append("</AttachmentInfo>");
                } else {
                    sb.append("<AttachmentInfo>");
                    // The display name is escaped so characters such as < or & in a file name
                    // cannot break the XML; id, extension and size are appended directly.
                    sb.append("<Title>").append(escapeHtml(file.getFullViewFileName()))
                            .append("</Title>");
                    sb.append("<ID>").append(file.getId()).append("</ID>");
                    sb.append("<Encrypt>").append(encrypt).append(
                            "</Encrypt>");
                    sb.append("<Type>").append(file.getExtention()).append(
                            "</Type>");
                    sb.append("<Size>").append(file.getFileSize()).append(
                            "</Size>");
                    sb.append("</AttachmentInfo>");
                }
            }
        }
    }

    
    /**
     * 取得文件Flex上传所需的HTML框
     * 
     * @param outHtml
     * @param formField
     * @param mode
     * @param formUtil
     * @param key
     * @param value
     * @param classNme
     * @param tabindex
     * @param module_value
     * @return
     */
    public String getAttachmentFlex(StringBuffer outHtml,
            FormField formField, int mode, FormUtil formUtil, String key,
            String value, String classNme,
            String tabindex, List module_value) {
        // Mode 1 writes the uploader and then the list with delete icons, mode 100 returns at once
        // without writing anything, and any other mode goes straight to the list after the switch.
        switch (mode) {
        case 1:
            String formFieldInputType = formField.getInputtype();
            // These element ids carry the form id as prefix and the field name as suffix, so
            // several attachment fields on one page do not collide; the same thumbnails id is sent
            // to the servlet and reused by outAttachFlexHTML for the list container.
            String thumbnailsName = formUtil.getFormId() + "_thumbnails_"
            + formField.getFieldname();
            String spanButtonPlaceholderName = formUtil.getFormId() + "_spanButtonPlaceholder_"
            + formField.getFieldname();
            String divFileProgressContainerName = formUtil.getFormId() + "_divFileProgressContainer_"
            + formField.getFieldname();
            // Unlike the other names, this one holds only the form id, so all attachment fields of
            // a form share it.
            String exitAttcName = formUtil.getFormId() + "_exitAttc";
            String swfuName = formUtil.getFormId() + "_swfu_"+ formField.getFieldname();

        	// SWFUpload replaces the placeholder div with its button through
        	// button_placeholder_id, and the progress div is named in
        	// custom_settings.upload_target.
        	outHtml.append("<div id=\"" + spanButtonPlaceholderName + "\" style=\"" +
        			"display: inline;float:left; " +
        			" border: solid 1px #7FAAFF; background-color: #C5D9FF; padding: 2px;\"></div>")
        			.append("<div id=\"" + divFileProgressContainerName + "\" style=\"height: 5px;\"></div>");

        	FormUtil.addMustInputStyle(outHtml, classNme);
        	outHtml.append("<script type=\"text/javascript\">");

        	// The uploader is kept in a page-global variable named per form and field, so each
        	// field keeps its own instance.
        	outHtml.append("var " + swfuName + ";");
        	outHtml.append(swfuName + " = new SWFUpload({");

        	ConfigurationInfo confiInfo = ConfigurationInfoFactory.getConfigurationInfo();
        	UploadFileInfo uploadFileInfo = confiInfo.getUploadFileInfo();
        	String saveType =uploadFileInfo.getSaveType();
        	String allowableEextensions = uploadFileInfo.getAllowableExtensions();
        	// Turns the configured comma list into SWFUpload's file_types pattern: with "doc,pdf"
        	// the prefix gives ",doc,pdf", replaceAll gives ";*.doc;*.pdf", and substring(1) drops
        	// the leading semicolon to leave "*.doc;*.pdf".
        	allowableEextensions = "," + allowableEextensions;
        	allowableEextensions = allowableEextensions.replaceAll(",", ";*.").substring(1);
        	String allowableMaxSize = String.valueOf(uploadFileInfo.getAllowableMaxSize());
        	// The data identifier replaces the page identifier when it has a value; if both end up
        	// null, an empty dbIdentifier string is sent.
        	String tmpDbSource = formUtil.getIdentifier();
            if (StringUtil.hasValue(formUtil.getDataidentifier()))
            	tmpDbSource = formUtil.getDataidentifier();
            String identifier = (tmpDbSource == null)? "": tmpDbSource;
        	String selectType = formField.getSelecttype();//0单选


        	// With an empty-string default value, storage follows configuration: save type "1"
        	// sends no attStorePath, and any other save type sends the configured store path. A
        	// non-empty default value is itself sent as the store path and forces save type "0".
        	if ("".equals(formField.getDefaultvalue())) {
        		if ("1".equals(saveType)) {
        			outHtml.append("upload_url: \"" + formUtil.getRequest().getContextPath()
                    		+ "/FlexUploadServlet\",");
                    // The parameters carry the session's user id and the current data id, which
                    // tie the upload to this record, plus the element names built above.
                    outHtml.append("post_params: {" +
                    		"\"dbIdentifier\" : \"" + identifier + "\"," +
                    		"\"fieldname\": \"" + formField.getFieldname() + "\"," +
                    		"\"userid\": \"" + SessionUtil.getUserId(formUtil.getRequest().getSession()) + "\"," +
                    		"\"dataid\": \"" + formUtil.getDataId() + "\"," +
                    		"\"saveType\": \"" + saveType + "\"," +
                    		"\"formFieldInputType\": \"" + formFieldInputType + "\"," +
                    		"\"exitAttcName\": \"" + exitAttcName + "\"," +
                    		"\"thumbnailsName\": \"" + thumbnailsName + "\"," +
                    		"\"selectType\": \"" + selectType + "\"" +
                    		"},");
        		} else {
	                outHtml.append("upload_url: \"" + formUtil.getRequest().getContextPath()
	                		+ "/FlexUploadServlet\",");
	                outHtml.append("post_params: {" +
	                		"\"dbIdentifier\" : \"" + identifier + "\"," +
	                		"\"fieldname\": \"" + formField.getFieldname() + "\"," +
	                		"\"userid\": \"" + SessionUtil.getUserId(formUtil.getRequest().getSession()) + "\"," +
	                		"\"dataid\": \"" + formUtil.getDataId() + "\"," +
	                		"\"attStorePath\": \"" + uploadFileInfo.getStorePath() + "\"," +
	                		"\"saveType\": \"" + saveType + "\"," +
	                		"\"formFieldInputType\": \"" + formFieldInputType + "\"," +
	                		"\"exitAttcName\": \"" + exitAttcName + "\"," +
	                		"\"thumbnailsName\": \"" + thumbnailsName + "\"," +
	                		"\"selectType\": \"" + selectType + "\"" +
	                		"},");
        		}
        	} else {
            	outHtml.append("upload_url: \"" + formUtil.getRequest().getContextPath()
                		+ "/FlexUploadServlet\",");

                outHtml.append("post_params: {" +
                		"\"dbIdentifier\" : \"" + identifier + "\"," +
                		"\"fieldname\": \"" + formField.getFieldname() + "\"," +
                		"\"userid\": \"" + SessionUtil.getUserId(formUtil.getRequest().getSession()) + "\"," +
                		"\"dataid\": \"" + formUtil.getDataId() + "\"," +
                		"\"attStorePath\": \"" + formField.getDefaultvalue() + "\"," +
                		"\"saveType\": \"0\"," + // 固定路径保存，恒设为本地保存
                		"\"formFieldInputType\": \"" + formFieldInputType + "\"," +
                		"\"exitAttcName\": \"" + exitAttcName + "\"," +
                		"\"thumbnailsName\": \"" + thumbnailsName + "\"," +
                		"\"selectType\": \"" + selectType + "\"" +
                		"},");
        	}
            // use_query_string makes SWFUpload send post_params in the upload URL's query string
            // instead of the POST body.
            outHtml.append("use_query_string: true,");

            // The limit is the configured byte count with a B unit, e.g. 10485760 becomes
            // "10485760B".
            outHtml.append("file_size_limit : \"" +allowableMaxSize + "B\",");
            outHtml.append("file_types : \""+allowableEextensions+"\",");

            // The file is posted under the field name uploadFile.
            outHtml.append("file_post_name: \"uploadFile\",");

            // These handlers are bare global function names, so the page must already define
            // preLoad, loadFailed and the others before this script runs, or building the object
            // fails.
            outHtml.append("swfupload_preload_handler : preLoad,");
            outHtml.append("swfupload_load_failed_handler : loadFailed,");
            outHtml.append("file_queue_error_handler : fileQueueError,");
            outHtml.append("file_dialog_complete_handler : fileDialogComplete,");
            outHtml.append("upload_progress_handler : uploadProgress,");
            outHtml.append("upload_error_handler : uploadError,");
            outHtml.append("upload_success_handler : uploadSuccess,");

            // 单选时单击选择文件
            if("0".equals(selectType)) {
            	outHtml.append("button_action : SWFUpload.BUTTON_ACTION.SELECT_FILE,");
            }
            outHtml.append("button_image_url : \"" + formUtil.getRequest().getContextPath()
            		+ "/horizon/flexattachment/images/SmallSpyGlassWithTransperancy_17x18.png\",");
            outHtml.append("button_placeholder_id : \"" + spanButtonPlaceholderName + "\",");

            outHtml.append("button_width: 180,");
            outHtml.append("button_height: 18,");
            // The button label is a localized string wrapped in a span that button_text_style
            // formats.
            outHtml.append("button_text : '<span class=\"button\">"+LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.AttachmentFlex.addFile",
                    formUtil.getRequest())+"</span>',");
            outHtml.append("button_text_style : '.button { font-family: Helvetica, Arial, sans-serif; font-size: 12pt; } .buttonSmall { font-size: 10pt; }',");
            outHtml.append("button_text_top_padding: 0,");
            outHtml.append("button_text_left_padding: 18,");
            outHtml.append("button_window_mode: SWFUpload.WINDOW_MODE.TRANSPARENT,");
            outHtml.append("button_cursor: SWFUpload.CURSOR.HAND,");
            outHtml.append("flash_url : \"" + formUtil.getRequest().getContextPath()
            		+ "/horizon/flexattachment/swfupload/swfupload.swf\",");

            outHtml.append("custom_settings : {");
            outHtml.append("upload_target : \"" + divFileProgressContainerName + "\"");
            outHtml.append("},");

            // This is the last setting and has no trailing comma, so every earlier append must end
            // with a comma and this one must not.
            outHtml.append("debug: false");

            outHtml.append("});");

            outHtml.append("</script>");

            break;
        case 100:
            return "";
        default:
            break;
        }
        // Reached after the uploader script in mode 1 and directly in every mode other than 100;
        // atttype 0 makes each row show the save time.
        outAttachFlexHTML(outHtml, formField, formUtil, key, mode,
        		formField.isMainTable(), module_value, 0);
        // All markup goes into outHtml; the return value is always the empty string.
        return "";

    }

    /**
     * 产生显示附件列表HTML
     * @param outHtml
     * @param formField
     * @param formUtil
     * @param key
     * @param mode
     * @param ismaintable
     * @param module_value
     * @param atttype		1读取附件备注,非1读取附件保存时间
     */
    private void outAttachFlexHTML(StringBuffer outHtml, FormField formField,
                FormUtil formUtil, String key, int mode, boolean ismaintable,
                List module_value, int atttype) {
		// This uses the same identifier choice as getAttachmentFlex: the data identifier replaces
		// the page identifier when it has a value.
		String tmpDbSource = formUtil.getIdentifier();
        if (StringUtil.hasValue(formUtil.getDataidentifier()))
        	tmpDbSource = formUtil.getDataidentifier();
    	// Encrypted fields add &encrypt=1 to each download link; other fields add nothing.
    	String encrypt = (formField.getEncryptflag()) ? "&encrypt=1" : "";
    	String dataid;
    	if(ismaintable) {
    		dataid = formUtil.getDataId();
    	} else {
    		dataid = FormStaticFun.getRelationDataID(formField, formUtil.getTableRelations(), module_value);
    	}
    	List fileList = new ArrayList();

        String pageIdentifier = (formUtil.getIdentifier() == null)?
        		"": "&dbIdentifier=" + formUtil.getIdentifier();
    	// When the chosen source is null or equals the page identifier, files come from
    	// getAttachment and links keep the page identifier. Otherwise getAttachmentFlex reads from
    	// that other source, and links carry it as dbIdentifier, so downloads and deletes name the
    	// source the list came from.
    	if (tmpDbSource == null || tmpDbSource.equals(formUtil.getIdentifier())) {
    		fileList = formUtil.getAttachment(key, ismaintable, dataid);
    	} else {
    		fileList = formUtil.getAttachmentFlex(key, ismaintable, dataid, tmpDbSource);
    		pageIdentifier = (tmpDbSource == null)?
    				"": "&dbIdentifier=" + tmpDbSource;
    	}

        // The outer div reuses the formId_thumbnails_fieldname id sent to the servlet as
        // thumbnailsName, and the inner div is "div" plus key; both are written even when there
        // are no files.
        outHtml.append("<div id=\"" + formUtil.getFormId() + "_thumbnails_"
                + formField.getFieldname() + "\">").
            append("<div id=\"div").append(key).
            append("\">");

        if (fileList != null && fileList.size() != 0) {
        	boolean signFlag = formField.getSignflag();
        	outHtml.append("<table border=\"0\">");
            outHtml.append("<tr><td colspan=4></td></tr>");
            int n = fileList.size();
            for (int i = 0; i < n; i++) {
                StorageAttachment file = (StorageAttachment) fileList.get(i);
            	// Each row's id is the attachment id, and files are numbered from 1 through i + 1.
            	outHtml.append("<tr id=\"").
            	append(file.getId())
            	.append("\">");
                // The link calls ckFormAttach with the download.do URL: the attachment id followed
                // by the identifier and encrypt parameters; the shown file name is escaped.
                outHtml.append("<td align=right>").
                	append(i + 1).
                	append(".</td>").
                	append("<td>").
                	append("<a class=\"flexattach\" href=\"#\" onclick=ckFormAttach(\"").append(formUtil.getAppPath()).append("/download.do?id=")
                .append(file.getId()).append(pageIdentifier).append(encrypt).append("\") >").append(escapeHtml(file
                        .getFullViewFileName()))
                        .append("</a>");
                // A file that fails its signature check is still listed and linked, but a red
                // localized file-modified note follows its name.
                if (signFlag && !FormStaticFun.checkAttaSign(file.getId())) {
                    outHtml
                            .append("<font color=red >")
                            .append(
                                    LangUtil
                                            .getOutPutLanguageInfo(
                                                    "com.evtetec.workflow.form.parse.Attachment.fileModified",
                                                    formUtil
                                                            .getRequest()))
                            .append("</font>");
                }
                outHtml.append("</td>");
                String tmp;
                // atttype 1 shows the comment when one exists and otherwise the save time; any
                // other value shows the save time. The save time is cut to its first 20
                // characters, so it must be at least 20 long or substring throws.
                if (atttype == 1) {
                	tmp = (file.getComments() == null)?
	            		file.getSaveTime().substring(0,20) : file.getComments();
                } else {
                	tmp = file.getSaveTime().substring(0,20);
                }
                outHtml.append("<td>");
                // Empty text leaves the cell blank instead of showing empty parentheses.
                if(tmp.length() >0) {
                	outHtml.append("(").append(escapeHtml(tmp)).append(")&nbsp;");
                }
                outHtml.append("</td><td>");
		        // Only mode 1 gets a delete icon; its delatt attribute and its delAttach call both
		        // receive the attachment id followed by the identifier parameter, e.g.
		        // 42&dbIdentifier=ds1.
		        if(mode == 1) {
	            	outHtml.append("<img name=\"idDelImg\" src=\"").
	                	append(formUtil.getAppPath()).append("/resource/skins").
	                	append(FormStaticFun.getStylePath(formUtil.getRequest())).
	                	append("/css/img/form/delline.gif").append("\" alt=\"").
	                	append(LangUtil.getOutPutLanguageInfo(
	                			"com.evtetec.workflow.form.parse.Attachment.delFile",
	                			formUtil.getRequest())).
	                	append("\"").
	                	append(" delatt=\"").
	                	append(file.getId()).append(pageIdentifier).
	                	append("\"").
	                	append(" onclick=\"delAttach(this,'").
	                	append(file.getId()).append(pageIdentifier).
	                	append("')\" style=\"cursor:pointer\"/>");            	

                }
                outHtml.append("</td></tr>");
            }
            outHtml.append("</table>");
			outHtml.append("</div>").append("</div>");	
            // Returning here closes the two divs once; the line after the if closes them in the
            // empty case.
            return ;
        }
        outHtml.append("</div>").append("</div>");
    }
    
    /**
     * 取得允许上传的扩展名列表
     * @return String
     */
    public String getExtensions () {
    	// Returns the configured comma list as stored, without the *. pattern conversion that
    	// getAttachmentFlex applies for SWFUpload.
    	ConfigurationInfo configInfo = ConfigurationInfoFactory.getConfigurationInfo();
    	UploadFileInfo uploadFileInfo = configInfo.getUploadFileInfo();
    	String allowableExtensions = uploadFileInfo.getAllowableExtensions();    	
    	return allowableExtensions; 
    }

    /**
     * 取得系统配置的最大上传文件字节数
     * @return String
     */
    public String getConfigFileMaxSize () {        
    	// The configured maximum is returned as a decimal string, the same number that
    	// getAttachmentFlex sends with a B suffix.
    	ConfigurationInfo configInfo = ConfigurationInfoFactory.getConfigurationInfo();
    	UploadFileInfo uploadFileInfo = configInfo.getUploadFileInfo();
    	String maxsize = String.valueOf(uploadFileInfo.getAllowableMaxSize());
    	return maxsize;
    }

    /**
     * 对文本中的标记字符进行转义
     * @param s 文本
     * @return 转义后的文本
     */
    private static String escapeHtml(String s) {
        // Null passes through as null; any other string is copied with &, <, >, double quote and
        // single quote replaced by entities, e.g. a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c); break;
            }
        }
        return sb.toString();
    }
}
