/*
 * Drives the task screens for triggers, jobs, the scheduler view and run records through MockMvc
 * POSTs against the full web context, and reads their JSON replies. Each test saves its own
 * trigger and job in GROUP and deletes them again at the end, so tests do not see each other's
 * schedule. Requests go through text, which prefixes the path, adds the tenant identifier to the
 * session and pairs the varargs as name/value parameters; call parses the reply, rows takes its
 * "datas" array and ok reads its success flag. Jobs run on the scheduler in the background, so
 * checks that wait for a run poll with sleeps up to a fixed bound.
 */
package com.evtetec.workflow.task.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.context.filter.HorizonContextFilter;
import com.evtetec.db.Access;
import com.evtetec.task.adapter.AbstractEntityTaskAdapter;
import com.evtetec.task.api.HorizonTaskFactory;
import com.evtetec.task.api.IHorizonTask;
import com.evtetec.testsupport.TestDatabase;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.utils.DateUtil;
import com.evtetec.workflow.task.defaulttask.AutoClearJobRunRecordTask;
import com.evtetec.workflow.task.entity.HorizonTriggerRecord;
import com.evtetec.workflow.task.init.QuartzIdentifierUpdate;
import com.evtetec.workflow.task.service.ITriggerRecordService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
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
 * 定时任务的页面（作业、触发器、运行记录）经两个 Spring 上下文在 MariaDB 上运行：
 * 作业按类名调度、运行后由公共监听器记录，触发器的修改与删除作用到所关联的作业。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		// The root context holds the services and the mvc context holds the controllers; the
		// autowired WebApplicationContext is the mvc one. BEFORE_CLASS gives this class a fresh
		// context, so scheduler state left by earlier test classes is not carried in.
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
@DirtiesContext(classMode = ClassMode.BEFORE_CLASS)
public class TaskScreensTest {

	// Both triggers and jobs are saved in this group, and it ends each scheduler trigger code,
	// which is built as trigger_job_group, e.g. "t1_j1_h9test".
	private static final String GROUP = "h9test";

	/** 测试作业：什么也不做 */
	public static class NoopTask extends AbstractEntityTaskAdapter {
		@Override
		protected boolean execute() {
			// Returns at once, so a run finishes right away and the shared listener can write its
			// run record.
			return true;
		}
	}

	@Autowired
	private WebApplicationContext mvcContext;

	@Autowired
	private ITriggerRecordService triggerRecordService;

	private MockMvc mvc;

	// Used to ask the scheduler directly whether a job exists, independent of what the screens
	// report.
	private final IHorizonTask task = HorizonTaskFactory.newInstance().getHorizonTask();

	@BeforeClass
	public static void createSchema() {
		// Creates the task tables once for the class, before any test sends a request.
		TestSchema.create("task");
	}

	@Before
	public void setUp() {
		// Rebuilt for each test with HorizonContextFilter in front of the dispatcher, so every
		// request sent by text passes through that filter.
		mvc = MockMvcBuilders.webAppContextSetup(mvcContext).addFilters(new HorizonContextFilter()).build();
	}

	@Test
	public void cronJobRunsLeavesRecordsPausesAndIsDeleted() throws Exception {
		assertTrue(ok(call("/task/trigger/save", "name", "每秒", "triggerName", "t1", "triggerGroup", GROUP,
				"triggerType", "1", "cronExpress", "0/1 * * * * ?")));
		// The new trigger's id is read back from the page listing by matching triggerName.
		String triggerId = rows(call("/task/trigger/page")).stream().map(o -> (JSONObject) o)
				.filter(t -> "t1".equals(t.getString("triggerName"))).findFirst().get().getString("id");

		// 作业类须是 AbstractEntityTaskAdapter 的子类，编码与分组不可重复
		JSONObject refused = call("/task/job/save", job("j1", String.class.getName(), triggerId));
		assertEquals("保存失败：作业类须继承 AbstractEntityTaskAdapter", refused.getString("message"));
		assertTrue(ok(call("/task/job/save", job("j1", NoopTask.class.getName(), triggerId))));
		// The first save of j1 succeeded, so the same code in the same group is now refused with
		// the duplicate message.
		assertEquals("保存失败：编码 j1 在分组 h9test 中的作业已存在",
				call("/task/job/save", job("j1", NoopTask.class.getName(), triggerId)).getString("message"));

		// The saved job is found in the page by jobName, and its dbIdentifier is expected to be
		// "system".
		JSONObject job = (JSONObject) rows(call("/task/job/page")).stream()
				.filter(j -> "j1".equals(((JSONObject) j).getString("jobName"))).findFirst().get();
		assertEquals("system", job.getString("dbIdentifier"));
		// getJobInfo returns a JSON array whose first element lists the triggers. The one linked
		// at save must carry isChecked "selected".
		JSONArray triggers = JSON.parseArray(text("/task/job/getJobInfo", "id", job.getString("id"))).getJSONArray(0);
		assertTrue(triggers.stream().anyMatch(t -> "selected".equals(((JSONObject) t).getString("isChecked"))));

		// 运行后有运行记录
		JSONObject record = null;
		// Polls at most 60 times at 500 ms, about 30 seconds in all, and stops as soon as a run
		// record for j1 shows up.
		for (int i = 0; i < 60 && record == null; i++) {
			Thread.sleep(500);
			record = (JSONObject) rows(call("/task/triggerrecord/page", "jobName", "j1")).stream().findFirst().orElse(null);
		}
		assertNotNull(record);
		// The record holds the scheduler trigger code: t1 + j1 + h9test gives "t1_j1_h9test".
		// keeprunrecorddays is the job's keepRunRecordDays of "1".
		assertEquals("t1_j1_h9test", record.getString("triggerName"));
		assertEquals("1", record.getString("keeprunrecorddays"));

		// The scheduler row supplies the id that unschedule needs.
		JSONObject scheduled = (JSONObject) rows(call("/task/job/pagetriggerjob")).stream()
				.filter(r -> "t1_j1_h9test".equals(((JSONObject) r).getString("triggerCode"))).findFirst().get();
		// The same trigger code and group parameters are sent to both pause and resume.
		String[] code = { "triggerCode", "t1_j1_h9test", "triggerGroup", GROUP };
		assertTrue(ok(call("/task/job/pause", code)));
		// A paused trigger's state text starts with 暂停, and after resume it must not.
		assertTrue(stateOf("t1_j1_h9test").startsWith("暂停"));
		assertTrue(ok(call("/task/job/resume", code)));
		assertFalse(stateOf("t1_j1_h9test").startsWith("暂停"));
		assertTrue(ok(call("/task/job/unschedule", "triggerCode", "t1_j1_h9test", "triggerGroup", GROUP, "id",
				scheduled.getString("id"))));
		// Once unscheduled, the trigger's row is gone from the scheduler page, so stateOf finds
		// nothing.
		assertEquals(null, stateOf("t1_j1_h9test"));

		// Cleanup: the record, then the job. The scheduler must no longer know j1 and the run
		// record page for j1 must be empty before the trigger itself is deleted.
		assertTrue(ok(call("/task/triggerrecord/delete", "ids", record.getString("id"))));
		assertTrue(ok(call("/task/job/delete", "ids", job.getString("id"))));
		assertFalse(task.checkExistsJob("j1", GROUP));
		assertTrue(rows(call("/task/triggerrecord/page", "jobName", "j1")).isEmpty());
		assertTrue(ok(call("/task/trigger/delete", "ids", triggerId)));
	}

	@Test
	public void triggerNamesAreCheckedAndEditsAndDeletesReachLinkedJobs() throws Exception {
		// The cron names a year far in the future, so the trigger never fires during the test and
		// only its registration is checked.
		assertTrue(ok(call("/task/trigger/save", "name", "每年", "triggerName", "t2", "triggerGroup", GROUP,
				"triggerType", "1", "cronExpress", "0 0 0 1 1 ? 2099")));
		// Same code t2 in the same group is refused even though the display name differs.
		assertEquals("保存失败：编码 t2 在分组 h9test 中的触发器已存在", call("/task/trigger/save", "name", "另一个",
				"triggerName", "t2", "triggerGroup", GROUP, "triggerType", "1", "cronExpress", "0 0 0 1 1 ? 2099")
						.getString("message"));
		// A new code t3 is still refused because the display name 每年 is already taken.
		assertEquals("保存失败：触发器名称 每年 已存在", call("/task/trigger/save", "name", "每年", "triggerName", "t3",
				"triggerGroup", GROUP, "triggerType", "1", "cronExpress", "0 0 0 1 1 ? 2099").getString("message"));
		JSONObject trigger = (JSONObject) rows(call("/task/trigger/page", "triggerName", "t2")).get(0);
		assertEquals("CRON型", trigger.getString("triggerTypeDisplay"));
		// Links j2 to t2, which creates the scheduler trigger t2_j2_h9test.
		assertTrue(ok(call("/task/job/save", job("j2", NoopTask.class.getName(), trigger.getString("id")))));

		// 修改触发器：关联的作业按新的触发器重新调度（作业只有这一个触发器）
		assertTrue(ok(call("/task/trigger/save", "id", trigger.getString("id"), "name", "每年", "triggerName", "t2",
				"triggerGroup", GROUP, "triggerType", "1", "cronExpress", "0 0 0 1 1 ? 2098")));
		// After the edit, the scheduler still holds a trigger under the same code.
		assertNotNull(stateOf("t2_j2_h9test"));

		// 删除触发器：取消关联作业的调度
		assertTrue(ok(call("/task/trigger/delete", "ids", trigger.getString("id"))));
		assertEquals(null, stateOf("t2_j2_h9test"));
		assertTrue(rows(call("/task/trigger/page", "triggerName", "t2")).isEmpty());
		// Deleting the trigger leaves the job record j2 in place, so it is deleted separately.
		String jobId = ((JSONObject) rows(call("/task/job/page", "jobName", "j2")).get(0)).getString("id");
		assertTrue(ok(call("/task/job/delete", "ids", jobId)));
	}

	@Test
	public void aRenamedJobIsScheduledUnderItsNewNameOnly() throws Exception {
		// Same far-off cron as above, so nothing runs while the job is renamed.
		assertTrue(ok(call("/task/trigger/save", "name", "每年四", "triggerName", "t4", "triggerGroup", GROUP, "triggerType", "1",
				"cronExpress", "0 0 0 1 1 ? 2099")));
		String triggerId = ((JSONObject) rows(call("/task/trigger/page", "triggerName", "t4")).get(0)).getString("id");
		assertTrue(ok(call("/task/job/save", job("j4", NoopTask.class.getName(), triggerId))));
		String jobId = ((JSONObject) rows(call("/task/job/page", "jobName", "j4")).get(0)).getString("id");
		// Saving with the existing id and a new jobName j5 edits the j4 job instead of adding one.
		// The scheduler must drop j4 and hold j5.
		assertTrue(ok(call("/task/job/save", "id", jobId, "name", "作业j5", "jobName", "j5", "jobGroup", GROUP, "jobClass",
				NoopTask.class.getName(), "jobTriggers", triggerId, "jobRunRecordFlag", "1", "keepRunRecordDays", "1")));
		assertFalse(task.checkExistsJob("j4", GROUP));
		assertTrue(task.checkExistsJob("j5", GROUP));
		assertTrue(ok(call("/task/job/delete", "ids", ((JSONObject) rows(call("/task/job/page", "jobName", "j5")).get(0)).getString("id"))));
		assertTrue(ok(call("/task/trigger/delete", "ids", triggerId)));
	}

	@Test
	public void autoClearJobDeletesOverdueRunRecords() throws Exception {
		// Two records for job "old", each kept for 1 day. One ended three days ago, which is past
		// the 1-day retention, and one ends now, which is not, so only the first should be
		// cleared.
		String overdue = record(DateUtil.formatDateTime(DateUtil.addDateDay(DateUtil.getNowDate(), -3)));
		String recent = record(DateUtil.getNow());
		assertTrue(ok(call("/task/trigger/save", "name", "一次", "triggerName", "once", "triggerGroup", GROUP,
				"triggerType", "0", "repeatInterval", "1", "intervalType", "1", "repeatCount", "0")));
		JSONObject trigger = (JSONObject) rows(call("/task/trigger/page", "triggerName", "once")).get(0);
		assertEquals("简单型 秒", trigger.getString("triggerTypeDisplay") + " " + trigger.getString("intervalTypeDisplay"));
		String triggerId = trigger.getString("id");
		// Schedules the built-in clearing task on that trigger; it is saved like any other job.
		assertTrue(ok(call("/task/job/save", job("clear", AutoClearJobRunRecordTask.class.getName(), triggerId))));
		// Polls at most 60 times at 500 ms until the overdue id is gone.
		for (int i = 0; i < 60 && recordIds().contains(overdue); i++) {
			Thread.sleep(500);
		}
		// Comparing the whole list also shows that no other record under job "old" was added or
		// kept.
		assertEquals(Collections.singletonList(recent), recordIds());
		String jobId = ((JSONObject) rows(call("/task/job/page", "jobName", "clear")).get(0)).getString("id");
		assertTrue(ok(call("/task/job/delete", "ids", jobId)));
		assertTrue(ok(call("/task/trigger/delete", "ids", triggerId)));
	}

	@Test
	public void identifierUpdateMovesJobsAndTriggersToTheDefaultDatabase() {
		String id = Access.getUUID();
		// A trigger row is written straight to the table with DBIDENTIFIER "elsewhere", bypassing
		// the screens.
		Access.executeUpdate("INSERT INTO TK_HORIZON_TRIGGER (ID, NAME, TRIGGER_NAME, TRIGGER_GROUP, TRIGGER_TYPE, DBIDENTIFIER)"
				+ " VALUES (?, ?, ?, ?, ?, ?)", Arrays.asList(id, "旧库", "old", GROUP, "1", "elsewhere"));
		// Runs the identifier update directly, outside any request.
		new QuartzIdentifierUpdate().start();
		Map<String, Object> row = Access.getSingleMap("SELECT DBIDENTIFIER FROM TK_HORIZON_TRIGGER WHERE ID = ?",
				Collections.singletonList(id));
		// Only DBIDENTIFIER is selected, so the first value of the row map is that column; it must
		// now equal the test database identifier.
		assertEquals(TestDatabase.IDENTIFIER, row.values().iterator().next());
		Access.executeUpdate("DELETE FROM TK_HORIZON_TRIGGER WHERE ID = ?", Collections.singletonList(id));
	}

	// Inserts a run record through the service, not a screen, and returns its generated id. The
	// job name "old" is the one recordIds filters on.
	private String record(String endTime) {
		HorizonTriggerRecord record = new HorizonTriggerRecord();
		record.setId(Access.getUUID());
		record.setJobName("old");
		record.setJobGroup(GROUP);
		record.setEndTime(endTime);
		record.setKeeprunrecorddays("1");
		triggerRecordService.insert(record);
		return record.getId();
	}

	// Ids of all run records for job "old" in GROUP, read through the same service that record
	// writes with.
	private List<String> recordIds() {
		HorizonTriggerRecord filter = new HorizonTriggerRecord();
		filter.setJobName("old");
		filter.setJobGroup(GROUP);
		return triggerRecordService.findList(filter).stream().map(HorizonTriggerRecord::getId).collect(Collectors.toList());
	}

	private static String[] job(String jobName, String jobClass, String triggerIds) {
		return new String[] { "name", "作业" + jobName, "jobName", jobName, "jobGroup", GROUP, "jobClass", jobClass,
				"jobTriggers", triggerIds, "jobRunRecordFlag", "1", "keepRunRecordDays", "1" };
	}

	/** 调度作业页中调度器触发器的状态，没有时为 null */
	private String stateOf(String triggerCode) throws Exception {
		return rows(call("/task/job/pagetriggerjob")).stream().map(r -> (JSONObject) r)
				.filter(r -> triggerCode.equals(r.getString("triggerCode"))).map(r -> r.getString("triggerState"))
				.findFirst().orElse(null);
	}

	private static boolean ok(JSONObject result) {
		// getString renders both a string and a boolean success value as "true", so either form of
		// reply passes.
		return "true".equals(result.getString("success"));
	}

	private static List<Object> rows(JSONObject page) {
		return page.getJSONArray("datas");
	}

	private JSONObject call(String path, String... params) throws Exception {
		return JSON.parseObject(text(path, params));
	}

	private String text(String path, String... params) throws Exception {
		// The path is wrapped into the servlet URL, e.g. "/task/job/page" becomes
		// "/horizon/task/job/page.do", and the tenant identifier is put in the session for every
		// request.
		org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request = post(
				"/horizon" + path + ".do").sessionAttr(HorizonCore.TENANT_IDENTIFIER.key(), TestDatabase.IDENTIFIER);
		// params must hold an even number of entries; an odd count makes params[i + 1] run past
		// the end of the array.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		// Returns the raw body; call parses it and getJobInfo is parsed as an array by its caller.
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}
}
