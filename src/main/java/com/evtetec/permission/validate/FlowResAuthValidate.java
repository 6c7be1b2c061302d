/*
 * Checks whether a user may manage or design a flow, and lists such flows, against the managers
 * saved per flow in TW_HORIZON_Flow_Auth. The user id is expanded into a list of ids by the
 * organization service. A check passes when a manager id is in that list, or when the flow has no
 * manager rows at all. The two list methods apply that check to the latest version of each flow
 * definition, so they return the same flows.
 */
package com.evtetec.permission.validate;

import com.evtetec.db.Access;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;

import java.util.ArrayList;
import java.util.List;

public class FlowResAuthValidate {
	 public static boolean authFlowStart(String flowid, String userid, String dbIdentifier){
		 return true;
	 }
	 public static boolean authFlowManage(String flowid, String userid, String dbIdentifier){
		 return isFlowManager(flowid, getUserIds(userid, dbIdentifier), dbIdentifier);
	 }
	 public static boolean authFlowDesign(String flowid, String userid, String dbIdentifier){
		 return isFlowManager(flowid, getUserIds(userid, dbIdentifier), dbIdentifier);
	 }
	 public static List getFlowDesignList(String userid, String dbIdentifier){
		 List<String> resultList=new ArrayList();
		 // The correlated subquery keeps, for each flowid, only the rows whose version equals that
		 // flow's highest; versions 1, 2 and 3 of one flow yield just the version 3 row.
		 String sql="select a.flowid from TW_HZ_FLOW_DEF a where a.version=(select max(version) from TW_HZ_FLOW_DEF where flowid=a.flowid) ";	 
		 List<List<String>> list=Access.getMultiList(sql, null, dbIdentifier);
		 if(list!=null &&list.size()>0){
			// Resolved once before the loop and reused for every flow, though each flow still runs
			// its own manager query.
			List<String> userIds=getUserIds(userid, dbIdentifier);
			for(List l:list){
				if(isFlowManager((String)l.get(0), userIds, dbIdentifier))
					resultList.add((String)l.get(0));
			}
			return resultList;	 
		 }
		 return resultList;
	 }
	 public static List getFlowManageList(String userid, String dbIdentifier){
		 List<String> resultList=new ArrayList();
		 String sql="select a.flowid from TW_HZ_FLOW_DEF a where a.version=(select max(version) from TW_HZ_FLOW_DEF where flowid=a.flowid) ";	 
		 List<List<String>> list=Access.getMultiList(sql, null, dbIdentifier);
		 if(list!=null &&list.size()>0){
			List<String> userIds=getUserIds(userid, dbIdentifier);
			for(List l:list){
				if(isFlowManager((String)l.get(0), userIds, dbIdentifier))
					resultList.add((String)l.get(0));
			}
			return resultList;	 
		 }
		 return resultList;
	 }
	 public static List getFlowStartList(String userid, String dbIdentifier){
		return null;
	 }
	 public static List getFlowRoles(String flowId,String resCode,String dbIdentifier){
		return null;
	 }
	 public static List getFlowManageRoles(String flowId,String dbIdentifier){
		return null; 
	 }
	 /** A flow without managers is open to every user; one with managers to the users whose own id or org ids are among them. */
	 private static boolean isFlowManager(String flowId, List<String> userIds, String dbIdentifier){
		 List<List<String>> managers=getFlowManageUserIds(flowId, dbIdentifier);
		 if(managers.isEmpty())
			 return true;
		 for(List<String> manager:managers){
			 // Only the id column of each row is compared, by exact string match; the type and
			 // flag columns play no part here.
			 if(userIds.contains(manager.get(0)))
				 return true;
		 }
		 return false;
	 }
	 /** The user's own id and the ids of his depts, groups, positions and roles. */
	 private static List<String> getUserIds(String userid, String dbIdentifier){
		 // A missing user gives no ids, so only flows without manager rows pass.
		 if(userid==null||userid.length()==0)
			 return new ArrayList<String>();
		 String ids=OrganizationCommonFactory.getOrgSelectInstance().getUserAllIdsInfo(userid, dbIdentifier);
		 return java.util.Arrays.asList(ids.split(","));
	 }
	 /** Rows [id, type, 1 when D_ else 0] from the managers saved with the flow, e.g. "S_b" gives [b,D,0]. */
	 public static List<List<String>> getFlowManageUserIds(String flowId, String dbIdentifier){
		 List<List<String>> resultList=new ArrayList();
		 List<String> para=new ArrayList();
		 para.add(flowId);
		 List<List<String>> list=Access.getMultiList("select object_id from TW_HORIZON_Flow_Auth where data_id=?", para, dbIdentifier);
		 for(int i=0;list!=null&&i<list.size();i++){
			 String id=list.get(i).get(0);
			 // A prefix counts only when the second character is an underscore: "D_x" gives
			 // [x,D,1], "U_a" gives [a,U,0], and "abc" with no prefix gives [abc,U,0].
			 boolean fix=id.length()>1&&id.charAt(1)=='_';
			 String type=fix?id.substring(0,1):"U";
			 resultList.add(java.util.Arrays.asList(fix?id.substring(2):id,type.equals("S")?"D":type,type.equals("D")?"1":"0"));
		 }
		 return resultList;
	 }
}
