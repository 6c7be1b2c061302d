/*
 * Builds the HTML and JavaScript strings a user-picker page uses. These include a collapsible menu
 * of departments, positions, roles and groups, and lists of selectable users for a chosen node, a
 * letter or search text. They also include a flat id~name~login list for chosen organisation
 * units. Data comes from the shared orgSelect instance and, for roles, from direct SQL through
 * Access, while getMsgInfo supplies localized labels. getMenuTree draws the top-level menu with
 * recursionOrg and recursionRole, and getNodeByID fills a node's divX and divY elements. The
 * JavaScript from getUserByID copies the tbl table those methods wrote, and each selectable input
 * is named ckSelect with a value prefix such as U_, D_, G_, R_ or P_.
 */
package com.evtetec.organization.selectuser;

import com.evtetec.db.Access;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.util.LanguageUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * All members are static, and the only state shared between calls is the orgSelect service and the
 * logger.
 */
public class SelUserUtil {

	/**
	 * Used only to report a department or group root that getMenuTree cannot find.
	 */
	private static final Logger LOGGER = Logger.getLogger(SelUserUtil.class);
	/**
	 * Shared lookup service behind every tree, user, role and position query here except the raw
	 * role SQL run through Access.
	 */
	private final static OrganizationCommonSelectInterface orgSelect = OrganizationCommonFactory.getOrgSelectInstance();
	
	/**
	 * Pass-through wrappers; callers here pass info as the column list "ID,Name,Login_Name".
	 * getUserByLetter reads this result as positional lists of id, name and login name.
	 */
	public static List getUserInfoByLetter(String letter,String info) {
		return orgSelect.getUserInfoByLetter(letter, info);
	}
	public static List getUserInfoByID(String[] ids,String info) {
		return orgSelect.getUserInfoByID(ids, info);
	}
	/**
	 * searchUser reads each entry of this result as a Map with id, name and loginName keys.
	 */
	public static List getUserInfoByInfo(String search,String info) {
		return orgSelect.getUserInfoByInfo(search, info);
	}
	/**
	 * Returns the localized text for the key, falling back to the given default only when
	 * LanguageUtil returns null; an empty string is kept as it is.
	 */
	private static String getMsgInfo(String name,String defaultvalue){
		String back = LanguageUtil.getInfo(name);
		if(back==null)back=defaultvalue;
		return back;
	}
	
	/**
	 * The plain and All variants for departments and groups are chosen by the type flag in
	 * getUsersByOrgID; roles only use an All variant.
	 */
	private static List getAllUsersByDeptIds(String[] deptids) {
		return orgSelect.getAllUsersByDeptIds( deptids);
	}
	
	private static List getUsersByDeptIds(String[] deptids) {
		return orgSelect.getUsersByDeptIds( deptids);
	}
	
	private static List getAllUsersByGroupIds(String[] groupids) {
		return orgSelect.getAllUsersByGroupIds( groupids);
	}
	
	private static List getUsersByGroupIds(String[] groupids) {
		return orgSelect.getUsersByGroupIds( groupids);
	}
	
	private static List getAllUsersByRoleIds(String[] roleids) {	
		return orgSelect.getAllUsersByRoleIds( roleids);
	}

	/**
	 * Collects users from departments, groups and roles into one string of id~name~login_name
	 * entries, each followed by ';'. Each id argument carries one leading character that is
	 * dropped before the rest is split on '|', so "|d1|d2" gives [d1, d2]. An argument of length
	 * one adds nothing, and if all three are empty the result is "". When type is parsed, 1 picks
	 * the plain queries, any other number the All variants, and non-numeric text throws
	 * NumberFormatException.
	 */
	public static String getUsersByOrgID(String deptid,String groupid,String roleid,String type){
		// Keyed by user id, so a user reached through several units appears once, holding the last
		// value written.
		HashMap result = new HashMap();
		String splitstr = "";
		if (deptid.length()>0) splitstr = deptid.substring(0,1);
		else if (groupid.length()>0) splitstr = groupid.substring(0,1);
		else if (roleid.length()>0) splitstr = roleid.substring(0,1);
		else return "";
		List lst = null;
		if (deptid.length()>1) {
			if (Integer.parseInt(type)==1)
				lst = getUsersByDeptIds(deptid.substring(1).split("\\|")); //去除第一个
			else
				lst = getAllUsersByDeptIds(deptid.substring(1).split("\\|")); //去除第一个
			// String.valueOf turns a missing field into the text "null" instead of failing.
			int n = lst.size();
			for(int i = 0; i < n; i++){
				HashMap tmpUser = (HashMap)lst.get(i);
				StringBuffer id = new StringBuffer();
				id.append(String.valueOf(tmpUser.get("id"))).append("~");
				id.append(String.valueOf(tmpUser.get("name"))).append("~");
				id.append(String.valueOf(tmpUser.get("login_name")));
				result.put(String.valueOf(tmpUser.get("id")), id.toString());
			}
		}
		
		//add group
		if (groupid.length()>1) {
			if (Integer.parseInt(type)==1)
				lst = getUsersByGroupIds(groupid.substring(1).split("\\|"));
			else
				lst = getAllUsersByGroupIds(groupid.substring(1).split("\\|"));
			int n = lst.size();
			for(int i = 0; i < n; i++){
				HashMap tmpUser = (HashMap)lst.get(i);
				StringBuffer id = new StringBuffer();
				id.append(String.valueOf(tmpUser.get("id"))).append("~");
				id.append(String.valueOf(tmpUser.get("name"))).append("~");
				id.append(String.valueOf(tmpUser.get("login_name")));
				result.put(String.valueOf(tmpUser.get("id")), id.toString());
			}
		}
		//role,角色本身就包含了多层的情况
		if (roleid.length()>1) {
			lst = getAllUsersByRoleIds(roleid.substring(1).split("\\|"));
			int n = lst.size();
			for(int i = 0; i < n; i++){
				HashMap tmpUser = (HashMap)lst.get(i);
				StringBuffer id = new StringBuffer();
				id.append(String.valueOf(tmpUser.get("id"))).append("~");
				id.append(String.valueOf(tmpUser.get("name"))).append("~");
				id.append(String.valueOf(tmpUser.get("login_name")));
				result.put(String.valueOf(tmpUser.get("id")), id.toString());
			}
		}
		
		// Output order follows HashMap iteration, not the order of the queries.
		StringBuffer sb = new StringBuffer();
		for (Iterator iterator = result.entrySet().iterator(); iterator.hasNext();) {
			Object o 	= iterator.next();
			String field = o.toString();
			// An entry's string form is key=value, so the text before the first '=' is the user id
			// used to fetch the combined value.
			field = field.substring(0,field.indexOf("="));
			sb.append(String.valueOf(result.get(field))).append(";");
		}
		return sb.toString(); 
	}

	
	/**
	 * Returns JavaScript that replaces lstUsers with a table of matches for search and writes a
	 * count to idNum. scopes is ';'-separated: slot 0 is the department root id, slot 1 the role
	 * setting, slot 2 the group root id, and "0" switches a slot off. onlyuser "1" skips
	 * departments, roles and groups, and "2" skips individual users. The idNum count covers user
	 * rows only.
	 */
	public static String searchUser(int seltype,String search,String scopes,String onlyuser,String dbIdentifier) {
		StringBuffer sb = new StringBuffer();
		sb.append("$(\"lstUsers\").innerHTML =\"");
		sb.append("<table width='100%' border='0' cellspacing='1' cellpadding='0'\tclass='DateStamp'>");
		sb.append("<tr><td width=10></td><td width=95%></td></tr>");
		int size = 0;
		
		if(onlyuser.equals("1")==false){
			// At least two slots are needed whenever onlyuser is not "1", because tmpScopes[1] is
			// read after the loop.
			String[] tmpScopes = scopes.split(";");
			Tree searchTree = null;
			Node searchRootNode = null;
			
			for(int i = 0; i < tmpScopes.length; i++){		
				String type = "";
				String fix = "";
				if(tmpScopes[i].equals("0")){
					continue;
				}
				// Slot 1 is handled by the role queries after this loop.
				if(i==1)continue;//name=role为单独的菜单类型
				if(i==0){
					searchTree = orgSelect.getDeptTree(dbIdentifier);
					searchRootNode = searchTree.getNode(tmpScopes[i]);
					type = getMsgInfo("com.evtetec.common.selectuser.msg001","(部门)");
					fix = "D_";
				}
				else if(i==2){
					searchTree =getGroupTree(dbIdentifier);
					searchRootNode = searchTree.getNode(tmpScopes[i]);
					type = getMsgInfo("com.evtetec.common.selectuser.msg002","(群组)");
					fix = "G_";
				}
				// A root id absent from the tree gives null and that slot adds nothing.
				if(searchRootNode!=null){				
					recursionSearch(sb,search,searchRootNode,seltype,type,fix);
				}
			}
			
			// "1" searches every role by name with SQL LIKE; a 32-character value is taken as one
			// role id whose name must contain search; any other value adds no roles.
			if(tmpScopes[1].equals("1")){
				String sql = "select id,role_name from TO_HORIZON_ROLE t where role_name like ?";
				ArrayList paraList = new ArrayList();
				// The search text is bound as a parameter wrapped in %, so "ad" becomes "%ad%".
				paraList.add(new StringBuilder("%").append(search).append("%").toString());
				List lst = Access.getMultiList(sql,paraList);
				// A null result is treated as no rows.
				if(lst==null)lst =new ArrayList(0);
				int n = lst.size();
				for(int i = 0; i < n; i++){
					List tmpLst = (List)lst.get(i);
					writeToSB(sb,seltype,"R_"+tmpLst.get(0),""+tmpLst.get(1),"",getMsgInfo("com.evtetec.common.selectuser.msg003","(角色)"));
				}				
			}else if(tmpScopes[1].length()==32){			
				List paraList = new ArrayList();
				paraList.add(tmpScopes[1]);
				List list = Access.getSingleList("select role_name from TO_HORIZON_ROLE where id=?",paraList);
				if(list!=null&&list.size()>0){
					String tmpName = (String)list.get(0);
					// Plain substring test, so it is case-sensitive and an empty search matches.
					if(tmpName.indexOf(search)!=-1){
						writeToSB(sb,seltype,"R_"+tmpScopes[1],""+list.get(0),"",getMsgInfo("com.evtetec.common.selectuser.msg003","(角色)"));
					}
				}
			}
		}
		if(onlyuser.equals("2")==false){			
			List lst = getUserInfoByInfo(search,"ID,Name,Login_Name");
			if(lst!=null){
				size = lst.size();
				for(int i = 0; i < size; i++){
					Map map = (Map)lst.get(i);
					// These maps use the key loginName, not login_name as in getUsersByOrgID.
					writeToSB(sb,seltype,"U_"+map.get("id"),""+map.get("name"),""+map.get("loginName"),"(个人)");
				}
			}
		}
		// This closing quote ends the JavaScript string literal opened by the first append.
		sb.append("</table>\";");
		sb.append("$('idNum').innerHTML='"+size+"';");
		return sb.toString();	
	}

	/**
	 * Walks the subtree depth-first, testing each node before its children, and writes a row for
	 * every node whose name contains search. The test is case-sensitive, and an empty search
	 * matches every node.
	 */
	private static void recursionSearch(StringBuffer sb,String search,Node rootNode,int seltype,String type,String fix) {
		if(rootNode.getNodeName().indexOf(search)!=-1){
			writeToSB(sb,seltype,fix+rootNode.getId(),rootNode.getNodeName(),"",type);
		}
		List children = rootNode.getChildren();//查询递归所有子节点
		if(children.size()==0) return;
		int n = children.size();
		for(int i = 0; i < n; i++){
			Node d = (Node)children.get(i);
			recursionSearch(sb,search,d,seltype,type,fix);
		}
	}

	/**
	 * Writes one selectable row: a radio button when seltype is 1, otherwise a checkbox. The
	 * value, txt and lg attributes are passed through StringUtil.encode, and the visible label is
	 * txt followed by the type suffix.
	 */
	private static void writeToSB(StringBuffer sb, int seltype, String value,
			String txt, String lg,String type) {
		sb.append("<tr><td>");
		sb.append("<input type="+(seltype==1?"radio":"checkbox")+" name=ckSelect onclick=funSelect(this)  value="+StringUtil.encode(value)+
			"  txt="+StringUtil.encode(txt)+" lg="+StringUtil.encode(lg)+">");
		sb.append("</td><td onclick=funCkTD(this) >");
		sb.append(StringUtil.encode(txt+type));
		sb.append("</td></tr>");
	}

	/**
	 * Produces the same JavaScript shape as searchUser but lists only users returned for letter.
	 * Each row shows person.png before the name, and idNum receives the number of rows.
	 */
	public static String getUserByLetter(int seltype,String letter) {
		StringBuffer sb = new StringBuffer();
		sb.append("$(\"lstUsers\").innerHTML =\"");
		sb.append("<table width='100%' border='0' cellspacing='1' cellpadding='0'\tclass='DateStamp'>");
		sb.append("<tr><td width=10></td><td width=95%></td></tr>");
		List lst = getUserInfoByLetter(letter,"ID,Name,Login_Name");
		int size = 0;
		if(lst!=null){
			size = lst.size();
			for(int i = 0; i < size; i++){
				List tmpLst = (ArrayList)lst.get(i);
				sb.append("<tr><td>");
				sb.append("<input type="+(seltype==1?"radio":"checkbox")+" name=ckSelect onclick=funSelect(this)  value=U_"+tmpLst.get(0)+
							"  txt="+StringUtil.encode(tmpLst.get(1)+"")+" lg="+StringUtil.encode(tmpLst.get(2)+"")+">");
				sb.append("</td><td onclick=funCkTD(this) >");
				sb.append("<img height=16 src='person.png' width=16 align=absMiddle border=0>");
				sb.append(StringUtil.encode(tmpLst.get(1).toString()));
				sb.append("</td></tr>");
			}
		}
		sb.append("</table>\";");
		sb.append("$('idNum').innerHTML='"+size+"';");
		return sb.toString();	
	}
	
	/**
	 * Returns JavaScript that builds tmpHTML in the browser. It starts with a table header, adds
	 * the current inner HTML of element tbl<type><id> unless onlyuser is "1", and adds user rows
	 * for the chosen unit unless onlyuser is "2". type D, G, R or P (any case) selects department,
	 * group, role or position users; any other type lists the ids in users. idNum receives only
	 * the count of user rows added here.
	 */
	public static String getUserByID(int seltype,String id,String type,String users,String onlyuser,String dbIdentifier) {
		StringBuffer sb = new StringBuffer();
		int total = 0;
		sb.append("var tmpHTML =\"");
		sb.append("<table width='99%' border='0' cellspacing='1' cellpadding='0'\tclass='DateStamp'>");
		sb.append("<tr><td width=10></td><td width=95%></td></tr>\";");
		if(onlyuser.equals("1")==false){
			String tblId = escapeJs(type+id);
			// Relies on $ returning null for an absent element, which concatenates to the string
			// 'null', so the copy runs only when the element exists.
			sb.append("if($('tbl"+tblId+"')+'' != 'null'){");
			sb.append("tmpHTML += $('tbl"+tblId+"').innerHTML");
			sb.append("}");
		}
		
		if(onlyuser.equals("2")==false){
			// The helpers' rows land inside this JavaScript string literal, which the "; after the
			// branch closes.
			sb.append("tmpHTML +=\"");

			if(type.equalsIgnoreCase("D")){
				total+=getListFromDept(seltype,sb,id);
			}else if(type.equalsIgnoreCase("G")){
				total+=getListFromGroup(seltype,sb,id);
			}else if(type.equalsIgnoreCase("R")){
				total+=getListFromRole(seltype,sb,id,dbIdentifier);
			}else if(type.equalsIgnoreCase("P")){
				total+=getListFromPosition(seltype,sb,id,dbIdentifier);
			}else{
				total+=getListFromUsers(seltype,sb,users);
			}
			
			sb.append("\";");
			
		}

		
		sb.append("tmpHTML +=\"</table>\";");
		sb.append("$(\"lstUsers\").innerHTML =tmpHTML;");
		sb.append("$('idNum').innerHTML='"+total+"';");
		return sb.toString();	
	}

	/**
	 * users starts with its own delimiter, and the first character, quoted so that '|' or '.' stay
	 * literal, splits the whole string. For example ",a,b" gives ["", "a", "b"], including the
	 * leading empty string. An empty users string throws on substring. Returns the number of users
	 * the lookup returned.
	 */
	private static int getListFromUsers(int seltype, StringBuffer sb,
			String users) {
		int total = 0;
		String[] lstUser = users.split(Pattern.quote(users.substring(0,1)));
		List lst = getUserInfoByID(lstUser,"ID,Name,Login_Name");
		int size = 0;
		if(lst!=null){
			size = lst.size();
			for(int i = 0; i < size; i++){
				Map user = (Map)lst.get(i);
				sb.append("<tr><td>");
				sb.append("<input type="+(seltype==1?"radio":"checkbox")+" name=ckSelect onclick=funSelect(this)  value=U_"+user.get("id").toString()+
					"  txt="+StringUtil.encode((user.get("name").toString())+"")+" lg="+StringUtil.encode((user.get("loginName").toString())+"")+">");
				sb.append("</td><td onclick=funCkTD(this) >");
				sb.append("<img height=16 src='person.png' width=16 align=absMiddle border=0>");
				sb.append(StringUtil.encode(user.get("name").toString()));
				sb.append("</td></tr>");
			}
		}
		total+=size;
		return total;
	}

	/**
	 * Renders the group's users, skipping entries whose id is empty, and returns only the count of
	 * rows written; a null or empty result gives 0. id, name and loginName must be non-null, since
	 * each is read with toString().
	 */
	private static int getListFromGroup(int seltype, StringBuffer sb, String id) {
		int total = 0;
		List lst = orgSelect.getUsersByGroupID(id);
		if(lst==null||lst.size()<=0)return total;
		int n = lst.size();
		for(int i = 0; i < n; i++){
			Map user = (Map)lst.get(i);
			if(user.get("id").toString().length()==0)continue;
			sb.append("<tr><td>");
			sb.append("<input type="+(seltype==1?"radio":"checkbox")+" name=ckSelect  onclick=funSelect(this) value=U_"+user.get("id").toString()+
			"  txt="+StringUtil.encode(user.get("name").toString())+" lg="+StringUtil.encode(user.get("loginName").toString())+">");
			sb.append("</td><td onclick=funCkTD(this)>");
			sb.append("<img height=16 src='person.png' width=16 align=absMiddle border=0>");
			sb.append(StringUtil.encode(user.get("name").toString()));
			sb.append("</td></tr>");
			total++;
		}
		return total;
	}

	/**
	 * Same row format and counting as getListFromGroup, using getUsersByDeptIdWithPluralism for
	 * the department id.
	 */
	private static int getListFromDept(int seltype, StringBuffer sb, String id) {
		int total = 0;
		List lst = orgSelect.getUsersByDeptIdWithPluralism(id);
		if(lst==null||lst.size()<=0)return total;
		int n = lst.size();
		for(int i = 0; i < n; i++){
			Map user = (Map)lst.get(i);
			if(user.get("id").toString().length()==0)continue;
			sb.append("<tr><td>");
			sb.append("<input type="+(seltype==1?"radio":"checkbox")+" name=ckSelect  onclick=funSelect(this) value=U_"+user.get("id").toString()+
			"  txt="+StringUtil.encode(user.get("name").toString())+" lg="+StringUtil.encode(user.get("loginName").toString())+">");
			sb.append("</td><td onclick=funCkTD(this) >");
			sb.append("<img height=16 src='person.png' width=16 align=absMiddle border=0>");
			sb.append(StringUtil.encode(user.get("name").toString()));
			sb.append("</td></tr>");
			total++;
		}
		return total;
	}

	/**
	 * Passes the id as a one-element array to getRolesOfUser and renders the returned maps as U_
	 * rows with the same skipping and counting as getListFromGroup.
	 */
	private static int getListFromRole(int seltype, StringBuffer sb, String id,String dbIdentifier) {
		int total = 0;
		String[] para = new String[1];
		para[0] = id;
		List lst = orgSelect.getRolesOfUser(para,dbIdentifier);
		if(lst==null||lst.size()<=0)return total;
		int n = lst.size();
		for(int i = 0; i < n; i++){
			Map user = (Map)lst.get(i);
			if(user.get("id").toString().length()==0)continue;
			sb.append("<tr><td>");
			sb.append("<input type="+(seltype==1?"radio":"checkbox")+" name=ckSelect  onclick=funSelect(this) value=U_"+user.get("id").toString()+
			"  txt="+StringUtil.encode(user.get("name").toString())+" lg="+StringUtil.encode(user.get("loginName").toString())+">");
			sb.append("</td><td onclick=funCkTD(this) >");
			sb.append("<img height=16 src='person.png' width=16 align=absMiddle border=0>");
			sb.append(StringUtil.encode(user.get("name").toString()));
			sb.append("</td></tr>");
			total++;
		}
		return total;
	}

	/**
	 * Accepts the position id with or without a P_ prefix, so "P_42" and "42" both query 42.
	 */
	private static int getListFromPosition(int seltype, StringBuffer sb, String id,String dbIdentifier) {
		int total = 0;
		List lst = null;
		if(id.startsWith("P_")){
			lst = orgSelect.getUsersByPositionId(id.substring(2),dbIdentifier);
		}else{
			lst = orgSelect.getUsersByPositionId(id,dbIdentifier);
		}
		
		if(lst==null||lst.size()<=0)return total;
		int n = lst.size();
		for(int i = 0; i < n; i++){
			Map user = (Map)lst.get(i);
			if(user.get("id").toString().length()==0)continue;
			sb.append("<tr><td>");
			sb.append("<input type="+(seltype==1?"radio":"checkbox")+" name=ckSelect  onclick=funSelect(this) value=U_"+user.get("id").toString()+
			"  txt="+StringUtil.encode(user.get("name").toString())+" lg="+StringUtil.encode(user.get("loginName").toString())+">");
			sb.append("</td><td onclick=funCkTD(this) >");
			sb.append("<img height=16 src='person.png' width=16 align=absMiddle border=0>");
			sb.append(StringUtil.encode(user.get("name").toString()));
			sb.append("</td></tr>");
			total++;
		}
		return total;	
	}

	
	private static Tree getGroupTree(String dbIdentifier) {
		return orgSelect.getGroupTree(dbIdentifier);
	}

	private static String escapeJs(String s) {
		String str = String.valueOf(s);
		StringBuffer out = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isLetterOrDigit(c) || c == '_' || c == '-') {
				out.append(c);
			} else {
				String hex = Integer.toHexString(c);
				out.append("\\u");
				// Left-pads with zeros, so "2e" becomes "002e".
				for (int j = hex.length(); j < 4; j++) out.append('0');
				out.append(hex);
			}
		}
		return out.toString();
	}
	
	/**
	 * Returns JavaScript that fills divX<type><id> with the child menu of node id and
	 * divY<type><id> with a table tbl<type><id> of selectable children. The request's type
	 * parameter must be D or G (any case), because otherwise no tree is loaded before its children
	 * are read. The database identifier is fixed to "system".
	 */
	public static String getNodeByID(int seltype,String id,HttpServletRequest request) {
		StringBuffer sb = new StringBuffer();
		String type = request.getParameter("type");
		String stylePath = "default";
		String imgPath = request.getContextPath()+"/horizon/userselect/css/img/userselect";
		String img = "dept.png";
		StringBuffer tmpChildren = new StringBuffer();
		Tree tree = null;
		sb.append("$(\"divX"+escapeJs(type+id)+"\").innerHTML=\"");
		//部门，增加职位树
		String dept = request.getParameter("dept");		
		String position = request.getParameter("position");
		List poslis = null;
		String dbIdentifier = "system";
		//如是部门
		if(type.equalsIgnoreCase("D")){
			tree = orgSelect.getDeptTree(dbIdentifier);
			// With position=1 a department's own positions come before its child departments; a D_
			// prefix on id is stripped for the query.
			if("1".equals(position)){
				if(id.startsWith("D_")){
					poslis = orgSelect.getPositionsByDeptId(id.substring(2),dbIdentifier);
				}else{
					poslis = orgSelect.getPositionsByDeptId(id,dbIdentifier);
				}
			}
				
		}else if(type.equalsIgnoreCase("G")){
			img = "group.png";
			tree = getGroupTree(dbIdentifier);
		}
		
		// Each position is drawn twice: as a menu link calling ChgSelNodeID with type P, and as a
		// P_ row in the selectable table.
		if(poslis != null && poslis.size()>0){
			String style = "";
			for(int i = 0;i<poslis.size();i++){
				Map pos = (Map)poslis.get(i);
				sb	.append("&nbsp;&nbsp;<img height=16 src='")
					.append(imgPath)
					.append("/line")
					.append("end")
					.append(".gif' width=8 align=absMiddle></img>");
				sb.append("<img id='imgZ").append(pos.get("id")).append("'" +
						" height=16  src='").append(imgPath)
					.append("/position.png' width=16 align=absMiddle border=0 />");
				sb.append("<a  href='#' onclick=ChgSelNodeID('"+pos.get("id")+"','P',this)" +style+ ">")
					.append(StringUtil.encode(pos.get("positionName").toString()))
					.append("</a>");
				sb.append("<br>");
			}
			
			//增加职位选择列表
			for(int i = 0;i<poslis.size();i++){
				Map pos = (Map)poslis.get(i);
				tmpChildren.append("<tr><td>");
				tmpChildren.append("<input type="+(seltype==1?"radio":"checkbox")+" name=ckSelect  onclick=funSelect(this) value=P_"+pos.get("id")+
					"  txt="+StringUtil.encode(pos.get("positionName").toString())+" lg=''>");
				tmpChildren.append("</td><td onclick=funCkTD(this) >");
				tmpChildren.append("<img height=16 src='")
				.append(imgPath)
				.append("/position.png' width=16 align=absMiddle border=0>");
				tmpChildren.append(StringUtil.encode(pos.get("positionName").toString()));
				tmpChildren.append("</td></tr>");
			}
		}
	
		// id must exist in the tree, since the node returned here is used without a null check.
		List children = tree.getNode(id).getChildren();
		int n = children.size();
		if(n>0)
		for(int i = 0; i < n; i++){
			Node d = (Node)children.get(i);
			List childPoslis = null;
			// Positions are fetched only for leaf children. They are passed to recursionOrg, where
			// a non-empty list makes the leaf render as an expandable folder.
			if("1".equals(position) && d.getChildren().size() == 0){	
				if(d.getId().startsWith("D_")){
					childPoslis = orgSelect.getPositionsByDeptId(d.getId().substring(2),dbIdentifier);
				}else{
					childPoslis = orgSelect.getPositionsByDeptId(d.getId(),dbIdentifier);
				}
			}
			
			
			//group，每个节点都要加
			if("G".equalsIgnoreCase(type) || !"0".equals(dept)){
				tmpChildren.append("<tr><td>");
				tmpChildren.append("<input type="+(seltype==1?"radio":"checkbox")+" name=ckSelect  onclick=funSelect(this) value="+type+"_"+d.getId()+
					"  txt="+StringUtil.encode( d.getNodeName())+" lg=''>");
				tmpChildren.append("</td><td onclick=funCkTD(this) >");
				tmpChildren.append("<img height=16 id='imgY").append(type).append(d.getId()).append("' src='")
					.append(imgPath)
					.append("/").append(img).append("' width=16 align=absMiddle border=0>");
				tmpChildren.append(StringUtil.encode(d.getNodeName()));
			}
			
			tmpChildren.append("</td></tr>");
			// havenext is false only for the last child, so the connecting line ends there.
			recursionOrg(seltype,sb,d,"",type,(i==n-1?false:true),imgPath,childPoslis);
		}
		
		sb.append("\";");
		// The table id is written raw here, and getUserByID finds it again through the escaped
		// form of type+id.
		tmpChildren.insert(0, "<table id=tbl"+type+id+">");
		tmpChildren.append("</table>");	
	
		sb.append("$(\"divY"+escapeJs(type+id)+"\").innerHTML=\"");
		sb.append(tmpChildren.toString());
		sb.append("\";");
		return sb.toString();
	}

	/**
	 * Builds the initial menu HTML from request parameters. An optional flow section appears when
	 * flow is present, followed by the department tree, the role section and the group tree, each
	 * skipped when its parameter is "0". The department tree is also drawn when position is 1.
	 * dept, role and group must be present, since each is compared with equals. A section's
	 * havenext flag is true only when a later section follows, so the connecting line stops at the
	 * last one.
	 */
	public static String getMenuTree(int seltype,HttpServletRequest request,String myDeptId) {	
		StringBuffer sb = new StringBuffer();
		String deptid		= request.getParameter("dept");
		String position		= request.getParameter("position");
		String roleid 		= request.getParameter("role");
		String groupid 		= request.getParameter("group");//0表示不加群组树
		String flow 		= request.getParameter("flow");
		String stylePath 	= "default";
		String imgPath 		= request.getContextPath()+"/horizon/userselect/css/img/userselect";
		if(flow!=null){
			sb.append("<TABLE cellSpacing=0 cellPadding=0 width='100%' border=0>");
			sb.append("<tr><td align=right width=16>");
			sb.append("<img id='imgXFFlowUser' height=16  src='").append(imgPath)
					.append("/minus.gif' width=16 align=absMiddle border=0 ");
			sb.append(" onclick=ClickThisMenu('FlowUser',false,'F')></img></td><td>");
			sb.append("<img height=16 id='imgYFFlowUser' src='").append(imgPath)
					.append("/fopen.gif' width=16 align=absMiddle border=0>");
			sb.append("<a  href='#' onclick=ClickThisMenu('FlowUser',true,'F')>")
					.append(getMsgInfo("com.evtetec.common.selectuser.msg005","流程定义列表")).append("</a>");
			sb.append("</td>");
			sb.append("</tr>");
			//判断后面是否还有其他树，没有则不画连接线
			if(deptid.equals("0")&&roleid.equals("0")&&groupid.equals("0")){
				sb.append("<tr><td width=16 >");
			}else{
				sb.append("<tr><td width=16 background='")
					.append(imgPath)
					.append("/linemid.gif' align='right'>");
			}
			sb.append("</td><td class=b1><div style='display:block' id='divXFFlowUser'>");
			sb.append("&nbsp;&nbsp;<img height=16 src='")
				.append(imgPath)
				.append("/line.gif' width=8 align=absMiddle></img>");
			sb.append("<img id='imgZFlowUser' height=16  src='").append(imgPath)
				.append("/folder.gif' width=16 align=absMiddle border=0 />");
			sb.append("<a  href='#' onclick=ChgSelNodeID('FlowUser','F',this)>")
				.append(getMsgInfo("com.evtetec.common.selectuser.msg006","人员列表"))
				.append("</a>");
			sb.append("<br>");
			sb.append("</div></td></tr></table>");
		}		
		String dbIdentifier = "system";
		// position=1 with dept=0 starts the department tree at root_node_id.
		if(!deptid.equals("0")||"1".equals(position)){
			Tree tree = orgSelect.getDeptTree(dbIdentifier);
			if("1".equals(position) && "0".equals(deptid)){
				deptid = "root_node_id";
			}
			Node deptRootNode = tree.getNode(deptid);
			// A missing root is logged and only the department section is left out; the later
			// sections still render.
			if(deptRootNode==null)
				LOGGER.error("未能获取部门:"+deptid);
			else{
				//增加职位树单独处理
				List poslis = null;
				if("1".equals(position)){
					if(deptid.startsWith("D_")){
						poslis = orgSelect.getPositionsByDeptId(deptid.substring(2),dbIdentifier);
					}else{
						poslis = orgSelect.getPositionsByDeptId(deptid,dbIdentifier);
					}
					 
					String style = "";
					// Positions are drawn here as plain links. poslis then goes to recursionOrg,
					// where a non-empty list makes the root expandable even without child
					// departments.
					for(int i = 0;i<poslis.size();i++){
						Map pos = (Map)poslis.get(i);
						sb	.append("&nbsp;&nbsp;<img height=16 src='")
							.append(imgPath)
							.append("/line")
							.append("end")
							.append(".gif' width=8 align=absMiddle></img>");
						sb.append("<img id='imgZ").append(pos.get("id")).append("'" +
								" height=16  src='").append(imgPath)
							.append("/position.png' width=16 align=absMiddle border=0 />");
						sb.append("<a  href='#' onclick=ChgSelNodeID('"+pos.get("id")+"','P',this)" +style+ ">")
							.append(StringUtil.encode(pos.get("positionName").toString()))
							.append("</a>");
						sb.append("<br>");
					}
					
				}
				// havenext is true when a role or group section follows.
				recursionOrg(seltype,sb,deptRootNode,"","D",(roleid.equals("0")&&groupid.equals("0")?false:true),imgPath,poslis);
			}
		}
		
		if(!roleid.equalsIgnoreCase("0")){ //增加角色树		
			recursionRole(seltype,sb,roleid,(groupid.equals("0")?false:true),myDeptId,imgPath,dbIdentifier);
		}
		
		if(!groupid.equals("0")){ //增加群组树		
			// The group section is always last, so its havenext is false.
			Node deptRootNode = getGroupTree(dbIdentifier).getNode(groupid);
			if(deptRootNode==null)
				LOGGER.error("未能获取群组:"+groupid);
			else
				recursionOrg(seltype,sb,deptRootNode,"","G",false,imgPath,null);
		}
		return sb.toString();
	}

	/**
	 * Draws the collapsible Role section: a header row with plus and fclose icons, a hidden
	 * divXRRole with one ChgSelNodeID link per role, and a hidden divYRRole holding tblRRole with
	 * an R_ row per role. roleid "1", or a myDeptId of root_node_id, gets every role. "2" gets the
	 * roles tied to the user's top-level department, and any other value is a single role id. With
	 * no roles, one unlinked message entry is shown and no divYRRole is written.
	 */
	private static void recursionRole(int seltype,StringBuffer sb, String roleid, boolean havenext, String myDeptId, String imgPath,String dbIdentifier) {
		StringBuffer tmpChildren = new StringBuffer();
		sb.append("<TABLE cellSpacing=0 cellPadding=0 width='100%' border=0>");
		sb.append("<tr><td align=right width=16>");
		sb.append("<img id='imgXRRole' height=16  src='").append(imgPath)
				.append("/plus.gif' width=16 align=absMiddle border=0 ");
		sb.append(" onclick=ClickThisMenu('Role',false,'R')></img></td><td>");
		sb.append("<img height=16 id='imgYRRole' src='").append(imgPath)
				.append("/fclose.gif' width=16 align=absMiddle border=0>");
		sb.append("<a  href='#' onclick=ClickThisMenu('Role',true,'R')>")
			.append(getMsgInfo("com.evtetec.common.selectuser.msg007","角色管理")).append("</a>");
		sb.append("</td>");
		sb.append("</tr>");
		//判断是否有下一项，如果没有则无背景图标
		sb.append("<tr><td width=16 ").append((havenext?"background='"+imgPath+"/linemid.gif' align='right'":"")).append(">");
		sb.append("</td><td class=b1><div style='display:none' id='divXRRole'>");
		//查询角色列表	
		List lst = null;
		if(!roleid.equalsIgnoreCase("1")&&!myDeptId.equalsIgnoreCase("root_node_id")){
			//只增加当前用户所在部门及以下的角色
			if(roleid.equalsIgnoreCase("2")){
				String[] roleids = getRoleIdsByDeptId(myDeptId,true,dbIdentifier);
				lst = orgSelect.getRoleByIDs(roleids);
			}else{
				String[] roleids = new String[1];
				roleids[0] = roleid;
				lst = orgSelect.getRoleByIDs(roleids);
			}
		}else{
			lst = orgSelect.getRoleByIDs(null);
		}
		
		if(lst!=null&&lst.size()>0){
			int n = lst.size();
			for(int i = 0; i < n; i++){
				Map tmpRole = (Map)lst.get(i);
				sb.append("&nbsp;&nbsp;<img height=16 src='")
					.append(imgPath)
					.append("/line.gif' width=8 align=absMiddle></img>");
				sb.append("<img id='imgZ").append(tmpRole.get("id")).append("'" +
						" height=16  src='").append(imgPath)
					.append("/folder.gif' width=16 align=absMiddle border=0 />");
				sb.append("<a  href='#' onclick=ChgSelNodeID('"+tmpRole.get("id")+"','R',this)>")
					.append(StringUtil.encode((String)tmpRole.get("roleName")))
					.append("</a>");
				sb.append("<br>");
	
				tmpChildren.append("<tr><td>");
				tmpChildren.append("<input type="+(seltype==1?"radio":"checkbox")+" name=ckSelect  onclick=funSelect(this) value=R_"+tmpRole.get("id")+
					"  txt="+StringUtil.encode((String)tmpRole.get("roleName"))+" lg=''>");
				tmpChildren.append("</td><td onclick=funCkTD(this) >");
				tmpChildren.append(StringUtil.encode((String)tmpRole.get("roleName")+getMsgInfo("com.evtetec.common.selectuser.msg003","(角色)")));
				tmpChildren.append("</td></tr>");
			}
			sb.append("</div></td></tr></table>");
			sb.append("<div id='divYRRole' style='display:none'>");
			//处理tmpChildren
			tmpChildren.insert(0, "<table id=tblRRole>");
			tmpChildren.append("</table>");
			sb.append(tmpChildren.toString());
			sb.append("</div>");
		}else{
			sb.append("&nbsp;&nbsp;<img height=16 src='")
				.append(imgPath)
				.append("/line.gif' width=8 align=absMiddle></img>");
			sb.append("<img id='imgZRole' height=16  src='").append(imgPath)
				.append("/folder.gif' width=16 align=absMiddle border=0 />");
			sb.append("<a  href='#' >")
				.append(getMsgInfo("com.evtetec.common.selectuser.msg008","没有符合条件的角色"))
				.append("</a>");
			sb.append("</div></td></tr></table>");
		}
	}

	/**
	 * With type true it climbs parent links from myDeptId to the node whose parent id is
	 * root_node_id, the top-level department. For example, for C under B under A under the root it
	 * uses A's id. With type false it uses myDeptId as given. It returns the ids of roles linked
	 * to that department through rows with res_type 3, or an empty array when none match.
	 */
	private static String[] getRoleIdsByDeptId(String myDeptId,boolean type,String dbIdentifier) {
		String deptId = "";
		if(type){
			Tree tree = orgSelect.getDeptTree(dbIdentifier);
			// The loop has no end test and exits only through the break, so myDeptId must be in
			// the tree and its parent chain must reach a child of root_node_id.
			for(Node deptRootNode = tree.getNode(myDeptId);;deptRootNode = deptRootNode.getParent()){
				if(deptRootNode.getParentId().equalsIgnoreCase("root_node_id")){
					deptId = deptRootNode.getId();
					break;
				}
			}
		}else{
			deptId = myDeptId;
		}
		
		String sql = "select t.id as id " +
				"  from TO_HORIZON_ROLE t,TPR_HORIZON_Resource_Org b " +
				" where t.id=b.res_id and b.res_type=3 and org_id=?";
		List paraList = new ArrayList(1);
		paraList.add(deptId);
		List resList = Access.getMultiMap(sql, paraList);
		String[] bak = new String[resList.size()];
		
		int n = resList.size();
		for(int i = 0; i < n; i++){
			Map tmpMap = (Map)resList.get(i);
			bak[i] = tmpMap.get("id").toString();
		}
		return bak;
	}

	

	/**
	 * Appends one tree node. A node with no children and no positions becomes a leaf line: a line
	 * or lineend connector, a folder icon and a ChgSelNodeID link. Any other node becomes a table
	 * with an expand icon and ClickThisMenu links, then a divX<type><id> menu container and a
	 * hidden divY<type><id> holding tbl<type><id>. Only a node whose id occurs in showid is
	 * expanded, filled and recursed into. getNodeByID writes content for these same divX and divY
	 * ids.
	 */
	private static void recursionOrg(int seltype,StringBuffer sb, Node deptRootNode, String showid,String type,boolean havenext,String imgPath,List poslis) {
		
		List children = deptRootNode.getChildren();
		String style = "";
		String fopen = "fopen.gif";
		String fclose = "fclose.gif";
		String folder = "folder.gif";
		boolean showPos = true;
		// poslis only sets this flag; its entries are not drawn here.
		if(poslis ==null ||poslis.isEmpty())
			showPos = false;
		if(children.size()==0 && !showPos){//叶子节点
			
			sb.append("&nbsp;&nbsp;<img height=16 src='")
					.append(imgPath)
					.append("/line")
					.append(havenext?"":"end")
					.append(".gif' width=8 align=absMiddle></img>");
			sb.append("<img id='imgZ").append(deptRootNode.getId()).append("'" +
						" height=16  src='").append(imgPath)
					.append("/"+folder+"' width=16 align=absMiddle border=0 />");
			sb.append("<a  href='#' onclick=ChgSelNodeID('"+deptRootNode.getId()+"','"+type+"',this)"+style+">")
					.append(StringUtil.encode(deptRootNode.getNodeName()))
					.append("</a>");
			sb.append("<br>");
		
		}else{
			StringBuffer tmpChildren = new StringBuffer();
			sb.append("<TABLE cellSpacing=0 cellPadding=0 width='100%' border=0>");
			sb.append("<tr><td align=right width=16>");
			sb.append("<img id='imgX"+type).append(deptRootNode.getId()).append("'" +
						" height=16  src='").append(imgPath)
					.append("/"+(showid.indexOf(deptRootNode.getId())>-1?"minus.gif":"plus.gif")+"' width=16 align=absMiddle border=0 ");
			sb.append(" onclick=ClickThisMenu('").append(deptRootNode.getId())
				.append("',false,'"+type+"')></img></td><td>");
			sb.append("<img height=16 id='imgY"+type).append(deptRootNode.getId()).append("' src='")
				.append(imgPath)
				.append("/").append(showid.indexOf(deptRootNode.getId())>-1?fopen:fclose).append("' width=16 align=absMiddle border=0>");
			sb.append("<a  href='#' onclick=ClickThisMenu('")
				.append(deptRootNode.getId())
				.append("',true,'"+type+"')"+style+">")
				.append(StringUtil.encode(deptRootNode.getNodeName()))
				.append("</a>");
			sb.append("</td>");
				sb.append("</tr>");
			//判断是否有下一项，如果没有则无背景图标
			sb.append("<tr><td width=16 ").append((havenext?"background='"+imgPath+"/linemid.gif' align='right'":"")).append(">");
			sb.append("</td>");
			if(showid.indexOf(deptRootNode.getId())>-1){
				sb.append("<td class=b1><div style='display:block' id='divX"+type).append(deptRootNode.getId())
					.append("'>");
				int n = children.size();
				for(int i = 0; i < n; i++){
					Node d = (Node)children.get(i);
					List childPosList = null;
					tmpChildren.append("<tr><td>");
					tmpChildren.append("<input type="+(seltype==1?"radio":"checkbox")+" name=ckSelect onclick=funSelect(this) value="+type+"_"+d.getId()+
						"  txt="+StringUtil.encode(d.getNodeName())+" lg=''>");
					tmpChildren.append("</td><td onclick=funCkTD(this) >");
					tmpChildren.append("<img height=16 src='")
									.append(imgPath)
									.append("/").append(showid.indexOf(deptRootNode.getId())>-1?fopen:fclose).append("' width=16 align=absMiddle border=0>");
					tmpChildren.append(StringUtil.encode(d.getNodeName()));
					tmpChildren.append("</td></tr>");
					// Children of an expanded node get no positions and the same showid, and the
					// last child gets havenext false.
					recursionOrg(seltype,sb,d,showid,type,(i==n-1?false:true),imgPath,null);
				}
			}else{
				sb.append("<td class=b1><div style='display:none' id='divX"+type).append(deptRootNode.getId())
					.append("'>");
			}
			sb.append("</div></td></tr></table>");
			// divY always starts hidden, and its table is empty unless the node was expanded
			// above.
			sb.append("<div id='divY").append(type).append(deptRootNode.getId()).append("' style='display:none'>");
			//处理tmpChildren
			tmpChildren.insert(0, "<table id=tbl"+type+deptRootNode.getId()+">");
			tmpChildren.append("</table>");
			sb.append(tmpChildren.toString());
			sb.append("</div>");
		}
		
		
	}

}
