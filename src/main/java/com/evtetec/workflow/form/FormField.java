/*
 * Carries one form field definition, mostly as string codes that pass through unchanged. A few
 * getters derive values: getFieldname upper-cases the name, getTxtlinenum and getHeight supply
 * defaults, isMainTable compares table names, and the sign and encrypt flags are read both as int
 * and as boolean. fieldname and fieldName are separate fields. DynamicDataHandler builds map keys
 * from the first, and the second holds its description.
 */
package com.evtetec.workflow.form;

public class FormField{
    /**
     * 表单字段ID
     */
    private String id;
    /**
     * 表单ID
     */
    private String tableid;
    /**
     * 字段名称
     */
    private String fieldname;
    /**
     * 字段说明
     */
    private String fieldName;
    /**
     * 字段数据类型(0:字符型;1:长字符型;2:数值型;3:整型;4:日期型;5:布尔型;6:大Blob型;7：Blob附件 8：blob图片 9:其它blob类型;10:字符型date ;11:number型date;12:短字符型date)
     */
    private String datatype;
    /**
     * 数据录入类型(数据录入方式:1:文本框;2:下拉框;3:选择按钮 4:单位树 5:图片 6:大BLOB(CLOB) 7：附件 8：附件签批 9：图片签批 10：多选 11：节点树 12：用户选择)
     * 13：流程树
     * 14:其它Blob类型; 15:大Blob附件 16：review history
     */
    private String inputtype;
    /**
     * 是否真实字段(1:是;0:否)
     */
    private String isrealfield;
    /**
     * 备注说明
     */
    private String note;
    /**
     * 字典ID
     */
    private String dictid;
    /**
     * 是否允许为空(1:是;0:否)
     */
    private String allownull;
    /**
     * 字段排序
     */
    private String fieldOrder;
    /**
     * 可见性(0:只显示的;1:为手机填报的字段)
     */
    private String selecttype;

    /**
     * 默认值
     */
    private String defaultvalue;
    /**
     * 长度
     */
    private String length;
    /**
     * 版本号
     */
    private String rowversion;
    /**
     * 文档编码规则
     */
    private String doccoderule;
    /**
     * 事件
     */
    private String onclick;
    /**
     * 改变事件
     */
    private String onchange;
    /**
     * 失去对象焦点事件
     */
    private String onblur;
    /**
     * 是字典可录入
     */
    private String allownewvalue;
    /**
     * 字典显示方式
     */
    private String mapMode;
    /**
     * 表单表名
     */
    private String tablename;
    /*
     * 主表名
     */
    private String maintable;
    private String bname;
    // 高度
    private String height;
    /**
     * Read as an int by getSignFlag and as a boolean by getSignflag.
     */
    private int signflag;
    // 是否加密 （0：不加密，1：加密）
    private int encryptflag;
    private String dictlist;
	private String sieraltype;  //序列类型
    private String txtlinenum;
    private String selfWidth;
	private String isDytable;   //是否从动态表中获取字段的,0-表示从配置表中,1-从动态表中
	private String fielddbsource;   //字典取值的数据源
	private String isdefrelation;   //动态表是否以中间表关联 1:是
	private String rfieldid;        //中间表关联定义ID(TF_HORIZON_FORM_MRTABLE)
	private String rfieldname;      //动态表中关联主表的字段名
	
	
	public String getIsDytable() {
		return isDytable;
	}

	public void setIsDytable(String isDytable) {
		this.isDytable = isDytable;
	}

	public String getDictlist() {
        return dictlist;
    }

    public void setDictlist(String dictlist) {
        this.dictlist = dictlist;
    }

	public String getSieraltype() {
		return sieraltype;
	}

	public void setSieraltype(String sieraltype) {
		this.sieraltype = sieraltype;
	}

    /**
     * Returns "1" when unset or empty. Any other value is returned as stored, without parsing.
     */
    public String getTxtlinenum() {
        if (txtlinenum == null || txtlinenum.length() == 0)
        {
        	return "1";
        }
        return txtlinenum;
    }

    public void setTxtlinenum(String txtlinenum) {
        this.txtlinenum = txtlinenum;
    }

    /* Get and Set */
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * DynamicDataHandler uses this value as the key prefix for fields that are not on the main
     * table.
     */
    public String getTableid() {
        return this.tableid;
    }

    public void setTableid(String tableid) {
        this.tableid = tableid;
    }

    public String getFieldname() {
        // Upper-cases on every read. A field with no name set makes this call throw
        // NullPointerException.
        return this.fieldname.toUpperCase();
    }

    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getDatatype() {
        return this.datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    /**
     * Compared as a string code. DynamicDataHandler treats "34" as a sub-form whose id is held in
     * the default value.
     */
    public String getInputtype() {
        return this.inputtype;
    }

    public void setInputtype(String inputtype) {
        this.inputtype = inputtype;
    }

    public String getIsrealfield() {
        return this.isrealfield;
    }

    public void setIsrealfield(String isrealfield) {
        this.isrealfield = isrealfield;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDictid() {
        return this.dictid;
    }

    public void setDictid(String dictid) {
        this.dictid = dictid;
    }

    public String getAllownull() {
        return this.allownull;
    }

    public void setAllownull(String allownull) {
        this.allownull = allownull;
    }

    public String getFieldOrder() {
        return this.fieldOrder;
    }

    public void setFieldOrder(String fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

    public String getSelecttype() {
        return this.selecttype;
    }

    public void setSelecttype(String selecttype) {
        this.selecttype = selecttype;
    }

    /**
     * For an input type 34 field this holds the 32-character sub-form id. FlexUploadServlet also
     * accepts an upload directory equal to a field default value.
     */
    public String getDefaultvalue() {
        return this.defaultvalue;
    }

    public void setDefaultvalue(String defaultvalue) {
        this.defaultvalue = defaultvalue;
    }

    public String getLength() {
        return this.length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getRowversion() {
        return this.rowversion;
    }

    public void setRowversion(String rowversion) {
        this.rowversion = rowversion;
    }

    public String getDoccoderule() {
        return this.doccoderule;
    }

    public void setDoccoderule(String doccoderule) {
        this.doccoderule = doccoderule;
    }

    public String getOnclick() {
        return this.onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getOnchange() {
        return this.onchange;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public String getOnblur() {
        return this.onblur;
    }

    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }

    public String getAllownewvalue() {
        return this.allownewvalue;
    }

    public void setAllownewvalue(String allownewvalue) {
        this.allownewvalue = allownewvalue;
    }

    public String getMapMode() {
        return this.mapMode;
    }

    public void setMapMode(String mapMode) {
        this.mapMode = mapMode;
    }

    public String getTablename() {
        return this.tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }
    public String getMaintable() {
        return this.maintable;
    }
    public void setMaintable(String maintable) {
        this.maintable = maintable;
    }    
    public boolean isMainTable(){
    	// Case-insensitive comparison of this field's table with the main table. A null maintable
    	// gives false, but tablename must be set because the call is made on it.
    	return this.tablename.equalsIgnoreCase(maintable);
    }
    public void setBName(String bname) {
        this.bname = bname;
    }

    public String getBName() {
        return this.bname;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getHeight() {
        // A null, empty or literal "null" height is replaced by 82 and stored back, so this getter
        // changes the field. For example, unset gives 80 and "100" gives 98, while a non-numeric
        // value throws NumberFormatException.
        if (height == null || height.length() == 0 || height.equals("null")) {
            height = "82";
        }
        // 默认高度82，返回值减2
        return Integer.parseInt(height) - 2;
    }

    public int getSignFlag() {
        return this.signflag;
    }
    /**
     * True only when the stored flag is 1, so 0, 2 or any other value reads as false.
     */
    public boolean getSignflag() {
    	if (signflag == 1){
    		return true;
    	}else{
    		return false;
    	}
    	
    }
    public void setSignflag(int signflag) {
        this.signflag = signflag;
    }
    /**
     * @return encryptflag
     */
    public int getEncryptFlag() {
        return encryptflag;
    }
    
    /**
     * @return encryptflag
     */
    public boolean getEncryptflag() {
    	// True only for 1. Any other value, including the default 0, reads as false.
    	if (encryptflag == 1){
    		return true;
    	}else{
    		return false;
    	}
    }    

    /**
     * @param encryptflag
     *            要设置的 encryptflag
     */
    public void setEncryptflag(int encryptflag) {
        this.encryptflag = encryptflag;
    }
    
    /**
     * 字段的自定义宽度
     * @return
     */
    public String getSelfWidth() {
		return selfWidth;
	}

    /**
     * 字段的自定义宽度
     * @param selfWidth
     */
	public void setSelfWidth(String selfWidth) {
		this.selfWidth = selfWidth;
	}

	public String getFielddbsource() {
		return fielddbsource;
	}

	public void setFielddbsource(String fielddbsource) {
		this.fielddbsource = fielddbsource;
	}

	public String getIsdefrelation() {
		return isdefrelation;
	}

	public void setIsdefrelation(String isdefrelation) {
		this.isdefrelation = isdefrelation;
	}

	public String getRfieldid() {
		return rfieldid;
	}

	public void setRfieldid(String rfieldid) {
		this.rfieldid = rfieldid;
	}

	public String getRfieldname() {
		return rfieldname;
	}

	public void setRfieldname(String rfieldname) {
		this.rfieldname = rfieldname;
	}
}
