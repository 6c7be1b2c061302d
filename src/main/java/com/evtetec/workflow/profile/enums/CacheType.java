/*
 * Maps each supported cache backend to code that builds and initializes its manager, and applies a
 * configuration map to the shared HCacheManagerFactory. doWithManager reads the backend's
 * "<type>.enable" flag from the map. It then either registers a newly built manager or removes the
 * one registered under the same type string. getCacheByType turns a request's type string back
 * into a constant, so callers can apply settings to one backend at a time.
 */
package com.evtetec.workflow.profile.enums;

import com.evtetec.cache.api.HCacheManagerFactory;
import com.evtetec.cache.api.IHCacheManager;
import com.evtetec.cache.api.exception.HCacheException;
import com.evtetec.cache.api.modules.ehcache.HEhCacheManager;
import com.evtetec.cache.api.modules.guava.HGuavaCacheManager;
import com.evtetec.cache.api.modules.memcache.HMemcacheCacheManager;
import com.evtetec.cache.api.modules.redis.HRedisCacheManager;
import com.evtetec.cache.api.service.HCacheProperties;
import com.google.common.base.Objects;
import com.evtetec.utils.StringUtil;

import java.util.Map;

/**
 * 缓存类型与实现初始化逻辑
 */
public enum CacheType {
    /**
     * Each constant wraps the whole map it receives in HCacheProperties and runs init() before
     * returning the manager for registration.
     */
    GUAVA("guava") {
        @Override
        public IHCacheManager cacheManager(Map map) {
            IHCacheManager manager = new HGuavaCacheManager(new HCacheProperties(map));
            manager.init();
            return manager;
        }
    },
    REDIS("redis") {
        @Override
        public IHCacheManager cacheManager(Map map) {
            IHCacheManager manager = new HRedisCacheManager(new HCacheProperties(map));
            manager.init();
            return manager;
        }
    },
    MEMCACHE("memcache") {
        @Override
        public IHCacheManager cacheManager(Map map) {
            IHCacheManager manager = new HMemcacheCacheManager(new HCacheProperties(map));
            manager.init();
            return manager;
        }
    },
    EHCACHE("ehcache") {
        @Override
        public IHCacheManager cacheManager(Map map) {
            IHCacheManager manager = new HEhCacheManager(new HCacheProperties(map));
            manager.init();
            return manager;
        }
    };

    private String type;

    /**
     * 根据enable状态，以及对应缓存类型的参数执行初始化和移除操作
     *
     * @param map 全部的缓存相关参数
     */
    public void doWithManager(Map map) {
        // The flag key is built from the type string, so REDIS reads "redis.enable". A missing or
        // empty value throws before anything is added or removed.
        boolean enable = getEnable(getType() + ".enable",map);
        if (enable) {
            IHCacheManager manager = cacheManager(map);
            HCacheManagerFactory.addCacheManager(manager);
        } else {
            HCacheManagerFactory.removeCacheManger(getType());
        }
    }

    protected abstract IHCacheManager cacheManager(Map map);

    /**
     * The value is cast to String, so the map must hold text under this key.
     */
    protected boolean getEnable(String enableName,Map map){
        String enable = (String) map.get(enableName);
        if (!StringUtil.hasValue(enable)) {
            throw new HCacheException("缺少请求参数");
        }
        // Only "true", in any letter case, gives true; any other non-empty text, such as "yes",
        // gives false, and the caller then removes the manager.
        return Boolean.parseBoolean(enable);
    }

    /**
     * 根据缓存标识获取缓存类型
     */
    public static CacheType getCacheByType(String type) {
        if (!StringUtil.hasValue(type)) {
            return null;
        }
        for (CacheType cacheType : CacheType.values()) {
            // Matching is exact and case-sensitive: "redis" finds REDIS, while "Redis" or an
            // unknown name falls through to null.
            if (Objects.equal(cacheType.getType(), type)) {
                return cacheType;
            }
        }
        return null;
    }

    private CacheType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
