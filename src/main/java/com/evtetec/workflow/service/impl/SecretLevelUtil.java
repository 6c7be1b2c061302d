/*
 * Reads user secret levels from the database and whether the check is enabled from project
 * configuration. getUserSecretLevel groups user IDs by level, and getSecretLevelStart tells
 * callers whether to run the check at all.
 */
package com.evtetec.workflow.service.impl;

import com.google.common.base.Joiner;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.info.ConfigurationInfo;
import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;
import com.evtetec.utils.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 密级工具类.
 */

public class SecretLevelUtil {

    /**
     * 获得用户密级.
     * 
     * @param ids 用户id列表
     * @return Multimap
     */
    public static ListMultimap<String, String> getUserSecretLevel(
            List<String> ids) {

        StringBuilder builder = new StringBuilder();
        builder.append(" SELECT U.ID,T.SECRETLEVEL FROM");
        builder.append(" TO_HORIZON_USER U LEFT JOIN  TP_USER_SECRETLEVEL T");
        // The status filter sits in the ON clause of the left join. Users without a matching
        // record therefore still return a row, with a null level.
        builder.append(" ON U.ID=T.USERID AND (STATUS='100' or STATUS='900')");

        ArrayListMultimap multimap = ArrayListMultimap.create();
        // A null or empty ID list skips the query and yields an empty multimap.
        if (ids != null && !ids.isEmpty()) {
            Object[] object = new Object[ids.size()];
            Arrays.fill(object, "?");
            builder.append(" WHERE U.ID IN ( ")
                    .append(Joiner.on(",").join(object));
            builder.append(")");
            List<Map<String, String>> secretList = Access.getMultiMap(
                    builder.toString(), ids,
                    HorizonCore.TENANT_IDENTIFIER.value());
            for (Map<String, String> map : secretList) {
                String level = map.get("secretlevel");
                // A missing or empty level is grouped under "0", so such users count as having the
                // lowest level.
                level = StringUtil.hasValue(level) ? level : "0";
                multimap.put(level, map.get("id"));
            }
        }
        return multimap;
    }

    /**
     * 读配置判断是否启用密级校验.
     */
    public static boolean getSecretLevelStart() {
        boolean isOn = false;
        ConfigurationInfo configInfo = ConfigurationInfoFactory
                .getConfigurationInfo();
        Map<String, String> map = configInfo
                .getProjectConfigItems("secretlevelsafe");
        if (map != null && !map.isEmpty()) {
            String secretlevelstart = map.get("secretlevelstart");
            // Only the exact value "on" enables the check; a missing group or item leaves it off.
            isOn = "on".equals(secretlevelstart);
        }
        return isOn;
    }

}
