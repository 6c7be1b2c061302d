/*
 * Manages attendance settings and the work calendar per department: listing, saving and deleting
 * attendance settings, loading departments and year-months, and adding or removing single working
 * days in a month. Saving normalises the posted year-month, clock times and organ id before
 * checking for an existing setting. The other handlers pass request parameters straight to
 * IAttendanceSetService, ICalendarService or IWorkCalendarService and render the result.
 */
package com.evtetec.workflow.manager.web;

import com.google.common.base.Splitter;
import com.google.common.collect.Maps;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.manager.entity.AttendanceSet;
import com.evtetec.workflow.manager.entity.WorkCalendar;
import com.evtetec.workflow.manager.service.IAttendanceSetService;
import com.evtetec.workflow.manager.service.ICalendarService;
import com.evtetec.workflow.manager.service.IWorkCalendarService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 工作日历
 *
 */
@Controller
@RequestMapping(value = "${url.prefix}/manager")
public class WorkCalendarController extends SuperController{

	@Autowired
	private IWorkCalendarService iWorkCalendarService;
	
	@Autowired
	private IAttendanceSetService iAttendanceSetService;

	@Autowired
	private ICalendarService iCalendarService;
	
	/**
	 * 考勤设置列表
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/workcalendar/page${url.suffix}")
	public String getWorkCalendarSetList() {
		// Search fields bound from the request and the page info come from the superclass; the
		// rows come from findAttendanceList.
		AttendanceSet attendanceSet = this.setSearchParam(AttendanceSet.class);
		ViewData<AttendanceSet> viewData = this.pageViewData();
		List<AttendanceSet> datas = this.iAttendanceSetService.findAttendanceList(attendanceSet);
		viewData.setDatas(datas);
		return this.renderJson(viewData);
	}
	
	/**
	 * 保存考勤设置信息
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/workcalendar/save${url.suffix}", method = RequestMethod.POST)
	public String saveCalendarInit(@ModelAttribute AttendanceSet attendanceSet) {
		String startYM = req.getParameter("startYM"); //工作开始日期
		String endYM = req.getParameter("endYM"); //工作结束日期
		String startHM = req.getParameter("startHM"); //打卡开始时间
		String endHM = req.getParameter("endHM"); //打卡结束时间
		
		// Each value is split only when present: year-months on '-', with the first part as year
		// and the second as month, and clock times on ':', so startHM "08:30" gives hourStart "08"
		// and minStart "30". A present value without its separator fails on the missing second
		// part.
		if (StringUtil.hasValue(startYM)) {
			String[] startYmArr = startYM.split("-");
			attendanceSet.setStartY(startYmArr[0]);
			attendanceSet.setStartM(startYmArr[1]);
		}
		if (StringUtil.hasValue(endYM)) {
			String[] endYmArr = endYM.split("-");
			attendanceSet.setEndY(endYmArr[0]);
			attendanceSet.setEndM(endYmArr[1]);
		}
		if (StringUtil.hasValue(startHM)) {
			String[] startHmArr = startHM.split(":");
			attendanceSet.setHourStart(startHmArr[0]);
			attendanceSet.setMinStart(startHmArr[1]);
		}

		if (StringUtil.hasValue(endHM)) {
			String[] endHmArr = endHM.split(":");
			attendanceSet.setHourEnd(endHmArr[0]);
			attendanceSet.setMinEnd(endHmArr[1]);
		}
		
		// Every "D_" in the organ id is removed, so "D_12" becomes "12". This runs before the
		// duplicate check, so the check compares the stored form.
		if (StringUtil.hasValue(attendanceSet.getOrganId())) {
			attendanceSet.setOrganId(attendanceSet.getOrganId().replace("D_", ""));
		}
		
		//判断单位和日期是否已经存在，不能重复添加
		if (iAttendanceSetService.checkKqszOrgan(attendanceSet)) {
			// When the service reports a matching setting, the save is skipped and the localised
			// "sameTime" text from calendar-init is returned with a failure flag.
			return renderType(false, Hi18n.getVal("calendar-init", "sameTime"));
		}
		
		iAttendanceSetService.save(attendanceSet);
		return renderType(true);
	}
	
	/**
	 * 删除考勤设置
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/workcalendar/delete${url.suffix}")
	public String delCalendarInit() {
		String id = req.getParameter("id");
		String startY = req.getParameter("startY");
		String startM = req.getParameter("startM");
		String endY = req.getParameter("endY");
		String endM = req.getParameter("endM");
		String organid = req.getParameter("organId");
		
		// The six parameters are ';'-separated lists. Pieces are only trimmed, never dropped, so a
		// blank slot as in "a;;b" stays in place and each list keeps one entry per position.
		Map<String, List<String>> paramMap = Maps.newHashMap();
		paramMap.put("ids", Splitter.on(";").trimResults().splitToList(id)); //考勤设置的id
		paramMap.put("startYs", Splitter.on(";").trimResults().splitToList(startY));   //开始的年
		paramMap.put("startMs", Splitter.on(";").trimResults().splitToList(startM));   //开始的月
		paramMap.put("endYs", Splitter.on(";").trimResults().splitToList(endY)); //结束的年
		paramMap.put("endMs", Splitter.on(";").trimResults().splitToList(endM)); //结束的月
		paramMap.put("organids", Splitter.on(";").trimResults().splitToList(organid)); //考勤范围-部门id
		iCalendarService.deleteWorkingDay(paramMap);
		return renderType(true);
	}
	
	@ResponseBody
	@RequestMapping(value = "/workcalendar/load/dept${url.suffix}")
	public String findWorkCalendarDept() {
		// Departments, the year-months of a department and a month's working days come straight
		// from the services as JSON.
		return renderJson(iAttendanceSetService.findWorkCalendarDept());
	}
	
	@ResponseBody
	@RequestMapping(value = "/workcalendar/load/ym${url.suffix}")
	public String findloadYM() {
		String deptId = req.getParameter("deptid");
		return renderJson(iAttendanceSetService.findYMByOrganId(deptId));
	}
	
	@ResponseBody
	@RequestMapping(value = "/workcalendar/workday/month${url.suffix}")
	public String findMonthWorkDay() {
		String deptid = req.getParameter("deptid");
		String yearmonth = req.getParameter("yearmonth");
		return renderJson(iWorkCalendarService.findMonthWorkDay(deptid, yearmonth));
	}
	
	/**
	 * 修改日历-保存日期
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/workcalendar/workday/save${url.suffix}")
	public String saveWorkDay() {
		String deptid = req.getParameter("deptid");
		String date = req.getParameter("date");
		// The date parameter is split on '-' for year and month and also stored whole; the
		// creation date is the current time from DateUtil.getNow().
		String nowdate = DateUtil.getNow();
		WorkCalendar workCalendar = new WorkCalendar();
		workCalendar.setUnitid(deptid);
		workCalendar.setCreatedate(nowdate);
		workCalendar.setFYear(date.split("-")[0]);
		workCalendar.setFMonth(date.split("-")[1]);
		workCalendar.setFDate(date);
		iWorkCalendarService.save(workCalendar);
		return renderType(true,"");
	}
	
	/**
	 * 修改日历-删除日期
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/workcalendar/workday/cancel${url.suffix}")
	public String delWorkDay() {
		String deptid = req.getParameter("deptid");
		String date = req.getParameter("date");
		// The working day is removed for the department and date as given, without parsing here.
		iWorkCalendarService.delWorkDay(deptid,date);
		return renderType(true,"");
	}
	
}
