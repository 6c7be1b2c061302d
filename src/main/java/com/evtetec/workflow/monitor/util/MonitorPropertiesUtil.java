package com.evtetec.workflow.monitor.util;

import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 监控配置工具类 读取并缓存realtimeflag与keeptime配置值，未配置时取默认值"1"
 * 
 */
public final class MonitorPropertiesUtil {

    private static String REALTIMEFLAG = "1";

    private static String KEEPTIME = "1";

    private static ConcurrentMap<String, String> CONFIGDATA = new ConcurrentHashMap<String, String>();

    private MonitorPropertiesUtil() {
    }

    public static String getRealTimeFlag() {

        // Filled on first read and never emptied, so settings are read once; later changes to them
        // are not picked up.
        if (CONFIGDATA == null || CONFIGDATA.isEmpty()) {
            getAllConfigInfo();
        }
        return CONFIGDATA.get("realtimeflag");
    }

    public static String getKeepTime() {

        if (CONFIGDATA == null || CONFIGDATA.isEmpty()) {
            getAllConfigInfo();
        }
        return CONFIGDATA.get("keeptime");
    }

    private static void getAllConfigInfo() {

        String configRealTime = HorizonPorps.getConfig("realtimeflag");
        String configKeepTime = HorizonPorps.getConfig("keeptime");
        // A missing or empty setting keeps the default "1".
        if (StringUtil.hasValue(configRealTime)) {
            REALTIMEFLAG = configRealTime;
        }
        if (StringUtil.hasValue(configKeepTime)) {
            KEEPTIME = configKeepTime;
        }
        // Both keys are always stored, so either getter returns a value after loading.
        CONFIGDATA.put("realtimeflag", REALTIMEFLAG);
        CONFIGDATA.put("keeptime", KEEPTIME);
    }

}
