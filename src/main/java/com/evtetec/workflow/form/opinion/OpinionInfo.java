/*
 * Holds one user's opinion on a form field, given as typed text, a handwritten picture or an
 * attachment, and turns it into insert parameters. getSQL appends this opinion's row of values to
 * a shared map keyed by statement text, so several opinions gather into one row list. onlyHaveText
 * tells plain-text opinions apart from ones that carry a picture or attachment.
 */
package com.evtetec.workflow.form.opinion;

import com.evtetec.module.Entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 意见相关属性、SQL
 */
public class OpinionInfo extends Entity{
	private static final long serialVersionUID = 1L;

	/**
	 * Allowed values of opinionType: "0" for typed text and "1" for handwriting.
	 */
	public static final String OPINIONTYPE_TEXT = "0";
    
    public static final String OPINIONTYPE_PICTURE = "1";
    
    public static final String DivIdForOpinionInfo = "DivOpinion";
	
	// 数据id
    private String dataId; 
    
    // 意见内容文字
    private String opinionText;
    
    // 意见类型 0：文字 1；手写
    private String opinionType;
    
    // 手写图片(电子签章)
    private String opinionPictureId;
    
    // 用户Id
    private String userId;
    
    // 用户名称
    private String userName;
    
    // 最后更新时间
    private String saveTime;
    
    // 附件Id
    private String attachmentId;
    
    // 附件名称
    private String attachmentName;
    
    // 字段名称
    private String columnName;
    
    // 意见状态
    private String status;
    
    // 原电子签章id，用于保存
    private String oldOpinionPictureId;
    
    /**
     * The twelve placeholders take values in this column order, and getSQL adds the values in the
     * same order; the id comes from the inherited getId.
     */
    final String INSERT_SQL = "INSERT INTO TZ_OA_Opinion_Extend (id,data_id,column_name,opinion_text,opinion_type,opinion_picture_id,user_id," +
    		"user_name,save_time,attachment_id,attachment_name,status) Values(?,?,?,?,?,?,?,?,?,?,?,?)";
    
    /*
     * 获取SQL语句
     */
    public void getSQL(LinkedHashMap saveMap, String identifier) {
    	// Builds one parameter row in INSERT_SQL column order; fields that are still null are
    	// added as null entries.
    	ArrayList tmpLst = new ArrayList();

        tmpLst.add(this.getId());
        tmpLst.add(this.dataId);
        tmpLst.add(this.columnName);
        tmpLst.add(this.opinionText);
        tmpLst.add(this.opinionType);
        tmpLst.add(this.opinionPictureId);
        tmpLst.add(this.userId);
        tmpLst.add(this.userName);
        tmpLst.add(this.saveTime);
        tmpLst.add(this.attachmentId);
        tmpLst.add(this.attachmentName);
        tmpLst.add(this.status);
        
        // Every opinion uses the same key, so all rows share one list: the first call creates it
        // and later calls append. The LinkedHashMap keeps statements in the order they were first
        // added.
        ArrayList rlst = (ArrayList) saveMap.get(INSERT_SQL);
        if (rlst == null) {
            rlst = new ArrayList();
            saveMap.put(INSERT_SQL, rlst);
        }

        // Calling this twice on the same object adds two identical rows.
        rlst.add(tmpLst);
    }
    
    /*
     * 通过opinionPictureId,attachmentId判断是否只有文本
     */
    public boolean onlyHaveText() {
    	// An empty string counts as absent, so picture "" with attachment null still yields true.
    	// && binds tighter than ||, so each id gets its own null and length test.
    	if (this.opinionPictureId != null && this.opinionPictureId.length() != 0
    			|| this.attachmentId != null && this.attachmentId.length() != 0) return false;
    		
    	return true;
    }

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getOpinionText() {
		return opinionText;
	}

	public void setOpinionText(String opinionText) {
		this.opinionText = opinionText;
	}

	public String getOpinionType() {
		return opinionType;
	}

	public void setOpinionType(String opinionType) {
		this.opinionType = opinionType;
	}

	public String getOpinionPictureId() {
		return opinionPictureId;
	}

	public void setOpinionPictureId(String opinionPictureId) {
		this.opinionPictureId = opinionPictureId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	/**
	 * This value is not part of the row that getSQL builds.
	 */
	public void setOldOpinionPictureId(String oldOpinionPictureId) {
		this.oldOpinionPictureId = oldOpinionPictureId;
	}

	public String getOldOpinionPictureId() {
		return oldOpinionPictureId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
    
    
}
