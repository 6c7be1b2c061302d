/*
 * JAXB bean that binds an element's mixed text and child elements into one raw content list
 * through @XmlMixed and @XmlAnyElement. It has no accessors, so only JAXB reads or writes that
 * list.
 */
package com.evtetec.workflow.config.entity;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;

/**
 * 设计器配置中由设计器自己解读的节点（Exceptions、SendMsgType、ImgTooltip）：内容原样保留，
 * 修改其他参数而重写配置文件时不丢失
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SingleNodeName {

	@XmlMixed
	@XmlAnyElement
	private List<Object> content;
}
