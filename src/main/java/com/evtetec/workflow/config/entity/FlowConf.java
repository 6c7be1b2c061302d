/*
 * Holds a workflow configuration read from or written to XML with JAXB. The root element is
 * FlowConf, and each child element maps to one getter and setter pair. Most values are plain
 * strings for icons, paths, a URL and a class name. Nested SingleNodeName and FormIcon objects,
 * and lists of MultiNodeName, hold the structured entries. No field has an initializer, so any
 * element missing from the XML leaves its property null.
 */
package com.evtetec.workflow.config.entity;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With PROPERTY access, JAXB binds through the getters and setters, so element names come from the
 * getter annotations and not from the field names.
 */
@XmlRootElement(name = "FlowConf")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class FlowConf {

	private SingleNodeName exceptions;

	private SingleNodeName sendMsgType;

	/**
	 * This field has the same name as its type, so Java reads FormIcon as the field where a value
	 * is expected and as the class where a type is expected.
	 */
	private FormIcon FormIcon;

	private String ButtonIcon;

	private String RuleEditorPath;

	private String TestFlowPath;
	
	/**
	 * AutoTestFlowPath and AutoFlowTestPath further down are two separate XML elements with their
	 * own accessors, so merging them would drop one of the values.
	 */
	private String AutoTestFlowPath;

	private String FormExamplePath;

	private String ModuleDesignerPath;
	
	private String FlowDesignerPath;

	private String FlowSummaryPath;

	private String FlowInstancePath;
	
	private String FlowMapPath;

	private String AutoFlowTestPath;
	
	private String WorklistUrl;
	
	/**
	 * 流程关系
	 */
	private List<MultiNodeName> relationships;
	
	/**
	 * 流程图片标注
	 */
	private SingleNodeName imgTooltip;

	/**
	 * 限制类型
	 */
	private List<MultiNodeName> limitTypes;
	
	/**
	 * 设计器类名
	 */
	private String designerClassName;
	
	/**
	 * Maps a wrapper element holding repeated entries. For example,
	 * <Relations><Relation/><Relation/></Relations> gives a list of two MultiNodeName objects.
	 */
	@XmlElementWrapper(name = "Relations")
	@XmlElement(name = "Relation")
	public List<MultiNodeName> getRelationships() {
		return relationships;
	}

	public void setRelationships(List<MultiNodeName> relationships) {
		this.relationships = relationships;
	}
	

	@XmlElement(name = "FormIcon")
	public FormIcon getFormIcon() {
		return FormIcon;
	}

	public void setFormIcon(FormIcon formIcon) {
		// The parameter is lowercase, so this plain assignment sets the field without needing
		// this.
		FormIcon = formIcon;
	}

	@XmlElement(name = "ButtonIcon")
	public String getButtonIcon() {
		return ButtonIcon;
	}

	public void setButtonIcon(String buttonIcon) {
		ButtonIcon = buttonIcon;
	}

	@XmlElement(name = "RuleEditorPath")
	public String getRuleEditorPath() {
		return RuleEditorPath;
	}

	public void setRuleEditorPath(String ruleEditorPath) {
		RuleEditorPath = ruleEditorPath;
	}

	@XmlElement(name = "TestFlowPath")
	public String getTestFlowPath() {
		return TestFlowPath;
	}

	public void setTestFlowPath(String testFlowPath) {
		TestFlowPath = testFlowPath;
	}
	
	@XmlElement(name = "AutoTestFlowPath")
	public String getAutoTestFlowPath() {
		return AutoTestFlowPath;
	}

	public void setAutoTestFlowPath(String autoTestFlowPath) {
		AutoTestFlowPath = autoTestFlowPath;
	}

	@XmlElement(name = "FormExamplePath")
	public String getFormExamplePath() {
		return FormExamplePath;
	}

	public void setFormExamplePath(String formExamplePath) {
		FormExamplePath = formExamplePath;
	}
	
	@XmlElement(name = "FlowDesignerPath")
	public String getFlowDesignerPath() {
		return FlowDesignerPath;
	}

	public void setFlowDesignerPath(String flowDesignerPath) {
		FlowDesignerPath = flowDesignerPath;
	}

	@XmlElement(name = "ModuleDesignerPath")
	public String getModuleDesignerPath() {
		return ModuleDesignerPath;
	}

	public void setModuleDesignerPath(String moduleDesignerPath) {
		ModuleDesignerPath = moduleDesignerPath;
	}

	@XmlElement(name = "FlowSummaryPath")
	public String getFlowSummaryPath() {
		return FlowSummaryPath;
	}

	public void setFlowSummaryPath(String flowSummaryPath) {
		this.FlowSummaryPath = flowSummaryPath;
	}

	/**
	 * JAXB matches getters to setters by property name, so it does not matter that the setter for
	 * this property comes after the FlowMapPath pair.
	 */
	@XmlElement(name = "FlowInstancePath")
	public String getFlowInstancePath() {
		return FlowInstancePath;
	}
	
	@XmlElement(name = "FlowMapPath")
	public String getFlowMapPath() {
		return FlowMapPath;
	}

	public void setFlowMapPath(String flowMapPath) {
		this.FlowMapPath = flowMapPath;
	}

	public void setFlowInstancePath(String flowInstancePath) {
		this.FlowInstancePath = flowInstancePath;
	}
	
	@XmlElement(name = "AutoFlowTestPath")
	public String getAutoFlowTestPath() {
		return AutoFlowTestPath;
	}

	public void setAutoFlowTestPath(String autoFlowTestPath) {
		this.AutoFlowTestPath = autoFlowTestPath;
	}
	
	@XmlElement(name = "WorklistUrl")
	public String getWorklistUrl() {
		return WorklistUrl;
	}

	public void setWorklistUrl(String worklistUrl) {
		this.WorklistUrl = worklistUrl;
	}
	
	@XmlElement(name = "Exceptions")
	public SingleNodeName getExceptions() {
		return exceptions;
	}

	public void setExceptions(SingleNodeName exceptions) {
		this.exceptions = exceptions;
	}

	@XmlElement(name = "SendMsgType")
	public SingleNodeName getSendMsgType() {
		return sendMsgType;
	}

	public void setSendMsgType(SingleNodeName sendMsgType) {
		this.sendMsgType = sendMsgType;
	}
	
	@XmlElement(name = "ImgTooltip")
	public SingleNodeName getImgTooltip() {
		return imgTooltip;
	}

	public void setImgTooltip(SingleNodeName imgTooltip) {
		this.imgTooltip = imgTooltip;
	}
	
	/**
	 * Uses the same wrapper pattern as Relations: a LimitTypes element containing zero or more
	 * LimitType entries.
	 */
	@XmlElementWrapper(name = "LimitTypes")
	@XmlElement(name = "LimitType")
	public List<MultiNodeName> getLimitTypes() {
		return limitTypes;
	}

	public void setLimitTypes(List<MultiNodeName> limitTypes) {
		this.limitTypes = limitTypes;
	}
	
	@XmlElement(name = "DesignerClassName")
	public String getDesignerClassName() {
		return designerClassName;
	}

	/**
	 * The class name is stored only as text, and nothing in this class loads or checks it.
	 */
	public void setDesignerClassName(String designerClassName) {
		this.designerClassName = designerClassName;
	}
}
