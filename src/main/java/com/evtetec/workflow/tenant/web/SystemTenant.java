/*
 * Spring MVC controller under the system path that serves session info, front-end settings and
 * tenant administration. Read endpoints return JSON built from HorizonCore values, configuration
 * and the tenant service. The save and connection-check endpoints register the submitted data
 * source, test its connection and unregister it on failure. Save and initData then store the
 * tenant and reload the tenant adapter. The check endpoints return the negated service result, so
 * "true" means the value is free.
 */
package com.evtetec.workflow.tenant.web;

import com.google.common.base.Splitter;
import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.language.Hi18n;
import com.evtetec.third.Organization;
import com.evtetec.third.TenantInfo;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.factory.HorizonFactory;
import com.evtetec.workflow.init.service.InitDataSourceService;
import com.evtetec.workflow.init.service.impl.InitDataSourceServiceImpl;
import com.evtetec.workflow.tenant.entity.Tenant;
import com.evtetec.workflow.tenant.service.ISystemTenantService;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 返回系统参数
 */
@Controller
@RequestMapping(value = "${url.prefix}/system")
public class SystemTenant extends SuperController {

    @Autowired
    private ISystemTenantService systemTenantService;
    /**
     * Group name passed to Hi18n when building the data-source error message.
     */
    private static final String DATASOURCE = "datasource";

    /**
     * 返回系统信息
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/info${url.suffix}")
    public String getInfo() {
        Map<String, String> map = Maps.newHashMap();

        map.put("tenantCode", HorizonCore.TENANT_CODE.value());
        map.put("dbIdentifier", HorizonCore.TENANT_IDENTIFIER.value());
        map.put("userId", HorizonCore.USER_ID.value());
        map.put("userName", HorizonCore.USER_NAME.value());

        // The organization adapter is chosen by the current tenant code, and the user list is
        // resolved against that tenant's database identifier.
        Organization orgImpl = ThirdAdapterFactory.getOrganizationInstance(map.get("tenantCode"));
        String allUserId = orgImpl.getAllUserids(map.get("userId"), map.get("dbIdentifier"));

        map.put("allUserId", allUserId);
        return JsonUtil.toJson(map);
    }
    /**
     * 返回前端需求
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/base${url.suffix}")
    public String getBase() {
        HttpSession session = req.getSession();
        Map<String, String> map = Maps.newHashMap();

        map.put("embed", HorizonPorps.getConfig("embed"));
        map.put("layout", HorizonPorps.getConfig("layout.engine"));
        map.put("fixedModal", HorizonPorps.getConfig("layout.fixedModal"));
        //当前登录人
        map.put("userName", HorizonCore.USER_NAME.value());
        //获取是从页面哪个渠道登录进来的
        map.put("loginSource", session.getAttribute("loginSource").toString());

        return JsonUtil.toJson(map);
    }

    /**
     * 租户登录列表
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/tenant/login${url.suffix}")
    public String getLoginTenant() {
        List<Tenant> tenantList = systemTenantService.findAllTenant();
        String result = "";
        // With no tenants the response is an empty string rather than JSON.
        if (null != tenantList && !tenantList.isEmpty()) {
            String initFlag = HorizonPorps.getConfig("initFlag");
            Map<String, String> map = Maps.newHashMap();
            // initFlag "1" lists every tenant, and any other value exposes only the first, as in
            // the login tag; codes are map keys, so two tenants with the same code keep only the
            // later name.
            if (StringUtil.hasValue(initFlag) && initFlag.equals("1")) {
                for (Tenant tenant : tenantList) {
                    map.put(tenant.getTenantCode(), tenant.getTenantName());
                }
            } else {
                map.put(tenantList.get(0).getTenantCode(), tenantList.get(0).getTenantName());
            }

            // type carries the raw initFlag value, so a missing setting is concatenated as the
            // text null inside quotes: "type":"null".
            result = "{\"type\":\"" + initFlag + "\", \"tenantList\": " + JsonUtil.toJson(map) + "}";
        }
        return result;

    }

    /**
     * 全部租户（租户代码、名称）
     */
    @ResponseBody
    @RequestMapping(value = "/tenant/alltenant${url.suffix}")
    public String findAllTenant() {
        return renderJson(systemTenantService.findAllTenant());
    }

    /**
     * 租户管理分页列表
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = { "/tenant/page${url.suffix}", "/tenant/list${url.suffix}" })
    public String findTenantList() {
        Tenant tenant = setSearchParam(Tenant.class);
        ViewData<Tenant> viewData = this.pageViewData(systemTenantService, tenant);
        return renderJson(viewData);
    }

    /**
     * 验证租户编码
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/tenant/check/tenantcode${url.suffix}")
    public String checkTenantCode(@ModelAttribute Tenant tenant) {
        // The service returns true when the code is taken, so the negation answers true when it is
        // free.
        return String.valueOf(!systemTenantService.checkTenantCode(tenant));
    }

    /**
     * 验证租户库标识
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = { "/tenant/check/identifier${url.suffix}", "/tenant/check/dbidentifierflag${url.suffix}" })
    public String checkDbidentifierflag(@ModelAttribute Tenant tenant) {
        // Either URL reaches this handler; "true" means the identifier matches neither the default
        // database nor an existing tenant.
        return String.valueOf(!systemTenantService.checkDbidentifierflag(tenant));
    }

    /**
     * 验证租户名称
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/tenant/check/tenantname${url.suffix}")
    public String checkTenantName(@ModelAttribute Tenant tenant) {
        return String.valueOf(!systemTenantService.checkTenantName(tenant));
    }

    /**
     * 删除租户
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/tenant/delete${url.suffix}")
    public String delTenant() {
        String ids = req.getParameter("ids");
        // ids is a semicolon-separated list; e.g. "a;b" becomes ["a", "b"].
        List<String> idList = Splitter.on(";").splitToList(ids);

        systemTenantService.delTenant(idList);
        TenantInfo tenantInfo = ThirdAdapterFactory.getTenantInfo();
        tenantInfo.reload();
        return renderType(true);
    }

    /**
     * 检查连接并保存租户
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/tenant/save${url.suffix}", method = RequestMethod.POST)
    public String save(@ModelAttribute InitDataSource dataSource, @ModelAttribute Tenant tenant)
            throws SQLException {
        boolean isOk;
        // Tenant data sources are marked non-default before registration.
        dataSource.setIsDefault("false");
        InitDataSourceService initDataSourceService = new InitDataSourceServiceImpl();
        // The data source is registered before the check so checkConnection can test it, and it
        // stays registered if the check passes.
        initDataSourceService.registry(dataSource);
        // 检查连接
        isOk = initDataSourceService.checkConnection(dataSource);
        // 连接失败
        if (!isOk) {
            // A failed check removes the data source again and returns a localized message naming
            // its identifier.
            String msg = unRegister(dataSource, initDataSourceService);
            return renderType(isOk, msg);
        }

        // The tenant row is saved through the current tenant's data source context, which is left
        // in place afterwards.
        DataSourceContextHolder.setDataSourceType(HorizonCore.TENANT_IDENTIFIER.value());
        systemTenantService.save(tenant);
        ThirdAdapterFactory.getTenantInfo().reload();
        return renderType(true);
    }

    /**
     * 连接检查
     *
     * @return
     */
    @RequestMapping(value = "/tenant/check/conn${url.suffix}", method = RequestMethod.POST)
    @ResponseBody
    public String checkDataSource(@ModelAttribute InitDataSource dataSource) {
        boolean isOk;
        dataSource.setIsDefault("false");
        InitDataSourceService initDataSourceService = new InitDataSourceServiceImpl();
        // Same register-then-check sequence as save, but nothing is stored; on success the data
        // source remains registered.
        initDataSourceService.registry(dataSource);
        // 检查连接
        isOk = initDataSourceService.checkConnection(dataSource);
        if (!isOk) {
            String msg = unRegister(dataSource, initDataSourceService);
            return renderType(isOk, msg);
        }
        return renderType(true);
    }

    /**
     * 卸载数据源
     *
     * @param dataSource
     * @param initDataSourceService
     * @return
     */
    private String unRegister(InitDataSource dataSource, InitDataSourceService initDataSourceService) {
        initDataSourceService.unRegister(dataSource);
        String preMsg = Hi18n.getVal(DATASOURCE, "dataSourceName");
        String suffMsg = Hi18n.getVal(DATASOURCE, "connectionNotAvailable");
        // E.g. identifier t1 yields the dataSourceName text, then " t1 ", then the
        // connectionNotAvailable text.
        String msg = preMsg + " " + dataSource.getIdentifier() + " " + suffMsg;
        return msg;
    }

    /**
     * 初始化数据
     *
     * @return
     */
    @RequestMapping(value = "/tenant/init/data${url.suffix}", method = RequestMethod.POST)
    @ResponseBody
    public String initData(@ModelAttribute InitDataSource dataSource, @ModelAttribute Tenant tenant) {
        try {
            // Any exception during tenant initialization ends the request with a localized error,
            // and no tenant row is saved.
            HorizonFactory.initTenant(dataSource);
        } catch (Exception e) {
            String msg = Hi18n.getVal("tenant-list", "buttonsInitErr");
            return renderType(false, msg);
        }
        // 切换默认数据源
        DataSourceContextHolder.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
        // Unlike save, the tenant row here is written while the context points at the default
        // database.
        systemTenantService.save(tenant);
        ThirdAdapterFactory.getTenantInfo().reload();
        // Restores the current tenant's context so later work in this request does not stay on the
        // default database.
        DataSourceContextHolder.setDataSourceType(HorizonCore.TENANT_IDENTIFIER.value());
        return renderType(true);
    }
}
