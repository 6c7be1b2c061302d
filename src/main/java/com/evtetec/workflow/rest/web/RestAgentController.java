/*
 * Serves the agent (proxy) pages of the workflow REST API: listing a user's agent settings, saving
 * or cancelling them, receiving handed-over work, and listing the flows a user manages. Each
 * handler first calls getParamWithToken and stops with that result when it fails; otherwise it
 * takes the RequestParams from it, fills a query entity through setSearchParam, calls one of the
 * three injected services and renders the outcome as JSON. Paged lists follow the same order:
 * pageViewData builds the page wrapper from params, the service returns the rows, setDatas fills
 * the wrapper, and skipFieldsToJson serialises it. Save and cancel share agentService.saveAgentSet
 * and differ only in how the AgentModel is built and checked.
 */
package com.evtetec.workflow.rest.web;

import com.evtetec.core.common.entity.ViewData;
import com.evtetec.language.Hi18n;
import com.evtetec.third.Authority;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.DateUtil;
import com.evtetec.workflow.manager.entity.FlowDef;
import com.evtetec.workflow.manager.service.IFlowService;
import com.evtetec.workflow.rest.enums.ErrorCode;
import com.evtetec.workflow.rest.model.FlowModel;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.rest.util.UserWorkCenterUtil;
import com.evtetec.workflow.rest.web.base.RestSuperController;
import com.evtetec.workflow.todo.entity.Agent;
import com.evtetec.workflow.todo.entity.HandWork;
import com.evtetec.workflow.todo.model.AgentModel;
import com.evtetec.workflow.todo.service.IAgentSetService;
import com.evtetec.workflow.todo.service.IHandOverWorkService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 代理工作相关
 */
@Controller
@RequestMapping(value = "${url.prefix}/rest")
public class RestAgentController extends RestSuperController{
	
	/**
	 * Resource group name passed to Hi18n.getVal for the localized success and failure messages of
	 * the save and cancel actions.
	 */
	private static final String REST_COMMON = "rest-common";
	
	/**
	 * Does the agent-setting work: listing, the flow and agent id checks, saving (also used for
	 * cancel) and history lists.
	 */
	@Autowired
	private IAgentSetService agentService; 
	
	/**
	 * Lists handed-over work to receive or already transferred, and performs the receive action.
	 */
	@Autowired
	private IHandOverWorkService handOverWorkService;  
	
	/**
	 * Queries flow definitions for the managed-flow list in findFlowList.
	 */
	@Autowired
	private IFlowService flowService;  
	
	
	
	/**
	 * <pre>
	 * Description:获取当前用户设置的代理人信息列表  
	 *  
	 * </pre>
	 * @param request
	 * @param response
	 * @return 
	 */
	@ResponseBody
	@RequestMapping(value = "/agent/person/page${url.suffix}")
    public String findAgentPersonlist(HttpServletRequest request,HttpServletResponse response) {
		
		// Every handler starts this way: a failed result is rendered unchanged and nothing else
		// runs.
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		String userId = params.getUserid();
		
		// setCreator runs after setSearchParam, so any creator value copied from the request is
		// overwritten and the list is limited to the caller's own settings.
		Agent entityAgent = RestSuperController.setSearchParam(Agent.class, params);
	    entityAgent.setCreator(userId);
       
        
        // The page wrapper is built from params first and receives the rows only after the service
        // query.
        ViewData<Agent> viewDataAgent = super.pageViewData(params);
        List<Agent> data = agentService.findAgentPersonlist(entityAgent);
        viewDataAgent.setDatas(data);
        
        return super.skipFieldsToJson(viewDataAgent, params);
    }
	
	
	/**
	 * <pre>
	 * Description:保存代理设置信息(新增或修改)  
	 *  
	 * </pre>
	 * @param request
	 * @return 
	 */
	@ResponseBody
	@RequestMapping(value = "/agent/operate/action${url.suffix}",method = RequestMethod.POST)
    public String saveAgentSet(HttpServletRequest request) {
		
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		// Validation comes first; if checkAgentSet fails, its result goes back unchanged and
		// nothing is saved.
		responseResult = UserWorkCenterUtil.checkAgentSet(params);
		if(responseResult.isSuccess()) {
			AgentModel agentModel = UserWorkCenterUtil.getAgentMessage(params);
			
			String agentSetSuccess = Hi18n.getVal(REST_COMMON, "agentSetSuccess");
			String agentSetFailed = Hi18n.getVal(REST_COMMON, "agentSetFail");
			// Every flow id in the model must pass checkFlow; if not, the request fails with
			// PARAMERROR before any save.
			boolean checkFlow = agentService.checkFlow(agentModel.getIds());
			if(!checkFlow) {
				return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
			}
			boolean isOk = agentService.saveAgentSet(agentModel);
			// The message shown depends only on the boolean from saveAgentSet: true gives the
			// success text, false the failure text.
			responseResult = new ResponseResult(isOk,(isOk ? agentSetSuccess:agentSetFailed));
		}
		return renderJson(responseResult);
	}
	
	
	/**
	 * <pre>
	 * Description:取消代理人设置  
	 *  
	 * </pre>
	 * @param request
	 * @return 
	 */
	@ResponseBody
	@RequestMapping(value = "/agent/cancel/action${url.suffix}",method = RequestMethod.POST)
    public String cancelAgentSet(HttpServletRequest request) {
		
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		if(responseResult.isSuccess()) {
			// The cancel model is built by a separate helper, but it is persisted through the same
			// saveAgentSet call as a new or changed setting.
			AgentModel agentModel = UserWorkCenterUtil.getCancalAgentMessage(params);
			
			String agentCancelSuccess = Hi18n.getVal(REST_COMMON, "agentCancelSuccess");
			String agentCancelFailed = Hi18n.getVal(REST_COMMON, "agentCancelFail");
			// Cancel checks the agent ids with checkAgent rather than checkFlow; an id that fails
			// gives PARAMERROR and nothing is saved.
			boolean checkAgent = agentService.checkAgent(agentModel.getIds());
			if(!checkAgent) {
				return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
			}
			boolean isOk = agentService.saveAgentSet(agentModel);
			responseResult = new ResponseResult(isOk,(isOk ? agentCancelSuccess:agentCancelFailed));
		}
		return renderJson(responseResult);
	}
	
	
	
	/**
	 * <pre>
	 * Description:根据请求参数获取待接收列表、已移交列表、代理历史事宜列表  
	 *  
	 * </pre>
	 * @param request
	 * @param response
	 * @return 
	 */
	@ResponseBody
	@RequestMapping(value = "/agent/page${url.suffix}")
    public String findAgentList(HttpServletRequest request,HttpServletResponse response) {
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		// requestType picks the list in getAgentList: AgentReceive, AgentTransfer or AgentRecord.
		String requestType = (String)params.getParameter("requestType");
		return getAgentList(requestType, params);
		
    }
	
	/**
	 * <pre>
	 * Description:通过id获取代理设置记录  
	 *  
	 * </pre>
	 * @param request
	 * @param response
	 * @return 
	 */
	@ResponseBody
	@RequestMapping(value = "/agent/dealinfo${url.suffix}")
    public String findAgentDealInfo(HttpServletRequest request,HttpServletResponse response) {
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		String dataId = (String)params.getParameter("dataId");
		
		// Only the id is set, so findAgentDealInfo gets a query object whose sole criterion is
		// dataId.
		Agent agent = new Agent();
		agent.setId(dataId);
		
		// This overload also passes the sort key "-saveTime" to the page wrapper.
		ViewData<Agent> viewData = super.pageViewData(params, "-saveTime");
		List<Agent> data = agentService.findAgentDealInfo(agent);
		
		viewData.setDatas(data);
		return super.skipFieldsToJson(viewData, params);
    }
	
	
	/**
	 * Receives handed-over work items in one call and returns a per-item result map.
	 */
	@ResponseBody
	@RequestMapping(value = "/agent/handwork/receivework${url.suffix}")
    public String receiveWork(HttpServletRequest request) {
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		// dataId holds several ids separated by semicolons, e.g. "a1;b2" becomes ["a1", "b2"].
		String idsList = (String)params.get("dataId"); 
		Map<String,String> list = handOverWorkService.receiveWork(idsList.split(";")); 
		//返回信息列表(成功/失败)
		responseResult = ResponseResult.success().data(list).recordsTotal(list.size()+"");
		return renderJson(responseResult);
	}
	
	
	/**
	 * <pre>
	 * Description:获取我管理的流程信息  
	 *  
	 * </pre>
	 * @return 
	 */
	@ResponseBody
	@RequestMapping(value = "/agent/manage/page${url.suffix}")
    public String findAgentmanagelist(HttpServletRequest request,HttpServletResponse response) {
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		// Unlike findAgentPersonlist, no creator is set here, so only the search fields from the
		// request filter the list.
		Agent entityAgent = RestSuperController.setSearchParam(Agent.class, params);
        
        ViewData<Agent> viewDataAgent = super.pageViewData(params);
        List<Agent> data = agentService.findAgentmanagelist(entityAgent);
        viewDataAgent.setDatas(data);
        return super.skipFieldsToJson(viewDataAgent, params);
    }
	
	
	/**
	 * <pre>
	 * Description:保存代理设置信息(新增或修改)  
	 *  
	 * </pre>
	 * @param request
	 * @return 
	 */
	@ResponseBody
	@RequestMapping(value = "/agent/manage/action${url.suffix}",method = RequestMethod.POST)
    public String ManageAgentSet(HttpServletRequest request) {
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		// Same flow as saveAgentSet, except that validation uses checkManageAgentSet.
		responseResult = UserWorkCenterUtil.checkManageAgentSet(params);
		if(responseResult.isSuccess()) {
			AgentModel agentModel = UserWorkCenterUtil.getAgentMessage(params);
			String agentSetSuccess = Hi18n.getVal(REST_COMMON, "agentSetSuccess");
			String agentSetFailed = Hi18n.getVal(REST_COMMON, "agentSetFail");
			boolean checkFlow = agentService.checkFlow(agentModel.getIds());
			if(!checkFlow) {
				return renderJson(ResponseResult.failure(ErrorCode.PARAMERROR));
			}
			boolean isOk = agentService.saveAgentSet(agentModel);
			responseResult = new ResponseResult(isOk,(isOk ? agentSetSuccess:agentSetFailed));
		}
		return renderJson(responseResult);
	}
	
	
	/**
	 * Lists the active flow definitions, restricted to the flows the authority adapter reports as
	 * managed by the caller.
	 */
	@ResponseBody
	@RequestMapping(value = "/flow/page${url.suffix}")
    public String findFlowList(HttpServletRequest request,HttpServletResponse response) {
		
		ResponseResult responseResult = super.getParamWithToken();
		if(!responseResult.isSuccess()){
			return renderJson(responseResult);
		}
		RequestParams params = (RequestParams)responseResult.getData();
		FlowDef flowDef = new FlowDef();
		flowDef.setActive("1");//设置版本状态为启用
		 //调用权限接口，返回当前用户管理的流程列表
		Authority authority = ThirdAdapterFactory.instanse(params.getTenantCode()).getAuthorityInstance();
		List<String> rList = authority.getFlowManageList(params.getUserid(),params.getIdentifier());
		// When the id list is null or empty, no id restriction is put on the query object.
		if(null != rList && !rList.isEmpty()) {
			flowDef.setListFlowId(rList);
		}	
		
		ViewData<FlowModel> viewData = super.pageViewData(params );
		List<FlowDef> list = flowService.findFlowList(flowDef);
		List<FlowModel> flowModels = UserWorkCenterUtil.getFlowModel(list);
		viewData.setDatas(flowModels);
		// The total is the size of the converted list, so it equals the number of rows returned
		// rather than a separate count.
		viewData.setRecordsTotal(flowModels.size()+"");
		return super.skipFieldsToJson(viewData, params);
	}
	
	
	/**
	 * <pre>
	 * Description:按请求类型获取待接收、已移交或代理人事宜列表  
	 *  
	 * </pre>
	 * @param requestType
	 * @param params
	 * @return 
	 */
	private String getAgentList(String requestType, RequestParams params) {
		
		// The user id here is read from a session key in params, not from params.getUserid() as in
		// the other handlers.
		String userId = (String)params.get("HORIZON_SESSION_USER_ID");
		// Each branch builds its own query entity with the caller as creator, picks a sort key for
		// pageViewData and calls its own service method.
		if(requestType.equals("AgentReceive")){//待接收
		
			HandWork handOverWork = RestSuperController.setSearchParam(HandWork.class, params);
	        handOverWork.setCreator(userId);

	        ViewData<HandWork> viewData = super.pageViewData(params, "-startTime");
	        List<HandWork> data = handOverWorkService.findAgentReceiveList(handOverWork);
	        viewData.setDatas(data);
	        return super.skipFieldsToJson(viewData, params);

		}else if(requestType.equals("AgentTransfer")){//已移交
			

			HandWork handOverWork = RestSuperController.setSearchParam(HandWork.class, params);
	        handOverWork.setCreator(userId);
	        
	        ViewData<HandWork> viewData = super.pageViewData(params, "-startTime");
	        List<HandWork> data = handOverWorkService.findAgentMovetoList(handOverWork);
	        viewData.setDatas(data);
	        return super.skipFieldsToJson(viewData, params);
			
		}else if(requestType.equals("AgentRecord")){//代理人事宜
			
			Agent agent = RestSuperController.setSearchParam(Agent.class, params);
	        agent.setCreator(userId);
	        
	        // The current date-time from DateUtil.getNow is set as beginDate on the query entity
	        // before the history lookup.
	        String currentDateTime = DateUtil.getNow();
	        agent.setBeginDate(currentDateTime);
	        
	        ViewData<Agent> viewData = super.pageViewData(params,"-beginDate");
	        List<Agent> data = agentService.findAgentHistoryList(agent);
	        viewData.setDatas(data);
	        return super.skipFieldsToJson(viewData, params);
			
		}
		// A requestType other than the three handled values gives a null response body.
		return null;
	}
}
