package com.evtetec.third;

/**
 * 登录验证接口
 *
 */
public interface Identity {

    /**
     * <pre>
     *  用户是否存在验证
     * </pre>
     *
     * @param loginName
     *            用户登录名
     * @param tenantId
     *            租户ID
     * @return True 存在，False 不存在
     */
    public boolean checkUserExist(String loginName, String tenantId);

    /**
     * <pre>
     * 判断密码是否正确
     * </pre>
     *
     * @param loginName
     *            登录名
     * @param password
     *            密码
     * @param tenantId
     *            租户ID
     * @return True 密码正确，False 密码错误
     */
    public boolean checkUserPass(String loginName, String password, String tenantId);
}
