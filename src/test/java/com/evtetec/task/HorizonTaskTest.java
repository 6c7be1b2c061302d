/*
 * Tests the IHorizonTask scheduler against JDBC job storage. setUp creates the task schema,
 * removes any job left over, and starts the scheduler. tearDown deletes the job and shuts the
 * scheduler down. The tests share one job name and group. The job class is GreetingTask, which
 * hands its greeting parameter to the test through a queue.
 */
package com.evtetec.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.task.adapter.AbstractEntityTaskAdapter;
import com.evtetec.task.api.HorizonTaskFactory;
import com.evtetec.task.api.IHorizonTask;
import com.evtetec.task.api.impl.QuartzHorizonTask;
import com.evtetec.task.api.model.JobBean;
import com.evtetec.task.api.model.TriggerBean;
import com.evtetec.testsupport.TestSchema;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 定时任务：经 IHorizonTask 在 JDBC 作业存储（测试库中的 QRTZ_* 表）上调度并运行作业
 */
public class HorizonTaskTest {

	/**
	 * The job runs on a scheduler thread, so it puts its value on this queue and the test waits on
	 * poll.
	 */
	private static final BlockingQueue<Object> RUNS = new LinkedBlockingQueue<Object>();

	/**
	 * Shared by all tests; setUp starts it and tearDown shuts it down.
	 */
	private static IHorizonTask task;

	/** 测试作业：把作业参数 greeting 交给测试 */
	public static class GreetingTask extends AbstractEntityTaskAdapter {
		@Override
		protected boolean execute() {
			// getValue reads from the job parameters, so "greeting=hello;..." gives "hello".
			RUNS.add(getValue("greeting"));
			return true;
		}
	}

	@BeforeClass
	public static void setUp() throws Exception {
		TestSchema.create("task");
		task = HorizonTaskFactory.newInstance().getHorizonTask();
		// Removes a job left in the stored tables by an earlier run that did not finish.
		task.deleteJob("greetingJob", "h5test");
		task.startup();
	}

	@AfterClass
	public static void tearDown() {
		// setUp may fail before task is assigned, and then there is nothing to clean up.
		if (task == null) {
			return;
		}
		// 一次性触发器刚运行完时，删除作业可能与触发器的移除相遇而失败一次
		if (!task.deleteJob("greetingJob", "h5test")) {
			task.deleteJob("greetingJob", "h5test");
		}
		((QuartzHorizonTask) task).shutdown();
	}

	@Test
	public void scheduledJobRunsWithItsParameter() throws Exception {
		assertTrue(task.isStarted());
		JobBean job = new JobBean();
		job.setJobName("greetingJob");
		job.setJobGroup("h5test");
		job.setJobClass(GreetingTask.class.getName());
		job.setJobPara("greeting=hello;identifier=system");
		job.setStoreDurably("0");
		job.setJobRunRecordFlag("0");
		// The run expected within 30 seconds must come from "once", because the cron of "yearly"
		// only fires in 2099.
		job.setJobTriggers(new TriggerBean[] { trigger("once", 0, null), trigger("yearly", 1, "0 0 0 1 1 ? 2099") });
		assertTrue(task.scheduleJob(job));
		// poll returns null after 30 seconds without a run, which fails the comparison.
		assertEquals("hello", RUNS.poll(30, TimeUnit.SECONDS));
	}

	@Test
	public void triggersPauseResumeUnscheduleAndJobDelete() {
		JobBean job = new JobBean();
		job.setJobName("greetingJob");
		job.setJobGroup("h5test");
		job.setJobClass(GreetingTask.class.getName());
		job.setStoreDurably("1");
		job.setJobTriggers(new TriggerBean[0]);
		// Stored with storeDurably "1", a job with no triggers can still be scheduled and found.
		assertTrue(task.scheduleJob(job));
		assertTrue(task.checkExistsJob("greetingJob", "h5test"));
		assertTrue(task.scheduleJob(trigger("later", 1, "0 0 0 1 1 ? 2099"), "greetingJob", "h5test"));
		// 触发器在调度器中名为 触发器名_作业名_作业组
		assertTrue(task.pauseTrigger("later_greetingJob_h5test", "h5test"));
		assertTrue(task.resumeTrigger("later_greetingJob_h5test", "h5test"));
		// The short trigger name is not found, because triggers are stored under their composed
		// names.
		assertFalse(task.pauseTrigger("later", "h5test"));
		assertTrue(task.unscheduleJob("later_greetingJob_h5test", "h5test"));
		// A second unschedule finds nothing and returns false.
		assertFalse(task.unscheduleJob("later_greetingJob_h5test", "h5test"));
		// An invalid cron expression makes scheduleJob return false rather than throw.
		assertFalse(task.scheduleJob(trigger("bad", 1, "not a cron"), "greetingJob", "h5test"));
		assertTrue(task.deleteJob("greetingJob", "h5test"));
		assertFalse(task.checkExistsJob("greetingJob", "h5test"));
		assertEquals("QRTZ_", task.getQuartzTablePrefix());
	}

	private static TriggerBean trigger(String name, int type, String cron) {
		TriggerBean trigger = new TriggerBean();
		trigger.setTriggerName(name);
		trigger.setTriggerGroup("h5test");
		trigger.setTriggerType(type);
		trigger.setCronExpress(cron);
		return trigger;
	}
}
