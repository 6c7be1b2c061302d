/*
 * Scheduled task that deletes trigger run-log records whose retention has lapsed. execute loads
 * every HorizonTriggerRecord through the bean named triggerRecordServiceImpl and keeps the ids
 * that checkIsOverdue flags. It then deletes them in the groups HorizonUtil.dataSeparation
 * returns.
 */
package com.evtetec.workflow.task.defaulttask;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.task.adapter.AbstractEntityTaskAdapter;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonUtil;
import com.evtetec.workflow.task.entity.HorizonTriggerRecord;
import com.evtetec.workflow.task.service.ITriggerRecordService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 自动清理计划任务运行日志
 * 
 *
 */
public class AutoClearJobRunRecordTask extends AbstractEntityTaskAdapter {

	@Override
	protected boolean execute() {
		ITriggerRecordService triggerRecordService = (ITriggerRecordService) SpringContextHolder
				.getBean("triggerRecordServiceImpl");
		List<HorizonTriggerRecord> triggerRecords = triggerRecordService.findList();
		List<String> ids = new ArrayList<>();
		for (HorizonTriggerRecord triggerRecord : triggerRecords) {
			if (checkIsOverdue(triggerRecord)) {
				ids.add(triggerRecord.getId());
			}
		}
		if (!ids.isEmpty()) {
			// One deleteBatchIds call runs per sub-list; a null or empty result deletes nothing.
			List<List<String>> idList = HorizonUtil.dataSeparation(ids);
			if (idList != null && !idList.isEmpty()) {
				for (List<String> list : idList) {
					triggerRecordService.deleteBatchIds(list);
				}
			}
		}
		// Success is reported even when no record was overdue.
		return true;
	}

	/**
	 * 
	 * <p>
	 * 检查触发器运行日志保留时长是否过期
	 * 
	 * @param triggerRecord
	 * @return true：过期
	 */
	private boolean checkIsOverdue(HorizonTriggerRecord triggerRecord) {
		Date endTime = DateUtil.getDate(triggerRecord.getEndTime());
		// The retention is stored as text, so Integer.parseInt throws NumberFormatException if the
		// value is absent or not numeric.
		int keeprunrecorddays = Integer.parseInt(triggerRecord.getKeeprunrecorddays());
		Date limitTime = DateUtil.addDateDay(endTime, keeprunrecorddays);
		Date curTime = DateUtil.getNowDate();
		// A difference of zero counts as overdue, so a record expires at the exact limit instant
		// rather than after it.
		return (curTime.getTime() - limitTime.getTime()) >= 0;
	}
}
