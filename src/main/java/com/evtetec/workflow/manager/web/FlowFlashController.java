/*
 * Opens the flow designer pages. Each page handler looks up a JSP path by a fixed key through
 * IJspPathService and renders it, after putting the request values the page needs into the Spring
 * Model. The summary, instance and map pages also receive the current tenant identifier and tenant
 * code. Unlike the other controllers here, it is mapped under the fixed /horizon/module prefix
 * rather than the configurable url.prefix.
 */
package com.evtetec.workflow.manager.web;

import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.config.service.IJspPathService;

import java.io.IOException;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>界面标题：工作流Flash处理. <br>
 * <p>功能描述：工作流Flash处理服务层http请求处理类. <br>
 * <p>其它说明: 工作流Flash处理服务层http请求处理类. <br>
 */
@Controller
@RequestMapping(value="/horizon/module")
public class FlowFlashController extends SuperController {
	
	@Autowired
	private IJspPathService jspPathService;

	/**
	 * <p>功能描述：在线建模跳转页面. <br>
	 * <p>使用说明：在线建模跳转页面. <br>
	 * @return
	 * @throws JAXBException
	 * @throws IOException
	 */
	@RequestMapping(value = "/flash/flow/moduledesigner${url.suffix}")
	public String openModuleDesigner() throws JAXBException, IOException{
		// The view is whatever path is configured under the key ModuleDesignerPath; nothing is
		// added to the model.
		return render(this.jspPathService.getJspPath("ModuleDesignerPath"));
	}
	
	/**
	 * <p>功能描述：流程设计器跳转页面. <br>
	 * <p>使用说明：流程设计器跳转页面. <br>
	 * @return
	 * @throws JAXBException
	 * @throws IOException
	 */
	@RequestMapping(value="/flash/flow/designer${url.suffix}")
	public String openFlowDesigner(Model model,String flowid) throws JAXBException, IOException{
		// flowid is an optional request parameter bound by name. It is put into the model only
		// when it has a value, so the designer can also open with no flow.
		if(StringUtil.hasValue(flowid))
			model.addAttribute("flowid", flowid);
		return render(this.jspPathService.getJspPath("FlowDesignerPath"));
	}
	
	/**
	 * <p>功能描述：流程梗概跳转页面. <br>
	 * <p>使用说明：流程梗概跳转页面. <br>
	 * @return
	 * @throws JAXBException
	 * @throws IOException
	 */
	@RequestMapping(value="/flash/flow/summary${url.suffix}")
	public String openFlowSummary(Model model,@RequestParam("flowid") String flowid) throws JAXBException, IOException{
		// only is optional and may reach the model as null, whereas flowid is required through
		// @RequestParam.
		String only = req.getParameter("only");
		model.addAttribute("flowid", flowid);
		model.addAttribute("only", only);
		model.addAttribute("identifier", HorizonCore.TENANT_IDENTIFIER.value());
		model.addAttribute("tenantCode", HorizonCore.TENANT_CODE.value());
		return render(this.jspPathService.getJspPath("FlowSummaryPath"));
	}
	
	/**
	 * <p>功能描述：流程实例跳转页面. <br>
	 * <p>使用说明：流程实例跳转页面. <br>
	 * @return
	 * @throws JAXBException
	 * @throws IOException
	 */
	@RequestMapping(value="/flash/flow/instance${url.suffix}")
	public String openFlowInstance(Model model,@RequestParam("workid") String workid) throws JAXBException, IOException{
		// workid is a required parameter; the page gets it together with the tenant identifier and
		// code.
		model.addAttribute("workid", workid);
		model.addAttribute("identifier", HorizonCore.TENANT_IDENTIFIER.value());
		model.addAttribute("tenantCode", HorizonCore.TENANT_CODE.value());
		return render(this.jspPathService.getJspPath("FlowInstancePath"));
	}
	
	/**
	 * <p>功能描述：流程分布情况跳转页面. <br>
	 * <p>使用说明：流程分布情况跳转页面. <br>
	 * @return
	 * @throws JAXBException
	 * @throws IOException
	 */
	@RequestMapping(value="/flash/flow/map${url.suffix}")
	public String openFlowMap(Model model,@RequestParam("workid") String workid,@RequestParam("nodeid") String nodeid) throws JAXBException, IOException{
		// Both workid and nodeid are required request parameters.
		model.addAttribute("workid", workid);
		model.addAttribute("nodeid", nodeid);
		model.addAttribute("identifier", HorizonCore.TENANT_IDENTIFIER.value());
		model.addAttribute("tenantCode", HorizonCore.TENANT_CODE.value());
		return render(this.jspPathService.getJspPath("FlowMapPath"));
	}
	
	/**
	 * <pre>
	 * 用于自动化测试获取流程测试路径使用
	 * </pre>
	 * @return
	 * @throws JAXBException
	 * @throws IOException
	 */
	@RequestMapping(value = "/flash/flow/test${url.suffix}") 
	@ResponseBody
	public String testflow(@RequestParam("flowid") String flowid) throws JAXBException, IOException{
		// Instead of rendering a page, this returns JSON holding the flowid and the path
		// configured under AutoFlowTestPath.
		Map<String, String> result = Maps.newHashMap();
		result.put("flowid", flowid);
		result.put("autoFlowTestPath", this.jspPathService.getJspPath("AutoFlowTestPath"));
		return renderJson(result);
	}
}
