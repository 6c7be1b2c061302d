package com.evtetec.workflow.webservice.client.todo;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * <p>功能说明：工作流待办暴露接口</P>
 */
@WebService(targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "ITodo")
@XmlSeeAlso({ObjectFactory.class})
public interface ITodo {

    /**
     * 根据用户登录ID获取待办事项列表
     * @param userid 用户登录ID
     * @return 待办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTodoListByUserid", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoListByUserid")
    @ResponseWrapper(localName = "getTodoListByUseridResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoListByUseridResponse")
    public List<TodoBean> getTodoListByUserid(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid);

    /**
     * 根据用户登录ID分页获取待办事项列表
     * @param userid   登录用户ID
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @return 待办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTodoPageListByUserid", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoPageListByUserid")
    @ResponseWrapper(localName = "getTodoPageListByUseridResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoPageListByUseridResponse")
    public List<TodoBean> getTodoPageListByUserid(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid,
            @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
            @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize);

    /**
     * 根据用户登录ID和流程标识获取待办事项列表
     * @param userid   登录用户ID
     * @param identifier 流程标识
     * @return 待办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTodoListByUseridAndIdentifier", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoListByUseridAndIdentifier")
    @ResponseWrapper(localName = "getTodoListByUseridAndIdentifierResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoListByUseridAndIdentifierResponse")
    public List<TodoBean> getTodoListByUseridAndIdentifier(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户登录ID和流程标识分页获取待办事项列表
     * @param userid   登录用户ID
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @param identifier 流程标识
     * @return 待办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTodoPageListByUseridAndIdentifier", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoPageListByUseridAndIdentifier")
    @ResponseWrapper(localName = "getTodoPageListByUseridAndIdentifierResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoPageListByUseridAndIdentifierResponse")
    public List<TodoBean> getTodoPageListByUseridAndIdentifier(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid,
                    @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
                    @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户帐号获取待办事项列表
     * @param loginname 用户帐号
     * @return 待办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTodoListByLoginname", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoListByLoginname")
    @ResponseWrapper(localName = "getTodoListByLoginnameResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoListByLoginnameResponse")
    public List<TodoBean> getTodoListByLoginname(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname);

    /**
     * 根据用户帐号分页获取待办事项列表
     * @param loginname 用户帐号
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @return 待办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTodoPageListByLoginname", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoPageListByLoginname")
    @ResponseWrapper(localName = "getTodoPageListByLoginnameResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoPageListByLoginnameResponse")
    public List<TodoBean> getTodoPageListByLoginname(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname,
                    @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
                    @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize);

    /**
     * 根据用户帐号和流程标识获取待办事项列表
     * @param loginname 用户帐号
     * @param identifier 流程标识
     * @return 待办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTodoListByLoginnameAndIdentifier", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoListByLoginnameAndIdentifier")
    @ResponseWrapper(localName = "getTodoListByLoginnameAndIdentifierResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoListByLoginnameAndIdentifierResponse")
    public List<TodoBean> getTodoListByLoginnameAndIdentifier(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户帐号和流程标识分页获取待办事项列表
     * @param loginname 用户帐号
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @param identifier 流程标识
     * @return 待办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTodoPageListByLoginnameAndIdentifier",
            targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoPageListByLoginnameAndIdentifier")
    @ResponseWrapper(localName = "getTodoPageListByLoginnameAndIdentifierResponse",
            targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetTodoPageListByLoginnameAndIdentifierResponse")
    public List<TodoBean> getTodoPageListByLoginnameAndIdentifier(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname,
                    @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
                    @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户登录ID获取已办事项列表
     * @param userid 用户登录ID
     * @return 已办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHasTodoListByUserid", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoListByUserid")
    @ResponseWrapper(localName = "getHasTodoListByUseridResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoListByUseridResponse")
    public List<TodoBean> getHasTodoListByUserid(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid);

    /**
     * 根据用户登录ID分页获取已办事项列表
     * @param userid   登录用户ID
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @return 已办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHasTodoPageListByUserid", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoPageListByUserid")
    @ResponseWrapper(localName = "getHasTodoPageListByUseridResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoPageListByUseridResponse")
    public List<TodoBean> getHasTodoPageListByUserid(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid,
            @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
            @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize);

    /**
     * 根据用户登录ID和流程标识获取已办事项列表
     * @param userid   登录用户ID
     * @param identifier 流程标识
     * @return 已办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHasTodoListByUseridAndIdentifier", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoListByUseridAndIdentifier")
    @ResponseWrapper(localName = "getHasTodoListByUseridAndIdentifierResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoListByUseridAndIdentifierResponse")
    public List<TodoBean> getHasTodoListByUseridAndIdentifier(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户登录ID和流程标识分页获取已办事项列表
     * @param userid   登录用户ID
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @param identifier 流程标识
     * @return 已办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHasTodoPageListByUseridAndIdentifier", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoPageListByUseridAndIdentifier")
    @ResponseWrapper(localName = "getHasTodoPageListByUseridAndIdentifierResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoPageListByUseridAndIdentifierResponse")
    public List<TodoBean> getHasTodoPageListByUseridAndIdentifier(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid,
                    @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
                    @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户帐号获取已办事项列表
     * @param loginname 用户帐号
     * @return 已办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHasTodoListByLoginname", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoListByLoginname")
    @ResponseWrapper(localName = "getHasTodoListByLoginnameResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoListByLoginnameResponse")
    public List<TodoBean> getHasTodoListByLoginname(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname);

    /**
     * 根据用户帐号分页获取已办事项列表
     * @param loginname 用户帐号
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @return 已办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHasTodoPageListByLoginname", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoPageListByLoginname")
    @ResponseWrapper(localName = "getHasTodoPageListByLoginnameResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoPageListByLoginnameResponse")
    public List<TodoBean> getHasTodoPageListByLoginname(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname,
                    @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
                    @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize);

    /**
     * 根据用户帐号和流程标识获取已办事项列表
     * @param loginname 用户帐号
     * @param identifier 流程标识
     * @return 已办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHasTodoListByLoginnameAndIdentifier", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoListByLoginnameAndIdentifier")
    @ResponseWrapper(localName = "getHasTodoListByLoginnameAndIdentifierResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoListByLoginnameAndIdentifierResponse")
    public List<TodoBean> getHasTodoListByLoginnameAndIdentifier(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户帐号和流程标识分页获取已办事项列表
     * @param loginname 用户帐号
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @param identifier 流程标识
     * @return 已办事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHasTodoPageListByLoginnameAndIdentifier",
            targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoPageListByLoginnameAndIdentifier")
    @ResponseWrapper(localName = "getHasTodoPageListByLoginnameAndIdentifierResponse",
            targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHasTodoPageListByLoginnameAndIdentifierResponse")
    public List<TodoBean> getHasTodoPageListByLoginnameAndIdentifier(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname,
                    @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
                    @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户登录ID获取待阅事项列表
     * @param userid 用户登录ID
     * @return 待阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getToBeReadListByUserid", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadListByUserid")
    @ResponseWrapper(localName = "getToBeReadListByUseridResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadListByUseridResponse")
    public List<TodoBean> getToBeReadListByUserid(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid);

    /**
     * 根据用户登录ID分页获取待阅事项列表
     * @param userid   登录用户ID
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @return 待阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getToBeReadPageListByUserid", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadPageListByUserid")
    @ResponseWrapper(localName = "getToBeReadPageListByUseridResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadPageListByUseridResponse")
    public List<TodoBean> getToBeReadPageListByUserid(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid,
            @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
            @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize);

    /**
     * 根据用户登录ID和流程标识获取待阅事项列表
     * @param userid   登录用户ID
     * @param identifier 流程标识
     * @return 待阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getToBeReadListByUseridAndIdentifier", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadListByUseridAndIdentifier")
    @ResponseWrapper(localName = "getToBeReadListByUseridAndIdentifierResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadListByUseridAndIdentifierResponse")
    public List<TodoBean> getToBeReadListByUseridAndIdentifier(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户登录ID和流程标识分页获取待阅事项列表
     * @param userid   登录用户ID
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @param identifier 流程标识
     * @return 待阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getToBeReadPageListByUseridAndIdentifier", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadPageListByUseridAndIdentifier")
    @ResponseWrapper(localName = "getToBeReadPageListByUseridAndIdentifierResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadPageListByUseridAndIdentifierResponse")
    public List<TodoBean> getToBeReadPageListByUseridAndIdentifier(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid,
                    @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
                    @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户帐号获取待阅事项列表
     * @param loginname 用户帐号
     * @return 待阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getToBeReadListByLoginname", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadListByLoginname")
    @ResponseWrapper(localName = "getToBeReadListByLoginnameResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadListByLoginnameResponse")
    public List<TodoBean> getToBeReadListByLoginname(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname);

    /**
     * 根据用户帐号分页获取待阅事项列表
     * @param loginname 用户帐号
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @return 待阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getToBeReadPageListByLoginname", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadPageListByLoginname")
    @ResponseWrapper(localName = "getToBeReadPageListByLoginnameResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadPageListByLoginnameResponse")
    public List<TodoBean> getToBeReadPageListByLoginname(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname,
                    @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
                    @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize);

    /**
     * 根据用户帐号和流程标识获取待阅事项列表
     * @param loginname 用户帐号
     * @param identifier 流程标识
     * @return 待阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getToBeReadListByLoginnameAndIdentifier", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadListByLoginnameAndIdentifier")
    @ResponseWrapper(localName = "getToBeReadListByLoginnameAndIdentifierResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadListByLoginnameAndIdentifierResponse")
    public List<TodoBean> getToBeReadListByLoginnameAndIdentifier(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户帐号和流程标识分页获取待阅事项列表
     * @param loginname 用户帐号
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @param identifier 流程标识
     * @return 待阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getToBeReadPageListByLoginnameAndIdentifier",
            targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadPageListByLoginnameAndIdentifier")
    @ResponseWrapper(localName = "getToBeReadPageListByLoginnameAndIdentifierResponse",
            targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetToBeReadPageListByLoginnameAndIdentifierResponse")
    public List<TodoBean> getToBeReadPageListByLoginnameAndIdentifier(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname,
                    @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
                    @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户登录ID获取已阅事项列表
     * @param userid 用户登录ID
     * @return 已阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHaveReadListByUserid", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadListByUserid")
    @ResponseWrapper(localName = "getHaveReadListByUseridResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadListByUseridResponse")
    public List<TodoBean> getHaveReadListByUserid(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid);

    /**
     * 根据用户登录ID分页获取已阅事项列表
     * @param userid   登录用户ID
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @return 已阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHaveReadPageListByUserid", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadPageListByUserid")
    @ResponseWrapper(localName = "getHaveReadPageListByUseridResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadPageListByUseridResponse")
    public List<TodoBean> getHaveReadPageListByUserid(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid,
            @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
            @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize);

    /**
     * 根据用户登录ID和流程标识获取已阅事项列表
     * @param userid   登录用户ID
     * @param identifier 流程标识
     * @return 已阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHaveReadListByUseridAndIdentifier", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadListByUseridAndIdentifier")
    @ResponseWrapper(localName = "getHaveReadListByUseridAndIdentifierResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadListByUseridAndIdentifierResponse")
    public List<TodoBean> getHaveReadListByUseridAndIdentifier(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户登录ID和流程标识分页获取已阅事项列表
     * @param userid   登录用户ID
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @param identifier 流程标识
     * @return 已阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHaveReadPageListByUseridAndIdentifier", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadPageListByUseridAndIdentifier")
    @ResponseWrapper(localName = "getHaveReadPageListByUseridAndIdentifierResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadPageListByUseridAndIdentifierResponse")
    public List<TodoBean> getHaveReadPageListByUseridAndIdentifier(
            @WebParam(name = "userid", targetNamespace = "")
                    String userid,
                    @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
                    @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户帐号获取已阅事项列表
     * @param loginname 用户帐号
     * @return 已阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHaveReadListByLoginname", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadListByLoginname")
    @ResponseWrapper(localName = "getHaveReadListByLoginnameResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadListByLoginnameResponse")
    public List<TodoBean> getHaveReadListByLoginname(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname);

    /**
     * 根据用户帐号分页获取已阅事项列表
     * @param loginname 用户帐号
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @return 已阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHaveReadPageListByLoginname", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadPageListByLoginname")
    @ResponseWrapper(localName = "getHaveReadPageListByLoginnameResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadPageListByLoginnameResponse")
    public List<TodoBean> getHaveReadPageListByLoginname(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname,
                    @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
                    @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize);

    /**
     * 根据用户帐号和流程标识获取已阅事项列表
     * @param loginname 用户帐号
     * @param identifier 流程标识
     * @return 已阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHaveReadListByLoginnameAndIdentifier", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadListByLoginnameAndIdentifier")
    @ResponseWrapper(localName = "getHaveReadListByLoginnameAndIdentifierResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadListByLoginnameAndIdentifierResponse")
    public List<TodoBean> getHaveReadListByLoginnameAndIdentifier(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

    /**
     * 根据用户帐号和流程标识分页获取已阅事项列表
     * @param loginname 用户帐号
     * @param pageNum  页码
     * @param pageSize  分页大小
     * @param identifier 流程标识
     * @return 已阅事项列表
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHaveReadPageListByLoginnameAndIdentifier",
            targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadPageListByLoginnameAndIdentifier")
    @ResponseWrapper(localName = "getHaveReadPageListByLoginnameAndIdentifierResponse",
            targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", className = "com.evtetec.workflow.webservice.client.todo.GetHaveReadPageListByLoginnameAndIdentifierResponse")
    public List<TodoBean> getHaveReadPageListByLoginnameAndIdentifier(
            @WebParam(name = "loginname", targetNamespace = "")
                    String loginname,
                    @WebParam(name = "pageNum", targetNamespace = "")
                    int pageNum,
                    @WebParam(name = "pageSize", targetNamespace = "")
                    int pageSize,
                    @WebParam(name = "identifier", targetNamespace = "")
                    String identifier);

}
