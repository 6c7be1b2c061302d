/*
 * Writes JSP template markup for ordinary file-attachment fields into a StringBuffer supplied by
 * the caller, through one shared instance created on first use. In mode 1, getAttachment writes a
 * file input that checks the file's extension and size in the browser, followed by image buttons
 * to add or clear a file. Both builder methods then append an assignValue.outAttachHTML scriptlet
 * that lists the stored attachments when the page is rendered. Mode 100 writes nothing. The upload
 * limits are read from the global configuration on every call, and both builders return an empty
 * string, so their only output is what they append to outHtml.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.info.ConfigurationInfo;
import com.evtetec.config.info.UploadFileInfo;
import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;

import java.util.List;

/**
 * <p>Title: 普通附件类型</p>
 */
public class Attachment {
  /**
   * Null until the first getInstance call creates it.
   */
  private static Attachment singleClass = null ;

  private Attachment() {
  }

  /**
   * 获取当前类对象
   * @return
   */
  public static Attachment getInstance(){
    if(singleClass ==null){
      singleClass = new Attachment();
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
  public String getAttachment(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,String classNme,String tabindex,List module_value) {
    switch (mode) {
      case 1 :
        // The middle part of the style name is "default" only when formType is 2; any other form
        // type gives, for example, "formparse_html_attachment".
        String styleMiddle="default";
        if(formUtil.formType!=2){
            styleMiddle="html";
        }
        String styleName="formparse_"+styleMiddle+"_"+"attachment";
        // "btinput" anywhere in the class string, including at its start, picks the
        // "attachmentm" style.
        if (classNme.indexOf("btinput") >= 0) {
               styleName="formparse_"+styleMiddle+"_"+"attachmentm";
        }
        outHtml.append("<table border=\"0\" cellpadding=0 cellspacing=0 width=\"100%\"><tr><td>");
        // ExtensionsCheck receives the configured extension list and maximum size as string
        // literals, so the browser can check the chosen file before it is uploaded.
        outHtml.append("<INPUT type=file onchange=\"ExtensionsCheck('").append(getExtensions()).append("',this,'").append(getConfigFileMaxSize()).append("')\" ").append(" class=\"").append(styleName).append("\"").append(" name=\"").append(key).append("\"");
        // Any selecttype other than "0" turns on multi-file behaviour: the input calls
        // addUpload(this,false), and an add button is written further down. A null selecttype
        // throws NullPointerException here.
        if (!formField.getSelecttype().equals("0")) {
          outHtml.append(" onpropertychange=\"addUpload(this,false)\" ");
        }
        outHtml.append(" UNSELECTABLE=\"on\"  tabindex=\"").append(tabindex).append("\">");
        // formUtil appends its required-input marking for this key, based on classNme.
        formUtil.addMustInputStyle(outHtml,classNme,key);
        outHtml.append("</td>");
        outHtml.append("<td width=\"1%\">");
        if (!formField.getSelecttype().equals("0")) {
          // The alt text is a JSP expression, so the tooltip is looked up by message key in the
          // user's language at render time.
          outHtml.append("<img src=\"").append("<%=cssPath%>").append("/css/img/form/addupload.gif\" alt=\"").append("<%=").append("assignValue.getMultLanguageTipInfo(").append("\"").append("com.evtetec.workflow.form.parse.Attachment.clickAddUploadObject").append("\")%> ").append("\"").append(" onclick=\"addUpload(this,true)\" style=\"cursor:pointer\"/>");
        }
        outHtml.append("<img src=\"").append("<%=cssPath%>").append("/css/img/form/delupload.gif\" alt=\"").append("<%=").append("assignValue.getMultLanguageTipInfo(").append("\"")
            .append("com.evtetec.workflow.form.parse.Attachment.clickCleanChoice").append("\")%> ").append("\"")
            .append(" onclick=\"clearUpload(this,true)\" style=\"cursor:pointer\"/>");
        outHtml.append("</td>");
        outHtml.append("</tr></table>");
        // Breaking out rather than returning lets edit mode also emit the scriptlet below, so
        // existing files appear next to the new picker.
        break;
      case 100:
        // Mode 100 returns before the scriptlet, so nothing is appended at all.
        return "";
      default:
        // Any other mode, for example a read-only one, emits only the scriptlet.
        break;
    }
    // The arguments are key, sign flag, encrypt flag and a literal 0. For key "f1", sign flag 1
    // and encrypt flag 0 the output is <%=assignValue.outAttachHTML("f1" ,1,0,0)%>.
    outHtml.append("<%=assignValue.outAttachHTML(");
    outHtml.append("\"").append(key).append("\" ");
    outHtml.append(",").append(formField.getSignflag());
    outHtml.append(",").append(formField.getEncryptflag());
    outHtml.append(",").append("0");
    outHtml.append(")%>");
    return "";
  }

  /**
   * <p>商务文件</p>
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
  public String getGWAttach(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil,String key, String value,String classNme,String tabindex,List module_value) {
    // Mode 1 writes no input here, so every mode except 100 ends up emitting only the scriptlet.
    switch (mode) {
      case 1 :
        String dataid="";
        break;
      case 100:
        return "";
      default:
        break;
    }
    outHtml.append("<%=assignValue.outAttachHTML(");
    outHtml.append("\"").append(key).append("\" ");
    outHtml.append(",").append(formField.getSignflag());
    outHtml.append(",").append(formField.getEncryptflag());
    // The trailing 1, in place of getAttachment's 0, is the only difference between the two
    // scriptlets.
    outHtml.append(",").append("1");
    outHtml.append(")%>");
    return "";
  }

  /**
  * 获取可用的附件后缀
  * @return
  */
  public String getExtensions(){
    // The configuration is fetched again on every call; nothing is cached here.
    ConfigurationInfo configInfo = ConfigurationInfoFactory.getConfigurationInfo();
    UploadFileInfo uploadFileInfo = configInfo.getUploadFileInfo();
    String allowableExtensions = uploadFileInfo.getAllowableExtensions();
    return allowableExtensions;
  }

  /**
  * 获取允许上载的最大值
  * @return
  */
  public String getConfigFileMaxSize(){
    ConfigurationInfo configInfo = ConfigurationInfoFactory.getConfigurationInfo();
    UploadFileInfo uploadFileInfo = configInfo.getUploadFileInfo();
    // The numeric limit becomes a string so it can be embedded as a JavaScript string argument.
    String maxsize = String.valueOf(uploadFileInfo.getAllowableMaxSize());
    return maxsize;
  }

}
