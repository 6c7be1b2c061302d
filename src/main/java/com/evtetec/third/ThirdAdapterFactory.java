/*
 * Hands out adapter implementations that WorkflowAdapterInit looks up by key, either directly or
 * wrapped so that each call runs inside one tenant's context. Factories are pooled per tenant
 * code. The instance getters wrap the adapter in a JDK dynamic proxy whose handler calls
 * switchTenant before every method and afterwards restores the previous Context and data source
 * name. The static persistence, session, tenant and form getters return the adapter unwrapped, so
 * those calls run under the caller's current context. Tenant identifiers are read from the
 * TenantInfo adapter's tenant maps under the "dbidentifierflag" key.
 */
package com.evtetec.third;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.context.Context;
import com.evtetec.core.context.ContextFactory;
import com.evtetec.core.context.holder.ContextHolder;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.third.adapter.WorkflowBaseAdapther;
import com.evtetec.third.init.WorkflowAdapterInit;

import org.springframework.util.ClassUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

/**
 * The Class ThirdAdapterFactory.
 */
public final class ThirdAdapterFactory {

    /** The tenant code. */
    private String tenantCode;

    /** The pools. */
    private static Map<String, ThirdAdapterFactory> pools = Maps.newHashMap();

    /**
     * 构造方法,指定租户ID
     */
    private ThirdAdapterFactory(String tenantCode) {
        // Fixed at construction and handed to every proxy handler this factory creates.
        this.tenantCode = tenantCode;
    }

    /**
     * <pre>
     *  生成租户相关的引擎实例
     * </pre>
     *
     * @param tenantCode
     *            租户ID
     * @return 租户相关的工厂实例
     */
    public static synchronized ThirdAdapterFactory instanse(String tenantCode) {
        // The method is synchronized on the class, so concurrent callers asking for the same code
        // share one pooled factory. A null code is a legal HashMap key and gets its own entry.
        // Entries are never removed.
        ThirdAdapterFactory factory = pools.get(tenantCode);
        if (factory == null)
        {
            factory = new ThirdAdapterFactory(tenantCode);
            pools.put(tenantCode, factory);
        }

        return factory;
    }

    /**
     * 获取数据库操作对象，无需切换租户
     *
     * @param tenantCode
     *            租户ID
     * @return 数据库操作实例
     */
    public static Persistence getPersistenceInstance(String tenantCode) {
        // Returned without a tenant-switching proxy, so queries run against whatever context and
        // data source the calling thread already has.
        return (Persistence) getAdapther("access");
    }

    /**
     * 获取数据库操作对象，无需切换租户
     *
     * @return 数据库操作实例
     */
    public static Persistence getPersistenceInstance() {
        return getPersistenceInstance(null);
    }

    /**
     * 获取Session信息
     *
     * @return session信息实例
     */
    public static SessionInfo getSessionInfo() {
        return (SessionInfo) getAdapther("session");
    }

    /**
     * Gets the tenant info.
     *
     * @return 租户信息实例
     */
    public static TenantInfo getTenantInfo() {
        return (TenantInfo) getAdapther("tenant");
    }

    /**
     * 获取表单信息
     *
     * @return 表单接口
     */
    public static Form getFormInstance() {
        return (Form) getAdapther("form");
    }

    /**
     * <pre>
     *  获取所有租户的IDENTIFIER,包括默认的IDENTIFIER
     * </pre>
     *
     * @return 租户列表
     */
    public static List<String> getAllIdentifierList() {
        // Collects each tenant's "dbidentifierflag" value, then appends the default identifier
        // unless it is already listed. With flags [a, b] and default a the result is [a, b]; with
        // default c it is [a, b, c].
        List<String> list = Lists.newArrayList();
        TenantInfo info = getTenantInfo();
        List<Map<String, String>> maps = info.getTenants();
        if (maps != null && !maps.isEmpty())
        {
            for (Map<String, String> map : maps)
            {
                list.add(map.get("dbidentifierflag"));
            }
        }

        String identifier = getDefaultDatabaseIdentifier();
        if (!list.contains(identifier))
        {
            list.add(identifier);
        }

        return list;
    }

    /**
     * 获取组织模型.
     *
     * @return 组织模型
     */
    public Organization getOrganizationInstance() {
        // The cast succeeds only if the "orgs" adapter class implements Organization, because the
        // proxy exposes only the adapter's interfaces.
        return (Organization) getAdaptherSwitchTenant("orgs");
    }

    /**
     * 获取组织模型.
     *
     * @param tenantId
     *            租户标识
     * @return 组织模型
     */
    public static Organization getOrganizationInstance(String tenantId) {
        // Fetches or creates the pooled factory for tenantId, so the returned proxy switches into
        // that tenant on each call.
        return instanse(tenantId).getOrganizationInstance();
    }

    /**
     * 获取日历模块.
     *
     * @return WorkCalendar 接口实例
     */
    public WorkCalendar getCalendarInstance() {
        return (WorkCalendar) getAdaptherSwitchTenant("calendar");
    }

    /**
     * 获取日历模块.
     *
     * @param tenantId
     *            租户标识
     * @return WorkCalendar 接口实例
     */
    public static WorkCalendar getCalendarInstance(String tenantId) {
        return instanse(tenantId).getCalendarInstance();
    }

    /**
     * 获取权限配置相关接口实例.
     *
     * @return Authority 授权实例
     */
    public Authority getAuthorityInstance() {
        return (Authority) getAdaptherSwitchTenant("authority");
    }

    /**
     * 获取权限配置相关接口实例.
     *
     * @param tenantId
     *            租户标识
     * @return Authority 授权实例
     */
    public static Authority getAuthorityInstance(String tenantId) {
        return instanse(tenantId).getAuthorityInstance();
    }

    /**
     * Gets the identity instance.
     *
     * @return Identity 登录验证实例
     */
    public Identity getIdentityInstance() {
        return (Identity) getAdaptherSwitchTenant("identity");
    }

    /**
     * Gets the identity instance.
     *
     * @param tenantCode
     *            租户标识
     * @return Identity 登录验证实例
     */
    public static Identity getIdentityInstance(String tenantCode) {
        return instanse(tenantCode).getIdentityInstance();
    }

    /**
     * Gets the select user.
     *
     * @return 选择用户实例
     */
    public SelectUser getSelectUser() {
        return (SelectUser) getAdaptherSwitchTenant("select");
    }

    /**
     * Gets the select user.
     *
     * @param tenantId
     *            租户标识
     * @return 选择用户实例
     */
    public static SelectUser getSelectUser(String tenantId) {
        return instanse(tenantId).getSelectUser();
    }

    /**
     * Gets the tenant code.
     *
     * @return the tenant code
     */
    public String getTenantCode() {
        return tenantCode;
    }

    /**
     * 根据租户ID获取租户的DBIdentifier
     *
     * @return String dbDentifier
     */
    public static String getIdentifierFromTenantid(String tenantId) {
        TenantInfo info = getTenantInfo();
        Map<String, String> tenant = info.getTenantName(tenantId);
        // For an unknown tenant, getTenantName yields null and so does this method. switchTenant
        // then stores that null as the identifier attribute.
        if (tenant == null)
        {
            return null;
        }

        return tenant.get("dbidentifierflag");
    }

    /**
     * Gets the tenantid by identifier.
     *
     * @param tenantId
     *            租户标识
     * @return 租户标识
     */
    public static String getTenantidByIdentifier(String tenantId) {
        // Delegates to getIdentifierFromTenantid and returns its result unchanged.
        return getIdentifierFromTenantid(tenantId);
    }

    /**
     * 获取适配器.
     *
     * @param key
     *            关键字
     * @return 工作流适配模块
     */
    private static WorkflowBaseAdapther getAdapther(String key) {
        return WorkflowAdapterInit.getWorkflowAdapthers(key);
    }

    /**
     * 获取代理类，用于切换租户的.
     *
     * @param key
     *            关键字
     * @return 工作流适配模块
     */
    private <T> T getAdaptherSwitchTenant(String key) {
        // Looks the adapter up and builds a new proxy on every call; proxies are not cached.
        WorkflowBaseAdapther adapter = WorkflowAdapterInit.getWorkflowAdapthers(key);
        // All interfaces, including those the adapter's superclasses declare, so the proxy casts to them.
        return (T) Proxy.newProxyInstance(adapter.getClass().getClassLoader(), ClassUtils.getAllInterfacesForClass(adapter.getClass()),
                new SwitchTenantProxyHandler(adapter, tenantCode));
    }

    /**
     * 调用前切换到指定租户，调用后恢复原有的上下文和数据源
     */
    private static class SwitchTenantProxyHandler implements InvocationHandler {
        /**
         * The real adapter that each proxied call is forwarded to after the tenant switch.
         */
        private Object proxied;
        private String tenantCode;

        public SwitchTenantProxyHandler(Object proxied, String tenantCode) {
            this.proxied = proxied;
            this.tenantCode = tenantCode;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Captured before switching, because switchTenant returns only the previous Context
            // and not the previous data source name.
            String dataSource = DataSourceContextHolder.getDataSourceName();
            Context context = switchTenant(tenantCode);

            Object obj = null;
            try
            {
                // Reflection wraps anything the adapter throws in InvocationTargetException.
                // Rethrowing the target gives callers the adapter's original exception type.
                obj = method.invoke(proxied, args);
            } catch (InvocationTargetException ex)
            {
                throw ex.getTargetException();
            } finally
            {
                // Runs on both success and failure. It puts back the prior Context, which may be
                // null, and the prior data source, so the thread is not left on the proxied
                // tenant.
                ContextHolder.setContext(context);
                DataSourceContextHolder.setDataSourceType(dataSource);
            }

            return obj;
        }
    }

    /**
     * 切换到指定租户的上下文，返回切换前的上下文
     */
    public static Context switchTenant(String tenantCode) {
        Context context = ContextFactory.INSTANCE.getContext();
        // When the thread is already on this tenant, the current context is returned unchanged and
        // the data source is left alone, so the caller's restore changes nothing.
        if (context != null && Objects.equal(context.getTenantCode(), tenantCode)) {
            return context;
        }

        Map<String, Object> attribute = Maps.newHashMap();
        // For the default tenant, both attributes take the default identifier. Any other code is
        // kept as the tenant code, and its identifier is looked up from tenant info.
        if (Objects.equal(tenantCode, DBConfigInfoHelper.getDefaultDatabaseIdentifier())) {
            attribute.put("HORIZON_SESSION_TENANT_CODE", DBConfigInfoHelper.getDefaultDatabaseIdentifier());
            attribute.put("HORIZON_SESSION_TENANT_IDENTIFIER", DBConfigInfoHelper.getDefaultDatabaseIdentifier());
        } else {
            attribute.put("HORIZON_SESSION_TENANT_CODE", tenantCode);
            attribute.put("HORIZON_SESSION_TENANT_IDENTIFIER", getIdentifierFromTenantid(tenantCode));
        }

        Context newContext = new Context();
        newContext.regiestContextAttribute(attribute);
        // Installs a fresh Context holding only these two attributes, replacing the thread's
        // previous one.
        ContextHolder.setContext(newContext);

        DataSourceContextHolder.setDataSourceType(HorizonCore.TENANT_IDENTIFIER.value());
        // Returns the context from before the switch, possibly null. Callers undo the switch by
        // passing it back to ContextHolder.setContext and restoring the data source themselves, as
        // the proxy handler does.
        return context;
    }

    /**
     * Gets the default database identifier.
     *
     * @return the default database identifier
     */
    public static String getDefaultDatabaseIdentifier() {
        // The same value switchTenant compares against to recognize the default tenant.
        return DBConfigInfoHelper.getDefaultDatabaseIdentifier();
    }
}
