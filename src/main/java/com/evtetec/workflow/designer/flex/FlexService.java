/*
 * Bodyless abstract base whose protected constructor is only for subclasses to call.
 */
package com.evtetec.workflow.designer.flex;

/**
 * 流程设计器（Flex 客户端）远程调用的服务的基类：其公共方法即客户端可调用的操作，子类以无参构造创建
 */
public abstract class FlexService {

	protected FlexService() {
	}
}
