package com.evtetec.workflow.init.cons;

/**
 * <b>描述：</b><br>
 * 工作流初始化安装常亮
 * <p>
 * <b>功能：</b>工作流初始化安装常亮<br>
 * <b>用法：</b>工作流初始化安装常亮<br>
 * <b>示例：</b>工作流初始化安装常亮<br>
 */
public final class InitInstallConstant {
	/** 系统空间 */
	public static final String SYSTEM_SPACE = "1";
	/** 租户空间 */
	public static final String TENANT_SPACE = "2";
	/** 单租户空间 */
	public static final String SINGLETENANT_SPACE = "3";
	
	/**
	 * Holds constants only; the private constructor stops anyone creating an instance.
	 */
	private InitInstallConstant(){};
}
