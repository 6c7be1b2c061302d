/*
 * Sends one track of an instance back to its previous node under the WF_00110() identity. All the
 * work runs inside the constructor, and getActionResult afterwards returns the back message of the
 * load or the reject.
 */
package com.evtetec.workflow.flowengine.action;

import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.XMLWork;

/**
 * <p>
 * Title: 功能:组态协同--返回上一节点
 * </p>
 * <p>
 * Description: 以系统身份把实例的一个轨迹退回到上一节点，由上一节点的办理人重新办理（超期处理）
 * </p>
 */
public class XMLWorkGotoPreNode extends XMLWork {

	private String actionResult = "";

	/**
	 * @param workTrack
	 *            实例ID~轨迹ID（没有轨迹ID时为第一个活动轨迹）
	 * @param type
	 *            2 为超期返回上一节点，其他为退回
	 * @param identifier
	 *            数据源标识
	 */
	public XMLWorkGotoPreNode(String workTrack, int type, String identifier) {
		super(StaticVar.getInstance().WF_00110(), StaticVar.getInstance().WF_00110(),
				StaticVar.getInstance().WF_00110());
		setIdentifier(identifier);
		// The input is split on "~". For example, "W1~T3" gives workid W1 and track T3, "W1" gives
		// a null track, and a null input gives an empty workid.
		String[] ids = workTrack == null ? new String[] { "" } : workTrack.split("~");
		String trackid = ids.length > 1 ? ids[1] : null;
		if (!loadForSystem(ids[0], trackid)) {
			actionResult = getBackMsg();
			return;
		}
		// REJECTTYPE is "2" only when type is 2; any other type value, including 0 or negatives,
		// is sent as "1".
		hashMap.put("REJECTTYPE", type == 2 ? "2" : "1");
		// reject runs only after loadForSystem succeeded, so the earlier return leaves the
		// instance untouched.
		reject();
		actionResult = getBackMsg();
	}

	/**
	 * 操作的结果说明
	 */
	public String getActionResult() {
		return actionResult;
	}
}
