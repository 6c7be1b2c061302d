/*
 * Clears cached organisation data held under the "HORIZON_ORGS" region of HCacheClient, one key
 * per kind: depts, groups, positions, roles and users. Each clear checks that its key exists
 * before removing it, so clearing an absent entry does nothing.
 */
package com.evtetec.third.service.imp;

import com.evtetec.cache.api.HCacheClient;
import com.google.common.base.Objects;
import com.evtetec.third.OrgConstant;
import com.evtetec.third.service.api.OrgDataCacheApi;

import org.springframework.stereotype.Service;

@Service
public class OrgDataCacheService implements OrgDataCacheApi,OrgConstant{
	/**
	 * Clears all five keys, the user key included.
	 */
	public void clearAllOrgCache(){
		clearDeptCache();
		clearGroupCache();
		clearPositionCache();
		clearRoleCache();
		clearUserCache();
	}
	
	/**
	 * Accepts "U" for users beyond the four org codes; any other value, null included, clears
	 * nothing.
	 */
	public void clearOrgCache(String orgType){
		if(Objects.equal("D", orgType)){
			this.clearDeptCache();
		}else if(Objects.equal("G", orgType)){
			this.clearGroupCache();
		}else if(Objects.equal("P", orgType)){
			this.clearPositionCache();
		}else if(Objects.equal("R", orgType)){
			this.clearRoleCache();
		}else if(Objects.equal("U", orgType)){
			this.clearUserCache();
		}
	}
	
	public void clearDeptCache(){
		if(HCacheClient.keyExists("HORIZON_ORGS", "HORIZON_DEPTS"))
			HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");
	}
	
	public void clearGroupCache(){
		if(HCacheClient.keyExists("HORIZON_ORGS", "HORIZON_GROUPS"))
			HCacheClient.remove("HORIZON_ORGS", "HORIZON_GROUPS");
	}
	
	public void clearPositionCache(){
		if(HCacheClient.keyExists("HORIZON_ORGS", "HORIZON_POSITIONS"))
			HCacheClient.remove("HORIZON_ORGS", "HORIZON_POSITIONS");
	}
	
	public void clearRoleCache(){
		if(HCacheClient.keyExists("HORIZON_ORGS", "HORIZON_ROLES"))
			HCacheClient.remove("HORIZON_ORGS", "HORIZON_ROLES");
	}
	
	public void clearUserCache(){
		if(HCacheClient.keyExists("HORIZON_ORGS", "HORIZON_USERS"))
			HCacheClient.remove("HORIZON_ORGS", "HORIZON_USERS");
	}
}
