/*
 * Manages scheduler jobs and keeps the scheduler, job rows, trigger-job link rows and run logs in
 * step. saveJob clears any scheduler entry under the old or new name and schedules the job with
 * beans built from its linked triggers. It then replaces the stored job and its links with fresh
 * rows. deleteBatchIds tears down the same pieces per job, and the pause, resume and unschedule
 * methods act on trigger codes shaped like those findTriggerJobList builds.
 */
package com.evtetec.workflow.task.service.impl;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.db.Access;
import com.evtetec.language.Hi18n;
import com.evtetec.task.api.HorizonTaskFactory;
import com.evtetec.task.api.IHorizonTask;
import com.evtetec.task.api.model.JobBean;
import com.evtetec.task.api.model.TriggerBean;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.task.entity.HorizonJob;
import com.evtetec.workflow.task.entity.HorizonTrigger;
import com.evtetec.workflow.task.entity.HorizonTriggerJob;
import com.evtetec.workflow.task.repository.JobRepository;
import com.evtetec.workflow.task.repository.TriggerJobRepository;
import com.evtetec.workflow.task.service.IJobService;
import com.evtetec.workflow.task.service.ITriggerRecordService;
import com.evtetec.workflow.task.service.ITriggerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * JobServiceImpl
 * 
 *
 */
@Service
public class JobServiceImpl extends CoreServiceImpl<JobRepository, HorizonJob> implements IJobService {

	@Autowired
	private ITriggerService triggerService;

	@Autowired
	private TriggerJobRepository triggerJobRepository;

	@Autowired
	private ITriggerRecordService triggerRecordService;

	@Override
	public List<Object> getJobInfo(String id) {
		List<Object> datas = new ArrayList<>();
		// 拿到所有trigger
		HorizonTrigger horizonTrigger = new HorizonTrigger();
		// The query entity carries the current tenant identifier.
		horizonTrigger.setDbIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
		List<HorizonTrigger> triggers = triggerService.findList(horizonTrigger);
		// 标记选中的trigger
		if (StringUtil.hasValue(id)) {
			// With a job id, each listed trigger already linked to that job is marked selected;
			// without one, all are returned unmarked.
			List<String> triggerIds = triggerJobRepository.findTriggerIdsByJobId(id);
			for (HorizonTrigger trigger : triggers) {
				if (triggerIds.contains(trigger.getId())) {
					trigger.setIsChecked("selected");
				}
			}
		}
		// The result holds a single element, which is the trigger list itself.
		datas.add(triggers);
		return datas;
	}

	@Override
	public void deleteBatchIds(List<String> ids) {
		List<HorizonJob> jobs = repository.findListIds(ids);

		IHorizonTask taskApi = getHorizonTask();
		for (HorizonJob job : jobs) {
			String jobName = job.getJobName();
			String jobGroup = job.getJobGroup();
			String id = job.getId();
			// For each job, the scheduler entry is removed first, then its run logs, then its link
			// rows, and finally the job row.
			taskApi.deleteJob(jobName, jobGroup);
			// 删除触发器运行日志
			triggerRecordService.deleteJobNameJobGroup(jobName, jobGroup);
			// 删除触发器和业务计划关系
			triggerJobRepository.deleteJobId(id);
			// 删除业务计划
			repository.deleteId(id);
		}
	}

	/**
	 * 保存JOB 先检测是否存在该job，如存在则删除重建，如不存在则直接调度
	 */
	@Override
	public boolean saveJob(HorizonJob job) {
		boolean isOK = true;
		IHorizonTask taskApi = getHorizonTask();
		String jobName = job.getJobName();
		String jobGroup = job.getJobGroup();
		// An edited job's scheduler entry under its stored name and group is removed first.
		if (!job.isNewRecord()) {
			for (HorizonJob oldJob : repository.findListIds(Arrays.asList(job.getId()))) {
				if (taskApi.checkExistsJob(oldJob.getJobName(), oldJob.getJobGroup())) {
					isOK = taskApi.deleteJob(oldJob.getJobName(), oldJob.getJobGroup());
				}
			}
		}
		// The new name and group may differ from the stored ones, so that entry is cleared too.
		// isOK stays false once any delete or the scheduling fails, but the later steps still run.
		if (taskApi.checkExistsJob(jobName, jobGroup)) {
			isOK = taskApi.deleteJob(jobName, jobGroup) && isOK;
		}
		isOK = scheduleJob(job) && isOK;
		// An edited job's old row and links are dropped here and a new row is inserted below, so
		// the job gets a new id on every save.
		if (!job.isNewRecord()) {
			String id = job.getId();
			// 删除关联关系
			triggerJobRepository.deleteJobId(id);
			// 删除job
			repository.deleteId(id);
			// 删除原来该作业的触发器运行日志
			triggerRecordService.deleteJobNameJobGroup(jobName, jobGroup);
		}
		job.setSchedName(taskApi.getSchedulerName());
		job.setId(Access.getUUID());
		repository.insert(job);
		// 重新建立关联关系
		String jobId = job.getId();
		// jobTriggers is a comma-separated list of trigger ids; "a,b" yields two link rows, each
		// with its own id.
		String[] triggerIds = job.getJobTriggers().split(",");
		for (String triggerId : triggerIds) {
			HorizonTriggerJob triggerJob = new HorizonTriggerJob();
			triggerJob.setId(Access.getUUID());
			triggerJob.setTriggerId(triggerId);
			triggerJob.setJobId(jobId);
			triggerJobRepository.insert(triggerJob);
		}

		return isOK;
	}

	/**
	 * 将job和对应的触发器调度
	 */
	private boolean scheduleJob(HorizonJob job) {
		// Triggers are loaded by the same comma-separated ids and converted into scheduler beans
		// through ITriggerService.getTriggerBeans.
		String[] triggerIds = job.getJobTriggers().split(",");
		List<String> triggerIdList = Arrays.asList(triggerIds);
		List<HorizonTrigger> triggerList = triggerService.findListIds(triggerIdList);
		HorizonTrigger[] triggers = triggerList.toArray(new HorizonTrigger[triggerList.size()]);
		TriggerBean[] triggerBeans = triggerService.getTriggerBeans(triggers);
		// 构造job对象
		JobBean jobBean = new JobBean();
		jobBean.setName(job.getName());
		jobBean.setJobName(job.getJobName());
		jobBean.setJobGroup(job.getJobGroup());
		jobBean.setJobClass(job.getJobClass());
		jobBean.setJobTriggers(triggerBeans);
		jobBean.setJobPara(job.getJobPara());
		jobBean.setDescription(job.getDescription());
		// The job is stored durably: it stays in the scheduler while a trigger of it is rescheduled.
		jobBean.setStoreDurably("1");
		jobBean.setJobRunRecordFlag(job.getJobRunRecordFlag());
		// A retention period is passed only when run recording is on ("1"); otherwise it is sent
		// as an empty string.
		if ("1".equals(job.getJobRunRecordFlag())) {
			jobBean.setKeepRunRecordDays(job.getKeepRunRecordDays());
		} else {
			jobBean.setKeepRunRecordDays("");
		}
		jobBean.setDbIdentifier(job.getDbIdentifier());
		IHorizonTask taskApi = getHorizonTask();
		// schedule JOB
		return taskApi.scheduleJob(jobBean);
	}

	@Override
	public List<HorizonTriggerJob> findTriggerJobList(HorizonTriggerJob triggerJob) {
		IHorizonTask taskApi = getHorizonTask();
		// The scheduler's table prefix travels with the query entity into
		// triggerJobRepository.findParam.
		triggerJob.setQuartzTablePrefix(taskApi.getQuartzTablePrefix());
		List<HorizonTriggerJob> horizonTriggerJobs = triggerJobRepository.findParam(triggerJob);
		for (HorizonTriggerJob horizonTriggerJob : horizonTriggerJobs) {
			// The raw state is trimmed and lowercased to form the key looked up under
			// triggerjob-list.
			horizonTriggerJob.setTriggerState(
					Hi18n.getVal("triggerjob-list", horizonTriggerJob.getTriggerState().trim().toLowerCase()));
			// Title, task code and group code are joined by underscores, so "t1", "job" and "grp"
			// give "t1_job_grp", the same shape TriggerServiceImpl builds.
			horizonTriggerJob.setTriggerCode(horizonTriggerJob.getTriggerTitle().trim() + "_"
					+ horizonTriggerJob.getTaskCode().trim() + "_" + horizonTriggerJob.getTriggerGroupCode().trim());
		}
		return horizonTriggerJobs;
	}

	@Override
	public boolean pauseTrigger(String triggerCode, String triggerGroup) {
		IHorizonTask taskApi = getHorizonTask();
		return taskApi.pauseTrigger(triggerCode, triggerGroup);
	}

	@Override
	public boolean resumeTrigger(String triggerCode, String triggerGroup) {
		IHorizonTask taskApi = getHorizonTask();
		return taskApi.resumeTrigger(triggerCode, triggerGroup);
	}

	@Override
	public boolean unscheduleJob(String triggerCode, String triggerGroup, String id) {
		IHorizonTask taskApi = getHorizonTask();
		// The link row is deleted whatever the scheduler returned; the result reflects only the
		// scheduler call.
		boolean isOK = taskApi.unscheduleJob(triggerCode, triggerGroup);
		triggerJobRepository.deleteId(id);
		return isOK;
	}

	private IHorizonTask getHorizonTask() {
		// The task API is obtained through HorizonTaskFactory.newInstance() on each call instead
		// of being held in a field.
		return HorizonTaskFactory.newInstance().getHorizonTask();
	}

}
