<#-- 主表 (follow 未定义) 或子表 (FollowXxxTemplate.ftl 中 follow = true) -->
<#if follow??>
<#assign className = followClassName lowerName = followLower tableName = followTableName columnDatas = followColumnDatas idColumn = followId?lower_case>
<#else>
<#assign className = hostClassName lowerName = hostLower tableName = hostTableName columnDatas = hostColumnDatas idColumn = hostId?lower_case>
</#if>
<#assign hasDate = false>
<#list columnDatas as c><#if c.tableColumnName != idColumn && c.dataType == "Date"><#assign hasDate = true></#if></#list>
package ${codePackage}.entity;

import com.evtetec.core.common.entity.DataEntity;
<#if hasDate>

import java.util.Date;
</#if>

/**
 * ${tableName} 实体; 主键 ${idColumn?upper_case} 为 id
 *
 * @author ${author!}
 * @date ${time}
 */
public class ${className} extends DataEntity {

	private static final long serialVersionUID = 1L;
<#list columnDatas as c><#if c.tableColumnName != idColumn>

	/** ${c.comment} */
	private ${c.dataType} ${c.columnName};
</#if></#list>
<#list columnDatas as c><#if c.tableColumnName != idColumn>

	public ${c.dataType} get${c.columeNameEntity}() {
		return ${c.columnName};
	}

	public void set${c.columeNameEntity}(${c.dataType} ${c.columnName}) {
		this.${c.columnName} = ${c.columnName};
	}
</#if></#list>
}
