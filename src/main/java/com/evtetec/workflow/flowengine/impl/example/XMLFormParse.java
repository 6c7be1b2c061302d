/*
 * Moves JSP-form field data between a form's own table and the engine's XML and SQL batches.
 * getFormXMLInfo reads the row whose id equals the form's DataID and writes its columns into an
 * InfoRegion block. saveJspData goes the other way, turning posted values keyed "<formid>_<FIELD>"
 * into an insert when needed plus an update for each form. Statements are not run here: putSQL
 * queues them in the caller's saveMap, keyed by SQL text, and merges repeated SQL into batches.
 */
package com.evtetec.workflow.flowengine.impl.example;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.flowengine.impl.XMLFormInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.xmldb.XMLForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写XMLForm的数据输入扩展类
 */
public class XMLFormParse implements XMLFormInterface {
    /**
     * 获取xml定义信息XMLForm
     *
     * @param sb SB
     * @param xForm xForm
     * @param inHashMap 数据
     */
    public void getFormXMLInfo(final StringBuffer sb, final XMLForm xForm, final LinkedHashMap inHashMap) {
        String formtype = xForm.getFormtype();
        String dataid = xForm.getDataID();
        // The data source for the row lookup below comes from the "dataIndetifier" entry of
        // inHashMap.
        String dataIdentifier = (String) inHashMap.get("dataIndetifier");
        /**
         * JSP表单单独数据表数据
         */
        if (formtype.equalsIgnoreCase("JSP")) {
            sb.append("<InfoRegion>");
            sb.append("<FormId>").append(xForm.getID()).append("</FormId>");
            sb.append("<FormName>").append(xForm.getName()).append("</FormName>");
            sb.append("<DataId>").append(xForm.getDataID()).append("</DataId>");
            sb.append("<TableName>").append(xForm.getTableID()).append("</TableName>");
            sb.append("<PagePath>").append(xForm.getFormdata()).append("</PagePath>");
            sb.append("<EditField>").append(xForm.getEditFields()).append("</EditField>");
            sb.append("<CheckField>").append(xForm.getMustInputFields()).append("</CheckField>");
            sb.append("<ReadField>").append(xForm.getReadFields()).append("</ReadField>");
            sb.append("<HideField>").append(xForm.getHideFields()).append("</HideField>");
            sb.append("<OtherParameter>").append(xForm.getOtherFields()).append("</OtherParameter>");
            sb.append("<FieldItems>");
            // Without a DataID the block is still written, with an empty FieldItems element.
            if (dataid != null && dataid.length() != 0) {
                //如果存在DataID，返回单独表单数据字段
                String tablename = xForm.getTableID();
                String sql = "select * from " + tablename + " where id=?";
                ArrayList lst = new ArrayList(1);
                lst.add(dataid);
                Map map = StaticFun.getXMLAccess().getSingleMap(sql, lst, dataIdentifier);
                Iterator it = map.keySet().iterator();
                while (it.hasNext()) {
                    String fieldName = (String) it.next();
                    // Values are cast to String, so the row map must hold String values. A null
                    // column becomes an empty Value element, and keys are upper-cased before
                    // encoding.
                    String value = (String) map.get(fieldName);
                    sb.append("<FieldItem>");
                    sb.append("<Key>").append(StringUtil.encode(fieldName.toUpperCase())).append("</Key>");
                    sb.append("<Value>").append(
                            (value == null) ? "" : StringUtil.encode(value)).append("</Value> ");
                    sb.append("</FieldItem>");
                }
            }
            sb.append("</FieldItems>");
            sb.append("</InfoRegion>");
        }
    }

    /**
     * Jsp页面数据保存到表单单独数据
     *
     * @param saveMap HashMap
     * @param hashMap HashMap
     * @param isSaveAttach boolean
     * @param identifier Identifier
     * @return boolean
     */
    public boolean saveJspData(final LinkedHashMap saveMap, final LinkedHashMap hashMap, final boolean isSaveAttach,
                               final String identifier) {
        // split drops trailing empty strings and the length check below skips inner ones, so
        // "F1;;F2" handles only F1 and F2.
        String formids = StaticFun.getValueFromHashMap(hashMap, "FORMID") + ";";
        String[] formID = formids.split(";");
        for (int k = 0, n = formID.length; k < n; k++) {
            if (formID[k].length() != 0) {
                String formType = StaticFun.getValueFromHashMapByName(hashMap,
                        formID[k] + "_FormType");
                if (formType.equalsIgnoreCase("JSP")) {
                    formids = formids.replace( (formID[k] + ";"), "");
                    String tablename = StaticFun.getValueFromHashMapByName(hashMap,
                            formID[k] + "_TABLENAME");
                    // With no field map for the table, the form is skipped and nothing is queued.
                    Map allfield = StaticFun.getXMLAccess().getTableField(tablename, identifier);
                    if (allfield != null) {
                        String dataid = StaticFun.getValueFromHashMapByName(hashMap,
                                formID[k] + "_ID");
                        StringBuffer sql = new StringBuffer();
                        String tmpValue;
                        ArrayList lst = new ArrayList();
                        Iterator it = allfield.keySet().iterator();
                        String fieldName;
                        while (it.hasNext()) {
                            fieldName = (String) it.next();
                            // The id column is never set by the update; it only serves as the key
                            // in the WHERE clause.
                            if (fieldName.equalsIgnoreCase("id")) {
                                continue;
                            }
                            String key = formID[k] + "_" +
                                         fieldName.toUpperCase();
                            tmpValue = StaticFun.
                                       getObjFromHashMapByName(hashMap, key);
                            // Only fields present in hashMap are written, and a blank or
                            // whitespace-only value is stored as null. Example: F1_NAME="a" and
                            // F1_MEMO=" " give ",NAME=?,MEMO=?" with parameters ["a", null].
                            if (tmpValue != null) {
                                sql.append(",").append(fieldName).append("=?");
                                if (tmpValue.trim().length() == 0) {
                                    tmpValue = null;
                                }
                                lst.add(tmpValue);
                            }
                        }
                        // Nothing is queued when no field matched, so a form with no posted values
                        // touches no table.
                        if (sql.length() > 0) {
                            ArrayList countPara = new ArrayList(1);
                            countPara.add(dataid);
                            int count = StaticFun.getXMLAccess().getRsCount(
                                    "select id from " + tablename +
                                    " where id=?", countPara, identifier);
                            //判断ID是否存在，不存在则新建记录
                            if (count == 0 || StaticFun.getValueFromHashMapByName(hashMap, "IsNewDoc_" + dataid).equals("1")) {
                                ArrayList insertPara = new ArrayList(1);
                                insertPara.add(dataid);
                                putSQL(saveMap, "insert into " + tablename + " (id) values (?)", insertPara);
                            }
                            // Dropping the leading comma and wrapping the text gives, for the
                            // example above, "update T set NAME=?,MEMO=? where id=?" with ["a",
                            // null, dataid].
                            sql.deleteCharAt(0);
                            sql.insert(0, "update " + tablename + " set ").
                                    append(" where id=?");
                            lst.add(dataid);
                            putSQL(saveMap, sql.toString(), lst);
                        }
                    }
                } else if (formType.equalsIgnoreCase("HTML")) {
                    formids = formids.replace(formID[k] + ";", "");
                }
            }
        }
        // true is returned whatever was queued.
        return true;
    }

    /** A second record under the same SQL text joins the first as a batch; equal parameters are kept once. */
    private static void putSQL(LinkedHashMap saveMap, String sql, List params) {
        // A saveMap value is either one parameter list or, once a second distinct record arrives,
        // a list of parameter lists. Example: queuing the insert for id A and then for id B turns
        // ["A"] into [["A"],["B"]], while queuing ["A"] again leaves it as it was.
        List old = (List) saveMap.get(sql);
        if (old != null && !old.equals(params)) {
            // A List as the first element marks an existing batch; otherwise the single list is
            // wrapped to become the batch's first row.
            List rows = old.get(0) instanceof List ? old : new ArrayList(Arrays.asList(old));
            if (!rows.contains(params)) {
                rows.add(params);
            }
            params = rows;
        }
        saveMap.put(sql, params);
    }
}
