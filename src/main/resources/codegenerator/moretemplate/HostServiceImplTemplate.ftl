<#-- 主表 (follow 未定义) 或子表 (FollowXxxTemplate.ftl 中 follow = true) -->
<#if follow??>
<#assign className = followClassName lowerName = followLower tableName = followTableName columnDatas = followColumnDatas idColumn = followId?lower_case>
<#else>
<#assign className = hostClassName lowerName = hostLower tableName = hostTableName columnDatas = hostColumnDatas idColumn = hostId?lower_case>
</#if>
package ${codePackage}.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import ${codePackage}.entity.${className};
import ${codePackage}.repository.${className}Repository;
import ${codePackage}.service.I${className}Service;

import org.springframework.stereotype.Service;

/**
 * ${tableName} 服务实现
 *
 * @author ${author!}
 * @date ${time}
 */
@Service
public class ${className}ServiceImpl extends CoreServiceImpl<${className}Repository, ${className}> implements
		I${className}Service {

}
