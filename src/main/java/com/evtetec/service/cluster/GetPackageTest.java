/*
 * Pushes pending export and sync packages to cluster servers over CXF web service calls and
 * collects a text report. Each loop pass takes the next item from the ExportXML or SyncXML
 * instance and posts its XML to each target server's receivedata endpoint. It reads result and
 * logmsg from the reply, then marks the item with excuteOK(true) on success or IgnoreFirstData
 * otherwise. Only after that does it fetch the next item, passing null identifiers. The loop ends
 * when getFirstData returns null, and the ignored-task list is then printed.
 */
package com.evtetec.service.cluster;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.cluster.ExportXML;
import com.evtetec.workflow.flowengine.cluster.SyncXML;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import java.util.List;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;

public class GetPackageTest {
	
	public String getExportXML(){
		return getExportXML(StaticVar.FlowIndentifier, StaticVar.DataIndentifier);
	}
	public String getExportXML(String flowIdentifier,String dataIdentifier) {
		StringBuffer sb=new StringBuffer();
		ExportXML sXML=ExportXML.getInstance();
		List result=sXML.getFirstData(flowIdentifier, dataIdentifier);
		while(result!=null){
			String servername=(String) result.get(0);
			String dataxml=(String) result.get(1);
			// The endpoint is the server name plus a fixed path, so server name S gives
			// S/webservice/workflow/receivedata.
			String address=new StringBuilder(String.valueOf(servername)).append("/webservice/workflow/receivedata").toString();
			String back=invokeReceiveService(address, dataxml);
			Element backXML=XMLParseUtil.getElementXML(back); 
			String a=XMLParseUtil.getText(backXML, "result");
			String b=XMLParseUtil.getText(backXML, "logmsg");
			// Each reply adds a report entry shaped as name<<<<result>>>>, a newline, the log
			// message and another newline.
			sb.append(servername).append("<<<<").append(a).append(">>>>\n").append(b).append("\n");
			if(a.equalsIgnoreCase("true")){
				sXML.excuteOK(true);
			}else{
				sXML.IgnoreFirstData();
			}
			sb.append(sXML.getLogMsg());
			result=sXML.getFirstData(null,null);
		}
		sb.append(sXML.getLogMsg());
		List ignore=sXML.getIgnoreTaskList();
		System.out.println(ignore);
		return sb.toString();
	}
	public String getSyncXML(){
		return getSyncXML(StaticVar.FlowIndentifier, StaticVar.DataIndentifier);
	}	
	
	public String getSyncXML(String flowIdentifier,String dataIdentifier) {
		StringBuffer sb=new StringBuffer();
		SyncXML sXML=SyncXML.getInstance();
		List result=sXML.getFirstData(flowIdentifier, dataIdentifier);
		while(result!=null){
			boolean isOK=true;
			// Here one item can target several servers: a list of size 4 holds two servers at
			// positions 0 and 2, with their XML at 1 and 3.
			int n=result.size();
			//结果按 服务器地址、数据XML 成对排列
			for (int i = 0; i < n; i+=2) {
				String servername=(String) result.get(i);
				String dataxml=(String) result.get(i+1);
				String address=new StringBuilder(String.valueOf(servername)).append("/webservice/workflow/receivedata").toString();
				String back=invokeReceiveService(address, dataxml);
				Element backXML=XMLParseUtil.getElementXML(back); 
				String a=XMLParseUtil.getText(backXML, "result");
				String b=XMLParseUtil.getText(backXML, "logmsg");
				sb.append(servername).append("<<<<").append(a).append(">>>>\n").append(b).append("\n");
				// The first refusal stops the inner loop, so later servers of that item are not
				// called and the whole item is ignored; only acceptance by every server marks it
				// done.
				if(!a.equalsIgnoreCase("true")){
					isOK=false;
					break;
				}
			}
			if(isOK){
				sXML.excuteOK(true);
			}else{
				sXML.IgnoreFirstData();
			}
			sb.append(sXML.getLogMsg());
			result=sXML.getFirstData(null,null);
		}
		sb.append(sXML.getLogMsg());
		List ignore=sXML.getIgnoreTaskList();
		System.out.println(ignore);
		return sb.toString();
	}
	
	private String invokeReceiveService(String address, String dataContent) {
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean(); 
		factory.setServiceClass(ClusterReceiveDataService.class);
		factory.setAddress(address);
		ClusterReceiveDataService deService = (ClusterReceiveDataService) factory.create();
		if (deService == null) {
			return "错误：数据交换服务对象（deService）为null";
		}
		String back = deService.service(dataContent);
		return back;
	}
	
	/**
	 * Calls the argument-free service of a ClusterAutoSubmitService at the given address and
	 * returns its reply, or an error text if the proxy is null.
	 */
	public String invokeAutoSubmitService(String address) {
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean(); 
		factory.setServiceClass(ClusterAutoSubmitService.class);
		factory.setAddress(address);
		ClusterAutoSubmitService deService = (ClusterAutoSubmitService) factory.create();
		if (deService == null) {
			return "错误：数据交换服务对象（deService）为null";
		}
		String back = deService.service();
		return back;
	}
	
}
