/*
 * Handles workflow opinions. The instance methods write a JSP expression that renders a field's
 * opinions when the page runs. The static methods read opinion rows for a data id from the
 * database and turn them either into HTML or into a hidden text area plus a script call. Each
 * query runs only after the database identifier passes validation and returns null otherwise,
 * which the callers here treat as no rows. Rows come newest first, ordered by save time.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.db.Access;
import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;
import com.evtetec.workflow.form.opinion.OpinionHTML;
import com.evtetec.workflow.form.opinion.OpinionInfo;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * 流程意见
 * 
 * 
 * 
 */
public class Opinion {

	private static Opinion singleClass = null;

	private Opinion() {
	}

	public static Opinion getInstance() {
		if (singleClass == null) {
			singleClass = new Opinion();
		}
		return singleClass;
	}

	private static Logger LOGGER = Logger.getLogger(Opinion.class);

	/**
	 * The placeholders are bound from a list in order: data id, then column name, then user id.
	 * The per-user query also requires status '0'.
	 */
	private static final String SQL_SELECT_OPINION_INFO_ALL = "select * from TZ_OA_Opinion_Extend where data_id=? order by save_time desc";
	private static final String SQL_SELECT_OPINION_INFO = "select * from TZ_OA_Opinion_Extend where data_id=? and column_name=? order by save_time desc";
	private static final String SQL_SELECT_OPINION_INFO_USER = "select * from TZ_OA_Opinion_Extend where status='0' and data_id=? and column_name=? and user_id=? order by save_time desc";

	/**
	 * Only columnName is used; the opinions themselves are rendered later by the generated
	 * expression.
	 */
	public String getOpinion(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String columnName, String value, String classNme,
			String tabindex, List module_value) {
		outHtml.append("<%=").append("assignValue.outPutOpinion(").append("\"").append(columnName).append("\" ").append(")%>");
		return "";
	}

	public String getTeamSing(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme,
			String tabindex, List module_value) {
		// A team signature field is output exactly like an opinion field.
		return this.getOpinion(outHtml, formField, mode, formUtil, key, value, classNme, tabindex, module_value);
	}

	/**
	 * Both public overloads always show the opinion. This one lets the caller choose whether the
	 * text is encoded, while the next one always encodes it.
	 */
	public static String getOpinionHtml(OpinionInfo opinionInfo, String appPath, String stylePath, String dbIdentifier, boolean isEncode, HttpServletRequest request) {
		return getOpinionHtml(opinionInfo, appPath, stylePath, dbIdentifier, true, isEncode, request);
	}

	public static String getOpinionHtml(OpinionInfo opinionInfo, String appPath, String stylePath, String dbIdentifier, HttpServletRequest request) {
		return getOpinionHtml(opinionInfo, appPath, stylePath, dbIdentifier, true, true, request);
	}

	private static String getOpinionHtml(OpinionInfo opinionInfo, String appPath, String stylePath, String dbIdentifier, boolean showflag, boolean isEncode,
			HttpServletRequest request) {
		// A null opinion is logged with a localised message and gives null instead of HTML.
		if (opinionInfo == null) {
			LOGGER.error(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Opinion.illegalOpinionObject", request));
			return null;
		}
		String opinionId = opinionInfo.getId();
		StringBuffer sbOpinionHtml = new StringBuffer();
		// The wrapper div takes the opinion id as its element id and is hidden when showflag is
		// false.
		sbOpinionHtml.append("<div id='").append(opinionId).append("' style='width:90%;").append(showflag ? "" : "display:none").append("'>");
		OpinionHTML.makeHTML(sbOpinionHtml, opinionInfo, appPath, stylePath, dbIdentifier, isEncode, request);
		sbOpinionHtml.append("</div>");
		String opinionHtml = sbOpinionHtml.toString();
		return opinionHtml;
	}

	public static String getFlowComments(String workid, String appPath, String stylePath, String dbIdentifier, HttpServletRequest request) {
		StringBuffer outHtml = new StringBuffer();
		// Flow comments are the opinions stored under the column name Comments for the work id.
		List lstOpinionInfos = getOpinionInfos(workid, "Comments", dbIdentifier);
		// 标识不合法时查询结果为null
		int len = lstOpinionInfos == null ? 0 : lstOpinionInfos.size();
		OpinionInfo opinionInfo = null;
		for (int i = 0; i < len; i++) {
			opinionInfo = (OpinionInfo) lstOpinionInfos.get(i);
			outHtml.append(getOpinionHtml(opinionInfo, appPath, stylePath, dbIdentifier, request));
		}
		return outHtml.toString();
	}

	public static String getFlowComments(String workid, String appPath, String dbIdentifier, HttpServletRequest request) {
		// Uses /default as the style path.
		return getFlowComments(workid, appPath, "/default", dbIdentifier, request);
	}

	public static List getOpinionInfos(String dataId, String columnName, String dbIdentifier) {
		List lstConditions = new ArrayList(2);
		lstConditions.add(dataId);
		// Drops everything up to the first underscore, so T_OPINION becomes OPINION. A name with
		// no underscore, such as Comments, is kept whole, because indexOf gives -1 and
		// substring(0) returns the full string.
		lstConditions.add(columnName.substring(columnName.indexOf("_") + 1));
		List list = null;
		// 保证业务参数合法性
		if (FormStaticFun.validateIdentifier(dbIdentifier))
			list = Access.getMultiObject(SQL_SELECT_OPINION_INFO, lstConditions, OpinionInfo.class, dbIdentifier);
		lstConditions.clear();
		lstConditions = null;
		return list;
	}

	/**
	 * Same as getOpinionInfos, but limited to the given user's rows with status 0.
	 */
	public static List getOpinionInfosOnlyCurUser(String userid, String dataId, String columnName, String dbIdentifier) {
		List lstConditions = new ArrayList(3);
		lstConditions.add(dataId);
		lstConditions.add(columnName.substring(columnName.indexOf("_") + 1));
		lstConditions.add(userid);
		List list = null;
		// 保证业务参数合法性
		if (FormStaticFun.validateIdentifier(dbIdentifier))
			list = Access.getMultiObject(SQL_SELECT_OPINION_INFO_USER, lstConditions, OpinionInfo.class, dbIdentifier);
		lstConditions.clear();
		lstConditions = null;
		return list;
	}

	public static String[] getOpinionInfosOnlyCurUserForFlowLog(String userid, String dataId, String dbIdentifier) {
		return getOpinionInfosOnlyCurUserJS(userid, dataId, "Comments", dbIdentifier);
	}

	/**
	 * Returns {html, script}, both empty when the user or data id is empty or the user has no
	 * matching opinion. Only the newest row is used. For column Comments and opinion id A1 the
	 * script is setOpinionToLog('A1',$("__Comments").value);, and the id is left empty when the
	 * opinion has only text.
	 */
	public static String[] getOpinionInfosOnlyCurUserJS(String userid, String dataId, String columnName, String dbIdentifier) {
		String[] result = new String[2];
		result[0] = "";
		result[1] = "";
		if (userid == null || userid.length() == 0 || dataId == null || dataId.length() == 0)
			return result;
		StringBuffer script = new StringBuffer();
		StringBuffer html = new StringBuffer();
		List list = getOpinionInfosOnlyCurUser(userid, dataId, columnName, dbIdentifier);
		if (list == null || list.size() == 0)
			return result;
		OpinionInfo opinionInfo = (OpinionInfo) list.get(0);
		// The text area's name must match the one the script reads, so both build it as two
		// underscores plus the column name.
		html.append("<div style=\"display:none\"><textarea name=\"__").append(columnName).append("\">").append(FormStaticFun.encode(opinionInfo.getOpinionText()))
				.append("</textarea></div>");
		if (opinionInfo.onlyHaveText()) {
			script.append("setOpinionToLog('',");
		} else {
			script.append("setOpinionToLog('").append(opinionInfo.getId()).append("',");
		}
		script.append("$(\"__").append(columnName).append("\").value);");
		result[0] = html.toString();
		result[1] = script.toString();
		return result;
	}

	/**
	 * Returns every opinion row of the data id, whatever its column.
	 */
	public static List getAllOpinionInfos(String dataId, String dbIdentifier) {
		List lstConditions = new ArrayList(1);
		lstConditions.add(dataId);
		List list = null;
		// 保证业务参数合法性
		if (FormStaticFun.validateIdentifier(dbIdentifier))
			list = Access.getMultiObject(SQL_SELECT_OPINION_INFO_ALL, lstConditions, OpinionInfo.class, dbIdentifier);
		lstConditions.clear();
		lstConditions = null;
		return list;
	}

}
