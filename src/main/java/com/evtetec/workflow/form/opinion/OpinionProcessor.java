/*
 * Reads, saves and deletes opinion rows in TZ_OA_Opinion_Extend and keeps their linked attachment
 * records in step. saveOpinion gathers every statement for one save into a LinkedHashMap keyed by
 * SQL text, with the attachment updates first and the opinion insert or update last. It hands that
 * map to Access.executeMultiUpdate in a single call, and files that the save replaced are deleted
 * only after that call reports success. removeAttachment builds a similar map that deletes the
 * attachment content row, then its info row, then blanks the opinion's attachment columns. The
 * opinion-library queries read TF_Horizon_opinion and return an empty list instead of null.
 */
package com.evtetec.workflow.form.opinion;

import com.evtetec.db.Access;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.module.StorageAttachment;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.LangUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 提供操作意见附加文件的增、删、改等各项处理功能。
 */
public class OpinionProcessor
{
	private static final Logger LOGGER = Logger.getLogger(OpinionProcessor.class);

	public OpinionProcessor()
	{
	}

	/**
	 * 通过意见ID获取指定的意见实体对象。
	 * @param opinionId 意见ID
	 * @param dbIdentifier 数据源标识
	 * @return 如果意见存在，则返回指定的意见实体对象；否则返回null。
	 */
	public OpinionInfo getOpinionById(String opinionId, String dbIdentifier)
	{
		// A null or empty id is logged and answered with null without running any query.
		if (!StringUtil.hasValue(opinionId))
		{
			LOGGER.error(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionProcessor.noOpinionId"));
			return null;
		}
		//只取得单条数据，取单条数据时，可以不做缓存，如果以后想在这儿需要缓存的话需要进行同步处理
		String sql = "select * from TZ_OA_Opinion_Extend where id=?";

		List lstConditions = new ArrayList(1);
		lstConditions.add(opinionId);

		OpinionInfo opinion = (OpinionInfo) Access.getSingleObject(sql, lstConditions, OpinionInfo.class, dbIdentifier);

		return opinion;
	}

	/**
	 * 把意见实体对象保存到数据库中(需要把附加文件也保存到附件文件系统中)。<br>
	 * 如果意见ID为空，则保存新意见附加文件到数据库中；否则更新原意见附加文件内容和描述。<br>
	 * <b>使用正确的方式调用：</b>
	 * <br> 1. 如果需要同时保存意见附加文件和意见内容，则上传意见附加文件成功后，再次调用时是需要传入"保存附加文件的ID"与其它信息才可以操作成功的。
	 * <br> 2. 仅当调用此方法之后才去处理与之有关联的文档相关信息与处理逻辑。
	 * @param opinionInfo 待保存的意见实体对象
	 * @param sa 附加文件对象
	 * @param dbIdentifier 数据源标识
	 * @return 操作是否成功。
	 */
	public boolean saveOpinion(OpinionInfo opinionInfo, StorageAttachment sa, String dbIdentifier)
	{
		if (opinionInfo == null)
		{
			LOGGER.error(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionProcessor.opinionObjectNull"));
			return false;
		}
		// Keys are SQL strings and values are their parameters. LinkedHashMap keeps insertion
		// order, so the opinion statement, which is put in at the end of the method, follows the
		// attachment updates.
		LinkedHashMap mapSqlParameters = new LinkedHashMap();
		//保存之前先存着原附加文档的信息
		String oldSAId = opinionInfo.getAttachmentId();
		// Replaced files are deleted only after the batch below has succeeded.
		List lstOldAttachmentIds = new ArrayList(2);

		//无论是手写意见或者是书写意见都有可能同时保存了附加文件
		if (sa != null)
		{//有选择了附加文件后我们再进行保存附加文件的操作
			// The old attachment id was read before these setters run, so an update can still find
			// the file being replaced and delete it later.
			opinionInfo.setAttachmentId(sa.getId());
			opinionInfo.setAttachmentName(sa.getFullFileName());
		}
		else if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionProcessor.notUploadOpinionFile"));
		}

		// Opinion type "1" marks a handwritten opinion throughout this method, and it controls how
		// the picture id is handled on both the insert and the update path.
		String opinionType = opinionInfo.getOpinionType();

		// The save time is stamped on the object itself. opinionInfo is changed (time, id, picture
		// id, attachment fields) even when the method later returns false.
		String saveTime = DateUtil.formatDateTime(new Date());
		opinionInfo.setSaveTime(saveTime);
		String sqlOpinion = null;
		List lstConditions = null;
		String opinionId = opinionInfo.getId();
		boolean isUpdateOpinionContents = false;
		if (!StringUtil.hasValue(opinionId))
		{//如果意见ID为空，则保存新意见
			// A new opinion gets a fresh id from Access.getUUID, and the id is written back to the
			// object so callers can see it.
			opinionId = Access.getUUID();
			opinionInfo.setId(opinionId);

			//如果新意见不为“手写意见”，则去掉“手写意见ID”
			if (!"1".equals(opinionType))
				opinionInfo.setOpinionPictureId("");
			// Eleven parameters fill the eleven placeholders in column order. Status is fixed at
			// '0' in the SQL text rather than bound.
			lstConditions = new ArrayList(11);
			StringBuffer sbSql = new StringBuffer();
			sbSql.append("insert into TZ_OA_Opinion_Extend(");
			sbSql.append("id, Data_Id, Column_Name, Opinion_Text, Opinion_Type, ");
			sbSql.append("User_Id, User_Name, Save_Time, ");
			sbSql.append("Attachment_Id, Attachment_Name, Opinion_Picture_Id,Status");
			sbSql.append(") values(?,?,?,?,?,?,?,?,?,?,?,'0')");
			sqlOpinion = sbSql.toString();

			lstConditions.add(opinionInfo.getId());
			lstConditions.add(opinionInfo.getDataId());
			String columnName = opinionInfo.getColumnName();
			// Only the part after the first underscore is stored: "form1_opinion" gives "opinion".
			// A name with no underscore is kept whole, because indexOf returns -1 and -1 + 1 is 0.
			// A null column name throws here.
			lstConditions.add(columnName.substring(columnName.indexOf("_") + 1));

			lstConditions.add(opinionInfo.getOpinionText());
			lstConditions.add(opinionInfo.getOpinionType());

			lstConditions.add(opinionInfo.getUserId());
			lstConditions.add(opinionInfo.getUserName());
			lstConditions.add(opinionInfo.getSaveTime());

			lstConditions.add(opinionInfo.getAttachmentId());
			lstConditions.add(opinionInfo.getAttachmentName());
			lstConditions.add(opinionInfo.getOpinionPictureId());
		}
		else
		{//否则更新原意见附加文件内容和描述
			// The update always writes the text and the save time. It writes the attachment
			// columns only when a new file came in, and the picture id only for handwritten
			// opinions, so the parameter list grows with the SQL text and ends with the id.
			isUpdateOpinionContents = true;
			lstConditions = new ArrayList(6);

			StringBuffer sbSql = new StringBuffer();
			sbSql.append("update TZ_OA_Opinion_Extend set ");
			sbSql.append("Opinion_Text=?, Save_Time=?");
			lstConditions.add(opinionInfo.getOpinionText());
			lstConditions.add(opinionInfo.getSaveTime());

			if (sa != null)
			{
				sbSql.append(", Attachment_Id=?, Attachment_Name=?");
				lstConditions.add(opinionInfo.getAttachmentId());
				lstConditions.add(opinionInfo.getAttachmentName());
			}

			if ("1".equals(opinionType))
			{
				sbSql.append(", Opinion_Picture_Id=?");
				lstConditions.add(opinionInfo.getOpinionPictureId());
			}
			else
			{
				// For updates that are not handwritten, the picture column is left untouched and
				// the object gets the old picture id back.
				opinionInfo.setOpinionPictureId(opinionInfo.getOldOpinionPictureId());
			}

			sbSql.append(" where id=?");
			lstConditions.add(opinionInfo.getId());
			sqlOpinion = sbSql.toString();
		}

		//"手写意见"数据处理
		if ("1".equals(opinionType))
		{
			//当意见类型为手写，要更新附件表中的附件id
			String opinionPictureId = opinionInfo.getOpinionPictureId();//新的手写意见Id
			// A handwritten opinion cannot be saved without a picture id, and the method returns
			// before any SQL runs.
			if (!StringUtil.hasValue(opinionPictureId))
			{//手写意见ID为空
				LOGGER.error(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionProcessor.noHandOpinionId"));
				return false;
			}

			// Links the picture's attachment record to the opinion by setting its object_id in the
			// same batch.
			putUpdateAttachmentConditions(mapSqlParameters, opinionPictureId, opinionId);

			if (isUpdateOpinionContents)
			{//有更新则先取得被替换的手写意见Id
				String oldOpinionPictureId = opinionInfo.getOldOpinionPictureId();//取到被替换的手写意见Id
				// When the caller gave no old picture id, it is read from the stored row. A stored
				// handwritten row with an empty picture id aborts the save.
				if (!StringUtil.hasValue(oldOpinionPictureId))
				{//原手写意见ID为空，从数据库中取得原意见内容
					OpinionInfo oldOpinion = getOpinionById(opinionId, dbIdentifier);
					String oldOpinionType = oldOpinion == null ? null : oldOpinion.getOpinionType();
					if ("1".equals(oldOpinionType))
					{
						oldOpinionPictureId = oldOpinion.getOpinionPictureId();
						if (!StringUtil.hasValue(oldOpinionPictureId))
						{//原手写意见ID为空
							LOGGER.error(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionProcessor.noOriginalHandOpinionId"));
							return false;
						}
					}
				}

				// Example: old "p1" and new "p2" queues "p1" for deletion. Equal ids queue
				// nothing, so the current picture is never removed.
				if (StringUtil.hasValue(oldOpinionPictureId) && !oldOpinionPictureId.equals(opinionPictureId))
				{
					lstOldAttachmentIds.add(oldOpinionPictureId);
				}
			}
		}//"手写意见"数据处理完毕

		//意见附加文件处理
		if (sa != null)
		{//有选择了附加文件后我们再进行保存附加文件的操作
			StorageAttachment[] sas = { sa };
			// Points the uploaded attachment's record at this opinion id inside the same batch.
			AttachmentUtil.putUpdateObjectIdCondition(mapSqlParameters, sas, opinionId);

			// Only an update that had a previous attachment id queues that id, since a new opinion
			// has nothing to replace.
			if (isUpdateOpinionContents && StringUtil.hasValue(oldSAId))
			{
				lstOldAttachmentIds.add(oldSAId);
			}
		}
		else if (isUpdateOpinionContents)
		{
			// With no new file on update, the attachment columns are not in the SQL, so the object
			// is refreshed from the stored row to match what stays in the database.
			OpinionInfo oldOpinionInfo = getOpinionById(opinionId, dbIdentifier);
			if (oldOpinionInfo != null)
			{
				opinionInfo.setAttachmentId(oldOpinionInfo.getAttachmentId());
				opinionInfo.setAttachmentName(oldOpinionInfo.getAttachmentName());
			}
		}
		//意见附加文件处理完毕

		mapSqlParameters.put(sqlOpinion, lstConditions);

		// All statements go through one executeMultiUpdate call, and its result is what the method
		// returns.
		boolean isOk = Access.executeMultiUpdate(mapSqlParameters, dbIdentifier);
		if (isOk && !lstOldAttachmentIds.isEmpty())
		{
			// Old files are deleted only after the batch succeeds, so a failed save leaves the
			// previous picture and attachment in place.
			AttachmentUtil.deleteAttachment((String[]) lstOldAttachmentIds.toArray(new String[0]));
		}

		return isOk;
	}

	/**
	 * 删除指定的意见实体对象。
	 * @param opinionId 意见ID
	 * @param dbIdentifier 数据源标识
	 * @return 删除意见操作是否成功。
	 */
	public boolean delOpinion(String opinionId, String dbIdentifier)
	{
		// A null or empty id returns true with no database work. Attachment removal runs first
		// because it reads the opinion row to find the attachment id, and that row is gone after
		// the delete. The row delete runs whatever removeAttachment returns.
		if (opinionId != null && opinionId.length() > 0)
		{
			//先删除意见附加文件
			this.removeAttachment(opinionId, dbIdentifier);

			//然后删除意见
			String delSql = "delete from TZ_OA_Opinion_Extend where id=?";

			List paraList = new ArrayList(1);
			paraList.add(opinionId);

			return Access.executeUpdate(delSql, paraList, dbIdentifier);
		}
		return true;
	}

	/**
	 * 删除指定的意见附加文件对象。(包括删除附加文件的内容)
	 * @param opinionId 待删除附加文件的意见ID
	 * @param dbIdentifier 数据源标识
	 * @return 删除附加文件操作是否成功。
	 */
	public boolean removeAttachment(String opinionId, String dbIdentifier)
	{
		// A missing opinion is logged and gives false. An opinion without an attachment id gives
		// true with nothing to do.
		OpinionInfo opinionInfo = getOpinionById(opinionId, dbIdentifier);

		if (opinionInfo == null)
		{
			LOGGER.error(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionProcessor.noOpinionObject") + opinionId);
			return false;
		}

		String attachmentId = opinionInfo.getAttachmentId();
		if (!StringUtil.hasValue(attachmentId))
		{//意见附加文件ID为空，直接返回
			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.opinion.OpinionProcessor.noOpinionFile") + opinionId);
			}
			return true;
		}

		LinkedHashMap mapSqlParameters = new LinkedHashMap(3);
		// The content and info deletes go in before the opinion update. The content delete finds
		// file_content_id through the info row, so it has to come before the info delete.
		putRemoveAttachmentConditions(mapSqlParameters, attachmentId);
		String sql = "update TZ_OA_Opinion_Extend set Attachment_Id='', Attachment_Name='' where id=?";
		List lst = new ArrayList(1);
		lst.add(opinionId);
		mapSqlParameters.put(sql, lst);
		boolean isOk = Access.executeMultiUpdate(mapSqlParameters, dbIdentifier);

		lst.clear();
		lst = null;
		mapSqlParameters.clear();
		mapSqlParameters = null;

		return isOk;
	}

	/**
	 * 获取公共意见库。(包括空白意见分组的意见)
	 * @param dbIdentifier 数据源标识
	 * @return 意见列表。
	 */
	public List getPublicOpinions(String dbIdentifier)
	{
		// Public opinions are the rows whose userid is an empty string or null. A null result from
		// the query becomes an empty list.
		String sql = "select id,comments,userid from TF_horizon_opinion where userid='' or userid is null";
		List lst = Access.getMultiMap(sql, null, dbIdentifier);
		if (lst == null)
		{
			lst = new ArrayList(0);
		}

		return lst;
	}

	/**
	 * 根据用户ID获取个人私有意见库与公用意见库的意见。(包括空白意见分组的意见)<br>
	 * <b>使用建议：</b><br>
	 * 当用户ID为空时，意味着这里获取的是公共意见，请使用方法：<b>public List getPublicOpinions(String dbIdentifier)</b>代替！
	 * @param userId 用户ID
	 * @param dbIdentifier 数据源标识
	 * @return 意见列表。
	 */
	public List getCommonOpinions(String userId, String dbIdentifier)
	{
		// Returns the user's own rows together with the public rows in a single query.
		String sql = "select id,comments,userid from TF_Horizon_opinion where userid=? or userid='' or userid is null";
		List lstConditions = new ArrayList(1);
		lstConditions.add(userId);
		List lst = Access.getMultiMap(sql, lstConditions, dbIdentifier);
		if (lst == null)
		{
			lst = new ArrayList(0);
		}
		return lst;
	}
	
	/**
	 * 根据用户ID与租户id获取个人私有意见库与公用意见库的意见。(包括空白意见分组的意见)
	 */
	public List getCommonOpinionsByTenantCode(String userId,String tenantCode, String dbIdentifier)
	{
		// Runs the same query with the same single userId parameter as getCommonOpinions.
		String sql = "select id,comments,userid from TF_Horizon_opinion where userid=? or userid='' or userid is null";
		List lstConditions = new ArrayList(1);
		lstConditions.add(userId);
		List lst = Access.getMultiMap(sql, lstConditions, dbIdentifier);
		if (lst == null)
		{
			lst = new ArrayList(0);
		}
		return lst;
	}

	/*****************/
	/* private */
	/*****************/

	/**
	 * 放入删除附件SQL语句执行条件
	 * @param mapSqlParameters
	 * @param attachmentId
	 */
	private void putRemoveAttachmentConditions(LinkedHashMap mapSqlParameters, String attachmentId)
	{
		// Both statements share one list of parameter lists, holding one [attachmentId] entry per
		// attachment. Calling this twice on the same map therefore removes two attachments in one
		// batch.
		String sqlContent = "delete from TA_HORIZON_blob  where id=(select sa.file_content_id from TA_HORIZON_info sa where sa.id=?)";//删除附件内容
		String sql = "delete from TA_HORIZON_Info where id=?";//删除附件

		List lstBlob = (List) mapSqlParameters.get(sqlContent);
		if (lstBlob == null)
		{
			lstBlob = new ArrayList(2);
			mapSqlParameters.put(sqlContent, lstBlob);
		}
		//放入执行SQL语句的条件列表
		List lst = new ArrayList(1);
		lst.add(attachmentId);
		lstBlob.add(lst);
		mapSqlParameters.put(sqlContent, lstBlob);
		mapSqlParameters.put(sql, lstBlob);
	}

	/**
	 * 放入单个附件更新SQL语句执行条件。(一般用于更新附件的Object_Id。)
	 * @param mapSqlParameters 参数容器
	 * @param saId 附件ID
	 * @param objectId 中间表ID
	 */
	private void putUpdateAttachmentConditions(LinkedHashMap mapSqlParameters, String saId, String objectId)
	{
		// Adds one [objectId, saId] row, in the order of the object_id and id placeholders.
		// Repeated calls with the same map append rows to the same statement.
		String updateAttachmentSql = "update TA_HORIZON_Info set object_id=? where id=?";
		List lstConditions = (List) mapSqlParameters.get(updateAttachmentSql);

		if (lstConditions == null)
		{
			lstConditions = new ArrayList(2);
		}

		List lstParameters = new ArrayList(2);
		lstParameters.add(objectId);
		lstParameters.add(saId);

		lstConditions.add(lstParameters);

		if (!lstConditions.isEmpty())
			mapSqlParameters.put(updateAttachmentSql, lstConditions);
	}

}
