/*
 * Checks server monitoring. The start hooks write records first, the sampling tasks are then run
 * by hand, and the pages under /horizon/system/server list the results per hour. installSchema
 * empties the five TM_HZ_SERVER tables before the context starts, so the run and disk rows seen
 * first come only from startup. The second test switches server.monitor.open on and makes one
 * controller call. It then waits for the REQUEST_RECORD cache key, runs the request task and reads
 * the hourly request points.
 */
package com.evtetec.workflow.server.web;

import static com.evtetec.wf.WorkflowTestData.count;
import static com.evtetec.wf.WorkflowTestData.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.cache.api.HTenantCacheClient;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.profile.AppConfig;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.server.entity.CpuRecord;
import com.evtetec.workflow.server.repository.impl.ServerMonitorRepositoryImpl;
import com.evtetec.workflow.server.task.ServerCpuRecordTask;
import com.evtetec.workflow.server.task.ServerDiskRecordTask;
import com.evtetec.workflow.server.task.ServerJvmRecordTask;
import com.evtetec.workflow.server.task.ServerRequestRecordTask;
import com.evtetec.workflow.server.task.ServerRunRecordTask;
import com.evtetec.workflow.server.utils.NetWorkUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.annotation.DirtiesContext.ClassMode;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 服务器监控：启动时记下本服务器的运行与磁盘记录，采样任务写入 CPU、JVM、磁盘、运行与请求记录，页面按小时列出；
 * 请求记录来自包在控制器外的 RequestRecordInterceptor（server.monitor.open 为 true 时）。服务名为 server.name（horizon），
 * 以 admin 登录。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
@DirtiesContext(classMode = ClassMode.BEFORE_CLASS)
public class ServerMonitorTest {

	@Autowired
	private WebApplicationContext mvcContext;

	private MockMvc mvc;

	// JUnit makes a new instance for each test, so every test gets a new session, which login()
	// then fills.
	private final MockHttpSession session = new MockHttpSession();

	/** 启动前清空，启动钩子随后写入本服务器的记录 */
	@BeforeClass
	public static void installSchema() {
		// Unlike the other monitor tests, no schema is installed here; the returned name is not
		// used.
		TestSchema.create("system", "monitor");
		// All five server record tables are emptied, so whatever the tests find was written by
		// startup or by the tests themselves.
		for (String table : new String[] { "CPU", "JVM", "REQUEST", "RUN", "DISK" }) {
			exec("DELETE FROM TM_HZ_SERVER_" + table);
		}
	}

	@Before
	public void login() throws Exception {
		mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
		mvc.perform(post("/horizon/login/tenant.do").session(session).param("tenantCode", "system").param("loginName", "admin")
				.param("password", "horizon"));
	}

	@Test
	public void startHooksAndSamplingTasksFillTheServerRecords() throws Exception {
		// The tables were emptied, so this startup is the first: first and last start times are
		// equal.
		JSONObject run = page("/runRecord").getJSONArray("datas").getJSONObject(0);
		assertEquals(Arrays.asList("horizon", NetWorkUtils.getHostIp()), Arrays.asList(run.getString("serverName"), run.getString("hostIp")));
		assertEquals(run.getString("lastStartTime"), run.getString("firstStartTime"));
		assertEquals("[\"horizon\"]", call("/list"));
		// Startup wrote one disk row, and its usage is a percentage string.
		JSONArray disks = page("/diskRecord").getJSONArray("datas");
		assertEquals(1, disks.size());
		assertTrue(disks.getJSONObject(0).getString("diskUsage").endsWith("%"));

		// 运行：每次加一个采样间隔（server.runRecord.step 分钟）
		new ServerRunRecordTask("run").run();
		// With the step set to 5, one run adds 5 to runTotalTime.
		assertEquals(run.getLongValue("runTotalTime") + 5, page("/runRecord").getJSONArray("datas").getJSONObject(0).getLongValue("runTotalTime"));
		// 磁盘：换成新的一条
		new ServerDiskRecordTask("disk").run();
		// There is still one row for this host after the task, so the disk record is replaced
		// rather than appended.
		assertEquals(1, count("SELECT ID FROM TM_HZ_SERVER_DISK WHERE HOSTIP = ? AND SERVERNAME = 'horizon'", NetWorkUtils.getHostIp()));

		// CPU：每小时的平均值，12个整点，没有数据的为0
		String hourAgo = DateUtil.formatDateTime(DateUtil.addDateHour(DateUtil.getDate(DateUtil.getYearMonthDayHour()), -1));
		// These two samples in the previous hour average to 15 used and 30 total.
		cpu(hourAgo, "10", "20");
		cpu(hourAgo, "20", "40");
		new ServerCpuRecordTask("cpu").run();
		// Three rows: the two inserted here and one written by the task.
		assertEquals(3, count("SELECT ID FROM TM_HZ_SERVER_CPU"));
		assertEquals("[\"horizon\"]", call("/cpu/list"));
		JSONArray cpus = JSON.parseArray(call("/cpuRecord", "server", "horizon"));
		// There are 12 hourly points with the current hour at index 11, so hourAgo sits at index
		// 10. Index 0 has no samples and shows 0.00.
		assertEquals(12, cpus.size());
		JSONObject point = cpus.getJSONObject(10);
		assertEquals(Arrays.asList(hourAgo, "15.00", "30.00"), Arrays.asList(point.getString("recordTime"), point.getString("used"),
				point.getString("total")));
		assertEquals("0.00", cpus.getJSONObject(0).getString("used"));

		// JVM：本小时有采样
		new ServerJvmRecordTask("jvm").run();
		assertEquals("[\"horizon\"]", call("/jvm/list"));
		JSONArray jvms = JSON.parseArray(call("/jvmRecord", "server", "horizon"));
		assertEquals(12, jvms.size());
		// The JVM task has just sampled, so the current hour (index 11) holds a positive used
		// memory.
		assertTrue(jvms.getJSONObject(11).getDoubleValue("usedMemory") > 0);
		// An unknown server yields an empty array rather than 12 zero points.
		assertEquals("[]", call("/jvmRecord", "server", "other"));
	}

	@Test
	public void controllerCallsAreTimedWhileMonitoringIsOn() throws Exception {
		// The request recording wraps the controller as an AOP proxy; if it were not proxied, no
		// request would be timed.
		assertTrue(AopUtils.isAopProxy(mvcContext.getBean(ServerController.class)));
		String open = HorizonPorps.getConfig("server.monitor.open");
		// The cached request data is cleared, so the count below can only come from the call made
		// here.
		HTenantCacheClient.clear("system", "horizon");
		AppConfig.modify("horizon", "server.monitor.open", "true");
		try {
			call("/list");
			// Polls up to 50 × 100 ms, about 5 seconds, for the REQUEST_RECORD key and stops as
			// soon as it appears.
			for (int i = 0; i < 50 && !HTenantCacheClient.keyExists("system", "horizon", "REQUEST_RECORD"); i++) {
				Thread.sleep(100);
			}
		} finally {
			// The open flag is restored before the task runs, so later calls in this class are not
			// counted.
			AppConfig.modify("horizon", "server.monitor.open", open);
		}
		// The task turns the cached request data into the hourly record read below.
		new ServerRequestRecordTask("request").run();
		JSONArray points = JSON.parseObject(call("/requestRecord")).getJSONArray("horizon");
		assertEquals(12, points.size());
		assertEquals(DateUtil.getYearMonthDayHour(), points.getJSONObject(11).getString("recordTime"));
		// The single /list call falls in the current hour at index 11; index 0 has none.
		assertEquals(1, points.getJSONObject(11).getIntValue("totalCount"));
		assertEquals(0, points.getJSONObject(0).getIntValue("totalCount"));
	}

	private static void cpu(String time, String used, String total) {
		CpuRecord record = new CpuRecord();
		record.setRecordTime(time);
		record.setUsed(used);
		record.setTotal(total);
		// Free is derived as 100 minus total, e.g. a total of 40 gives 60. A total that is not an
		// integer makes parseInt throw.
		record.setFree(String.valueOf(100 - Integer.parseInt(total)));
		// The record is written straight through the repository for the tenant system, bypassing
		// the sampling task.
		new ServerMonitorRepositoryImpl().insertCpuRecord("system", record);
	}

	private JSONObject page(String path) throws Exception {
		return JSON.parseObject(call(path));
	}

	private String call(String path, String... params) throws Exception {
		// The path is expanded under /horizon/system/server with a .do suffix, e.g. /cpu/list
		// becomes /horizon/system/server/cpu/list.do.
		org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request = post("/horizon/system/server" + path + ".do")
				.session(session);
		// params are read as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}
}
