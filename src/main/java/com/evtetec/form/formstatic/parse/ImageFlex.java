/*
 * Emits the JSP source for a quick image-upload field. In edit mode (1) it writes an SWFUpload
 * button, a progress area and the script that configures them. For every mode except 100 it then
 * writes a JSP expression that lists the field's stored images when the page runs. Upload settings
 * come from the upload configuration, or from the field's default value when that is set, and
 * reach the servlet as post parameters. Element ids combine the form id and the field name, so
 * several such fields can share one page.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.info.ConfigurationInfo;
import com.evtetec.config.info.UploadFileInfo;
import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;

import java.util.List;

/**
 * 可以快速上传图片附件
 * 
 * 
 * 
 */
public class ImageFlex {

	/**
	 * Created on the first getInstance call and returned by every later call; the class holds no
	 * other state.
	 */
	private static ImageFlex singleClass = null;

	private ImageFlex() {
	}

	public static ImageFlex getInstance() {
		if (singleClass == null) {
			singleClass = new ImageFlex();
		}
		return singleClass;
	}

	/**
	 * 编辑模式下输出SWFUpload上传控件脚本，随后输出已上传图片的JSP表达式
	 * 
	 */
	public String geImageFlex(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme,
			String tabindex, List module_value) {
		// Used for the element ids, the fieldname post parameter and the trailing image
		// expression.
		String filedName = formField.getFieldname();
		switch (mode) {
		case 100:
			return "";
		case 1:
			String formFieldInputType = formField.getInputtype();
			// For form F1 and field PHOTO these give ids such as F1_thumbnails_PHOTO and
			// F1_swfu_PHOTO. The exit-attachment name has no field name in it, so all fields of
			// one form share it.
			String thumbnailsName = formUtil.getFormId() + "_thumbnails_" + filedName;
			String spanButtonPlaceholderName = formUtil.getFormId() + "_spanButtonPlaceholder_" + filedName;
			String divFileProgressContainerName = formUtil.getFormId() + "_divFileProgressContainer_" + filedName;
			String exitAttcName = formUtil.getFormId() + "_exitAttc";
			String swfuName = formUtil.getFormId() + "_swfu_" + filedName;
			outHtml.append(
					"<div id=\"" + spanButtonPlaceholderName
							+ "\" style=\"display: inline;float:left;  border: solid 1px #7FAAFF; background-color: #C5D9FF; padding: 2px;\"></div>")
					.append("<div id=\"" + divFileProgressContainerName + "\" style=\"height: 5px;\"></div>");
			outHtml.append("<script type=\"text/javascript\">")
					.append("var " + swfuName + ";")
					.append(swfuName + " = new SWFUpload({");
			ConfigurationInfo confiInfo = ConfigurationInfoFactory.getConfigurationInfo();
			UploadFileInfo uploadFileInfo = confiInfo.getUploadFileInfo();
			String saveType = uploadFileInfo.getSaveType();
			String allowableEextensions = uploadFileInfo.getAllowableExtensions();
			String picType = "jpg,bmp,png,gif,tif";
			StringBuffer allowPicType = new StringBuffer();
			// Keeps each allowed extension whose lower-case form is one of the picture types, with
			// its configured spelling and a leading comma. The commas on both sides mean only
			// whole names match. For example, "doc,JPG,png" gives ",JPG,png".
			for (int i = 0; i < allowableEextensions.split(",").length; i++) {
				if (("," + picType + ",").indexOf("," + allowableEextensions.split(",")[i].toLowerCase() + ",") > -1) {
					allowPicType.append(",").append(allowableEextensions.split(",")[i]);
				}
			}
			String allowableMaxSize = String.valueOf(uploadFileInfo.getAllowableMaxSize());
			outHtml.append("upload_url: \"").append("<%=request.getContextPath()%>").append("/FlexUploadServlet\",")
					.append("post_params: {\"dbIdentifier\":\"<%=assignValue.identifier%>\",\"fieldname\": \"" + filedName
							+ "\",\"userid\":\"<%=com.evtetec.utils.SessionUtil.getUserId(assignValue.request.getSession())%>\",\"dataid\":\"<%=assignValue.dataid%>\",");

			String selectType = formField.getSelecttype();
			// A non-empty field default value is sent as the store path and forces saveType 0.
			// Otherwise saveType 1 sends no store path, and any other save type sends the
			// configured store path.
			if ("".equals(formField.getDefaultvalue())) {
				if ("1".equals(saveType))
					outHtml.append("\"saveType\": \"" + saveType + "\",\"formFieldInputType\": \"" + formFieldInputType
							+ "\",\"exitAttcName\": \"" + exitAttcName + "\",\"thumbnailsName\": \"" + thumbnailsName + "\",\"selectType\": \""
							+ selectType + "\"},");
				else
					outHtml.append("\"attStorePath\": \"" + uploadFileInfo.getStorePath() + "\",\"saveType\": \"" + saveType + "\",\"formFieldInputType\": \""
							+ formFieldInputType + "\",\"exitAttcName\": \"" + exitAttcName + "\",\"thumbnailsName\": \"" + thumbnailsName
							+ "\",\"selectType\": \"" + selectType + "\"},");
			} else {
				outHtml.append("\"attStorePath\": \"" + formField.getDefaultvalue() + "\",\"saveType\": \"" + "0" + "\",\"formFieldInputType\": \""
						+ formFieldInputType + "\",\"exitAttcName\": \"" + exitAttcName + "\",\"thumbnailsName\": \"" + thumbnailsName + "\",\"selectType\": \""
						+ selectType + "\"},");
			}
			// The B suffix makes SWFUpload read the configured maximum as bytes.
			outHtml.append("use_query_string: true,").append("file_size_limit : \"" + allowableMaxSize + "B\",");
			// Turns ",JPG,png" into ";*.JPG;*.png" and drops the first character, giving
			// "*.JPG;*.png". When no picture type is allowed, any file is accepted.
			if (allowPicType.length() > 0)
				outHtml.append("file_types : \"" + allowPicType.toString().replaceAll(",", ";*.").substring(1) + "\",");
			else
				outHtml.append("file_types : \"*.*\",");
			outHtml.append("file_post_name: \"uploadFile\",");
			// These handler names are JavaScript functions that must already be defined on the
			// page that runs this script.
			outHtml.append("swfupload_preload_handler : preLoad,").append("swfupload_load_failed_handler : loadFailed,")
					.append("file_queue_error_handler : fileQueueError,").append("file_dialog_complete_handler : fileDialogComplete,")
					.append("upload_progress_handler : uploadProgress,").append("upload_error_handler : uploadError,")
					.append("upload_success_handler : uploadSuccess,");
			// Selecttype 0 limits the button to selecting one file; other values keep SWFUpload's
			// default button action.
			if ("0".equals(selectType)) {
				outHtml.append("button_action : SWFUpload.BUTTON_ACTION.SELECT_FILE,");
			}
			outHtml.append("button_image_url : \"").append("<%=request.getContextPath()%>")
					.append("/horizon/flexattachment/images/SmallSpyGlassWithTransperancy_17x18.png\",")
					// button所使用的图片路径
					.append("button_placeholder_id : \"" + spanButtonPlaceholderName + "\",").append("button_width: 180,").append("button_height: 18,")
					.append("button_text : '<span class=\"button\">")
					.append("<%=assignValue.getMultLanguageTipInfo(").append("\"").append("com.evtetec.workflow.form.parse.AttachmentFlex.addFile")
					// 按钮文字，在语言包中查找
					.append("\")%>").append("</span>',").append("button_text_style : '.button { font-family: Helvetica, Arial, sans-serif; font-size: 12pt; } .buttonSmall { font-size: 10pt; }',")
					.append("button_text_top_padding: 0,").append("button_text_left_padding: 18,")
					.append("button_window_mode: SWFUpload.WINDOW_MODE.TRANSPARENT,").append("button_cursor: SWFUpload.CURSOR.HAND,")
					.append("flash_url : \"").append("<%=request.getContextPath()%>").append("/horizon/flexattachment/swfupload/swfupload.swf\",")
					.append("custom_settings : {").append("upload_target : \"" + divFileProgressContainerName + "\"").append("},")
					.append("debug: false").append("});").append("</script>");
			break;
		default:
			break;
		}
		// Reached from mode 1 as well as from default, so stored images follow the upload control;
		// mode 100 has already returned and outputs nothing. The fourth argument is always 0.
		outHtml.append("<%=").append("assignValue.outFlexAttachImgHTML(").append("\"").append(key).append("\" ").append(",")
				.append(formField.getSignflag()).append(",").append(formField.getEncryptflag()).append(",")
				.append("0").append(",").append("\"").append(filedName).append("\" ").append(")%>");
		return "";
	}
}
