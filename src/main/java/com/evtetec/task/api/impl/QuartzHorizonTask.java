/*
 * Turns JobBean and TriggerBean definitions into Quartz jobs and triggers, and forwards the other
 * calls to one Quartz scheduler held in a field. Every scheduler call goes through scheduler(),
 * which builds the scheduler from the cached config() properties and builds it again after a
 * shutdown. Access to the field is synchronized on this instance. Job and trigger operations catch
 * scheduler errors, log them through failed() and return false, while isStarted() and startup()
 * throw HorizonTaskException instead.
 */
package com.evtetec.task.api.impl;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.task.api.IHorizonJobListener;
import com.evtetec.task.api.IHorizonTask;
import com.evtetec.task.api.model.JobBean;
import com.evtetec.task.api.model.TriggerBean;
import com.evtetec.task.exception.HorizonTaskException;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.ScheduleBuilder;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.EverythingMatcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * Quartz 调度器上的 IHorizonTask。
 * 调度器的配置在 workflow-conf/properties/quartz.properties（调度器名、线程数、JDBC 作业存储与表名前缀），
 * 作业存储的连接取自 HorizonConnectionProvider（配置的数据库标识，默认为系统默认数据库）。
 * 调度器在第一次使用时建立，startup() 时才开始运行作业。
 */
public class QuartzHorizonTask implements IHorizonTask {

	private static final Logger LOGGER = LoggerFactory.getLogger(QuartzHorizonTask.class);

	/** 调度器配置文件（类路径） */
	public static final String CONFIG = "workflow-conf/properties/quartz.properties";

	/** JobDataMap 中的是否记录运行结果（"1" 记录） */
	public static final String KEY_RUN_RECORD_FLAG = "jobrunrecordflag";

	/** JobDataMap 中的运行记录保留天数 */
	public static final String KEY_KEEP_RUN_RECORD_DAYS = "keeprunrecorddays";

	/** JobDataMap 中的运行记录所在数据库标识，即作业所属的数据库标识 */
	public static final String KEY_DB_IDENTIFIER = "tk_horizon_trigger_rec_dbidentifier";

	/**
	 * Read once from CONFIG by config(), then kept for the life of this object and passed to
	 * StdSchedulerFactory each time a scheduler is built.
	 */
	private Properties config;

	/**
	 * Null until first needed, and null again after shutdown().
	 */
	private Scheduler scheduler;

	@Override
	public boolean checkExistsJob(String jobName, String jobGroup) {
		try {
			// Builds the scheduler if needed. A scheduler that cannot be built gives false, the
			// same answer as an absent job.
			return scheduler().checkExists(JobKey.jobKey(jobName, jobGroup));
		} catch (SchedulerException | HorizonTaskException e) {
			return failed("检查作业 " + jobGroup + "." + jobName, e);
		}
	}

	@Override
	public boolean deleteJob(String jobName, String jobGroup) {
		try {
			// True only when Quartz found and removed the job. Quartz also removes that job's
			// triggers.
			return scheduler().deleteJob(JobKey.jobKey(jobName, jobGroup));
		} catch (SchedulerException | HorizonTaskException e) {
			return failed("删除作业 " + jobGroup + "." + jobName, e);
		}
	}

	@Override
	public boolean scheduleJob(JobBean jobBean) {
		try {
			JobDetail jobDetail = buildJob(jobBean);
			// The LinkedHashSet keeps the bean's trigger order. A null trigger array leaves the
			// set empty.
			Set<Trigger> triggers = new LinkedHashSet<Trigger>();
			if (jobBean.getJobTriggers() != null) {
				for (TriggerBean triggerBean : jobBean.getJobTriggers()) {
					triggers.add(buildTrigger(triggerBean, jobDetail.getKey()));
				}
			}
			// With replace set to true, a stored job with the same key and its listed triggers are
			// overwritten, so a second call with edited beans updates the schedule.
			scheduler().scheduleJob(jobDetail, triggers, true);
			return true;
		} catch (SchedulerException | HorizonTaskException | ClassNotFoundException | RuntimeException e) {
			return failed("调度作业 " + jobBean.getJobGroup() + "." + jobBean.getJobName(), e);
		}
	}

	@Override
	public boolean scheduleJob(TriggerBean triggerBean, String jobName, String jobGroup) {
		try {
			// The trigger is bound to the given job key, and Quartz raises SchedulerException when
			// no such job is stored, which gives false.
			scheduler().scheduleJob(buildTrigger(triggerBean, JobKey.jobKey(jobName, jobGroup)));
			return true;
		} catch (SchedulerException | HorizonTaskException | RuntimeException e) {
			return failed("调度触发器 " + triggerBean.getTriggerName() + " 到作业 " + jobGroup + "." + jobName, e);
		}
	}

	@Override
	public boolean unscheduleJob(String triggerName, String triggerGroup) {
		try {
			// False when no trigger with this key was found.
			return scheduler().unscheduleJob(TriggerKey.triggerKey(triggerName, triggerGroup));
		} catch (SchedulerException | HorizonTaskException e) {
			return failed("移除触发器 " + triggerGroup + "." + triggerName, e);
		}
	}

	@Override
	public boolean pauseTrigger(String triggerName, String triggerGroup) {
		try {
			// The name must be the full one built in buildTrigger, for example t1_job1_grpA, not
			// the bean's triggerName alone.
			TriggerKey key = TriggerKey.triggerKey(triggerName, triggerGroup);
			// Checked first so that an unknown trigger key returns false instead of reporting
			// success.
			if (!scheduler().checkExists(key)) {
				return false;
			}
			scheduler().pauseTrigger(key);
			return true;
		} catch (SchedulerException | HorizonTaskException e) {
			return failed("暂停触发器 " + triggerGroup + "." + triggerName, e);
		}
	}

	@Override
	public boolean resumeTrigger(String triggerName, String triggerGroup) {
		try {
			TriggerKey key = TriggerKey.triggerKey(triggerName, triggerGroup);
			// Same existence check as pauseTrigger.
			if (!scheduler().checkExists(key)) {
				return false;
			}
			scheduler().resumeTrigger(key);
			return true;
		} catch (SchedulerException | HorizonTaskException e) {
			return failed("恢复触发器 " + triggerGroup + "." + triggerName, e);
		}
	}

	@Override
	public String getSchedulerName() {
		// Read from the properties only, without building the scheduler. Falls back to
		// QuartzScheduler when org.quartz.scheduler.instanceName is absent.
		return config().getProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "QuartzScheduler");
	}

	@Override
	public String getQuartzTablePrefix() {
		// Falls back to QRTZ_ when the properties name no prefix.
		return config().getProperty("org.quartz.jobStore.tablePrefix", "QRTZ_");
	}

	@Override
	public synchronized boolean isStarted() throws HorizonTaskException {
		// Does not call scheduler(), so asking before any other use returns false without creating
		// a scheduler.
		if (scheduler == null) {
			return false;
		}
		try {
			// Quartz's isStarted() stays true after standby or shutdown once start() has been
			// called, so both of those states are excluded here.
			return scheduler.isStarted() && !scheduler.isShutdown() && !scheduler.isInStandbyMode();
		} catch (SchedulerException e) {
			throw new HorizonTaskException("无法取得调度器状态：" + e.getMessage(), e);
		}
	}

	/**
	 * 启动调度器：登记 Spring 容器中的作业监听器，开始运行作业
	 */
	@Override
	public synchronized void startup() throws HorizonTaskException {
		// Builds the identifier property's name from the job store's data source name:
		// org.quartz.jobStore.dataSource=myDS gives org.quartz.dataSource.myDS.identifier.
		String identifierKey = "org.quartz.dataSource." + config().getProperty("org.quartz.jobStore.dataSource")
				+ ".identifier";
		// Uses the same fallback as the connection provider, so startup fails here, before any
		// scheduler is built, when neither a configured nor a default identifier exists.
		if (!StringUtil.hasValue(HorizonConnectionProvider.resolveIdentifier(config().getProperty(identifierKey)))) {
			throw new HorizonTaskException("尚未配置数据库，定时任务调度器不能启动");
		}
		Scheduler current = scheduler();
		try {
			// Listeners are added before start() so that they see the first firings.
			registerListeners(current);
			current.start();
			LOGGER.info("定时任务调度器 {} 已启动", current.getSchedulerName());
		} catch (SchedulerException e) {
			throw new HorizonTaskException("定时任务调度器启动失败：" + e.getMessage(), e);
		}
	}

	/**
	 * 关闭调度器，等待运行中的作业结束；之后再用时重新建立
	 */
	public synchronized void shutdown() {
		if (scheduler == null) {
			return;
		}
		try {
			scheduler.shutdown(true);
		} catch (SchedulerException e) {
			LOGGER.error("定时任务调度器关闭失败", e);
		}
		// Cleared even when shutdown failed, so the next scheduler() call builds a new instance
		// instead of reusing this one.
		scheduler = null;
	}

	private synchronized Scheduler scheduler() throws HorizonTaskException {
		try {
			// A scheduler that was shut down elsewhere is also replaced rather than returned.
			if (scheduler == null || scheduler.isShutdown()) {
				// A configuration error in the properties surfaces as SchedulerException and is
				// rethrown below as HorizonTaskException.
				scheduler = new StdSchedulerFactory(config()).getScheduler();
			}
			return scheduler;
		} catch (SchedulerException e) {
			throw new HorizonTaskException("无法建立定时任务调度器：" + e.getMessage(), e);
		}
	}

	private synchronized Properties config() {
		// Because the field stays null after a failure, a missing or unreadable file throws
		// IllegalStateException again on every call until a load succeeds.
		if (config == null) {
			Properties properties = new Properties();
			ClassLoader loader = QuartzHorizonTask.class.getClassLoader();
			// Loaded through this class's class loader, so the file must be visible on that
			// loader's class path.
			try (InputStream in = loader.getResourceAsStream(CONFIG)) {
				if (in == null) {
					throw new IllegalStateException("缺少定时任务配置文件 " + CONFIG);
				}
				properties.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("无法读取定时任务配置文件 " + CONFIG, e);
			}
			// Assigned only after a full load, so a failed read never leaves partial properties
			// cached.
			config = properties;
		}
		return config;
	}

	private void registerListeners(Scheduler current) throws SchedulerException {
		ApplicationContext context = SpringContextHolder.getApplicationContext();
		// Without a Spring context, the scheduler starts with no job listeners.
		if (context == null) {
			return;
		}
		for (IHorizonJobListener listener : context.getBeansOfType(IHorizonJobListener.class).values()) {
			// allJobs() attaches each listener to every job, including jobs scheduled later.
			current.getListenerManager().addJobListener(listener, EverythingMatcher.allJobs());
			LOGGER.info("登记作业监听器 {}", listener.getName());
		}
	}

	/**
	 * 作业：作业参数逐项放入 JobDataMap，再放入运行记录标志、保留天数与数据库标识；
	 * 描述为作业说明，没有说明时为作业名称
	 */
	@SuppressWarnings("unchecked")
	private JobDetail buildJob(JobBean jobBean) throws ClassNotFoundException {
		// The name is trimmed so that stray spaces still resolve. A missing class throws
		// ClassNotFoundException, and a null name throws a RuntimeException, which scheduleJob
		// reports as false.
		Class<?> jobClass = Class.forName(jobBean.getJobClass().trim(), true, QuartzHorizonTask.class.getClassLoader());
		// Guards the unchecked cast below. The IllegalArgumentException becomes a false result in
		// scheduleJob.
		if (!Job.class.isAssignableFrom(jobClass)) {
			throw new IllegalArgumentException(jobClass.getName() + " 不是作业类");
		}
		JobDataMap dataMap = new JobDataMap();
		// Parameters go in first, so a parameter named jobrunrecordflag, keeprunrecorddays or
		// tk_horizon_trigger_rec_dbidentifier is overwritten by the bean's own values below.
		dataMap.putAll(parseParameters(jobBean.getJobPara()));
		// A null field is stored as an empty string, so the job data holds "" for these keys
		// rather than null.
		dataMap.put(KEY_RUN_RECORD_FLAG, nullToEmpty(jobBean.getJobRunRecordFlag()));
		dataMap.put(KEY_KEEP_RUN_RECORD_DAYS, nullToEmpty(jobBean.getKeepRunRecordDays()));
		dataMap.put(KEY_DB_IDENTIFIER, nullToEmpty(jobBean.getDbIdentifier()));
		String description = StringUtil.hasValue(jobBean.getDescription()) ? jobBean.getDescription() : jobBean.getName();
		// storeDurably is true only for the exact string 1. Any other value, null included, gives
		// a non-durable job.
		return JobBuilder.newJob((Class<? extends Job>) jobClass)
				.withIdentity(jobBean.getJobName(), jobBean.getJobGroup())
				.withDescription(description)
				.storeDurably("1".equals(jobBean.getStoreDurably()))
				.usingJobData(dataMap)
				.build();
	}

	/**
	 * 触发器，名为 触发器名_作业名_作业组；描述为触发器定义的 id
	 */
	private Trigger buildTrigger(TriggerBean bean, JobKey jobKey) {
		// The job name and group are appended so that triggers with the same bean name on
		// different jobs get distinct keys. For example, t1 on job1 in grpA becomes t1_job1_grpA,
		// in the bean's trigger group.
		String name = bean.getTriggerName() + "_" + jobKey.getName() + "_" + jobKey.getGroup();
		TriggerBuilder<Trigger> builder = TriggerBuilder.newTrigger()
				.withIdentity(name, bean.getTriggerGroup())
				.withDescription(bean.getId())
				.forJob(jobKey);
		Date start = parseDate(bean.getStartTime());
		Date end = parseDate(bean.getEndTime());
		// With no start time the trigger starts now. With no end time it has no end bound.
		if (start != null) {
			builder.startAt(start);
		} else {
			builder.startNow();
		}
		if (end != null) {
			builder.endAt(end);
		}
		ScheduleBuilder<? extends Trigger> schedule;
		// Only type 0 is simple. Any other value is treated as CRON and needs cronExpress.
		if (bean.getTriggerType() == 0) {
			SimpleScheduleBuilder simple = SimpleScheduleBuilder.simpleSchedule()
					.withIntervalInMilliseconds(intervalMillis(bean.getRepeatInterval(), bean.getIntervalType()));
			// A negative count repeats forever. Otherwise Quartz fires once and then repeats the
			// given number of times, so 3 means four firings.
			schedule = bean.getRepeatCount() < 0 ? simple.repeatForever() : simple.withRepeatCount(bean.getRepeatCount());
		} else {
			schedule = CronScheduleBuilder.cronSchedule(bean.getCronExpress());
		}
		return builder.withSchedule(schedule).build();
	}

	/**
	 * 间隔换算为毫秒：intervalType 0 毫秒、1 秒、2 分、3 时
	 */
	private static long intervalMillis(int interval, int intervalType) {
		switch (intervalType) {
		case 0:
			return interval;
		case 1:
			return TimeUnit.SECONDS.toMillis(interval);
		case 2:
			return TimeUnit.MINUTES.toMillis(interval);
		case 3:
			return TimeUnit.HOURS.toMillis(interval);
		// An unknown type throws, and scheduleJob turns that into false.
		default:
			throw new IllegalArgumentException("未知的间隔类型 " + intervalType);
		}
	}

	private static Date parseDate(String text) {
		// Empty text means no bound. Text that DateUtil.getDate cannot read throws instead of
		// silently dropping the bound.
		if (!StringUtil.hasValue(text)) {
			return null;
		}
		Date date = DateUtil.getDate(text);
		if (date == null) {
			throw new IllegalArgumentException("无法识别的时间 " + text);
		}
		return date;
	}

	/**
	 * 作业参数 key1=value1;key2=value2（分号或换行分隔），没有等号的一项值为空串
	 */
	static Map<String, String> parseParameters(String jobPara) {
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		if (!StringUtil.hasValue(jobPara)) {
			return parameters;
		}
		// Runs of semicolons, CR and LF count as one separator, so a=1;; followed by a line break
		// and b gives two items.
		for (String item : jobPara.split("[;\\r\\n]+")) {
			if (!StringUtil.hasValue(item)) {
				continue;
			}
			// Only the first = splits an item, so c= x=y gives key c and value x=y. Keys and
			// values are trimmed, and a repeated key keeps its last value.
			int index = item.indexOf('=');
			if (index < 0) {
				parameters.put(item.trim(), "");
			} else {
				parameters.put(item.substring(0, index).trim(), item.substring(index + 1).trim());
			}
		}
		return parameters;
	}

	private static String nullToEmpty(String text) {
		return text == null ? "" : text;
	}

	/**
	 * Logs with the stack trace and returns false, so each catch block can simply return
	 * failed(...).
	 */
	private static boolean failed(String action, Exception e) {
		LOGGER.error(action + " 失败：" + e.getMessage(), e);
		return false;
	}
}
