/*
 * Receives workflow run data pushed from another system. The JSON body is read through
 * readFromRequest and must have a non-empty engdata value. appdata and engdata are then passed to
 * HZInstance.unpackageInstanceData with "system" as both user arguments. An empty string back from
 * that call gives a localized success message, and any other string is returned as the failure
 * message.
 */
package com.evtetec.workflow.rest.web;

import com.evtetec.language.Hi18n;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.api.mutual.HZInstance;
import com.evtetec.workflow.rest.enums.ErrorCode;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.rest.web.base.RestSuperController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("${url.prefix}/rest/cluster")
public class RestReceiveInstanceDataController extends RestSuperController{

	/**
	 * Resource bundle name passed to Hi18n for the success text.
	 */
	private static final String REST_COMMON = "rest-common";
	
	/**
     * <pre>
     * 
     *  接收其他系统的流程运行数据(cluster:集群)
     *  
     * </pre>
     * 
     * @param request
     * @return
     */
    @RequestMapping(value = "/receive${url.suffix}", method = RequestMethod.POST)
    @ResponseBody
    public String receiveInstanceData(HttpServletRequest request) {
    	Map<String, Object> data = readFromRequest();
    	// A null map (from an empty body or unreadable JSON) or a blank engdata value ends the
    	// request with PARAMERROR.
    	boolean isCheck = checkData(data);
    	if(!isCheck) {
    		return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
    	}
    	String appdata = (String) data.get("appdata");
    	String engdata = (String) data.get("engdata");
    	String result = HZInstance.getInstance().unpackageInstanceData(appdata, engdata, "system", "system");
    	return renderJson("".equals(result) ?
    			ResponseResult.success(Hi18n.getVal(REST_COMMON, "instanceReceiveSuccess"))
    				: ResponseResult.failure(result));
    }
    
    /**
     * Only engdata is required here; appdata is not checked and may reach unpackageInstanceData as
     * null.
     */
    private boolean checkData(Map<String, Object> map) {
    	if(map == null) {
    		return false;
    	}
    	String engData = (String) map.get("engdata");
    	if(!StringUtil.hasValue(engData)) {
    		return false;
    	}
    	return true;
    }
}
