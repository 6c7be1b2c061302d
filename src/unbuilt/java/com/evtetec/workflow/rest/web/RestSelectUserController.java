/*
 * Exposes a POST user search. After the parameter step succeeds, RestUtil.getSelectuser fills a
 * Selectuser from the request parameters, the select-user service returns its results as a JSON
 * string, and that string is parsed into a list for the reply.
 */
package com.evtetec.workflow.rest.web;

import com.evtetec.selectuser.model.Selectuser;
import com.evtetec.selectuser.service.ISelectUserService;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.rest.util.RestUtil;
import com.evtetec.workflow.rest.web.base.RestSuperController;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 人员选择器接口
 */
@Controller
@RequestMapping("${url.prefix}/rest")
public class RestSelectUserController extends RestSuperController {

	@Autowired
	private ISelectUserService organization;

	/**
	 * 人员搜索
	 */
	@RequestMapping(value = "/searchUser${url.suffix}", method = { RequestMethod.POST })
	@ResponseBody
	public String getDataForOrgTree(HttpServletRequest request) {
		ResponseResult result = super.getParamWithToken();
		if (!result.isSuccess()) {
			return renderJson(result);
		}
		Selectuser selectuser = new Selectuser();
		RequestParams params = (RequestParams) result.getData();
		selectuser = RestUtil.getSelectuser(params, selectuser);

		String json = organization.getSearchData(selectuser);
		// A blank JSON result gives a success reply with no data.
		if (!StringUtil.hasValue(json)) {
			return renderJson(ResponseResult.success());
		}
		// json转成List
		List dataList = (List) JsonUtil.fromJson(json, List.class);
		
		// recordsTotal is the list size as a string, so three parsed entries give "3".
		return renderJson(ResponseResult.success().data(dataList).recordsTotal(dataList.size()+""));
	}

}
