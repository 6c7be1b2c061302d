<#-- 主表 (follow 未定义) 或子表 (FollowXxxTemplate.ftl 中 follow = true) -->
<#if follow??>
<#assign className = followClassName lowerName = followLower tableName = followTableName columnDatas = followColumnDatas idColumn = followId?lower_case>
<#else>
<#assign className = hostClassName lowerName = hostLower tableName = hostTableName columnDatas = hostColumnDatas idColumn = hostId?lower_case>
</#if>
package ${codePackage}.service;

import com.evtetec.core.common.service.ICoreService;
import ${codePackage}.entity.${className};

/**
 * ${tableName} 服务接口
 *
 * @author ${author!}
 * @date ${time}
 */
public interface I${className}Service extends ICoreService<${className}> {

}
