package com.evtetec.permission.validate;

import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.List;

public class FlowResAuthValidate {
	 public static boolean authFlowStart(String flowid, String userid, String dbIdentifier){
		 return true;
	 }
	 public static boolean authFlowManage(String flowid, String userid, String dbIdentifier){
		 return true;
	 }
	 public static boolean authFlowDesign(String flowid, String userid, String dbIdentifier){
		 return true;
	 }
	 public static List getFlowDesignList(String userid, String dbIdentifier){
		 List<String> resultList=new ArrayList();
		 String sql="select a.flowid from tw_horizon_flow_def a where a.version=(select max(version) from tw_horizon_flow_def where flowid=a.flowid) ";	 
		 List<List<String>> list=Access.getMultiList(sql, null, dbIdentifier);
		 if(list!=null &&list.size()>0){
			for(List l:list){
				resultList.add((String)l.get(0));
			}
			return resultList;	 
		 }
		 return resultList;
	 }
	 public static List getFlowManageList(String userid, String dbIdentifier){
		 List<String> resultList=new ArrayList();
		 String sql="select a.flowid from tw_horizon_flow_def a where a.version=(select max(version) from tw_horizon_flow_def where flowid=a.flowid) ";	 
		 List<List<String>> list=Access.getMultiList(sql, null, dbIdentifier);
		 if(list!=null &&list.size()>0){
			for(List l:list){
				resultList.add((String)l.get(0));
			}
			return resultList;	 
		 }
		 return list;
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
}
