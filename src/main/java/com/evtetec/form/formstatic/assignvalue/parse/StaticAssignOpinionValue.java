/*
 * Renders a form's common opinion field as HTML: the past opinions stored in TZ_OA_Opinion_Extend,
 * plus an input icon, a hidden textarea and script when the node allows editing.
 * outPutCommonOpinionHtml reads the field's JSON settings and resolves the data id the opinions
 * belong to. It then loads them through getOpinionInfos and wraps each one through the
 * getOpinionHtml overloads. Those overloads end in the private one, which builds a div and lets
 * OpinionHTML.makeHTML fill it.
 */
package com.evtetec.form.formstatic.assignvalue.parse;

import com.evtetec.db.Access;
import com.evtetec.form.formstatic.assignvalue.StaticAssignValue;
import com.evtetec.form.formstatic.parse.Opinion;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;
import com.evtetec.workflow.form.opinion.OpinionHTML;
import com.evtetec.workflow.form.opinion.OpinionInfo;

import net.sf.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * 此类的实现是表单通用意见的赋值类
 * 此类的所以操作都是根据传参<code>assignValue</code>的操作方式进行
 */
public class StaticAssignOpinionValue {

	private static Logger LOGGER = Logger.getLogger(StaticAssignOpinionValue.class);

	/**
	 * 意见类所有用于查询的SQL的集合
	 */
	private static final String SQL_SELECT_OPINION_INFO_ALL = "select * from TZ_OA_Opinion_Extend where data_id=? order by save_time desc";
	/**
	 * Matches one data id and one column, newest save time first. getOpinionInfos binds the id and
	 * the part of the column name after its first underscore.
	 */
	private static final String SQL_SELECT_OPINION_INFO = "select * from TZ_OA_Opinion_Extend where data_id=? and column_name=? order by save_time desc";
	/**
	 * Also limits rows to status '0' and to a single user id.
	 */
	private static final String SQL_SELECT_OPINION_INFO_USER = "select * from TZ_OA_Opinion_Extend where status='0' and data_id=? and column_name=? and user_id=? order by save_time desc";

	/**
	 * 正常意见HTML的输出
	 * @param assignValue
	 * @param columnName
	 * @return
	 */
	public static String outPutCommonOpinionHtml(StaticAssignValue assignValue, String columnName) {
		StringBuffer outHtml = new StringBuffer();
		JSONObject jsonFlowFields = assignValue.getStaticFormJSONOField(columnName.toLowerCase() , assignValue.isDefForm);
		if (jsonFlowFields != null) {
			String strMainKeyValue = jsonFlowFields.getString(columnName.toLowerCase());
			if (StringUtil.hasValue(strMainKeyValue)) {
				JSONObject jsonMainKeyValue = JSONObject.fromObject(strMainKeyValue);
				String opinionRDataid = jsonMainKeyValue.getString("RDATAID");
				String attdataid = assignValue.dataid;
				// When RDATAID is empty, the opinions belong to the form's own data id. For a
				// field outside the main table, they belong instead to the related record id,
				// found from TABLEID through the table relations and module values.
				if (!StringUtil.hasValue(opinionRDataid)) {
					if (!Boolean.valueOf(jsonMainKeyValue.getString("ISMAINTABLE"))) {
						attdataid = FormStaticOperSQL.getRelationDataID(String.valueOf(jsonMainKeyValue.getString("TABLEID")), assignValue.tableRelations, assignValue.lstModuleValue);
					}
					opinionRDataid = attdataid;
				}
				String value = jsonMainKeyValue.getString("MODULEVALUE");
				String nodeFieldAuth = jsonMainKeyValue.getString("NODEFIELDAUTH");
				String formid = jsonMainKeyValue.getString("FORMID");
				String fieldid = jsonMainKeyValue.getString("FIELDID");
				FormField formField = FormStaticOperSQL.getInstance().getFormFieldById(fieldid,formid, assignValue.identifier);
				if (!StringUtil.hasValue(opinionRDataid)) {
					opinionRDataid = "";
				}
				StringBuffer script = new StringBuffer();
				if(!StringUtil.hasValue(value)){
					value = "";
				}
				StringBuffer oldValue = new StringBuffer();
				// The encoded field value becomes the content of the hidden textarea in the
				// editing block.
				String onlyCurValue = FormStaticFun.encode(value);
				// Node field authority 100 hides the opinion list; any other value shows it.
				outHtml.append("<div id='div")
				.append(columnName).append("' style=\"display:")
				.append((nodeFieldAuth.equals("100") ? "none" : "block"))
				.append("\">");
				String dbIdentifier = assignValue.identifier;
				List lstOpinionInfos = getOpinionInfos(opinionRDataid, columnName , dbIdentifier);
				int len = lstOpinionInfos.size();
				boolean single = formField.getSelecttype().equals("0");
				for (int i = 0; i < len; ++i) {
					OpinionInfo opinionInfo = (OpinionInfo) lstOpinionInfos.get(i);
					// For select type 0, every opinion but the last goes through the six-argument
					// overload with encoding off, and the last with encoding on; for other types
					// all are encoded. With three opinions, newest first, the first two are
					// unencoded and the oldest is encoded.
					if (single && i < len - 1) {
						oldValue.append(getOpinionHtml(opinionInfo, assignValue.request.getContextPath(), FormStaticFun.getStylePath(assignValue.request), dbIdentifier, false, assignValue.request));
					} else {
						oldValue.append(getOpinionHtml(opinionInfo, assignValue.request.getContextPath(), FormStaticFun.getStylePath(assignValue.request), dbIdentifier, assignValue.request));
					}
				}
				outHtml.append(oldValue);
				outHtml.append("</div>");
				// Editing markup appears only for authority 10 or 11: an icon that calls
				// sysinputopinion with the column, data id, field length and a dbIdentifier
				// fragment, followed by a tmp placeholder div.
				if ((nodeFieldAuth.equals("10")) || (nodeFieldAuth.equals("11"))) {
					outHtml.append("<div style='POSITION: relative; FLOAT: right;'>");
					outHtml.append("<img src=\"").append(assignValue.request.getContextPath()).append("/resource/skins") 
					.append(FormStaticFun.getStylePath(assignValue.request)).
					append("/css/img/form/xinputopinion.gif\" border=0");
					outHtml.append(" onclick=\"sysinputopinion('").append(columnName).append("','");
					outHtml.append(opinionRDataid).append("','").append(formField.getLength()).append("','").append(dbIdentifier == null ? "" : "&dbIdentifier=" + dbIdentifier).append("')\"");
					outHtml.append(" style=\"cursor:pointer\" title='").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Opinion.clickInputOpinion", assignValue.request)).append("'>");
					outHtml.append("</div>");
					outHtml.append("<div id='tmp").append(columnName).append("'></div>");
					script.append("try{tagCommom=true;}catch(e){}");
					// The helper returns markup at index 0 and script at index 1. Only when the
					// script is non-empty is the markup added and the script wrapped in
					// __setFlowLog; an empty current value is then replaced by the localized
					// opinion-exists text.
					String tmpHaveCurLog[] = Opinion.getOpinionInfosOnlyCurUserJS(String.valueOf(assignValue.defaultMap.get("|userid|")), opinionRDataid, columnName , dbIdentifier);
					if (tmpHaveCurLog[1].length() > 0) {
						outHtml.append(tmpHaveCurLog[0]);
						script.append("function __setFlowLog(){").append(tmpHaveCurLog[1]).append("}");
						if (onlyCurValue.length() == 0) {
							onlyCurValue = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Opinion.opinionExist", assignValue.request);
						}
					}
					outHtml.append("<Textarea style=\"display:none\"  name='").append(columnName).append("'>");
					outHtml.append(onlyCurValue).append("</Textarea>");
				}
				// The script element is written even outside the editing block, holding at least
				// this empty try.
				script.append("try{}catch(e){}");
				outHtml.append("<script language=\"javascript\">");
				outHtml.append(script.toString());
				outHtml.append("</script>");
			}
		}
		return outHtml.toString();
	}

	/**
	 * 按数据id和字段名查询意见列表
	 * @param dataId
	 * @param columnName
	 * @param dbIdentifier
	 * @return
	 */
	private static List getOpinionInfos(String dataId, String columnName, String dbIdentifier) {
		List lstConditions = new ArrayList(2);
		lstConditions.add(dataId);
		// Only the text after the first underscore is matched, so T1_OPINION queries OPINION. A
		// name without an underscore is used whole, since indexOf gives -1.
		lstConditions.add(columnName.substring(columnName.indexOf("_") + 1));
		List list = new ArrayList();
		// The query runs only for a valid identifier; otherwise an empty list is returned.
		if (FormStaticFun.validateIdentifier(dbIdentifier)){
			//有数据源
			list = Access.getMultiObject(SQL_SELECT_OPINION_INFO , lstConditions , OpinionInfo.class , dbIdentifier);
		}
		//释放对象
		lstConditions.clear();
		lstConditions = null;
		return list;
	}
	
	/**
	 * 根据意见对象获取意见html
	 * @param opinionInfo
	 * @param appPath
	 * @param stylePath
	 * @return
	 */
	public static String getOpinionHtml(OpinionInfo opinionInfo, String appPath,
			String stylePath,String dbIdentifier , boolean isEncode,HttpServletRequest request) {
		// Keeps the opinion visible and lets the caller decide the encoding flag passed to
		// makeHTML.
		return getOpinionHtml(opinionInfo, appPath, stylePath, dbIdentifier,  true,  isEncode,request);
	}
	
	/**
	 * 公用方法,获取完整意见html
	 * 
	 * @param opinionInfo
	 * @return
	 */
	public static String getOpinionHtml(OpinionInfo opinionInfo, String appPath, String stylePath, String dbIdentifier, HttpServletRequest request) {
		// Visible and encoded.
		return getOpinionHtml(opinionInfo, appPath, stylePath, dbIdentifier, true, true, request);

	}

	/**
	 * 最终调用的html获取方法
	 * @param opinionInfo
	 * @param appPath
	 * @param stylePath
	 * @param showflag
	 * @return
	 */
	private static String getOpinionHtml(OpinionInfo opinionInfo, String appPath,
			String stylePath, String dbIdentifier , boolean showflag,boolean isEncode,HttpServletRequest request) {
		// A null opinion is logged with a localized message and yields null.
		if (opinionInfo == null) {
			LOGGER.error(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Opinion.illegalOpinionObject",request));
			return null;
		}
		String opinionId = opinionInfo.getId();
		StringBuffer sbOpinionHtml = new StringBuffer();
		// The wrapper div carries the opinion id and 90% width, and is hidden when showflag is
		// false.
		sbOpinionHtml.append("<div id='").append(opinionId).append(
				"' style='width:90%;").append(
				showflag ? "" : "display:none").append("'>");
		OpinionHTML.makeHTML(sbOpinionHtml, opinionInfo, appPath, stylePath,dbIdentifier , isEncode,request);
		sbOpinionHtml.append("</div>");
		String opinionHtml = sbOpinionHtml.toString();
		return opinionHtml;

	}

}
