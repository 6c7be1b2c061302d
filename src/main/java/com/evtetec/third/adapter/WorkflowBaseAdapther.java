/*
 * Delegates each organization and user lookup to the builder from
 * OrgDataBuilderHolder.getBuilder(), which is fetched again on every call; the class keeps no
 * fields of its own. The protected helpers reject a null id with Preconditions before delegating,
 * while most public finders pass their arguments straight through. subPrefix turns decorated ids
 * such as "[U_12]" into the bare key the builder is queried with, and getDeptId and getParentId
 * chain a user or dept lookup to reach a related id. Subclasses such as OrganizationAdapter use
 * these methods as their only path to org data.
 */
package com.evtetec.third.adapter;

import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.third.OrgConstant;
import com.evtetec.third.build.OrgDataBuilderHolder;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;

import java.util.List;

public class WorkflowBaseAdapther implements OrgConstant {

    /**
     * The prefix and brackets are stripped before lookup, so "[U_12]" resolves user "12".
     */
    protected String getDeptId(String userId) {
        Preconditions.checkNotNull(userId, "[Adapter] 请求的参数 userId 为 null ");
        String id = subPrefix(userId);
        User user = OrgDataBuilderHolder.getBuilder().getUserById(id);
        // If the builder returns null for the id, this line throws NullPointerException instead of
        // returning null.
        return user.getFirstDept();
    }

    protected String getParentId(String deptId) {
        Preconditions.checkNotNull(deptId, "请求的参数 deptId 为 null ");
        // Only type "D" is queried, so the parent comes from the dept tree; an id with no matching
        // dept yields null rather than an exception.
        OrgData orgdata = OrgDataBuilderHolder.getBuilder().getOrgDataById("D", deptId);
        String parentId = null;
        if (orgdata != null)
            parentId = orgdata.getParentId();
        return parentId;
    }

    public List<User> findUserByOrgId(String type, String orgId) {
        return OrgDataBuilderHolder.getBuilder().findUserByOrgId(type, orgId);
    }

    public OrgData getOrgDataById(String type, String orgId) {
        return OrgDataBuilderHolder.getBuilder().getOrgDataById(type, orgId);
    }

    public List<OrgData> findParentToRoot(String type, String orgId) {
        return OrgDataBuilderHolder.getBuilder().findParentToRoot(type, orgId);
    }

    public List<User> findAllUser() {
        return OrgDataBuilderHolder.getBuilder().findAllUser();
    }

    /**
     * OrganizationAdapter passes its allNodes flag here as isAllChild; with false only direct
     * children are listed.
     */
    public List<OrgData> findChildrenData(String type, String orgId, boolean isAllChild) {
        return OrgDataBuilderHolder.getBuilder().findChildrenData(type, orgId, isAllChild);
    }

    /**
     * Lists direct children only (isAllChild false).
     */
    public List<OrgData> findChildrenData(String type, String orgId) {
        return OrgDataBuilderHolder.getBuilder().findChildrenData(type, orgId, false);
    }

    public OrgData getRootNode(String type) {
        return OrgDataBuilderHolder.getBuilder().getRootNode(type);
    }

    /**
     * Callers such as getUserByIDs and getName treat a null result as an unknown user and skip it.
     */
    protected User getUserById(String userId) {
        Preconditions.checkNotNull(userId, "请求的参数 userId 为 null ");
        return OrgDataBuilderHolder.getBuilder().getUserById(userId);
    }

    protected User getUserByLoginName(String loginName) {
        Preconditions.checkNotNull(loginName, "请求的参数 loginName 为 null ");
        User user = OrgDataBuilderHolder.getBuilder().getUserByLoginName(loginName);
        return user;
    }

    protected List<User> getUserLikeParam(String param) {
        Preconditions.checkNotNull(param, "请求的参数 parm 为 null ");
        // A non-empty orgData.searchMax must be an integer or Integer.valueOf throws
        // NumberFormatException. When it is unset, the builder's unbounded search is used.
        String searchMax = HorizonPorps.getConfig("orgData.searchMax");
        List<User> users = null;
        if (StringUtil.hasValue(searchMax)) {
            Integer userNum = Integer.valueOf(searchMax);
            users = OrgDataBuilderHolder.getBuilder().getUserLikeParam(param, userNum.intValue());
        } else {
            users = OrgDataBuilderHolder.getBuilder().getUserLikeParam(param);
        }
        return users;
    }

    protected List<OrgData> getOrgForUserByUserId(String userId) {
        Preconditions.checkNotNull(userId, "请求的参数 userId 为 null ");
        return OrgDataBuilderHolder.getBuilder().getOrgForUserByUserId(userId);
    }

    /**
     * The type is one of the org codes the subclass passes, such as "G", "P" or "R", and is handed
     * to the builder unchanged.
     */
    protected List<OrgData> getOrgForUserByUserId(String type, String userId) {
        Preconditions.checkNotNull(userId, "请求的参数 userId 为 null ");
        return OrgDataBuilderHolder.getBuilder().getOrgForUserByUserId(type, userId);
    }

    @Deprecated
    protected TreeModel<OrgData> getOrgTree(String type) {
        return OrgDataBuilderHolder.getBuilder().getOrgTree(type);
    }

    @Deprecated
    protected TreeModel<OrgData> getDetpTree() {
        return getOrgTree("D");
    }

    /**
     * Makes the same builder call as findUserByOrgId, so both names return the same list for the
     * same arguments.
     */
    public List<User> getUserByOrgId(String type, String orgId) {
        return OrgDataBuilderHolder.getBuilder().findUserByOrgId(type, orgId);
    }

    // Strips brackets and ';', keeps the first '~' part and drops the type prefix before '_'
    protected String subPrefix(String id) {
        // An id that fails hasValue, including null, is returned exactly as given.
        if (StringUtil.hasValue(id)) {
            id = id.replaceAll("\\]", "");
            id = id.replaceAll("\\[", "");
            id = id.replaceAll(";", "");
            // For example "[U_12~U_13];" becomes "U_12~U_13", then "U_12", then "12". Only the
            // first '~' part survives.
            List<String> list = Splitter.on("~").omitEmptyStrings().splitToList(id);
            // If stripping leaves nothing, or only '~' characters, the list is empty and get(0)
            // throws IndexOutOfBoundsException.
            id = list.get(0);
            // Only the first '_' is cut, so "D_a_b" gives "a_b".
            int idx = id.indexOf('_');
            if (idx > -1)
                id = id.substring(idx + 1);
        }
        return id;
    }
}
