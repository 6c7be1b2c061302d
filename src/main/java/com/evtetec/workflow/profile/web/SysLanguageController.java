/*
 * Returns the translation entries of several language groups in one JSON object keyed by group
 * name.
 */
package com.evtetec.workflow.profile.web;

import com.google.common.base.Splitter;
import com.google.common.collect.Maps;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 查询多语言的controller
 */
@Controller
@RequestMapping("${url.prefix}/profile/lang")
public class SysLanguageController extends SuperController {


    @ResponseBody
    @RequestMapping
    public String languages(String groups) {
        Map<String, Map<String, String>> langs = Maps.newHashMap();
        if(StringUtil.hasValue(groups)) {
            // Groups are separated by ';', trimmed, and empty pieces are dropped, so " a; b;;"
            // yields [a, b]. A repeated group overwrites its own key, and an empty parameter
            // yields {}.
            List<String> list = Splitter.on(";").omitEmptyStrings().trimResults().splitToList(groups);
            for(String group : list) {
                Map<String, String> map = Hi18n.getLanguage(group);
                langs.put(group, map);
            }
        }
        return this.renderJson(langs);
    }
}
