/*
 * Polls once for tracks whose current handler entry has FUNNAME "Robot" and submits each of them
 * under the WF_00110() identity. doSubmit reads the workid and trackid pairs from the author
 * table, gives every pair its own RobotWork, and joins the per-track outcome messages into one
 * text. A track that cannot be loaded is reported with its load message instead of being
 * submitted.
 */
package com.evtetec.workflow.flowengine.Robot;

import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;
import com.evtetec.workflow.flowengine.pub.XMLWork;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: 功能:组态协同--机器人节点的轮询提交
 * </p>
 * <p>
 * Description: 停在机器人节点（当前办理中 FUNNAME 为 Robot）的轨迹，再由节点的 RobotClassName 判断能否继续流转
 * </p>
 */
public class MultiRobotSubmit {

	/**
	 * Column 0 is workid and column 1 is trackid; doSubmit reads them by those positions.
	 */
	private static final String SQL_ROBOT = "select workid,trackid from " + StaticVarBase.Table_Author
			+ " where funname=?";

	/**
	 * Created eagerly and holds no mutable fields, so every caller shares this one instance.
	 */
	private static final MultiRobotSubmit instance = new MultiRobotSubmit();

	private MultiRobotSubmit() {
	}

	public static MultiRobotSubmit getInstance() {
		return instance;
	}

	/**
	 * 轮询一次
	 * 
	 * @param identifier
	 *            数据源标识
	 * @return String 各轨迹的结果
	 */
	public String doSubmit(String identifier) {
		ArrayList para = new ArrayList(1);
		// The only bind value is the literal "Robot", matching the funname placeholder.
		para.add("Robot");
		List rows = StaticFun.getXMLAccess().getMultiList(SQL_ROBOT, para, identifier);
		StringBuffer sb = new StringBuffer();
		// A null result set gives an empty string, the same as a query that finds no rows.
		if (rows == null) {
			return "";
		}
		for (int i = 0; i < rows.size(); i++) {
			List row = (List) rows.get(i);
			// A fresh work object per row keeps each track's loaded instance separate from the
			// next one.
			RobotWork work = new RobotWork(identifier);
			String workid = (String) row.get(0);
			// Each line is "workid:message", e.g. a track of instance W1 yields "W1:" followed by
			// its back message and a newline.
			sb.append(workid).append(":").append(work.submit(workid, (String) row.get(1))).append("\n");
		}
		return sb.toString();
	}

	/**
	 * 以系统身份提交机器人节点的工作对象
	 */
	private static class RobotWork extends XMLWork {
		RobotWork(String identifier) {
			super(StaticVar.getInstance().WF_00110(), StaticVar.getInstance().WF_00110(),
					StaticVar.getInstance().WF_00110());
			setIdentifier(identifier);
		}

		String submit(String workid, String trackid) {
			// When loading fails, the load's back message is returned and submitByRobot is not
			// called.
			if (!loadForSystem(workid, trackid)) {
				return getBackMsg();
			}
			submitByRobot();
			return getBackMsg();
		}
	}
}
