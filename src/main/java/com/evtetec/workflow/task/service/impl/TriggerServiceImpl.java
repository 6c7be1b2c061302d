/*
 * Stores trigger definitions and mirrors changes into the scheduler. Saving clears the fields that
 * do not apply to the trigger type and persists the row. For an edited trigger, it also
 * reschedules the per-job copy for each linked job. Deleting unschedules the linked scheduler
 * triggers before removing link and trigger rows, and getTriggerBeans converts stored text into
 * the TriggerBean form that JobServiceImpl also schedules with.
 */
package com.evtetec.workflow.task.service.impl;

import com.google.common.base.Objects;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.language.Hi18n;
import org.quartz.SchedulerException;
import com.evtetec.task.api.HorizonTaskFactory;
import com.evtetec.task.api.IHorizonTask;
import com.evtetec.task.api.model.TriggerBean;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.task.entity.HorizonJob;
import com.evtetec.workflow.task.entity.HorizonTrigger;
import com.evtetec.workflow.task.entity.HorizonTriggerJob;
import com.evtetec.workflow.task.repository.TriggerJobRepository;
import com.evtetec.workflow.task.repository.TriggerRepository;
import com.evtetec.workflow.task.service.ITriggerService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * TriggerServiceImpl
 * 
 *
 */
@Service
public class TriggerServiceImpl extends CoreServiceImpl<TriggerRepository, HorizonTrigger> implements ITriggerService {

	@Autowired
	private TriggerJobRepository triggerJobRepository;

	@Override
	public List<HorizonTrigger> findParam(HorizonTrigger entity) {
		// Each row gets display labels for its trigger type and interval type; an unknown code is
		// shown as the raw code.
		List<HorizonTrigger> list = repository.findParam(entity);
		for (HorizonTrigger horizonTrigger : list) {
			horizonTrigger.setTriggerTypeDisplay(TriggerTypeEnum.getNameByType(horizonTrigger.getTriggerType()));
			horizonTrigger.setIntervalTypeDisplay(IntervalTypeEnum.getNameByType(horizonTrigger.getIntervalType()));
		}
		return list;
	}

	@Override
	public void deleteBatchIds(List<String> ids) {
		IHorizonTask taskApi = getHorizonTask();
		// Link rows carry the trigger codes, so every scheduler entry is removed before those rows
		// are deleted.
		List<HorizonTriggerJob> triggerJobs = triggerJobRepository.findListTriggerIds(ids);
		for (HorizonTriggerJob triggerJob : triggerJobs) {
			taskApi.unscheduleJob(triggerJob.getTriggerCode(), triggerJob.getTriggerGroup());
		}
		for (String id : ids) {
			triggerJobRepository.deleteTriggerId(id);
			repository.deleteId(id);
		}
	}

	@Override
	public boolean saveTrigger(HorizonTrigger trigger) throws SchedulerException {
		boolean isOK = true;
		// Type "0" is a simple trigger and drops the cron expression; any other type drops the
		// start, end, interval and repeat fields.
		if (String.valueOf(0).equals(trigger.getTriggerType())) {
			trigger.setCronExpress("");
		} else {
			trigger.setStartTime("");
			trigger.setEndTime("");
			trigger.setRepeatInterval("");
			trigger.setIntervalType("");
			trigger.setRepeatCount("");
		}
		super.save(trigger);

		// Only a trigger that is not a new record is pushed into the scheduler here; a new one
		// reaches it when a job is saved with it.
		if (!trigger.isNewRecord()) {
			List<HorizonJob> jobs = repository.findJobsByTriggerId(trigger.getId());
			String triggerName = trigger.getTriggerName();
			String triggerGroup = trigger.getTriggerGroup();
			TriggerBean[] triggerBeans = getTriggerBeans(trigger);
			if (triggerBeans != null && triggerBeans.length > 0) {
				TriggerBean triggerBean = triggerBeans[0];
				IHorizonTask taskApi = getHorizonTask();
				for (HorizonJob job : jobs) {
					String jobName = job.getJobName();
					String jobGroup = job.getJobGroup();

					// Each job holds its own scheduler trigger in the trigger's group, for example
					// "t1", "job" and "grp" give "t1_job_grp".
					String triggerCode = triggerName + "_" + jobName + "_" + jobGroup;
					isOK = taskApi.unscheduleJob(triggerCode, triggerGroup);
					// The returned result reflects the last scheduler call; with no linked jobs it
					// stays true.
					isOK = taskApi.scheduleJob(triggerBean, jobName, jobGroup);
				}
			}
		}

		return isOK;
	}

	@Override
	public TriggerBean[] getTriggerBeans(HorizonTrigger... triggers) {
		TriggerBean[] triggerBeans = null;
		// A null array yields null rather than an empty array.
		if (triggers != null) {
			triggerBeans = new TriggerBean[triggers.length];
			int i = 0;
			for (HorizonTrigger trigger : triggers) {
				TriggerBean triggerBean = new TriggerBean();
				triggerBean.setId(trigger.getId());
				triggerBean.setTriggerName(trigger.getTriggerName());
				triggerBean.setTriggerGroup(trigger.getTriggerGroup());
				// triggerType must be numeric, while the interval fields go through parseInt
				// below, so empty values, as cleared for cron triggers, become 0.
				triggerBean.setTriggerType(Integer.parseInt(trigger.getTriggerType()));
				triggerBean.setStartTime(trigger.getStartTime());
				triggerBean.setEndTime(trigger.getEndTime());
				triggerBean.setRepeatInterval(parseInt(trigger.getRepeatInterval()));
				triggerBean.setIntervalType(parseInt(trigger.getIntervalType()));
				triggerBean.setRepeatCount(parseInt(trigger.getRepeatCount()));
				triggerBean.setCronExpress(trigger.getCronExpress());
				triggerBeans[i++] = triggerBean;
			}
		}
		return triggerBeans;
	}

	@Override
	public boolean checkName(HorizonTrigger trigger) {
		// Returns true when the repository counts at least one match for this id and name.
		return repository.checkName(trigger.getId(), trigger.getName()) > 0;
	}

	/**
	 * <p>
	 * 空值按0处理的parseInt
	 */
	private int parseInt(String str) {
		// A value for which StringUtil.hasValue is false gives 0; any other text must be a valid
		// integer.
		if (!StringUtil.hasValue(str)) {
			return 0;
		}
		return Integer.parseInt(str);
	}

	private IHorizonTask getHorizonTask() {
		return HorizonTaskFactory.newInstance().getHorizonTask();
	}

	/**
	 * <p>
	 * TriggerTypeEnum
	 * 
	 *
	 */
	private enum TriggerTypeEnum {
		SIMPLE("0", "简单型", "simpleType"), CRON("1", "CRON型", "cron");

		private String type;
		private String name;
		private String enName;

		private TriggerTypeEnum(String type, String name, String enName) {
			this.type = type;
			this.name = name;
			this.enName = enName;
		}

		/**
		 * Guava Objects.equal makes the match null-safe. The label comes from trigger-list under
		 * enName, and an unmatched type, including null, is returned unchanged.
		 */
		public static String getNameByType(String type) {
			for (TriggerTypeEnum triggerType : TriggerTypeEnum.values()) {
				if (Objects.equal(type, triggerType.type)) {
					return Hi18n.getVal("trigger-list", triggerType.enName);
				}
			}
			return type;
		}
	}

	/**
	 * <p>
	 * IntervalTypeEnum
	 * 
	 *
	 */
	private enum IntervalTypeEnum {
		MILLISECOND("0", "毫秒 ", "millisecond"), SECOND("1", "秒 ", "second"), MINUTE("2", "分", "minute"),
		HOUR("3", "时", "hour");

		private String type;
		private String name;
		private String enName;

		private IntervalTypeEnum(String type, String name, String enName) {
			this.type = type;
			this.name = name;
			this.enName = enName;
		}

		/**
		 * Uses the same lookup as TriggerTypeEnum, over the interval codes "0" to "3".
		 */
		public static String getNameByType(String type) {
			for (IntervalTypeEnum triggerType : IntervalTypeEnum.values()) {
				if (Objects.equal(type, triggerType.type)) {
					return Hi18n.getVal("trigger-list", triggerType.enName);
				}
			}
			return type;
		}
	}
}
