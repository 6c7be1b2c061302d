/*
 * Returns as JSON the flow definitions the current user may start, wrapped in a success envelope
 * and serialised with most FlowDef fields left out.
 */
package com.evtetec.workflow.manager.web;

import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.third.Authority;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.manager.entity.FlowDef;
import com.evtetec.workflow.manager.service.IFlowService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 流程功能扩展
 */
@Controller
@RequestMapping(value = "${url.prefix}/manager")
public class FlowExtendController extends SuperController{

	@Autowired
	private IFlowService flowService;

	/**
	 * 查询用戶flow开始权限
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/flow/simple/list${url.suffix}")
	public String findList() {
		// These are field names passed to toJsonSkipFileds for omission; any FlowDef field not
		// listed here is what the client receives.
		String skipFields = "flowName;flowId;typeName;active;listFlowId;creator;created;flowStart;versionFlows;modificator;modified;orderNo;useType;useTypeName;version;versionFlows;xml";
		Authority authority = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getAuthorityInstance();
		List<String> authFlowIds = authority.getFlowStartList(HorizonCore.USER_ID.value(),HorizonCore.TENANT_IDENTIFIER.value());
		// An empty authority list short-circuits to an empty data list, so findListIds is never
		// called without ids.
		List<FlowDef> data = authFlowIds.isEmpty() ? Collections.emptyList() : flowService.findListIds(authFlowIds);
		Map<String, Object> result = Maps.newHashMap();
		// The envelope reports success with code 0 even when data is empty.
		result.put("status", "success");
		result.put("msg", "");
		result.put("code", 0);
		result.put("data", data);
		return JsonUtil.toJsonSkipFileds(result, skipFields.split(";"));
	}


}
