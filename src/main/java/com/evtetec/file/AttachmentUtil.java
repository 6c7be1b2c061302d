/*
 * Moves attachments between callers and the ta_horizon_info table, together with their content,
 * which is stored either in a content table or as a disk file. Reads look up the info row by id
 * and then fetch the content through readContent. Writes collect statements in a
 * SQL-to-parameter-lists map through addBatch and hand the whole map to Access.executeMultiUpdate;
 * BLOB content is written only after those rows exist. Cloning reads each old attachment, rebinds
 * it to a new id and owner, and saves it like a new one.
 */
package com.evtetec.file;

import com.evtetec.db.Access;
import com.evtetec.db.module.StorageBlob;
import com.evtetec.module.StorageAttachment;
import com.evtetec.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 附件存取
 * <p>
 * 附件信息在 ta_horizon_info 中. 保存方式 save_type 为 0 时内容是硬盘文件 save_path/save_name.extention;
 * 为 1 时内容在 table_name 表(如 TA_HORIZON_BLOB)的 column_name 字段中, 内容记录与附件互相关联:
 * 内容.object_id = 附件ID, 附件.file_content_id = 内容ID.
 * <p>
 * 带 db 参数的方法在该数据源中存取, db 为空时使用当前线程的数据源(没有时为默认数据源).
 */
public final class AttachmentUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(AttachmentUtil.class);

	/**
	 * Twenty columns and twenty placeholders; saveAttachment passes its values in exactly this
	 * order.
	 */
	private static final String SQL_INSERT = "insert into ta_horizon_info (id, object_id, field_name, file_name,"
			+ " view_file_name, extention, file_size, save_type, save_path, save_name, table_name, column_name,"
			+ " file_content_id, save_time, user_id, upload_type, order_no, active, status, comments)"
			+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	private static final String SQL_SELECT_ID = "select * from ta_horizon_info where id=?";

	/**
	 * Sorting by order_no and then save_time fixes the list order inside each field group.
	 */
	private static final String SQL_SELECT_OBJECT = "select * from ta_horizon_info where object_id=? and active=?"
			+ " order by order_no, save_time";

	private static final String SQL_DELETE = "delete from ta_horizon_info where id=?";

	private static final String SQL_UPDATE_OBJECT_ID = "update ta_horizon_info set object_id=?, status=? where id=?";

	/** 保存到硬盘 */
	private static final String SAVE_TYPE_DISK = "0";

	/** 保存到数据库 */
	private static final String SAVE_TYPE_DB = "1";

	private AttachmentUtil() {
	}

	/**
	 * 取得对象的有效附件(active=1), 按字段名分组: 字段名 -> List&lt;StorageAttachment&gt;. 查询失败时返回 null.
	 */
	public static Map getStorageAttachments(String objectId) {
		return getStorageAttachments(objectId, null);
	}

	/**
	 * The second parameter fixes active at the string 1, so inactive attachments are left out.
	 */
	public static Map getStorageAttachments(String objectId, String db) {
		List<Object> params = new ArrayList<Object>(2);
		params.add(objectId);
		params.add("1");
		List<StorageAttachment> list = Access.getMultiObject(SQL_SELECT_OBJECT, params, StorageAttachment.class, db);
		if (list == null) {
			return null;
		}
		// LinkedHashMap keeps fields in the order in which their first attachment appears in the
		// sorted result; a null field name becomes a null key.
		Map<String, List<StorageAttachment>> map = new LinkedHashMap<String, List<StorageAttachment>>();
		for (StorageAttachment sa : list) {
			List<StorageAttachment> files = map.get(sa.getFieldName());
			if (files == null) {
				files = new ArrayList<StorageAttachment>();
				map.put(sa.getFieldName(), files);
			}
			files.add(sa);
		}
		return map;
	}

	/**
	 * 取得附件信息及其内容(内容在 getStorageBlob().getContent() 中), 附件或内容不存在时返回 null
	 */
	public static StorageAttachment getStorageAttachmentAndContent(String id) {
		return getStorageAttachmentAndContent(id, null);
	}

	public static StorageAttachment getStorageAttachmentAndContent(String id, String db) {
		StorageAttachment sa = getStorageAttachment(id, db);
		if (sa == null) {
			return null;
		}
		// An info row whose content cannot be read makes the whole result null, rather than an
		// attachment without content.
		byte[] content = readContent(sa, db);
		if (content == null) {
			return null;
		}
		// The whole content is held in memory and wrapped in a fresh stream; the blob's object id
		// is the attachment id.
		StorageBlob blob = new StorageBlob();
		blob.setId(sa.getFileContentId());
		blob.setObjectId(sa.getId());
		blob.setTableName(sa.getTableName());
		blob.setColumnName(sa.getColumnName());
		blob.setContent(new ByteArrayInputStream(content));
		sa.setStorageBlob(blob);
		return sa;
	}

	/**
	 * 保存附件信息; 带 StorageBlob 的附件同时把内容存入内容表. 列表的元素为 StorageAttachment 或
	 * StorageAttachment[]. 没有ID的附件和内容在此生成ID.
	 *
	 * @return 全部保存成功时为 true; 内容写入失败时已保存的附件被删除
	 */
	public static boolean saveAttachment(List attachments) {
		return saveAttachment(attachments, null);
	}

	public static boolean saveAttachment(List attachments, String db) {
		List<StorageAttachment> sas = new ArrayList<StorageAttachment>();
		// Array elements are flattened and null entries are dropped; any other element type fails
		// the cast with a ClassCastException.
		for (Object obj : attachments) {
			if (obj instanceof StorageAttachment[]) {
				for (StorageAttachment sa : (StorageAttachment[]) obj) {
					if (sa != null) {
						sas.add(sa);
					}
				}
			} else if (obj != null) {
				sas.add((StorageAttachment) obj);
			}
		}
		if (sas.isEmpty()) {
			return true;
		}
		LinkedHashMap<String, List<List<Object>>> sqls = new LinkedHashMap<String, List<List<Object>>>();
		List<StorageBlob> blobs = new ArrayList<StorageBlob>();
		String[] ids = new String[sas.size()];
		for (int i = 0; i < sas.size(); i++) {
			StorageAttachment sa = sas.get(i);
			if (!StringUtil.hasValue(sa.getId())) {
				// ids records every attachment id, including generated ones, so that a failed
				// content write can remove all of this call's rows.
				sa.setId(Access.getUUID());
			}
			ids[i] = sa.getId();
			StorageBlob blob = sa.getStorageBlob();
			if (blob != null) {
				// prepareBlob must run before the attachment insert is queued, because it sets the
				// file_content_id, table and column that the insert reads.
				prepareBlob(sa, blob);
				// The content row is inserted with only id and object_id; its BLOB column is
				// filled after the batch by updateBlob, using that row id.
				addBatch(sqls, "insert into " + blob.getTableName() + " (id, object_id) values (?, ?)", blob.getId(),
						blob.getObjectId());
				blobs.add(blob);
			}
			addBatch(sqls, SQL_INSERT, sa.getId(), sa.getObjectId(), sa.getFieldName(), sa.getFileName(),
					sa.getViewFileName(), sa.getExtention(), sa.getFileSize(), sa.getSaveType(), sa.getSavePath(),
					sa.getSaveName(), sa.getTableName(), sa.getColumnName(), sa.getFileContentId(), sa.getSaveTime(),
					sa.getUserId(), sa.getUploadType(), sa.getOrderNo(), sa.getActive(), sa.getStatus(),
					sa.getComments());
		}
		// Content is written only after all rows are in place; if this batch fails, nothing else
		// is attempted.
		if (!Access.executeMultiUpdate(sqls, db)) {
			return false;
		}
		for (StorageBlob blob : blobs) {
			if (!Access.updateBlob(blob.getTableName(), blob.getColumnName(), blob.getContent(), blob.getId(), db)) {
				LOGGER.error("附件内容保存失败: " + blob.getObjectId());
				// Rollback goes through deleteAttachment with every id of this call, so it also
				// removes content rows already written and the disk files of save-type-0
				// attachments in the same list.
				deleteAttachment(ids, db);
				return false;
			}
		}
		return true;
	}

	/**
	 * 删除附件: 附件信息、数据库中的内容和硬盘文件. 不存在的附件略过.
	 *
	 * @return 数据库删除成功时为 true
	 */
	public static boolean deleteAttachment(String[] ids) {
		return deleteAttachment(ids, null);
	}

	public static boolean deleteAttachment(String[] ids, String db) {
		if (ids == null) {
			return true;
		}
		LinkedHashMap<String, List<List<Object>>> sqls = new LinkedHashMap<String, List<List<Object>>>();
		List<StorageAttachment> files = new ArrayList<StorageAttachment>();
		for (String id : ids) {
			// Each id is looked up to learn how its content is stored; ids without a row are
			// skipped without notice.
			StorageAttachment sa = getStorageAttachment(id, db);
			if (sa == null) {
				continue;
			}
			// Content rows are deleted by object_id, so every content row pointing at this
			// attachment goes; save types other than 0 and 1 lose only the info row.
			if (SAVE_TYPE_DB.equals(sa.getSaveType()) && StringUtil.hasValue(sa.getTableName())) {
				addBatch(sqls, "delete from " + sa.getTableName() + " where object_id=?", sa.getId());
			} else if (SAVE_TYPE_DISK.equals(sa.getSaveType())) {
				files.add(sa);
			}
			addBatch(sqls, SQL_DELETE, sa.getId());
		}
		if (sqls.isEmpty()) {
			return true;
		}
		if (!Access.executeMultiUpdate(sqls, db)) {
			return false;
		}
		// Disk files are removed only after the database delete succeeds; a file that cannot be
		// deleted is logged, and the method still returns true.
		for (StorageAttachment sa : files) {
			File file = getFile(sa);
			if (file.isFile() && !file.delete()) {
				LOGGER.warn("附件文件删除失败: " + file.getAbsolutePath());
			}
		}
		return true;
	}

	/**
	 * 复制附件. oldMap 与 newMap 的元素按顺序一一对应: 原所属对象ID -&gt; 原附件ID列表, 新所属对象ID -&gt;
	 * 新附件ID列表, 两个列表中同一位置的ID对应. 新附件属于新对象, 内容(数据库内容或硬盘文件)同时复制.
	 * 原附件不存在时略过.
	 *
	 * @param move 为 true 时复制后删除原附件(移动)
	 * @return 全部复制成功时为 true
	 */
	public static boolean cloneAttachments(Map oldMap, Map newMap, boolean move, String db) {
		List<StorageAttachment> copies = new ArrayList<StorageAttachment>();
		List<String> oldIds = new ArrayList<String>();
		Iterator oldIt = oldMap.entrySet().iterator();
		Iterator newIt = newMap.entrySet().iterator();
		// The two maps are walked in parallel by iteration order, so both need a stable, matching
		// order such as a LinkedHashMap gives. Extra entries or ids on either side are ignored,
		// e.g. old [a1, a2] with new [b1] copies only a1, as b1.
		while (oldIt.hasNext() && newIt.hasNext()) {
			Map.Entry oldEntry = (Map.Entry) oldIt.next();
			Map.Entry newEntry = (Map.Entry) newIt.next();
			List oldList = (List) oldEntry.getValue();
			List newList = (List) newEntry.getValue();
			for (int i = 0; i < oldList.size() && i < newList.size(); i++) {
				String oldId = (String) oldList.get(i);
				StorageAttachment sa = getStorageAttachment(oldId, db);
				if (sa == null) {
					continue;
				}
				// A row whose content is missing stops the whole clone and returns false before
				// anything is saved to the database.
				byte[] content = readContent(sa, db);
				if (content == null) {
					LOGGER.error("附件内容不存在: " + oldId);
					return false;
				}
				String newId = (String) newList.get(i);
				// The row read from the database is reused as the copy: only the id and owner
				// change, while the file name, order and the rest are kept.
				sa.setId(newId);
				sa.setObjectId((String) newEntry.getKey());
				if (SAVE_TYPE_DB.equals(sa.getSaveType())) {
					// A fresh content id with an empty table and column makes prepareBlob fill
					// these from the copy, so the new content row lands in the same table and
					// column, with object_id set to the new id.
					StorageBlob blob = new StorageBlob();
					blob.setId(Access.getUUID());
					blob.setContent(new ByteArrayInputStream(content));
					sa.setFileContentId(blob.getId());
					sa.setStorageBlob(blob);
				} else {
					// Disk copies keep the path and extension but take the new id as the save
					// name, e.g. /p/a1.pdf is copied to /p/b1.pdf before the rows are saved.
					sa.setSaveName(newId);
					try {
						Files.write(getFile(sa).toPath(), content);
					} catch (IOException e) {
						LOGGER.error("附件文件复制失败: " + oldId + " " + e.getMessage());
						return false;
					}
				}
				copies.add(sa);
				oldIds.add(oldId);
			}
		}
		if (!saveAttachment(copies, db)) {
			return false;
		}
		if (move) {
			// The old attachments are deleted only after every copy is saved.
			return deleteAttachment(oldIds.toArray(new String[oldIds.size()]), db);
		}
		return true;
	}

	/**
	 * 把附件关联到对象的更新语句放入 sqlMap(执行时批量更新): 附件的 object_id 改为 objectId, 状态改为 1
	 * (已关联). 没有ID的附件略过.
	 *
	 * @param sqlMap SQL -&gt; 参数列表的列表
	 */
	public static void putUpdateObjectIdCondition(LinkedHashMap sqlMap, StorageAttachment[] sas, String objectId) {
		if (sas == null) {
			return;
		}
		for (StorageAttachment sa : sas) {
			if (sa != null && StringUtil.hasValue(sa.getId())) {
				addBatch(sqlMap, SQL_UPDATE_OBJECT_ID, objectId, "1", sa.getId());
			}
		}
	}

	private static StorageAttachment getStorageAttachment(String id, String db) {
		List<Object> params = new ArrayList<Object>(1);
		params.add(id);
		return Access.getSingleObject(SQL_SELECT_ID, params, StorageAttachment.class, db);
	}

	/**
	 * 读取附件内容: 数据库内容按 file_content_id(没有时按 object_id)读取, 硬盘文件按路径读取; 读不到时为 null
	 */
	private static byte[] readContent(StorageAttachment sa, String db) {
		if (SAVE_TYPE_DB.equals(sa.getSaveType())) {
			// The id is inlined into the condition through quote, e.g. content id ab'c gives
			// id='ab''c'.
			String where = StringUtil.hasValue(sa.getFileContentId()) ? "id=" + quote(sa.getFileContentId())
					: "object_id=" + quote(sa.getId());
			return Access.getBlobContentBytes(sa.getTableName(), sa.getColumnName(), where, db);
		}
		File file = getFile(sa);
		if (!file.isFile()) {
			return null;
		}
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			LOGGER.error("附件文件读取失败: " + file.getAbsolutePath() + " " + e.getMessage());
			return null;
		}
	}

	/**
	 * 补齐内容记录: ID(没有时用附件的 file_content_id 或新生成), object_id = 附件ID, 表名和字段名(没有时取附件的);
	 * 附件的 file_content_id、表名和字段名与内容记录一致
	 */
	private static void prepareBlob(StorageAttachment sa, StorageBlob blob) {
		if (!StringUtil.hasValue(blob.getId())) {
			blob.setId(StringUtil.hasValue(sa.getFileContentId()) ? sa.getFileContentId() : Access.getUUID());
		}
		if (!StringUtil.hasValue(blob.getObjectId())) {
			blob.setObjectId(sa.getId());
		}
		if (!StringUtil.hasValue(blob.getTableName())) {
			blob.setTableName(sa.getTableName());
		}
		if (!StringUtil.hasValue(blob.getColumnName())) {
			blob.setColumnName(sa.getColumnName());
		}
		// Copying the values back makes the info row and the content row agree, even when the blob
		// carried its own table, column or id.
		sa.setFileContentId(blob.getId());
		sa.setTableName(blob.getTableName());
		sa.setColumnName(blob.getColumnName());
	}

	/**
	 * 硬盘文件: save_path/save_name, 有扩展名时加 .扩展名
	 */
	private static File getFile(StorageAttachment sa) {
		String name = sa.getSaveName();
		String extention = sa.getExtention();
		if (extention != null && extention.trim().length() > 0) {
			name = name + "." + extention.trim();
		}
		// E.g. path /data, name a1 and extension pdf give /data/a1.pdf; a blank extension gives
		// /data/a1, with no dot.
		return new File(sa.getSavePath(), name);
	}

	private static String quote(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Groups parameter lists by statement text, so two deletes with SQL_DELETE become one entry
	 * holding two lists; keys keep the order in which they were first seen, because callers pass
	 * LinkedHashMaps.
	 */
	@SuppressWarnings("unchecked")
	private static void addBatch(Map sqls, String sql, Object... values) {
		List<List<Object>> batch = (List<List<Object>>) sqls.get(sql);
		if (batch == null) {
			batch = new ArrayList<List<Object>>();
			sqls.put(sql, batch);
		}
		List<Object> params = new ArrayList<Object>(values.length);
		for (Object value : values) {
			params.add(value);
		}
		batch.add(params);
	}
}
