package com.evtetec.third;

import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * <pre>
 * Session操作类
 * </pre>
 */
public interface SessionInfo {

    /**
     * <pre>
     * 	获取租户ID
     * </pre>
     *
     * @return 租户ID字符串，返回CODE。
     */
    public String getTenantCode(HttpSession session);

    /**
     * <pre>
     *  获取租户昵称，当前租户的中文名称.
     * </pre>
     *
     * @return 租户昵称
     */
    public String getTenantName(HttpSession session);

    /**
     * <pre>
     *  根据TENANT_CODE显示数据库连接标识
     * </pre>
     *
     * @param session
     *            session
     * @return 数据库连接标识
     */
    public String getDbIdentifierByTenantCode(HttpSession session);

    /**
     * <pre>
     * 	获取人员ID
     * </pre>
     *
     * @return 人员ID
     */
    public String getUserId(HttpSession session);

    /**
     * <pre>
     * 	获取人员名称
     * </pre>
     *
     * @return 人员名称
     */
    public String getUserName(HttpSession session);

    /**
     * <pre>
     * 	获取当前用户所属的部门ID
     * </pre>
     *
     * @return 当前用户所属的部门ID
     */
    public String getDeptId(HttpSession session);

    /**
     * <pre>
     * 	获取当前用户所属部门名称
     * </pre>
     *
     * @return 当前用户所属部门名称
     */
    public String getDeptName(HttpSession session);

    /**
     * <pre>
     *  设置SESSION_INFO数据
     * </pre>
     *
     * @param sessionInfo
     *            SESSION_INFO数据
     */
    public void setSessionInfo(HttpSession session, Map<String, String> sessionInfo);
}
