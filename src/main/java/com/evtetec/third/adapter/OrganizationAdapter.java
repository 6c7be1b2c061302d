/*
 * Adapts the lookups inherited from WorkflowBaseAdapther to the Organization interface. Most
 * methods split a ';'-separated id string (dropping empty segments), query users or org records by
 * a one-letter type code ("D", "G", "P", "R"), and join the results back into a delimited string.
 * User-id and org-id results are usually collected in a TreeSet, so they come out sorted and
 * without duplicates. Name and existence checks parse composite ids: '/' separates a user id from
 * an org id, '~' separates several user ids, and '_' separates a type prefix from an id. The
 * identifier argument is accepted by each interface method but never read.
 */
package com.evtetec.third.adapter;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.third.Organization;
import com.evtetec.third.RelationUsers;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;
import com.evtetec.third.relation.RelationFactory;
import com.evtetec.utils.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrganizationAdapter extends WorkflowBaseAdapther implements Organization {

    private static final String NOUSERID = "请求的参数 userId 为 null ";

    /**
     * Returns only the ids that pass orgIsExits, ';'-joined in input order. Duplicates are kept
     * and empty segments are dropped.
     */
    @Override
    public String removeNotExitsOrg(String orgs, String identifier) {
        Preconditions.checkNotNull(orgs, "请求的参数 orgs 为 null ");
        List<String> ids = Lists.newArrayList();
        List<String> orgIds = Splitter.on(";").omitEmptyStrings().splitToList(orgs);
        for (String orgId : orgIds) {
            // Each segment may be a single prefixed id or a "user/org" pair; orgIsExits decides
            // which and checks both parts of a pair.
            if (orgIsExits(orgId)) {
                ids.add(orgId);
            }
        }
        return Joiner.on(";").join(ids.iterator());
    }

    /**
     * Delegates with allNodes=false, so findChildrenData gets the default flag; deptId is checked
     * for null here and again in the overload.
     */
    @Override
    public String getAllUserFromDept(String deptId, boolean isHaveSubDept, String identifier) {
        Preconditions.checkNotNull(deptId, "请求的参数 deptId 为 null ");
        return getAllUserFromDept(deptId, isHaveSubDept, false, identifier);
    }

    @Override
    public String getAllUserFromDept(String deptId, boolean isHaveSubDept, boolean allNodes, String identifier) {
        Preconditions.checkNotNull(deptId, "请求的参数 deptid 为 null ");
        // A TreeSet collapses users found under several departments and sorts ids as strings, for
        // example "u2" and "u10" join as "u10;u2".
        Set<String> ids = Sets.newTreeSet();
        List<String> deptIds = Splitter.on(";").omitEmptyStrings().splitToList(deptId);
        for (String id : deptIds) {
            // Users of every record returned by findChildrenData (allNodes passed through) are
            // added; the set makes their order against the department's own users irrelevant.
            if (isHaveSubDept) {
                List<OrgData> subDeptData = super.findChildrenData("D", id, allNodes);
                for (OrgData subDept : subDeptData) {
                    List<User> users = super.getUserByOrgId("D", subDept.getId());
                    if (users != null && !users.isEmpty())
                        for (User user : users)
                            ids.add(user.getId());
                }
            }
            // The department's own users are added whether or not children were included; a null
            // or empty list adds nothing.
            List<User> users = super.getUserByOrgId("D", id);
            if (users != null && !users.isEmpty()) {
                for (User user : users)
                    ids.add(user.getId());
            }
        }
        // Input with no non-empty segments, or departments with no users, yields "" rather than
        // null.
        return Joiner.on(";").join(ids.iterator());
    }

    @Override
    public String getAllUserFromGroup(String groupId, String identifier) {
        Preconditions.checkNotNull(groupId, "请求的参数 groupid 为 null ");
        List<String> groupIds = Splitter.on(";").omitEmptyStrings().splitToList(groupId);
        Set<String> ids = Sets.newTreeSet();
        for (String id : groupIds) {
            // Same collection as the department case but with type "G" and no child traversal.
            List<User> users = super.getUserByOrgId("G", id);
            if (users != null && !users.isEmpty()) {
                for (User user : users)
                    ids.add(user.getId());
            }
        }
        return Joiner.on(";").join(ids.iterator());
    }

    @Override
    public String getAllUserFromPosition(String positionId, String identifier) {
        Preconditions.checkNotNull(positionId, "请求的参数 postionId 为 null ");
        List<String> positionIds = Splitter.on(";").omitEmptyStrings().splitToList(positionId);
        Set<String> ids = Sets.newTreeSet();
        for (String id : positionIds) {
            // Same collection with type "P"; the result is sorted and deduplicated.
            List<User> users = super.getUserByOrgId("P", id);
            if (users != null && !users.isEmpty()) {
                for (User user : users)
                    ids.add(user.getId());
            }
        }
        return Joiner.on(";").join(ids.iterator());
    }

    @Override
    public String getRelationUser(Map<String, Object> para, String identifier) {
        // para must hold "relation" (String[]) and "base" (int[]), with relations at least as long
        // as base, because both are indexed by i.
        String authorId = null;
        String[] relations = (String[])para.get("relation");
        int[] base = (int[])para.get("base");
        List<String> ids = Lists.newArrayList();
        int iLen = base.length;
        for (int i = 0; i < iLen; ++i) {
            // base 1 reads the i-th entry of the "done" String[], 2 reads "creator" and 3 reads
            // "userid". Any other value leaves authorId unchanged, so the previous iteration's id
            // is reused; on the first iteration it stays null and splitToList throws
            // NullPointerException.
            switch (base[i]) {
                case 1: {
                    authorId = ((String[])para.get("done"))[i];
                    break;
                }
                case 2: {
                    authorId = (String)para.get("creator");
                    break;
                }
                case 3: {
                    authorId = (String)para.get("userid");
                    break;
                }
            }
            // authorId may itself list several ids, for example "a;b" becomes the array {"a","b"}
            // passed to the relation.
            List<String> idList = Splitter.on(";").omitEmptyStrings().splitToList(authorId);
            String[] idArray = idList.toArray(new String[idList.size()]);
            // RelationFactory picks a RelationUsers for the i-th relation name. Results are
            // appended in order and duplicates are kept, unlike the set-based methods.
            RelationUsers relationUsers = RelationFactory.INSTANCE.create(relations[i]);
            List<String> users = relationUsers.getRelations(idArray);
            ids.addAll(users);
        }
        // skipNulls drops null ids a relation may return.
        return Joiner.on(";").skipNulls().join(ids);
    }

    /**
     * Builds a ','-joined string of the user id, the ids of all org records of the user, the
     * parent of the first department, then the remaining departments. Example: "u1" in records
     * "d1","g2", parent "p0", departments [d1,d3] gives "u1,d1,g2,p0,d3". For an unknown user,
     * parent and other departments stay null and are skipped, while an empty orgId "" is kept,
     * giving "u1,".
     */
    @Override
    public String getAllUserids(String userId, String identifier) {
        User user = super.getUserById(userId);
        String parentId = null;
        String otherDeptId = null;
        if (user != null) {
            otherDeptId = getOtherDeptIds(user);
            parentId = super.getParentId(user.getFirstDept());
        }
        String orgId = getAllOrgDataIds(userId);
        return Joiner.on(",").skipNulls().join(userId, orgId, parentId, otherDeptId);
    }

    protected String getAllOrgDataIds(String userId) {
        Set<String> ids = Sets.newTreeSet();
        // The one-argument inherited lookup is not restricted to a type code; ids are sorted and
        // an empty list yields "".
        List<OrgData> orgDatas = getOrgForUserByUserId(userId);
        for (OrgData orgData : orgDatas)
            ids.add(orgData.getId());
        return Joiner.on(",").join(ids.iterator());
    }

    @Override
    public Map<String, String> getUserById(String userId, String identifier) {
        Preconditions.checkNotNull(userId, "请求的参数 userId 为 null ");
        // Unknown users are dropped by getUserByIDs, so for a missing user the list is empty and
        // get(0) throws IndexOutOfBoundsException.
        List<Map<String, String>> users = getUserByIDs(new String[] { userId }, identifier);
        return users.get(0);
    }

    @Override
    public String getSubDeptIdById(String deptId, String identifier) {
        Preconditions.checkNotNull(deptId, "请求的参数 deptid 为 null ");
        List<String> deptIds = Splitter.on(";").omitEmptyStrings().splitToList(deptId);
        Set<String> ids = Sets.newTreeSet();
        for (String id : deptIds) {
            // Child ids of all listed departments are merged into one sorted set; null or empty
            // child lists add nothing.
            List<OrgData> orgDatas = super.findChildrenData("D", id);
            if (orgDatas != null && !orgDatas.isEmpty()) {
                for (OrgData orgData : orgDatas)
                    ids.add(orgData.getId());
            }
        }
        return Joiner.on(";").join(ids.iterator());
    }

    @Override
    public String getDeptIdByUserid(String userId, String identifier) {
        Preconditions.checkNotNull(userId, "请求的参数 userId 为 null ");
        User user = super.getUserById(userId);
        // Throws NullPointerException when no user is found for userId.
        return user.getFirstDept();
    }

    @Override
    public String getNameByIds(String id, String identifier) {
        Preconditions.checkNotNull(id, "请求的参数 id 为 null ");
        List<String> names = Lists.newArrayList();
        List<String> orgIds = Splitter.on(";").omitEmptyStrings().splitToList(id);
        for (String orgId : orgIds) {
            // Parts are trimmed; a segment such as "/" yields zero parts and reaches the else
            // branch, where get(0) throws.
            List<String> fixIds = Splitter.on("/").trimResults().omitEmptyStrings().splitToList(orgId);
            if (fixIds.size() == 1) {
                String tempId = fixIds.get(0);
                // With one part, a user name (several '~'-separated users allowed) wins; otherwise
                // an org name is tried, and a segment matching neither is left out.
                String userName = getUserName(tempId);
                if (StringUtil.hasValue(userName))
                    names.add(userName);
                else {
                    String orgName = getOrgName(tempId);
                    if (StringUtil.hasValue(orgName))
                        names.add(orgName);
                }
            }
            else {
                // Only the first two parts are used. The user and department names combine as
                // "Name(Dept)", or "(Dept)" when the user is unknown; an unknown department
                // appears as "null" inside the brackets.
                String userId = fixIds.get(0);
                String deptId = fixIds.get(1);
                String userName = getUserName(userId);
                String orgName = getOrgName(deptId);
                String name = null;
                if (StringUtil.hasValue(userName))
                    name = userName + "(" + orgName + ")";
                else
                    name = "(" + orgName + ")";
                names.add(name);
            }
        }
        if (!names.isEmpty()) {
            return Joiner.on(";").join(names);
        }
        // Returns null instead of "" when no segment resolved to a name.
        return null;
    }

    @Override
    public List<Map<String, String>> getUserByIDs(String[] userIds, String identifier) {
        Preconditions.checkNotNull(userIds, "请求的参数 userIds 为 null ");
        List<Map<String, String>> lstUsers = Lists.newArrayList();
        // Unknown ids are skipped, so the result can be shorter than the input and positions do
        // not line up with userIds.
        for (String userId : userIds) {
            User user = super.getUserById(userId);
            if (user != null) {
                Map<String, String> map = Maps.newHashMap();
                map.put("id", user.getId());
                map.put("name", user.getUserName());
                map.put("login_name", user.getLoginName());
                map.put("dept_id", user.getFirstDept());
                lstUsers.add(map);
            }
        }
        return lstUsers;
    }

    @Override
    public List<Map<String, String>> getDeptsByIDs(String[] deptIds, String identifier) {
        Preconditions.checkNotNull(deptIds, "请求的参数 deptIds 为 null ");
        List<Map<String, String>> lstDepts = Lists.newArrayList();
        List<String> deptIdList = Arrays.asList(deptIds);
        for (String deptId : deptIdList) {
            OrgData data = super.getOrgDataById("D", deptId);
            if (data != null) {
                String id = data.getId();
                // A record is kept only if its own id is among the requested ids; the map still
                // reports the requested id. Repeated input ids give repeated maps.
                if (deptIdList.contains(id)) {
                    Map<String, String> map = Maps.newHashMap();
                    map.put("id", deptId);
                    map.put("dept_name", data.getName());
                    lstDepts.add(map);
                }
            }
        }
        return lstDepts;
    }

    @Override
    public List<Map<String, String>> getGroupByIDs(String[] groupIds, String identifier) {
        Preconditions.checkNotNull(groupIds, "请求的参数 groupIds 为 null ");
        List<String> groupIdList = Arrays.asList(groupIds);
        List<Map<String, String>> lstGroups = Lists.newArrayList();
        for (String groupId : groupIdList) {
            OrgData data = super.getOrgDataById("G", groupId);
            if (data != null) {
                String id = data.getId();
                // Same filtering as departments, with type "G" and key "group_name".
                if (groupIdList.contains(id)) {
                    Map<String, String> map = Maps.newHashMap();
                    map.put("id", groupId);
                    map.put("group_name", data.getName());
                    lstGroups.add(map);
                }
            }
        }
        return lstGroups;
    }

    @Override
    public List<Map<String, String>> getPositionByIDs(String[] positionIds, String identifier) {
        Preconditions.checkNotNull(positionIds, "请求的参数 positionIds 为 null ");
        List<String> positionIdList = Arrays.asList(positionIds);
        List<Map<String, String>> lstPositions = Lists.newArrayList();
        for (String positionId : positionIdList) {
            OrgData data = super.getOrgDataById("P", positionId);
            if (data != null) {
                String id = data.getId();
                // Same filtering with type "P" and key "position_name".
                if (positionIdList.contains(id)) {
                    Map<String, String> map = Maps.newHashMap();
                    map.put("id", positionId);
                    map.put("position_name", data.getName());
                    lstPositions.add(map);
                }
            }
        }
        return lstPositions;
    }

    @Override
    public String getGroupIdByUserid(String userId, String identifier) {
        Preconditions.checkNotNull(userId, "请求的参数 userId 为 null ");
        // Group ids of the user are sorted and ';'-joined; a user with none yields "".
        List<OrgData> orgDatas = super.getOrgForUserByUserId("G", userId);
        Set<String> ids = Sets.newTreeSet();
        for (OrgData orgData : orgDatas)
            ids.add(orgData.getId());
        return Joiner.on(";").join(ids.iterator());
    }

    @Override
    public String getPositionIdByUserid(String userId, String identifier) {
        Preconditions.checkNotNull(userId, "请求的参数 userId 为 null ");
        // Same as the group lookup with type "P".
        List<OrgData> orgDatas = super.getOrgForUserByUserId("P", userId);
        Set<String> ids = Sets.newTreeSet();
        for (OrgData orgData : orgDatas)
            ids.add(orgData.getId());
        return Joiner.on(";").join(ids.iterator());
    }

    @Override
    public String getRoleIdByUserid(String userId, String identifier) {
        // Unlike its siblings, userId is not checked for null before the lookup.
        List<OrgData> orgDatas = super.getOrgForUserByUserId("R", userId);
        Set<String> ids = Sets.newTreeSet();
        for (OrgData orgData : orgDatas)
            ids.add(orgData.getId());
        return Joiner.on(";").join(ids.iterator());
    }

    @Override
    public Map<String, String> getUserByLoginName(String loginName, String identifier) {
        Preconditions.checkNotNull(loginName, "请求的参数 loginName 为 null ");
        // No user for the login name leads to NullPointerException on the next calls. A null first
        // department makes getOrgName fail its precondition.
        User user = super.getUserByLoginName(loginName);
        Map<String, String> map = Maps.newHashMap();
        map.put("user_id", user.getId());
        map.put("user_name", user.getUserName());
        map.put("dept_id", user.getFirstDept());
        map.put("password", user.getPasswd());
        map.put("dept_name", getOrgName(user.getFirstDept()));
        return map;
    }

    private String getOtherDeptIds(User user) {
        String otherDeptId = null;
        List<String> deptIds = user.getDepartment();
        // Null is returned when the user has at most one department; the first one is excluded
        // because getAllUserids reports it through its parent.
        if (deptIds != null && deptIds.size() > 1) {
            List<String> subDeptIds = Lists.newArrayList(deptIds.subList(1, deptIds.size()));
            otherDeptId = Joiner.on(",").skipNulls().join(subDeptIds);
        }
        return otherDeptId;
    }

    @Override
    public List<OrgData> getAllOrgsByUserId(String userId) {
        return super.getOrgForUserByUserId(userId);
    }

    protected String getUserName(String userId) {
        List<String> names = Lists.newArrayList();
        // For example "[U_a]~U_b" splits into "[U_a]" and "U_b", which trimSuffix turns into "a"
        // and "b"; found names are joined with '~'. A null userId makes splitToList throw before
        // the isEmpty check.
        List<String> userIds = Splitter.on("~").trimResults().omitEmptyStrings().splitToList(userId);
        if (!userId.isEmpty()) {
            for (String id : userIds) {
                String name = getName(trimSuffix(id));
                if (StringUtil.hasValue(name))
                    names.add(name);
            }
        }
        if (!names.isEmpty()) {
            return Joiner.on("~").join(names);
        }
        // Null when no id resolved to a user name.
        return null;
    }

    // Removes square brackets and a leading "U_" user prefix
    private String trimSuffix(String userId) {
        // For example "[U_abc]" becomes "U_abc" and then "abc"; null or empty input is returned as
        // is.
        if (StringUtil.hasValue(userId)) {
            userId = userId.replaceAll("\\]", "").replaceAll("\\[", "");
            userId = userId.startsWith("U_") ? userId.substring(2) : userId;
        }
        return userId;
    }

    protected String getOrgName(String id) {
        Preconditions.checkNotNull(id, "请求参数 组织机构id 为null ");
        String orgName = null;
        // Ids starting "U_" are user ids and always give a null name here.
        if (!id.startsWith("U_")) {
            String orgId = null;
            String dataType = null;
            List<String> fixIds = Splitter.on("_").trimResults().omitEmptyStrings().splitToList(id);
            // A bare id, for example "42", is looked up with type "D".
            if (fixIds.size() == 1) {
                dataType = "D";
                orgId = id;
            } else if (fixIds.size() == 2) {
                dataType = fixIds.get(0);
                // orgId drops the first two characters, which equal the prefix plus '_' for a
                // one-character prefix such as "G_12" giving type "G" and id "12". Prefix "S" is
                // looked up as "D".
                orgId = id.substring(2);
                dataType = Objects.equal(dataType, "S") ? "D" : dataType;
            }
            // With three or more '_' parts, both type and orgId remain null when passed to the
            // lookup.
            OrgData data = super.getOrgDataById(dataType, orgId);
            if (data != null)
                orgName = data.getName();
        }
        return orgName;
    }

    protected boolean orgIsExits(String orgId) {
        // An empty orgId gives zero parts and reaches the else branch, where get(0) throws.
        List<String> idList = Splitter.on("/").omitEmptyStrings().splitToList(orgId);
        int size = idList.size();
        if (size == 1) {
            String id = idList.get(0);
            String type = getType(id);
            // A single id with prefix "U" is checked as a user; any other prefix, or null when
            // there is no '_', is used as the org type.
            if (Objects.equal(type, "U"))
                return isExistUserId(id);
            return isExistOrgId(type, id);
        }
        else {
            // For a pair, both the user and the org must exist; parts after the second are
            // ignored.
            String userId = idList.get(0);
            String subjId = idList.get(1);
            String type = getType(subjId);
            if (!isExistUserId(userId)) {
                return false;
            }
            if (!isExistOrgId(type, subjId)) {
                return false;
            }
        }
        return true;
    }

    private String getType(String id) {
        if (StringUtil.hasValue(id)) {
            // Takes the text before the first '_', so "D_7" gives "D" and "a_b_c" gives "a"; no
            // '_' or an empty id gives null.
            int index = id.indexOf('_');
            if (index > -1) {
                return id.substring(0, index);
            }
        }
        return null;
    }

    private boolean isExistOrgId(String type, String id) {
        // The id goes through the inherited subPrefix before the typed lookup.
        String tempId = super.subPrefix(id);
        OrgData orgData = super.getOrgDataById(type, tempId);
        return orgData != null;
    }

    private String getName(String id) {
        // Returns null for an unknown user so callers can fall back to org names.
        User user = super.getUserById(id);
        if (user != null)
            return user.getUserName();
        return null;
    }

    private boolean isExistUserId(String userId) {
        Preconditions.checkNotNull(userId, "请求的参数 userId 为 null ");
        // User ids also go through subPrefix before lookup, matching isExistOrgId.
        String uid = super.subPrefix(userId);
        User user = super.getUserById(uid);
        return user != null;
    }

    @Override
    public TreeModel<OrgData> getTreeNodeByAuth(TreeModel<OrgData> tree, Boolean auth) {
        // The tree is returned as given; auth is not consulted.
        return tree;
    }

    @Override
    public List<OrgData> getTreeNodeByAuth(List<OrgData> orgDatas, Boolean auth) {
        // The list is returned as given; auth is not consulted.
        return orgDatas;
    }

    @Override
    public String getDeptSpecialUser(String deptId, String type, String identifier) {
        // Returns the id of the first department user accepted by filterManageUser, or null when
        // none matches.
        List<User> orgUsers = super.findUserByOrgId("D", deptId);
        User user = filterManageUser(type, orgUsers);
        if (user != null)
            return user.getId();
        return null;
    }

    protected User filterManageUser(String parm, List<User> users) {
        // Each user is located in findAllUser by equals through indexOf. The operType is read from
        // that copy, but the user from the given list is returned. Matching is a substring test,
        // so operType "AB" matches parm "B"; the first match in list order wins.
        List<User> allUser = findAllUser();
        for (User user : users) {
            int index = allUser.indexOf(user);
            if (index > -1) {
                User u = allUser.get(index);
                String operType = u.getOperType();
                if (StringUtil.hasValue(operType)) {
                    if (operType.contains(parm)) {
                        return user;
                    }
                }
            }
        }
        return null;
    }
}
