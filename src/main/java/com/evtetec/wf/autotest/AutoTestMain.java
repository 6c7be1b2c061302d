/*
 * Runs test instances of a flow held in memory. startInstance creates an HZWork and registers it
 * and its save flag under the workid. submit, submitContinue and claim then look the instance up,
 * act as whichever user holds its pending item, and report through a BackVo built by back. Each
 * step switches the shared HZWork's current user with changeUser, so calls on one instance depend
 * on their order. The instance stays in both maps until clearFromMap.
 */
package com.evtetec.wf.autotest;

import com.evtetec.wf.api.HZWork;
import com.evtetec.wf.api.HZWork.Route;
import com.evtetec.wf.autotest.vo.BackVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 流程自动测试（流程设计器中试运行流程）：在内存中启动流程实例并逐步提交，每一步由当前的办理人办理；
 * 启动时 saveToDB 为 true 的实例每一步都写入数据库。实例留在内存中直到 clearFromMap。
 */
public final class AutoTestMain {

	private static final AutoTestMain INSTANCE = new AutoTestMain();

	/** 流程实例ID → 内存中的实例 */
	private final Map<String, HZWork> works = new ConcurrentHashMap<String, HZWork>();

	/** 每一步写入数据库的实例 */
	private final Map<String, Boolean> saveToDB = new ConcurrentHashMap<String, Boolean>();

	private AutoTestMain() {
	}

	public static AutoTestMain getInstance() {
		return INSTANCE;
	}

	/**
	 * 由 userid 启动流程 flowid 的实例（只在内存中）
	 */
	public BackVo startInstance(String flowid, String userid, String tenantid, String identifier) {
		return startInstance(flowid, userid, false, tenantid, identifier);
	}

	/**
	 * 由 userid 启动流程 flowid 的实例，saveToDB 为 true 时写入数据库
	 */
	public BackVo startInstance(String flowid, String userid, boolean saveToDB, String tenantid, String identifier) {
		HZWork work = new HZWork(userid, null, tenantid, identifier);
		// Saving is tried only after a successful start with saveToDB true. On any failure nothing
		// is registered, and the result has a null workid and empty node lists.
		if (!work.start(flowid, null) || saveToDB && !work.save()) {
			return back(null, work, false);
		}
		works.put(work.getWorkid(), work);
		this.saveToDB.put(work.getWorkid(), saveToDB);
		return back(work.getWorkid(), work, true);
	}

	/**
	 * 第一个有待办的流程跟踪由其办理人提交到节点 nodeid（为空时为唯一可提交的节点），办理人为节点的默认办理人
	 */
	public BackVo submit(String workid, String nodeid) {
		List<Route> routes = new ArrayList<Route>();
		// A null or blank nodeid passes an empty route list.
		if (nodeid != null && nodeid.trim().length() > 0) {
			routes.add(new Route(nodeid.trim(), "", ""));
		}
		return submit(workid, routes);
	}

	/**
	 * 第一个有待办的流程跟踪由其办理人提交到选定的节点（selectNodeids 以分号或逗号分隔），各节点的办理人依次为
	 * selectUserids 中以竖线分隔的一组（组内以分号分隔；组少于节点时沿用最后一组，为空时为默认办理人）
	 */
	public BackVo submitContinue(String workid, String selectNodeids, String selectUserids) {
		List<Route> routes = new ArrayList<Route>();
		// Example: selectNodeids "n1;n2,n3" and selectUserids "u1;u2|u3" give n1 → "u1;u2", n2 →
		// "u3", n3 → "u3", reusing the last group. A blank node entry is skipped and does not use
		// up a group.
		String[] users = selectUserids == null ? new String[0] : selectUserids.split("\\|");
		int i = 0;
		for (String nodeid : (selectNodeids == null ? "" : selectNodeids).split("[;,]")) {
			if (nodeid.trim().length() > 0) {
				String user = users.length == 0 ? "" : users[Math.min(i, users.length - 1)].trim();
				routes.add(new Route(nodeid.trim(), user, ""));
				i++;
			}
		}
		return submit(workid, routes);
	}

	/**
	 * userid 签收其待签
	 */
	public BackVo claim(String workid, String userid) {
		HZWork work = works.get(workid);
		if (work == null) {
			return missing(workid);
		}
		work.changeUser(userid);
		// Only the first track returned by getUserTracks is claimed. With none, the step fails and
		// the result carries the work's message.
		for (Map<String, String> track : work.getUserTracks()) {
			return step(workid, work, work.claim(track.get("id")));
		}
		return step(workid, work, false);
	}

	/**
	 * 从内存中清除实例
	 */
	public void clearFromMap(String workid) {
		works.remove(workid);
		saveToDB.remove(workid);
	}

	private BackVo submit(String workid, List<Route> routes) {
		HZWork work = works.get(workid);
		if (work == null) {
			return missing(workid);
		}
		// openTrack switches the work's user while it searches, so the holder it finds is set
		// again on the next line before submitting.
		Map<String, String> track = openTrack(work);
		if (track == null) {
			return step(workid, work, false);
		}
		work.changeUser(track.get("user"));
		// Submits with an empty comment and an empty parameter map.
		return step(workid, work, work.submit(track.get("id"), track.get("item"), routes, "", new HashMap<String, Object>()));
	}

	/**
	 * 第一个有待办（待签）的流程跟踪（键 id、user、item），没有时为 null
	 */
	private static Map<String, String> openTrack(HZWork work) {
		// Tries each author of each track in order, switching the work's user to each one. It
		// stops at the first item whose status_no is 101 or 102, and empty author entries such as
		// the middle of "a;;b" are skipped. The work is left with the last user tried.
		for (Map<String, String> track : work.getTracks()) {
			for (String user : track.get("author") == null ? new String[0] : track.get("author").split(";")) {
				work.changeUser(user);
				Map<String, String> item = user.length() == 0 ? null : work.getUserItem(track.get("id"), null);
				if (item != null && ("101".equals(item.get("status_no")) || "102".equals(item.get("status_no")))) {
					Map<String, String> result = new HashMap<String, String>();
					result.put("id", track.get("id"));
					result.put("user", user);
					result.put("item", item.get("id"));
					return result;
				}
			}
		}
		return null;
	}

	private BackVo step(String workid, HZWork work, boolean ok) {
		// A flagged instance is also saved after a successful step, and a failed save turns the
		// step into a failure. Failed steps are never saved, and an instance already cleared has
		// no flag, so it is not saved.
		boolean success = ok && (!Boolean.TRUE.equals(saveToDB.get(workid)) || work.save());
		return back(workid, work, success);
	}

	private static BackVo missing(String workid) {
		BackVo vo = new BackVo();
		vo.setWorkid(workid);
		vo.setMessage("内存中没有流程实例：" + workid);
		return vo;
	}

	private static BackVo back(String workid, HZWork work, boolean success) {
		BackVo vo = new BackVo();
		vo.setWorkid(workid);
		vo.setSuccess(success);
		vo.setMessage(success ? "" : work.getMessage());
		// With no workid (failed start), only the outcome and the message are returned.
		if (workid == null) {
			return vo;
		}
		vo.setEnd(work.isEnded());
		for (Map<String, String> track : work.getTracks()) {
			Map<String, String> node = new LinkedHashMap<String, String>();
			// Copies six track fields per node and renames id to trackid.
			for (String key : new String[] { "id", "nodeid", "nodename", "flowstatus", "author", "authorname" }) {
				node.put("id".equals(key) ? "trackid" : key, track.get(key));
			}
			vo.getCurNodes().add(node);
		}
		// Next routes come only from the first pending track, computed as its holder. When nothing
		// is pending, nextNodes stays empty.
		Map<String, String> track = openTrack(work);
		if (track != null) {
			work.changeUser(track.get("user"));
			for (Route route : work.getNextRoutes(track.get("id"), new HashMap<String, Object>())) {
				Map<String, String> next = new LinkedHashMap<String, String>();
				next.put("nodeid", route.getNodeid());
				next.put("nodename", route.getNodename());
				next.put("author", route.getAuthor());
				next.put("authorname", route.getAuthorName());
				vo.getNextNodes().add(next);
			}
		}
		return vo;
	}
}
