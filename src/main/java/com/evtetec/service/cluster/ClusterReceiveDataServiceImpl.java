/*
 * Imports received XML through ImportXML using the StaticVar flow and data identifiers. Replies
 * with an XML document that holds the boolean outcome and ImportXML's log message.
 */
package com.evtetec.service.cluster;

import com.evtetec.workflow.flowengine.cluster.ImportXML;
import com.evtetec.workflow.flowengine.pub.StaticVar;

public class ClusterReceiveDataServiceImpl implements ClusterReceiveDataService {

	@Override
	public String service(String xml) {
		ImportXML obj=new ImportXML();
		boolean back=obj.receiveXML(xml, StaticVar.FlowIndentifier, StaticVar.DataIndentifier);
		String msg= obj.getLogMsg();
		StringBuffer sb=new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<root>");
		// back prints as true or false, and callers compare that text against "true".
		sb.append("<result>").append(back).append("</result>");
		sb.append("<logmsg>").append(msg).append("</logmsg>");
		sb.append("</root>");
		return sb.toString();
	}
}
