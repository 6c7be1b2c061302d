/*
 * Holds one workflow history record as plain string fields and turns it into SQL queued on a
 * caller-supplied ordered map. getSQL first queues a delete by id and then a parameterized insert,
 * each keyed by its SQL text with its parameter list as value (null for the delete). Because the
 * map keeps insertion order, replaying it removes any earlier row with that id before writing the
 * new one. Setters and getters only store and return fields; message takes no part in the SQL.
 */
package com.evtetec.workflow.flowengine.xmldb;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class XMLDBHistory {
    private String id; // 唯一主键
    private String flowid; // 流程主键
    private String flowname; // 流程名称
    private String workid; // 流程实例主键
    private String nodeid; // 节点主键
    private String nodename; // 节点名称
    private String userid; // 人员主键
    private String username; // 人员名称
    private String actiontime; // 操作时间
    private String action; // 操作
    private String memo; // 备注
    private String comments; // 处理意见
    /**
     * Starts as an empty string, so the insert binds "" rather than null when setSxcomments is
     * never called.
     */
    private String sxcomments = ""; // 审香信息的处理意见
    private String dotime; // 办理时长
    private String limittime; // 完成节点设置的限定办理时长
    private String title; // 流程实例的标题
    private String dotimemin; //总共耗时的分钟数
    private String isover;  //本节点是否已经完成
    /**
     * @meta title JSP模板封装使用字段
     */
    private String message;

    /**
     * 获取该实体类对应的SQL语句，封装到pLinkedHashMap变量中
     * 之后，统一由父类连接数据库并提交
     *
     * @param pLinkedHashMap
     * @param pDBURI
     */
    public void getSQL(LinkedHashMap pLinkedHashMap, String pDBURI) {
        // The three-argument form never reads pDBName, so passing null here has no effect on the
        // queued statements.
        getSQL(pLinkedHashMap, pDBURI, null);
    }

    /**
     * Map keys are the SQL text itself, so calling this twice with the same id and table re-puts
     * the same two keys. For id "A1" and table "T", the first key is "delete from T where
     * id='A1'". The second call replaces the insert's parameter list, and the delete still stays
     * ahead of the insert.
     */
    public void getSQL(LinkedHashMap pLinkedHashMap, String pDBURI, String pDBName) // 取得新增硬数据库的SQL语句
    {
        // The order of values added here must match the column list after ID, one value per
        // placeholder.
        ArrayList dlst = new ArrayList();
        StringBuffer sbsql = new StringBuffer();

        // 加入删除语句，第二个参数为null
        pLinkedHashMap.put("delete from " + pDBURI + " where id='" + id + "'", null);

        // 准备参数的参数，即实体类的字段值，按insert顺序，到Dlst List中。
        dlst.add(flowid);
        dlst.add(flowname);
        dlst.add(workid);
        dlst.add(nodeid);
        dlst.add(nodename);
        dlst.add(userid);
        dlst.add(username);
        dlst.add(actiontime);
        dlst.add(action);
        dlst.add(memo);
        dlst.add(comments);
        dlst.add(sxcomments);
        dlst.add(dotime);
        dlst.add(limittime);
        dlst.add(title);
        dlst.add(dotimemin);
        // isover is the seventeenth and last value and fills the seventeenth placeholder, which
        // maps to the isover column.
        dlst.add(isover);

        // 准备insert 语句
        sbsql.append("INSERT INTO ").append(pDBURI).append("(ID,");
        // The column order must stay in step with the dlst additions above; adding a column means
        // adding a value and a placeholder at the same position.
        sbsql.append("FlowID,FlowName,WorkID,NodeID,NodeName,UserID,UserName,ActionTime,Action,Memo,");
        sbsql.append("Comments,SXComments,DoTime,LimitTime,Title,dotimemin,isover )");
        // id is written into the statement text as a quoted literal, while the other seventeen
        // columns are bound through the placeholders.
        sbsql.append(" Values('").append(id).append("',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        // This is queued after the delete, so the insert runs second when the map is replayed in
        // order.
        pLinkedHashMap.put(sbsql.toString(), dlst);
    }

    /**
     * 取得的实例主键
     *
     * @param UNID
     */
    public void setId(String UNID) {
        // Set id before calling getSQL, because both the delete and the insert text embed it.
        this.id = UNID;
    }

    /**
     * 设置流程ID
     *
     * @param flowid
     */
    public void setFlowid(String flowid) {
        this.flowid = flowid;
    }

    /**
     * 流程名称
     *
     * @param flowname
     */
    public void setFlowname(String flowname) {
        this.flowname = flowname;
    }

    /**
     * 流程实例的主键
     *
     * @param workid
     */
    public void setWorkid(String workid) {
        this.workid = workid;
    }

    /**
     * 节点的主键
     *
     * @param nodeid
     */
    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    /**
     * 节点名称
     *
     * @param nodename
     */
    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    /**
     * 操作人主键
     *
     * @param userid
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * 操作人名称
     *
     * @param username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 操作时间
     *
     * @param actiontime
     */
    public void setActiontime(String actiontime) {
        this.actiontime = actiontime;
    }

    /**
     * 操作动作，暂时准备保留去程的表单修改，办理等
     *
     * @param action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 操作备注信息
     *
     * @param memo
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * 意见签署的信息
     *
     * @param comments
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * 特送之类的批示
     *
     * @param comments
     */
    public void setSxcomments(String comments) {
        // The value goes to sxcomments, not comments. Passing null replaces the "" default, so the
        // insert binds null.
        this.sxcomments = comments;
    }

    /**
     * 在本流程节点办理的时间长度
     *
     * @param dotime
     */
    public void setDotime(String dotime) {
        this.dotime = dotime;
    }

    /**
     * 完成办理的节点的设置限定的时间长度
     *
     * @param limittime
     */
    public void setLimittime(String limittime) {
        this.limittime = limittime;
    }

    /**
     * 流程标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return this.id;
    }

    public String getFlowid() {
        return this.flowid;
    }

    public String getFlowname() {
        return this.flowname;
    }

    public String getWorkid() {
        return this.workid;
    }

    public String getNodeid() {
        return this.nodeid;
    }

    public String getNodename() {
        return this.nodename;
    }

    public String getUserid() {
        return this.userid;
    }

    public String getUsername() {
        return this.username;
    }

    public String getActiontime() {
        return this.actiontime;
    }

    public String getAction() {
        return this.action;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getComments() {
        return this.comments;
    }

    public String getSxcomments() {
        return this.sxcomments;
    }

    public String getDotime() {
        return this.dotime;
    }

    public String getLimittime() {
        return this.limittime;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDotimemin() {
        return dotimemin;
    }

    public void setDotimemin(String dotimemin) {
        this.dotimemin = dotimemin;
    }

    /**
     * 得到节点是否完成
     *
     * @return isover
     */
    public String getIsover() {
        return isover;
    }

    public void setIsover(String pisover) {
        this.isover = pisover;
    }

    /**
     * @meta get
     */
    public String getMessage() {
        // message is not among the values getSQL writes, so it is not persisted by this class.
        return message;
    }

    /**
     * @meta set
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
