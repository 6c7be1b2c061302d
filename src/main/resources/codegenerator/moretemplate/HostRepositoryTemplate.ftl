<#-- 主表 (follow 未定义) 或子表 (FollowXxxTemplate.ftl 中 follow = true) -->
<#if follow??>
<#assign className = followClassName lowerName = followLower tableName = followTableName columnDatas = followColumnDatas idColumn = followId?lower_case>
<#else>
<#assign className = hostClassName lowerName = hostLower tableName = hostTableName columnDatas = hostColumnDatas idColumn = hostId?lower_case>
</#if>
package ${codePackage}.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import ${codePackage}.entity.${className};

/**
 * ${tableName} 数据访问接口 (mapper: ${className}Mapper.xml)
 *
 * @author ${author!}
 * @date ${time}
 */
@HRepository
public interface ${className}Repository extends CoreRepository<${className}> {

}
