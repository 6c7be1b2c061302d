/*
 * Deploys two versions of the leave flow into a schema created once for the class. It checks that
 * the newer version becomes the current, active one while the older is kept with active "0". It
 * checks that node lists come back in XML order or in routing order, and that the map XML is
 * extracted. Deleting one version leaves the remaining one current and active, and deleting with
 * no version removes the flow.
 */
package com.evtetec.wf.definition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.wf.WorkflowTestData;
import com.evtetec.wf.entity.db.DBFlow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Flow definitions in TW_HZ_FLOW_DEF: deploying versions, reading the current one or a version, the
 * node lists in definition and in routing order, the flow map, and deleting versions.
 */
public class FlowDefinitionTest {

	private static String db;

	@BeforeClass
	public static void schema() {
		// The schema name returned here is passed as the last argument of every FlowDBUtil and
		// FlowDefinitionUtil call, so all reads and writes go to the same test schema.
		db = WorkflowTestData.schema();
	}

	@Test
	public void deployReadListNodesAndDelete() {
		assertEquals("leave", FlowDBUtil.saveFlow(flow(1, "请假"), db));
		assertEquals("leave", FlowDBUtil.saveFlow(flow(2, "请假 v2"), db));

		DBFlow current = FlowDBUtil.getFlow("leave", db);
		assertEquals(2, current.getVersion());
		assertEquals("1", current.getActive());
		// Saving version 2 keeps version 1 stored with active "0"; a null version reads the
		// current one, version 2, as the next lines show.
		assertEquals("0", FlowDBUtil.getFlowByVer("leave", "1", db).getActive());
		assertEquals("请假", FlowDBUtil.getFlowByVer("leave", "1", db).getFlowname());
		assertEquals("请假 v2", FlowDBUtil.getFlowByVer("leave", null, db).getFlowname());

		assertEquals(list("Start", "Node1", "End3", "Node2"), ids(FlowDBUtil.getNodeList("leave", db)));
		List<Map<String, String>> routed = FlowDBUtil.getNodeListByWorkid("leave", db);
		// Routing order follows the routers from Start (Start -> Node2 -> Node1 -> End3), unlike
		// the XML order Start, Node1, End3, Node2 checked above.
		assertEquals(list("Start", "Node2", "Node1", "End3"), ids(routed));
		assertEquals("部门会签", routed.get(1).get("nodename"));
		// Node2 is declared with Type 2 in FLOW_XML, so its nodetype is read back as the string
		// "2".
		assertEquals("2", routed.get(1).get("nodetype"));

		String map = new FlowDefinitionUtil("", "").getFlow("leave", "1", db).getMapXML();
		assertTrue(map, map.startsWith("<MapXML") && map.contains("NodeNum=\"3\""));
		assertNull(new FlowDefinitionUtil("", "").getFlow("nothing", null, db));

		assertTrue(FlowDBUtil.deleteFlows("leave", "2", db));
		// Deleting the same version again returns false because no row matches any more.
		assertFalse(FlowDBUtil.deleteFlows("leave", "2", db));
		// With version 2 gone, the flow read as current must be active again.
		assertEquals("1", FlowDBUtil.getFlow("leave", db).getActive());
		assertTrue(FlowDBUtil.deleteFlows("leave", null, db));
		assertNull(FlowDBUtil.getFlow("leave", db));
	}

	private static DBFlow flow(int version, String name) {
		DBFlow flow = new DBFlow();
		flow.setFlowid("leave");
		flow.setFlowname(name);
		flow.setVersion(version);
		flow.setType("hr");
		flow.setTypename("人事");
		flow.setXml(WorkflowTestData.FLOW_XML);
		return flow;
	}

	/**
	 * Keeps list order, so the comparisons check the order of the node ids as well as the ids
	 * themselves.
	 */
	private static List<String> ids(List<Map<String, String>> nodes) {
		List<String> ids = new ArrayList<String>();
		for (Map<String, String> node : nodes) {
			ids.add(node.get("nodeid"));
		}
		return ids;
	}

	private static List<String> list(String... values) {
		List<String> list = new ArrayList<String>();
		for (String value : values) {
			list.add(value);
		}
		return list;
	}
}
