package com.evtetec.workflow.api;

import com.evtetec.workflow.bean.TodoBean;
import com.evtetec.workflow.flowengine.xmldb.XMLDBHistory;
import com.evtetec.workflow.flowengine.xmldb.XMLDBTask;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 流程在应用端访问的常用方法接口
 */
public interface IWorkflowCommonInterface {

    /**
     * 获取待办任务列表
     *
     * @param userId
     * @return
     */
    List<TodoBean> getTodo(String userId, String dbIdentifier);
  
    /**
     * 获取待办任务总数
     * 
     * @param userId
     * @param dbIdentifier
     * @return
     */
  	int getTodoCounts(String userId,String dbIdentifier);
    
 	/**
     * 获取待办任务列表
     *
     * @param userId
     * @param start
     * @param limit
     * @return
     */
    List<TodoBean> getTodo(String userId, int start, int limit, String dbIdentifier);

    /**
     * 获取已办任务列表
     *
     * @param userId
     * @return
     */
    List<TodoBean> getHasTodo(String userId, String dbIdentifier);

    /**
     * 获取已办任务总数
     * 
     * @param userId
     * @param dbIdentifier
     * @return
     */
    int getHasTodoCounts(String userId,  String dbIdentifier);
    
    /**
     * 获取已办任务列表（分页）
     *
     * @param userId
     * @param start
     * @param limit
     * @return
     */
    List<TodoBean> getHasTodo(String userId, int start, int limit, String dbIdentifier);

    /**
     * 获取待阅任务列表
     *
     * @param userId
     * @return
     */
    List<TodoBean> getToBeRead(String userId, String dbIdentifier);

    /**
     * 获取待阅任务总数
     * 
     * @param userId
     * @param dbIdentifier
     * @return
     */
    int getToBeReadCounts(String userId, String dbIdentifier);

    /**
     * 获取待阅任务列表
     *
     * @param userId
     * @param start
     * @param limit
     * @return
     */
    List<TodoBean> getToBeRead(String userId, int start, int limit, String dbIdentifier);

    /**
     * 获取已阅任务列表
     *
     * @param userId
     * @return
     */
    List<TodoBean> getHaveRead(String userId, String dbIdentifier);

    /**
     * 获取已阅任务总数
     * 
     * @param userId
     * @param dbIdentifier
     * @return
     */
    int getHaveReadCounts(String userId, String dbIdentifier);
    
    /**
     * 获取已阅任务列表
     *
     * @param userId
     * @param start
     * @param limit
     * @return
     */
    List<TodoBean> getHaveRead(String userId, int start, int limit, String dbIdentifier);

    /**
     * 获取处理历史
     *
     * @param dataid
     * @return
     */
    List<XMLDBHistory> getHistory(String dataid, String dbIdentifier);

    /**
     * 获取任务列表
     *
     * @param userid
     * @return
     */
    List<XMLDBTask> getTask(String userid);

    /**
     * 处理待办
     *
     * @param taskids
     * @param userid
     * @param handinfo
     * @return
     */
    boolean handWork(String[] taskids, String userid, String handinfo, boolean flag, String dbIdentifier);

    /**
     * 签收待办
     *
     * @param taskids
     * @param userid
     * @return
     */
    boolean receiveWork(String[] taskids, String userid);

    /**
     * 更新任务处理状态
     *
     * @param taskids
     * @param userid
     * @param status
     * @return
     */
    boolean updateHandWorkStatus(String[] taskids, String userid, String status);

    /**
     * 取消任务
     *
     * @param taskids
     * @param userid
     * @return
     */
    boolean cancelHandWork(String[] taskids, String userid);

    /**
     * 设置，取消代理
     *
     * @param agentmap
     * @param userid
     * @return
     */
    boolean agentUserSet(LinkedHashMap<String, String> agentmap, String userid);

}
