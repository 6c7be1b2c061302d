/*
 * Mutable carrier for one attachment content record: which table and column hold it, which
 * attachment owns it, and the bytes as a stream.
 */
package com.evtetec.db.module;

import java.io.InputStream;

/**
 * 保存在数据库中的附件内容块：所在表、字段、所属附件（objectId）和内容流
 */
public class StorageBlob {

	/**
	 * Key of the content row; AttachmentUtil copies it into the attachment's file_content_id.
	 */
	private String id;

	/** 所属附件的ID */
	private String objectId;

	/** 保存内容块的表 */
	private String tableName;

	/** 保存内容块的字段 */
	private String columnName;

	/**
	 * AttachmentUtil supplies content that was read back as an in-memory ByteArrayInputStream.
	 */
	private InputStream content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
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

	public InputStream getContent() {
		return content;
	}

	public void setContent(InputStream content) {
		this.content = content;
	}
}
