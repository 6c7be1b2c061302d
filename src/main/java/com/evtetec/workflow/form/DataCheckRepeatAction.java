/*
 * Answers a duplicate check from request parameters by building a select of id from the named
 * table with one equality test per semicolon-separated field, each bound to the request parameter
 * of that field's name. The query runs against the given database or else the tenant's. It sets
 * the response to 1 when no row matches or the row is the record's own id, and to 0 otherwise.
 * Names failing isIdentifier return error, and with no fields it returns success without a
 * response.
 */
package com.evtetec.workflow.form;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataCheckRepeatAction {
	

	public String checkDuplicate() {
		Context context = ContextFactory.getContext();
	    //要判断重复的字段
		String checkFields = context.getParameter("fields");
		//数据库的表名
		String tableName = context.getParameter("tablename");
		String dbIdentfier = context.getParameter("dbIdentifier");
		String checkId = context.getParameter("id");//这里的id为该张业务表的id,若id非空，则表明数据已存在
		if(StringUtil.hasValue(checkFields)) {
			if(!isIdentifier(tableName)) {
				return "error";
			}
			List para = new ArrayList();
			StringBuffer sql = new StringBuffer();
			sql.append("select id from ");
			sql.append(tableName) ;
			sql.append(" where ");
			String[] fields = checkFields.split(";");
			for(int i = 0;i<fields.length;i++) {
				if(!isIdentifier(fields[i])) {
					return "error";
				}
				sql.append(fields[i] + "=? and ");
				para.add(context.getParameter(fields[i]));
			}
			// Closes the trailing "and" left by the loop, so fields a;b give a=? and b=? and 1=1.
			sql.append(" 1=1 ");
			//此处根据个人的上下文获取租用代码
			if(!StringUtil.hasValue(dbIdentfier)) {
				dbIdentfier = context.getTenantCode();
			}
			Map result = Access.getSingleMap(sql.toString(),para,dbIdentfier);
			if(result ==null || result.size() == 0) {
				context.setResponseContent("1");//与数据库中的数据均不重复，则重复性为0
			} else {
				String  id = (String)result.get("id");
				//如果id一致，说明均为本条记录的信息，可以以为重复为0
				if(id.equals(checkId)) {
					context.setResponseContent("1");//与数据库中除本身以外的数据均不重复，则重复性为0
				} else {
					context.setResponseContent("0");//否则则判断为数据重复
				}
			}
		}
		return "success";
	}

	private static boolean isIdentifier(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Letters, digits, _, $, # and dot pass, so schema.table works while spaces, quotes
			// and operators are refused.
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '.')) {
				return false;
			}
		}
		return true;
	}

}
