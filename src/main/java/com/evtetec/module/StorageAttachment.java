/*
 * Holds one attachment record as strings: its owner object and field, file names, size, where and
 * how the content is stored, and upload bookkeeping. Only the two full-name getters do any work,
 * appending the trimmed extension when one is set. The blob holding the content sits in a
 * transient field, so it travels with the object in memory but not through Java serialization.
 */
package com.evtetec.module;

import com.evtetec.db.module.StorageBlob;

import java.io.Serializable;

/**
 * 附件信息(TA_HORIZON_INFO). 存到数据库的附件内容在 {@link StorageBlob} 中,
 * 两者互相关联: blob.object_id = 附件ID, 附件.file_content_id = blob ID.
 */
public class StorageAttachment implements Serializable {
	private static final long serialVersionUID = 1L;

	// 主键
	private String id;

	// 所属对象ID(业务数据、意见等)
	private String objectId;

	// 所属字段名
	private String fieldName;

	// 文件名(不含扩展名)
	private String fileName;

	// 显示文件名(不含扩展名)
	private String viewFileName;

	// 扩展名
	private String extention;

	// 文件大小(字节)
	private String fileSize;

	// 保存方式: 0 硬盘, 1 数据库
	private String saveType;

	// 硬盘保存目录
	private String savePath;

	// 硬盘保存文件名(不含扩展名)
	private String saveName;

	// 内容表名, 如 TA_HORIZON_BLOB
	private String tableName;

	// 内容字段名, 如 BLOB_CONTENT
	private String columnName;

	// 内容记录ID(内容表的 id)
	private String fileContentId;

	// 保存时间, yyyy-MM-dd HH:mm:ss SSS
	private String saveTime;

	// 上传人ID
	private String userId;

	// 上传方式, 4 富文本编辑器
	private String uploadType;

	// 排序号
	private String orderNo;

	// 是否有效: 1 有效
	private String active;

	// 状态: 0 未与数据关联, 1 已关联
	private String status;

	// 说明
	private String comments;

	// 内容保存方式: insert
	private String contentSaveType;

	// 附件内容(仅保存到数据库时)
	private transient StorageBlob storageBlob;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 带扩展名的显示文件名
	 */
	public String getFullViewFileName() {
		// For example, viewFileName "contract" with extention "pdf" gives "contract.pdf".
		return withExtention(viewFileName);
	}

	/**
	 * 带扩展名的文件名
	 */
	public String getFullFileName() {
		// Built the same way from fileName, so it can differ from the display name when the two
		// base names differ.
		return withExtention(fileName);
	}

	/**
	 * A null or blank extension returns the name as it is, with no trailing dot. Otherwise the
	 * extension is trimmed before joining, so "report" with " pdf " yields "report.pdf".
	 */
	private String withExtention(String name) {
		if (extention == null || extention.trim().length() == 0) {
			return name;
		}
		return name + "." + extention.trim();
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getViewFileName() {
		return viewFileName;
	}

	public void setViewFileName(String viewFileName) {
		this.viewFileName = viewFileName;
	}

	/**
	 * The raw value is returned untrimmed; only the full-name getters trim it.
	 */
	public String getExtention() {
		return extention;
	}

	public void setExtention(String extention) {
		this.extention = extention;
	}

	/**
	 * The size is stored as a string, so callers must parse it before doing arithmetic.
	 */
	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getSaveType() {
		return saveType;
	}

	public void setSaveType(String saveType) {
		this.saveType = saveType;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getSaveName() {
		return saveName;
	}

	public void setSaveName(String saveName) {
		this.saveName = saveName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getFileContentId() {
		return fileContentId;
	}

	public void setFileContentId(String fileContentId) {
		this.fileContentId = fileContentId;
	}

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUploadType() {
		return uploadType;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getContentSaveType() {
		return contentSaveType;
	}

	public void setContentSaveType(String contentSaveType) {
		this.contentSaveType = contentSaveType;
	}

	/**
	 * Because the field is transient, this returns null on a deserialized copy even if a blob was
	 * set before serialization.
	 */
	public StorageBlob getStorageBlob() {
		return storageBlob;
	}

	public void setStorageBlob(StorageBlob storageBlob) {
		this.storageBlob = storageBlob;
	}
}
