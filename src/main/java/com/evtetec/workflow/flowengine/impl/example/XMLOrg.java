/*
 * Implements XMLOrgInterface as a pass-through with no organisation lookup: most methods return
 * their first id argument unchanged and ignore identifier and parameterMap. The exceptions are
 * getAgentUser, which appends "~"; searchNameByID, which returns null; and getLeaderSEC and
 * getOtherUser, which return an empty string. The three-argument getUserInfoByID goes through the
 * four-argument overload, so it also returns the id it was given.
 */
package com.evtetec.workflow.flowengine.impl.example;

import com.evtetec.workflow.flowengine.impl.XMLOrgInterface;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * <p>Title: 用于回去公司信息</p>
 */

public class XMLOrg implements XMLOrgInterface {

    public XMLOrg() {
    }

    public String getUserAllIds(String userID, String identifier,
                                HashMap parameterMap) {
        return userID;
    }

    public String getUserFromOrg(String todoUserid, String identifier,
                                 HashMap parameterMap) {
        return todoUserid;
    }

    public String getAllUserFromDept(String deptID, String type,
                                     String identifier, HashMap parameterMap) {
        return deptID;
    }

    public String getAllUserFromGroup(String groupID, String identifier,
                                      HashMap parameterMap) {
        return groupID;
    }

    public String getAllUserFromRole(String roleID, String identifier,
                                     HashMap parameterMap) {
        return roleID;
    }

    public String getRelationUser(String userid, String creator, String done,
                                  String[] relation, int[] type, int[] base,
                                  String identifier, HashMap parameterMap) {
        return userid;
    }

    public String getAllUserFromPosition(String position, String identifier,
                                         HashMap parameterMap) {
        return position;
    }

    public String getAgentUser(String userid, String flowid, String workid,
                               String usertype, boolean issave, String
                               identifier, HashMap parameterMap) {
        // The marker is appended to the id as given, so "u1" yields "u1~" and a null userid yields
        // "null~".
        return userid + "~";
    }


    public String getUserInfoByID(String userID, String backSplit,
                                  String identifier, HashMap parameterMap) {
        return userID;
    }

    public LinkedHashMap searchNameByID(String userID, String identifier,
                                        HashMap parameterMap) {
        // Callers get null rather than an empty map, so they must check for null before iterating.
        return null;
    }

    public String getUserInfoByID(String userid, String identifier,
                                  HashMap parameterMap) {
        // Passes "|" as the backSplit separator, but the four-argument overload ignores it, so the
        // result is just userid.
        return getUserInfoByID(userid, "|", identifier, parameterMap);
    }


    /**
     * 取得用户所在组织的领导（会签时，可只取组织的领导）
     */

    public String getLeaderSEC(String userids, LinkedHashMap paraMap,
                               String identifier, HashMap parameterMap) {
        // Returns an empty string rather than null, so callers can treat it as a string without a
        // null check.
        return "";
    }

    public String getOtherUser(String identifier, HashMap parameterMap) {
        return "";
    }
}
