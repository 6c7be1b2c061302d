/*
 * Rule hooks for user type, buttons, parallel pass, next author and reader, routing and unit
 * submission. All but getButton take a value of their own return type plus a parameter map, so
 * each can pass that value through or replace it. getButton returns void and can only act on the
 * array it is given.
 */
package com.evtetec.workflow.flowengine.impl;

import com.evtetec.workflow.flowengine.xmldb.XMLButton;

import java.util.LinkedHashMap;

public interface RuleInterface { 
	//根据业务类型返回，返回不同的spreadStatus操作权限
	public int getUserType(int type,LinkedHashMap paramMap);
	//获得按钮集
	public void getButton(XMLButton[] allButton,LinkedHashMap paramMap);
	//判断是否已经传递
	public boolean getParallelIsPass(boolean isTodo, LinkedHashMap paramMap);
	//获得下一步办理人
	public String getNextAuthor(String nextAuthor, LinkedHashMap paramMap);
	//判断下一步的下一步办理人
	public String getNextReader(String nextAuthor,LinkedHashMap paramMap);
	//检查分支路由条件是否成立
	public boolean checkRouter(boolean result, String routerExpress, LinkedHashMap paramMap);
	//控制呈报件送往下一个节点时，所有呈报件只处理一次
	public boolean unitNodeSubmit(boolean isTodo, LinkedHashMap paramMap);
}
