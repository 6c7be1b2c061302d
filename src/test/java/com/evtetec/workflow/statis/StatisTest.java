/*
 * Seeds a fixed set of workflow rows once per class, then checks the statistics endpoints and
 * services against figures worked out by hand from those rows. rows() empties the engine tables
 * and writes instances, tracks with their time limits, work items and logs through the instance,
 * track, item and log helpers. Each test then asks for one statistic over March 2023, a day, a
 * quarter, a date range or now. Web calls go through body(), which builds MockMvc and logs in as
 * admin on its first call in a test and reuses that session afterwards; rows() turns a JSON array
 * into compact text so a whole table is compared in one assertion.
 */
package com.evtetec.workflow.statis;

import static com.evtetec.wf.WorkflowTestData.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.utils.DateUtil;
import com.evtetec.wf.WorkflowTestData;
import com.evtetec.workflow.statis.entity.HotFlow;
import com.evtetec.workflow.statis.entity.InstanceStatisSub;
import com.evtetec.workflow.statis.entity.QuantityStatisFlows;
import com.evtetec.workflow.statis.entity.QuantityStatisResult;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.entity.StatisResultDoer;
import com.evtetec.workflow.statis.entity.StatisResultSub;
import com.evtetec.workflow.statis.model.UserStatisModel;
import com.evtetec.workflow.statis.service.IInstanceSubService;
import com.evtetec.workflow.statis.service.IQuantityStatisFlowsService;
import com.evtetec.workflow.statis.service.IQuantityStatisService;
import com.evtetec.workflow.statis.service.IQuantityStatisUserService;
import com.evtetec.workflow.statis.service.IUserStatisService;
import com.evtetec.workflow.statis.service.IUserStatisSubService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 统计: flows "sa" and "sb" with instances, tracks, time limits, work items and logs written as the engine
 * writes them; each statistic is checked against the figures these rows give for March 2023 (and March
 * 2022, the same period one year earlier) or for now.
 * <p>
 * Work items (minutes from sending to doing): w1 sa/Node2 u1 done 120 in time, w2 sa/Node1 u2 done 2880 a day
 * late (ended instance i2), w3 sa/Node1 u2 open and overdue, w4 sb/Node2 u1 done 30 on 03-07, w5 sa/Node2 u1
 * done 60 in March 2022. Now: i1 overdue, j1 in its warning days, i4 back, i5 paused, i6 normal, i2 and i3 ended.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
public class StatisTest {

	@Autowired
	private WebApplicationContext mvcContext;

	@Autowired
	private IQuantityStatisService quantityStatisService;

	@Autowired
	private IQuantityStatisFlowsService quantityStatisFlowsService;

	@Autowired
	private IQuantityStatisUserService quantityStatisUserService;

	@Autowired
	private IUserStatisService userStatisService;

	@Autowired
	private IUserStatisSubService userStatisSubService;

	@Autowired
	private IInstanceSubService instanceSubService;

	private MockMvc mvc;

	private MockHttpSession session;

	@BeforeClass
	public static void rows() {
		// The engine tables are emptied next so rows left by other test classes cannot change any
		// count below.
		TestSchema.create("system", "wf");
		for (String table : new String[] { "TW_HZ_INSTANCE", "TW_HZ_INSTANCE_END", "TW_HZ_TRACK", "TW_HZ_TRACK_END", "TW_HZ_WORKLIST",
				"TW_HZ_WORKLIST_END", "TW_HZ_TASK", "TW_HZ_LOG" }) {
			exec("DELETE FROM " + table);
		}
		// Only the two flow definitions used here are replaced. Both share
		// WorkflowTestData.FLOW_XML, so sa and sb have the same nodes, which is why node tables
		// list Start, Node2, Node1 and End3 for either flow.
		exec("DELETE FROM TW_HZ_FLOW_DEF WHERE FLOWID IN ('sa','sb')");
		for (String flow : new String[] { "sa", "sb" }) {
			exec("INSERT INTO TW_HZ_FLOW_DEF (ID,FLOWID,FLOWNAME,VERSION,XML,ACTIVE) VALUES (?,?,?,1,?,'1')", "st-" + flow, flow,
					"流程" + flow, WorkflowTestData.FLOW_XML);
		}
		// Creation times decide the period: i1, i2 and j1 fall in March 2023, i3 in March 2022
		// (the same period a year earlier), i4 in the second quarter, and i5 and i6 in February;
		// rows with an end time go to the _END table.
		instance("", "i1", "sa", "u1", "2023-03-05 08:00:00", null);
		instance("_END", "i2", "sa", "u2", "2023-03-10 08:00:00", "2023-03-20 10:00:00");
		instance("_END", "i3", "sa", "u1", "2022-03-15 08:00:00", "2022-03-16 08:00:00");
		instance("", "i4", "sa", "u1", "2023-04-02 08:00:00", null);
		instance("", "i5", "sa", "u1", "2023-02-01 08:00:00", null);
		instance("", "i6", "sa", "u1", "2023-02-02 08:00:00", null);
		instance("", "j1", "sb", "u2", "2023-03-07 08:00:00", null);
		// Tracks k3, k4 and k6 are received now, so their state is judged against the current
		// clock rather than a fixed date.
		String now = DateUtil.getNow();
		// k1's node limit of 2023-03-07 is long past, which is what makes i1 overdue.
		track("", "k1", "i1", "Node1", 110, "t1", "2023-03-06 09:00:00", 1, "2023-03-07 09:00:00", 0, 0);
		// j1's track is received three days ago, with a limit three days ahead and two warning
		// days. Both dates are relative to the run date, so j1 stays in its warning window
		// whenever the test runs.
		track("", "k2", "j1", "Node2", 110, "t2", DateUtil.formatDateTime(DateUtil.addDateDay(new Date(), -3)), 6,
				DateUtil.formatDateTime(DateUtil.addDateDay(new Date(), 3)), 2, 0);
		// i5 gets status 140 and i4 gets 130, matching paused and back in the class comment, while
		// the ended tracks carry 170.
		track("", "k3", "i5", "Node1", 140, "t3", now, 0, "", 0, 0);
		track("", "k4", "i6", "Node1", 110, "t4", now, 9, DateUtil.formatDateTime(DateUtil.addDateDay(new Date(), 9)), 0, 0);
		track("", "k6", "i4", "Node2", 130, null, now, 0, "", 0, 0);
		track("_END", "k5", "i2", "End3", 170, null, null, 0, null, 0, 0);
		track("_END", "k7", "i3", "End3", 170, null, null, 0, null, 0, 0);
		// Minutes from send to do time: w1 120, w2 2880 (done 03-12 against a 03-11 limit), w3
		// still open past its 03-07 limit, w4 30 and w5 60 in March 2022.
		item("", "w1", "i1", "sa", "Node2", "u1", "201", "2023-03-05 09:00:00", "2023-03-05 11:00:00", "2023-03-06 09:00:00");
		item("_END", "w2", "i2", "sa", "Node1", "u2", "201", "2023-03-10 09:00:00", "2023-03-12 09:00:00", "2023-03-11 09:00:00");
		item("", "w3", "i1", "sa", "Node1", "u2", "101", "2023-03-06 09:00:00", null, "2023-03-07 09:00:00");
		item("", "w4", "j1", "sb", "Node2", "u1", "201", "2023-03-07 10:00:00", "2023-03-07 10:30:00", "");
		item("_END", "w5", "i3", "sa", "Node2", "u1", "201", "2022-03-15 09:00:00", "2022-03-15 10:00:00", "");
		// Logs count as operations: sa has l1, l2 and l3 in March 2023 and l4 in March 2022.
		log("l1", "i1", "sa", "u1", "2023-03-05 11:00:00", "submit");
		log("l2", "i2", "sa", "u2", "2023-03-12 09:00:00", "submit");
		log("l3", "i1", "sa", "u2", "2023-03-20 09:00:00", "save");
		log("l4", "i3", "sa", "u1", "2022-03-15 10:00:00", "submit");
	}

	// Writes one instance into TW_HZ_INSTANCE or, when end is "_END", TW_HZ_INSTANCE_END. The
	// created time doubles as the start time, and the flow name is 流程 followed by the flow id.
	private static void instance(String end, String id, String flow, String creator, String created, String endTime) {
		exec("INSERT INTO TW_HZ_INSTANCE" + end + " (ID,FLOWID,FLOWNAME,FLOWVER,TITLE,CREATOR,CREATED,STARTTIME,ENDTIME,VERSION)"
				+ " VALUES (?,?,?,1,?,?,?,?,?,1)", id, flow, "流程" + flow, "title " + id, creator, created, created, endTime);
	}

	/** a track with its time limits (TW_HZ_TASK row when taskId is given): node days and time, warning days, flow days */
	private static void track(String end, String id, String workid, String node, int status, String taskId, String receive, int nodeDays,
			String nodeLimit, int warnDays, int flowDays) {
		exec("INSERT INTO TW_HZ_TRACK" + end + " (ID,WORKID,VERSION,NODEID,NODENAME,FLOWSTATUS,RECEIVETIME) VALUES (?,?,1,?,?,?,?)", id,
				workid, node, node + "-name", status, receive);
		// The limits live in the TW_HZ_TASK row. Its flow is sb for work ids starting with j and
		// sa otherwise, and the flow-limit time is left empty.
		if (taskId != null) {
			exec("INSERT INTO TW_HZ_TASK (ID,FLOWID,WORKID,TRACKID,TITLE,NODEID,NODENAME,RECEIVETIME,NODELIMITDATE,NODELIMITTIME,"
					+ "WARINGDATE,FLOWLIMITDATE,FLOWLIMITTIME) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,'')", taskId, workid.startsWith("j") ? "sb" : "sa",
					workid, id, "title " + workid, node, node + "-name", receive, nodeDays, nodeLimit, warnDays, flowDays);
		}
	}

	// Writes one work item into TW_HZ_WORKLIST or its _END table; a null done time leaves the item
	// open, as with w3.
	private static void item(String end, String id, String workid, String flow, String node, String user, String status, String send,
			String done, String limit) {
		exec("INSERT INTO TW_HZ_WORKLIST" + end + " (ID,WORKID,TRACKID,VERSION,FLOWID,FLOWNAME,NODEID,NODENAME,TITLE,AUTH_ID,STATUS_NO,"
				+ "SENDTIME,DOTIME,LIMITTIME) VALUES (?,?,?,1,?,?,?,?,?,?,?,?,?,?)", id, workid, "k-" + workid, flow, "流程" + flow, node,
				node + "-name", "title " + workid, user, status, send, done, limit);
	}

	// Writes one log action; every log is placed on Node1, and the user name equals the user id.
	private static void log(String id, String workid, String flow, String user, String time, String action) {
		exec("INSERT INTO TW_HZ_LOG (ID,FLOWID,FLOWNAME,WORKID,NODEID,NODENAME,USERID,USERNAME,ACTIONTIME,ACTION,TITLE)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?)", id, flow, "流程" + flow, workid, "Node1", "Node1-name", user, user, time, action,
				"title " + workid);
	}

	@Test
	public void flowCountsPerPeriodWithTheSamePeriodAYearEarlier() throws Exception {
		// The period and notperiod endpoint families must give the same numbers for these rows.
		for (String kind : new String[] { "period", "notperiod" }) {
			JSONArray list = datas("/statis/flows/" + kind + "/list.do", "statisType", "month", "monthMonth", "2023-03", "flowId", "sa;sb");
			// For sa, 2 1 3 1 means i1 and i2 against i3, then logs l1, l2 and l3 against l4; sb
			// has only j1, and 合计 sums both flows. The 流程 prefix is stripped so that names compare
			// as ids.
			assertEquals("sa 2 1 3 1|sb 1 0 0 0|合计 3 1 3 1|", rows(list, "flowName", "instanceCount", "sameInstanceCount",
					"operateCount", "sameOperateCount").replace("流程", ""));
			// Day 2023-03-05 covers i1 and log l1 at 11:00, and the same period is the matching
			// day of 2022.
			JSONArray chart = datas("/statis/flows/" + kind + "/chart.do", "statisType", "day", "dayTime", "2023-03-05", "flowId", "sa");
			assertEquals("sa 1 1 2023-03-05 00:00:00 2023-03-05 23:59:59 2022-03-05 00:00:00|", rows(chart, "flowId", "instanceCount",
					"operateCount", "startTime", "endTime", "sameStartTime"));
		}
		// Without flowId the response has no datas at all rather than an empty array.
		assertNull(get("/statis/flows/period/list.do", "statisType", "month", "monthMonth", "2023-03").get("datas"));
	}

	@Test
	public void overdueFlowsAndTasks() throws Exception {
		// sa has two overdue items, w2 finished after its limit and w3 still open past it; sb has
		// none, so it gives no row.
		assertEquals("sa 2 2|", rows(datas("/statis/extended/flow/list/chart.do", "statisType", "month", "monthMonth", "2023-03", "size", "5"),
				"flowId", "extendedCount", "approvalCount"));
		String[] month = { "flowId", "sa", "statisType", "month", "monthMonth", "2023-03" };
		// Node1 holds both overdue items, and Node2 holds w1, which was handled in time.
		assertEquals("Node1 2 2|Node2 0 1|", rows(datas("/statis/extended/task/list/chart.do", month), "nodeId", "extendedCount", "approvalCount"));
		// The table lists every node of the flow, with zero where nothing was overdue, while the
		// chart lists only nodes that have items.
		assertEquals("Start 0|Node2 0|Node1 2|End3 0|", rows(datas("/statis/extended/task/list/table.do", month), "nodeId", "extendedCount"));
		// 还没有选统计方式时：没有逾期任务，表格的各节点为 0
		assertEquals("", rows(datas("/statis/extended/task/list/chart.do", "flowId", "sa"), "nodeId"));
		assertEquals("Start 0|Node2 0|Node1 0|End3 0|", rows(datas("/statis/extended/task/list/table.do", "flowId", "sa"), "nodeId", "extendedCount"));
	}

	@Test
	public void consumingTimeByFlowAndNode() throws Exception {
		// These are hours from send to do time. sa is w1 120 + w2 2880 = 3000 minutes = 50.00, and
		// sb is w4's 30 minutes = 0.50. Percentages are of the 50.50 total: 50/50.5 = 99.01 and
		// 0.5/50.5 = 0.99. The id list is split on ";" despite the space.
		assertEquals("sa 50.00 99.01|sb 0.50 0.99|", rows(datas("/statis/consuming/flow/list/table.do", "statisType", "month", "monthMonth",
				"2023-03", "flowId", "sa; sb"), "flowId", "consumingCount", "percentage"));
		// In sb only w4 is done on 03-07, so it takes 100 percent.
		assertEquals("sb 0.50 100.00|", rows(datas("/statis/consuming/flow/list/chart.do", "statisType", "day", "dayTime", "2023-03-07",
				"flowId", "sb"), "flowId", "consumingCount", "percentage"));
		// Node percentages are of sa's 50 hours: Node1's 48 (w2) is 96.00 and Node2's 2 (w1) is
		// 4.00. Nodes with nothing show a bare 0.
		assertEquals("Start 0.00 0|Node2 2.00 4.00|Node1 48.00 96.00|End3 0.00 0|", rows(datas("/statis/consuming/singleflow/list/chart.do",
				"statisType", "month", "monthMonth", "2023-03", "flowId", "sa"), "nodeId", "consumingCount", "percentage"));
	}

	@Test
	public void consumingTimeByUserFlowAndTask() throws Exception {
		// u1 is w1 120 + w4 30 = 150 minutes = 2.50 hours, against w5's 60 minutes = 1.00 in March
		// 2022; u2 has w2's 48 hours and nothing a year earlier. The rows come back with the plain
		// ids u1 and u2.
		assertEquals("u1 张三 2.50 1.00|u2 李四 48.00 0.00|", rows(datas("/statis/consuming/person/list/chart.do", "statisType", "month",
				"monthMonth", "2023-03", "userId", "U_u1;U_u2", "userName", "张三;李四"), "userId", "userName", "consumingCount",
				"sameConsumingCount"));
		// With userId empty the row is for the logged-in admin, who has no items in 2023.
		assertEquals("admin 管理员 0.00|", rows(datas("/statis/consuming/person/list/table.do", "statisType", "year", "yearYear", "2023",
				"userId", ""), "userId", "userName", "consumingCount"));
		// whole end day of a date period: w4 was done on 03-07 at 10:30
		String[] single = { "userId", "u1", "autoStartTime", "2023-03-01", "autoEndTime", "2023-03-07" };
		// From 03-01 to 03-07, u1 has w1 (2 hours, sa) and w4 (0.5, sb), giving 2/2.5 = 80 and
		// 0.5/2.5 = 20 percent.
		assertEquals("sa 2.00 80.00 u1|sb 0.50 20.00 u1|", rows(datas("/statis/consuming/bysingle/list/chart.do", single), "flowId",
				"consumingCount", "percentage", "userId"));
		assertEquals("sa 2.00 80.00|sb 0.50 20.00|", rows(datas("/statis/consuming/bysingle/list/table.do", single), "flowId",
				"consumingCount", "percentage"));
		// u2's only done item in sa is w2 on Node1, so Node1 takes all 48 hours.
		assertEquals("Start 0.00 0|Node2 0.00 0|Node1 48.00 100.00|End3 0.00 0|", rows(datas("/statis/consuming/task/list/chart.do", "userId",
				"u2", "flowId", "sa", "autoStartTime", "2023-03-01", "autoEndTime", "2023-03-31"), "nodeId", "consumingCount", "percentage"));
		// loginUser answers with the session user, whose id carries the U_ prefix.
		JSONObject user = JSON.parseObject(body("/statis/consuming/loginUser.do"));
		assertEquals("U_admin 管理员", user.getString("id") + " " + user.getString("userName"));
	}

	@Test
	public void instancesByFlowAndStatus() throws Exception {
		// Per flow, sa has i6 normal, i1 overdue, i5 paused, i4 back, and i2 and i3 ended, while
		// sb has j1 warned.
		assertEquals("sa 1 0 1 1 1 2 0|sb 0 1 0 0 0 0 0|合计 1 1 1 1 1 2 0|", rows(datas("/statis/instance/flow/list.do", "flow_ids", "sa;sb"),
				"flowName", "normalCount", "warnCount", "extendedCount", "pauseCount", "backCount", "endCount", "exceptionCount")
				.replace("流程", ""));
		assertEquals(2, datas("/statis/instance/flow/chart.do", "flow_ids", "sa;sb").size());
		String status = "warn 1|extended 1|normal 1|back 1|pause 1|end 2|";
		// Counts instances across all flows, one row per status, in this order.
		assertEquals(status, rows(datas("/statis/instance/status/list.do"), "status", "instanceCount"));
		// The chart answers with a bare array rather than an object holding datas, hence
		// parseArray on the body.
		assertEquals(status, rows(JSON.parseArray(body("/statis/instance/status/chart.do")), "status", "instanceCount"));
		// iDisplayStart and iDisplayLength page the ended instances: recordsTotal still counts i2
		// and i3, while only one row comes back.
		JSONObject ended = get("/statis/instance/sub/page.do", "flowId", "sa", "status", "end", "iDisplayStart", "1", "iDisplayLength", "1");
		assertEquals("2", ended.getString("recordsTotal"));
		assertEquals(1, ended.getJSONArray("datas").size());
		// Without flowId the sub page covers every flow; search narrows it by work id.
		assertEquals("i1 Node1 extended|", rows(datas("/statis/instance/sub/page.do", "status", "extended"), "seqId", "nodeId", "status"));
		assertEquals("j1 Node2 warn|", rows(datas("/statis/instance/sub/page.do", "status", "warn", "search", "j1"), "seqId", "nodeId", "status"));
		assertEquals("j1 流程sb warn|", rows(datas("/statis/instance/subwarn/page.do", "flowId", "sb", "status", "warn"), "seqId", "flowName",
				"status"));
	}

	@Test
	public void statisServicesOfTheProgram() {
		UserStatisModel march = new UserStatisModel();
		march.setStatisType("month");
		march.setMonthMonth("2023-03");
		// Hot flows are ordered by instance count: sa with i1 and i2 comes ahead of sb with j1.
		List<HotFlow> hot = quantityStatisService.findHotFlow(march, new StatisResult());
		assertEquals("sa 2 sb 1", hot.get(0).getFlowId() + " " + hot.get(0).getInstanceCount() + " " + hot.get(1).getFlowId() + " "
				+ hot.get(1).getInstanceCount());

		UserStatisModel periods = new UserStatisModel();
		periods.setStatisType("quarter");
		periods.setQuarterYear("2023");
		StatisResult flows = new StatisResult();
		flows.setIdList(Arrays.asList("sa", "sb"));
		StringBuilder byQuarter = new StringBuilder();
		// Quarter rows for 2023 give created instances, done items and ended instances. The first
		// quarter has i1, i2, i5, i6 and j1 created, w1, w2 and w4 done, and i2 ended; the second
		// has only i4, and empty quarters still appear with zeros.
		for (QuantityStatisFlows quarter : quantityStatisFlowsService.findByFlows(periods, flows)) {
			byQuarter.append(quarter.getStatisTime()).append(' ').append(quarter.getCreateCount()).append(' ')
					.append(quarter.getApprovalCount()).append(' ').append(quarter.getFinishCount()).append('|');
		}
		assertEquals("第一季度 5 3 1|第二季度 1 0 0|第三季度 0 0 0|第四季度 0 0 0|", byQuarter.toString());
		periods.setStatisType("month");
		periods.setMonthYear("2023");
		// Index 2 is March, since months run from January: i1, i2 and j1 created, w1, w2 and w4
		// done, and i2 ended.
		QuantityStatisFlows byMonth = quantityStatisFlowsService.findByFlows(periods, flows).get(2);
		assertEquals("03 3 3 1", byMonth.getStatisTime() + " " + byMonth.getCreateCount() + " " + byMonth.getApprovalCount() + " "
				+ byMonth.getFinishCount());
		periods.setStatisType("day");
		periods.setDayTime("2023-03-07");
		// 2023-03-07 has j1 created and w4 done.
		QuantityStatisFlows day = quantityStatisFlowsService.findByFlows(periods, flows).get(0);
		assertEquals("2023-03-07 1 1 0", day.getStatisTime() + " " + day.getCreateCount() + " " + day.getApprovalCount() + " "
				+ day.getFinishCount());

		march.setUserName("张三;李四");
		StatisResult users = new StatisResult();
		users.setUseridList(Arrays.asList("u1", "u2"));
		// The printed order is approval, create, extended. u1 did w1 and w4 and created i1; u2 did
		// w2, created i2 and j1, and has one overdue item.
		assertEquals("u1 张三 2 1 0|u2 李四 1 2 1|", quantities(quantityStatisUserService.findWorkloadByUser(march, users)));
		StatisResult u1 = new StatisResult();
		u1.setUserId("u1");
		// Per flow, a count with no rows stays null rather than 0; for example, u1 created no sb
		// instance.
		assertEquals("sa null 1 1 0|sb null 1 null 0|", quantities(quantityStatisUserService.findWorkloadBySingle(march, u1)));
		StatisResult u2InSa = new StatisResult();
		u2InSa.setUserId("u2");
		u2InSa.setFlowId("sa");
		// Every node of sa appears, and Node1 has u2's w2, which was done late.
		assertEquals("Start null 0 0 0|Node2 null 0 0 0|Node1 null 1 null 1|End3 null 0 0 0|",
				quantities(quantityStatisUserService.findTasks(march, u2InSa)));

		StatisResult u1Flows = new StatisResult();
		u1Flows.setUserId("u1");
		// u1 created i1 in March 2023 and i3 a year earlier, and logged l1 and l4. The 合计 row
		// repeats these figures because only one flow has data.
		List<StatisResult> u1Counts = userStatisService.findPeriodWithTotal(march, u1Flows);
		assertEquals("sa 1 1 1 1|合计 1 1 1 1|", counts(u1Counts));

		StatisResultDoer doer = new StatisResultDoer();
		doer.setUserId("u2");
		doer.setStartTime("2023-03-01 00:00:00");
		doer.setEndTime("2023-03-31 23:59:59");
		// Instances u2 handled in March: i2, now at End3, whose status name is 结束.
		List<StatisResultDoer> handled = userStatisSubService.findInstanceDoer(doer);
		assertEquals("i2 End3-name 结束", handled.get(0).getWorkId() + " " + handled.get(0).getNodeName() + " " + handled.get(0).getStatusName());
		// Operations come from the log, in the order l2 on i2 then l3 on i1.
		List<StatisResultDoer> operated = userStatisSubService.findOperateDoer(doer);
		assertEquals("i2 submit i1 save", operated.get(0).getWorkId() + " " + operated.get(0).getStatusName() + " " + operated.get(1).getWorkId()
				+ " " + operated.get(1).getStatusName());
		StatisResultSub u2Nodes = new StatisResultSub();
		u2Nodes.setUserId("u2");
		// For u2 on Node1, w2 took 2880 minutes against a standard of 1440, one day from send to
		// limit, so efficiency is 1440/2880 = 50%.
		StatisResultSub node1 = userStatisSubService.findSubPage(march, u2Nodes).get(0);
		assertEquals("Node1 1 1 1440 2880 50%", node1.getNodeId() + " " + node1.getInstanceCount() + " " + node1.getExtendedCount() + " "
				+ node1.getStandardTime() + " " + node1.getTotalTime() + " " + node1.getEfficiency());

		// instances of a status but for the warned and overdue ones
		InstanceStatisSub normal = new InstanceStatisSub();
		normal.setStatus("normal");
		normal.setStatusCode(110);
		normal.setIdList(Arrays.asList("sa"));
		// Status code 110 matches tracks k1 and k4 in sa; status normal drops the overdue i1,
		// leaving i6.
		List<InstanceStatisSub> normals = instanceSubService.findSubByFlows(normal, 0, 10, null);
		assertEquals("1 i6", normals.size() + " " + normals.get(0).getSeqId());
		normal.setStatus("extended");
		// The same filter with status extended yields the overdue i1.
		InstanceStatisSub overdue = instanceSubService.findSubByFlows(normal, 0, 10, null).get(0);
		assertEquals("i1 extended", overdue.getSeqId() + " " + overdue.getStatus());
	}

	private static String quantities(List<QuantityStatisResult> results) {
		StringBuilder text = new StringBuilder();
		for (QuantityStatisResult row : results) {
			// A row is labelled by its user id, else its flow id, else its node id, followed by
			// the name and the approval, create and extended counts; nulls print as "null".
			text.append(row.getUserId() != null ? row.getUserId() : row.getFlowId() != null ? row.getFlowId() : row.getNodeId()).append(' ')
					.append(row.getUserName()).append(' ').append(row.getApprovalCount()).append(' ').append(row.getCreateCount()).append(' ')
					.append(row.getExtendedCount()).append('|');
		}
		return text.toString();
	}

	private static String counts(List<StatisResult> results) {
		StringBuilder text = new StringBuilder();
		for (StatisResult row : results) {
			// The total row has no flow id, so its flow name is printed instead.
			text.append(row.getFlowId() == null ? row.getFlowName() : row.getFlowId()).append(' ').append(row.getInstanceCount()).append(' ')
					.append(row.getSameInstanceCount()).append(' ').append(row.getOperateCount()).append(' ').append(row.getSameOperateCount())
					.append('|');
		}
		return text.toString();
	}

	/** the given properties of each row, joined by spaces, rows ended by | (absent properties left out) */
	private static String rows(JSONArray rows, String... keys) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			List<String> values = new ArrayList<String>();
			for (String key : keys) {
				if (rows.getJSONObject(i).get(key) != null) {
					values.add(rows.getJSONObject(i).getString(key));
				}
			}
			// A row with none of the wanted keys still adds a lone "|", so the row count stays
			// visible.
			text.append(String.join(" ", values)).append('|');
		}
		return text.toString();
	}

	private JSONArray datas(String path, String... params) throws Exception {
		// The endpoints' rows sit under the datas key of the response object.
		return get(path, params).getJSONArray("datas");
	}

	private JSONObject get(String path, String... params) throws Exception {
		return JSON.parseObject(body(path, params));
	}

	private String body(String path, String... params) throws Exception {
		// JUnit creates a new test instance for each test, so mvc is null on the first call in
		// every test. That call builds MockMvc with the context filter and logs in as admin, and
		// the session is kept for later calls in the same test.
		if (mvc == null) {
			mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
			session = new MockHttpSession();
			mvc.perform(post("/horizon/login/tenant.do").session(session).param("tenantCode", "system").param("loginName", "admin")
					.param("password", "horizon"));
		}
		// Paths are given without the /horizon prefix.
		MockHttpServletRequestBuilder request = post("/horizon" + path).session(session);
		// params come as name, value pairs; an odd count leaves the last name without a value and
		// fails with an index error.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}
}
