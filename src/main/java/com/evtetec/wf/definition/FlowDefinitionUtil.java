package com.evtetec.wf.definition;

import org.dom4j.Element;
import com.evtetec.utils.DateUtil;
import com.evtetec.wf.definition.api.XMLFlowInfo;
import com.evtetec.wf.entity.db.DBFlow;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

/**
 * 读取流程定义以便查看或修改（修改人记在流程 XML 的 TypeDeclarations/Update、UpdateID、Modified 中，
 * 只改内存中的 XML，保存后才生效）
 */
public class FlowDefinitionUtil {
	private final String username;
	private final String userid;

	/**
	 * @param username 修改人姓名
	 * @param userid 修改人ID
	 */
	public FlowDefinitionUtil(String username, String userid) {
		this.username = username;
		this.userid = userid;
	}

	/**
	 * 取流程定义
	 *
	 * @param flowid 流程ID
	 * @param version 版本号，为 null 时取当前（最大）版本
	 * @param identifier 数据源标识
	 * @return 没有该流程或 XML 不能解析时为 null
	 */
	public XMLFlowInfo getFlow(String flowid, String version, String identifier) {
		if (flowid == null) {
			return null;
		}
		DBFlow flow = FlowDBUtil.getFlowByVer(flowid, version, identifier);
		if (flow == null) {
			return null;
		}
		Element xml = XMLParseUtil.getElementXML(flow.getXml());
		if (xml == null) {
			return null;
		}
		XMLParseUtil.setText(xml, "TypeDeclarations/Update", username);
		XMLParseUtil.setText(xml, "TypeDeclarations/UpdateID", userid);
		XMLParseUtil.setText(xml, "TypeDeclarations/Modified", DateUtil.getNow());
		return new XMLFlowInfo(xml);
	}
}
