/*
 * At startup, applies the "cache" section of the application profile to each cache backend in enum
 * order (guava, redis, memcache, ehcache), then logs the types the factory holds.
 */
package com.evtetec.workflow.profile.init;

import com.evtetec.cache.api.HCacheManagerFactory;
import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;
import com.evtetec.profile.AppConfig;
import com.evtetec.workflow.profile.enums.CacheType;

import java.util.Arrays;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@HInit
public class HCacheInit implements HorizonInitAble {

    private static Logger LOGGER = LoggerFactory.getLogger(HCacheInit.class);

    public void start() {
        LOGGER.info("初始化统一缓存框架");
        // 初始化缓存
        Map<Object, Object> map = AppConfig.getProfile("cache");
        // A missing "<type>.enable" entry throws from doWithManager and stops the loop, so later
        // backends are not processed.
        for (CacheType cacheType : CacheType.values()) {
            cacheType.doWithManager(map);
        }
        LOGGER.info("当前初始化的缓存："+ Arrays.toString(HCacheManagerFactory.currentTypes().toArray()));
    }

    public void destory() {
    }

    @Override
    public int getSort() {
        return 0;
    }
}
