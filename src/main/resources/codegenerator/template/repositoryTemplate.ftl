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
