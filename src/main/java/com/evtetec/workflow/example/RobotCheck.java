/*
 * A robot check that always lets the flow continue and tells the engine which node and author come
 * next, by writing both into the shared map.
 */
package com.evtetec.workflow.example;

import com.evtetec.workflow.flowengine.impl.RobotInterface;
import com.evtetec.workflow.flowengine.pub.XMLWork;

import java.util.LinkedHashMap;

public class RobotCheck implements RobotInterface {
	
	public boolean isContinue(String workid, String nodeid, String trackid,LinkedHashMap<String, Object> map) {
		
		XMLWork.getMemLog()._setLog("isContinue....check");

		String nextNodeID = "Line13~Node9";
		
		XMLWork.getMemLog()._setLog("nextNodeID=" + nextNodeID);
		//测试目标
		
		//变量名称统一转为大写后放入
		map.put("nextNodeID".toUpperCase(),nextNodeID);
		// Keys are put in upper case, as NEXTNODEID and SELECTAUTHOR, and the values are fixed
		// rather than derived from the work, node or track.
		map.put("selectAuthor".toUpperCase(),"U_admin");
		
		return true;
	}

}
