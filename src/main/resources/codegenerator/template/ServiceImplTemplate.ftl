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
