/*
 * Serves the "horizon" profile section and the language settings. It reads and saves profile
 * values, lists the available locales with their display names, stores the chosen locale and
 * uploads language jars into Hi18nClassLoader's lib directory. After each upload, LanguageUtil
 * reloads the languages and getLangAndLocale rebuilds the locale list. getLanguage turns language
 * codes into display names for both the locale list and setLocaleVal.
 */
package com.evtetec.workflow.profile.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.exception.HorizonException;
import com.evtetec.language.Hi18n;
import com.evtetec.language.Hi18nClassLoader;
import com.evtetec.language.Hi18nContext;
import com.evtetec.profile.AppConfig;
import com.evtetec.workflow.profile.util.LanguageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 系统配置与语言设置入口
 */
@Controller
@RequestMapping("${url.prefix}/profile")
public class SysVisualControllor extends SuperController {

    private static final String FALSE = "false";

    /**
     * matches() needs the whole file name to fit: "language_en.jar" passes, while "language_.jar"
     * and "my_language_en.jar" fail.
     */
    private Pattern pattern = Pattern.compile("language_(.+)\\.jar");

    /**
     * 更新内存中的KeyValue内容
     *
     * @param map
     * @return
     */
    @ResponseBody
    @RequestMapping("/sys/update${url.suffix}")
    public String getValue(@RequestParam Map<String, String> map) {

        try {
            // The request parameters are written to the profile as given. Only a HorizonException
            // becomes a failure reply, which adds a localized saveFail message.
            AppConfig.modify("horizon", map);
            map.put("success", "true");
        } catch (HorizonException e) {
            map.put("success", FALSE);
            map.put("message", Hi18n.getVal("message", "saveFail"));
        }
        return renderJson(map);
    }

    /**
     * 获得内存中维护的Horizon信息
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping("/sys/list${url.suffix}")
    public String getValues(HttpServletRequest request) {
        return renderJson(AppConfig.getProfile("horizon"));
    }


    /**
     * 获取语言和国家列表
     */
    @ResponseBody
    @RequestMapping("/locale/list${url.suffix}")
    public String getLocaleList() {
        return renderJson(this.getLangAndLocale());
    }

    /**
     * 获取语言和国家 currentLang 当前的语言，其余为可选的语言集合
     */
    private Map<String, String> getLangAndLocale() {
        // Keys are locale strings such as "en_US", and values are the language's name in that
        // language, e.g. "English". The extra "currentLang" key holds the name for the default
        // locale.
        List<java.util.Locale> locales = Hi18nContext.newInstance().getLocaleList();
        Map<String, String> map = new HashMap<String, String>();
        for(java.util.Locale temp : locales) {
            String langName = getLanguage(temp.getLanguage());
            map.put(temp.toString(), langName);
        }
        java.util.Locale currlocale = Hi18n.getDefLocale();
        String currlang = getLanguage(currlocale.getLanguage());
        map.put("currentLang", currlang);
        return map;
    }


    /**
     * 设置语言
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping("/locale/value${url.suffix}")
    public String setLocaleVal(HttpServletRequest request) {
        String locale = request.getParameter("locale");
        Map<String, String> map = new HashMap<String, String>();
        try {
            // The reply's currentLang is computed from the submitted value, not read back from the
            // profile.
            AppConfig.modify("horizon","localeVal", locale);
            String currlang = getLanguage(locale);
            map.put("currentLang", currlang);
            map.put("res", "true");
        } catch (HorizonException e) {
            map.put("res", FALSE);
        }
        return renderJson(map);
    }


    /**
     * 文件上传接口
     *
     * @param file
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/locale/file${url.suffix}", method = RequestMethod.POST)
    public String uploadFile(@RequestParam(value = "file", required = false) MultipartFile file, HttpServletRequest request) {
        Map<String, String> map = new HashMap<String, String>();

        // The lib directory is created even when no file is sent.
        String path = Hi18nClassLoader.getLibPath();
        File baseFile = new File(path);
        if(!baseFile.exists()) {
            baseFile.mkdirs();
        }
        if(file == null) {
            map.put("msg", Hi18n.getVal("system-config", "uploadFileSelect"));
            map.put("res", FALSE);
            return renderJson(map);
        }
        String fileName = file.getOriginalFilename();
        Matcher matcher = pattern.matcher(fileName);
        // 文件名不得包含路径分隔符，避免写到语言包目录之外
        if(matcher.matches() && fileName.indexOf('/') < 0 && fileName.indexOf('\\') < 0) {
            File targetFile = new File(path, fileName);
            // The current Hi18nClassLoader instance is removed before an existing jar of the same
            // name is deleted and replaced, and reloadLanguage runs after the transfer.
            Hi18nClassLoader.newInstanse().remove();
            if(targetFile.exists()) {
                targetFile.delete();
            }
            try {
                // 保存
                file.transferTo(targetFile);
            } catch(Exception e) {
                // A failed transfer deletes whatever part of the jar was written and still reloads
                // the languages, because the loader was already removed above.
                targetFile.delete();
                LanguageUtil.reloadLanguage();
                map.put("msg", Hi18n.getVal("system-config", "uploadFileFail"));
                map.put("res", FALSE);
                return renderJson(map);
            }

            LanguageUtil.reloadLanguage();
            // On success the reply is replaced by the refreshed locale map, so the client gets the
            // new language list together with msg and res.
            map = this.getLangAndLocale();
            map.put("msg", Hi18n.getVal("system-config", "uploadFileSuccess"));
            map.put("res", "true");
        } else {
            map.put("msg", Hi18n.getVal("system-config", "uploadFileFileFormatError"));
            map.put("res", FALSE);
        }
        return renderJson(map);
    }

    /**
     * 获取语言的显示名称，zh_cn按中文处理
     *
     * @param currlang
     * @return
     */
    private String getLanguage(String currlang) {
        // Only "zh_cn", in any case, is mapped to Chinese directly. Other codes keep the part
        // before the first '_', so "en_US" becomes Locale("en") and is shown as "English".
        if(currlang.equalsIgnoreCase("zh_cn")) {
            java.util.Locale locale = Locale.CHINESE;
            currlang = locale.getDisplayLanguage(locale);
        } else {
            java.util.Locale locale = new Locale(currlang.split("_")[0]);
            currlang = locale.getDisplayLanguage(locale);
        }
        return currlang;
    }
}
