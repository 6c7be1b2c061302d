package com.evtetec.form.formstatic.parse;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;

/**
 * <p>Title: 日期和时间</p>
 */

public class DateTime {
  /**
   * One shared instance, created on the first call to getInstance and reused after that.
   */
  private static DateTime singleClass = null ;

  private DateTime() {
  }

  /**
   * 获取当前类对象
   * @return
   */
  public static DateTime getInstance(){
    if(singleClass ==null){
      singleClass = new DateTime();
    }
    return singleClass;
  }
  /**
   * 获取日期时间的数据值HTML
   * @param outHtml
   * @param formField
   * @param mode
   * @param formUtil
   * @param key
   * @param value
   * @param classNme
   * @param tabindex
   * @return
   */
  public String getDateTime(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,String classNme,String tabindex) {
    // Type "1" is passed to the page's calendar() for date and time; getDate passes "2".
    return getDateHtml(outHtml,formField,mode,formUtil,key,value,classNme,"1");
  }
  /**
   * 获取日期的数据值HTML
   * @param outHtml
   * @param formField
   * @param mode
   * @param formUtil
   * @param key
   * @param value
   * @param classNme
   * @param tabindex
   * @return
   */
  public String getDate(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,String classNme,String tabindex) {
    return getDateHtml(outHtml,formField,mode,formUtil,key,value,classNme,"2");
  }
  /**
   * 获取日期的数据值HTML
   * @param outHtml
   * @param formField
   * @param mode
   * @param formUtil
   * @param key
   * @param value
   * @param classNme
   * @param type
   * @return
   */
  private String getDateHtml(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,String classNme,String type) {
    switch (mode) {
      case 1 :
        outHtml.append("<INPUT type=\"text\" attrbiute_oper=\"edit_date\" ").append(classNme).append(" name=\"").append(key).append("\"");
        outHtml.append(" value=\"").append("\"");
        outHtml.append(" style=\"width:");
        if(StringUtil.hasValue(formField.getSelfWidth())){// 如果设置宽度
          // selfWidth must be a plain integer, or parseInt throws NumberFormatException. Example:
          // 200 gives "190px", or "185px" with a "btinput" class.
          int iDivWidth = Integer.parseInt(formField.getSelfWidth());
          String width=String.valueOf(iDivWidth-10)+"px";
          // "btinput" must appear after the first character of the class string to take the
          // narrower width.
          if (classNme.indexOf("btinput") > 0) {
            width=String.valueOf(iDivWidth-15)+"px";
          }
          outHtml.append(width);
        }else{// 没有设置宽度默认为97%
          outHtml.append("97%");
        }
        outHtml.append(" ;cursor:pointer\" title=\"").append("<%=").append("assignValue.getMultLanguageTipInfo(").append("\"").append("com.evtetec.workflow.form.parse.DateTime.clickChoose").append("\")%> ").append("\" ");
        // getOnclick and getOnchange must not return null, because length() is called on both.
        outHtml.append(" onclick=\"calendar(").append(type).append(",this);").append(formField.getOnclick().length() > 0 ? formField.getOnclick() : "").append("\" ");
        outHtml.append(formField.getOnchange().length() > 0 ? " onchange=\"" + formField.getOnchange() + "\" " : " ");
        outHtml.append(" readonly>");
        formUtil.addMustInputStyle(outHtml,classNme,key);
        break;
      // Mode 10 has no break: it writes read-only text and then the hidden input, so the field is
      // still submitted. Mode 100 writes only the hidden input.
      case 10 :
        formUtil.changReadonlySpanStyle(outHtml,value,key);
        // 只读显示后继续输出隐藏域
      case 100:
        outHtml.append("<input type=hidden attrbiute_oper=\"hidden_date\" name=\"").append(key).append("\"  value=\"").append("\">");
        break;
      default:
        break;
    }
    return "";
  }

}
