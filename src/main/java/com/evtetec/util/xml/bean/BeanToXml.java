/*
 * Writes each non-null bean as a child of a list element. Every non-null, non-static,
 * non-transient, non-synthetic field becomes a sub-element holding String.valueOf of the field's
 * value. Fields are gathered from the bean's class up through its superclasses, stopping before
 * Object.
 */
package com.evtetec.util.xml.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 将 Bean 列表写为 XML (form described in XmlBeanFactory). A bean whose class has no alias is
 * written under its class name.
 */
public class BeanToXml {

	/** root element name */
	static final String ROOT = "list";

	private final List beans;

	/**
	 * Keyed by the exact class, so a subclass does not inherit its parent's alias.
	 */
	private final Map<Class<?>, String> aliases = new HashMap<Class<?>, String>();

	BeanToXml(List beans) {
		this.beans = beans;
	}

	/**
	 * 设置类的元素名
	 */
	public void setAlias(String alias, Class clazz) {
		aliases.put(clazz, alias);
	}

	/**
	 * @return the XML text, without an XML declaration
	 */
	public String toXml() {
		Element root = DocumentHelper.createElement(ROOT);
		if (beans != null) {
			for (Object bean : beans) {
				if (bean != null) {
					writeBean(root, bean);
				}
			}
		}
		return root.asXML();
	}

	private void writeBean(Element root, Object bean) {
		String alias = aliases.get(bean.getClass());
		Element element = root.addElement(alias != null ? alias : bean.getClass().getName());
		// Subclass fields are visited first. When a superclass declares a field of the same name,
		// the check against an existing element skips it, so the subclass value is the one
		// written.
		for (Class<?> clazz = bean.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
						|| field.isSynthetic()) {
					continue;
				}
				// Lets private fields be read. A null value writes no element at all.
				field.setAccessible(true);
				Object value;
				try {
					value = field.get(bean);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (value != null && element.element(field.getName()) == null) {
					element.addElement(field.getName()).setText(String.valueOf(value));
				}
			}
		}
	}
}
