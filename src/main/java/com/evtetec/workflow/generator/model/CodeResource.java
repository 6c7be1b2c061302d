/*
 * Holds the code generator's settings as plain string properties with no checks of its own.
 * GeneratorUtil.fromatCodeResource fills it by handing configuration keys to BeanUtils, which
 * matches each key to a setter name, so renaming a setter changes which key fills it.
 * GeneratorUtil then reads it to build class names, camel-case field names and template data.
 * Several values pack a master entry and a detail entry into one string, split at ';'.
 */
package com.evtetec.workflow.generator.model;

public class CodeResource {
	/** 表名,一主一从必须按顺序填写 **/
	private String tableName;

	/** 表名前缀 **/
	private String tablePrefix;

	/** url 的前缀 **/
	private String urlPrefix;

	/** url 的后缀 **/
	private String urlSuffix;

	/** 主从表对应的类名 **/
	private String className;

	/** 主表的主键 **/
	private String hostId;

	/** 从表的主键 **/
	private String followId;

	/** 从表关联到主表显示的字段 **/
	private String hostFollowId;

	/** 主从表在数据库里的屏蔽字符,默认为 _ **/
	private String separator;

	/** 主表需要选取的字段 **/
	private String hostFields;

	/** 项目地址 **/
	private String projectPath;

	/** 二级包名 **/
	private String codePackage;

	/** mapper 文件的位置 **/
	private String mapperPackage;

	/** 作者 **/
	private String author;

	/** 实体类的相对路径 **/
	private String sourceRootPackage;

	/** mapper 接口类存放的相对路径 **/
	private String mapperRootPackage;

	/**
	 * A value containing ';' is read as 'master;detail'. GeneratorUtil.getTemplateData then reads
	 * both parts, and CreateCode loads templates from the multi-table folder. A single name is
	 * used whole by getDataMap and getClassName.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setProjectPath(String projectPath) {
		this.projectPath = projectPath;
	}

	public void setCodePackage(String codePackage) {
		this.codePackage = codePackage;
	}

	public void setMapperPackage(String mapperPackage) {
		this.mapperPackage = mapperPackage;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setSourceRootPackage(String sourceRootPackage) {
		this.sourceRootPackage = sourceRootPackage;
	}

	public void setMapperRootPackage(String mapperRootPackage) {
		this.mapperRootPackage = mapperRootPackage;
	}

	public String getTableName() {
		return tableName;
	}

	public String getProjectPath() {
		return projectPath;
	}

	public String getCodePackage() {
		return codePackage;
	}

	public String getMapperPackage() {
		return mapperPackage;
	}

	public String getAuthor() {
		return author;
	}

	public String getSourceRootPackage() {
		return sourceRootPackage;
	}

	public String getMapperRootPackage() {
		return mapperRootPackage;
	}

	public String getHostId() {
		return hostId;
	}

	public String getHostFollowId() {
		return hostFollowId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public void setHostFollowId(String hostFollowId) {
		this.hostFollowId = hostFollowId;
	}

	public String getHostFields() {
		return hostFields;
	}

	/**
	 * Entries are split at ';', and every '(' and ')' becomes a space. A blank value makes
	 * GeneratorUtil fall back to all lower-cased master column names.
	 */
	public void setHostFields(String hostFields) {
		this.hostFields = hostFields;
	}

	public String getFollowId() {
		return followId;
	}

	public void setFollowId(String followId) {
		this.followId = followId;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * On the master/detail path the first ';' part names the master class and the second the
	 * detail class, so both parts must be present.
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	public String getSeparator() {
		return separator;
	}

	/**
	 * Only its first character is compared in getCamel. A blank value falls back to '_'.
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public String getUrlPrefix() {
		return urlPrefix;
	}

	public void setUrlPrefix(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}

	public String getUrlSuffix() {
		return urlSuffix;
	}

	public void setUrlSuffix(String urlSuffix) {
		this.urlSuffix = urlSuffix;
	}

	public String getTablePrefix() {
		return tablePrefix;
	}

	/**
	 * Only its length is used: that many characters are cut from the start of each table name,
	 * whether or not they match the prefix.
	 */
	public void setTablePrefix(String tablePrefix) {
		this.tablePrefix = tablePrefix;
	}

}
