/*
 * Manages stored task triggers and keeps the task scheduler in step with them. Listing adds
 * localized type names. Deleting unschedules each trigger-job link before it removes the links and
 * the trigger. Saving clears the fields of the unused trigger kind, stores the trigger and, on
 * update, reschedules each job bound to it. getTriggerBeans converts entities to the TriggerBean
 * form that the task API takes, and scheduleJob registers a job that the scheduler does not know
 * yet.
 */
package com.evtetec.workflow.task.service.impl;

import com.google.common.base.Objects;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.language.Hi18n;
import org.quartz.SchedulerException;
import com.evtetec.task.api.HorizonTaskFactory;
import com.evtetec.task.api.IHorizonTask;
import com.evtetec.task.api.model.JobBean;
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
 * <p>Description: [触发器业务接口实现]</p>
 */
@Service
public class TriggerServiceImpl extends CoreServiceImpl<TriggerRepository, HorizonTrigger> implements ITriggerService {
    /**
     * Holds the links between triggers and jobs; it is read to unschedule the links and written to
     * delete them.
     */
    @Autowired
    private TriggerJobRepository triggerJobRepository;

    @Override
    public List<HorizonTrigger> findParam(HorizonTrigger entity) {
        // The display fields get the localized name for known codes and the raw code otherwise.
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
        // Scheduler entries are removed first, using each link's trigger code and group, so that
        // no job stays scheduled on a trigger whose rows are deleted.
        List<HorizonTriggerJob> triggerJobs = triggerJobRepository.findListTriggerIds(ids);
        for (HorizonTriggerJob triggerJob : triggerJobs) {
            taskApi.unscheduleJob(triggerJob.getTriggerCode(), triggerJob.getTriggerGroup());
        }
        // For each id, the links are deleted before the trigger itself.
        for (String id : ids) {
            triggerJobRepository.deleteTriggerId(id);
            repository.deleteId(id);
        }
    }

    @Override
    public boolean saveTrigger(HorizonTrigger trigger) throws SchedulerException {
        // Type "0" is the simple kind, which does not use a cron expression; any other type keeps
        // only the cron expression and blanks the simple fields.
        if (String.valueOf(0).equals(trigger.getTriggerType())) {
            trigger.setCronExpress("");
        } else {
            trigger.setStartTime("");
            trigger.setEndTime("");
            trigger.setRepeatInterval("");
            trigger.setIntervalType("");
            trigger.setRepeatCount("");
        }
        // The trigger is saved before rescheduling, so the stored data and the scheduler use the
        // same values.
        super.save(trigger);
        boolean isOK = true;
        // Rescheduling runs only when isNewRecord() reports false after the save, that is, for an
        // existing trigger.
        if (!trigger.isNewRecord()) {
            // 更新
            // 调整当前触发器下所有的任务的触发条件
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
                    // Each job has its own scheduler trigger named triggerName_jobName_jobGroup,
                    // for example "t1_job_grp", in the trigger's group.
                    String triggerCode = triggerName + "_" + jobName + "_" + jobGroup;
                    // The old schedule is removed before the new trigger is added.
                    taskApi.unscheduleJob(triggerCode, triggerGroup);// 删除后重新添加
                    // A job the scheduler already knows just gets the new trigger; otherwise the
                    // whole job is registered with the trigger.
                    if (taskApi.checkExistsJob(jobName, jobGroup)) {
                        // isOK keeps the result of the last job only; with no jobs it stays true.
                        isOK = taskApi.scheduleJob(triggerBean, jobName, jobGroup);
                    } else {
                        isOK = scheduleJob(triggerBeans, job);
                    }
                }
            }
        }
        return isOK;
    }

    @Override
    public TriggerBean[] getTriggerBeans(HorizonTrigger... triggers) {
        TriggerBean[] triggerBeans = null;
        // A null argument returns null; each trigger fills the slot at its own position.
        if (triggers != null) {
            triggerBeans = new TriggerBean[triggers.length];
            int i = 0;
            for (HorizonTrigger trigger : triggers) {
                TriggerBean triggerBean = new TriggerBean();
                triggerBean.setId(trigger.getId());
                triggerBean.setTriggerName(trigger.getTriggerName());
                triggerBean.setTriggerGroup(trigger.getTriggerGroup());
                // The trigger type must parse as an int, while the optional numeric fields below
                // map empty text to 0.
                triggerBean.setTriggerType(Integer.parseInt(trigger.getTriggerType()));
                triggerBean.setStartTime(trigger.getStartTime());
                triggerBean.setEndTime(trigger.getEndTime());
                triggerBean.setRepeatInterval(this.parseInt(trigger.getRepeatInterval()));
                triggerBean.setIntervalType(this.parseInt(trigger.getIntervalType()));
                triggerBean.setRepeatCount(this.parseInt(trigger.getRepeatCount()));
                triggerBean.setCronExpress(trigger.getCronExpress());
                triggerBeans[i++] = triggerBean;
            }
        }
        return triggerBeans;
    }

    /**
     * Builds a JobBean from the stored job and the given triggers and registers it through the
     * task API.
     */
    private boolean scheduleJob(TriggerBean[] triggerBeans, HorizonJob job) {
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
        // Run-record retention days are passed only when run recording is "1".
        if ("1".equals(job.getJobRunRecordFlag())) {
            jobBean.setKeepRunRecordDays(job.getKeepRunRecordDays());
        } else {
            jobBean.setKeepRunRecordDays("");
        }
        jobBean.setDbIdentifier(job.getDbIdentifier());
        IHorizonTask taskApi = getHorizonTask();
        return taskApi.scheduleJob(jobBean);
    }

    /**
     * <p>Title: parseInt</p>
     * <p>Description: 字符串转int</p>
     * @param str 数字字符串
     * @return int
     */
    private int parseInt(String str) {
        // Null or empty text counts as 0; any other text must be a valid integer.
        if (!StringUtil.hasValue(str)) {
            return 0;
        }
        return Integer.parseInt(str);
    }

    private IHorizonTask getHorizonTask() {
        return HorizonTaskFactory.newInstance().getHorizonTask();
    }

    /**
     * <p>Description: [触发类型]</p>
     */
    private enum TriggerTypeEnum {
        /**
         * The codes match the trigger types stored on HorizonTrigger; enName is the key into the
         * trigger-list messages.
         */
        SIMPLE("0", "简单型", "simpleType"), CRON("1", "CRON型", "cron");

        private String type;
        private String name;
        private String enName;

        TriggerTypeEnum(String type, String name, String enName) {
            this.type = type;
            this.name = name;
            this.enName = enName;
        }


        /**
         * <p>Title: getNameByType</p>
         * <p>Description: 获取字符串名称</p>
         * @param type 触发类型
         * @return String 触发类型名称
         */
        public static String getNameByType(String type) {
            for (TriggerTypeEnum triggerType : TriggerTypeEnum.values()) {
                // Objects.equal accepts a null type, which simply matches no constant.
                if (Objects.equal(type, triggerType.type)) {
                    return Hi18n.getVal("trigger-list", triggerType.enName);
                }
            }
            // Unknown codes are returned unchanged.
            return type;
        }
    }

    /**
     * <p>Description: [间隔类型]</p>
     */
    private enum IntervalTypeEnum {
        /**
         * Interval codes run from 0 to 3; enName is the key into the trigger-list messages.
         */
        MILLISECOND("0", "毫秒 ", "millisecond"), SECOND("1", "秒 ", "second"), MINUTE("2", "分", "minute"),
        HOUR("3", "时", "hour");

        private String type;
        private String name;
        private String enName;

        IntervalTypeEnum(String type, String name, String enName) {
            this.type = type;
            this.name = name;
            this.enName = enName;
        }


        /**
         * <p>Title: getNameByType</p>
         * <p>Description: 获取字符串名称</p>
         * @param type 间隔类型
         * @return String 间隔类型名称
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
