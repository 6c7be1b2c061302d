/*
 * Builds a tenant's grant map from the license map that LicenseValidation.horizon() returns and
 * from the tenant adapter's name lookup.
 */
package com.evtetec.workflow.tenant.service.impl;

import com.evtetec.license.LicenseValidation;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.tenant.service.ITenantGrantService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 租户授权取自许可：许可中有租户空间（tenantspace）时，已有的租户按许可的实例数（instancenum）获得 work 授权
 */
@Service
public class TenantGrantServiceImpl implements ITenantGrantService {

	@Override
	public Map<String, Integer> getTenantAuthByTenantCode(String tenantCode) {
		Map<String, String> license = LicenseValidation.horizon();
		// A blank tenantspace entry and an unknown tenant code both give null, so callers cannot
		// tell the two cases apart.
		if (!StringUtil.hasValue(license.get("tenantspace"))
				|| ThirdAdapterFactory.getTenantInfo().getTenantName(tenantCode) == null) {
			return null;
		}
		Map<String, Integer> grants = new HashMap<String, Integer>();
		String work = license.get("instancenum");
		// Only an all-digit instancenum is kept, e.g. "500" gives work=500; any other value leaves
		// the map empty rather than null.
		if (work != null && work.matches("[0-9]+")) {
			grants.put("work", Integer.valueOf(work));
		}
		return grants;
	}
}
