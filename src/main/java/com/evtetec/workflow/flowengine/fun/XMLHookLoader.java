/*
 * Creates the extension objects the engine calls at robot nodes, stepwise approval nodes, custom
 * participants, application data events and routing rules. Every getter goes through newInstance,
 * which loads the class by name, builds it with its no-argument constructor and returns it only
 * when it implements the requested interface. Nothing is cached: each call creates a new object,
 * and getRule reads the class name from the configuration on every call.
 */
package com.evtetec.workflow.flowengine.fun;

import com.evtetec.workflow.flowengine.impl.CustomeUserInterface;
import com.evtetec.workflow.flowengine.impl.ProgressivelyInterface;
import com.evtetec.workflow.flowengine.impl.RobotInterface;
import com.evtetec.workflow.flowengine.impl.RuleInterface;
import com.evtetec.workflow.flowengine.impl.XMLEventInterface;
import com.evtetec.workflow.xmlconfig.ConfigInfo;

import org.apache.log4j.Logger;

/**
 * 按类名加载流程的扩展类：
 * <ul>
 * <li>机器人节点（类型6）：节点的 RobotClassName，实现 RobotInterface</li>
 * <li>逐级审批节点（类型7）：节点的 RobotClassName，实现 ProgressivelyInterface</li>
 * <li>自定义办理人：Participants/Author|Reader/Custome@ClassName，实现 CustomeUserInterface</li>
 * <li>业务数据的保存与删除：XMLWorkPara/XMLWorkFace 的 setClassForGetAppSQL、setClassFormGetDelSQL，实现
 * XMLEventInterface</li>
 * <li>流转规则：流程配置（hzwf_config）的 RuleClassName，实现 RuleInterface，没有配置时不使用</li>
 * </ul>
 * 类名为空、加载失败或类型不符时返回 null（记入日志）。
 */
public class XMLHookLoader {
	private static Logger logger = Logger.getLogger(XMLHookLoader.class);

	/** 流程配置中流转规则类的键 */
	public static final String RuleClassName = "RuleClassName";

	private XMLHookLoader() {
	}

	public static RobotInterface getRobot(String className) {
		return newInstance(className, RobotInterface.class);
	}

	public static ProgressivelyInterface getProgressively(String className) {
		return newInstance(className, ProgressivelyInterface.class);
	}

	public static CustomeUserInterface getCustomeUser(String className) {
		return newInstance(className, CustomeUserInterface.class);
	}

	public static XMLEventInterface getEvent(String className) {
		return newInstance(className, XMLEventInterface.class);
	}

	/**
	 * 流程配置中的流转规则类，没有配置时为 null
	 */
	public static RuleInterface getRule() {
		// The configured value defaults to "", which makes newInstance return null; callers take
		// null as no rule configured.
		return newInstance(ConfigInfo.getValue(RuleClassName, ""), RuleInterface.class);
	}

	private static <T> T newInstance(String className, Class<T> type) {
		// A null or blank name returns null without logging, so an unconfigured hook is not an
		// error.
		if (className == null || className.trim().length() == 0) {
			return null;
		}
		try {
			// The name is trimmed before loading; Class.newInstance needs an accessible
			// no-argument constructor, and any failure to load or construct is logged with its
			// exception and turned into null instead of thrown.
			Object obj = Class.forName(className.trim()).newInstance();
			// A class of the wrong type is logged and dropped, so callers never get a
			// ClassCastException from a misconfigured name.
			if (type.isInstance(obj)) {
				return type.cast(obj);
			}
			logger.error(className + " 不是 " + type.getName());
		} catch (Exception e) {
			logger.error("无法加载扩展类 " + className, e);
		}
		return null;
	}
}
