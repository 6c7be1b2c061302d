/*
 * Provides a lazily created singleton whose batchSubmit submits several work items one by one.
 * Each item is opened in a fresh XMLWork, and if it opens, a submit parameter map is built from
 * its current node and passed to a new XMLWorkFrame. Each item's result is appended to one report
 * string as "workid=<id>:" followed by "OK" or a message, with no separator between entries.
 */
package com.evtetec.workflow.flowengine.pub;

import java.util.LinkedHashMap;

/**
 * <p>
 * Title: 功能:组态协同--工具类
 * </p>
 */

public class XMLWorkUtil {
	/**
	 * volatile makes a fully constructed instance visible to threads that pass the unsynchronized
	 * first check in getInstance.
	 */
	private volatile static XMLWorkUtil singleClass = null;

	public static XMLWorkUtil getInstance() {
		if (singleClass == null) {
			synchronized (XMLWorkUtil.class) {
				if (singleClass == null) {
					singleClass = new XMLWorkUtil();
				}
			}
		}
		return singleClass;
	}

	private XMLWorkUtil() {
	}

	/**
	 * 批量提交
	 * 
	 * @param workids
	 *            被提交的WORKID
	 * @param userid
	 *            当前人ID
	 * @param username
	 *            当前人姓名
	 * @param deptname
	 *            当前人部门
	 * @param comments
	 *            批注
	 * @param flowIdentifier
	 *            不为空时使用指定流程标识
	 * @param dataIdentifier
	 *            不为空时使用指定数据标识
	 * @return String
	 */
	public String batchSubmit(String[] workids, String userid, String username,
			String deptname, String comments, String flowIdentifier,
			String dataIdentifier) {
		// Null or empty input returns an empty report.
		if (workids == null || workids.length == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0, n = workids.length; i < n; i++) {
			String workid = workids[i];
			// 定义一个XMLWork类对象
			XMLWork xWork = new XMLWork(userid, username, deptname);
			// Each WORKID gets a fresh XMLWork, so the identifiers set here never carry over to
			// the next item.
			if (flowIdentifier != null && flowIdentifier.length() != 0) {
				xWork.setFlowIdentifier(flowIdentifier);
			}
			if (dataIdentifier != null && dataIdentifier.length() != 0) {
				xWork.setDataIdentifier(dataIdentifier);
			}
			int init = xWork.openWorkFlow(workid, null, null);
			// Open codes above 110 skip the submit and report the work object's message instead;
			// lower codes go on to submit.
			if (init > 110) {
				sb.append("workid=").append(workid).append(":")
				.append(xWork.getBackMsg());
			} else {
				// Keys are upper case, and the current node ID, node name and action flag are read
				// from the work item just opened.
				LinkedHashMap hashMap = new LinkedHashMap();
				hashMap.put("WORKID", workid);
				hashMap.put("USERID", userid);
				hashMap.put("NODEID", xWork.getCurNodeID());
				hashMap.put("NodeName".toUpperCase(), xWork
						.getCurNodeName());
				hashMap.put("actionFlag".toUpperCase(), xWork
						.getActionFlag());
				hashMap.put("submitflag".toUpperCase(), "0");
				hashMap.put("ActionName".toUpperCase(),
						"submit");
				hashMap.put("urlapp".toUpperCase(),"/horizon/workflow/xmlwork.index.jsp?workid=|workid|");

				hashMap.put("Comments".toUpperCase(), comments);
				XMLWorkFrame app = new XMLWorkFrame();
				LinkedHashMap result = app.doAction(hashMap);
				// doAction(LinkedHashMap) always stores iResult as a numeric string; 0 appends OK,
				// and any other value appends the returned back message.
				int cp = Integer.parseInt((String) result.get("iResult"));
				if (cp == 0) {
					sb.append("workid=").append(workid).append(":").append("OK");
				} else {
					sb.append("workid=").append(workid).append(":").append(result.get("backMsg"));
				}
			}
		}
		return sb.toString();
	}

}
