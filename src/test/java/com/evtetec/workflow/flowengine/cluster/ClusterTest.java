/*
 * Follows a work through a cluster node when this program acts as both sender and receiver. setUp
 * starts a CxfHttpServer and sets cluster.server.name to its address, and tearDown restores the
 * previous name and stops the server. The test saves a flow whose cluster node Url is that
 * address, binds a new work to a TEST_CLUSTER_APP row and shows that the ordinary submit is
 * refused. It then edits the work XML to put the track on the cluster node and writes the cluster
 * task row itself. ExportXML and GetPackageTest carry the package, the onward submit and the sync
 * back, and the status columns of the task, submit and sync tables are checked between steps.
 */
package com.evtetec.workflow.flowengine.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.profile.AppConfig;
import com.evtetec.service.cluster.GetPackageTest;
import com.evtetec.testsupport.CxfHttpServer;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.flowengine.EngineTestSupport;
import com.evtetec.workflow.flowengine.api.ActionSave;
import com.evtetec.workflow.flowengine.api.ActionSubmit;
import com.evtetec.workflow.flowengine.api.XMLWorkflow;
import com.evtetec.workflow.flowengine.definition.XMLFlowDef;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;
import com.evtetec.workflow.flowengine.pub.XMLFlow;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;
import com.evtetec.workflow.flowengine.xmldb.XMLClusterTask;
import com.evtetec.workflow.flowengine.xmldb.XMLDBFlow;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.dom4j.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An instance at a cluster node (type 12) is packaged with its business data and sent over SOAP to
 * the server of the node's Cluster/Url (this program on a free local port), which imports it,
 * submits it onward from the cluster node and syncs the new state back. The engine refuses to enter
 * a cluster node (the licence stand-in grants no multi-engine processing), so the run begins behind
 * that check: the track is put on the cluster node and the cluster task written as the engine would.
 */
public class ClusterTest {

	/**
	 * The same class name goes into the cluster node definition and the cluster task; the exported
	 * package is expected to carry the business row's reason.
	 */
	private static final String APP = "com.evtetec.workflow.example.AppPackage";

	private static CxfHttpServer server;

	/**
	 * Holds the configured name so tearDown can put it back, since AppConfig.modify changes it for
	 * the rest of the run.
	 */
	private static String ownName;

	@BeforeClass
	public static void setUp() throws Exception {
		EngineTestSupport.install();
		// Form F1 of the flow is bound to this table through TableID.
		assertTrue(Access.executeUpdate("create table if not exists TEST_CLUSTER_APP (ID varchar(64) primary key, REASON varchar(200))", null));
		server = new CxfHttpServer();
		ownName = HorizonPorps.getConfig("cluster.server.name");
		// this server, as its peers name it
		AppConfig.modify("horizon", "cluster.server.name", server.address());
	}

	@AfterClass
	public static void tearDown() {
		AppConfig.modify("horizon", "cluster.server.name", ownName);
		server.stop();
	}

	private static String node(String id, int type, String name, String inner, String to) {
		return "<WorkflowProcess Type=\"" + type + "\" ID=\"" + id + "\" Name=\"" + name + "\" DoPass=\"100\" AgentFlag=\"0\">" + inner
				+ "<Transitions><ToRouter>" + (to == null ? "" : "<Router ID=\"L" + id + "\" Name=\"\" NodeID=\"" + to + "\"><Condition/></Router>")
				+ "</ToRouter></Transitions></WorkflowProcess>";
	}

	private static String status(String table, String workid) {
		// Reads STATUS of the work's first row in the given table; callers pass StaticVarBase
		// table names.
		return (String) Access.getSingleList("select STATUS from " + table + " where WORKID=?", Arrays.asList(workid)).get(0);
	}

	@Test
	public void instanceTravelsThroughClusterNode() throws Exception {
		XMLDBFlow def = new XMLDBFlow();
		def.setFlowid("H20_CLUSTER");
		def.setFlowname("集群");
		def.setVersion(1);
		def.setXml("<workflow id=\"\" ActiveFlag=\"1\"><TypeDeclarations><FlowID>H20_CLUSTER</FlowID><FlowName>集群</FlowName><Version>1</Version>"
				+ "<Participants><Manager><Person/></Manager></Participants><Forms><Form ID=\"F1\" TableID=\"TEST_CLUSTER_APP\" IsMain=\"1\" Name=\"申请\"/></Forms>"
				+ "</TypeDeclarations><WorkflowProcesses>" + node("Start", 0, "起草", "", "Cluster2")
				+ node("Cluster2", 12, "分部", "<Cluster><Url>" + server.address() + "</Url><ClassName>" + APP + "</ClassName></Cluster>", "Node3")
				+ node("Node3", 1, "处理", "<Participants><Author><Person>U_u1</Person></Author></Participants>", "End4")
				+ node("End4", 10, "结束", "", null) + "</WorkflowProcesses><MapXML/><Historys/></workflow>");
		assertEquals("H20_CLUSTER", XMLFlow.saveFlow(def, null));
		// The data ID is created before the work is opened, so openWorkFlow binds the work to the
		// TEST_CLUSTER_APP row inserted next.
		String dataid = StaticFun.getXMLAccess().getUNID();
		assertTrue(Access.executeUpdate("insert into TEST_CLUSTER_APP (ID,REASON) values (?,'rest')", Arrays.asList(dataid)));
		XMLWorkflow flow = new XMLWorkflow("admin", "管理员", "总部");
		assertEquals(100, flow.getWork().openWorkFlow(null, "H20_CLUSTER", dataid));
		String workid = flow.getWork().getWorkID();
		ActionSave save = new ActionSave();
		save.setUserid("admin");
		save.setWorkid(workid);
		assertEquals(0, save.doAction());
		ActionSubmit submit = new ActionSubmit();
		submit.setUserid("admin");
		submit.setWorkid(workid);
		// The submit returns 9 with back message WF_00293, because the engine will not enter the
		// cluster node.
		assertEquals(9, submit.doAction());
		assertEquals(StaticVar.getInstance().WF_00293(), submit.getWork().getBackMsg());

		// behind the licence check: the track enters the cluster node, the cluster task waits
		XMLFlowDef editor = new XMLFlowDef("管理员", "U_admin");
		Element track = (Element) editor.getWork(workid, null).selectSingleNode("Instance/Tracks/Track");
		// Only the track's node attributes are changed, and the Author is cleared since the
		// cluster node has no local handler; unLockWork after saving releases the work the editor
		// opened.
		track.addAttribute("NodeID", "Cluster2");
		track.addAttribute("NodeName", "分部");
		track.addAttribute("NodeType", "12");
		XMLParseUtil.setText(track, "Author", "");
		assertTrue(editor.saveWork());
		editor.unLockWork();
		XMLClusterTask task = new XMLClusterTask();
		task.setId(StaticFun.getXMLAccess().getUNID());
		task.setWorkid(workid);
		// The task is tied to the edited track by its ID. Status 0 marks it as waiting to be sent,
		// and it must read 1 once sent.
		task.setTrackid(track.attributeValue("ID"));
		task.setServername(server.address());
		task.setClassname(APP);
		task.setStatus("0");
		LinkedHashMap map = new LinkedHashMap();
		// getSQL fills the map with the statements for the cluster task table, and
		// executeMultiUpdate runs them together.
		task.getSQL(map, StaticVarBase.Table_Cluster_Task, "");
		assertTrue(Access.executeMultiUpdate(map, null));

		List first = ExportXML.getInstance().getFirstData("", "");
		// getFirstData returns the target address first and the package XML second.
		assertEquals(server.address(), first.get(0));
		assertTrue((String) first.get(1), ((String) first.get(1)).contains("<reason>rest</reason>"));
		ExportXML.getInstance().IgnoreFirstData();

		// sent to <server>/webservice/workflow/receivedata and imported there
		GetPackageTest sender = new GetPackageTest();
		String sent = sender.getExportXML();
		// The reply marker <<<<true>>>> and the text 业务数据完毕 show that the receiver accepted the
		// package together with its business data.
		assertTrue(sent, sent.contains("<<<<true>>>>") && sent.contains("业务数据完毕"));
		assertEquals("1", status(StaticVarBase.Table_Cluster_Task, workid));
		// After sending, the task is at 1, a cluster submit row waits at 0, and the receive action
		// is logged exactly once.
		assertEquals("0", status(StaticVarBase.Table_Cluster_Submit, workid));
		assertEquals(1, Access.getRsCount("select ID from TW_HORIZON_Instance_Log where WORKID=? and ACTION=?",
				Arrays.asList(workid, ClusterWork.ACTION_RECEIVE)));

		// the receiver submits it onward from the cluster node
		String submitted = sender.invokeAutoSubmitService(server.address() + "/webservice/workflow/autosubmit");
		// The reply starts with the workid and 0, the result of the onward submit.
		assertTrue(submitted, submitted.startsWith(workid + ":0:"));
		assertEquals(Arrays.asList("处理", "|U_u1|"), Access.getSingleList("select NODENAME,AUTHOR from TW_Horizon_Author where WORKID=?",
				Arrays.asList(workid)));
		assertEquals("1", status(StaticVarBase.Table_Cluster_Submit, workid));
		EngineTestSupport.waitForMessages();
		assertEquals(Arrays.asList("u1"), EngineTestSupport.todoUsers(workid));

		// the new state goes back to the server that sent it
		assertEquals("0", status(StaticVarBase.Table_Cluster_Sync, workid));
		String synced = sender.getSyncXML();
		assertTrue(synced, synced.contains(server.address() + "<<<<true>>>>"));
		assertEquals("1", status(StaticVarBase.Table_Cluster_Sync, workid));
		// The business row's REASON is unchanged after the round trip.
		assertEquals("rest", Access.getSingleList("select REASON from TEST_CLUSTER_APP where ID=?", Arrays.asList(dataid)).get(0));
	}
}
