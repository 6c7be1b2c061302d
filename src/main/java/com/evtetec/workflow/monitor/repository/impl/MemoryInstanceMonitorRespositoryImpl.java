package com.evtetec.workflow.monitor.repository.impl;

import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.monitor.entity.MemoryInstanceMonitor;
import com.evtetec.workflow.monitor.repository.IMemoryInstanceMonitorRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so every call is independent; the target database is chosen per call, either
 * from the caller's connection string or identifier or from the tenant or default identifier read
 * inside the method.
 */
public class MemoryInstanceMonitorRespositoryImpl implements IMemoryInstanceMonitorRepository {

	/**
	 * 添加执行中资源监控数据
	 *
	 * @param monitor 实体
	 * @return 是否成功
	 */
	@Override
	public boolean addMonitorData(MemoryInstanceMonitor monitor,String connectionStr) {

		// Binds the six values in the column order of the statement and takes a new id from
		// Access.getUUID for every insert, so repeated samples with identical values still get
		// distinct ids; the result is whatever Access.executeUpdate reports for the database named
		// by connectionStr.
		String sql = "INSERT INTO TM_HZ_MONITOR(ID,DATETIME,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER,DATATYPE) VALUES(?,?,?,?,?,?)";
		List<Object> list = new ArrayList<>();
		list.add(Access.getUUID());
		list.add(monitor.getDatetime());
		list.add(monitor.getLicensecounter());
		list.add(monitor.getActivecounter());
		list.add(monitor.getTotlecounter());
		list.add(monitor.getDatatype());

		return Access.executeUpdate(sql, list,connectionStr);
	}


	/**
	 * 运行数据转换成历史数据
	 * @param keeptime    时间
	 */
	@Override
	public boolean archiveMonitorData(String keeptime,String identifier) {
		// The identifier picks both the dialect here and the database that Access reads from and
		// writes to below, so the select, the insert and the delete all target the same database.
		String dbType = DBConfigInfoHelper.getDatabaseType(identifier);
		// keeptime must parse as an int, otherwise Integer.parseInt throws NumberFormatException
		// before any SQL runs; its value shifts the current date through DateUtil.addDateDay, and
		// only the yyyy-MM-dd day of the result is kept as the inclusive cutoff.
		String endtime = DateUtil.formatDateTime(DateUtil.addDateDay(new Date(), Integer.parseInt(keeptime)), "yyyy-MM-dd");
		// Both statements are filled only by the branch that matches dbType, and each branch pairs
		// a grouping select with a delete that uses the same filter, so the rows removed are the
		// rows that were averaged.
		String sql = null;
		String deleteSql = null;

		if ("ORACLE".equalsIgnoreCase(dbType)) {
			// The inner query keeps 'rt' rows whose day prefix is on or before the cutoff, and the
			// outer query groups them by that day, returning the day string and the rounded
			// averages of the three counters in that column order, sorted by day. Example: three
			// samples on one day with ACTIVECOUNTER 4, 5 and 7 average 5.33, which rounds to 5 for
			// that day's row.
			sql = "select subdatetime as datetime,round(avg(LICENSECOUNTER)) as avgfpm,round(avg(ACTIVECOUNTER)) as avgfvm, round(avg(TOTLECOUNTER)) as avgfn from "
				+ "(select datetime,substr(datetime,1,10) as subdatetime,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER from tm_hz_monitor where to_date(substr(datetime,1,10),'yyyy-MM-dd')<=to_date('"
				+ endtime + "','yyyy-MM-dd') and datatype='rt') t"
				+ " group by subdatetime order by subdatetime";

			// Same day filter and datatype as the select above, so it deletes exactly the rows
			// that were averaged, provided no matching row is added between the two statements.
			deleteSql = "delete from tm_hz_monitor where to_date(substr(datetime,1,10),'yyyy-MM-dd')<=to_date('" + endtime + "','yyyy-MM-dd') and datatype='rt'";
		} else if ("DB2".equalsIgnoreCase(dbType)) {

			// The branches below repeat the same statement pair and differ only in the string,
			// date and null functions each dialect accepts.
			sql = "select subdatetime as datetime,round(avg(LICENSECOUNTER)) as avgfpm,round(avg(ACTIVECOUNTER)) as avgfvm,round(avg(TOTLECOUNTER)) as avgfn from "
				+ "(select datetime,substr(datetime,1,10) as subdatetime,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER from tm_hz_monitor where to_date(substr(datetime,1,10),'yyyy-MM-dd')<=to_date('"
				+ endtime + "','yyyy-MM-dd') and datatype='rt') t"
				+ " group by subdatetime order by subdatetime";
			deleteSql = "delete from tm_hz_monitor where to_date(substr(datetime,1,10),'yyyy-MM-dd')<=to_date('" + endtime + "','yyyy-MM-dd') and datatype='rt'";
		} else if ("DM".equalsIgnoreCase(dbType)) {

			sql = "select subdatetime as datetime,round(avg(LICENSECOUNTER)) as avgfpm,round(avg(ACTIVECOUNTER)) as avgfvm,round(avg(TOTLECOUNTER)) as avgfn from "
				+ "(select datetime,substr(datetime,1,10) as subdatetime,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER from tm_hz_monitor where to_date(substr(datetime,1,10),'yyyy-MM-dd')<=to_date('"
				+ endtime + "','yyyy-MM-dd') and datatype='rt') t"
				+ " group by subdatetime order by subdatetime";
			deleteSql = "delete from tm_hz_monitor where to_date(substr(datetime,1,10),'yyyy-MM-dd')<=to_date('" + endtime + "','yyyy-MM-dd') and datatype='rt'";
		} else if ("GBASE".equalsIgnoreCase(dbType)) {

			// In this form both the day prefix and the cutoff pass through date_format with
			// '%Y-%m-%d' instead of to_date; the comparison is otherwise the same as in the other
			// branches.
			sql = "select subdatetime as datetime,round(avg(LICENSECOUNTER)) as avgfpm,round(avg(ACTIVECOUNTER)) as avgfvm,round(avg(TOTLECOUNTER)) as avgfn from "
				+ "(select datetime,substring(datetime,1,10) as subdatetime,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER from tm_hz_monitor where date_format(substring(datetime,1,10),'%Y-%m-%d')<=date_format('"
				+ endtime
				+ "','%Y-%m-%d') and datatype='rt') t"
				+ " group by subdatetime order by subdatetime";
			deleteSql = "delete from tm_hz_monitor where date_format(substring(datetime,1,10),'%Y-%m-%d')<=date_format('" + endtime + "','%Y-%m-%d') and datatype='rt'";
		} else if ("GBASE8S".equalsIgnoreCase(dbType)) {
			// This variant compares the ten-character day prefix directly with the cutoff string,
			// which works because both are yyyy-MM-dd text, where lexical order equals date order.
			sql = "select subdatetime as datetime,round(avg(LICENSECOUNTER)) as avgfpm,round(avg(ACTIVECOUNTER)) as avgfvm,round(avg(TOTLECOUNTER)) as avgfn from "
				+ "(select m.datetime,substr(m.datetime,1,10) as subdatetime,m.LICENSECOUNTER,m.ACTIVECOUNTER,m.TOTLECOUNTER from tm_hz_monitor m where substr(m.datetime,1,10) <= '"
				+ endtime + "' and m.datatype='rt') t"
				+ " group by subdatetime order by subdatetime";
			// Uses the alias m but keeps the same text comparison and datatype filter as the
			// select above.
			deleteSql = "delete from tm_hz_monitor m where substr(m.datetime,1,10) <= '" + endtime + "'and m.datatype='rt'";
		} else if ("KINGBASE".equalsIgnoreCase(dbType) || "KINGBASE8".equalsIgnoreCase(dbType)) {
			sql = "select subdatetime as datetime,round(avg(LICENSECOUNTER)) as avgfpm,round(avg(ACTIVECOUNTER)) as avgfvm,round(avg(TOTLECOUNTER)) as avgfn from "
				+ "(select datetime,substr(datetime,1,10) as subdatetime,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER from tm_hz_monitor where to_date(substr(datetime,1,10),'yyyy-MM-dd')<=to_date('"
				+ endtime + "','yyyy-MM-dd') and datatype='rt') t"
				+ " group by subdatetime order by subdatetime";

			deleteSql = "delete from tm_hz_monitor where to_date(substr(datetime,1,10),'yyyy-MM-dd')<=to_date('" + endtime + "','yyyy-MM-dd') and datatype='rt'";
		} else if ("MYSQL".equalsIgnoreCase(dbType) || "MYSQL8".equalsIgnoreCase(dbType) || "TIDB".equalsIgnoreCase(dbType)) {

			// Upper-case form of the date_format variant; apart from letter case, the statement
			// matches the branch above.
			sql = "SELECT SUBDATETIME AS DATETIME,ROUND(AVG(LICENSECOUNTER)) AS AVGFPM,ROUND(AVG(ACTIVECOUNTER)) AS AVGFVM,ROUND(AVG(TOTLECOUNTER)) AS AVGFN FROM "
				+ "(SELECT DATETIME,SUBSTRING(DATETIME,1,10) AS SUBDATETIME,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER FROM TM_HZ_MONITOR WHERE DATE_FORMAT(SUBSTRING(DATETIME,1,10),'%Y-%m-%d')<=DATE_FORMAT('"
				+ endtime
				+ "','%Y-%m-%d') AND DATATYPE='rt') T"
				+ " GROUP BY SUBDATETIME ORDER BY SUBDATETIME";
			deleteSql = "DELETE FROM TM_HZ_MONITOR WHERE DATE_FORMAT(SUBSTRING(DATETIME,1,10),'%Y-%m-%d')<=DATE_FORMAT('" + endtime + "','%Y-%m-%d') AND DATATYPE='rt'";

		} else if ("POSTGRESQL".equalsIgnoreCase(dbType)) {
			sql = "select subdatetime as datetime,round(avg(LICENSECOUNTER)) as avgfpm,round(avg(ACTIVECOUNTER)) as avgfvm,round(avg(TOTLECOUNTER)) as avgfn from "
				+ "(select datetime,substring(datetime,1,10) as subdatetime,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER from tm_hz_monitor where to_date(substring(datetime,1,10),'yyyy-MM-dd')<=to_date('"
				+ endtime + "','yyyy-MM-dd') and datatype='rt') t"
				+ " group by subdatetime order by subdatetime";
			deleteSql = "delete from tm_hz_monitor where to_date(substring(datetime,1,10),'yyyy-MM-dd')<=to_date('" + endtime + "','yyyy-MM-dd') and datatype='rt'";
		} else if ("HIGHGO".equalsIgnoreCase(dbType)) {
			sql = "select subdatetime as datetime,round(avg(LICENSECOUNTER)) as avgfpm,round(avg(ACTIVECOUNTER)) as avgfvm,round(avg(TOTLECOUNTER)) as avgfn from "
				+ "(select datetime,substring(datetime,1,10) as subdatetime,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER from tm_hz_monitor where to_date(substring(datetime,1,10),'yyyy-MM-dd')<=to_date('"
				+ endtime + "','yyyy-MM-dd') and datatype='rt') t"
				+ " group by subdatetime order by subdatetime";
			deleteSql = "delete from tm_hz_monitor where to_date(substring(datetime,1,10),'yyyy-MM-dd')<=to_date('" + endtime + "','yyyy-MM-dd') and datatype='rt'";
		} else if ("SQLSERVER".equalsIgnoreCase(dbType)) {
			// This branch converts LICENSECOUNTER to bigint before averaging, gives round an
			// explicit 0 for the number of decimals, and converts both sides of the day filter
			// with CONVERT instead of to_date.
			sql = "select subdatetime as datetime,round(avg(CONVERT(bigint,LICENSECOUNTER)),0) as avgfpm,round(avg(ACTIVECOUNTER),0) as avgfvm,round(avg(TOTLECOUNTER),0) as avgfn from "
				+ "(select datetime,substring(datetime,1,10) as subdatetime,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER from tm_hz_monitor where CONVERT(DATETIME,substring(datetime,1,10),102)<=CONVERT(DATETIME,'"
				+ endtime
				+ "',102) and datatype='rt') t"
				+ " group by subdatetime order by subdatetime";
			deleteSql = "delete from tm_hz_monitor where CONVERT(DATETIME,substring(datetime,1,10),102)<=CONVERT(DATETIME,'" + endtime + "',102) and datatype='rt'";
		} else if ("oscar".equalsIgnoreCase(dbType)) {
			sql = "select subdatetime as datetime,round(avg(LICENSECOUNTER)) as avgfpm,round(avg(ACTIVECOUNTER)) as avgfvm, round(avg(TOTLECOUNTER)) as avgfn from "
				+ "(select datetime,substr(datetime,1,10) as subdatetime,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER from tm_hz_monitor where to_date(substr(datetime,1,10),'yyyy-MM-dd')<=to_date('"
				+ endtime + "','yyyy-MM-dd') and datatype='rt') t"
				+ " group by subdatetime order by subdatetime";

			deleteSql = "delete from tm_hz_monitor where to_date(substr(datetime,1,10),'yyyy-MM-dd')<=to_date('" + endtime + "','yyyy-MM-dd') and datatype='rt'";
		} else if ("UPBASE".equalsIgnoreCase(dbType)) {
			// Unlike the other branches, this one stores the daily maximum of LICENSECOUNTER
			// instead of its average, while the other two counters are still averaged.
			sql = "select subdatetime as datetime,round(max(LICENSECOUNTER)) as avgfpm,round(avg(ACTIVECOUNTER)) as avgfvm,round(avg(TOTLECOUNTER)) as avgfn from "
				+ "(select datetime,substring(datetime,1,10) as subdatetime,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER from tm_hz_monitor where to_date(substring(datetime,1,10),'yyyy-MM-dd')<=to_date('"
				+ endtime + "','yyyy-MM-dd') and datatype='rt') t"
				+ " group by subdatetime order by subdatetime";
			deleteSql = "delete from tm_hz_monitor where to_date(substring(datetime,1,10),'yyyy-MM-dd')<=to_date('" + endtime + "','yyyy-MM-dd') and datatype='rt'";

		} else if ("GAUSS".equalsIgnoreCase(dbType)) {
			sql = "select subdatetime as datetime,round(avg(LICENSECOUNTER)) as avgfpm,round(avg(ACTIVECOUNTER)) as avgfvm,round(avg(TOTLECOUNTER)) as avgfn from "
				+ "(select datetime,substring(datetime,1,10) as subdatetime,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER from tm_hz_monitor where to_date(substring(datetime,1,10),'yyyy-MM-dd')<=to_date('"
				+ endtime + "','yyyy-MM-dd') and datatype='rt') t"
				+ " group by subdatetime order by subdatetime";
			deleteSql = "delete from tm_hz_monitor where to_date(substring(datetime,1,10),'yyyy-MM-dd')<=to_date('" + endtime + "','yyyy-MM-dd') and datatype='rt'";

		}
		// ID comes last in the column list because each selected row already holds the day and the
		// three counters in that order and only the UUID is appended; DATATYPE is fixed to 'dt',
		// so archived rows never match the 'rt' filters above.
		String insertSql = "INSERT INTO TM_HZ_MONITOR(DATETIME,LICENSECOUNTER,ACTIVECOUNTER,TOTLECOUNTER,DATATYPE,ID)  VALUES(?,?,?,?,'dt',?)";
		// Passes no bind parameters because the cutoff is already inside the SQL text; each
		// returned inner list holds one day's four values.
		List<List<Object>> list = Access.getMultiList(sql, null,identifier);
		// A null or empty result returns false without running the insert or the delete, so
		// nothing changes when no 'rt' row falls before the cutoff.
		if (list != null && !list.isEmpty()) {
			List<Object> para = new ArrayList<>();
			for (List<Object> lst : list) {
				// Appending the UUID changes the row list returned by Access.getMultiList into the
				// five insert parameters, and each row becomes one parameter set for the insert.
				lst.add(Access.getUUID());
				para.add(lst);
			}
			// LinkedHashMap keeps insertion order, so Access.executeMultiUpdate receives the
			// insert before the delete; the delete gets null parameters because its cutoff is
			// already in the text.
			Map<String, List<Object>> map = new LinkedHashMap<String, List<Object>>();
			map.put(insertSql, para);
			map.put(deleteSql, null);
			// The boolean returned here is the result Access.executeMultiUpdate reports for both
			// statements together.
			return Access.executeMultiUpdate(map, identifier);
		}
		return false;
	}

	/**
	 * Reads the largest DATETIME among 'rt' rows on the tenant database and returns its first four
	 * characters; when values are yyyy-MM-dd prefixed strings, the maximum is the latest one and
	 * those four characters are its year.
	 */
	@Override
	public String getHisYear() {
		String dbIdentifier = HorizonCore.TENANT_IDENTIFIER.value();
		String sql = "SELECT MAX(N.DATETIME) AS YEAR FROM TM_HZ_MONITOR N WHERE N.DATATYPE = 'rt'";
		Map<String, Object> map = Access.getSingleMap(sql, null, dbIdentifier);
		// Starts as the empty string, so a null map leaves year as "" when it reaches the null
		// check.
		String year = "";
		if (map != null) {
			year = (String) map.get("year");
		}
		// A null value read from the map skips the substring call and is returned as null.
		if (year != null) {
			return year.substring(0,4);
		} else {
			return year;
		}
	}

	/**
	 * Returns one row per month of the given year with the largest archived 'dt' value of each
	 * counter, keyed by the first seven characters of DATETIME, which is its yyyy-MM part. The
	 * dialect comes from the default database identifier, while the query runs on the tenant
	 * identifier.
	 */
	@Override
	public List<List<Object>> monitorHistoryList(String year) {
		String dbIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		String dbType = DBConfigInfoHelper.getDatabaseType(dbIdentifier);
		String dataTime = null;

		// The branches only choose between SUBSTRING and SUBSTR; all of them take characters 1 to
		// 7.
		if ("GBASE".equalsIgnoreCase(dbType)) {
			dataTime = "SUBSTRING(M.DATETIME, 1, 7)";
		} else if ("MYSQL".equalsIgnoreCase(dbType) || "MYSQL8".equalsIgnoreCase(dbType) || "TIDB".equalsIgnoreCase(dbType)) {
			dataTime = "SUBSTRING(M.DATETIME, 1, 7)";
		} else if ("SQLSERVER".equalsIgnoreCase(dbType)) {
			dataTime = "SUBSTRING(M.DATETIME, 1, 7)";
		} else {
			dataTime = "SUBSTR(M.DATETIME, 1, 7)";
		}

		// The inner query reduces each 'dt' row to its month, and the outer query groups by month
		// and keeps the maximum of each counter, ordering months ascending as text, which for
		// yyyy-MM keys is chronological.
		String sql = "SELECT T .DATETIME, MAX(T.LICENSECOUNTER) AS LICENS,MAX(T.ACTIVECOUNTER) AS ACTIVE,MAX(T.TOTLECOUNTER) AS TOTLE FROM (SELECT "
			+dataTime+" AS DATETIME, M.LICENSECOUNTER, M.ACTIVECOUNTER, M.TOTLECOUNTER FROM TM_HZ_MONITOR M WHERE "+"M.DATATYPE = 'dt' AND M.DATETIME LIKE ?"+") T GROUP BY T.DATETIME ORDER BY T.DATETIME";
		List<Object> list = new ArrayList<>();
		// year is bound rather than concatenated, and the trailing % lets LIKE match every
		// DATETIME that starts with it; an empty year therefore matches all 'dt' rows.
		list.add(year + "%");
		return Access.getMultiList(sql, list, HorizonCore.TENANT_IDENTIFIER.value());
	}

	/**
	 * Loads every task joined to its track row and counts in Java the tasks in warning state. A
	 * task counts when both deadline conditions hold, its warning-day setting is positive, and at
	 * least that many days have passed since it was received. No filtering happens in SQL, so
	 * every joined row is fetched.
	 */
	@Override
	public int countWarnInstance(String dbIdentifier) {
		// The join requires a track row that matches the task on both WORKID and ID; STATUS is the
		// constant 'WARN' and is not read below.
		String sqlWarnsPre = " SELECT T.RECEIVETIME, T.FLOWID, 'WARN' STATUS, T.FLOWLIMITTIME,T.NODELIMITTIME ,T.WARINGDATE,T.FLOWLIMITDATE FROM TW_HZ_TASK T, TW_HZ_TRACK TA WHERE T.WORKID = TA.WORKID AND T.TRACKID = TA.ID";
		// 查询所有符合条件的数据库数据
		List<Map<String, Object>> lstWarnsPreAll = Access.getMultiMap(sqlWarnsPre, null, dbIdentifier);
		int iWarnsCount = 0;
		if (lstWarnsPreAll != null && !lstWarnsPreAll.isEmpty()) {
			for (Map<String, Object> mapWarns : lstWarnsPreAll) {
				// Values are read under lower-case keys and turned into text with String.valueOf,
				// so a missing or null column becomes the string "null" rather than a Java null.
				String flowlimittime = String.valueOf(mapWarns.get("flowlimittime"));
				String nodelimittime = String.valueOf(mapWarns.get("nodelimittime"));
				String waringdate = String.valueOf(mapWarns.get("waringdate"));
				String flowlimitdate = String.valueOf(mapWarns.get("flowlimitdate"));
				String receivetime = String.valueOf(mapWarns.get("receivetime"));

				// Each deadline counts as open only if DateUtil reports its parsed value as after
				// the current time.
				boolean isFlowLimitTime = DateUtil.isAfter(DateUtil.getDate(flowlimittime), DateUtil.getNowDate());
				boolean isNodelimittime = DateUtil.isAfter(DateUtil.getDate(nodelimittime), DateUtil.getNowDate());

				// A flowlimitdate of exactly 0 stands in for an open flow deadline; it is parsed
				// only when StringUtil.hasValue accepts it, and a non-numeric value makes
				// Integer.parseInt throw.
				boolean isFLowLimitDate = false;
				if (StringUtil.hasValue(flowlimitdate)) {
					isFLowLimitDate = Integer.parseInt(flowlimitdate) == 0;
				}
				// The warning-day value must be positive here, and it is parsed again below as the
				// day threshold.
				boolean isWarnDate = false;
				if (StringUtil.hasValue(waringdate)) {
					isWarnDate = Integer.parseInt(waringdate) > 0;
				}

				// All three must hold: the flow condition (zero limit days or an open flow
				// deadline), an open node deadline, and a positive warning-day value.
				if ((isFLowLimitDate || isFlowLimitTime) && isNodelimittime && isWarnDate) {
					// 如果是警告状态（未到最后期限）
					int iLayPushDays = DateUtil.getSubtractDate(DateUtil.getNow(), receivetime);
					// The count from DateUtil.getSubtractDate for now and receivetime is compared
					// with the warning days; for example, a result of 5 against a setting of 3
					// counts the task, while 2 against 3 does not.
					if (iLayPushDays >= Integer.parseInt(waringdate)) {
						iWarnsCount = iWarnsCount + 1;
					}
				}
			}
		}
		// Returns 0 when the query yields null or no rows.
		return iWarnsCount;
	}

	/**
	 * For the current day and the four days before it, returns one row per day: the day as MM-dd
	 * text, the number of worklist entries sent that day whose status_no sorts below '201' as
	 * text, and the number whose status_no equals '301'. Rows come out oldest first.
	 */
	@Override
	public List<List<Object>> todoreadMonitor() {
		String dbIdentifier = HorizonCore.TENANT_IDENTIFIER.value();
		StringBuilder  sql = new StringBuilder();
		String dbType = DBConfigInfoHelper.getDatabaseType(dbIdentifier);
		// Each branch builds the same query in its dialect: a derived table of five day strings
		// unioned from a one-row source; union drops duplicates, but the five days are always
		// distinct.
		if ("ORACLE".equalsIgnoreCase(dbType) || "OSCAR".equalsIgnoreCase(dbType)) {
			// Taking the text from position 6 drops the "yyyy-" prefix and leaves MM-dd for
			// display, while the ordering still uses the full day string.
			sql.append("select substr(allday.sendday, 6) as sendday,");
			// The correlated subquery matches on the first ten characters of sendtime. Because of
			// its group by, a day with no matching rows produces no row at all, so the subquery is
			// null and nvl turns it into 0.
			sql.append(" nvl((select count(*) from tw_hz_worklist a where a.status_no < '201' and substr(a.sendtime, 1, 10) = allday.sendday group by substr(a.sendtime, 1, 10)),0) as todonum,");
			sql.append(" nvl((select count(*) from tw_hz_worklist b where b.status_no = '301' and substr(b.sendtime, 1, 10) = allday.sendday group by substr(b.sendtime, 1, 10)),0) as readnum");
			sql.append(" from (select to_char(sysdate,'yyyy-mm-dd') as sendday from dual");
			sql.append(" union select to_char(sysdate-1,'yyyy-mm-dd') as sendday from dual");
			sql.append(" union select to_char(sysdate-2,'yyyy-mm-dd') as sendday from dual");
			sql.append(" union select to_char(sysdate-3,'yyyy-mm-dd') as sendday from dual");
			sql.append(" union select to_char(sysdate-4,'yyyy-mm-dd') as sendday from dual");
			// Sorting ascending on the full yyyy-mm-dd string puts the oldest of the five days
			// first.
			sql.append(") allday order by allday.sendday asc");
		} else if ("DB2".equalsIgnoreCase(dbType)) {
			sql.append("select substr(allday.sendday, 6) as sendday,");
			sql.append(" COALESCE((select count(*) from tw_hz_worklist a where a.status_no < '201' and substr(a.sendtime, 1, 10) = allday.sendday group by substr(a.sendtime, 1, 10)),0) as todonum,");
			sql.append(" COALESCE((select count(*) from tw_hz_worklist b where b.status_no = '301' and substr(b.sendtime, 1, 10) = allday.sendday group by substr(b.sendtime, 1, 10)),0) as readnum");
			// This branch builds its days with current date arithmetic on a one-row system table
			// instead of formatting sysdate.
			sql.append(" from (select current date as sendday from SYSIBM.SYSDUMMY1");
			sql.append(" union select current date-1 day as sendday from SYSIBM.SYSDUMMY1");
			sql.append(" union select current date-2 day as sendday from SYSIBM.SYSDUMMY1");
			sql.append(" union select current date-3 day as sendday from SYSIBM.SYSDUMMY1");
			sql.append(" union select current date-4 day as sendday from SYSIBM.SYSDUMMY1");
			sql.append(") allday order by allday.sendday asc");
		} else if ("DM".equalsIgnoreCase(dbType)) {
			sql.append("select substr(allday.sendday, 6) as sendday,");
			sql.append(" nvl((select count(*) from tw_hz_worklist a where a.status_no < '201' and substr(a.sendtime, 1, 10) = allday.sendday group by substr(a.sendtime, 1, 10)),0) as todonum,");
			sql.append(" nvl((select count(*) from tw_hz_worklist b where b.status_no = '301' and substr(b.sendtime, 1, 10) = allday.sendday group by substr(b.sendtime, 1, 10)),0) as readnum");
			sql.append(" from (select to_char(sysdate,'yyyy-mm-dd') as sendday from dual");
			sql.append(" union select to_char(sysdate-1,'yyyy-mm-dd') as sendday from dual");
			sql.append(" union select to_char(sysdate-2,'yyyy-mm-dd') as sendday from dual");
			sql.append(" union select to_char(sysdate-3,'yyyy-mm-dd') as sendday from dual");
			sql.append(" union select to_char(sysdate-4,'yyyy-mm-dd') as sendday from dual");
			sql.append(") allday order by allday.sendday asc");
		} else if ("GBASE".equalsIgnoreCase(dbType)) {
			sql.append("select substring(allday.sendday, 6) as sendday,");
			sql.append(" ifNull((select count(*) from tw_hz_worklist a where a.status_no < '201' and substring(a.sendtime, 1, 10) = allday.sendday group by substring(a.sendtime, 1, 10)),0) as todonum,");
			sql.append(" ifNull((select count(*) from tw_hz_worklist b where b.status_no = '301' and substring(b.sendtime, 1, 10) = allday.sendday group by substring(b.sendtime, 1, 10)),0) as readnum");
			sql.append(" from (select date_format(CURDATE(),'%Y-%m-%d') as sendday from dual");
			sql.append(" union select date_format(date_sub(CURDATE(),interval 1 day),'%Y-%m-%d') as sendday from dual");
			sql.append(" union select date_format(date_sub(CURDATE(),interval 2 day),'%Y-%m-%d') as sendday from dual");
			sql.append(" union select date_format(date_sub(CURDATE(),interval 3 day),'%Y-%m-%d') as sendday from dual");
			sql.append(" union select date_format(date_sub(CURDATE(),interval 4 day),'%Y-%m-%d') as sendday from dual");
			sql.append(") allday order by allday.sendday asc");
		} else if ("GBASE8S".equalsIgnoreCase(dbType)) {
			// This variant keeps sendday as a date, compares it through to_char, and takes
			// characters 6 to 11 for display; with no group by, count(*) already returns 0 for an
			// empty day.
			sql.append("select substr(allday.sendday, 6,11) as sendday,");
			sql.append(" NVL((select count(*) from tw_hz_worklist a where a.status_no < '201' and substr(a.sendtime, 1, 10) = to_char(allday.sendday)),0) as todonum,");
			sql.append(" NVL((select count(*) from tw_hz_worklist b where b.status_no = '301' and substr(b.sendtime, 1, 10) = to_char(allday.sendday)),0) as readnum");
			sql.append(" from (select date(sysdate) as sendday from sysdepend");
			sql.append(" union select date(sysdate)-1 as sendday from sysdepend");
			sql.append(" union select date(sysdate)-2 as sendday from sysdepend");
			sql.append(" union select date(sysdate)-3 as sendday from sysdepend");
			sql.append(" union select date(sysdate)-4 as sendday from sysdepend ");
			sql.append(") allday order by allday.sendday asc");
		} else if ("KINGBASE".equalsIgnoreCase(dbType) || "KINGBASE8".equalsIgnoreCase(dbType)) {
			sql.append("select substr(allday.sendday, 6) as sendday,");
			sql.append(" nvl((select count(*) from tw_hz_worklist a where a.status_no < '201' and substr(a.sendtime, 1, 10) = allday.sendday group by substr(a.sendtime, 1, 10)),0) as todonum,");
			sql.append(" nvl((select count(*) from tw_hz_worklist b where b.status_no = '301' and substr(b.sendtime, 1, 10) = allday.sendday group by substr(b.sendtime, 1, 10)),0) as readnum");
			sql.append(" from (select to_char(sysdate,'yyyy-mm-dd') as sendday from dual");
			sql.append(" union select to_char(sysdate-1,'yyyy-mm-dd') as sendday from dual");
			sql.append(" union select to_char(sysdate-2,'yyyy-mm-dd') as sendday from dual");
			sql.append(" union select to_char(sysdate-3,'yyyy-mm-dd') as sendday from dual");
			sql.append(" union select to_char(sysdate-4,'yyyy-mm-dd') as sendday from dual");
			sql.append(") allday order by allday.sendday asc");
		} else if ("MYSQL".equalsIgnoreCase(dbType) || "MYSQL8".equalsIgnoreCase(dbType)) {
			sql.append("SELECT SUBSTRING(ALLDAY.SENDDAY, 6) AS SENDDAY,");
			sql.append(" IFNULL((SELECT COUNT(*) FROM TW_HZ_WORKLIST A WHERE A.STATUS_NO < '201' AND SUBSTRING(A.SENDTIME, 1, 10) = ALLDAY.SENDDAY GROUP BY SUBSTRING(A.SENDTIME, 1, 10)),0) AS TODONUM,");
			sql.append(" IFNULL((SELECT COUNT(*) FROM TW_HZ_WORKLIST B WHERE B.STATUS_NO = '301' AND SUBSTRING(B.SENDTIME, 1, 10) = ALLDAY.SENDDAY GROUP BY SUBSTRING(B.SENDTIME, 1, 10)),0) AS READNUM");
			sql.append(" FROM (SELECT DATE_FORMAT(CURDATE(),'%Y-%m-%d') AS SENDDAY FROM DUAL");
			sql.append(" UNION SELECT DATE_FORMAT(DATE_SUB(CURDATE(),INTERVAL 1 DAY),'%Y-%m-%d') AS SENDDAY FROM DUAL");
			sql.append(" UNION SELECT DATE_FORMAT(DATE_SUB(CURDATE(),INTERVAL 2 DAY),'%Y-%m-%d') AS SENDDAY FROM DUAL");
			sql.append(" UNION SELECT DATE_FORMAT(DATE_SUB(CURDATE(),INTERVAL 3 DAY),'%Y-%m-%d') AS SENDDAY FROM DUAL");
			sql.append(" UNION SELECT DATE_FORMAT(DATE_SUB(CURDATE(),INTERVAL 4 DAY),'%Y-%m-%d') AS SENDDAY FROM DUAL");
			sql.append(") ALLDAY ORDER BY ALLDAY.SENDDAY ASC");
		} else if ("POSTGRESQL".equalsIgnoreCase(dbType)) {
			sql.append("select substring(allday.sendday, 6) as sendday,");
			sql.append(" COALESCE((select count(*) from tw_hz_worklist a where a.status_no < '201' and substring(a.sendtime, 1, 10) = allday.sendday group by substring(a.sendtime, 1, 10)),0) as todonum,");
			sql.append(" COALESCE((select count(*) from tw_hz_worklist b where b.status_no = '301' and substring(b.sendtime, 1, 10) = allday.sendday group by substring(b.sendtime, 1, 10)),0) as readnum");
			sql.append(" from (select to_char(current_date,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-1,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-2,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-3,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-4,'yyyy-mm-dd') as sendday");
			sql.append(") allday order by allday.sendday asc");
		} else if ("HIGHGO".equalsIgnoreCase(dbType)) {
			sql.append("select substring(allday.sendday, 6) as sendday,");
			sql.append(" COALESCE((select count(*) from tw_hz_worklist a where a.status_no < '201' and substring(a.sendtime, 1, 10) = allday.sendday group by substring(a.sendtime, 1, 10)),0) as todonum,");
			sql.append(" COALESCE((select count(*) from tw_hz_worklist b where b.status_no = '301' and substring(b.sendtime, 1, 10) = allday.sendday group by substring(b.sendtime, 1, 10)),0) as readnum");
			sql.append(" from (select to_char(current_date,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-1,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-2,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-3,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-4,'yyyy-mm-dd') as sendday");
			sql.append(") allday order by allday.sendday asc");
		} else if ("SQLSERVER".equalsIgnoreCase(dbType)) {
			// Days are formatted to varchar with CONVERT, and substring takes up to ten characters
			// from position 6, which for a ten-character day is the same MM-dd tail.
			sql.append("select substring(allday.sendday, 6 ,10) as sendday,");
			sql.append(" isnull((select count(*) from tw_hz_worklist a where a.status_no < '201' and substring(a.sendtime, 1, 10) = allday.sendday group by substring(a.sendtime, 1, 10)),0) as todonum,");
			sql.append(" isnull((select count(*) from tw_hz_worklist b where b.status_no = '301' and substring(b.sendtime, 1, 10) = allday.sendday group by substring(b.sendtime, 1, 10)),0) as readnum");
			sql.append(" from (select CONVERT(varchar(20), GETDATE(), 23) as sendday");
			sql.append(" union select CONVERT(varchar(20), GETDATE()-1, 23) as sendday");
			sql.append(" union select CONVERT(varchar(20), GETDATE()-2, 23) as sendday");
			sql.append(" union select CONVERT(varchar(20), GETDATE()-3, 23) as sendday");
			sql.append(" union select CONVERT(varchar(20), GETDATE()-4, 23) as sendday");
			sql.append(") allday order by allday.sendday asc");
		} else if ("UPBASE".equalsIgnoreCase(dbType)) {
			sql.append("select substring(allday.sendday, 6) as sendday,");
			sql.append(" COALESCE((select count(*) from tw_hz_worklist a where a.status_no < '201' and substring(a.sendtime, 1, 10) = allday.sendday group by substring(a.sendtime, 1, 10)),0) as todonum,");
			sql.append(" COALESCE((select count(*) from tw_hz_worklist b where b.status_no = '301' and substring(b.sendtime, 1, 10) = allday.sendday group by substring(b.sendtime, 1, 10)),0) as readnum");
			sql.append(" from (select to_char(current_date,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-1,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-2,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-3,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-4,'yyyy-mm-dd') as sendday");
			sql.append(") allday order by allday.sendday asc");
		} else if ("GAUSS".equalsIgnoreCase(dbType)) {
			sql.append("select substring(allday.sendday, 6) as sendday,");
			sql.append(" COALESCE((select count(*) from tw_hz_worklist a where a.status_no < '201' and substring(a.sendtime, 1, 10) = allday.sendday group by substring(a.sendtime, 1, 10)),0) as todonum,");
			sql.append(" COALESCE((select count(*) from tw_hz_worklist b where b.status_no = '301' and substring(b.sendtime, 1, 10) = allday.sendday group by substring(b.sendtime, 1, 10)),0) as readnum");
			sql.append(" from (select to_char(current_date,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-1,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-2,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-3,'yyyy-mm-dd') as sendday");
			sql.append(" union select to_char(current_date-4,'yyyy-mm-dd') as sendday");
			sql.append(") allday order by allday.sendday asc");
		}
		// Takes no bind parameters; every day comes from the database's own clock, so the five
		// days follow the database server's date rather than the JVM's.
		return Access.getMultiList(sql.toString(), null, dbIdentifier);
	}
}
