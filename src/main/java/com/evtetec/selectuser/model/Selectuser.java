/*
 * Carries the parameters of a user-selection tree request as a serializable bean. These cover
 * filter values for department, position, group and role, flags for which node kinds may be
 * selected, the tree type and parent node, a search text, and data-source and tenant identifiers.
 * It only holds state: each accessor reads or writes one field with no checks, so null or empty
 * values pass through unchanged and their meaning is left to the code that reads them.
 */
package com.evtetec.selectuser.model;

import java.io.Serializable;

public class Selectuser implements Serializable{

    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * 部门
     */
    private String dept;

    /**
     * 岗位
     */
    private String position;

    /**
     * 分组
     */
    private String group;

    /**
     * 角色
     */
    private String role;

    /**
     * 是否选中部门
     */
    private boolean selectDept;

    /**
     * 是否选中岗位
     */
    private boolean selectPosition;

    /**
     * 是否选中分组
     */
    private boolean selectGroup;

    /**
     * 是否选中角色
     */
    private boolean selectRole;

    /**
     * 是否选中用户
     */
    private boolean selectUser;

    /**
     * The only field with a non-default initial value: a freshly built instance asks for the whole
     * tree unless setLoadAll(false) is called, while every other boolean here starts false.
     */
    private boolean loadAll = true ;// 是否加载全部树结构,否则仅获取子集
    /**
     * 获取子集级别
     */
    private Integer subUserLevel;

    /**
     * 树类型:D部门 ,G分组,P岗位,R角色
     */
    private String type;

    /**
     * 树父节点ID
     */
    private String parentId;

    /**
     * 树父节点名称
     */
    private String parentName;

    /**
     * 模糊搜索文本
     */
    private String searchText;

    /**
     * 数据源唯一标识
     */
    private String dbIdentifier;

    /**
     * 租户Id
     */
    private String tenantId;

    /**
     * 是否需要数据授权
     */
    private boolean auth;

    /**
     * 是否用于流程设计器, true/false
     */
    private String isFlow;

    /**
     * Kept apart from parentId and type; this class does not relate the two pairs or keep them in
     * step.
     */
    private String parentNodeId;

    private String parentNodeType;


    public String getParentNodeType() {
        return parentNodeType;
    }

    public void setParentNodeType(String parentNodeType) {
        this.parentNodeType = parentNodeType;
    }

    public String getParentNodeId() {
        return parentNodeId;
    }

    public void setParentNodeId(String parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * The boolean getters in this group use the get prefix, while auth and loadAll use is.
     * JavaBeans introspection accepts both for a primitive boolean, so the property names stay
     * selectDept and so on either way.
     */
    public boolean getSelectDept() {
        return selectDept;
    }

    public void setSelectDept(boolean selectDept) {
        this.selectDept = selectDept;
    }

    public boolean getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(boolean selectPosition) {
        this.selectPosition = selectPosition;
    }

    public boolean getSelectGroup() {
        return selectGroup;
    }

    public void setSelectGroup(boolean selectGroup) {
        this.selectGroup = selectGroup;
    }

    public boolean getSelectRole() {
        return selectRole;
    }

    public void setSelectRole(boolean selectRole) {
        this.selectRole = selectRole;
    }

    public boolean getSelectUser() {
        return selectUser;
    }

    public void setSelectUser(boolean selectUser) {
        this.selectUser = selectUser;
    }

    /**
     * A boxed Integer, so null is a possible value, and unboxing it without a check throws
     * NullPointerException.
     */
    public Integer getSubUserLevel() {
        return subUserLevel;
    }

    public void setSubUserLevel(Integer subUserLevel) {
        this.subUserLevel = subUserLevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getDbIdentifier() {
        return dbIdentifier;
    }

    public void setDbIdentifier(String dbIdentifier) {
        this.dbIdentifier = dbIdentifier;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    /**
     * Stored as text rather than boolean, so readers must compare strings such as "true". Because
     * the getter is getIsFlow, the bean property name is isFlow, not flow.
     */
    public String getIsFlow() {
        return isFlow;
    }

    public void setIsFlow(String isFlow) {
        this.isFlow = isFlow;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns true unless it was set otherwise, because of the field's initializer.
     */
    public boolean isLoadAll() {
        return loadAll;
    }

    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }
}
