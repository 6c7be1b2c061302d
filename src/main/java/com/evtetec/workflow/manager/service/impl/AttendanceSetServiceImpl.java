/*
 * Keeps attendance settings, each covering a span of months for one organization unit, in step
 * with a calendar of weekday rows. Saving expands the setting's start and end year-month into one
 * work-calendar row per Monday-to-Friday date and inserts them through the work-calendar service
 * before the setting itself is stored. Editing an existing setting first deletes the rows for the
 * months of its previously stored span. Lookups add unit names from the tenant's organization
 * adapter, find a unit's months by climbing to parent units, and test whether a new span overlaps
 * an existing one.
 */
package com.evtetec.workflow.manager.service.impl;

import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.db.Access;
import com.evtetec.third.Organization;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.manager.entity.AttendanceSet;
import com.evtetec.workflow.manager.entity.WorkCalendar;
import com.evtetec.workflow.manager.repository.AttendanceSetRepository;
import com.evtetec.workflow.manager.service.IAttendanceSetService;
import com.evtetec.workflow.manager.service.IWorkCalendarService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 考勤设置业务层实现
 * 
 */
@Service
public class AttendanceSetServiceImpl extends CoreServiceImpl<AttendanceSetRepository, AttendanceSet> implements
		IAttendanceSetService {

	@Autowired
	private IWorkCalendarService workCalendarService;

	@Override
	public List<AttendanceSet> findAttendanceList(AttendanceSet attendanceSet) {
		Organization organization = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value())
				.getOrganizationInstance();
		List<AttendanceSet> aslists = repository.findAttendanceList(attendanceSet);
		for (AttendanceSet as : aslists) {
			String organId = as.getOrganId();
			// Rows without an organ id are returned with no name set.
			if (StringUtil.hasValue(organId)) {
				String name = organization.getNameByIds(organId, HorizonCore.TENANT_IDENTIFIER.value());
				as.setOrganName(name);
			}
		}
		return aslists;
	}

	/*
	 * 保存考勤设置信息，同时保存工作日数据
	 */
	@Override
	public void save(AttendanceSet attendanceSet) {
		// The rows are built, and the old span removed, before super.save, because deleteGzr reads
		// the stored setting by id; saving first would leave it reading the new span.
		List<WorkCalendar> workingDays = getWorkingDays(attendanceSet);
		workCalendarService.insertBatch(workingDays);
		super.save(attendanceSet);
	}

	/*
	 * 根据开始日期和结束日期，获取两个月份之间的工作日和休息日，返回工作日信息
	 */
	private List<WorkCalendar> getWorkingDays(AttendanceSet attendanceSet) {
		if (!attendanceSet.isNewRecord()) {
			// 如果是修改，删除原有工作日
			deleteGzr(attendanceSet.getId());
		}

		String nowdate = DateUtil.getNow();
		String sy = attendanceSet.getStartY();
		String sm = attendanceSet.getStartM();
		String ey = attendanceSet.getEndY();
		String em = attendanceSet.getEndM();
		String start = sy + "-" + sm;
		String end = ey + "-" + em;
		// Each entry is a "yyyy-MM" string; every day of each listed month is walked.
		List<String> monthList = DateUtil.getMonthBetween(start, end, "yyyy-MM");// 获取月份List
		List<WorkCalendar> listWork = Lists.newArrayList();// 用来插入工作日的List
		for (String yearMonth : monthList) {// 遍历月份
			Date date = DateUtil.getDate(yearMonth, "yyyy-MM");
			Date firstDate = DateUtil.getFirstDateOfMonth(date);// 获取每月第一天
			Date lastDate = DateUtil.getLastDateOfMonth(date);
			while (!firstDate.after(lastDate)) {// 遍历每月日期
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(firstDate);
				int week = calendar.get(Calendar.DAY_OF_WEEK);
				// Calendar.DAY_OF_WEEK is 1 for Sunday and 7 for Saturday, so 2 to 6 keeps Monday
				// to Friday; public holidays are not excluded.
				if (week > 1 && week < 7) {// 周一到周五是工作日
					// Calendar.MONTH is zero-based, so 1 is added, and single digits are padded:
					// month 3 becomes "03" and month 11 stays "11".
					int month = calendar.get(Calendar.MONTH) + 1;
					String m = null;
					if (month < 10) {
						m = "0" + month;
					} else {
						m = String.valueOf(month);
					}
					WorkCalendar workCalendar = new WorkCalendar();
					workCalendar.setId(Access.getUUID());
					workCalendar.setFDate(DateUtil.formatDateTime(firstDate, "yyyy-MM-dd"));
					workCalendar.setFYear(String.valueOf(calendar.get(Calendar.YEAR)));
					workCalendar.setFMonth(m);
					workCalendar.setCreatedate(nowdate);
					workCalendar.setUnitid(attendanceSet.getOrganId());
					listWork.add(workCalendar);
				}
				// Advancing one day at a time ends the loop once the date passes the month's last
				// day.
				firstDate = DateUtil.addDateDay(firstDate, 1);
			}
		}
		return listWork;
	}

	/*
	 * 根据attendanceSet对象删除相应部门的相应月份的工作日
	 */
	private void deleteGzr(String id) {
		// Reads the stored span rather than the incoming one, so the months being replaced are the
		// ones removed.
		AttendanceSet attendanceSet2 = repository.findAttendanceById(id);
		String sy = attendanceSet2.getStartY();
		String sm = attendanceSet2.getStartM();
		String ey = attendanceSet2.getEndY();
		String em = attendanceSet2.getEndM();
		String start = sy + "-" + sm;
		String end = ey + "-" + em;
		String unitid = attendanceSet2.getOrganId();
		List<String> monthList = DateUtil.getMonthBetween(start, end, "yyyy-MM");
		String tempStr = "";
		for (int j = 0; j < monthList.size(); j++) {
			tempStr = monthList.get(j);
			// Each "yyyy-MM" is split into year and month, and the unit id is passed wrapped in %,
			// the same form used by the lookups below.
			workCalendarService.deleteGzr("%" + unitid + "%", tempStr.split("-")[0], tempStr.split("-")[1]);
		}
	}

	/*
	 * 获取工作日项的部门列表，并通进第三方组建接口转换部门id为部门名称
	 */
	@Override
	public List<AttendanceSet> findWorkCalendarDept() {
		List<AttendanceSet> asList = repository.findWorkCalendarDept();
		// A null or empty result is returned unchanged, and the adapter is only created when there
		// are names to resolve.
		if (null != asList && !asList.isEmpty()) {
			Organization organization = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value())
					.getOrganizationInstance();
			for (AttendanceSet attendanceSet : asList) {
				String organid = attendanceSet.getOrganId();
				String deptName = organization.getNameByIds(organid, HorizonCore.TENANT_IDENTIFIER.value());// 组建接口转换成名称
				attendanceSet.setOrganName(deptName);
			}
		}
		return asList;
	}

	@Override
	public List<String> findYMByOrganId(String organId) {
		List<AttendanceSet> asLists = repository.findYMByOrganId("%" + organId + "%");
		List<String> monthList = new ArrayList<String>();
		// While a unit has no settings, the search moves to its first parent id; reaching
		// "root_node_id" returns the empty list.
		while (null == asLists || asLists.isEmpty()) {
			List<String> list = repository.findParentDeptId(organId);
			if ("root_node_id".equals(list.get(0))) {
				return monthList;
			}
			// 向上查找父部门的考勤设置
			organId = list.get(0);
			asLists = repository.findYMByOrganId("%" + organId + "%");
		}
		if (null != asLists && !asLists.isEmpty()) {
			for (AttendanceSet attendanceSet : asLists) {
				String sy = attendanceSet.getStartY();
				String sm = attendanceSet.getStartM();
				String ey = attendanceSet.getEndY();
				String em = attendanceSet.getEndM();
				String start = sy + "-" + sm;
				String end = ey + "-" + em;
				// Months from every matching setting are appended in order, and duplicates are
				// kept.
				monthList.addAll(DateUtil.getMonthBetween(start, end, "yyyy-MM"));
			}
		}
		return monthList;
	}

	@Override
	public boolean checkKqszOrgan(AttendanceSet attendanceSet) {
		String organdId = attendanceSet.getOrganId();
		// The id is wrapped in % only for the query and restored afterwards, so the caller's
		// object keeps its original id.
		attendanceSet.setOrganId("%" + organdId + "%");
		List<AttendanceSet> asLists = repository.checkKqszOrgan(attendanceSet);
		attendanceSet.setOrganId(organdId);
		// Year and month are joined into a yyyyMM number; this follows calendar order only with
		// two-digit months, as in "04" sorting below "11".
		int startYM = Integer.parseInt(attendanceSet.getStartY() + attendanceSet.getStartM());
		int endYM = Integer.parseInt(attendanceSet.getEndY() + attendanceSet.getEndM());
		if (null != asLists && !asLists.isEmpty()) {
			for (AttendanceSet as : asLists) {
				String start = as.getStartY() + as.getStartM();
				String end = as.getEndY() + as.getEndM();
				// Two spans are disjoint when one ends before the other starts, so any stored span
				// that is not disjoint makes the result true.
				if (endYM < Integer.parseInt(start) || startYM > Integer.parseInt(end)) {
					continue;
				}
				return true;
			}
		} else {
			return false;
		}
		return false;
	}
}
