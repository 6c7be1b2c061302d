/*
 * Handles requests to edit, save and delete opinions on a record field and to remove an opinion's
 * attachment. Each handler reads parameters from the current Context, checks them in order, calls
 * OpinionProcessor or Opinion, and puts the results in request attributes. It returns "success",
 * or "error" after setting a message. editOpinion, removeAttachment and saveOpinion each build
 * their own OpinionProcessor, and delOpinion builds one only when it has an id.
 */
package com.evtetec.workflow.form.opinion;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.module.StorageAttachment;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;
import com.evtetec.workflow.form.parse.Opinion;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 意见的action
 * 
 */
public class OpinionAction {
	
	private static final Logger LOGGER = Logger.getLogger(OpinionAction.class);
	
	/**
	 * 编辑意见
	 * 
	 * @return
	 */
	public String editOpinion() {
		// Checks run in order: dataId, then columnName, then dbIdentifier, and the first one
		// missing ends the request with "error".
		Context ctx = ContextFactory.getContext();
		//数据id
		String dataId = ctx.getParameter("dataId");
		if (!StringUtil.hasValue(dataId)) {
			//未获得数据ID
			String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.noDataId", ctx);
			ctx.setMessage(msg);
			//参数名：
			LOGGER.error(msg+ LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.paraName", ctx)+"dataId");
			return "error";
		}
		//字段名
		String columnName = ctx.getParameter("columnName");
		if (!StringUtil.hasValue(columnName)) {
			//未获得字段
			String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.noFieldName", ctx);
			ctx.setMessage(msg);
			//参数名：
			LOGGER.error(msg+ LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.paraName", ctx)+"columnName");
			return "error";
		}
		OpinionProcessor op = new OpinionProcessor();
		OpinionInfo opinionInfo = null;
		
		String dbIdentifier = ctx.getParameter("dbIdentifier");
		if (!StringUtil.hasValue(dbIdentifier)) {
			//没有表单选择的数据库
			ctx.setMessage(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.noDbSource", ctx));
			return "error";
		}
		// Only the first of the current user's opinions on this record field is edited. Without
		// one, a blank opinion of type "0" with empty ids is prepared, so the page works the same
		// either way.
		List allCurUserOpinion = Opinion.getOpinionInfosOnlyCurUser(ctx.getUserId(), dataId, columnName, dbIdentifier);
		//如果此节点此人没有意见，就new一个OpinionInfo对象
		if (allCurUserOpinion == null || allCurUserOpinion.size() == 0) {
			opinionInfo = new OpinionInfo();
			opinionInfo.setId("");
			opinionInfo.setOpinionText("");
			opinionInfo.setOpinionType("0");
			opinionInfo.setDataId(dataId);
			opinionInfo.setColumnName(columnName);
			opinionInfo.setAttachmentId("");
			opinionInfo.setOldOpinionPictureId("");
			
		} else {
			opinionInfo = (OpinionInfo) allCurUserOpinion.get(0);
			opinionInfo.setColumnName(columnName);
			// The current picture id is kept as the old one before any change, and the text is
			// encoded with FormStaticFun.encode before the page shows it.
			opinionInfo.setOldOpinionPictureId(opinionInfo.getOpinionPictureId());
			
			opinionInfo.setOpinionText(FormStaticFun.encode(opinionInfo.getOpinionText()));
		}
		
		ctx.setRequestAttribute("opinionInfo", opinionInfo);
		
		String flow = ctx.getParameter("flow");
		// Any non-empty flow parameter is passed to the page as "1".
		if(StringUtil.hasValue(flow)){
			ctx.setRequestAttribute("flow", "1");
		}
		
		//常见意见
		String userId = ctx.getUserId();
		
		List lstCommonOpinions = op.getCommonOpinions(userId, dbIdentifier);
		ctx.setRequestAttribute("lstCommonOpinions", lstCommonOpinions);
		ctx.setRequestAttribute("projectURL", ctx.getProjectURL());
		
		return "success";
	}

	
	
	/**
	 * 保存意见
	 * 
	 * @return
	 */
	public String saveOpinion() {
		Context ctx = ContextFactory.getContext();
		String dbIdentifier = ctx.getParameter("dbIdentifier");
		if (!StringUtil.hasValue(dbIdentifier)) {
			ctx.setMessage("未获得数据库标识[not get dbIdentifier]");
			return "error";
		}
		// The opinion is bound from the request through getDataObject, so id, type and text come
		// from the submitted form.
		OpinionInfo opinionInfo = (OpinionInfo) ctx.getDataObject(OpinionInfo.class);
		
		String opinionType = opinionInfo.getOpinionType();
		
		if (!StringUtil.hasValue(opinionType)) {
			//非法的意见类型
			ctx.setMessage(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.illegalOpinionType", ctx));
			return "error";
		}
		//如果通过了非法意见类型校验
		if ("0".equals(opinionType)) {
			//意见正文
			String opinionText = opinionInfo.getOpinionText();
			if (!StringUtil.hasValue(opinionText)) {
				//没有输入意见内容，不允许保存<br>
				String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.noOpinionContent", ctx);
				ctx.setMessage(msg);
				LOGGER.error(msg);
				return "error";
			}
		}
		//附件
		StorageAttachment attachment = ctx.getAttachment("file_yj");
		
		// User id and name always come from the context and overwrite anything submitted.
		opinionInfo.setUserId(ctx.getUserId());
		opinionInfo.setUserName(ctx.getUserName());
		OpinionProcessor op = new OpinionProcessor();
		// The attachment from the "file_yj" field goes to saveOpinion as it is, whether or not a
		// file was sent.
		boolean isOk = op.saveOpinion(opinionInfo, attachment, dbIdentifier);
		if (!isOk) {
			//保存意见失败！
			String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.saveOpinionFailed", ctx);
			ctx.setMessage(msg);
			LOGGER.error(msg);
			return "error";
		}
		// The saved opinion's HTML is rendered with the extra true argument and returned to the
		// page for display.
		String opinionHtml = Opinion.getOpinionHtml(opinionInfo, ctx.getProjectURL(), FormStaticFun.getStylePath(ctx), dbIdentifier, true, ctx);
		ctx.setRequestAttribute("opinionInfo", opinionInfo);
		ctx.setRequestAttribute("opinionHtml", opinionHtml);
		
		return "success";
	}

	
	/**
	 * 删除意见附件
	 * 
	 * @return
	 */
	public String removeAttachment() {
		Context ctx = ContextFactory.getContext();
		//意见ID
		String opinionId = ctx.getParameter("opinionId");
		if (!StringUtil.hasValue(opinionId)) {
			//未获得意见ID
			String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.noOpinionId", ctx);
			ctx.setMessage(msg);
			//参数名：
			LOGGER.error(msg+ LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.paraName", ctx)+"opinionId");
			return "error";
		}
		//字段名
		String columnName = ctx.getParameter("columnName");
		if (!StringUtil.hasValue(columnName)) {
			//未获得字段
			String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.noFieldName", ctx);
			ctx.setMessage(msg);
			//参数名：
			LOGGER.error(msg+ LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.paraName", ctx)+"columnName");
			return "error";
		}
		
		// Unlike the other handlers, no dbIdentifier check is made here; the value goes to
		// OpinionProcessor even when empty.
		String dbIdentifier = ctx.getParameter("dbIdentifier");
		
		OpinionProcessor op = new OpinionProcessor();
		//删除意见附件
		boolean isOk = op.removeAttachment(opinionId, dbIdentifier);
		if (!isOk) {
			//删除意见中的档失败！
			String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.delOpinionFileFailed", ctx);
			ctx.setMessage(msg);
			//删除意见中的档失败！<br>ID：
			LOGGER.error(msg+"ID："+opinionId);
			return "error";
		}
		// After the removal the opinion is reloaded by id; its column name comes from the request,
		// as it is set on the loaded object here.
		OpinionInfo opinionInfo = op.getOpinionById(opinionId, dbIdentifier);
		if (opinionInfo == null) {
			//删除意见附件无此意见的对象！
			String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionAction.noOpinionObject", ctx);
			ctx.setMessage(msg);
			//删除意见附件无此意见的对象！<br>ID：
			LOGGER.error(msg+"ID："+opinionId);
			return "error";
		}
		opinionInfo.setColumnName(columnName);
		String opinionHtml = Opinion.getOpinionHtml(opinionInfo, ctx.getProjectURL(), FormStaticFun.getStylePath(ctx), dbIdentifier, ctx);
		ctx.setRequestAttribute("opinionInfo", opinionInfo);
		ctx.setRequestAttribute("opinionHtml", opinionHtml);
		
		return "success";
	}

	/**
	 * 删除意见
	 * 
	 * @return
	 */
	public String delOpinion() {
		// Always returns "success": without an id nothing is deleted, and the page gets a blank
		// opinion with empty HTML either way.
		Context ctx = ContextFactory.getContext();
		String dbIdentifier = ctx.getParameter("dbIdentifier");
		
		String id = ctx.getParameter("id");
		String columnName = ctx.getParameter("columnName");
		
		OpinionInfo opinionInfo = new OpinionInfo();
		opinionInfo.setId(id);
		opinionInfo.setColumnName(columnName);
		opinionInfo.setOpinionText("");
		if (StringUtil.hasValue(id)) {
			//id不为空才删除
			OpinionProcessor op = new OpinionProcessor();
			op.delOpinion(id, dbIdentifier);
		}
		
		ctx.setRequestAttribute("opinionInfo", opinionInfo);
		ctx.setRequestAttribute("opinionHtml", "");
		return "success";
	}
	
}
