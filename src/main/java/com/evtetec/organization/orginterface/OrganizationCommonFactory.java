package com.evtetec.organization.orginterface;

/**
 * 组织机构查询接口工厂
 */
public final class OrganizationCommonFactory {

	/** The implementation keeps no state, so one instance serves every caller. */
	private static final OrganizationCommonSelectInterface ORG_SELECT = new OrganizationCommonSelect();

	private OrganizationCommonFactory() {
	}

	public static OrganizationCommonSelectInterface getOrgSelectInstance() {
		return ORG_SELECT;
	}
}
