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
