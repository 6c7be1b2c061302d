package com.evtetec.wf;

import com.evtetec.wf.api.bean.TodoPara;
import com.evtetec.wf.entity.db.DBHandover;
import com.evtetec.wf.entity.db.DBTodo;

import java.util.List;
import java.util.Map;

/**
 * 流程实例的管理（流程监控、工作移交）与个人工作列表。
 * 各方法的 tenantCode 为租户代码，identifier 为数据源标识。
 */
public interface IWorkflowManager {

	/**
	 * 流程实例保存过的全部版本号，从小到大
	 */
	List<Integer> getInstanceVers(String workId, String tenantCode, String identifier);

	/**
	 * 将流程实例恢复为保存过的某一版本
	 */
	boolean replaceWork(String workId, int version, String tenantCode, String identifier);

	/**
	 * 暂停或激活多个流程跟踪（workids 与 trackids 按位置对应）
	 *
	 * @return 不能暂停或激活的流程实例ID，逗号分隔；全部成功时为空串
	 */
	String pauseWork(String[] workids, String[] trackids, String tenantCode, String identifier);

	/**
	 * 暂停流程跟踪，已暂停的则激活
	 */
	boolean pauseWork(String workId, String trackId, String tenantCode, String identifier);

	/**
	 * 强制结束多个流程跟踪（workids 与 trackids 按位置对应）
	 *
	 * @return 不能结束的流程实例ID，逗号分隔；全部成功时为空串
	 */
	String stopWork(String[] workids, String[] trackids, String tenantCode, String identifier);

	/**
	 * 强制结束流程跟踪
	 */
	boolean stopWork(String workId, String trackId, String tenantCode, String identifier);

	/**
	 * 流程跟踪当前节点的节点类型（选人方式），找不到时为 -1
	 */
	int getSelectType(String workid, String trackid, String tenantCode, String identifier);

	/**
	 * 替换流程跟踪当前的办理人
	 *
	 * @param author 新办理人ID，多个以分号或逗号分隔，可带 "U_" 前缀
	 */
	boolean replaceAuthor(String workid, String trackid, String author, String tenantCode, String identifier);

	/**
	 * 按流程的当前定义更新多个流程实例的监控字段（时限、预警）
	 *
	 * @return 流程实例ID → 是否更新
	 */
	Map<String, Boolean> updateWork(String[] workids, String tenantCode, String identifier);

	/**
	 * 按流程的当前定义更新流程实例的监控字段（时限、预警）
	 */
	boolean updateWork(String workid, String tenantCode, String identifier);

	/**
	 * 删除多个流程实例及其业务数据
	 */
	boolean deleteWork(String[] workids, String tenantCode, String identifier);

	/**
	 * 删除流程实例及其业务数据
	 */
	boolean deleteWork(String workid, String tenantCode, String identifier);

	/**
	 * 接收移交的工作
	 *
	 * @return 移交 → 结果（操作成功或操作失败的提示）
	 */
	Map<DBHandover, String> receiveHandoverWork(List<DBHandover> handovers, String tenantCode, String identifier);

	/**
	 * 移交工作，等待接收人接收
	 *
	 * @param works 每项的键：workid、trackid、newuserid、newusername、olduserid（"用户ID" 或
	 *            "用户ID/类型_组织ID"）、oldusername
	 * @param preservePermissions 移交人是否保留办理权
	 */
	boolean handoverWork(List<Map<String, String>> works, boolean preservePermissions, String tenantCode,
			String identifier);

	/** 待办数 */
	int getTodoCount(TodoPara todoPara);

	/** 待办列表 */
	List<DBTodo> getTodoList(TodoPara todoPara);

	/** 待签数 */
	int getClaimCount(TodoPara todoPara);

	/** 待签列表 */
	List<DBTodo> getClaimList(TodoPara todoPara);

	/** 待阅数 */
	int getToBeReadCount(TodoPara todoPara);

	/** 待阅列表 */
	List<DBTodo> getToBeReadList(TodoPara todoPara);

	/** 已办数 */
	int getHasTodoCount(TodoPara todoPara);

	/** 已办列表 */
	List<DBTodo> getHasTodoList(TodoPara todoPara);

	/** 已阅数 */
	int getHaveReadCount(TodoPara todoPara);

	/** 已阅列表 */
	List<DBTodo> getHaveReadList(TodoPara todoPara);

	/** 可阅数 */
	int getCReaderCount(TodoPara todoPara);

	/** 可阅列表 */
	List<DBTodo> getCReaderList(TodoPara todoPara);

	/** 办结数（已结束的流程实例中本人办理过的事项） */
	int getAllEndCount(TodoPara todoPara);

	/** 办结列表 */
	List<DBTodo> getAllEndList(TodoPara todoPara);
}
