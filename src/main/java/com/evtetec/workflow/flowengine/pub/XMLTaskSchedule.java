/*
 * Runs the automatic reminder pass for one identifier, logging start and end times, and returns
 * true once that call returns.
 */
package com.evtetec.workflow.flowengine.pub;

import com.evtetec.task.schedule.AbstractEntityTask;
import com.evtetec.utils.DateUtil;

/*
 * 功能:XML协同自动催办定时程序
 * 
 */
public class XMLTaskSchedule extends AbstractEntityTask {
	public XMLTaskSchedule() {
	}

	public boolean execute(String identifier) {
		StaticFun.println("=====开始执行自动催办=====" + DateUtil.getNow());
		StaticFun.getXMLExpend().autoReMsg(identifier);
		StaticFun.println("=====结束执行自动催办=====" + DateUtil.getNow());
		return true;
	}
}
