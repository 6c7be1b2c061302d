/*
 * Declares operations that drop cached organisation data: everything, one type code, or one kind.
 */
package com.evtetec.third.service.api;

public interface OrgDataCacheApi {
	public void clearAllOrgCache();
	public void clearOrgCache(String orgType);
	public void clearDeptCache();
	public void clearGroupCache();
	public void clearPositionCache();
	public void clearRoleCache();
	public void clearUserCache();
}
