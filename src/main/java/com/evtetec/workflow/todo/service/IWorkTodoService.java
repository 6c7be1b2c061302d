/*
 * Declares the to-do queries beside the generic Instance service. Six finders take a WorkList
 * filter, start and limit bounds and a user id, and return ViewData of WorkList. One returns a
 * plain Instance list.
 */
package com.evtetec.workflow.todo.service;

import com.evtetec.core.common.entity.ViewData;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.todo.entity.Instance;
import com.evtetec.workflow.todo.entity.WorkList;

import java.util.List;

/**
 * 
 * Title : (任务)服务接口
 */
public interface IWorkTodoService extends ICoreService<Instance> {

	public ViewData<WorkList> findPersonList(WorkList workList, int start, int limit, String userId);

	public ViewData<WorkList> findTodoclaimlist(WorkList workList, int start, int limit, String userId);

	public ViewData<WorkList> findToreadlist(WorkList workList, int start, int limit, String userId);

	public ViewData<WorkList> findHaddonelist(WorkList workList, int start, int limit, String userId);

	public ViewData<WorkList> findHadreadlist(WorkList workList, int start, int limit, String userId);

	public ViewData<WorkList> findAllowreadlist(WorkList workList, int start, int limit, String userId);

	/**
	 * Has the same signature as InstanceRepository.findHadstartedlist and, unlike the other
	 * finders, takes no paging bounds or user id.
	 */
	public List<Instance> findHadstartedlist(Instance instance);

}
