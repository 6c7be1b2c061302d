/*
 * Serves the system initialisation pages and their AJAX endpoints under the configured URL prefix
 * and suffix. The two page handlers only choose a view to render. The connection check and the
 * data initialisation pass the submitted connection form and initFlag to the service, then turn
 * its result into a response body through renderType.
 */
package com.evtetec.workflow.init.web;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.workflow.init.entity.ConnMessage;
import com.evtetec.workflow.init.service.InitWorkflowService;
import com.evtetec.workflow.init.service.impl.InitWorkflowServiceImpl;

import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/***
 * @ClassName: InitWorkflowController
 * @Description: 用于系统初始化
 */
@Controller
@RequestMapping("${url.prefix}/init")
public class InitWorkflowController extends SuperController {

    /**
     * Created directly with new, so each controller instance holds its own service object.
     */
    private InitWorkflowService initWorkflowService = new InitWorkflowServiceImpl();

    /**
     * 初始化系统
     */
    @RequestMapping("/sys${url.suffix}")
    public String initapp(Model model, String loadFlag, String gotoPage) {
        // Both request values go to the view unchanged so the page can read them.
        model.addAttribute("loadFlag", loadFlag);
        model.addAttribute("gotoPage", gotoPage);
        return render("/init/initapp/loadconfiguration");
    }

    /**
     * 初始化租户界面
     */
    @RequestMapping("/tenant${url.suffix}")
    public String initapp() {
        // Overloads the other initapp by parameters; the mapped path decides which one a request
        // reaches.
        return render("/init/initapp/tenantconfiguration");
    }

    /***
     * 功能：用于检测数据连接
     */
    @RequestMapping("/check/conn${url.suffix}")
    @ResponseBody
    public String initCheckConnection(@ModelAttribute ConnMessage connMessage, @RequestParam("initFlag") String initFlag) {
        Map<String, Object> map = initWorkflowService.checkConnenction(connMessage, initFlag);
        // Map values are turned into strings first: a missing isOk becomes "null", which
        // Boolean.valueOf reads as false, and a missing msg is sent as the text "null".
        return renderType(Boolean.valueOf(String.valueOf(map.get("isOk"))), String.valueOf(map.get("msg")));
    }

    /***
     * 功能:用于系统初始化
     */
    @RequestMapping(value = "/data${url.suffix}", method = RequestMethod.POST)
    @ResponseBody
    public String initData(@ModelAttribute ConnMessage connMessage, @RequestParam("initFlag") String initFlag) {
        // Limited to POST, unlike the other handlers here, which accept any method.
        return renderType(initWorkflowService.initData(connMessage, initFlag));
    }
}
