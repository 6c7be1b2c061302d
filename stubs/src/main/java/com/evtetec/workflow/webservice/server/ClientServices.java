/*
 * Stand-in for the servers of 017's three web-service clients (OperatorWork, Todo,
 * WorkflowCommon), which are outside this program: publishes OperatorWorkServiceImpl,
 * TodoServiceImpl and WorkflowCommonServiceImpl with CXF at <address>/operatorwork, /todo and
 * /workflowcommon, the addresses the clients read from setting webservice.client.address.
 * main: java ... ClientServices [address]; the database is the installer's dbconfig profile.
 */
package com.evtetec.workflow.webservice.server;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.webservice.client.operatorwork.IOperatorWork;
import com.evtetec.workflow.webservice.client.todo.ITodo;
import com.evtetec.workflow.webservice.client.workflowcommon.IWorkflowCommon;

import java.util.ArrayList;
import java.util.List;

import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;

public final class ClientServices {

	private ClientServices() {
	}

	/**
	 * Publishes the three services under the address (e.g. http://localhost:8090/webservice/client)
	 */
	public static List<Server> publish(String address) {
		List<Server> servers = new ArrayList<Server>();
		servers.add(publish(address + "/operatorwork", IOperatorWork.class, new OperatorWorkServiceImpl()));
		servers.add(publish(address + "/todo", ITodo.class, new TodoServiceImpl()));
		servers.add(publish(address + "/workflowcommon", IWorkflowCommon.class, new WorkflowCommonServiceImpl()));
		return servers;
	}

	private static Server publish(String address, Class<?> serviceClass, Object bean) {
		JaxWsServerFactoryBean factory = new JaxWsServerFactoryBean();
		factory.setServiceClass(serviceClass);
		factory.setServiceBean(bean);
		factory.setAddress(address);
		return factory.create();
	}

	public static void main(String[] args) {
		DatabaseConnectionInfo db = DBConfigInfoHelper.getSystemConnectionInfo();
		ConnectionProviderFactory.getInstance().setDatabaseConnectionInfo(new DatabaseConnectionInfo[] { db });
		String address = args.length > 0 ? args[0] : HorizonPorps.getConfig("webservice.client.address");
		publish(address);
		System.out.println("published at " + address + "/{operatorwork,todo,workflowcommon}");
	}
}
