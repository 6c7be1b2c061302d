/*
 * Resolves semicolon-separated user, login, department, role, group and position ids into
 * semicolon-separated display names through the organization select service from
 * OrganizationCommonFactory. Each public entry point splits its input and hands the pieces to the
 * array form of getOrgNameBySQL. That method runs one batch lookup per type and fills a
 * LinkedHashMap from id (or login name) to name. The caller then reads the map back in input
 * order, so names line up with the ids given. getOrgName first sorts mixed, type-prefixed ids into
 * one batch per type, and all batches share one map.
 */
package com.evtetec.workflow.form;

import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FormViewORGUtil {
	/**
	 * The single-type wrappers return names in input order, joined by ";". For example, "U_5;U_7"
	 * yields the name for 5, then the name for 7.
	 */
	public static String getUserName(String userids,String dbIdentifier){
		return getOrgNameBySQL(userids,"user",dbIdentifier);
	}
	public static String getUserNameByLogin(String logins,String dbIdentifier){
		return getOrgNameBySQL(logins,"login",dbIdentifier);
	}
	public static String getDeptName(String deptids,String dbIdentifier){
		return getOrgNameBySQL(deptids,"dept",dbIdentifier);
	}
	/**
	 * An empty input returns null here, while the single-type wrappers return "".
	 */
	public static String getOrgName(String orgids,String dbIdentifier){
		if(orgids.length()==0)
			return null;
		String[] arrOrgids=orgids.split(";");
		int n=arrOrgids.length;
		StringBuffer user=new StringBuffer();
		StringBuffer dept=new StringBuffer();
		StringBuffer role=new StringBuffer();
		StringBuffer group=new StringBuffer();
		StringBuffer position=new StringBuffer();
		String tmpType="";
		for(int i=0;i<n;i++){
			// The two-character prefix picks the batch. Entries with any other prefix are not
			// looked up.
			tmpType=arrOrgids[i].substring(0,2);
			if(tmpType.equals("U_"))
				user.append(";").append(arrOrgids[i]);
			else if(tmpType.equals("D_"))
				dept.append(";").append(arrOrgids[i]);
			else if(tmpType.equals("R_"))
				role.append(";").append(arrOrgids[i]);
			else if(tmpType.equals("G_"))
				group.append(";").append(arrOrgids[i]);
			else if(tmpType.equals("P_"))
				position.append(";").append(arrOrgids[i]);
		}
		// The id text after the prefix is the key for every type, so all five lookups write into
		// this one map.
		LinkedHashMap hashMap=new LinkedHashMap();
		if(user.length()>0){
			String[] users=user.toString().substring(1).split(";");
			getOrgNameBySQL(hashMap,users,"user",dbIdentifier);
		}
		if(dept.length()>0){
			String[] depts=dept.toString().substring(1).split(";");
			getOrgNameBySQL(hashMap,depts,"dept",dbIdentifier);
		}
		if(role.length()>0){
			String[] roles=role.toString().substring(1).split(";");
			getOrgNameBySQL(hashMap,roles,"role",dbIdentifier);
		}
		if(group.length()>0){
			String[] groups=group.toString().substring(1).split(";");
			getOrgNameBySQL(hashMap,groups,"group",dbIdentifier);
		}
		if(position.length()>0){
			String[] positions=position.toString().substring(1).split(";");
			getOrgNameBySQL(hashMap,positions,"position",dbIdentifier);
		}
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<n;i++){
			// Lookup uses the text after the two-character prefix, which is the key
			// getOrgNameBySQL stored for "X_id" entries. Iterating arrOrgids keeps the caller's
			// order.
			sb.append(";").append(String.valueOf(hashMap.get(arrOrgids[i].substring(2))));
		}
		// Drops the leading ";". This is reached only when n is at least one, because an empty
		// input returned earlier.
		sb.deleteCharAt(0);
		return sb.toString();
	}
	/**
	 * Stores id to name in hashMap, using the text after the first "_" as the id. "U_5" becomes
	 * "5", and "5" stays "5" because indexOf returns -1; login names are taken whole. An unknown
	 * flag or an empty result leaves the map unchanged.
	 */
	public static void getOrgNameBySQL(LinkedHashMap hashMap,String[] users,String flag,String dbIdentifier) {
		int n=users.length;
		if(n==0)
			return;
		List para=new ArrayList(n);
		for(int i=0;i<n;i++){
			   // Login names are sent whole. Every other flag drops everything up to and including
			   // the first "_".
			   para.add(flag.equals("login")?users[i]:users[i].substring(users[i].indexOf("_")+1));
		   }
		OrganizationCommonSelectInterface orgInt=OrganizationCommonFactory.getOrgSelectInstance();
		String[] paras=(String[])para.toArray(new String[para.size()]);
		List<Map> result=null;
		String idFlag="";
		// Each flag selects both the service call and the map field holding the display name.
		if(flag.equals("user")){
			result=orgInt.getUserByIDs(paras, dbIdentifier);
			idFlag="name";
		}else if(flag.equals("dept")){
			result=orgInt.getDeptsByIDs(paras, dbIdentifier);
			idFlag="nodeName";
		}else if(flag.equals("login")){
			result=orgInt.getUserByLoginNames(paras, dbIdentifier);
			idFlag="name";
		}else if(flag.equals("role")){
			result=orgInt.getRoleByIDs(paras, dbIdentifier);
			idFlag="roleName";
		}else if(flag.equals("group")){
			result=orgInt.getGroupByIDs(paras, dbIdentifier);
			idFlag="nodeName";
		}else if(flag.equals("position")){
			result=orgInt.getPositionByIDs(paras, dbIdentifier);
			idFlag="nodeName";
		}
		if(result==null || result.size()==0)
			return;
		int m=result.size();
		String tmpID="";
		Map tmpLst=null;
		String tmpName="";
		for(int i=0;i<m;i++){
			tmpLst=(Map)result.get(i);
			// The key must match what the callers look up: the record id, or loginName when
			// resolving logins.
			tmpID=String.valueOf(tmpLst.get("id"));
			if(flag.equals("login"))
				tmpID=String.valueOf(tmpLst.get("loginName"));
			tmpName=String.valueOf(tmpLst.get(idFlag));
			hashMap.put(tmpID, tmpName);
		}
	}
	public static String getOrgNameBySQL(String orgids,String flag,String dbIdentifier) {
		// An empty input returns "" before any service call is made.
		if(orgids.length()==0)
			return "";
		String[] users=orgids.split(";");
		int n=users.length;
		if(n==0)
			return "";
		LinkedHashMap hashMap=new LinkedHashMap();
		getOrgNameBySQL(hashMap,users,flag,dbIdentifier);
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<n;i++){
			// Rebuilds the same key that was stored by the array overload, so each input entry
			// finds its own name.
			sb.append(";").append(String.valueOf(hashMap.get(flag.equals("login")?users[i]:users[i].substring(users[i].indexOf("_")+1))));
		}
		// The guard keeps deleteCharAt from running on an empty buffer.
		if(sb.length()>0)
			sb.deleteCharAt(0);
		return sb.toString();
	}
}
