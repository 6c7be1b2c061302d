/*
 * Reads the realtime flag and the data keep time from the monitorconfig resource bundle once, when
 * the class loads, and serves them through static getters. Each getter fills the shared map from
 * those loaded values on first use. A value that is empty is never put in the map, so its getter
 * returns null.
 */
package com.evtetec.workflow.system.util;

import com.evtetec.utils.StringUtil;

import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MonitorPropertiesUtil {

    private static ResourceBundle bundle;

    private static String realtimeflag = "";

    private static String keeptime = "";

    private static ConcurrentMap<String, String> configData = new ConcurrentHashMap<>();

    private static final String KEEPTIME_KEY = "keeptime";

    private static final String REALTIMEFLAG_KEY = "realtimeflag";

    static {
        // Class initialisation fails if the bundle or either key is missing, because getBundle and
        // getString throw MissingResourceException.
        bundle = ResourceBundle.getBundle("monitorconfig");
        realtimeflag = bundle.getString("realtimeflag");
        keeptime = bundle.getString("keeptime");
    }

    private MonitorPropertiesUtil() {
    }

    /**
     * 获取实时标记.
     *
     * @return String
     */
    public static String getRealTimeFlag() {
        // The map is refilled only while it is empty, so once either value is present the static
        // fields are not read again.
        if (configData == null || configData.isEmpty()) {
            getAllConfigInfo();
        }
        return configData.get(REALTIMEFLAG_KEY);
    }

    /**
     * 获取数据保留时间.
     *
     * @return String
     */
    public static String getKeepTime() {
        if (configData == null || configData.isEmpty()) {
            getAllConfigInfo();
        }
        return configData.get(KEEPTIME_KEY);
    }

    private static void getAllConfigInfo() {
        if (StringUtil.hasValue(realtimeflag)) {
            configData.put(REALTIMEFLAG_KEY, realtimeflag);
        }
        if (StringUtil.hasValue(keeptime)) {
            configData.put(KEEPTIME_KEY, keeptime);
        }
    }
}
