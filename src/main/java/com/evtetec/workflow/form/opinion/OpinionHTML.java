/*
 * Builds the HTML fragment for one workflow opinion entry, and an XML listing of opinions for the
 * opinion control. The overloads without stylePath or isEncode fill in defaults and all end in the
 * request-based makeHTML. The Context-based makeHTML is only called directly and writes the same
 * markup. Both full versions append, in order, an optional signature picture, an optional
 * attachment icon and link, the opinion text, and a right-aligned line with the user, department
 * and save time. getDeptName and urlParam are shared by every builder.
 */
package com.evtetec.workflow.form.opinion;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 取得意见HTML，这个HTML不是完全的HTML，<br>
 * 只是构成其中一条意见的HTML，<br>
 * 这些HTML会被返回到客户端以后设置到意见中<br>
 * Title: com.evtetec.workflow.form.opinion
 */
public class OpinionHTML {

	/**
	 * 取得意见记录的HTML文本<br>
	 * @param sbOpinionHtml 用于接收html
	 * @param opinionInfo 意见对象
	 * @param appPath 访问应用的根目录地址，如：http://localhost:8080/webapp
	 * @param dbIdentifier 数据库唯一标识
	 * @param request 
	 */
	public static void makeHTML(StringBuffer sbOpinionHtml, OpinionInfo opinionInfo, String appPath, String dbIdentifier,HttpServletRequest request) {
		// isEncode defaults to true, and the overload below then supplies the "/default" style
		// path.
		makeHTML(sbOpinionHtml, opinionInfo, appPath, dbIdentifier, true,request);
	}
	
	/**
	 * 取得意见记录的HTML文本<br>
	 * @param sbOpinionHtml 用于接收html
	 * @param opinionInfo 意见对象
	 * @param appPath 访问应用的根目录地址，如：http://localhost:8080/webapp
	 * @param stylePath style目录
	 * @param dbIdentifier 数据库唯一标识
	 * @param request 
	 */
	public static void makeHTML(StringBuffer sbOpinionHtml, OpinionInfo opinionInfo, String appPath, String stylePath, String dbIdentifier,HttpServletRequest request) {
		// Keeps the caller's style path but fixes isEncode to true.
		makeHTML(sbOpinionHtml, opinionInfo, appPath, stylePath, dbIdentifier, true,request);
	}
	
	/**
	 * 取得意见记录的HTML文本<br>
	 * @param sbOpinionHtml 用于接收html
	 * @param opinionInfo 意见对象
	 * @param appPath 访问应用的根目录地址，如：http://localhost:8080/webapp
	 * @param dbIdentifier 数据库唯一标识
	 * @param isEncode 是否将意见进行HTML转码，false用于向后台提交数据时，true用于点击保存按钮之后，生成新的意见时
	 * @param request 
	 */
	public static void makeHTML(StringBuffer sbOpinionHtml, OpinionInfo opinionInfo, String appPath, String dbIdentifier, boolean isEncode,HttpServletRequest request) {
		// With "/default", the attachment icon resolves to appPath +
		// "/resource/skins/default/css/img/form/attachment.gif".
		makeHTML(sbOpinionHtml, opinionInfo, appPath, "/default", dbIdentifier, isEncode,request);
	}

	/**
	 * 取得意见记录的HTML文本<br>
	 * @param sbOpinionHtml 用于接收html
	 * @param opinionInfo 意见对象
	 * @param appPath 访问应用的根目录地址，如：http://localhost:8080/webapp
	 * @param stylePath style目录
	 * @param dbIdentifier 数据库唯一标识
	 * @param isEncode 是否将意见进行HTML转码，false用于向后台提交数据时，true用于点击保存按钮之后，生成新的意见时
	 * @param request 
	 */
	public static void makeHTML(StringBuffer sbOpinionHtml, OpinionInfo opinionInfo, String appPath,  String stylePath, String dbIdentifier, boolean isEncode,HttpServletRequest request) {
		
		String userId = opinionInfo.getUserId();
		//意见内容
		String opinionText = opinionInfo.getOpinionText();
		String userName = opinionInfo.getUserName();
		String saveTime = opinionInfo.getSaveTime();
		String attachmentId = opinionInfo.getAttachmentId();
		String attachmentName = opinionInfo.getAttachmentName();
		//意见图片的附件ID
		String opinionPictureId = opinionInfo.getOpinionPictureId();
		
		// The department is looked up under the current context's tenant code, not under
		// dbIdentifier as in the Context overload.
		String deptName = getDeptName(userId,ContextFactory.getContext().getTenantCode());
		// getDeptName returns "" rather than null when nothing is found, so this test catches both
		// a missing map and an empty name.
		if (!StringUtil.hasValue(deptName)) {
			deptName =LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionHTML.unkownDept", request);
		}
		
		boolean haveAttachment = StringUtil.hasValue(attachmentId);
		boolean haveOpinionPicture = StringUtil.hasValue(opinionPictureId);


		// With picture only, the output is img then <br>. With attachment only, it is icon, link,
		// <br>. With both, it is img, <br>, icon, link, <br>. With neither, nothing is written
		// before the text.
		if (haveAttachment || haveOpinionPicture) {
			if (haveOpinionPicture) {
				//意见签章图片
				sbOpinionHtml.append("<img src='").append(appPath).append("/download.do?id=");
				// The id is URL-encoded as UTF-8, so an id such as "a b" becomes "a+b" in the
				// query string.
				sbOpinionHtml.append(urlParam(opinionPictureId));
				// The dbIdentifier parameter is added only when it has a value, so the download
				// URL carries just the id otherwise.
				if(StringUtil.hasValue(dbIdentifier)){
					sbOpinionHtml.append("&dbIdentifier=");
					sbOpinionHtml.append(urlParam(dbIdentifier));
				}
				sbOpinionHtml.append("' width=168  />");
			}
			if (haveAttachment) {
				
				if (haveOpinionPicture) {
					//生成附件前换行
					sbOpinionHtml.append("<br>");
				}
				sbOpinionHtml.append("<img src=\"").append(appPath).append("/resource/skins").append(stylePath).append("/css/img/form/attachment.gif\" height=\"16\" width=\"16\"/>");
				
				//意见附件下载链接
				sbOpinionHtml.append("<a href='#' onclick=\"ckFormAttach('").append(appPath).append("/download.do?id=");
				sbOpinionHtml.append(urlParam(attachmentId));
				if (StringUtil.hasValue(dbIdentifier)) {
					sbOpinionHtml.append("&dbIdentifier=");
					sbOpinionHtml.append(urlParam(dbIdentifier));
				}
				// The link title is a localized message. The visible file name is encoded with
				// FormStaticFun.encode before it goes into the anchor.
				sbOpinionHtml.append("');return false;\" title='").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionHTML.viewAndDownload", request)).append("'>").append(attachmentName == null ? null : FormStaticFun.encode(attachmentName)).append("</a>");
			}
			//附件后面换行
			sbOpinionHtml.append("<br>");
		}


		//将意见进行编码再生成html，并把\r\n换成<br>
		opinionText = isEncode ? FormStaticFun.encode(opinionText) : opinionText;
		// This runs after encoding, so the inserted <br> tags are not escaped. replaceAll matches
		// only CRLF pairs, and a lone "\n" stays as it is. opinionText must be non-null when
		// isEncode is false, since replaceAll is called on it directly.
		opinionText = opinionText.replaceAll("\r\n", "<br>");
		//人员空格
		String space = isEncode ? "&nbsp;" : "&nbsp;"; 
		sbOpinionHtml.append(opinionText);
			// The result looks like "user&nbsp;(dept)&nbsp;&nbsp;saveTime" inside a right-aligned
			// div. userName and deptName are appended without encoding.
			sbOpinionHtml.append("<br><div align=right>").append(userName).append(space).append("(").append(deptName).append(")").append(space).append(space);
			sbOpinionHtml.append(saveTime);
			sbOpinionHtml.append("</div>");
	}

	/**
	 * 取得意见记录的HTML文本<br>
	 * @param sbOpinionHtml 用于接收html
	 * @param opinionInfo 意见对象
	 * @param appPath 访问应用的根目录地址，如：http://localhost:8080/webapp
	 * @param stylePath 应用的样式目录，如default
	 * @param dbIdentifier 数据库唯一标识
	 * @param isEncode 是否将意见进行HTML转码，false用于向后台提交数据时，true用于点击保存按钮之后，生成新的意见时
	 * @param context 
	 */
	public static void makeHTML(StringBuffer sbOpinionHtml, OpinionInfo opinionInfo, String appPath,  String stylePath, String dbIdentifier, boolean isEncode,Context context) {
		
		String userId = opinionInfo.getUserId();
		//意见内容
		String opinionText = opinionInfo.getOpinionText();
		String userName = opinionInfo.getUserName();
		String saveTime = opinionInfo.getSaveTime();
		String attachmentId = opinionInfo.getAttachmentId();
		String attachmentName = opinionInfo.getAttachmentName();
		//意见图片的附件ID
		String opinionPictureId = opinionInfo.getOpinionPictureId();
		
		// Unlike the request overload, the department lookup here uses dbIdentifier instead of the
		// tenant code.
		String deptName = getDeptName(userId,dbIdentifier);
		if (!StringUtil.hasValue(deptName)) {
			// The fallback text is localized through the Context rather than an HTTP request.
			deptName =LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionHTML.unkownDept", context);
		}
		
		boolean haveAttachment = StringUtil.hasValue(attachmentId);
		boolean haveOpinionPicture = StringUtil.hasValue(opinionPictureId);


		// The layout rules match the request overload: the picture comes first, a <br> separates
		// picture and attachment, and a trailing <br> follows the block.
		if (haveAttachment || haveOpinionPicture) {
			if (haveOpinionPicture) {
				//意见签章图片
				sbOpinionHtml.append("<img src='").append(appPath).append("/download.do?id=");
				sbOpinionHtml.append(urlParam(opinionPictureId));
				if(StringUtil.hasValue(dbIdentifier)){
					sbOpinionHtml.append("&dbIdentifier=");
					sbOpinionHtml.append(urlParam(dbIdentifier));
				}
				sbOpinionHtml.append("' width=168  />");
			}
			if (haveAttachment) {
				
				if (haveOpinionPicture) {
					//生成附件前换行
					sbOpinionHtml.append("<br>");
				}
				sbOpinionHtml.append("<img src=\"").append(appPath).append("/resource/skins").append(stylePath).append("/css/img/form/attachment.gif\" height=\"16\" width=\"16\"/>");
				
				//意见附件下载链接
				sbOpinionHtml.append("<a href='#' onclick=\"ckFormAttach('").append(appPath).append("/download.do?id=");
				sbOpinionHtml.append(urlParam(attachmentId));
				if (StringUtil.hasValue(dbIdentifier)) {
					sbOpinionHtml.append("&dbIdentifier=");
					sbOpinionHtml.append(urlParam(dbIdentifier));
				}
				sbOpinionHtml.append("');return false;\" title='").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionHTML.viewAndDownload", context)).append("'>").append(attachmentName == null ? null : FormStaticFun.encode(attachmentName)).append("</a>");
			}
			//附件后面换行
			sbOpinionHtml.append("<br>");
		}


		//将意见进行编码再生成html，并把\r\n换成<br>
		opinionText = isEncode ? FormStaticFun.encode(opinionText) : opinionText;
		// The same CRLF-to-<br> rule applies as in the request overload, and the same non-null
		// requirement holds when isEncode is false.
		opinionText = opinionText.replaceAll("\r\n", "<br>");
		//人员空格
		String space = isEncode ? "&nbsp;" : "&nbsp;"; 
		sbOpinionHtml.append(opinionText);
			sbOpinionHtml.append("<br><div align=right>").append(userName).append(space).append("(").append(deptName).append(")").append(space).append(space);
			sbOpinionHtml.append(saveTime);
			sbOpinionHtml.append("</div>");
	}
	
	/**
	 * 取得意见的XML，用于§意见控件§
	 * 
	 * @param sb 用于接收xml
	 * @param formField 表单字段
	 * @param formUtil 表单工具，提供数据库标识和请求
	 * @param lstOpinionInfos 意见对象列表
	 */
	public static void makeXML(StringBuffer sb, FormField formField, FormUtil formUtil, List lstOpinionInfos) {
		// Every list element must be an OpinionInfo, because of the cast below. An empty list
		// yields just "<Value></Value>".
		int len = lstOpinionInfos.size();
		OpinionInfo opinionInfo = null;
		sb.append("<Value>");
		for (int i=0;i<len;i++) {
			//设置到控件上
			opinionInfo = (OpinionInfo) lstOpinionInfos.get(i);
			sb.append("<Comments>");
			// Every value passes through StringUtil.encode before it is placed between tags. The
			// attachment name is not part of this XML, only its id.
			sb.append("<UserId>").append(StringUtil.encode(opinionInfo.getUserId())).append("</UserId>");
			sb.append("<UserName>").append(StringUtil.encode(opinionInfo.getUserName())).append("</UserName>");

			// Each opinion triggers its own department query under the form's identifier, so a
			// list of n entries makes n organization lookups.
			String deptName = getDeptName(opinionInfo.getUserId(),formUtil.getIdentifier());
			if (!StringUtil.hasValue(deptName)) {
				deptName = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionHTML.unkownDept", formUtil.getRequest());
			}

			sb.append("<DeptName>").append(StringUtil.encode(deptName)).append("</DeptName>");
			sb.append("<SaveTime>").append(StringUtil.encode(opinionInfo.getSaveTime())).append("</SaveTime>");
			sb.append("<Text>").append(StringUtil.encode(opinionInfo.getOpinionText())).append("</Text>");
			sb.append("<PictureId>").append(StringUtil.encode(opinionInfo.getOpinionPictureId())).append("</PictureId>");
			sb.append("<AttachmentId>").append(StringUtil.encode(opinionInfo.getAttachmentId())).append("</AttachmentId>");
			sb.append("</Comments>");
		}
		sb.append("</Value>");
	}
	
	/**
	 * A null value passes through as null. UTF-8 is a standard charset every Java platform must
	 * support, so the catch branch, which returns the raw value, is not expected to run.
	 */
	private static String urlParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * The result is never null: a missing map or an empty "deptName" entry both give "". Callers
	 * replace that with a localized placeholder.
	 */
	private static String getDeptName(String userId,String dbIdentifier) {
		OrganizationCommonSelectInterface orgInt = OrganizationCommonFactory.getOrgSelectInstance();
		Map deptMap = orgInt.getDeptByUserID(userId,dbIdentifier);
		if(deptMap!=null){
			String deptName = (String) deptMap.get("deptName");
			if(StringUtil.hasValue(deptName)){
				return deptName;
			}else{
				return "";
			}
		}else{
			return "";
		}
	}
}
