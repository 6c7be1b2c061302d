/*
 * Stand-in for the Todo SOAP server (outside this program, not in the tree) that 017's client
 * (todo.TodoService / ITodo) calls. The lists (to do, done, to be read, read; whole or by page;
 * by user id or login name; in the default or a given database) are handed on to this program's
 * own 002 API, WorkflowCommonImpl; login names are looked up in the organisation data.
 */
package com.evtetec.workflow.webservice.server;

import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.workflow.api.impl.WorkflowCommonImpl;
import com.evtetec.workflow.webservice.client.todo.ITodo;
import com.evtetec.workflow.webservice.client.todo.TodoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;

import org.springframework.beans.BeanUtils;

@WebService(serviceName = "TodoService", portName = "TodoServicePort", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", endpointInterface = "com.evtetec.workflow.webservice.client.todo.ITodo")
public class TodoServiceImpl implements ITodo {

	private final WorkflowCommonImpl common = new WorkflowCommonImpl();

	public List<TodoBean> getTodoListByUserid(String userid) {
		return beans(common.getTodo(userid, null));
	}

	public List<TodoBean> getTodoPageListByUserid(String userid, int pageNum, int pageSize) {
		return beans(common.getTodo(userid, pageNum, pageSize, null));
	}

	public List<TodoBean> getTodoListByUseridAndIdentifier(String userid, String identifier) {
		return beans(common.getTodo(userid, identifier));
	}

	public List<TodoBean> getTodoPageListByUseridAndIdentifier(String userid, int pageNum, int pageSize, String identifier) {
		return beans(common.getTodo(userid, pageNum, pageSize, identifier));
	}

	public List<TodoBean> getTodoListByLoginname(String loginname) {
		return beans(common.getTodo(userid(loginname, null), null));
	}

	public List<TodoBean> getTodoPageListByLoginname(String loginname, int pageNum, int pageSize) {
		return beans(common.getTodo(userid(loginname, null), pageNum, pageSize, null));
	}

	public List<TodoBean> getTodoListByLoginnameAndIdentifier(String loginname, String identifier) {
		return beans(common.getTodo(userid(loginname, identifier), identifier));
	}

	public List<TodoBean> getTodoPageListByLoginnameAndIdentifier(String loginname, int pageNum, int pageSize, String identifier) {
		return beans(common.getTodo(userid(loginname, identifier), pageNum, pageSize, identifier));
	}

	public List<TodoBean> getHasTodoListByUserid(String userid) {
		return beans(common.getHasTodo(userid, null));
	}

	public List<TodoBean> getHasTodoPageListByUserid(String userid, int pageNum, int pageSize) {
		return beans(common.getHasTodo(userid, pageNum, pageSize, null));
	}

	public List<TodoBean> getHasTodoListByUseridAndIdentifier(String userid, String identifier) {
		return beans(common.getHasTodo(userid, identifier));
	}

	public List<TodoBean> getHasTodoPageListByUseridAndIdentifier(String userid, int pageNum, int pageSize, String identifier) {
		return beans(common.getHasTodo(userid, pageNum, pageSize, identifier));
	}

	public List<TodoBean> getHasTodoListByLoginname(String loginname) {
		return beans(common.getHasTodo(userid(loginname, null), null));
	}

	public List<TodoBean> getHasTodoPageListByLoginname(String loginname, int pageNum, int pageSize) {
		return beans(common.getHasTodo(userid(loginname, null), pageNum, pageSize, null));
	}

	public List<TodoBean> getHasTodoListByLoginnameAndIdentifier(String loginname, String identifier) {
		return beans(common.getHasTodo(userid(loginname, identifier), identifier));
	}

	public List<TodoBean> getHasTodoPageListByLoginnameAndIdentifier(String loginname, int pageNum, int pageSize, String identifier) {
		return beans(common.getHasTodo(userid(loginname, identifier), pageNum, pageSize, identifier));
	}

	public List<TodoBean> getToBeReadListByUserid(String userid) {
		return beans(common.getToBeRead(userid, null));
	}

	public List<TodoBean> getToBeReadPageListByUserid(String userid, int pageNum, int pageSize) {
		return beans(common.getToBeRead(userid, pageNum, pageSize, null));
	}

	public List<TodoBean> getToBeReadListByUseridAndIdentifier(String userid, String identifier) {
		return beans(common.getToBeRead(userid, identifier));
	}

	public List<TodoBean> getToBeReadPageListByUseridAndIdentifier(String userid, int pageNum, int pageSize, String identifier) {
		return beans(common.getToBeRead(userid, pageNum, pageSize, identifier));
	}

	public List<TodoBean> getToBeReadListByLoginname(String loginname) {
		return beans(common.getToBeRead(userid(loginname, null), null));
	}

	public List<TodoBean> getToBeReadPageListByLoginname(String loginname, int pageNum, int pageSize) {
		return beans(common.getToBeRead(userid(loginname, null), pageNum, pageSize, null));
	}

	public List<TodoBean> getToBeReadListByLoginnameAndIdentifier(String loginname, String identifier) {
		return beans(common.getToBeRead(userid(loginname, identifier), identifier));
	}

	public List<TodoBean> getToBeReadPageListByLoginnameAndIdentifier(String loginname, int pageNum, int pageSize, String identifier) {
		return beans(common.getToBeRead(userid(loginname, identifier), pageNum, pageSize, identifier));
	}

	public List<TodoBean> getHaveReadListByUserid(String userid) {
		return beans(common.getHaveRead(userid, null));
	}

	public List<TodoBean> getHaveReadPageListByUserid(String userid, int pageNum, int pageSize) {
		return beans(common.getHaveRead(userid, pageNum, pageSize, null));
	}

	public List<TodoBean> getHaveReadListByUseridAndIdentifier(String userid, String identifier) {
		return beans(common.getHaveRead(userid, identifier));
	}

	public List<TodoBean> getHaveReadPageListByUseridAndIdentifier(String userid, int pageNum, int pageSize, String identifier) {
		return beans(common.getHaveRead(userid, pageNum, pageSize, identifier));
	}

	public List<TodoBean> getHaveReadListByLoginname(String loginname) {
		return beans(common.getHaveRead(userid(loginname, null), null));
	}

	public List<TodoBean> getHaveReadPageListByLoginname(String loginname, int pageNum, int pageSize) {
		return beans(common.getHaveRead(userid(loginname, null), pageNum, pageSize, null));
	}

	public List<TodoBean> getHaveReadListByLoginnameAndIdentifier(String loginname, String identifier) {
		return beans(common.getHaveRead(userid(loginname, identifier), identifier));
	}

	public List<TodoBean> getHaveReadPageListByLoginnameAndIdentifier(String loginname, int pageNum, int pageSize, String identifier) {
		return beans(common.getHaveRead(userid(loginname, identifier), pageNum, pageSize, identifier));
	}

	/**
	 * 登录名对应的用户ID；没有该用户时为 null（列表为空）
	 */
	private static String userid(String loginname, String identifier) {
		List<Map> users = OrganizationCommonFactory.getOrgSelectInstance().getUserByLoginNames(new String[] { loginname },
				identifier);
		return users.isEmpty() ? null : (String) users.get(0).get("id");
	}

	private static List<TodoBean> beans(List<com.evtetec.workflow.bean.TodoBean> rows) {
		List<TodoBean> list = new ArrayList<TodoBean>();
		if (rows == null) {
			return list;
		}
		for (com.evtetec.workflow.bean.TodoBean row : rows) {
			TodoBean bean = new TodoBean();
			BeanUtils.copyProperties(row, bean);
			list.add(bean);
		}
		return list;
	}
}
