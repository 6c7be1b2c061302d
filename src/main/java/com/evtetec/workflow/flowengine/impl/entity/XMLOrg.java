/*
 * Resolves workflow participant specifications into "|"-separated user id lists, mostly through
 * one shared organization lookup instance, and formats them for display. getUserFromOrg tries a
 * direct user lookup first and falls back to merging department, role and group members without
 * duplicates. getRelationUser combines per-relation results by union or intersection. getAgentUser
 * reads TD_HORIZON_Agent with a date filter chosen by database type and pairs each user with an
 * agent. getUserInfoByID swaps prefixed ids for "name(dept)" text from searchNameByID, which keeps
 * a class-wide name cache that is emptied once StaticVar.ClearUserInfoTime has passed.
 */
package com.evtetec.workflow.flowengine.impl.entity;

import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.workflow.flowengine.impl.XMLOrgInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从组织机构中获取人员、关系人、代理人及人员名称
 */
public class XMLOrg implements XMLOrgInterface{
	/**
	 * One static instance shared by every XMLOrg object; the department, role, group, position,
	 * relation and name lookups below all go through it.
	 */
	final static OrganizationCommonSelectInterface org = OrganizationCommonFactory.getOrgSelectInstance();
	
	/**
	 * 获取某人的所有身份
	 * @param userid 用户ID
	 * @return String 返回用户身份所组成的字符串
	 */
	public String getUserAllIds(String userid,String identifier, HashMap parameterMap){
		userid = StaticFun.subUserOrg(userid,StaticVar.UserFix);
		return org.getUserAllIdsInfo(userid,identifier);
	}
	
	/**
	 * Returns "" for null or empty input. If the direct user lookup yields as many "|" entries as
	 * the input has, every input resolved as a user and that result is returned unchanged. For
	 * example, input "d1|u2" with direct result "u2" gives 1 entry against 2, so department, role
	 * and group members for the same ids are added after it.
	 */
	public String getUserFromOrg(String todoUserid,String identifier, HashMap parameterMap) {
		if (todoUserid == null || "".equals(todoUserid)) {
			return "";
		}
		StringBuffer temp = new StringBuffer();
		// temp starts with the direct result, so the later merges skip ids it already holds.
		String userIds = getAllUserFromOrgIds(todoUserid,identifier, parameterMap);// 首先按人员从组织结构中取值
		temp.append(userIds);
		if (userIds != null && !"".equals(userIds) && todoUserid.split("\\|").length == userIds.split("\\|").length) {
			return userIds;// 可以从组织结构的结果中取到人员信息
		}
		// 取得部门中的人员组
		String useridsByDept = org.getAllUserFromDept(todoUserid, "", identifier);
		// 取得角色中的人员组
		String useridsByRole = org.getAllUserFromRole(todoUserid,identifier);
		// 取得群组中的人员组
		String useridsByGroup = org.getAllUserFromGroup(todoUserid,identifier);
		
		if (useridsByDept != null && !"".equals(useridsByDept)) {
			// replaceAll removes every "U_" occurrence in the string, not only one at the start of
			// an entry.
			useridsByDept = useridsByDept.replaceAll("U_", "");
			for (String str : useridsByDept.split("\\|")) {
				// An id is appended only if it is not already an entry in temp.
				if (!containsId(temp.toString(), str)) {
					temp.append(str);
					temp.append("|");
				}
			}
		}
		if (useridsByRole != null && !"".equals(useridsByRole)) {
			useridsByRole = useridsByRole.replaceAll("U_", "");
			for (String str : useridsByRole.split("\\|")) {
				if (!containsId(temp.toString(), str)) {
					temp.append(str);
					temp.append("|");
				}
			}
		}
		if (useridsByGroup != null && !"".equals(useridsByGroup)) {
			useridsByGroup = useridsByGroup.replaceAll("U_", "");
			for (String str : useridsByGroup.split("\\|")) {
				if (!containsId(temp.toString(), str)) {
					temp.append(str);
					temp.append("|");
				}
			}
		}
		return temp.toString();
	}

	/**
	 * 从组织结构中获取人员信息
	 * @param ids 人员ID集合
	 */
	private static String getAllUserFromOrgIds(String ids,String identifier, HashMap parameterMap){
		// Only ids and identifier reach the lookup; parameterMap is not passed on.
		return org.getAllUserFromUser(ids,identifier);
	}

	/**
	 * 判断以"|"分隔的列表中是否已含有该ID(空ID视为已含有)
	 */
	private static boolean containsId(String list, String id){
		// Wrapping both sides in "|" matches whole entries only. For example, list "a|bc|" and id
		// "b" test "|a|bc||" for "|b|" and give false. An empty id reports true, so blank pieces
		// from split are never appended.
		return id.length() == 0 || ("|" + list + "|").indexOf("|" + id + "|") >= 0;
	}
	
	/**
	 * 获取部门中的用户
	 * @param dept 部门ID 
	 * @param fieldname 部门内关系人(1 代业务精通人,2 代内控质量专家,3 主办人) 
	 *  部门内所属人员获取 fieldname=""
	 *  关系人获取: fieldname 设置成所需关系人类型
	 * @return String 返回获取到的结果字符串
	 */
	public String getAllUserFromDept(String dept,String fieldname,String identifier, HashMap parameterMap){
		// With an empty fieldname the whole dept string goes to one lookup. Otherwise each
		// non-empty dept id is queried on its own, and every returned "id" is appended with a
		// trailing "|", so ids shared by several depts repeat.
		StaticFun.println1("从部门["+" "+dept+" ]中获取:"+fieldname);
		if (dept.length() == 0) return "";
		StringBuffer sb = new StringBuffer();
		if(fieldname.length()!=0){
			// Code "3" is sent to the lookup as "F"; all other codes pass through unchanged.
			if (fieldname.equals("3")) {
				fieldname = "F";// 主办人
			}
			String[] depts = dept.split("\\|");
			for (int k=0,m=depts.length;k<m;k++){
				if(depts[k].length()==0)continue;
				List lst = org.getRelationUserByDeptId(depts[k], fieldname, identifier);
				for (int i = 0,n=lst.size(); i < n; i++){
					Map tmpUser = (Map) lst.get(i);
					sb.append(tmpUser.get("id"));
					sb.append("|");
				}
			}
			StaticFun.println2("关系人:"+sb.toString());
		}else{
				sb.append(org.getUsersByDeptIdWithPluralismStr(dept, identifier));
				StaticFun.println2(dept+"所有人:"+sb.toString());
		}
		// ";" becomes "|", so both separators from the lookup come out as "|".
		return sb.toString().replace(";","|");
	}
	
	/**
	 * 获取群组中的用户
	 * @param group 群组ID
	 * @return String 返回获取到的结果字符串
	 */
	public String getAllUserFromGroup(String group,String identifier, HashMap parameterMap){	
		StaticFun.println1("从群组["+" "+group+" ]中获取");
		if (group.length() == 0) return "";
		// An empty group returns "" without calling the lookup; the result's ";" separators become
		// "|".
		return org.getUsersByGroupId(group, identifier).replace(";","|");
	}
	
	/**
	 * 获取角色中的人员名单
	 * @param role 角色ID,多个以"|"分隔
	 * @return String 返回角色对应的用户所组成的字符串
	 */
	public String getAllUserFromRole(String role,String identifier, HashMap parameterMap){
		StaticFun.println1("从角色["+" "+role+" ]中获取");
		// All role ids go to one call. Each returned map's "id" is joined with "|" and the
		// trailing "|" is dropped, so ids a and b give "a|b".
		List lst = org.getRolesOfUser(role.split("\\|"),identifier);
		if (lst == null || lst.size() == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0, n = lst.size(); i < n; i++) {
			Map user = (Map) lst.get(i);
			sb.append(user.get("id"));
			sb.append("|");
		}
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);
		return sb.toString().replace(";","|");
	}
	
	/**
	 * 获取岗位中的人员名单
	 * @param position 岗位ID,多个以"|"分隔
	 * @return String 返回岗位对应的用户所组成的字符串
	 */
	public String getAllUserFromPosition(String position,String identifier, HashMap parameterMap){
		// Same shape as the role method: one call for all position ids, "id" values joined with
		// "|" and no trailing separator.
		List lst = org.getUsersByPositionIDs(position.split("\\|"),identifier);
		if (lst == null || lst.size() == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0, n = lst.size(); i < n; i++) {
			Map user = (Map) lst.get(i);
			sb.append(user.get("id"));
			sb.append("|");
		}
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);
		return sb.toString().replace(";","|");
	}
	
	/**
	 * 获取基准用户指定关系的关系人名单
	 * @param userid 用户ID
	 * @param relation 关系人标识
	 * @return String 返回该用户的该关系人集合
	 */
	private String getRelationUser(String userid,int relation,String identifier){
		// An exception from the lookup is logged and treated like an empty result, so callers get
		// "" rather than the exception.
		if (userid.length() == 0) return "";
		List lst = new ArrayList();
		try{
			lst = org.getRelationUserByUserId(StaticFun.subUserOrg(userid,StaticVar.UserFix), relation,identifier);
		}catch(Exception e){
			StaticFun.println("获取关系人出现异常,userid="+userid+",关系="+relation);
			e.printStackTrace();
		}
		if (lst == null || lst.size() == 0)	{
			StaticFun.println("无法获取["+userid+"]关系为["+relation+"]的人员.");
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0, n = lst.size(); i < n; i++) {
			Map tmpUser = (Map) lst.get(i);
			sb.append(tmpUser.get("id"));
			sb.append("|");
		}
		if (sb.length() > 0)
			sb.delete(sb.length()-1,sb.length());
		StaticFun.println1("获取["+userid+"]关系为["+relation+"]的人员==" + sb.toString());
		return sb.toString().replace(";","|");
	}
	
	/**
	 * 获取多个基准用户的不同关系人名单
	 * @param userid 用户ID
	 * @param creator 流程启动者
	 * @param done 提交目标节点的历史办理人
	 * @param relation 关系人标识,0 提交目标节点历史办理人,10 流程启动者,其他为关系人类型
	 * @param type 1 与之前结果取交集,其他取并集
	 * @param base 1 以userid为基准,2 以流程启动者为基准
	 * @return String 返回该用户的多个关系人集合
	 */
	public String getRelationUser(String userid,String creator,String done,String[] relation,int[] type,int[] base,String identifier, HashMap parameterMap){
		// Reads relation, type and base at the same index i, with type used only for i > 0 and
		// base only for codes other than 0 and 10. Codes 0 and 10 take done and creator as given.
		// Any other code looks up that relation of userid (base 1) or creator (base 2).
		// Integer.parseInt throws NumberFormatException on a non-numeric code.
		if (userid.length() == 0 || creator.length()==0 ) return "";
		StringBuffer sb = new StringBuffer();
		sb.append("");
		for (int i=0,n=relation.length;i<n;i++){
			String tmpUser;
			if(Integer.parseInt(relation[i])==0){
				StaticFun.println2("提交目标节点历史办理人:"+done);
				tmpUser = done;// 提交目标节点
			}
			else if(Integer.parseInt(relation[i])==10){
				StaticFun.println2("提交流程启动者:"+creator);
				tmpUser = creator;// 流程启动者
			}
			else{
				String baseuser="";
				if(base[i]==1) baseuser=userid;
				else if(base[i]==2) baseuser=creator;
				else baseuser="";
				// An entry whose base is neither 1 nor 2 leaves sb untouched, so even under
				// intersection it neither narrows nor clears the result.
				if(baseuser.length()==0) continue;
				tmpUser = getRelationUser(baseuser,Integer.parseInt(relation[i]),identifier);
			}
			// type[0] is never read, so the first relation always unions. For an intersection the
			// buffer is cleared, and if either side is empty it stays empty. Otherwise only
			// entries of tmpUser that are also entries of the previous result are kept. For example, a
			// previous result of "|a|b" and tmpUser "b|c" give "|b".
			if((i>0) && (type[i] == 1)){
				String oldUser = sb.toString();
				sb.delete(0,sb.length());
				if(tmpUser.length()==0 || oldUser.length()==0)continue;
				String[] tmpUsers = tmpUser.split("\\|"); //交集
				for(int j=0,m=tmpUsers.length;j<m;j++){
					if((oldUser.length()==0) || containsId(oldUser, tmpUsers[j])){
						sb.append("|");
						sb.append(tmpUsers[j]);
					}
				}
			} else {
				if(tmpUser.length()>0){
					sb.append("|");
					sb.append(tmpUser);
				}
			}
		}
		// Each appended piece starts with "|", so the first character is always a separator when
		// sb is not empty and is removed here.
		if(sb.length()>0) sb.delete(0,1);
		// Prefixes are re-added with StaticVar.UserFix and duplicates removed only after all
		// relations are combined.
		String result = StaticFun.unique(StaticFun.reUserOrg(sb.toString(),StaticVar.UserFix));
		StaticFun.println1("交并后的结果=="+result);
		return result.replace(";","|");
	}
	
	/**
	 * 获取代理人人员
	 * @param userid 人员id集合
	 * @param flowID 流程ID
	 * @return String 返回代理人代理后的集合,格式为 前缀_人员~前缀_代理人|...
	 */
	public String getAgentUser(String userid,String flowID,String flowName ,String identifier, HashMap parameterMap){
		// Always takes the date-filtered variant.
		return getAgentUser_Time(userid, flowID, flowName,identifier, parameterMap);
	}
	
	/**
	 * 返回 USERID代理人人员id集合,不判断代理时间范围
	 * @param userid 人员id集合 , flowID 流程ID
	 */
	private String getAgentUser_NoTime(String userid,String flowID,String flowName ,String identifier, HashMap parameterMap){
		// Builds one "?" per non-blank id: a single id gives "userid=?", several give "userid in
		// (?,?,...)". The first parameter is flowID and the ids follow in order. With no non-blank
		// id it returns "" before any query.
		StaticFun.println1("获取代理人:"+userid);
		if (userid.length() == 0) return "";
		StringBuffer sb = new StringBuffer();
		ArrayList params = new ArrayList();
		String sql = "SELECT UserID,AgentUserID FROM  TD_HORIZON_Agent  where Status='1' and flowID=? and ";
		params.add(flowID);
		// 多个人员代换
		String[] userids = StaticFun.subUserOrg(userid,StaticVar.UserFix).split("\\|");
		// k counts placeholders here and is reused below to count users that have an agent.
		int k=0;
		for(int i=0,n=userids.length;i<n;i++){
			if(userids[i].trim().length()>0){
				if(k>0){
					sb.append(",");
				}
				sb.append("?");
				params.add(userids[i]);
				k++;
			}
		}
		if(k==0) return "";
		if(k==1){
			sb.insert(0,sql+"  userid=");
		}else if(k>1){
			sb.insert(0,sql+" userid in (");
			sb.append(")");
		}
		StaticFun.println1("获取"+userid+"代理人:"+sb.toString());
		ArrayList result = (ArrayList)StaticFun.getXMLAccess().getMultiList(sb.toString(),params,identifier);
		LinkedHashMap resultMap = new LinkedHashMap();
		for(int i=0,n=result.size();i<n;i++){
			ArrayList tmpLst = (ArrayList)result.get(i);
			// Column 0 is the user and column 1 the agent; a later row for the same user
			// overwrites an earlier one.
			resultMap.put((String)tmpLst.get(0),StaticVar.UserFix+"_"+(String)tmpLst.get(1));
		}
		k=0;
		sb.delete(0,sb.length());
		for(int i=0,n=userids.length;i<n;i++){
			// Every split entry is written as UserFix + "_" + id, followed by "~" and the agent
			// when one was found. With UserFix written as P, ids "a|b" where only b has agent c
			// give "P_a|P_b~P_c".
			sb.append("|").append(StaticVar.UserFix).append("_").append(userids[i]);
			String agentID = StaticFun.getValueFromHashMapByName(resultMap,userids[i]);
			if(agentID.length()>0) {
				sb.append("~").append(agentID);
				k++;
			}
		}
		// When no user has an agent, a single "~" is appended at the end of the whole list.
		if(k==0) {sb.append("~");	}
		sb.deleteCharAt(0);
		userid = sb.toString();
		StaticFun.println1("结果:"+userid);
		return userid;
	}
	
	/**
	 * 返回 USERID代理人人员id集合 && 时间范围
	 * @param userid 人员id集合 , flowID 流程ID
	 * @return 当天在代理时间范围内的代理人人员
	 */
	private String getAgentUser_Time(String userid,String flowID, String flowName ,String identifier, HashMap parameterMap){
		StaticFun.println1("______________getAgentUser______:"+userid);
		if (userid.length() == 0) return "";
		StringBuffer sb = new StringBuffer();
		String drivername="";
		try{
			// An unknown identifier leaves drivername as "", and the base query without any date
			// filter is used, as for any unrecognized database type.
			drivername = DBConfigInfoHelper.getDatabaseType(identifier);
		}catch(InvalidIdentifierException e){
		}
		ArrayList params = new ArrayList();
		String sql = "SELECT UserID,AgentUserID FROM  TD_HORIZON_Agent  where Status='1' and flowID=? and ";
		params.add(flowID);
		if ("ORACLE".equalsIgnoreCase(drivername)) {
			// The Oracle and DB2 variants treat NULL begin and end dates as unlimited, while the
			// MySQL and SQL Server variants compare them with empty strings. Every variant ends in
			// "flowID=? and " so the user clause appended below completes it. The extra id column
			// is not read; only columns 0 and 1 are.
			sql = "SELECT UserID,AgentUserID,id FROM TD_HORIZON_Agent where Status='1' and ((to_date(begindate, 'yyyy-mm-dd')<=to_date(to_char(sysdate,'yyyy-mm-dd'),'yyyy-mm-dd') and to_date(to_char(sysdate,'yyyy-mm-dd'),'yyyy-mm-dd')<=to_date(enddate, 'yyyy-mm-dd')) OR (begindate IS NULL and enddate is null)) and flowID=? and ";
		}
		else if ("MySQL".equalsIgnoreCase(drivername)) {
			sql = "SELECT UserID,AgentUserID,id FROM TD_HORIZON_Agent where Status='1' and ((CURDATE()>=begindate and  CURDATE()<=enddate) OR (begindate='' and enddate='')) and flowID=? and ";
		}
		else if ("SQLSERVER".equalsIgnoreCase(drivername)) {
			//SQLSERVER
			sql = "SELECT UserID,AgentUserID,id FROM TD_HORIZON_Agent where Status='1' and ((begindate<=CONVERT(varchar(20), GETDATE(), 23) and " +
			"CONVERT(varchar(20), GETDATE(), 23)<=enddate) OR (begindate='' and enddate='')) and flowID=? and ";
		}
		else if ("DB2".equalsIgnoreCase(drivername)) {
			//DB2
			sql = "SELECT UserID,AgentUserID,id FROM TD_HORIZON_Agent where Status='1' and (to_date(begindate,'yyyy-MM-dd')<=to_date(char(current date),'yyyy-MM-dd')" +
					"and to_date(char(current date),'yyyy-MM-dd')<=to_date(enddate,'yyyy-MM-dd') OR (begindate IS NULL and enddate is null)) and flowID=? and ";
		}
		String[] userids = StaticFun.subUserOrg(userid,StaticVar.UserFix).split("\\|");
		int k=0;
		for(int i=0,n=userids.length;i<n;i++){
			if(userids[i].trim().length()>0){
				if(k>0){
					sb.append(",");
				}
				sb.append("?");
				params.add(userids[i]);
				k++;
			}
		}
		// With no non-blank id the method returns "" before any query is run.
		if(k==0) return "";
		if(k==1){
			sb.insert(0,sql+"  userid=");
		}else if(k>1){
			sb.insert(0,sql+" userid in (");
			sb.append(")");
		}
		StaticFun.println1("___"+userid+"______:"+sb.toString());
		// params holds flowID first, added before the user ids, matching the placeholder order in
		// the built SQL.
		ArrayList result = (ArrayList)StaticFun.getXMLAccess().getMultiList(sb.toString(),params,identifier);
		LinkedHashMap resultMap = new LinkedHashMap();
		for(int i=0,n=result.size();i<n;i++){
			ArrayList tmpLst = (ArrayList)result.get(i);
			resultMap.put((String)tmpLst.get(0),StaticVar.UserFix+"_"+(String)tmpLst.get(1));
		}
		k=0;
		sb.delete(0,sb.length());
		for(int i=0,n=userids.length;i<n;i++){
			sb.append("|").append(StaticVar.UserFix).append("_").append(userids[i]);
			String agentID = StaticFun.getValueFromHashMapByName(resultMap,userids[i]);
			if(agentID.length()>0) {
				sb.append("~").append(agentID);
				k++;
			}
		}
		// As in the untimed variant, "~" is appended once when no user has a current agent.
		if(k==0) {sb.append("~");	}
		sb.deleteCharAt(0);
		userid = sb.toString();
		StaticFun.println1("_______:"+userid);
		return userid;
	}
	
	/**
	 * 获取用户代理人
	 * @param userid 用户ID
	 * @param flowid 流程ID
	 * @param workid 未使用
	 * @param usertype 作为流程名称传入
	 * @param issave 未使用
	 * @return String 返回该用户对应模型中的代理人
	 */
	public String getAgentUser(String userid,String flowid,String workid,String usertype,boolean issave,String identifier, HashMap parameterMap){		
		// usertype is used as the flow name; workid and issave are not used.
		return getAgentUser(userid, flowid, usertype,identifier, parameterMap);
	}
	
	/**
	 * 将得到的人员ID替换为人员姓名(部门名称)格式
	 * @param userid 用户ID
	 * @param backSplit 返回结果中使用的分隔符
	 * @return String 返回替换后的人员姓名(部门名称)集合
	 */
	public String getUserInfoByID(String userid,String backSplit,String identifier, HashMap parameterMap){
		if(userid.length()==0) return "";
		// Keys are UserFix + "_" + id, the same prefixed form that appears in userid.
		LinkedHashMap resultMap = searchNameByID(userid,identifier, parameterMap);
		Set keySet = resultMap.keySet();
		for(Iterator it = keySet.iterator();it.hasNext();){
			String fieldName = (String)it.next();
			String tmpValue = StaticFun.getValueFromHashMapByName(resultMap,fieldName);
			StaticFun.println2(fieldName+"="+tmpValue);
			if(tmpValue==null || tmpValue.length()<=0)continue;
			// Each prefixed id is swapped for its "name(dept)" text where it stands as a whole entry.
			// Ids with no name found are left as they are.
			userid = userid.replaceAll("(?<![^|~])" + Pattern.quote(fieldName) + "(?![^|~])", Matcher.quoteReplacement(tmpValue));
		}
		
		// Drops a leading "|" left by callers that build lists with leading separators.
		if(userid.substring(0,1).equals("|")) userid = userid.substring(1);
		// Separators are swapped only after names are substituted, so the whole-entry matching
		// above still sees "|" boundaries.
		if(!backSplit.equals("|")){
			userid = userid.replace("|",backSplit);
		}
		// "~" between a user and an agent becomes the text from AgentMsg().
		userid = userid.replace("~",StaticVar.getInstance().AgentMsg());
		return userid;
	}
	
	/**
	 * preTime records when UserMap was last emptied. UserMap maps "UserFix_id" to "name(dept)" and
	 * is shared by all instances for the life of the class.
	 */
	private static Date preTime = StaticFun.getNow();
	private static LinkedHashMap UserMap = new LinkedHashMap();

	/**
	 * 获取人员姓名
	 * @param userid 人员ID集合
	 * @return 人员ID与姓名(部门名称)的对应关系
	 */
	public LinkedHashMap searchNameByID(String userid,String identifier, HashMap parameterMap){
		// Turning "~" into "|" makes agent ids be named too. Ids found in UserMap go straight into
		// the result; the rest are collected in para for one batch lookup.
		StringBuffer sb = new StringBuffer();
		LinkedHashMap resultMap  = new LinkedHashMap();
		String tmpUserid = userid.replace('~', '|');
		userid = StaticFun.reUserOrgD(userid,StaticVar.UserFix);
		StaticFun.println1("获取"+userid+",中文名:");
		String[] userids = StaticFun.subUserOrg(tmpUserid,StaticVar.UserFix).split("\\|");
		List<String> para = new ArrayList<String>();
		for(int i=0,n=userids.length;i<n;i++){
			if(userids[i].trim().length()>0){
				String tmpValue;
				synchronized (XMLOrg.class) {
					tmpValue = StaticFun.getValueFromHashMapByName(UserMap,StaticVar.UserFix+"_"+userids[i]);
				}
				if(tmpValue.length()>0) {
					StaticFun.println2("从内存中获取:"+userids[i]+"="+tmpValue);
					resultMap.put(StaticVar.UserFix+"_"+userids[i],tmpValue);
				} else {
					para.add(userids[i]);
				}
			}
		}
		StaticFun.println2(sb.toString());
		//内存时间到了,释放内存
		Date nowTime = StaticFun.getNow();
		StaticFun.println2(""+preTime.getTime()+"="+nowTime.getTime());
		// Once more than ClearUserInfoTime milliseconds have passed since preTime, the cache is
		// emptied and refilled with only the entries already found for this call.
		synchronized (XMLOrg.class) {
			if((nowTime.getTime() - preTime.getTime())>StaticVar.ClearUserInfoTime){
				StaticFun.println("清空人员信息:");
				UserMap.clear();
				preTime = nowTime;//更新清空缓存的时间
				UserMap.putAll(resultMap);
			}
		}
		// Ids missing from the cache are fetched in one call and stored in both the result and
		// UserMap, so the next call finds them without a lookup.
		if(!para.isEmpty()){
			StaticFun.println3("执行SQL...");
			List<Map> list = org.getUserByIDs(para.toArray(new String[para.size()]),identifier);
			if(list == null || list.isEmpty()){
				StaticFun.println2("查询结果:为空");
			}else{
				for(int i=0,n=list.size();i<n;i++){
					Map map = (Map)list.get(i);
					if(map==null)continue;
					String tmpId = StaticVar.UserFix+"_"+map.get("id");
					// String concatenation writes "null" for a missing name or deptName key.
					String tmpValue  = map.get("name")+"("+map.get("deptName")+")";
					StaticFun.println3("放入内存:"+tmpId+"="+tmpValue);
					resultMap.put(tmpId,tmpValue);
					synchronized (XMLOrg.class) {
						UserMap.put(tmpId,tmpValue);
					}
				}
			}
		}
		return resultMap;
	}
	
	/**
	 * Keeps "|" as the output separator.
	 */
	public String getUserInfoByID(String userid,String identifier, HashMap parameterMap) {
		return getUserInfoByID(userid,"|",identifier, parameterMap);
	}
	
	/**
	 * 获取某人的上级ID,当前未实现,始终返回空字符串
	 * @param userids 人员ID
	 * @return String 空字符串
	 */
	public String getLeaderSEC(String userids, LinkedHashMap paraMap,String identifier,HashMap parameterMap) {
		// Returns "" for any input and only logs the ids.
		StaticFun.println3("getLeaderSEC>>>>>"+userids);
		return "";
	}

	/**
	 * Returns "" for any arguments.
	 */
	public String getOtherUser(String identifier, HashMap parameterMap) {
		return "";
	}
}
