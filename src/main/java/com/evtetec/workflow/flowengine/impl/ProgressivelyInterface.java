/*
 * Single hook that picks the next handler from a map of handling data.
 */
package com.evtetec.workflow.flowengine.impl;

import java.util.LinkedHashMap;

public interface ProgressivelyInterface {
	//获得下一步办理人
	public String getNextUserForProgressively(LinkedHashMap handleData); 
}
