/*
 * Deletes a batch of attendance settings together with their work-calendar rows. The map holds
 * parallel lists, where index i of startYs, startMs, endYs, endMs and organids describes one
 * setting. Each setting's span is expanded into year and month pairs, the settings are deleted by
 * id, and then every collected month is removed for its unit through the work-calendar service.
 */
package com.evtetec.workflow.manager.service.impl;

import com.google.common.collect.Lists;
import com.evtetec.utils.DateUtil;
import com.evtetec.workflow.manager.entity.WorkCalendar;
import com.evtetec.workflow.manager.service.IAttendanceSetService;
import com.evtetec.workflow.manager.service.ICalendarService;
import com.evtetec.workflow.manager.service.IWorkCalendarService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 工作日历业务层实现
 * 
 */
@Service
public class CalendarServiceImpl implements ICalendarService {

	@Autowired
	private IAttendanceSetService attendanceSetService;

	@Autowired
	private IWorkCalendarService workCalendarService;

	@Override
	public void deleteWorkingDay(Map<String, List<String>> paramMap) {
		List<String> ids = paramMap.get("ids");
		List<String> startYs = paramMap.get("startYs");
		List<String> startMs = paramMap.get("startMs");
		List<String> endYs = paramMap.get("endYs");
		List<String> endMs = paramMap.get("endMs");
		List<String> organids = paramMap.get("organids");
		List<WorkCalendar> deleteList = Lists.newArrayList();
		List<String> monthList = Lists.newArrayList();
		// The count comes from startYs, so the other span and unit lists need at least as many
		// entries.
		int iLen = startYs.size();
		for (int i = 0; i < iLen; i++) {
			String sy = startYs.get(i);
			String sm = startMs.get(i);
			String ey = endYs.get(i);
			String em = endMs.get(i);
			String start = sy + "-" + sm;
			String end = ey + "-" + em;
			monthList = DateUtil.getMonthBetween(start, end, "yyyy-MM");
			for (int j = 0; j < monthList.size(); j++) {
				WorkCalendar workCalendar = new WorkCalendar();
				String tempStr = monthList.get(j);
				// The unit id is used as given here, without the % wrapping that
				// AttendanceSetServiceImpl applies.
				workCalendar.setUnitid(organids.get(i));
				workCalendar.setFYear(tempStr.split("-")[0]);
				workCalendar.setFMonth(tempStr.split("-")[1]);
				deleteList.add(workCalendar);
			}
		}
		// The ids list is used whole and is not matched by index with the span lists.
		attendanceSetService.deleteBatchIds(ids);
		workCalendarService.deleteWorkdays(deleteList);
	}
}
