/*
 * Stand-in for the WorkflowCommon SOAP server (outside this program, not in the tree) that 017's
 * client (workflowcommon.WorkflowCommonService / IWorkflowCommon) calls. The history of an
 * instance is handed on to this program's own 002 API, WorkflowCommonImpl.getHistory.
 */
package com.evtetec.workflow.webservice.server;

import com.evtetec.workflow.api.impl.WorkflowCommonImpl;
import com.evtetec.workflow.flowengine.xmldb.XMLDBHistory;
import com.evtetec.workflow.webservice.client.workflowcommon.IWorkflowCommon;
import com.evtetec.workflow.webservice.client.workflowcommon.XmlHistoryBean;

import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

import org.springframework.beans.BeanUtils;

@WebService(serviceName = "WorkflowCommonService", portName = "WorkflowCommonServicePort", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/workflowCommon", endpointInterface = "com.evtetec.workflow.webservice.client.workflowcommon.IWorkflowCommon")
public class WorkflowCommonServiceImpl implements IWorkflowCommon {

	private final WorkflowCommonImpl common = new WorkflowCommonImpl();

	public List<XmlHistoryBean> getHistoryByWorkid(String workid) {
		return getHistoryByWorkidAndIdentifier(workid, null);
	}

	public List<XmlHistoryBean> getHistoryByWorkidAndIdentifier(String workid, String identifier) {
		List<XmlHistoryBean> list = new ArrayList<XmlHistoryBean>();
		List<XMLDBHistory> rows = common.getHistory(workid, identifier);
		if (rows == null) {
			return list;
		}
		for (XMLDBHistory row : rows) {
			XmlHistoryBean bean = new XmlHistoryBean();
			BeanUtils.copyProperties(row, bean);
			list.add(bean);
		}
		return list;
	}
}
