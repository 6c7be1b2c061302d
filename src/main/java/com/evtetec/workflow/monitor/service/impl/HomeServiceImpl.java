/*
 * Builds the monitoring dashboard's data from the inherited repository and the workflow memory
 * cache. It produces per-day exception counts and per-day created and finished counts for the last
 * fifteen days, overall instance counts, average time figures, the list of cached instances and
 * the ten most used flows. The per-day methods add a zero row for each day the query did not
 * return, using isContainDate, and then order the list with timeSort. findMemoryInstance reads two
 * tenant lists from MemCacheUtil and looks up each instance through getInfoById.
 */
package com.evtetec.workflow.monitor.service.impl;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.core.mem.MemCacheUtil;
import com.evtetec.workflow.monitor.entity.InstanceMonitor;
import com.evtetec.workflow.monitor.model.ExceptionInstanceModel;
import com.evtetec.workflow.monitor.model.FlowModel;
import com.evtetec.workflow.monitor.model.InstanceConsume;
import com.evtetec.workflow.monitor.model.MemInstanceModel;
import com.evtetec.workflow.monitor.repository.HomeRepository;
import com.evtetec.workflow.monitor.service.IHomeService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("unchecked")
public class HomeServiceImpl extends CoreServiceImpl<HomeRepository, InstanceMonitor> implements IHomeService {
	
	@Override
	public InstanceMonitor getInfoById(String workid) {
		return repository.getInfoById(workid);
	}

	@Override
	public List<ExceptionInstanceModel> findExceptionInstance() {
		// Fifteen yyyy-MM-dd strings, from today back to fourteen days ago, newest first; their
		// order does not matter because timeSort sorts the result.
		List<String> dateList = Lists.newArrayList();
		for (int i = 0; i < 15; i++) {
			String dt = DateUtil.formatDateTime(DateUtil.addDateDay(new Date(), -i), "yyyy-MM-dd");
			dateList.add(dt);
		}
		// The repository returns rows only for days that have data, and the loop below appends to
		// this list, so the returned list must accept add.
		List<ExceptionInstanceModel> model =  repository.findExceptionInstance(dateList,new Date());
		for (String temp : dateList) {
			// Each missing day gets a row with all three counts set to "0", so every day in the
			// range shows on the chart.
			if(!isContainDate(temp,model)){
				ExceptionInstanceModel exceModel = new ExceptionInstanceModel();
				exceModel.setActiveDate(temp);
				exceModel.setExceptionCount("0");
				exceModel.setExtendedCount("0");
				exceModel.setRevokeCount("0");
				model.add(exceModel);
			}
		}
		timeSort(model);
		return model;
	}
	
	@Override
	public List<ExceptionInstanceModel>  findInstanceMonitoring(){
		List<String>dates= Lists.newArrayList();
		// Same fifteen days as above, but built oldest first.
		for(int i=14;i>=0;i--){
			String dt=DateUtil.formatDateTime(DateUtil.addDateDay(new Date(), -i),"yyyy-MM-dd");
			dates.add(dt);
		}
		List<ExceptionInstanceModel>list =(List<ExceptionInstanceModel>)repository.findInstanceMonitoring(dates);
		// When the query returns no rows, the empty list is returned as is, with no zero rows and
		// no relabelling.
		if(!list.isEmpty()){
			for(String date : dates){
				if(!isContainDate(date,list)){
					ExceptionInstanceModel exceModel = new ExceptionInstanceModel();
					exceModel.setActiveDate(date);
					exceModel.setCreateCount("0");
					exceModel.setFinishCount("0");
					list.add(exceModel);
				}
			}
			// Sorting must run while dates are still full yyyy-MM-dd strings, because the
			// shortened labels made below would not sort by date.
			timeSort(list);
			for(ExceptionInstanceModel exce :list){
				// substring(5) keeps MM-dd. Index 3 is the first digit of the day and index 0 the
				// first digit of the month, and a zero in either place is dropped, so 0x-0y
				// becomes x-y while 1x-1y stays.
				String dt=exce.getActiveDate().substring(5);
				dt=dt.charAt(3)=='0'?dt.substring(0, 3)+dt.charAt(4):dt;
				dt=dt.charAt(0)=='0'?dt.substring(1):dt;
				exce.setActiveDate(dt);
			}
		}
		return list;
	}
	@Override
	public Map<String,String> findCountList(){
		String instanceCount=repository.getInstanceCount();
		List<String>approveIds=repository.getApprove();
		// The approve figure is the number of ids returned, not a count column.
		String approveCount=String.valueOf(approveIds.size());
		String finishCount=repository.getFinishCount()+"";
		Map<String,String> map=new HashMap<String,String>();
		// setZeroData turns a missing or empty count into "0".
		map.put("instance", setZeroData(instanceCount));
		map.put("approve", setZeroData(approveCount));
		map.put("finish", setZeroData(finishCount));
		return map;
	}
	
	@Override
	public Map<String,String> InstanceConsume() {
		String instanceCount=repository.getInstanceCount();
		String backCount=repository.getBackCount();
		String nodeAvgConsume="0";
		String avgConsume="0";
		List<InstanceConsume> instanceConsumes = repository.findInstanceConsume();
		int size = instanceConsumes.size();
		if(size > 0){
			// Consume totals are read as minutes. A mean of 60 or more is shown in hours with an
			// "h" suffix, otherwise in minutes with "m". For example, 150 over 2 nodes is 75,
			// which is at least 60, so it shows as 150/(2*60) = "1.25h".
			float consumingFloat = 0;//耗时总和
			int nodeCount = 0;//节点总数
			for (InstanceConsume instanceConsume : instanceConsumes) {
				consumingFloat +=instanceConsume.getConsumeTotal();
				nodeCount +=instanceConsume.getNodeCount();
			}
			// With a total of zero, both averages keep their "0" defaults.
			if(consumingFloat>0){
				if(consumingFloat/nodeCount>=60)
		        	nodeAvgConsume=String.format("%.2fh",consumingFloat/(nodeCount*60));
		        else
		        	nodeAvgConsume=String.format("%.2fm",consumingFloat/nodeCount);
				// The per-instance average divides by the number of returned rows instead of the
				// node count.
				if(consumingFloat/size>=60)
		        	avgConsume=String.format("%.2fh",consumingFloat/(size*60));
		        else
		        	avgConsume=String.format("%.2fm",consumingFloat/size);
			}
		}
		// Extended share = extended count / instance count * 100, rounded to no decimals; for
		// example, 2 of 8 gives "25", stored below as "25%".
		int count=repository.getExtendCount(new Date());
		String extended="0";
		if(instanceCount!=null){
			// Only null is guarded here; text that is not a number makes parseFloat throw
			// NumberFormatException.
			float inCount=Float.parseFloat(instanceCount);
			extended=(inCount==0)?extended:String.format("%.0f",count/inCount*100);
		}
		Map<String,String> map=new HashMap<String,String>();
		map.put("nodeAvgConsume", nodeAvgConsume);
		map.put("avgConsume", avgConsume);
		map.put("extended", extended+"%");
		map.put("back", setZeroData(backCount));
		return map;
	}
	
	private String setZeroData(String count){
		return StringUtil.hasValue(count)?count:"0";
	}
	
	/**
	 * Sorts in place, ascending, by plain string comparison, which is chronological only for
	 * zero-padded yyyy-MM-dd values.
	 */
	private void timeSort(List<ExceptionInstanceModel> results){
		Collections.sort(results, new Comparator<ExceptionInstanceModel>() {
			@Override
			public int compare(ExceptionInstanceModel o1, ExceptionInstanceModel o2) {
				return o1.getActiveDate().compareTo(o2.getActiveDate());
			}
	    });
	}
	/**
	 * Linear scan by exact string equality; with fifteen days and short lists the quadratic cost
	 * stays small.
	 */
	private boolean isContainDate(String date,List<ExceptionInstanceModel>execList){
		for(ExceptionInstanceModel exce : execList){
			if(date.equals(exce.getActiveDate())){
				return true;
			}
		}
		return false;
	}
	@Override
	public List<MemInstanceModel> findMemoryInstance(){
		List<MemInstanceModel> allWorkList = Lists.newArrayList();
		List<String> activeList = findActiveInstances();
		List<Map<String, Object>> allInstanceList = MemCacheUtil.getAllInstanceLstFromMemory(HorizonCore.TENANT_CODE.value());
		if(null!=allInstanceList&&!allInstanceList.isEmpty()){
			String active = Hi18n.getVal("homepage", "active");
			String idle = Hi18n.getVal("homepage", "idle");
			for (Map<String,Object> dataMap : allInstanceList) {
				String workId = (String)dataMap.get("workid");
				String actionTime = (String)dataMap.get("lastActionTime");
				String title = (String)dataMap.get("title");
				if (StringUtil.hasValue(workId)) {
					MemInstanceModel model = new MemInstanceModel();
					String status = (activeList.contains(workId)) ? active : idle;
					InstanceMonitor workInfo = getInfoById(workId);
					String flowName = workInfo !=null ? workInfo.getFlowName() : null ;
					flowName = StringUtil.hasValue(flowName)? flowName : title;
					model.setId(workId);
					model.setFlowName(flowName);
					model.setTitle(title);
					model.setStatus(status);
					model.setDate(actionTime);
					allWorkList.add(model);
				}
			}
		}
		return allWorkList;
	}
	
	@Override 
	public List<FlowModel> findMostUsedFlow(String startDate,String endDate){
		 // Requests only the first ten rows for the query that follows, so it must stay directly
		 // before findMostUsedFlow.
		 PageHelper.offsetPage(0, 10);
		 List<FlowModel> flows = repository.findMostUsedFlow(startDate,endDate);
		 if(flows==null||flows.isEmpty()){
			 return Collections.emptyList();
		 }
		 // Collections2.transform gives a lazy view, which is copied into an ArrayList before
		 // being passed on.
		 Collection<String> flowIds = Collections2.transform(flows, new Function<FlowModel, String>() {
			@Override
			public String apply(FlowModel flowModel) {
				return flowModel.getFlowId();
			}
		 });
		 // A second query loads the full flow models for those ids; the order of the result comes
		 // from that query.
		 return repository.findFlowModel(new ArrayList<String>(flowIds));
	}
	
	/**
	 * Collects non-empty workids from the tenant's in-use instance cache; an absent or empty cache
	 * yields an empty list.
	 */
	private List<String> findActiveInstances(){
		List<String> result = Lists.newArrayList();
		List<Map<String,Object>> usedInstanceList = MemCacheUtil.getInstanceLstFromMemory(HorizonCore.TENANT_CODE.value());
		if(null!=usedInstanceList&&!usedInstanceList.isEmpty()){
			for (Map<String,Object> dataMap : usedInstanceList) {
				String workfId = (String)dataMap.get("workid");
				if (StringUtil.hasValue(workfId)) {
					result.add(workfId);
				}
			}
		}
		return result;
	}
	
	/**
	 * Counts the finished ids that are not in approveIds, and returns null instead of "0" when
	 * finishIds is null or empty.
	 */
	private String countFinish(List<String> approveIds, Set<String> finishIds) {
		if(finishIds==null||finishIds.isEmpty()){
			return null;
		}
		int count=0;
		for(String finishId : finishIds){
			if(!approveIds.contains(finishId)){
				count++;
			}
		}	
		return String.valueOf(count);
	}
}
