/*
 * Exposes the "cache" profile section over HTTP. list returns the section as JSON. update applies
 * the submitted settings to one backend, clears the cache pool and writes the parameters back to
 * the profile. The reply echoes the request parameters with a "success" flag, plus a "message"
 * when the backend step fails.
 */
package com.evtetec.workflow.profile.web;

import com.evtetec.cache.api.HCacheManagerFactory;
import com.evtetec.cache.api.exception.HCacheException;
import com.google.common.collect.Maps;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.language.Hi18n;
import com.evtetec.profile.AppConfig;
import com.evtetec.workflow.profile.enums.CacheType;

import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 缓存配置的查询与修改
 */
@Controller
@RequestMapping("${url.prefix}/profile/cache")
public class SysCacheController extends SuperController {

    private static final String SUCCESS = "success";

    /**
     * 查询缓存信息
     */
    @ResponseBody
    @RequestMapping("list${url.suffix}")
    public String list() {
        return renderJson(AppConfig.getProfile("cache"));
    }

    /**
     * 更新缓存配置
     */
    @ResponseBody
    @RequestMapping("update${url.suffix}")
    public String update( @RequestParam Map<String,String> map) {
        if (map == null){
            map = Maps.newHashMap();
            map.put(SUCCESS,"false");
            map.put("message", Hi18n.getVal("cache-config","missingParameters"));
            return renderJson(map);
        }
        String type = map.get("type");
        // A missing or unknown type skips the manager step, but the pool is still cleared and the
        // parameters are saved.
        CacheType cacheType = CacheType.getCacheByType(type);
        if (cacheType != null) {
            try {
                // The manager is built from the request parameters alone, so the request must
                // carry "<type>.enable". An HCacheException returns from here before anything is
                // cleared or saved.
                cacheType.doWithManager(map);
            } catch (HCacheException e) {
                map.put(SUCCESS, "false");
                map.put("message", e.getMessage());
                return renderJson(map);
            }
        }
        HCacheManagerFactory.clearCachePool();
        setProperties(map);
        return renderJson(map);
    }

    /**
     * 设置配置文件内容
     */
    private void setProperties(Map<String,String> map) {

        try {
            AppConfig.modify("cache", map);
            map.put(SUCCESS, "true");
        } catch (Exception e) {
            map.put(SUCCESS, "false");
        }
    }
}
