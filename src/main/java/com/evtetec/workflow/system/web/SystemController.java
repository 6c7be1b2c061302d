/*
 * Serves system-level JSON endpoints under the configured URL prefix: the license start-up info
 * from the system service, a check on whether the license allows one more tenant, and the type of
 * the default database. Each handler builds its string reply with the inherited render helpers.
 */
package com.evtetec.workflow.system.web;

import com.google.common.base.Objects;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.license.LicenseValidation;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.system.service.ISystemService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("${url.prefix}/system")
public class SystemController extends SuperController {
	@Autowired
	private ISystemService systemService;

	@ResponseBody
	@RequestMapping("/license/info${url.suffix}")
	public String licenseInitInfo() {
		return renderJson(systemService.findLicenseInitInfo());
	}
	
	@ResponseBody
	@RequestMapping("/check/license/info${url.suffix}")
	public String checkLicenseInfo() {
		String licenseMsg = "";
		// The "tenantspace" entry of the license values holds the allowed tenant count, or the
		// text "unlimited".
		Map<String, String> horizonMap = LicenseValidation.horizon();
		String strTenantCounts = String.valueOf(horizonMap.get("tenantspace"));
		
		// With no count the reply fails at once; renderType's flag is true only when the message
		// is empty.
		if(!StringUtil.hasValue(strTenantCounts)) {
			licenseMsg = "License文件不存在或者License信息与实际环境不一致,不能创建租户!";
			return renderType(!StringUtil.hasValue(licenseMsg), licenseMsg);
		}
		
		if(!Objects.equal(strTenantCounts, "unlimited")) {
			List<String> listAllTenant = ThirdAdapterFactory.getAllIdentifierList();
			
			// A limit of 5 with 5 existing identifiers sets the message, because one more tenant
			// would exceed it; a null or empty list never blocks, and a count that is not a number
			// makes parseInt throw.
			if(listAllTenant != null && !listAllTenant.isEmpty() && Integer.parseInt(strTenantCounts) <=  listAllTenant.size()) {
				licenseMsg = "租户数量不能多于"+strTenantCounts;
			}
		}
		return renderType(!StringUtil.hasValue(licenseMsg), licenseMsg);
	}
	
	@ResponseBody
	@RequestMapping("/dbtype/info${url.suffix}")
	public String dbType() {
		// Always reports success, carrying the type looked up for the default database identifier.
		String dbType = DBConfigInfoHelper.getDatabaseType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
		return renderType(true, dbType);
	}
}
