package com.evtetec.form.formstatic.parse;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;

/**
 * <p>Title: 字典解析类</p>
 */

public class DictParse {
  /**
   * One shared instance, created on the first call to getInstance and reused after that.
   */
  private static DictParse singleClass = null ;

  private DictParse() {
  }

  /**
   * 获取当前类对象
   * @return
   */
  public static DictParse getInstance(){
    if(singleClass ==null){
      singleClass = new DictParse();
    }
    return singleClass;
  }

  /**
   * 只获取字典ID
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
  public String getDictID(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,String classNme,String tabindex) {
    // Each public method only picks the defaultType code; the codes are listed on getDictHTML.
    return getDictHTML(0,outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
  }

  /**
   * 获取字典对应用的中文值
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
  public String getDictValue(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,String classNme,String tabindex) {
    return getDictHTML(2,outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
  }

  /**
   * 获取字典ID 和 字典值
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
  public String getDictName(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,String classNme,String tabindex) {
    return getDictHTML(1,outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
  }


  /**
   * 关联字典的提取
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
  public String getRelationDictID(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,String classNme,String tabindex) {
    // Relation variants use codes 3 to 5, mirroring 0 to 2 for plain dictionaries.
    return getDictHTML(3,outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
  }

  /**
   * 获取字典对应用的中文值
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
  public String getRelationDictValue(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,String classNme,String tabindex) {
    // The value variant is 5 and the ID-and-value variant is 4, the same order as 2 and 1 in
    // getDictValue and getDictName.
    return getDictHTML(5,outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
  }

  /**
   * 获取字典ID 和 字典值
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
  public String getRelationDictName(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,String classNme,String tabindex) {
    return getDictHTML(4,outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
  }



  /**
 * 获取 字典的值
 * @param defaultType int 默认显示的内容 0:为获取ID;1:为获取ID和值;2:为获取值;3:关联字典，默认显示ID;4:关联字典，默认显示ID和值;
 * 5:关联字典，默认显示值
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
private String getDictHTML(int defaultType,StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,String classNme,String tabindex){
     // The output is the same for every mode. Only key, defaultType and tabindex reach the
     // generated call, and the dictionary is resolved when the page runs.
     outHtml.append("<%=assignValue.outPutDictHtml(");
     outHtml.append("\"").append(key).append("\" ");
     outHtml.append(",").append(defaultType);
     // tabindex is written as a quoted string, while defaultType is written as a bare integer.
     outHtml.append(",").append("\"").append(tabindex).append("\" ");
     outHtml.append(")%>");
    return "";
}
}
