/*
 * Reads and saves the "hzwf_config" profile section over HTTP and returns JSON.
 */
package com.evtetec.workflow.profile.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.exception.HorizonException;
import com.evtetec.language.Hi18n;
import com.evtetec.profile.AppConfig;

import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 流程配置的查询与修改
 */
@Controller
@RequestMapping("${url.prefix}/profile/flow")
public class SysWorkflowControllor extends SuperController {

    @ResponseBody
    @RequestMapping("/update${url.suffix}")
    public String getValue(@RequestParam Map<String, String> map) {
        try {
            // All request parameters are written as given. The reply echoes them with "success"
            // and, when a HorizonException occurs, a localized saveFail message. Other exceptions
            // are not caught here.
            AppConfig.modify("hzwf_config", map);
            map.put("success", "true");
        } catch (HorizonException e) {
            map.put("success", "false");
            map.put("message", Hi18n.getVal("message", "saveFail"));
        }
        return renderJson(map);
    }

    @ResponseBody
    @RequestMapping("/list${url.suffix}")
    public String getValues() {
        return renderJson(AppConfig.getProfile("hzwf_config"));
    }
}
