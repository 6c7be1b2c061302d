/*
 * Thin service over the work-calendar repository, mostly passing calls straight through.
 * findMonthWorkDay returns a map with the month's work dates under "gzr" and the count of
 * remaining days under "xxr". insertBatch stores its rows one insert at a time.
 */
package com.evtetec.workflow.manager.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.utils.DateUtil;
import com.evtetec.workflow.manager.entity.WorkCalendar;
import com.evtetec.workflow.manager.repository.WorkCalendarRepository;
import com.evtetec.workflow.manager.service.IWorkCalendarService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 工作日业务层实现
 * 
 */
@Service
public class WorkCalendarServiceImpl extends CoreServiceImpl<WorkCalendarRepository, WorkCalendar> implements
		IWorkCalendarService {

	@Override
	public void deleteWorkdays(List<WorkCalendar> deleteList) {
		repository.deleteWorkdays(deleteList);
	}

	@Override
	public Map<String, Object> findMonthWorkDay(String deptid, String yearmonth) {
		// yearmonth must be "yyyy-MM", giving the year and month parts for the query.
		String[] ym = yearmonth.split("-");
		List<String> kqgzrs = repository.findMonthWorkDay("%" + deptid + "%", ym[0], ym[1]);
		int day = DateUtil.getDays(new String[] { yearmonth, "yyyy-MM" });
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gzr", kqgzrs);
		// Rest days are the month's days minus the listed work days; a 30-day month with 21 work
		// dates gives 9.
		map.put("xxr", day - kqgzrs.size());
		return map;
	}

	@Override
	public void delWorkDay(String deptid, String date) {
		// Unlike findMonthWorkDay, the unit id is passed without % wrapping.
		repository.delWorkDay(deptid, date);
	}

	@Override
	public void deleteGzr(String unitId, String fYear, String fMonth) {
		repository.deleteGzr(unitId, fYear, fMonth);
	}

	@Override
	public void insertBatch(List<WorkCalendar> list) {
		// One insert call per row, in list order; an empty list inserts nothing.
		for (WorkCalendar workCalendar : list) {
			repository.insert(workCalendar);
		}
	}

}
