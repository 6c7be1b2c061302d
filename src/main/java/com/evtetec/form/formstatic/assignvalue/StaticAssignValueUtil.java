/*
 * Static helpers for a form page: they fill each field descriptor of a form's JSON with its stored
 * value and related record ids, read a user's qmtp setting with a caller-held cache, check a
 * record's level field against the user's level, render the form's buttons as HTML plus script,
 * and copy a parent record's attachments and opinions to a new record. assignJSonModuleValue
 * expects a row map whose keys are the lower-cased table name followed by the field suffix.
 * copyAttachFromParent builds one batch of inserts, runs it, then clones attachment files. If
 * either step fails it calls deleteExtendCopy to remove the new row, the extension opinion rows
 * and the new attachment ids. getQMTP stores its lookup in the passed map, so later calls with the
 * same map skip the query.
 */
package com.evtetec.form.formstatic.assignvalue;

import com.evtetec.db.Access;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.vo.Button;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.module.StorageAttachment;
import com.evtetec.permission.secretlevel.SecretLevelAction;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;
import com.evtetec.workflow.form.LangUtil;
import com.evtetec.workflow.form.opinion.OpinionInfo;
import com.evtetec.workflow.form.parse.Opinion;

import net.sf.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class StaticAssignValueUtil {
    /**
     * Each value in oldJsonObj is a JSON string describing one field. It is parsed, given
     * RDATAID/WORDID/MODULEVALUE as its input type needs, and written back as an object under the
     * same key. The same oldJsonObj is returned, mutated in place. The prefix of every key must be
     * present in mapFormRTable, or the lookup at the next lines throws a NullPointerException.
     */
    public static JSONObject assignJSonModuleValue
    (JSONObject oldJsonObj,HashMap map, LinkedHashMap<String, String> mapFormRTable,List tableRelations,List lstModuleValue,String dataid,String identifier,HttpServletRequest request){
        Iterator it = oldJsonObj.keys();
        while(it.hasNext()){
            String jsonKey = (String)it.next();
            String preFix = jsonKey.split("_")[0];
            // Example: key "t1_name" with "t1" mapped to "Users" gives "users" plus "name" =
            // "usersname", because the substring drops the prefix and its underscore.
            String strMapKey = mapFormRTable.get(preFix).toLowerCase()+jsonKey.substring(preFix.toLowerCase().length()+1);
            String strMainKeyValue = oldJsonObj.getString(jsonKey);
            // String.valueOf turns a missing map entry into the text "null", which is why that
            // text is treated as empty below.
            String value = String.valueOf(map.get(strMapKey.toLowerCase()));
            //处理数据库中空指针 是<null>情况
            if (!StringUtil.hasValue(value) || value.equals("null")) {
                value = "";
            }

            // net.sf.json getString throws when a key is absent, so every descriptor must carry
            // the keys read here.
            JSONObject jsonMainKeyValue = JSONObject.fromObject(strMainKeyValue);
            String singFlag = jsonMainKeyValue.getString("SIGNFLAG");
            String encryptflag = jsonMainKeyValue.getString("ENCRYPTFLAG");
            jsonMainKeyValue.getString("DEFAULTVALUE");
            String inputType = jsonMainKeyValue.getString("INPUTTYPE");
            String bName = jsonMainKeyValue.getString("BNAME");
            String key = jsonMainKeyValue.getString("KEY");
            String tableid = jsonMainKeyValue.getString("TABLEID");
            String isMainTable = jsonMainKeyValue.getString("ISMAINTABLE");
            jsonMainKeyValue.getString("NODEFIELDAUTH");

            // INPUTTYPE must be an integer string, otherwise parseInt throws
            // NumberFormatException.
            int inPuttype = Integer.parseInt(inputType);
            switch (inPuttype) {
                case 8:
                case 11:
                case 12:
                case 18:
                    // For these types a main-table field points at the current record, and a
                    // sub-table field points at the related row resolved through tableRelations
                    // and lstModuleValue.
                    String attdataid = dataid;
                    if (!Boolean.valueOf(isMainTable)) {
                        attdataid = FormStaticOperSQL.getRelationDataID(tableid,tableRelations,lstModuleValue);
                    }
                    jsonMainKeyValue.put("RDATAID", attdataid);
                    break;
                case 15:
                    // Unlike the group above, a main-table field here gets an empty RDATAID rather
                    // than the current dataid.
                    String rdataid = "";
                    if (!Boolean.valueOf(isMainTable)) {
                        rdataid = FormStaticOperSQL.getRelationDataID(tableid,tableRelations,lstModuleValue);
                    }
                    jsonMainKeyValue.put("RDATAID", rdataid);
                    break;
                case 23:
                    String worddataid = "";
                    if (!Boolean.valueOf(isMainTable)) {
                        worddataid = FormStaticOperSQL.getRelationDataID(tableid,tableRelations,lstModuleValue);
                    }
                    jsonMainKeyValue.put("RDATAID", worddataid);
                    // The attachment is looked up by related data id and by the part of KEY after
                    // its first underscore, so KEY "t1_doc" searches for "doc".
                    String wordid = FormStaticSQL.getInstance().getWordAttachID(worddataid, key.substring(key.indexOf("_") + 1),identifier);
                    if (wordid == null || wordid.length() == 0)
                        wordid = Access.getUUID();

                    jsonMainKeyValue.put("WORDID", wordid);
                    break;
                case 35:
                    // 包含视图始终使用当前数据ID
                    String includeViewDataid = dataid;
                    jsonMainKeyValue.put("RDATAID", includeViewDataid);
                    break;
                default:
                    break;
            }
            // The check runs only when SIGNFLAG is "true" and the value is non-empty. checkSign
            // receives the row id read from the map under BNAME + "id" lower-cased; BNAME "Users"
            // reads "usersid". On a mismatch the shown value becomes a red localized notice
            // instead of the data.
            boolean signOk = true;
            if (StringUtil.hasValue(singFlag) && Boolean.valueOf(singFlag)) {
                if (StringUtil.hasValue(value)) {
                    // 验证电子签章
                    signOk = FormStaticFun.checkSign(String.valueOf(map.get((bName + "id").toLowerCase())),key, value);
                    // 对签字后的数据进行提示
                    if (!signOk)
                        value = "<font color=red >" + LangUtil
                                .getOutPutLanguageInfo("com.evtetec.workflow.form.html.FormTableHTML.dataModified",
                                        request) + "</font>";
                }
            }

            // 对加密进行处理
            if (StringUtil.hasValue(encryptflag) && Boolean.valueOf(encryptflag)) {
                // Only a non-empty value is decrypted.
                if (StringUtil.hasValue(value))
                    value = FormStaticFun.getUnEncrypt(value);
            }
            // MODULEVALUE is written only for a non-empty value, so an empty field leaves the
            // descriptor's existing MODULEVALUE, if any, untouched.
            if (StringUtil.hasValue(value)) {
                // Values of input type 1 are passed through FormStaticFun.encode before being
                // stored.
                if (inPuttype == 1)
                    value = FormStaticFun.encode(value);
                jsonMainKeyValue.put("MODULEVALUE", value);
            }
            oldJsonObj.put(jsonKey,jsonMainKeyValue);
        }
        return oldJsonObj;
    }

    /**
     * A null "QMTP" entry means the setting has not been looked up yet. A missing setting is
     * stored as "", so it is queried at most once per map.
     */
    public static String getQMTP(LinkedHashMap defaultMap,String userid,String dbIdentifier){
        String qmtpID = (String) defaultMap.get("QMTP");
        if (qmtpID == null) {
            qmtpID = getQmtp(userid,dbIdentifier);
            if (qmtpID == null || qmtpID.length() == 0)
                qmtpID = "";
            defaultMap.put("QMTP", qmtpID);
        }
        return qmtpID;
    }

    /**
     * Returns the first column of the first matching row, or "" when there is no row. A null
     * column comes back as null, which getQMTP turns into "".
     */
    public static String getQmtp(String userid,String dbIdentifier){
        String qmtp = "";
        String sql = "select qmtp from TS_HORIZON_Personal_config where userid = ?";
        List lstConditions = new ArrayList(1);
        lstConditions.add(userid);
        List list = Access.getMultiList(sql, lstConditions, dbIdentifier);
        if (list != null && list.size() > 0)
            qmtp = (String) (((List) list.get(0)).get(0));

        return qmtp;
    }

    /**
     * Returns false only when the record's level value exceeds the user's level. A user with no
     * level row, or a null level, is treated as level "0". Record data is read from dataIdentifier
     * when set, else from identifier. Level values must parse as integers.
     */
    public static boolean validateFormDataAuth(String userId,String identifier,String dataIdentifier,List lstFormFields,String tablename,String dataid,String formid) {
        // 通过用户查询安全级别情况
        boolean hasDataAuth = true;
        String secretLevelSql = "select SECRETLEVEL from TP_USER_SECRETLEVEL where USERID = ?";
        List secretLevelPara = new ArrayList(1);
        secretLevelPara.add(userId);
        List secretLevelList = Access.getSingleList(secretLevelSql, secretLevelPara, identifier);
        String userSecretLevel = null;
        if (null != secretLevelList && 0 != secretLevelList.size()) {
            userSecretLevel = (String) secretLevelList.get(0);
        }
        if (null == userSecretLevel) {
            userSecretLevel = "0";
        }
        // 获取数据库连接，到数据库查询字段的值，比较是否有权限查看表单数据
        String tmpDb = identifier;
        if (StringUtil.hasValue(dataIdentifier)) {
            tmpDb = dataIdentifier;
        }
        // No field of input type 36 leaves the result true.
        Iterator it = lstFormFields.iterator();
        while (it.hasNext()) {
            FormField formField = (FormField) it.next();
            int inPuttype = Integer.parseInt(formField.getInputtype());
            String fieldname = null;
            String mysql = null;
            // 只检查第一个密级字段
            if (inPuttype == 36) {
                fieldname = formField.getFieldname();
                // Field and table names are concatenated into the SQL; only the record id is bound
                // as a parameter.
                mysql = "select " + fieldname + " from " + tablename + " where id = ?";
                List dataPara = new ArrayList(1);
                dataPara.add(dataid);
                List list = Access.getSingleList(mysql, dataPara, tmpDb);
                // A null or empty level value on the record allows access.
                if (list != null && list.size() > 0 && list.get(0) != null && !"".equals(list.get(0).toString())) {
                    // Example: record level "3" and user level "2" gives 3 > 2, so access is
                    // denied and the denial is logged under the user, form and record.
                    if (Integer.parseInt(list.get(0).toString()) > Integer.parseInt(userSecretLevel)) {
                        hasDataAuth = false;
                        //写无权限检测日志
                        SecretLevelAction.checkUserSecretLevelLog(identifier, userId, formid, dataid);
                    }
                }
                // The loop ends after the first type-36 field whatever its result.
                break;
            }
        }
        return hasDataAuth;
    }

    /**
     * The main form id and any sub-form ids are joined with commas, for example "main,sub1,sub2".
     * That string selects the buttons and also scopes the translated button names. When
     * needCheckAuth is set, buttons whose id is absent from the request's authorized list are
     * skipped.
     */
    public static String getFormButtons(boolean needCheckAuth,List subformids,HttpServletRequest request,String mainformid,String identifier) {
        StringBuffer outHtml = new StringBuffer();
        StringBuffer sb = new StringBuffer();
        sb.append(mainformid);
        if (subformids != null && subformids.size() > 0) {
            int n = subformids.size();
            for (int i = 0; i < n; i++) {
                sb.append(",").append(subformids.get(i));
            }
        }
        String formid = sb.toString();

        FormStaticOperSQL sql = FormStaticOperSQL.getInstance();
        List result = sql.getFormButton(formid, identifier);
        List lstAuthButton = ResValidateUtil.getAuthFormButtonList(request);
        StringBuffer script = new StringBuffer();
        //遍历按钮，需检查权限时跳过无权限的按钮，开始拼接Html
        for (int i = 0; i < result.size(); i++) {
            Button button = (Button) result.get(i);
            if (needCheckAuth && !lstAuthButton.contains(button.getId()))
                continue;
            String style = button.getButtonHtml();
            if (style == null) {
                style = "";
            }
            String buttonName = button.getButtonName();
            String butName = LangUtil.getOutPutLanguageInfo(formid, buttonName, buttonName, request);

            // The onclick handler disables the button, runs its function, then re-enables it. The
            // button's own style HTML is inserted into the tag as is.
            outHtml.append("&nbsp;<button type=\"button\" id=\"")
                    .append(button.getId())
                    .append("\"")
                    .append(" attribute_btn onclick=\"this." + "disabled" + "=true;")
                    .append(button.getFunc())
                    .append(";this.")
                    .append("disabled")
                    .append("=false;\"")
                    .append(" class=\"")
                    .append("btn80")
                    .append("\" " + style + ">")
                    .append(butName)
                    .append("</button>");
            // Button scripts are concatenated in button order and emitted once after all buttons.
            script.append(button.getScript());
        }
        // The script wrapper is added only when some button contributed script text.
        if (script.length() > 0) {
            script.insert(0, "<script>");
            script.append("</script>");
        }
        outHtml.append(script);
        return outHtml.toString();
    }

    /**
     * Copies the parent's stored attachments and opinions to the record dataid, then inserts a row
     * holding only dataid into tablename. Returns false when there is nothing to copy, when the
     * database identifier fails validation, or when either write fails; the failures first roll
     * back through deleteExtendCopy. Example: a parent with two attachments and one opinion
     * holding both an attachment and a picture yields four new ids.
     */
    public static boolean copyAttachFromParent(String dataIdentifier,String parentid,String identifier,String dataid,String tablename,HttpServletRequest request) {
        List newAttachmentIds = new ArrayList();
        boolean isHaveAtt = false;
        Map oldMap = new LinkedHashMap();
        Map newMap = new LinkedHashMap();

        LinkedHashMap saveMap = new LinkedHashMap();
        // 附件的拷贝,
        String attachementDb = "";
        if (StringUtil.hasValue(dataIdentifier)) {
            attachementDb = dataIdentifier;
        }
        // 1.拷贝附件
        Map tmpMap = null;
        if (StringUtil.hasValue(attachementDb)) {
            tmpMap = AttachmentUtil.getStorageAttachments(parentid, attachementDb);
        } else {
            tmpMap = AttachmentUtil.getStorageAttachments(parentid,identifier);
        }
        if (null == tmpMap || tmpMap.isEmpty() == true) {
            // 表单的子表没有附件，不进行拷贝
        } else {
            List oldids = new ArrayList();
            List newids = new ArrayList();

            Iterator it = tmpMap.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                List fileList = (List) tmpMap.get(key);
                int n = fileList.size();
                // Old and new ids are appended in the same order, so position i of each list pairs
                // one source file with its copy.
                for (int i = 0; i < n; i++) {
                    StorageAttachment file = (StorageAttachment) fileList.get(i);
                    oldids.add(file.getId());

                    String newID = Access.getUUID();
                    newids.add(newID);

                    newAttachmentIds.add(newID);
                }
            }
            // The map is emptied once its ids have been collected.
            tmpMap.clear();
            isHaveAtt = true;
            // All attachment pairs are filed under one entry, parentid to dataid.
            oldMap.put(parentid, oldids);
            newMap.put(dataid, newids);
        }

        //2.派单意见附件的拷贝
        String dbOpinion = identifier;
        if (StringUtil.hasValue(attachementDb)) {
            dbOpinion = attachementDb;
        }
        List allOpinions = Opinion.getAllOpinionInfos(parentid,identifier);
        if (null == allOpinions || 0 == allOpinions.size()) {
            //该表单下没有相应的陈旧意见和传阅意见,不需要拷贝
        } else {
            int n = allOpinions.size();
            for (int i = 0; i < n; i++) {
                OpinionInfo opinionInfo = (OpinionInfo) allOpinions.get(i);
                List oldids = new ArrayList();
                List newids = new ArrayList();

                // 附件及手写痕迹图片
                if (opinionInfo.getAttachmentId() !=null && opinionInfo.getAttachmentId().length()!=0) {

                    oldids.add(opinionInfo.getAttachmentId());

                    String newID = Access.getUUID();
                    newids.add(newID);

                    newAttachmentIds.add(newID);

                    opinionInfo.setAttachmentId(newID);
                }
                if (opinionInfo.getOpinionPictureId() !=null && opinionInfo.getOpinionPictureId().length()!=0) {

                    oldids.add(opinionInfo.getOpinionPictureId());

                    String newID = Access.getUUID();
                    newids.add(newID);

                    newAttachmentIds.add(newID);
                    opinionInfo.setOpinionPictureId(newID);
                }

                String newOpinionID = Access.getUUID();
                // An opinion's id pair is recorded only when it has files, keyed by the old
                // opinion id and the new opinion id.
                if (oldids.size() > 0) {
                    oldMap.put(opinionInfo.getId(), oldids);
                    newMap.put(newOpinionID,newids);
                    isHaveAtt = true;
                }

                opinionInfo.setId(newOpinionID);

                // 将数据ID赋值为新生成的数据ID
                opinionInfo.setDataId(dataid);
                opinionInfo.setStatus("1");
                opinionInfo.getSQL(saveMap,dbOpinion);
            }
            allOpinions.clear();
        }

        // 没有意见也没有附件时不拷贝
        if (saveMap.isEmpty() && !isHaveAtt) {
            return false;
        }
        //表单主表只存数据ID
        List insertPara = new ArrayList(1);
        insertPara.add(dataid);
        // This insert is added after all opinion statements in saveMap.
        saveMap.put("INSERT INTO " + tablename + "(ID) Values(?)", insertPara);

        boolean isRightIdentifier = FormStaticFun.validateIdentifier(dbOpinion);

        if (isRightIdentifier) {
            // A failed batch passes false, so the cleanup deletes rows but no attachment files.
            if (!Access.executeMultiUpdate(saveMap, dbOpinion)){
                //复制失败后，删除不完整的数据记录和附件记录，防止数据不完整
                deleteExtendCopy(false, newAttachmentIds, tablename, dataid, request,identifier,dataIdentifier);
                return false;
            }

            // Files are cloned only after the batch succeeded. A failed clone passes true, so the
            // new attachment ids are deleted along with the rows.
            if (isHaveAtt && !AttachmentUtil.cloneAttachments(oldMap, newMap, false,dbOpinion)){
                //复制失败后，删除不完整的数据记录和附件记录，防止数据不完整
                deleteExtendCopy(true, newAttachmentIds, tablename, dataid, request,identifier,dataIdentifier);
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Removes what copyAttachFromParent wrote for dataid. Rows in TZ_OA_Opinion_Extend are deleted
     * only when dataIdentifier is empty. Cleanup targets dataIdentifier when set, else identifier.
     * Each result is only logged; a failed delete is neither thrown nor returned.
     */
    private static void deleteExtendCopy(boolean isHaveAtt,List newAttachmentIds,String tablename,String dataid,HttpServletRequest request,String identifier,String dataIdentifier){
        LinkedHashMap saveMap = new LinkedHashMap();

        FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.dataCopyFailed", request));
        //开始执行数据删除操作
        List deletePara = new ArrayList(1);
        deletePara.add(dataid);
        saveMap.put("delete from " + tablename + " where id=?", deletePara);

        String attachementDb = identifier;
        if(StringUtil.hasValue(dataIdentifier)){
            attachementDb=dataIdentifier;
        }else{
            List opinionPara = new ArrayList(1);
            opinionPara.add(dataid);
            saveMap.put("delete from TZ_OA_Opinion_Extend where data_id=?",opinionPara);
        }
        //删除数据记录及新复制的附件
        boolean isRightIdentifier = FormStaticFun.validateIdentifier(attachementDb);
        // Both branches run the same delete steps whether or not the identifier passes validation.
        if(isRightIdentifier){
            if (Access.executeMultiUpdate(saveMap, attachementDb))
                FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.datacopyDeleteOK", request));

            if (isHaveAtt) {
                // New attachment ids are removed only when the caller reports that cloning took
                // place.
                if (AttachmentUtil.deleteAttachment((String[])newAttachmentIds.toArray(new String[newAttachmentIds.size()]),attachementDb))
                    FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.fileCopyDeleteOK", request));
            }
        }else{
            if (Access.executeMultiUpdate(saveMap, attachementDb))
                FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.datacopyDeleteOK", request));

            if (isHaveAtt) {
                if (AttachmentUtil.deleteAttachment((String[])newAttachmentIds.toArray(new String[newAttachmentIds.size()]),attachementDb))
                    FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.fileCopyDeleteOK", request));
            }
        }
    }
}
