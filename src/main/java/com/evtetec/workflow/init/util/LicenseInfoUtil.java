/*
 * Keeps one shared instance that asks its registered observer for license data and uses it to
 * decide whether another tenant may be created. getObject sends observers a map holding the Reload
 * flag, then returns the map field as excute last set it, so fresh data appears only if excute
 * runs during notification.
 */
package com.evtetec.workflow.init.util;

import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.validate.obser.HZObservable;
import com.evtetec.validate.obser.ReceiveFromFlow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LicenseInfoUtil extends HZObservable {

    private static LicenseInfoUtil LICENSEINSTANCE;
    private Map<String, String> map;

    /** 初始化方法 */
    public static LicenseInfoUtil getInstance() {
        if (LICENSEINSTANCE == null) {
            //多线程下安全考虑
            synchronized (LicenseInfoUtil.class) {
                // Checked again inside the lock so two threads that both saw null don't each build
                // an instance.
                if (LICENSEINSTANCE == null) {
                    LICENSEINSTANCE = new LicenseInfoUtil();
                }
            }
        }

        return LICENSEINSTANCE;
    }

    /** 初始化 */
    private LicenseInfoUtil() {
        this.addObserver(new ReceiveFromFlow());
    }

    /**
     * 监听调用入口
     */
    public Map<String, String> getObject(String reload) {
        Map<String, String> para = new HashMap<String, String>();

        para.put("Reload", reload);
        setChanged();
        notifyObservers(para);
        // Returns the previous result when no callback replaced it during notification.
        return map;
    }

    /**
     * 回调方法
     */
    public void excute(Object obj) {
        map = (Map<String, String>) obj;
    }

    /**
     * 校验平台创建租户数
     */
    public String validateLicenseInfo() {
        String msg = "";
        Map<String, String> mapLicense = getObject("0");
        if(mapLicense == null) {
            msg = "License文件不存在或者License信息与实际环境不一致,不能创建租户!";
            return msg;
        }
        String strTenantCounts = mapLicense.get("Tenantspace1");
        // Example: a limit of "5" with 5 existing tenants gives 5 <= 5, so a message is returned;
        // an empty or null tenant list never produces one.
        if(!"unlimited".equals(strTenantCounts)) {
            List<String> listAllTenant = ThirdAdapterFactory.getAllIdentifierList();
            if(!(listAllTenant == null || listAllTenant.isEmpty()) && Integer.parseInt(strTenantCounts) <= listAllTenant.size()){
                msg = "租户数量不能多于" + strTenantCounts;
            }
        }
        return msg;
    }
}
