/*
 * Builds a SWFUpload multi-file upload widget for one form field, through one shared instance
 * created on first use. In mode 1 it writes a placeholder div for the upload button and a progress
 * div, then an inline script that constructs a SWFUpload object. That object's settings come from
 * the field, the form id and the global upload configuration. Every mode except 100 then appends
 * an outFlexAttachHTML scriptlet that renders the stored files at page time. The method always
 * returns an empty string.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.info.ConfigurationInfo;
import com.evtetec.config.info.UploadFileInfo;
import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;

import java.util.List;

public class AttachmentFlex {
  private static AttachmentFlex singleClass = null ;

  private AttachmentFlex() {
  }

  /**
   * 获取当前类对象
   * @return
   */
  public static AttachmentFlex getInstance(){
    if(singleClass ==null){
      singleClass = new AttachmentFlex();
    }
    return singleClass;
  }

  /**
   * 获取附件类型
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
  public String getAttachmentFlex(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,String classNme,String tabindex,List module_value) {
    // The field name appears in the element ids, in the upload post parameters and as the last
    // scriptlet argument.
    String filedName=formField.getFieldname();
    switch (mode) {
      case 1 :
        String formFieldInputType = formField.getInputtype();
        // For form id "F1" and field "doc", the names are "F1_thumbnails_doc", "F1_swfu_doc" and
        // so on. Including both parts keeps several fields on one page apart, but exitAttcName
        // uses only the form id and so is shared by all of the form's fields.
        String thumbnailsName = formUtil.getFormId()+"_thumbnails_"+filedName;
        String spanButtonPlaceholderName = formUtil.getFormId()+"_spanButtonPlaceholder_"+filedName;
        String divFileProgressContainerName = formUtil.getFormId()+"_divFileProgressContainer_"+filedName;
        String exitAttcName = formUtil.getFormId()+"_exitAttc";
        String swfuName = formUtil.getFormId()+"_swfu_"+filedName;
        // The placeholder id is later passed as button_placeholder_id and the progress div id as
        // upload_target, so these ids must match the ones in the script.
        outHtml.append("<div id=\""+spanButtonPlaceholderName+"\" style=\"display: inline;float:left;  border: solid 1px #7FAAFF; background-color: #C5D9FF; padding: 2px;\"></div>")
          .append("<div id=\""+divFileProgressContainerName+"\" style=\"height: 5px;\"></div>");
        // The inline script follows the divs, so the placeholder already exists when the SWFUpload
        // constructor runs.
        outHtml.append("<script type=\"text/javascript\">")
          .append("var "+swfuName+";")
          .append(swfuName+" = new SWFUpload({");
        ConfigurationInfo confiInfo = ConfigurationInfoFactory.getConfigurationInfo();
        UploadFileInfo uploadFileInfo = confiInfo.getUploadFileInfo();
        String saveType = uploadFileInfo.getSaveType();
        String allowableEextensions = uploadFileInfo.getAllowableExtensions();
        // The leading comma lets the replacement also prefix the first extension: "doc,pdf"
        // becomes ",doc,pdf", then ";*.doc;*.pdf", then substring(1) gives "*.doc;*.pdf".
        allowableEextensions = ","+allowableEextensions;
        allowableEextensions = allowableEextensions.replaceAll(",",";*.").substring(1);
        // This is used with a "B" suffix, for example "1048576B", so the limit is given to
        // SWFUpload in bytes.
        String allowableMaxSize = String.valueOf(uploadFileInfo.getAllowableMaxSize());
        // Files are posted to FlexUploadServlet under the context path. The identifier, user id
        // and dataid are JSP expressions evaluated at render time, and post_params is left open
        // for the branch below to close with "},".
        outHtml.append("upload_url: \"").append("<%=request.getContextPath()%>").append("/FlexUploadServlet\",")
          .append("post_params: {\"dbIdentifier\":\"<%=assignValue.identifier%>\",\"fieldname\": \""+filedName+"\",\"userid\":\"<%=com.evtetec.utils.SessionUtil.getUserId(assignValue.request.getSession())%>\",\"dataid\":\"<%=assignValue.dataid%>\",");
        String selectType = formField.getSelecttype();
        // An empty default value takes storage settings from the configuration: saveType "1" sends
        // no attStorePath, and any other saveType sends the configured store path. A non-empty or
        // null default value is sent as attStorePath and forces saveType "0".
        if("".equals(formField.getDefaultvalue())){
          if("1".equals(saveType)){
            outHtml.append("\"saveType\": \""+saveType+"\",\"formFieldInputType\": \""+formFieldInputType+"\",\"exitAttcName\": \""+exitAttcName+"\",\"thumbnailsName\": \""+thumbnailsName+"\",\"selectType\": \""+selectType+"\"},");
          }else{
            outHtml.append("\"attStorePath\": \"").append(uploadFileInfo.getStorePath()).append("\",\"saveType\": \""+saveType+"\",\"formFieldInputType\": \""+formFieldInputType+"\",\"exitAttcName\": \""+exitAttcName+"\",\"thumbnailsName\": \""+thumbnailsName+"\",\"selectType\": \""+selectType+"\"},");
          }
        }else{
            outHtml.append("\"attStorePath\": \"").append(formField.getDefaultvalue()).append("\",\"saveType\": \"0\",\"formFieldInputType\": \""+formFieldInputType+"\",\"exitAttcName\": \""+exitAttcName+"\",\"thumbnailsName\": \""+thumbnailsName+"\",\"selectType\": \""+selectType+"\"},");
        }
        // With use_query_string true, SWFUpload sends the post_params on the query string of the
        // upload URL.
        outHtml.append("use_query_string: true,")
          .append("file_size_limit : \""+allowableMaxSize+"B\",");
        outHtml.append("file_types : \""+allowableEextensions+"\",");
        outHtml.append("file_post_name: \"uploadFile\",");
        // These handlers are bare JavaScript identifiers, so functions with these names must
        // already be defined on the page when the constructor runs.
        outHtml.append("swfupload_preload_handler : preLoad,")
          .append("swfupload_load_failed_handler : loadFailed,")
          .append("file_queue_error_handler : fileQueueError,")
          .append("file_dialog_complete_handler : fileDialogComplete,")
          .append("upload_progress_handler : uploadProgress,")
          .append("upload_error_handler : uploadError,")
          .append("upload_success_handler : uploadSuccess,");
        //选择类型为0时，按钮只选择单个文件
        if("0".equals(selectType)){
          // A selectType of "0" restricts the button to one file; any other value keeps the
          // library's default button action.
          outHtml.append("button_action : SWFUpload.BUTTON_ACTION.SELECT_FILE,");
        }
        // The button label is a localized JSP expression, and the button is fixed at 180 by 18
        // pixels.
        outHtml.append("button_image_url : \"").append("<%=request.getContextPath()%>").append("/horizon/flexattachment/images/SmallSpyGlassWithTransperancy_17x18.png\",")
          .append("button_placeholder_id : \""+ spanButtonPlaceholderName +"\",")
          .append("button_width: 180,")
          .append("button_height: 18,")
          .append("button_text : '<span class=\"button\">")
          .append("<%=assignValue.getMultLanguageTipInfo(").append("\"").append("com.evtetec.workflow.form.parse.AttachmentFlex.addFile").append("\")%>").append("</span>',")
          .append("button_text_style : '.button { font-family: Helvetica, Arial, sans-serif; font-size: 12pt; } .buttonSmall { font-size: 10pt; }',")
          .append("button_text_top_padding: 0,")
          .append("button_text_left_padding: 18,")
          .append("button_window_mode: SWFUpload.WINDOW_MODE.TRANSPARENT,")
          .append("button_cursor: SWFUpload.CURSOR.HAND,")
          .append("flash_url : \"").append("<%=request.getContextPath()%>").append("/horizon/flexattachment/swfupload/swfupload.swf\",")
          .append("custom_settings : {")
          .append("upload_target : \""+divFileProgressContainerName+"\"")
          .append("},")
          .append("debug: false")
          .append("});")
          .append("</script>");
        // Breaking rather than returning lets edit mode also emit the scriptlet for files already
        // stored.
        break;
      case 100:
        // Mode 100 appends nothing.
        return "";
      default:
        break;
    }
    // For key "k", sign flag 1, encrypt flag 0 and field "doc" the output is
    // <%=assignValue.outFlexAttachHTML("k" ,1,0,0,"doc" )%>.
    outHtml.append("<%=assignValue.outFlexAttachHTML(");
    outHtml.append("\"").append(key).append("\" ");
    outHtml.append(",").append(formField.getSignflag());
    outHtml.append(",").append(formField.getEncryptflag());
    outHtml.append(",").append("0");
    outHtml.append(",").append("\"").append(filedName).append("\" ");//传递字段名
    outHtml.append(")%>");
    return "";
  }

}
