package ${codePackage}.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import ${codePackage}.entity.${className};
import ${codePackage}.service.I${className}Service;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * ${tableName} Controller
 *
 * @author ${author!}
 * @date ${time}
 */
@Controller
@RequestMapping("${urlPrefix}/${lowerName}")
public class ${className}Controller extends SuperController {

	@Autowired
	private I${className}Service ${lowerName}Service;

	/**
	 * 分页列表 (DataTables 参数)
	 */
	@ResponseBody
	@RequestMapping("/list${urlSuffix}")
	public String list() {
		${className} ${lowerName} = setSearchParam(${className}.class);
		ViewData<${className}> viewData = pageViewData(${lowerName}Service, ${lowerName});
		return renderJson(viewData);
	}

	/**
	 * 按主键查询, 参数 id
	 */
	@ResponseBody
	@RequestMapping("/get${urlSuffix}")
	public String get() {
		return renderJson(${lowerName}Service.getId(req.getParameter("id")));
	}

	/**
	 * 保存: 无 id 时新增, 返回 id
	 */
	@ResponseBody
	@RequestMapping("/save${urlSuffix}")
	public String save(@ModelAttribute ${className} ${lowerName}) {
		${lowerName}Service.save(${lowerName});
		return renderType(true, ${lowerName}.getId());
	}

	/**
	 * 删除, 参数 ids: "a;b"
	 */
	@ResponseBody
	@RequestMapping("/delete${urlSuffix}")
	public String delete() {
		String ids = req.getParameter("ids");
		if (ids == null || ids.trim().isEmpty()) {
			return renderType(false);
		}
		${lowerName}Service.deleteBatchIds(Arrays.asList(ids.split(";")));
		return renderType(true);
	}
}
