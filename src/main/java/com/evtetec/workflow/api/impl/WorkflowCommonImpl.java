/*
 * Serves a workflow user's task lists (to-do, done, to-be-read and read) and their counts from
 * database views, reads an instance's history and overdue tasks, and handles work handover and
 * agent (delegate) setup. Public methods check their arguments and turn a null or empty connection
 * identifier into "system". They then pass SQL and an ordered parameter list to Access, and
 * private helpers share the list, page, count and placeholder-building logic. agentUserSet drives
 * the agent path: it collects statements in a map from SQL to parameter rows. It may call
 * movetodoForAgent to add handover statements to that same map, sends notices through
 * sendNoticeForAgent, and writes the map with Access.executeMultiUpdate.
 */
package com.evtetec.workflow.api.impl;

import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.todo.TodoWorkFlowMsg;
import com.evtetec.workflow.api.IWorkflowCommonInterface;
import com.evtetec.workflow.bean.TodoBean;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.XMLWork;
import com.evtetec.workflow.flowengine.xmldb.XMLDBHandover;
import com.evtetec.workflow.flowengine.xmldb.XMLDBHistory;
import com.evtetec.workflow.flowengine.xmldb.XMLDBTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class WorkflowCommonImpl implements IWorkflowCommonInterface{
	private Logger logger = Logger.getLogger(getClass());
	 
	/**
	 * Parameters bind in the order status, then realuserid. The to-do, done and read lists and
	 * counts all reuse this query and differ only in the status value; rows come newest sendtime
	 * first.
	 */
	private String todoSql = "select v.* from vd_horizon_todowt v where v.status=?  and v.realuserid=? order by v.sendtime desc";
	
	/**
	 * Binds the two to-be-read statuses, then the user's ids; in(?) gets one placeholder per id
	 * (toBeReadSql(String, String, List)).
	 */
	private String toBeReadSql = "select v.* from vd_horizon_todo v where (v.status=? or v.status=?) and v.realuserid in(?)";
	
	/**
	 * One row per log entry of the work id, oldest action first. The LEFT JOIN keeps entries with
	 * no matching suggestion, leaving message null for them.
	 */
	private String getHistorySql = "select t.*,t1.message from TW_HORIZON_Instance_Log t LEFT JOIN tty_workflow_suggest t1 ON t.ID = t1.task_id where t.workid=? order by t.actiontime asc";
	
	/**
	 * Selects tasks whose days since receivetime have reached nodelimitdate, and leaves out tasks
	 * whose nodelimitdate is 0. In Oracle, subtracting two dates yields a number of days.
	 */
	private String getTaskSql = "select * from TW_HORIZON_Task a where a.nodelimitdate != 0 and to_number(sysdate - to_date(a.receivetime, 'yyyy-mm-dd hh24:mi:ss')) >= a.nodelimitdate order by a.flowname,a.starttime desc";
	/**
	 * The same test in MySQL form: elapsed seconds divided by 86400 gives days. So 129600 seconds
	 * is 1.5 days, which matches a limit of 1 but not a limit of 2.
	 */
	private String getTaskSqlMysql = "select * from TW_HORIZON_Task a where a.nodelimitdate != 0 and TIMESTAMPDIFF(SECOND, STR_TO_DATE(a.receivetime, '%Y-%m-%d %H:%i:%s'), NOW()) / 86400 >= a.nodelimitdate order by a.flowname,a.starttime desc";

	private final String STATUS_TODO = "1"; //待办，待处理件
	private final String STATUS_TOBEREAD_AUTO = "2"; //自动待阅
	private final String STATUS_HASTODO = "3"; //已办
	private final String STATUS_HASREAD = "4"; //已阅	
	private final String STATUS_TOBEREAD_MANUAL = "6"; //手动待阅
	
	/**
	 * Connection identifier used whenever a caller passes null or an empty string.
	 */
	private final String DEFAULT_IDENTIFIER = "system";
	
	/**
	 * 获取待办列表信息
	 *  userid 当前用户Id
	 *  identifier 数据库连接标示 为""或null时为system
	 */
	@Override
	public List<TodoBean> getTodo(String userid, String identifier) {
		// Returns null, not an empty list, when userid is null or empty.
		return getTodoList(userid, STATUS_TODO, todoSql, identifier);
	}

	/**
	 * 获取待办列表行数
	 * userid zh号
	 * identifier 数据库连接标示 为""或null时为system
	 */
	@Override
	public int getTodoCounts(String userid, String identifier) {
		// Counts the rows of the same query getTodo runs, and returns 0 for a null or empty
		// userid.
		return getCounts(todoSql, STATUS_TODO, userid, identifier);
	}

	/**
	 * 获取待办列表信息
	 * pageNum 页码
	 * pageSize 每页行数
	 * userid zh号
	 * identifier 数据库连接标示 为""或null时为system
	 */
	@Override
	public List<TodoBean> getTodo(String userid, int pageNum, int pageSize,
			String identifier) {
		// pageNum and pageSize go to Access.getPagingObject unchanged; no range check is done
		// here.
		return getTodoPageList(userid, STATUS_TODO, todoSql, pageNum, pageSize, identifier);
	}

	/**
	 * 获取已办列表信息
	 * userid zh号
	 * identifier 数据库连接标示 为""或null时为system
	 */
	@Override
	public List<TodoBean> getHasTodo(String userid,String identifier) {
		return getTodoList(userid, STATUS_HASTODO, todoSql, identifier);
	}

	/**
	 * 获取已办列表行数
	 * userid zh号
	 * identifier 数据库连接标示 为""或null时为system
	 */
	@Override
	public int getHasTodoCounts(String userid,String identifier) {
		return getCounts(todoSql, STATUS_HASTODO, userid, identifier);
	}

	/**
	 * 获取已办列表信息
	 * pageNum 页码
	 * pageSize 每页行数
	 * userid zh号
	 * identifier 数据库连接标示 为""或null时为system
	 */
	@Override
	public List<TodoBean> getHasTodo(String userid, int pageNum, int pageSize,String identifier) {
		return getTodoPageList(userid, STATUS_HASTODO, todoSql, pageNum, pageSize, identifier);
	}
 
	/**
	 * 获取待阅列表信息（自动待阅和手动待阅）
	 * userid zh号
	 * identifier 数据库连接标示 为""或null时为system
	 */
	@Override
	public List<TodoBean> getToBeRead(String userid,String identifier) {
		// Covers both the automatic ("2") and the manual ("6") to-be-read statuses, matched
		// against every id the user holds, not only the user id.
		return getToBeReadList(userid, identifier);
	}

	/**
	 * 获取待阅列表行数
	 * userid zh号
	 * identifier 数据库连接标示 为""或null时为system
	 */
	@Override
	public int getToBeReadCounts(String userid,String identifier) {
		if(userid == null || userid.length() == 0){
			return 0;
		}
		List<String> lstConditions = new ArrayList<String>();
		// lstConditions starts empty and is filled by toBeReadSql while it builds the SQL. Java
		// evaluates arguments left to right, so the list is complete before getRsCount reads it.
		return Access.getRsCount(toBeReadSql(userid, identifier, lstConditions), lstConditions, identifier(identifier));
	}

	/**
	 * 获取待阅列表信息（自动待阅和手动待阅）
	 * pageNum 页码
	 * pageSize 每页行数
	 * userid zh号
	 * identifier 数据库连接标示 为""或null时为system
	 */
	@Override
	public List<TodoBean> getToBeRead(String userid, int pageNum, int pageSize,String identifier) {
		return getToBeReadPageList(userid, pageNum, pageSize, identifier);
	}

	/**
	 * 获取已阅列表信息
	 * userid zh号
	 * identifier 数据库连接标示 为""或null时为system
	 */
	@Override
	public List<TodoBean> getHaveRead(String userid,String identifier) {
		return getTodoList(userid, STATUS_HASREAD, todoSql, identifier);
	}

	/**
	 * 获取已阅列表行数
	 * userid zh号
	 * identifier 数据库连接标示 为""或null时为system
	 */
	@Override
	public int getHaveReadCounts(String userid,String identifier) {
		return getCounts(todoSql, STATUS_HASREAD, userid, identifier);
	}

	/**
	 * 获取已阅列表信息
	 * pageNum 页码
	 * pageSize 每页行数
	 * userid zh号
	 * identifier 数据库连接标示 为""或null时为system
	 */
	@Override
	public List<TodoBean> getHaveRead(String userid, int pageNum, int pageSize,String identifier) {
		return getTodoPageList(userid, STATUS_HASREAD, todoSql, pageNum, pageSize, identifier);
	}

	/**
	 * @param para userid
	 * @param status 待办状态
	 * @param sql 查询sql
	 * @param identifier 数据库连接标示
	 * @return
	 */
	private List<TodoBean> getTodoList(String para,String status,String sql,String identifier){
		// An empty user id yields null, which callers of the list methods must handle.
		if(para == null || "".equals(para)){
			logger.debug("para is null.");
			return null;
		}
		
		if(identifier == null || "".equals(identifier)){
			logger.debug("user default indentifier.");
			identifier = DEFAULT_IDENTIFIER;
		}
		
		List<String> lstConditions = new ArrayList<String>();
		lstConditions.add(status);
		lstConditions.add(para);
	
		return Access.getMultiObject(sql, lstConditions,TodoBean.class,identifier);
	}
	
	/**
	 * @param para userid
	 * @param status 待办状态
	 * @param sql 查询sql
	 * @param pageNum 页码
	 * @param pageSize 每页显示行数
	 * @param identifier 数据库连接标示
	 * @return
	 */
	private List<TodoBean> getTodoPageList(String para,String status,String sql,
			int pageNum,int pageSize,String identifier){
		if(para == null || "".equals(para)){
			logger.debug("para is null.");
			return null;
		}
		
		if(identifier == null || "".equals(identifier)){
			logger.debug("user default indentifier.");
			identifier = DEFAULT_IDENTIFIER;
		}
		
		List<String> lstConditions = new ArrayList<String>();
		lstConditions.add(status);
		lstConditions.add(para);
		
		return Access.getPagingObject(sql, lstConditions, pageNum, pageSize,TodoBean.class,identifier);
	}
	

	
	
	/**
	 * Desc:获取待阅列表信息（自动待阅和手动待阅）
	 * @param userid
	 * @param identifier
	 * @return
	 */
	private List<TodoBean> getToBeReadList(String userid,String identifier){
		if(userid == null || "".equals(userid)){
			logger.debug("para is null.");
			return null;
		}
		
		if(identifier == null || "".equals(identifier)){
			logger.debug("user default indentifier.");
			identifier = DEFAULT_IDENTIFIER;
		}
		
		List<String> lstConditions = new ArrayList<String>();
		// The query text and lstConditions come from the same toBeReadSql call, so the placeholder
		// count always matches the bound values.
		return Access.getMultiObject(toBeReadSql(userid, identifier, lstConditions), lstConditions,TodoBean.class,identifier);
	}
	
	/**
	 * @param userid 当前用户Id
	 * @param pageNum 页码
	 * @param pageSize 每页行数
	 * @param identifier 数据库连接标示 为""或null时为system
	 * @return 待阅列表信息（自动待阅和手动待阅）
	 */
	private List<TodoBean> getToBeReadPageList(String userid,int pageNum, int pageSize,String identifier){
		if(userid == null || "".equals(userid)){
			logger.debug("para is null.");
			return null;
		}
		
		if(identifier == null || "".equals(identifier)){
			logger.debug("user default indentifier.");
			identifier = DEFAULT_IDENTIFIER;
		}
		
		List<String> lstConditions = new ArrayList<String>();
		return Access.getPagingObject(toBeReadSql(userid, identifier, lstConditions), lstConditions, pageNum, pageSize,TodoBean.class,identifier);
	}
	
	/**
	 * 待阅的查询：两个待阅状态，用户的各个身份（用户、部门、群组、岗位、角色的ID）各占一个 in 的参数
	 */
	private String toBeReadSql(String userid, String identifier, List<String> lstConditions){
		// The two statuses go in first because their placeholders come before the in(...) list in
		// the SQL.
		lstConditions.add(STATUS_TOBEREAD_AUTO);
		lstConditions.add(STATUS_TOBEREAD_MANUAL);
		StringBuilder marks = new StringBuilder();
		// Each comma-separated id gets its own placeholder: three ids "u1,d1,g1" give in(?,?,?)
		// and conditions ["2","6","u1","d1","g1"].
		for (String id : StaticFun.getXMLOrg().getUserAllIds(userid, identifier, null).split(",")) {
			marks.append(marks.length() == 0 ? "?" : ",?");
			lstConditions.add(id);
		}
		// The replace needs the literal "in(?)" in the field. If that spacing changes, the single
		// placeholder stays and no longer matches the number of bound values.
		return toBeReadSql.replace("in(?)", "in(" + marks + ")");
	}

	/**
	 * Same defaulting rule the other methods write inline.
	 */
	private String identifier(String identifier){
		return identifier == null || identifier.length() == 0 ? DEFAULT_IDENTIFIER : identifier;
	}

	/**
	 * @param sql 查询sql
	 * @param userid 当前用户Id
	 * @param identifier 数据库连接标示 为""或null时为system
	 * @return 列表总条数
	 */
	private int getCounts(String sql, String status, String userid,String identifier){
		if(userid == null || userid.length() == 0){
			logger.debug("para is null.");
			return 0;
		}
		
		if(identifier ==null || identifier.length() == 0){
			logger.debug("user default indentifier.");
			identifier = DEFAULT_IDENTIFIER;
		}
		
		List<String> lstConditions = new ArrayList<String>();
		lstConditions.add(status);
		lstConditions.add(userid);
		
		// Access.getRsCount counts the rows of sql with status and user id bound, in that order.
		return Access.getRsCount(sql, lstConditions, identifier);
	}
	
	/**
	 * @param workid 工作ID
	 * @param identifier 数据库连接标示 为""或null时为system
	 * @return 当前流程实例相关的历史信息
	 */
	@Override
	public List<XMLDBHistory> getHistory(String workid,String identifier){
		if(workid == null || workid.length() == 0){
			logger.debug("para is null.");
			return null;
		}
		
		if(identifier ==null || identifier.length() == 0){
			logger.debug("user default indentifier.");
			identifier = DEFAULT_IDENTIFIER;
		}
		
		List<String> lstConditions = new ArrayList<String>();
		lstConditions.add(workid);
		
		// Returns null for an empty workid; otherwise each row maps to an XMLDBHistory.
		return Access.getMultiObject(getHistorySql, lstConditions,XMLDBHistory.class,identifier);
	}
	
	/**
	 * @return 流程监控信息
	 */
	@Override
	public List<XMLDBTask> getTask(String identifier){
		
		if(identifier ==null || identifier.length() == 0){
			logger.debug("user default indentifier.");
			identifier = DEFAULT_IDENTIFIER;
		}
		
		// The Oracle form is the default; only a database type equal to "MYSQL" in any case
		// switches to the MySQL form.
		String sql = getTaskSql;
		try {
			if ("MYSQL".equalsIgnoreCase(DBConfigInfoHelper.getDatabaseType(identifier))) {
				sql = getTaskSqlMysql;
			}
		} catch (InvalidIdentifierException e) {
			logger.debug(e.getMessage());
		}
		// The query has no placeholders, so null is passed as the condition list.
		return Access.getMultiObject(sql, null,XMLDBTask.class,identifier);
	}
	
	/**
	 * @param ids 流程实例id
	 * @param newUserid 移交新的用户Id
	 * @param oldUserid 移交旧的用户Id
	 * @param permession 移交之后原来用户是否拥有处理权限
	 * @param identifier 数据库连接标示
	 * @return true成功，false 失败
	 */
	@Override
	public boolean handWork(String[] ids,String newUserid,String oldUserid,boolean permession,String identifier){
		if(ids == null || ids.length ==0){
			logger.debug("para ids is null.");
			return false;
		}
		
		if(newUserid == null || newUserid.length() == 0){
			logger.debug("para newuserid is null.");
			return false;
		}
		
		if(oldUserid == null || oldUserid.length() == 0){
			logger.debug("para newuserid is null.");
			return false;
		}
		
		if(identifier == null || identifier.length() == 0){
			logger.debug("user default indentifier.");
			identifier = DEFAULT_IDENTIFIER;
		}
		
		try{
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < ids.length; i++) {
				String id =ids[i];
			    list.add(id);
			}
		    // Returns true whenever HandoverWork does not throw; backMsg is only logged, not
		    // inspected.
		    String backMsg = XMLWork.HandoverWork(list, oldUserid, newUserid, permession,identifier);
	    	logger.info(backMsg);
	    	return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * @param String:流程实例id的集合
	 * @param identifier 数据库连接标示
	 * @return true成功，false 失败
	 * 描述：移交工作的接受方，接受流程实例
	 */
	@Override
	public boolean receiveWork(String[] ids,String identifier ){
		if(ids == null ||ids.length ==0){
			logger.debug("para ids is null.");
			return false;
		}
		if(identifier ==null || identifier.length() == 0){
			logger.debug("user default indentifier.");
			identifier = DEFAULT_IDENTIFIER;
		} 
		
		try{
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < ids.length; i++) {
			    list.add(ids[i]);
			}
			// As in handWork, success means only that receiveHandover returned without throwing.
			String backMsg =XMLWork.receiveHandover(list,identifier);
			logger.info("backMsg=:"+backMsg);
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * @param String:浏览流程实例id的集合
	 * @param String status 要更新的状态
	 * @param String identifier:数据库链接名称 
	 * @return true成功，false 失败
	 * 描述：移交工作的接受方，改变查看状态
	 */
	@Override
	public boolean updateHandWorkStatus(String[] ids,String status, String identifier ){
		if(ids == null ||ids.length ==0){
			logger.debug("para ids is null.");
			return false;
		}
		if(status == null ||status.length() == 0){
			logger.debug("para status is null.");
			return false; 
		}
		if(identifier ==null || identifier.length() == 0){
			logger.debug("user default indentifier.");
			identifier = DEFAULT_IDENTIFIER;}
		
		try{
			String id="";
			List<String> params = new ArrayList<String>();
			params.add(status);
			// For three ids this builds "?,?,?" and params [status, id1, id2, id3], matching set
			// status=? followed by the in list.
			for(int i=0;i<ids.length;i++){
				  if(i<ids.length-1){
					  id=id+"?,";
				  }else{
					  id=id+"?";
				  }
				  params.add(ids[i]);
			}
			String updateStatus="";
			
			if(status!=null&&!status.equals("")){
				
				updateStatus = " update tw_horizon_handoverwork  set status=? where id in ("+id+")";
				// The boolean from Access.executeUpdate is returned as is.
				return Access.executeUpdate(updateStatus, params, identifier);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * @param String:流程实例id的集合
	 * @param identifier 数据库连接标示
	 * @return true成功，false 失败
	 * 描述：移交工作的接受方，取消移交接受
	 */
	@Override
	public boolean cancelHandWork(String[] ids, String identifier) {
		if(ids == null ||ids.length ==0){ 
			logger.debug("ids is null.");
			return false;
		}
		if(identifier == null || identifier.length() == 0){
			logger.debug("user default indentifier.");
			identifier = DEFAULT_IDENTIFIER;
		} 
		
	    try{ 
	    	String id = "";
	    	List<String> params = new ArrayList<String>();
		    for(int i=0;i<ids.length;i++){
		    	if(i<ids.length-1){
		    		id=id+"?,";
		    	}else{
		    		id=id+"?";
		    	}
		    	params.add(ids[i]);
		    }
	    	// Deletes the handover rows outright rather than setting a status.
	    	String updateStatus = " delete from tw_horizon_handoverwork  where id in ("+id+")";
		    return Access.executeUpdate(updateStatus, params, identifier);
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    return false;
	    
	}
	
	/**
	 * Desc:设置或取消代理人，按需移交待办并发送通知
	 * @param hashMap
	 * @param dbIdentifier
	 * @return
	 */
	@Override
	public boolean agentUserSet(LinkedHashMap<String,String> hashMap, String dbIdentifier){
		// Each value is read by key from the caller's map; a key that is absent gives null.
		String userid = hashMap.get("userid");
		String username = hashMap.get("username");
		String userdeptname =hashMap.get("userdeptname");
		String agentName = hashMap.get("agentName");
		String agentID = hashMap.get("agentID");
		String noticetype = hashMap.get("noticetype");
		// Entries are separated by "|" and each has the form "flowid~flowname", as in
		// "f1~Leave|f2~Expense". Only the set path reads the flow name.
		String[] ids = hashMap.get("ids").split("\\|");
		String actionName = hashMap.get("actionName");
		String movetodo =hashMap.get("movetodo");
		String begindate=hashMap.get("begindate");
		String enddate=hashMap.get("enddate");
		String sql1 = "UPDATE TD_HORIZON_Agent SET STATUS=? where flowid=? and userid=?";
		String sql2 = "INSERT INTO TD_HORIZON_Agent (ID,USERID,USERNAME,AGENTUSERID,AGENTUSERNAME,FLOWID,FLOWNAME,STATUS,begindate,enddate) Values(?,?,?,?,?,?,?,?,?,?)";		
		// The map keys are SQL statements and the values are parameter rows. A cancel writes
		// nothing until executeMultiUpdate at the end, so the queries in between still see the old
		// table state.
		LinkedHashMap<String,List<List<String>>> saveMap = new LinkedHashMap<String,List<List<String>>>();
		int n = ids.length;
		List<String> idlst =new ArrayList<String>();
		boolean agentSaved = false;
		// actionName "1" sets an agent; any other value, including null, cancels.
		if(!"1".equals(actionName)){ //取消代理权
			List<List<String>> lst = new ArrayList<List<String>>(n);
			List<String> flowidlst = new ArrayList<String>(n);
			for(int i=0;i<n;i++){
				String[] tmpID = ids[i].split("~");
				List<String> tmplst = new ArrayList<String>();
				// Parameter row for sql1: status "0", then flow id, then user id.
				tmplst.add("0");
				tmplst.add(tmpID[0]);
				tmplst.add(userid);
				lst.add(tmplst);
				flowidlst.add(tmpID[0]);
			}
			saveMap.put(sql1, lst);
			//取出新项，为移交待办做数据准备
			List<List<String>> templst = new ArrayList<List<String>>();
			if(flowidlst.size()>0){
				// This query runs before sql1 is executed, so it finds the agent rows that are
				// still active. Their ids then drive the notices and the to-do move.
				StringBuffer sb = new StringBuffer("select id from TD_HORIZON_Agent where status='1' and userid=? and flowid in(");
				for(int i=0;i<flowidlst.size();i++){
					sb.append("?,");
				}
				sb.deleteCharAt(sb.length()-1);
				sb.append(")");
				List<String> queryParams = new ArrayList<String>();
				queryParams.add(userid);
				queryParams.addAll(flowidlst);
				templst = Access.getMultiList(sb.toString(), queryParams,dbIdentifier);
			}
			// Column 0 of each row is the agent record id.
			for(int i =0;i<templst.size();i++){
				List<String> tmpLst =templst.get(i);
				idlst.add(tmpLst.get(0));
			}
		}else if(agentID!=null&&!"".equals(agentID)){
			List<List<String>> lst1 = new ArrayList<List<String>>(n);
			List<List<String>> lst2 = new ArrayList<List<String>>(n);
			for(int i=0;i<n;i++){
				String[] tmpID = ids[i].split("~");
				List<String> tmplst1 = new ArrayList<String>();
				// For each flow, the user's existing agent rows are first set to status "0" by
				// sql1; then sql2 inserts a fresh row with status "1".
				tmplst1.add("0");
				tmplst1.add(tmpID[0]);
				tmplst1.add(userid);
				lst1.add(tmplst1);
				// The generated id goes both into idlst and into the insert row, so the later
				// queries by id find the new rows.
				String id = Access.getUUID();
				idlst.add(id);
				List<String> tmplst2 = new ArrayList<String>();
				tmplst2.add(id);
				tmplst2.add(userid);
				tmplst2.add(username);
				tmplst2.add(agentID);
				tmplst2.add(agentName);
				tmplst2.add(tmpID[0]);
				tmplst2.add(tmpID[1]);
				tmplst2.add("1");
				tmplst2.add(begindate);
				tmplst2.add(enddate);
				lst2.add(tmplst2);
			}
			saveMap.put(sql1, lst1);
			saveMap.put(sql2, lst2);
			// The new agent rows are written first, so the to-do move and the notices can read them.
			agentSaved = Access.executeMultiUpdate(saveMap, dbIdentifier);
			if(!agentSaved){
				return false;
			}
			// The map is cleared so that the final write holds only what movetodoForAgent adds.
			saveMap.clear();
		}
		if("1".equals(movetodo)){
			// Handover and history statements are added to saveMap here; nothing is written until
			// the return line.
			movetodoForAgent(saveMap, ids, userid,idlst,dbIdentifier);
		}
		// Notices are sent before the final write, so they go out whatever that write returns.
		String backMsg = sendNoticeForAgent(userid, username, userdeptname, actionName, noticetype, ids,idlst,dbIdentifier);
		logger.info(backMsg);
		// Example: setting an agent with no to-dos moved leaves saveMap empty and returns true
		// without a second write. The cancel path always reaches executeMultiUpdate, because
		// agentSaved stays false there.
		return (agentSaved && saveMap.isEmpty()) || Access.executeMultiUpdate(saveMap, dbIdentifier);
	}
	
		/**
		 * Notifies each agent of the affected flows over the channels named in noticetype. Returns
		 * the failure messages joined together, or "" when there is nothing to send or no channel
		 * failed.
		 */
		private String sendNoticeForAgent(String userid,String username,String userdeptname, String actionName,String noticetype,String[] ids,List<String> idlst, String identifier){
		if(idlst==null||idlst.size()==0){
			return "";
		}
		if(noticetype==null||noticetype.length()==0){
			return "";
		}		
		StringBuffer sql = new StringBuffer();
		sql.append("Select ID,AGENTUSERID,flowID,flowname FROM TD_HORIZON_Agent where id ");		
		int n =idlst.size();
		// One id gives "=(?)" and more give " in(?,?,...)"; the trailing comma is removed before
		// the closing bracket is added.
		if(n==1){
			sql.append("=(");
		}else{
			sql.append(" in(");
		}
		for(int i=0;i<n;i++){
			sql.append("?,");
		}
		sql.deleteCharAt(sql.length()-1);
		sql.append(")");
		List<Map<String,String>> resultlst = Access.getMultiMap(sql.toString(), idlst, identifier);
		LinkedHashMap<String,String> todoHM = new LinkedHashMap<String,String>();				
		todoHM.put("SENDTIME", StaticFun.getNowTime());
		todoHM.put("SENDUSERID", userid);
		todoHM.put("SENDUSERNAME", username);
		todoHM.put("SENDUSERDEPTNAME", userdeptname);
		todoHM.put("IMPORTANCE", "");
		todoHM.put("URL", "");
		todoHM.put("TIMELIMIT", "0");
		todoHM.put("LIMITTYPE", "1");
		todoHM.put("MODELID", "");
		todoHM.put("MODELNAME", "代办设置");
		todoHM.put("DATAID", "");
		todoHM.put("IDENTIFIER", identifier);
		String rs ="";
		 
		if(resultlst==null||resultlst.size()==0){
			return rs;
		}
		n = resultlst.size();		
		Map<String,String> catMap = new LinkedHashMap<String,String>();
		List<String> keylist =new ArrayList<String>();
		// Flow names are grouped per agent in first-seen order: rows (A,f1), (B,f2), (A,f3) give A
		// → "f1;f3" and B → "f2", so each agent gets one notice.
		for(int i =0;i<n;i++){
			Map<String,String> tmpMap = resultlst.get(i);
			String key = tmpMap.get("agentuserid");
			String tmpname = catMap.get(key);
			if(tmpname==null){
				keylist.add(key);
				catMap.put(key, tmpMap.get("flowname"));
			}else{
				catMap.put(key, tmpname+";"+tmpMap.get("flowname"));
			}			
		}
		
		n = keylist.size();		
		for(int i =0;i<n;i++){	
			String key = keylist.get(i);
			// The title wording depends on actionName: "1" announces the new delegation, any other
			// value the cancellation.
			todoHM.put("TITLE", username+"("+userdeptname+")"+("1".equals(actionName)?"设置以下流程由您代为办理":"取消以下流程的代理权")+":"+catMap.get(key));
			todoHM.put("USERID", key);
			// Tokens ReadMsg, Msg, Note, Mail and RTF are matched ignoring case; other tokens are
			// skipped. Each failed send appends a "<br>"-prefixed message.
			String[] types = noticetype.split("\\|");			
			TodoWorkFlowMsg todo = new TodoWorkFlowMsg();
			for(String t:types)
			{
				if(t.equalsIgnoreCase("ReadMsg"))
				{
					if(!todo.sendRead(todoHM))	rs += "<br>代阅通知失败!";
				}					
				else if(t.equalsIgnoreCase("Msg"))
				{
					if(!todo.sendMsg(todoHM))	rs += "<br>在线消息发送失败!";
				}
				else if(t.equalsIgnoreCase("Note"))
				{
					if(!todo.sendNode(todoHM))	rs +="<br>短信通知失败!";
				}
				else if(t.equalsIgnoreCase("Mail"))
				{
					if(!todo.sendMail(todoHM))	rs +="<br>邮件发送失败!";
				}
				else if(t.equalsIgnoreCase("RTF"))
				{
					if(!todo.sendRTF(todoHM))	rs +="<br>即时通知失败!";
				}
			}
		}
		return rs;
	}
	/**
	 * Finds the user's open to-dos in flows that have an active agent row from idlst, and adds a
	 * handover record and a history entry for each one to saveMap.
	 */
	private void movetodoForAgent(LinkedHashMap<String,List<List<String>>> saveMap,String[] ids,String userid,List<String> idlst,String identifier){
		StringBuffer sql = new StringBuffer();
		sql.append("");
		int n = idlst.size();
		
		// For n=2 the buffer goes ",?,?" → "?,?" → " in (?,?" → " in (?,?)", and then the select
		// text is put in front.
		for(int i=0;i<n;i++){
			sql.append(",?");
		}
		sql.deleteCharAt(0);
		if(n==1){
			sql.insert(0,"=(");
		}else{
			sql.insert(0," in (");
		}
		sql.append(")");
		sql.insert(0,"select flowid, agentuserid, id,begindate,enddate from TD_HORIZON_Agent where id ");
		sql.append(" and status='1'");
		
		// Only rows with status '1' count; if none match, nothing is added to saveMap.
		List<Map<String,String>> agentList=Access.getMultiMap(sql.toString(), idlst, identifier);
		if(agentList==null||agentList.size()==0){
			return;
		}
		sql.delete(0, sql.length());
		LinkedHashMap<String, String> agentUser = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> agentID = new LinkedHashMap<String, String>();
		List<String> flowidlst = new ArrayList<String>();
		int k=0;
		int m =agentList.size();
		for(int i=0;i<m;i++){
			Map<String,String> tmpMap =agentList.get(i);
			String agentuser = tmpMap.get("agentuserid");
			String flowid = tmpMap.get("flowid");
			// Rows without an agent user are skipped and get no modelid term.
			if(agentuser==null||agentuser.length()==0){
				continue;
			}
			// The map is keyed by flow id and looked up later with the to-do's modelid, so each
			// to-do is handed to the agent of its flow.
			agentUser.put(flowid, agentuser);
			agentID.put(flowid, tmpMap.get("id"));
			k++;
			// Two rows build "a.modelid=? or (a.modelid=? ))". With the prefix "and ( " in front,
			// the brackets balance.
			if(i<m-1){
				sql.append("a.modelid=? or ");
			}else{
				sql.append("(a.modelid=? ))");
			}			
			flowidlst.add(flowid);
		}
		sql.insert(0,"select a.id,a.dataid,a.modelid from TD_HORIZON_Info a,TD_HORIZON_USER b where a.id=b.todoid and b.status='1' and b.userid=? and ( ");
		List<String> queryParams = new ArrayList<String>();
		queryParams.add(userid);
		queryParams.addAll(flowidlst);
		// Parameters bind the user id first, then one flow id per modelid term, in the same order
		// the terms were built.
		List<Map<String,String>> resultlst = Access.getMultiMap(sql.toString(), queryParams, identifier);
		if(resultlst==null||resultlst.size()==0){
			return;
		}
		int size =resultlst.size();
		// The old user's display name is looked up once, outside the loop, since the user is the
		// same for every to-do.
		String oldName = StaticFun.getXMLOrg().getUserInfoByID(StaticFun.reUserOrg(userid, StaticVar.UserFix), identifier, null);
		for(int i=0;i<size;i++){
			Map<String,String> tmpMap = resultlst.get(i);
			String workid = tmpMap.get("dataid");
			String oldUser =StaticFun.reUserOrg(userid,StaticVar.UserFix);
			String newUser = agentUser.get(tmpMap.get("modelid"));	
			newUser = StaticFun.reUserOrg(newUser, StaticVar.UserFix);
			String newName = StaticFun.getXMLOrg().getUserInfoByID(StaticFun.reUserOrg(newUser,StaticVar.UserFix), identifier, null);
			
			XMLDBHandover xHandover = new XMLDBHandover();
			// Each handover record gets a fresh id from getUNID and has status "0".
			xHandover.setId(StaticFun.getXMLAccess().getUNID());
			xHandover.setWorkid(workid);
			xHandover.setOlduser(oldUser);
			xHandover.setNewuser(newUser);
			xHandover.setPreservepermissions("2");
			xHandover.setStatus("0");
			
			// getSQL and makeHistory only add statements to saveMap; agentUserSet writes them all
			// in its final executeMultiUpdate.
			xHandover.getSQL(saveMap);
			// The identifier passed to the history is null, so both identifier fields in its data
			// map are null.
			makeHistory(saveMap, workid, oldUser, "设置代办时,移交待办("+ oldName+"->"+newName+")",null);
		}		
	}	
	
	//写历史
	private static void makeHistory(LinkedHashMap<String,List<List<String>>> saveMap,String workid,String oldUser,String memo, String identifier){
		// Fills the keys the history writer reads: Action "HandoverWork", the work id, the old
		// user and the memo, with the rest left empty.
		LinkedHashMap dataMap = new LinkedHashMap();
		
		dataMap.put("curSetDoUser", "");
		dataMap.put("userid", oldUser);
		dataMap.put("Memo", memo);
		dataMap.put("flowid", "");
		dataMap.put("flowname", "");
		dataMap.put("workid", workid);
		dataMap.put("curNodeid", "");
		dataMap.put("curNodename", "");
		dataMap.put("username", "");
		dataMap.put("Action", "HandoverWork");
		dataMap.put("comments", "");
		dataMap.put("sxComments", "");
		dataMap.put("title", "");
		dataMap.put("nowtime", "");
		dataMap.put("dotime", "");
		dataMap.put("limitTime", "");
		dataMap.put("flowIndentifier",identifier);
		dataMap.put("dataIndentifier", identifier);
		dataMap.put("version", "");
		// The same saveMap is passed for both map arguments, so anything saveHistory adds lands in
		// agentUserSet's batch.
		StaticFun.getXMLHistoryInterface().saveHistory(saveMap, saveMap, dataMap);
	}
	 
	
}
