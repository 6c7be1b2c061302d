/*
 * Renders workflow opinion (comment) fields of a form as HTML plus JavaScript, and reads the
 * stored opinion rows behind them from TZ_OA_Opinion_Extend. getOpinion and getOpinionXML first
 * resolve the data id, which is either the form's own id or, for a sub-form field, the related id.
 * They then load that field's opinions newest first through getOpinionInfos. getOpinion turns each
 * row into HTML with the getOpinionHtml overloads, which wrap OpinionHTML.makeHTML output in a
 * div, while getOpinionXML hands the whole list to OpinionHTML.makeXML. In edit mode getOpinion
 * also asks getOpinionInfosOnlyCurUserJS for the current user's latest opinion and, when one
 * exists, emits a __setFlowLog script that feeds it back to the page.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.context.Context;
import com.evtetec.db.Access;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;
import com.evtetec.workflow.form.opinion.OpinionHTML;
import com.evtetec.workflow.form.opinion.OpinionInfo;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Opinion {

	private static Opinion singleClass;

	private Opinion() {
	}

	/**
	 * Lazily creates the one shared instance; the class has no instance fields, so the instance
	 * carries nothing between calls.
	 */
	public static Opinion getInstance() {
		if (singleClass == null) {
			singleClass = new Opinion();
		}
		return singleClass;
	}

	private static Logger LOGGER = Logger.getLogger(Opinion.class);

	/**
	 * 查询数据的所有意见信息
	 */
	private static final String SQL_SELECT_OPINION_INFO_ALL = "select * from TZ_OA_Opinion_Extend where data_id=? order by save_time desc";

	/**
	 * 查询办理意见信息
	 */
	private static final String SQL_SELECT_OPINION_INFO = "select * from TZ_OA_Opinion_Extend where data_id=? and column_name=? order by save_time desc";

	/**
	 * 查询办理意见信息(指定一个用户)
	 */
	private static final String SQL_SELECT_OPINION_INFO_USER = "select * from TZ_OA_Opinion_Extend where status='0' and data_id=? and column_name=? and user_id=? order by save_time desc";

	/**
	 * 获得打印模式下的html　
	 */
	public void getPrintHTML(StringBuffer showhtml, StringBuffer script,
			FormField formField, FormUtil formUtil, String key) {
		// The empty span is filled on the page by getPrintDiv, called with the same "tmp" and
		// "div" prefixes that getOpinion uses for its tmp<column> and div<column> ids; if the call
		// throws, _Alert is called with the key.
		showhtml.append("<span id=\"").append(key).append("\"></span>");
		script.append("try{getPrintDiv(\"").append(key).append(
				"\",\"tmp\",\"div\");}catch(e){_Alert(\"").append(key).append(
				"\");}\n");
	}

	/**
	 * Appends one field's opinion block to outHtml and returns script for the page. Mode 100
	 * writes the list hidden. Mode 1 also adds the input icon, a tmp<column> placeholder and a
	 * hidden textarea holding the field value. Other modes only show the list.
	 */
	public String getOpinion(StringBuffer outHtml, FormField formField,
			int mode, FormUtil formUtil, String columnName, String value,
			String classNme, String tabindex, List module_value) {
		String dataId;
		if (formField.isMainTable()) {
			// 获得当前数据ID
			dataId = formUtil.getDataId();
		} else {
			// 子表单获得当前表和主表相关联的ID
			dataId = FormStaticFun.getRelationDataID(formField, formUtil
					.getTableRelations(), module_value);
		}

		StringBuffer script = new StringBuffer();
		// 设置默认值
		if (value == null)
			value = "";

		StringBuffer oldValue = new StringBuffer();
		// Encoded once here because in mode 1 the value is written between Textarea tags, either
		// as is or replaced by the opinionExist notice.
		String onlyCurValue = FormStaticFun.encode(value);

		// 获得已经存在的日志列表
		outHtml.append("<div id='div").append(columnName).append(
				"' style=\"display:").append(
				mode == 100 ? "none" : "block").append("\">");

		// 从数据库中获得当前表单上所有的此字段的意见列表
		String dbIdentifier = formUtil.getIdentifier();
		List lstOpinionInfos = getOpinionInfos(dataId, columnName, dbIdentifier);
		int len = lstOpinionInfos.size();
		// Rows come back ordered by save_time descending, so in single mode (selecttype "0") the
		// only entry rendered through the encoding overload is the last, oldest one.
		boolean single = formField.getSelecttype().equals("0");
		for (int i = 0; i < len; i++) {
			OpinionInfo opinionInfo = (OpinionInfo) lstOpinionInfos.get(i);
			// 单选模式下，除最后一条外的意见不做编码
			if (single && i < (len - 1)) {
				oldValue.append(getOpinionHtml(opinionInfo, formUtil
						.getAppPath(), FormStaticFun.getStylePath(formUtil
						.getRequest()), dbIdentifier, false, formUtil
						.getRequest()));
			} else {
				oldValue.append(getOpinionHtml(opinionInfo, formUtil
						.getAppPath(), FormStaticFun.getStylePath(formUtil
						.getRequest()), dbIdentifier, formUtil.getRequest()));
			}
		}

		outHtml.append(oldValue);
		outHtml.append("</div>");

		// Only edit mode lets the user add an opinion. sysinputopinion receives the column, the
		// data id, the field length and the identifier fragment.
		if (mode == 1) {
			// 生成新增日志的div
			outHtml.append("<div style='POSITION: relative; FLOAT: right;'>");
			outHtml.append("<img src=\"").append(formUtil.getAppPath()).append(
					"/resource/skins").append(
					FormStaticFun.getStylePath(formUtil.getRequest()))
					.append("/css/img/form/xinputopinion.gif\" border=0");
			outHtml.append(" onclick=\"sysinputopinion('").append(columnName)
					.append("','");
			// The identifier goes to the script as a ready query-string piece "&dbIdentifier=..."
			// or as an empty string when it is null.
			outHtml.append(dataId).append("','").append(formField.getLength())
					.append("','").append(
							dbIdentifier == null ? "" : "&dbIdentifier="
									+ dbIdentifier).append("')\"");
			outHtml.append(" style=\"cursor:pointer\" title='").append(
					LangUtil.getOutPutLanguageInfo(
							"com.evtetec.workflow.form.parse.Opinion.clickInputOpinion",
							formUtil.getRequest())).append("'>");
			outHtml.append("</div>");

			// 插入临时替换的div
			outHtml.append("<div id='tmp").append(columnName).append(
					"'></div>");

			script.append("try{tagCommom=true;}catch(e){}");

			// The user id comes from the "|userid|" entry of the default map. String.valueOf turns
			// a missing entry into the text "null", which is then used as the user id.
			String tmpHaveCurLog[] = getOpinionInfosOnlyCurUserJS(String
					.valueOf(formUtil.getDefaultMap().get("|userid|")), dataId,
					columnName, dbIdentifier);
			// A non-empty script part means a saved opinion of this user was found. The hidden
			// __<column> textarea and the __setFlowLog function let the page reuse it, and an
			// empty field value is replaced by the localized opinionExist text.
			if (tmpHaveCurLog[1].length() > 0) {
				// 已经存在当前用户的日志: 不需要提交新的
				outHtml.append(tmpHaveCurLog[0]);
				script.append("function __setFlowLog(){").append(
						tmpHaveCurLog[1]).append("}");

				if (onlyCurValue.length() == 0) {
					// 设置提示信息
					onlyCurValue = LangUtil
							.getOutPutLanguageInfo(
									"com.evtetec.workflow.form.parse.Opinion.opinionExist",
									formUtil.getRequest());
				}
			}

			outHtml.append("<Textarea style=\"display:none\"  name='").append(
					columnName).append("'>").append(onlyCurValue).append(
					"</Textarea>");
		}

		script.append("try{}catch(e){}");
		return script.toString();
	}

	/**
	 * 获得会签显示内容html
	 * 
	 * @return
	 */

	public String getTeamSing(StringBuffer outHtml, FormField formField,
			int mode, FormUtil formUtil, String key, String value,
			String classNme, String tabindex, List module_value) {
		// Countersign fields use exactly the opinion rendering, with the key as the column name.
		return getOpinion(outHtml, formField, mode, formUtil, key, value,
				classNme, tabindex, module_value);
	}

	/**
	 * Resolves the data id the same way getOpinion does, then lets OpinionHTML.makeXML write every
	 * opinion of the key into sb.
	 */
	public void getOpinionXML(StringBuffer sb, String key, FormField formField,
			FormUtil formUtil, List module_value) {

		String dataId;
		if (formField.isMainTable()) {
			// 获得当前数据ID
			dataId = formUtil.getDataId();
		} else {
			// 子表单获得当前表和主表相关联的ID
			dataId = FormStaticFun.getRelationDataID(formField, formUtil
					.getTableRelations(), module_value);
		}
		// 获得当前关键字所有的意见内容
		List lstOpinionInfos = getOpinionInfos(dataId, key, formUtil
				.getIdentifier());

		OpinionHTML.makeXML(sb, formField, formUtil, lstOpinionInfos);
	}

	/**
	 * Each public overload renders the div visible (showflag true), and the two without an
	 * isEncode argument always encode. The request and Context variants differ only in the object
	 * passed on to LangUtil and OpinionHTML.makeHTML.
	 */
	public static String getOpinionHtml(OpinionInfo opinionInfo,
			String appPath, String stylePath, String dbIdentifier,
			boolean isEncode, HttpServletRequest request) {
		return getOpinionHtml(opinionInfo, appPath, stylePath, dbIdentifier,
				true, isEncode, request);
	}

	public static String getOpinionHtml(OpinionInfo opinionInfo,
			String appPath, String stylePath, String dbIdentifier,
			boolean isEncode, com.evtetec.context.Context context) {
		return getOpinionHtml(opinionInfo, appPath, stylePath, dbIdentifier,
				true, isEncode, context);
	}

	public static String getOpinionHtml(OpinionInfo opinionInfo,
			String appPath, String stylePath, String dbIdentifier,
			HttpServletRequest request) {
		return getOpinionHtml(opinionInfo, appPath, stylePath, dbIdentifier,
				true, true, request);
	}

	public static String getOpinionHtml(OpinionInfo opinionInfo,
			String appPath, String stylePath, String dbIdentifier,
			com.evtetec.context.Context context) {
		return getOpinionHtml(opinionInfo, appPath, stylePath, dbIdentifier,
				true, true, context);
	}

	/**
	 * On a null opinionInfo this logs the localized illegalOpinionObject message and returns null;
	 * StringBuffer.append then adds the text "null" for callers that append the result.
	 */
	private static String getOpinionHtml(OpinionInfo opinionInfo,
			String appPath, String stylePath, String dbIdentifier,
			boolean showflag, boolean isEncode, HttpServletRequest request) {
		if (opinionInfo == null) {
			LOGGER
					.error(LangUtil
							.getOutPutLanguageInfo(
									"com.evtetec.workflow.form.parse.Opinion.illegalOpinionObject",
									request));
			return null;
		}
		String opinionId = opinionInfo.getId();

		StringBuffer sbOpinionHtml = new StringBuffer();
		// The wrapper div takes the opinion id as its element id and a 90% width; showflag false
		// adds display:none.
		sbOpinionHtml.append("<div id='").append(opinionId).append(
				"' style='width:90%;").append(showflag ? "" : "display:none")
				.append("'>");
		OpinionHTML.makeHTML(sbOpinionHtml, opinionInfo, appPath, stylePath,
				dbIdentifier, isEncode, request);
		sbOpinionHtml.append("</div>");
		String opinionHtml = sbOpinionHtml.toString();
		return opinionHtml;
	}

	/**
	 * Same steps as the request overload, with the Context passed to LangUtil and OpinionHTML
	 * instead.
	 */
	private static String getOpinionHtml(OpinionInfo opinionInfo,
			String appPath, String stylePath, String dbIdentifier,
			boolean showflag, boolean isEncode,
			com.evtetec.context.Context ctx) {
		if (opinionInfo == null) {
			LOGGER
					.error(LangUtil
							.getOutPutLanguageInfo(
									"com.evtetec.workflow.form.parse.Opinion.illegalOpinionObject",
									ctx));
			return null;
		}
		String opinionId = opinionInfo.getId();

		StringBuffer sbOpinionHtml = new StringBuffer();
		sbOpinionHtml.append("<div id='").append(opinionId).append(
				"' style='width:90%;").append(showflag ? "" : "display:none")
				.append("'>");
		OpinionHTML.makeHTML(sbOpinionHtml, opinionInfo, appPath, stylePath,
				dbIdentifier, isEncode, ctx);
		sbOpinionHtml.append("</div>");
		String opinionHtml = sbOpinionHtml.toString();
		return opinionHtml;
	}

	/**
	 * 获得当前用户所在工作流程所有用户的意见
	 * 
	 * @param workid
	 * @param appPath
	 * @param stylePath
	 * @param dbIdentifier
	 * @param request
	 * @return
	 */
	public static String getFlowComments(String workid, String appPath,
			String stylePath, String dbIdentifier, HttpServletRequest request) {
		StringBuffer outHtml = new StringBuffer();

		// Flow comments are stored under the column "Comments" with workid as the data id; since
		// the name has no underscore, getOpinionInfos keeps it whole.
		List lstOpinionInfos = getOpinionInfos(workid, "Comments", dbIdentifier);
		int len = lstOpinionInfos.size();
		for (int i = 0; i < len; i++) {
			OpinionInfo opinionInfo = (OpinionInfo) lstOpinionInfos.get(i);
			outHtml.append(getOpinionHtml(opinionInfo, appPath, stylePath,
					dbIdentifier, request));
		}

		return outHtml.toString();
	}

	public static String getFlowComments(String workid, String appPath,
			String dbIdentifier, HttpServletRequest request) {
		// Falls back to the "/default" style path.
		return getFlowComments(workid, appPath, "/default", dbIdentifier,
				request);
	}

	/**
	 * Returns the field's opinion rows for one data id, newest first, as OpinionInfo objects.
	 */
	public static List getOpinionInfos(String dataId, String columnName,
			String dbIdentifier) {
		List lstConditions = new ArrayList(2);
		lstConditions.add(dataId);
		// Only the part after the first underscore is matched against column_name, e.g. "TBL_note"
		// becomes "note". A name without an underscore gives indexOf -1, so substring(0) keeps it
		// whole.
		lstConditions.add(columnName.substring(columnName.indexOf("_") + 1));

		List list = null;
		// When the identifier passes validateIdentifier, the query runs against that named
		// database; otherwise the default connection is used.
		if (FormStaticFun.validateIdentifier(dbIdentifier)) {
			list = Access.getMultiObject(SQL_SELECT_OPINION_INFO,
					lstConditions, OpinionInfo.class, dbIdentifier);
		} else {
			list = Access.getMultiObject(SQL_SELECT_OPINION_INFO,
					lstConditions, OpinionInfo.class);
		}

		lstConditions.clear();
		lstConditions = null;
		return list;
	}

	/**
	 * Same lookup narrowed to one user_id, and the SQL also requires status '0'.
	 */
	public static List getOpinionInfosOnlyCurUser(String userid, String dataId,
			String columnName, String dbIdentifier) {
		List lstConditions = new ArrayList(3);
		lstConditions.add(dataId);
		lstConditions.add(columnName.substring(columnName.indexOf("_") + 1));
		lstConditions.add(userid);

		List list = null;
		if (FormStaticFun.validateIdentifier(dbIdentifier)) {
			list = Access.getMultiObject(SQL_SELECT_OPINION_INFO_USER,
					lstConditions, OpinionInfo.class, dbIdentifier);
		} else {
			list = Access.getMultiObject(SQL_SELECT_OPINION_INFO_USER,
					lstConditions, OpinionInfo.class);
		}

		lstConditions.clear();
		lstConditions = null;
		return list;
	}

	/**
	 * Flow-log variant of the per-user lookup, fixed to the "Comments" column.
	 */
	public static String[] getOpinionInfosOnlyCurUserForFlowLog(String userid,
			String dataId, String dbIdentifier) {
		return getOpinionInfosOnlyCurUserJS(userid, dataId, "Comments",
				dbIdentifier);
	}

	/**
	 * Always returns two strings: [0] is hidden HTML and [1] is script. Both stay empty when
	 * userid or dataId is null or empty, or when no row is found, and getOpinion tests the length
	 * of [1] to decide.
	 */
	public static String[] getOpinionInfosOnlyCurUserJS(String userid,
			String dataId, String columnName, String dbIdentifier) {
		String result[] = new String[2];
		result[0] = "";
		result[1] = "";
		if (userid == null || userid.length() == 0 || dataId == null
				|| dataId.length() == 0)
			return result;

		StringBuffer script = new StringBuffer();
		StringBuffer html = new StringBuffer();
		// 从数据库中获得当前用户在此字段上的日志信息
		List list = getOpinionInfosOnlyCurUser(userid, dataId, columnName,
				dbIdentifier);
		// 将已经存在的意见信息
		if (list != null && list.size() != 0) {
			// With newest-first ordering, the first element is this user's latest saved opinion.
			OpinionInfo opinionInfo = (OpinionInfo) list.get(0);
			html.append("<div style=\"display:none\"><textarea name=\"__")
					.append(columnName).append("\">").append(
							FormStaticFun.encode(opinionInfo.getOpinionText()))
					.append("</textarea></div>");
			// Opinions with only text pass an empty id to setOpinionToLog; otherwise the opinion
			// id is passed as well.
			if (opinionInfo.onlyHaveText()) {
				script.append("setOpinionToLog('',");
			} else {
				script.append("setOpinionToLog('").append(opinionInfo.getId())
						.append("',");
			}
			// The text is not quoted into the script. It is read at run time from the hidden
			// "__<column>" textarea through the page's $ function.
			script.append("$(\"__").append(columnName).append("\").value);");
			result[0] = html.toString();
			result[1] = script.toString();
			return result;
		}
		
		return result;
	}

	/**
	 * Returns every opinion row of the data id across all columns, newest first, with the same
	 * identifier choice as getOpinionInfos.
	 */
	public static List getAllOpinionInfos(String dataId, String dbIdentifier) {
		List lstConditions = new ArrayList(1);
		lstConditions.add(dataId);

		List list = null;
		if (FormStaticFun.validateIdentifier(dbIdentifier)) {
			list = Access.getMultiObject(SQL_SELECT_OPINION_INFO_ALL,
					lstConditions, OpinionInfo.class, dbIdentifier);
		} else {
			list = Access.getMultiObject(SQL_SELECT_OPINION_INFO_ALL,
					lstConditions, OpinionInfo.class);
		}

		lstConditions.clear();
		lstConditions = null;
		return list;
	}
}
