/*
 * Manages scheduled jobs by keeping two stores in step: the job and trigger-job link tables,
 * reached through repositories, and the scheduler, reached through an IHorizonTask that is fetched
 * from HorizonTaskFactory on every call. Saving a job first removes any scheduled job with the
 * same name and group. It then schedules the job again with its selected triggers and replaces the
 * stored row and its link rows under a fresh id. Deleting and unscheduling remove the scheduler
 * entry and the stored rows together. The listing methods fill in localized labels before
 * returning.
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
 * <p>Description: [任务业务接口实现]</p>
 */
@Service
public class JobServiceImpl extends CoreServiceImpl<JobRepository, HorizonJob> implements IJobService {
    @Autowired
    private ITriggerService triggerService;
    @Autowired
    private TriggerJobRepository triggerJobRepository;
    @Autowired
    private ITriggerRecordService triggerRecordService;

    /**
     * Returns a one-element list whose only element is the current tenant's trigger list. A
     * trigger's name is replaced when a localized label exists under the lowercased trigger name,
     * and each trigger linked to the given job id is marked "selected".
     */
    @Override
    public List<Object> getJobInfo(String id) {
        List<Object> datas = new ArrayList<Object>();
        // 查询当前租户的触发器
        HorizonTrigger horizonTrigger = new HorizonTrigger();
        horizonTrigger.setDbIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
        List<HorizonTrigger> triggers = triggerService.findList(horizonTrigger);
        // With a blank id, the lookup list is empty, so no trigger is marked.
        List<String> triggerIds = StringUtil.hasValue(id)
                ? triggerJobRepository.findTriggerIdsByJobId(id)
                : new ArrayList<String>();
        for (HorizonTrigger trigger : triggers) {
            String triggerName = trigger.getTriggerName();
            String i18n_triggerName = Hi18n.getVal("trigger-list", triggerName.toLowerCase());
            if (StringUtil.hasValue(i18n_triggerName)) {
                trigger.setName(i18n_triggerName);
            }
            if (triggerIds.contains(trigger.getId())) {
                trigger.setIsChecked("selected");
            }
        }
        datas.add(triggers);
        return datas;
    }

    /**
     * Only jobs that are actually found are processed, so ids without rows are skipped. Each job
     * is removed from the scheduler first, then its run records (by name and group), its link rows
     * and finally its own row.
     */
    @Override
    public void deleteBatchIds(List<String> ids) {
        List<HorizonJob> jobs = repository.findListIds(ids);
        IHorizonTask taskApi = getHorizonTask();
        for (HorizonJob job : jobs) {
            String jobName = job.getJobName();
            String jobGroup = job.getJobGroup();
            String id = job.getId();
            taskApi.deleteJob(jobName, jobGroup);
            // 删除对应的任务执行记录
            triggerRecordService.deleteJobNameJobGroup(jobName, jobGroup);
            triggerJobRepository.deleteJobId(id);
            repository.deleteId(id);
        }
    }

    @Override
    public boolean saveJob(HorizonJob job) {
        // The returned flag ends up holding only the scheduling result, because the value from
        // deleting the old scheduler job is overwritten.
        boolean isOK = true;
        IHorizonTask taskApi = getHorizonTask();
        String jobName = job.getJobName();
        String jobGroup = job.getJobGroup();
        // An existing scheduler job with the same name and group is removed first, so scheduling
        // it again does not meet an existing entry.
        if (taskApi.checkExistsJob(jobName, jobGroup)) {
            isOK = taskApi.deleteJob(jobName, jobGroup);
        }
        // 任务及触发器关联
        isOK = scheduleJob(job);
        // 先删除后新增
        if (!job.isNewRecord()) {
            // An existing record is deleted together with its links and then inserted again with a
            // new UUID, so the job's id changes on every save.
            String id = job.getId();
            triggerJobRepository.deleteJobId(id);
            repository.deleteId(id);
        }
        job.setSchedName(taskApi.getSchedulerName());
        job.setId(Access.getUUID());
        repository.insert(job);
        String jobId = job.getId();
        // jobTriggers holds comma-separated trigger ids, and one link row is inserted per piece:
        // "a,b" gives two rows, and "a,a" gives two rows for the same trigger.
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
     * Loads the triggers named in jobTriggers and converts them to trigger beans. It then copies
     * the job fields into a JobBean and returns the scheduler's result for that bean.
     */
    private boolean scheduleJob(HorizonJob job) {
        String[] triggerIds = job.getJobTriggers().split(",");
        List<String> triggerIdList = Arrays.asList(triggerIds);
        List<HorizonTrigger> triggerList = triggerService.findListIds(triggerIdList);
        HorizonTrigger[] triggers = triggerList.toArray(new HorizonTrigger[triggerList.size()]);
        TriggerBean[] triggerBeans = triggerService.getTriggerBeans(triggers);
        JobBean jobBean = new JobBean();
        jobBean.setName(job.getName());
        jobBean.setJobName(job.getJobName());
        jobBean.setJobGroup(job.getJobGroup());
        jobBean.setJobClass(job.getJobClass());
        jobBean.setJobTriggers(triggerBeans);
        jobBean.setJobPara(job.getJobPara());
        jobBean.setDescription(job.getDescription());
        jobBean.setStoreDurably("0");
        jobBean.setJobRunRecordFlag(job.getJobRunRecordFlag());
        // The retention days are passed on only when the run-record flag is "1". Otherwise an
        // empty value is sent, so leftover days on the entity never reach the scheduler.
        if ("1".equals(job.getJobRunRecordFlag())) {
            jobBean.setKeepRunRecordDays(job.getKeepRunRecordDays());
        } else {
            jobBean.setKeepRunRecordDays("");
        }
        jobBean.setDbIdentifier(job.getDbIdentifier());
        IHorizonTask taskApi = getHorizonTask();
        return taskApi.scheduleJob(jobBean);
    }

    @Override
    public List<HorizonTriggerJob> findTriggerJobList(HorizonTriggerJob triggerJob) {
        IHorizonTask taskApi = getHorizonTask();
        // The scheduler's table prefix travels with the filter object into findParam.
        triggerJob.setQuartzTablePrefix(taskApi.getQuartzTablePrefix());
        List<HorizonTriggerJob> horizonTriggerJobs = triggerJobRepository.findParam(triggerJob);
        for (HorizonTriggerJob horizonTriggerJob : horizonTriggerJobs) {
            // The state is replaced by its localized label, looked up by the trimmed, lowercased
            // state. The code joins the trimmed title, task code and group code with underscores,
            // for example "T1", "job", "G" give "T1_job_G".
            horizonTriggerJob
                    .setTriggerState(Hi18n.getVal("triggerjob-list", horizonTriggerJob.getTriggerState().trim().toLowerCase()));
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

    /**
     * The link row is deleted by id whatever the scheduler returns, and only the scheduler's
     * result is returned.
     */
    @Override
    public boolean unscheduleJob(String triggerCode, String triggerGroup, String id) {
        IHorizonTask taskApi = getHorizonTask();
        boolean isOK = taskApi.unscheduleJob(triggerCode, triggerGroup);
        triggerJobRepository.deleteId(id);
        return isOK;
    }

    /**
     * Creates a new factory instance on each call, and no task handle is kept in a field.
     */
    private IHorizonTask getHorizonTask() {
        return HorizonTaskFactory.newInstance().getHorizonTask();
    }
}
