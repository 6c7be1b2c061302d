/*
 * Declares lookups over AttendanceSet on top of CoreRepository. They take an organId, an id string
 * or an AttendanceSet used as criteria, and return AttendanceSet rows; findParentDeptId returns
 * plain Strings.
 */
package com.evtetec.workflow.manager.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.manager.entity.AttendanceSet;

import java.util.List;

@HRepository
public interface AttendanceSetRepository extends CoreRepository<AttendanceSet> {

	public List<AttendanceSet> findAttendanceList(AttendanceSet attendanceSet); 
	
	public List<AttendanceSet> findWorkCalendarDept();
	
	public List<AttendanceSet> findYMByOrganId(String organId);

	public List<String> findParentDeptId(String organId);
	
	public List<AttendanceSet> checkKqszOrgan(AttendanceSet attendanceSet);
	
	/**
	 * Returns a single AttendanceSet rather than a list.
	 */
	public AttendanceSet findAttendanceById(String ids);

}
