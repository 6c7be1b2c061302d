/*
 * Builds a CREATE TABLE statement from a TableInfo, adding one column clause per FieldInfo, with
 * getRealField turning each field's type and length into column type text. A primary key clause is
 * added only when both key name and key columns are set, and gbase8s gets an unnamed key.
 * Subclasses can override create and still reuse getRealField.
 */
package com.evtetec.workflow.init.table;

import com.google.common.base.Objects;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.init.entity.FieldInfo;
import com.evtetec.workflow.init.entity.TableInfo;

import java.util.List;

/**
 * 表初始化
 *
 */
public class TableImpl extends TableService {
	/**
	 * Compared ignoring case; it chooses the primary key form and whether number columns get a
	 * length.
	 */
	protected String dbType;

	public TableImpl(String dbType) {
		this.dbType = dbType;
	}

	public String create(TableInfo tableinfo) {
		StringBuilder tableSql = new StringBuilder();
		tableSql.append("CREATE TABLE ").append(tableinfo.getName())
				.append("(");
		List<FieldInfo> fieldInfos = tableinfo.getFieldInfos();

		for (FieldInfo fieldInfo : fieldInfos) {
			//数据库字段
			String realField = getRealField(fieldInfo);
			
			tableSql.append(fieldInfo.getField()).append(" ").append(realField);
			
			// An isnull value of "0" makes the column NOT NULL; any other value, null included,
			// leaves it nullable.
			if (Objects.equal(fieldInfo.getIsnull(), "0")) {
				tableSql.append(" NOT NULL ");
			} 
			if(StringUtil.hasValue(fieldInfo.getDefaultValue())){
				// The default is appended verbatim, so a string default must already carry its own
				// SQL quotes.
				tableSql.append(" DEFAULT ").append(fieldInfo.getDefaultValue());
			}
			// Each column ends with a comma, which is either followed by the key clause or removed
			// below.
			tableSql.append(",");
		}
		String pk = tableinfo.getPk();
		String pkName = tableinfo.getPkName();
		if (StringUtil.hasValue(pkName) && StringUtil.hasValue(pk)) {
			if ("gbase8s".equalsIgnoreCase(dbType)) {
				// pk is appended verbatim, so it must hold the full bracketed column list the
				// database expects.
				tableSql.append("  PRIMARY KEY  ").append(pk);
			} else {
				tableSql.append(" CONSTRAINT  ").append(pkName)
						.append("  PRIMARY KEY  ").append(pk);
			}
		}else{
			// Drops the trailing comma when there is no key; with no fields there is no comma and
			// deleteCharAt(-1) throws.
			tableSql.deleteCharAt(tableSql.lastIndexOf(","));
		}
		tableSql.append(")");
		return tableSql.toString();
	}

	/**
	 * 获取实际的字段信息
	 * @param fieldInfo
	 * @return
	 */
	protected String getRealField(FieldInfo fieldInfo){
		String filedInfo = fieldInfo.getDbFieldTyp();
		String length = fieldInfo.getLength();
		//初始化字段时，字段长度加上一个指定的固定值
		String initFieldLength = HorizonPorps.getConfig("initFieldLength.varchar");
		String fieldType = fieldInfo.getFieldType();
		if("varchar".equalsIgnoreCase(fieldType) ||
				"char".equalsIgnoreCase(fieldType) ||
				"lvarchar".equalsIgnoreCase(fieldType)){
			// A missing config value is treated as "0", which turns the length padding off.
			initFieldLength = Objects.equal(initFieldLength,null) ? "0":initFieldLength;
			if(!Objects.equal(initFieldLength,"0")){
				// Throws NumberFormatException when length is not numeric.
				int iLength = Integer.parseInt(length);
				// Only lengths from 33 to 199 are padded, e.g. length 50 with padding 20 becomes
				// 70; 32 and 200 stay as they are.
				if(iLength > 32 && iLength < 200){
					length = String.valueOf(iLength + Integer.parseInt(initFieldLength));
				}
			}
			filedInfo += "(" + length + ")";
		}else if("number".equalsIgnoreCase(fieldType)){
			// Only these databases get a number precision; elsewhere, or with no length, the bare
			// type is used.
			if(("oracle".equalsIgnoreCase(dbType) || "dm".equalsIgnoreCase(dbType)
					|| "kingbase".equalsIgnoreCase(dbType) || "kingbase8".equalsIgnoreCase(dbType))
					&& StringUtil.hasValue(length)){
				filedInfo += "(" + length +  ")";
			}
		}
		return filedInfo;
	}
}
