/*
 * Renders a signature field. The stored value is a semicolon list of userid#memo#type entries,
 * each shown either as an image link to a download (type 1) or as escaped text. For codes 10 and
 * 11 it also writes per-field ck and cls script functions that put the current user's signature
 * into a cell or remove it, calling addSign and chgSign in the page. A hidden input carries the
 * value for every code except 1.
 */
package com.evtetec.form.formstatic.assignvalue.parse;

import com.evtetec.form.formstatic.assignvalue.StaticAssignValue;
import com.evtetec.form.formstatic.assignvalue.StaticAssignValueUtil;
import com.evtetec.utils.SessionUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.LangUtil;

import net.sf.json.JSONObject;

import javax.servlet.http.HttpSession;

public class StaticAssignSignValue {

	/**
	 * Returns an empty string when the field has no JSON entry or when the entry is empty.
	 */
	public static String outPutPersonSign(StaticAssignValue assignValue, String key) {
		
		StringBuffer outHtml = new StringBuffer();
		
		JSONObject jsonFlowFields = assignValue.getStaticFormJSONOField(key,assignValue.isDefForm);
		
		if (jsonFlowFields != null) {

			String strMainKeyValue = jsonFlowFields.getString(key.toLowerCase());

			if (StringUtil.hasValue(strMainKeyValue)) {

				JSONObject jsonMainKeyValue = JSONObject.fromObject(strMainKeyValue);

				String nodeFieldAuth = jsonMainKeyValue.getString("NODEFIELDAUTH");//当前结点字段权限 readonly,browser,read 只读,modify[input],mustinput[bt_input] 必输
												
			    String value = jsonMainKeyValue.getString("MODULEVALUE");
			    // The literal text null counts as no value, the same as an empty string.
			    if (!StringUtil.hasValue(value)||value.equals("null")) {
					value="";
				}
				
				StringBuffer script = new StringBuffer();
										
				//取当前用户的ID
				HttpSession session = assignValue.request.getSession();
				// The session user decides which entry is the user's own, and is the id the sign
				// script records.
				String userid = SessionUtil.getUserId(session);
				
				// Stays true until an entry of the current user is found; only then is the
				// separate sign link left out.
				boolean isNoMe = true;
				// Codes 100 and 1 draw no visible table, but the script and the hidden input below
				// still follow their own checks.
				if (nodeFieldAuth.equals("100") || nodeFieldAuth.equals("1")) { // 隐藏
				
				} else {
				
					outHtml.append("<div id=\"div").append(key).append("\">");
					outHtml.append("<table boder=0>");
					
					if(StringUtil.hasValue(value)){
						
						// Empty pieces from a trailing or doubled semicolon are skipped. Each
						// entry is split at its first and last #, so a memo may itself contain #:
						// u1#a#b#2 gives user u1, memo a#b, type 2.
						String []tmpArr = value.split(";");
						int n = tmpArr.length;
						for (int i=0;i<n;i++){
							if(!tmpArr[i].equals("")){
								int pos1 = tmpArr[i].indexOf("#");
								int pos2 = tmpArr[i].lastIndexOf("#");
								String tmpuserid=tmpArr[i].substring(0,pos1);
								String memo = tmpArr[i].substring(pos1+1,pos2);
								String type = tmpArr[i].substring(pos2+1);
								if (type.equals("1")){  //TYPE=1 图片签字；2=人名签字
									// For an image entry, the memo is a download id, escaped
									// inside the link.
									memo = "<img src=\""+assignValue.request.getContextPath()
										   + "/download.do?id="+escapeHtml(memo)
										   + "\" onclick=openImg(this) style=\"height:50;cursor:pointer\" title=\""
										   + LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Sign.clickViewPic",assignValue.request) + "\">";
								} else {
									memo = escapeHtml(memo);
								}
								// Only the user's own entry gets the sn cell id that ck and cls
								// rewrite, and in editable codes it also gets a delete link that
								// calls cls.
								if(tmpuserid.equals(userid)){
									outHtml.append("<tr><td id=\"sn").append(key).append("\">").append(memo);
					
									// 可编辑时显示删除链接
									if (nodeFieldAuth.equals("10") || nodeFieldAuth.equals("11")) {
										outHtml.append("<a href=\"#\" onclick=\"cls").append(key).append("();return false;\">")
											   .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Sign.del",assignValue.request)).append("</a>");
									}
									outHtml.append("</td></tr>");
									isNoMe = false;	
								} else {
									outHtml.append("<tr><td>").append(memo).append("</td></tr>");
								}
							}
						}
					}
					outHtml.append("</table></div>");
				}
				
			    
				// 可签字可编辑
				if(nodeFieldAuth.equals("10") || nodeFieldAuth.equals("11")){
					
					// Without an own entry, a sign link that calls ck is drawn in a new sn cell.
					if (isNoMe) {
						outHtml.append("<table boder=0>");
						outHtml.append("<tr><td id=\"sn").append(key).append("\"><A href=\"#\" onclick=\"ck").append(key)
							   .append("(); return false;\">").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Sign.sign",assignValue.request))
							   .append("</A></td></tr>");	
						outHtml.append("</table>");
					}
					
					int type = 1;
					// Type 1 uses the user's stored picture id; when there is none, the signature
					// falls back to name(department) text as type 2.
					String qmtpID = StaticAssignValueUtil.getQMTP(assignValue.defaultMap,userid,assignValue.identifier);
					if (qmtpID==null || qmtpID.length()==0){ //没有上传过图片,默认使用文字签字方式
						qmtpID = SessionUtil.getUserName(session)+"("+SessionUtil.getDeptName(session)+")";
						type = 2;
					}
					//将签字代码输出到页面   
			    	script.append("<script language=\"javascript\">");
					// ck swaps the cell to the signature plus a delete link and passes
					// userid#signature#type to addSign, the same layout the value parser above
					// reads.
					script.append("\nfunction ck").append(key).append("(){\n")
						  .append("$('sn").append(key).append("').innerHTML='")
						  .append(type==1 ? "<img src=\""+assignValue.request.getContextPath()
								  				+"/download.do?id="+qmtpID
								  				+"\" onclick=openImg(this) style=\"height:50;cursor:pointer\" title=\""
								  				+ LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Sign.clickViewPic",assignValue.request) 
								  				+ "\" ></img>"
								  				: escapeHtml(qmtpID))
						  .append("<a href=\"#\" onclick=\"cls").append(key).append("();return false;\">").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Sign.del",assignValue.request)).append("</a>';")
						  .append("\naddSign('")
						  .append(key).append("','").append(userid).append("#").append(escapeJs(qmtpID)).append("#").append(type).append("');}");
					// cls puts the sign link back and passes the user id to chgSign.
					script.append("\nfunction cls").append(key).append("(){")
						  .append("\n$('sn").append(key).append("').innerHTML='")
						  .append("<A href=\"#\" onclick=\"ck").append(key).append("();return false;\">").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Sign.sign",assignValue.request)).append("</A>';")																	
						  .append("\nchgSign('").append(key).append("','").append(userid).append("');}")
						  .append("\n");						
					script.append("</script>");

					//可签字可编辑，并非只读模式插入签字
					outHtml.append(script.toString());
			    }
			    
				//除权限1外插入隐藏的表单控件，来保存修改的值
				if(!nodeFieldAuth.equals("1"))
					outHtml.append("<input type=hidden name=\"").append(key).append("\"  value=\"").append(escapeHtml(value)).append("\">");  
			}
		}
		return outHtml.toString(); 
	}

	/**
	 * Replaces the five HTML-special characters with entities; null becomes empty.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes text for a single-quoted script string: backslashes, quotes and line breaks get
	 * backslash escapes, and angle brackets become \x3c and \x3e so the text cannot close the
	 * script tag. For example, it's becomes it\'s.
	 */
	private static String escapeJs(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '<': sb.append("\\x3c"); break;
				case '>': sb.append("\\x3e"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
