package com.evtetec.core.common.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.UUID;

/**
 * 实体基类: 主键 id, 行号 rowId, 回收标志 recycle.
 * <p>
 * A record without an id is new. preInsert gives it an id and marks it as inserted, preUpdate marks
 * it as an existing record, so isNewRecord() after a save tells whether that save inserted it.
 */
public class DataEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String rowId;

	private String recycle;

	/** set by preInsert/preUpdate; until then the id decides */
	private transient Boolean newRecord;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRowId() {
		return rowId;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public String getRecycle() {
		return recycle;
	}

	public void setRecycle(String recycle) {
		this.recycle = recycle;
	}

	/**
	 * 是否新记录
	 */
	@JSONField(serialize = false)
	public boolean isNewRecord() {
		if (newRecord != null) {
			return newRecord.booleanValue();
		}
		return id == null || id.trim().isEmpty();
	}

	/**
	 * 插入前: a record without id gets a new one (32 hex chars)
	 */
	public void preInsert() {
		if (id == null || id.trim().isEmpty()) {
			id = UUID.randomUUID().toString().replace("-", "");
		}
		newRecord = Boolean.TRUE;
	}

	/**
	 * 更新前
	 */
	public void preUpdate() {
		newRecord = Boolean.FALSE;
	}
}
