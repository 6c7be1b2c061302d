/*
 * Emits markup and JSP expressions for an image-attachment field into a caller-supplied buffer. In
 * edit mode geImage writes a file input plus add and delete buttons. The input's onchange check
 * uses the image extensions found in the upload configuration and the maximum size from
 * getConfigFileMaxSize. Mode 100 writes nothing, and every other mode skips the input. Except in
 * mode 100, output ends with a JSP expression calling assignValue.outputHaveImages, and the method
 * returns an empty string.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.info.ConfigurationInfo;
import com.evtetec.config.info.UploadFileInfo;
import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 附件的解析
 */

public class Image {
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static Image singleClass;

    private Image() {
    }

    public static Image getInstance(){
        if(singleClass == null){
            singleClass = new Image();
        }
        return singleClass;
    }

    /**
     * 附件的解析
     * @param outHtml StringBuffer
     * @param formField FormField
     * @param mode int
     * @param formUtil FormStaticPublish
     * @param key String
     * @param value String
     * @param classNme String
     * @param tabindex String
     * @param module_value List
     * @return String
     */
    public String geImage(StringBuffer outHtml, FormField formField, int mode,
                          FormStaticPublish formUtil, String key, String value, String classNme,
                          String tabindex, List module_value) {
        // signFlag is read from the field only after the switch, just before the final expression
        // is written.
        boolean signFlag;
        switch (mode) {
            case 1:

                // Only configured extensions equal, ignoring case, to jpg, bmp, png, gif or tif
                // are kept, joined by commas in the map's iteration order. A configuration
                // allowing jpg, doc and png gives "jpg,png"; with no map the list stays empty.
                Map configFileType = ConfigurationInfoFactory.getConfigurationInfo().
                                        getUploadFileInfo().getAllowableExtensionsMap();
                StringBuffer extendsCheck = new StringBuffer();
                if(configFileType!=null){
                	Iterator it = (Iterator) configFileType.entrySet().iterator();
                    while( it.hasNext() ){
                        Map.Entry pairs = (Map.Entry)it.next();
                        String mapKey = String.valueOf(pairs.getKey());
                        if(mapKey.equalsIgnoreCase("jpg") || mapKey.equalsIgnoreCase("bmp")
                           || mapKey.equalsIgnoreCase("png") || mapKey.equalsIgnoreCase("gif")
                           || mapKey.equalsIgnoreCase("tif") ){
                           // A comma is added only once the buffer already holds an extension, so
                           // the list has no leading separator.
                           if(StringUtil.hasValue(extendsCheck.toString())){
                               extendsCheck.append(",").append(mapKey);
                           }else{
                               extendsCheck.append(mapKey);
                           }
                       }
                   }
        		}
        		outHtml.append("<table border=\"0\" cellpadding=0 cellspacing=0  width=\"100%\"><tr><td>").append(
                        "<INPUT type=file onchange=\"if(ExtensionsCheck('").append(extendsCheck.toString()).append(
                        "',this,'").append(
                        getConfigFileMaxSize()).append(
                                "')==true){addUploadImg(this,false);}\"").append(
                        " " +
                        "" +
                        "style='width:97%' ").append(classNme).append(" name=\"").append(key).append("\"").append(
                                " " +
                                "UNSELECTABLE=\"on\"  tabindex='").append(tabindex).append("'>");
                FormUtil.addMustInputStyle(outHtml,classNme);
                outHtml.append("</td>");

                outHtml.append("<td width=\"1%\">");
                // The extra add-upload image is omitted when the field's select type is "0". Its
                // alt text is written as a JSP expression, so the tip is resolved when the
                // generated page runs.
                if (!formField.getSelecttype().equals("0")) {
                    outHtml.append("<img src='").append(formUtil.getAppPath()).append("/resource/skins").append(FormStaticFun.getStylePath((
                                    formUtil.getRequest()))).append("/css/img/form/addupload.gif' alt=\"").append("<%=").append(
                                                    "assignValue.getMultLanguageTipInfo(").append("\"").append("com.evtetec.workflow.form.parse.Image.clickAddUpload")
                                                    .append("\")%> ").append("\"").append("" +
                                    " onclick=addUploadImg(this,true) style=\"cursor:pointer\"/>");
                }
                outHtml.append("<img name=\"idDelImg\" src='").append(formUtil.getAppPath()).append("/resource/skins").append(
                                FormStaticFun.getStylePath((formUtil.getRequest()))).append(
                                "/css/img/form/delupload.gif" +
                                "' alt=\"").append("<%=").append("assignValue.getMultLanguageTipInfo(").append("\"").append(
                                                "com.evtetec.workflow.form.parse.Image.delPic").append("\")%> ").append("\"").append(
                                                                "" +
                                                                " onclick=delUpload(this,true,false)" +
                                                                " style=\"cursor:pointer\" />").append(
                                                                                "</td>").append("</tr></table><div id=\"img").append(key).append(
                                                                                                "\"></div>");
                break;
            case 100:
                // Mode 100 appends nothing, not even the image output expression.
                return "";
            default:
                break;
        }

        String encrypt = "" ;
        // An encrypted field passes "&encrypt=1" as the third argument. For example, key PIC,
        // signed and encrypted, gives <%=assignValue.outputHaveImages("PIC" ,true,"&encrypt=1"
        // )%>.
        encrypt = formField.getEncryptflag()?"&encrypt=1":"";
        signFlag = formField.getSignflag();
        outHtml.append("<%=assignValue.outputHaveImages(").append("\"").append(key).append("\" ").append(",")
            .append(signFlag).append(",").append("\"").append(encrypt).append("\" ").append(")%>");
        return "";
    }

    /**
    * 获得文件允许用户上传的最大值
    * @return String
    */

    public String getConfigFileMaxSize(){
        ConfigurationInfo configInfo = ConfigurationInfoFactory.getConfigurationInfo();
        UploadFileInfo uploadFileInfo = configInfo.getUploadFileInfo();
        // Converts the configured maximum upload size to text; geImage passes it as the third
        // argument of the client-side ExtensionsCheck call.
        String maxsize = String.valueOf(uploadFileInfo.getAllowableMaxSize());
        return maxsize;
    }
}
