/*
 * Drives the workflow monitoring screens end to end through MockMvc. Before each test, setUp
 * resets the instance, track, worklist, task and log tables, seeds three running instances and one
 * finished one, and logs in on a shared session. Each test then posts to controller paths and
 * checks the JSON against those rows. Some tests also write rows, change config or fill the memory
 * cache directly, and read the results back through the WorkflowTestData SQL helpers. The call,
 * page, ids and result helpers build the requests and pick fields out of the responses.
 */
package com.evtetec.workflow.monitor.web;

import static com.evtetec.wf.WorkflowTestData.count;
import static com.evtetec.wf.WorkflowTestData.exec;
import static com.evtetec.wf.WorkflowTestData.instance;
import static com.evtetec.wf.WorkflowTestData.item;
import static com.evtetec.wf.WorkflowTestData.track;
import static com.evtetec.wf.WorkflowTestData.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.profile.AppConfig;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.wf.WorkflowTestData;
import com.evtetec.wf.core.mem.MemCacheUtil;
import com.evtetec.workflow.monitor.task.MemoryMonitorDataManagerTask;
import com.evtetec.workflow.monitor.task.MemoryMonitorTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.annotation.DirtiesContext.ClassMode;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 流程监控（流程域、首页、实例监控、退回日志、内存实例）经两个 Spring 上下文，以 admin（部门 hq）登录。
 * 运行中的流程实例（流程 leave，办理人 admin，今天创建）：m1 节点时限昨天已过（超期），m2 接收3天、预警1天（预警），
 * m3 退回状态、无时限（正常）；m4 今天结束（_END 表）。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// Declared first, root becomes the parent of the mvc context, and the autowired
		// WebApplicationContext below is the mvc one.
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
@DirtiesContext(classMode = ClassMode.BEFORE_CLASS)
public class MonitorScreensTest {

	// setUp clears each name three times, with the suffixes "", _END and _VERSION, so nine tables
	// in all.
	private static final String[] TABLES = { "TW_HZ_INSTANCE", "TW_HZ_TRACK", "TW_HZ_WORKLIST" };

	@Autowired
	private WebApplicationContext mvcContext;

	// Rebuilt in setUp for every test, together with a fresh session.
	private MockMvc mvc;

	// Carries the login from setUp, so every call made through call() runs as admin.
	private MockHttpSession session;

	@BeforeClass
	public static void installSchema() {
		// The returned name selects the data source that both installs below write into, once for
		// the whole class.
		String db = TestSchema.create("engine", "monitor");
		TestSchema.install(TestSchema.dataSource(db), "system");
		TestSchema.install(TestSchema.dataSource(db), "wf");
	}

	@Before
	public void setUp() throws Exception {
		// Rows written by a previous test must not leak into this one, such as the _END copy of m2
		// or the _VERSION rows for m1.
		for (String table : TABLES) {
			for (String suffix : new String[] { "", "_END", "_VERSION" }) {
				exec("DELETE FROM " + table + suffix);
			}
		}
		// The leave definition is deleted and re-inserted as active version 1 with FLOW_XML, which
		// the recover and end calls work against.
		exec("DELETE FROM TW_HZ_FLOW_DEF WHERE FLOWID = 'leave'");
		exec("INSERT INTO TW_HZ_FLOW_DEF (ID, FLOWID, FLOWNAME, VERSION, TYPENAME, XML, ACTIVE) VALUES ('leave-1', 'leave', '请假', 1, '人事', ?, '1')",
				WorkflowTestData.FLOW_XML);
		// running() inserts TW_HZ_TASK rows and l3 is inserted below, so both tables must start
		// empty or the counts would drift.
		exec("DELETE FROM TW_HZ_TASK");
		exec("DELETE FROM TW_HZ_LOG");
		// Captured once, so m4's CREATED and ENDTIME and the log's ACTIONTIME all carry the same
		// timestamp.
		String now = DateUtil.getNow();
		// m1 was received two days ago, its node limit is day(-1) (yesterday) and it has 0 warning
		// days, which makes it the overdue instance.
		running("m1", "t1", 110, task(-2, -1, 0));
		// m2 has a node limit two days ahead with 1 warning day; per the class comment, that makes
		// it the warned instance.
		running("m2", "t2", 110, task(-3, 2, 1));
		// A null task skips the TW_HZ_TASK insert, so m3 has no limit at all.
		running("m3", "t3", 130, null);
		// m4 goes straight into the _END tables and is never a running row.
		instance("TW_HZ_INSTANCE_END", "m4", "结束的", 1);
		track("TW_HZ_TRACK_END", "t4", "m4", "End3", 170, "admin", 1);
		// There is no WHERE clause, so this stamps every _END row; only m4 exists at this point,
		// which gives today's chart one creation and one finish from it.
		exec("UPDATE TW_HZ_INSTANCE_END SET CREATED = ?, ENDTIME = ?", now, now);
		// This is the only log row, and it points at m3/t3 with action 退回; it is what the back-log
		// page returns as l3.
		exec("INSERT INTO TW_HZ_LOG (ID, FLOWID, FLOWNAME, WORKID, TRACKID, NODEID, USERID, ACTIONTIME, ACTION, TITLE)"
				+ " VALUES ('l3', 'leave', '请假', 'm3', 't3', 'Node1', 'admin', ?, '退回', '请假 m3')", now);
		// The filter is added by hand because MockMvc does not apply the web.xml filters.
		mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
		session = new MockHttpSession();
		// The response is not checked; if login fails, the later calls fail instead.
		mvc.perform(post("/horizon/login/tenant.do").session(session).param("tenantCode", "system").param("loginName", "admin")
				.param("password", "horizon"));
	}

	@Test
	public void flowAreaCountsTheDepartmentsInstancesAndListsThemByState() throws Exception {
		// Without parentId, the tree call returns the hq node as a single object; with parentId
		// dept_root, it returns an array.
		JSONObject hq = JSON.parseObject(call("/area/dept/instance/tree"));
		assertEquals("hq", hq.getString("id"));
		// The order is total, exceeded, warned, approve, overexceed: 3 running instances, one each
		// for m1, m2 and m3, and none overexceeded. m4 in _END is not counted.
		assertEquals(Arrays.asList(3, 1, 1, 1, 0), Arrays.asList(hq.getInteger("totalNum"), hq.getInteger("exceedNum"),
				hq.getInteger("warnNum"), hq.getInteger("approveNum"), hq.getInteger("overexceedNum")));
		assertEquals("exceed", hq.getString("status"));
		assertEquals("hq", JSON.parseArray(call("/area/dept/instance/tree", "parentId", "dept_root")).getJSONObject(0).getString("id"));
		assertEquals("300", call("/area/dept/flow/refresh"));

		// The status filter yields exactly the instance that has that state in the seeded data.
		assertEquals(Arrays.asList("m1"), ids(page("/area/dept/instance/list", "deptId", "hq", "status", "exceed")));
		assertEquals(Arrays.asList("m2"), ids(page("/area/dept/instance/list", "deptId", "hq", "status", "warn")));
		assertEquals(Arrays.asList("m3"), ids(page("/area/dept/instance/list", "deptId", "hq", "status", "approve")));
		assertTrue(ids(page("/area/dept/instance/list", "deptId", "hq", "status", "overexceed")).isEmpty());
		// The search text matches all three running instances, whose titles and flow name all
		// contain 请假.
		assertEquals(3, ids(page("/area/dept/instance/list", "deptId", "hq", "sSearch", "请假")).size());
		// An unknown department yields an empty list; ids() also copes with a missing datas array.
		assertTrue(ids(page("/area/dept/instance/list", "deptId", "nobody")).isEmpty());
	}

	@Test
	public void dashboardAndBackLogCountTheInstances() throws Exception {
		JSONObject counts = JSON.parseObject(call("/home/find/count"));
		// The expected values are instance 3, approve 3 and finish 0.
		assertEquals(Arrays.asList("3", "3", "0"), Arrays.asList(counts.getString("instance"), counts.getString("approve"),
				counts.getString("finish")));
		JSONObject consume = JSON.parseObject(call("/home/find/consume"));
		// One exceeded instance out of three running ones gives 33%.
		assertEquals("33%", consume.getString("extended"));
		assertEquals("1", consume.getString("back"));

		JSONArray chart = JSON.parseArray(call("/home/instance/monitor/chart"));
		// There are 15 daily points with today last, at index 14. The creation count of 4 is the
		// three running instances plus m4, all created today; the single finish is m4.
		assertEquals(15, chart.size());
		JSONObject today = chart.getJSONObject(14);
		assertEquals(Arrays.asList("4", "1"), Arrays.asList(today.getString("createCount"), today.getString("finishCount")));
		JSONArray exceptions = JSON.parseArray(call("/home/find/exception"));
		assertEquals(15, exceptions.size());
		String yesterday = DateUtil.formatDateTime(DateUtil.addDateDay(new Date(), -1), "yyyy-MM-dd");
		// Index 13 is yesterday, the day m1's node limit fell on, so it holds the one extended
		// count.
		assertEquals("1", exceptions.getJSONObject(13).getString("extendedCount"));
		assertEquals(yesterday, exceptions.getJSONObject(13).getString("activeDate"));

		JSONArray ranking = JSON.parseArray(call("/home/flow/sort"));
		// leave is the only flow defined, so it heads the ranking.
		assertEquals("请假", ranking.getJSONObject(0).getString("flowName"));

		// 退回日志：有退回状态流程跟踪的实例 m3 的日志
		JSONObject backLog = page("/monitor/flowlog/page");
		assertEquals(Arrays.asList("l3"), ids(backLog));
		assertEquals("m3", backLog.getJSONArray("datas").getJSONObject(0).getString("workId"));
	}

	@Test
	public void instanceMonitorListsInstancesAndActsOnThem() throws Exception {
		Map<String, String> states = new HashMap<String, String>();
		// Only id and status are kept from each row.
		for (Object row : page("/monitor/instance/list").getJSONArray("datas")) {
			states.put(((JSONObject) row).getString("id"), ((JSONObject) row).getString("status"));
		}
		// A TreeMap sorts the keys, so the string comparison does not depend on HashMap order.
		assertEquals("{m1=extended, m2=warn, m3=back}", new TreeMap<String, String>(states).toString());
		// flowStatus filters by the Chinese state labels rather than by the English status codes
		// returned above.
		assertEquals(Arrays.asList("m1"), ids(page("/monitor/instance/list", "flowStatus", "超期")));
		assertEquals(Arrays.asList("m2"), ids(page("/monitor/instance/list", "flowStatus", "预警")));
		assertEquals(Arrays.asList("m3"), ids(page("/monitor/instance/list", "flowStatus", "退回")));

		// 暂停 m3，结束 m2；结束过的不能再结束，列出其状态
		assertEquals("true", result(call("/monitor/instance/change/state", "type", "pauseresume", "workids", "m3", "trackids", "t3",
				"statuslist", "退回")));
		// Pausing rewrites t3's FLOWSTATUS from the 130 that setUp gave it to 140.
		assertEquals("140", value("SELECT FLOWSTATUS FROM TW_HZ_TRACK WHERE ID = 't3'"));
		assertEquals("true", result(call("/monitor/instance/change/state", "type", "end", "workids", "m2", "trackids", "t2",
				"statuslist", "预警")));
		// Ending m2 copies it into TW_HZ_INSTANCE_END.
		assertEquals(1, count("SELECT ID FROM TW_HZ_INSTANCE_END WHERE ID = 'm2'"));
		JSONObject refused = JSON.parseObject(call("/monitor/instance/change/state", "type", "end", "workids", "m2", "trackids",
				"t2", "statuslist", "结束"));
		// The second end is refused, and the message echoes the statuslist value that was sent.
		assertEquals(Arrays.asList("false", "[结束]"), Arrays.asList(refused.getString("success"), refused.getString("message")));

		// 替换办理人；办理人为空时给出节点类型
		assertEquals("true", result(call("/monitor/instance/repla/ceauthor", "workid", "m1", "trackid", "t1", "author", "U_u9")));
		// The author is sent as U_u9 but stored as u9 in AUTH_ID.
		assertEquals("u9", value("SELECT AUTH_ID FROM TW_HZ_WORKLIST WHERE TRACKID = 't1'"));
		assertEquals("1", JSON.parseObject(call("/monitor/instance/repla/ceauthor", "workid", "m1", "trackid", "t1"))
				.getString("message"));

		// 版本：m1 恢复到版本1
		instance("TW_HZ_INSTANCE_VERSION", "m1", "请假 m1 v1", 1);
		// The version copy puts t1 at Node2 while the live track is still at Node1, so the NODEID
		// check below shows that recovery took effect.
		track("TW_HZ_TRACK_VERSION", "t1", "m1", "Node2", 110, "admin", 1);
		// vernum lists the saved version numbers for m1; here there is only 1.
		assertEquals("[1]", call("/monitor/instance/recover/vernum", "id", "m1"));
		assertEquals("true", result(call("/monitor/instance/recover/version", "id", "m1", "selectVer", "1")));
		assertEquals("Node2", value("SELECT NODEID FROM TW_HZ_TRACK WHERE ID = 't1'"));

		// 已结束的 m4 恢复为运行中；删除 m4
		assertEquals("true", result(call("/monitor/instance/end/recover", "workId", "m4")));
		// Recovery puts m4 back into the running TW_HZ_INSTANCE table.
		assertEquals(1, count("SELECT ID FROM TW_HZ_INSTANCE WHERE ID = 'm4'"));
		// update answers with a JSON map from each workid to a boolean.
		assertEquals("{\"m4\":true}", call("/monitor/instance/update", "workids", "m4"));
		assertEquals("true", result(call("/monitor/instance/delete", "workid", "m4")));
		assertEquals(0, count("SELECT ID FROM TW_HZ_INSTANCE WHERE ID = 'm4'"));
	}

	@Test
	public void memoryMonitorShowsCachedInstancesStatesAndSamples() throws Exception {
		// The tenant system's cache is emptied first, so the counts below see only m1 and m2.
		MemCacheUtil.removeByWorkid(MemCacheUtil.getAllInstanceLstFromMemory("system").stream().map(m -> (String) m.get("workid"))
				.toArray(String[]::new), "system");
		// m1 is running with the earlier time; m2 is not running and has the later time.
		cache("m1", "2024-01-02 10:00:00", true);
		cache("m2", "2024-01-03 10:00:00", false);

		// 采样（realtimeflag 不为0时）、按天归档与历史
		exec("DELETE FROM TM_HZ_MONITOR");
		// The current realtimeflag is saved, then set to 1 so the task samples. The finally block
		// restores it even if the task throws.
		String flag = HorizonPorps.getConfig("realtimeflag");
		AppConfig.modify("horizon", "realtimeflag", "1");
		try {
			assertTrue(execute(new MemoryMonitorTask()));
		} finally {
			AppConfig.modify("horizon", "realtimeflag", flag);
		}
		// One rt sample was written: 1 active (m1) out of 2 cached instances.
		assertEquals(1, count("SELECT ID FROM TM_HZ_MONITOR WHERE DATATYPE = 'rt' AND ACTIVECOUNTER = 1 AND TOTLECOUNTER = 2"));
		// The data manager task folds the rt samples into history and deletes them, which the zero
		// count confirms.
		assertTrue(execute(new MemoryMonitorDataManagerTask()));
		assertEquals(0, count("SELECT ID FROM TM_HZ_MONITOR WHERE DATATYPE = 'rt'"));
		JSONObject history = JSON.parseObject(call("/monitor/memory/history", "year", DateUtil.getYear()));
		int month = Integer.parseInt(DateUtil.formatDateTime(new Date(), "MM"));
		// The history arrays are indexed by month minus one. This month shows 1 active and 2 in
		// total, from the sample taken above.
		assertEquals(Arrays.asList("1", "2"), Arrays.asList(history.getJSONArray("active").getString(month - 1),
				history.getJSONArray("totle").getString(month - 1)));

		JSONObject list = page("/monitor/memory/list", "iDisplayStart", "0", "iDisplayLength", "10");
		// m2, with the later lastActionTime, comes first; the running m1 at index 1 is shown as
		// 活动.
		assertEquals(Arrays.asList("m2", "m1"), ids(list));
		assertEquals("活动", list.getJSONArray("datas").getJSONObject(1).getString("status"));
		// a page past the end (the list got shorter) is empty
		assertEquals(Arrays.asList(), ids(page("/monitor/memory/list", "iDisplayStart", "4", "iDisplayLength", "1")));
		JSONObject realtime = JSON.parseObject(call("/monitor/memory/realtime"));
		assertEquals(Arrays.asList(1, 2), Arrays.asList(realtime.getInteger("active"), realtime.getInteger("totle")));
		// remove/idle drops the non-running m2 and leaves only m1.
		assertEquals("true", result(call("/monitor/memory/remove/idle")));
		assertEquals(Arrays.asList("m1"), ids(page("/monitor/memory/list", "iDisplayStart", "0", "iDisplayLength", "10")));
		// This endpoint returns a bare true rather than a JSON object, so result() is not used on
		// it.
		assertEquals("true", call("/monitor/memory/remove", "ids", "m1"));
		// With the cache now empty, remove/idle finds nothing to remove and reports false.
		assertEquals("false", result(call("/monitor/memory/remove/idle")));

		// 实时流程状态与近5天的待办、待阅
		Map<String, Integer> states = new HashMap<String, Integer>();
		// These counts come from the database, which setUp reset, so m2 is still warned here even
		// though another test ends it.
		for (Object state : JSON.parseArray(call("/monitor/flowstatus"))) {
			states.put(((JSONObject) state).getString("name"), ((JSONObject) state).getInteger("value"));
		}
		assertEquals("{超期=1, 退回=1, 预警=1}", new TreeMap<String, Integer>(states).toString());
		// r1 is an extra worklist row on m3/t3 with type 301, dated now.
		item("TW_HZ_WORKLIST", "r1", "m3", "t3", "admin", "301", DateUtil.getNow(), null, 1);
		JSONObject todoRead = JSON.parseObject(call("/monitor/todoread"));
		assertEquals(Arrays.asList("3", "1"), Arrays.asList(todoRead.getJSONArray("todoNum").getString(4),
				todoRead.getJSONArray("readNum").getString(4)));
	}

	/** 运行中的实例：admin 的待办，可选的时限 */
	private static void running(String workid, String trackid, int status, Object[] task) {
		instance("TW_HZ_INSTANCE", workid, "请假 " + workid, 1);
		// CREATED is set to today so that every running instance falls on the last chart point.
		exec("UPDATE TW_HZ_INSTANCE SET CREATED = ? WHERE ID = ?", DateUtil.getNow(), workid);
		track("TW_HZ_TRACK", trackid, workid, "Node1", status, "admin", 1);
		item("TW_HZ_WORKLIST", "i" + workid, workid, trackid, "admin", "101", DateUtil.getNow(), null, 1);
		if (task != null) {
			// The row id is "k" plus the workid. After workid and trackid, the four task values
			// fill RECEIVETIME, NODELIMITTIME, WARINGDATE and FLOWLIMITDATE, while NODELIMITDATE
			// is fixed at 3 in the SQL.
			List<Object> params = new ArrayList<Object>(Arrays.asList((Object) ("k" + workid), workid, trackid));
			params.addAll(Arrays.asList(task));
			exec("INSERT INTO TW_HZ_TASK (ID, FLOWID, FLOWNAME, WORKID, TRACKID, NODEID, RECEIVETIME, NODELIMITDATE, NODELIMITTIME,"
					+ " WARINGDATE, FLOWLIMITDATE) VALUES (?, 'leave', '请假', ?, ?, 'Node1', ?, 3, ?, ?, ?)", params.toArray());
		}
	}

	/** 时限：接收与节点到期为今天加减的天数，预警天数；流程不限时 */
	private static Object[] task(int received, int nodeLimit, int warning) {
		// The order must match the last four placeholders of the insert in running().
		return new Object[] { day(received), day(nodeLimit), warning, 0 };
	}

	private static String day(int offset) {
		// Formats today shifted by offset days, e.g. -1 gives yesterday, using DateUtil's default
		// pattern.
		return DateUtil.formatDateTime(DateUtil.addDateDay(new Date(), offset));
	}

	private static void cache(String workid, String time, boolean running) {
		// This holds only the fields the memory screens read: workid, title, last action time and
		// user.
		Map<String, Object> instance = new HashMap<String, Object>();
		instance.put("workid", workid);
		instance.put("title", "请假 " + workid);
		instance.put("lastActionTime", time);
		instance.put("lastActionUser", "管理员");
		MemCacheUtil.putInstance("system", instance);
		// The running flag decides the active count and which entries remove/idle drops.
		MemCacheUtil.setRunning("system", workid, running);
	}

	private static boolean execute(Object task) throws Exception {
		// getDeclaredMethod finds only a method declared on the task's own class, and
		// setAccessible lets it be called even if it is not public. invoke wraps any exception the
		// task throws in an InvocationTargetException.
		Method execute = task.getClass().getDeclaredMethod("execute");
		execute.setAccessible(true);
		return (Boolean) execute.invoke(task);
	}

	private String call(String path, String... params) throws Exception {
		// The path is expanded to /horizon + path + .do, e.g. /area/dept/flow/refresh becomes
		// /horizon/area/dept/flow/refresh.do.
		MockHttpServletRequestBuilder request = post("/horizon" + path + ".do").session(session);
		// params are read as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the last name.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}

	private JSONObject page(String path, String... params) throws Exception {
		return JSON.parseObject(call(path, params));
	}

	private static String result(String json) {
		// Returns the success field as a string, so the callers compare against "true" and
		// "false".
		return JSON.parseObject(json).getString("success");
	}

	private static List<String> ids(JSONObject page) {
		List<String> ids = new ArrayList<String>();
		JSONArray rows = page.getJSONArray("datas");
		// A response without datas yields an empty list rather than a NullPointerException.
		for (int i = 0; rows != null && i < rows.size(); i++) {
			ids.add(rows.getJSONObject(i).getString("id"));
		}
		return ids;
	}
}
