package com.evtetec.workflow.flowengine.impl;

import java.util.LinkedHashMap;

/**
 * 作用：系统提供了事件这个东西，事件有XMLAPPSQL和nodeSubmit等
 * 当流程节点被处理之前调用这个动作进行一些自由的扩展，现在主要是用于给
 * 应用开发者在提交前给于一个修改流程数据属性的机会，这样就可以大大提高
 * 流程引擎的灵活性，来处理不同型的流程。
 */
public interface XMLEventInterface
{
	/**
	 * 参数：
	 * hmReturn，当前用户要处理的当前流程的基础数据，还有一些其它硬数据如当前操作所有人信息
	 * hmSetup，接口的参数信息。
	 * 
	 * @return boolean，告诉系统是否执行写数据库等；
	 */
	public boolean doAction(LinkedHashMap hmReturn, LinkedHashMap hmSetup);
}
