package com.evtetec.third;

import java.util.List;
import java.util.Map;

/**
 * 租户信息接口
 */
public interface TenantInfo {

    /**
     * 重新加载数据
     */
    public void reload();

    /**
     * 获取tenantId,旧的租户code
     */
    public List<Map<String, String>> getTenants();

    /**
     * 根据租户ID获取该租户的名称数据.租户ID格式为32UUID格式
     *
     * @param tenantId  租户ID
     * @return 该租户的名称数据，名称为String类型
     */
    public Map<String, String> getTenantName(String tenantId);
}
