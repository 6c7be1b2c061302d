package com.evtetec.util.xml.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 将 XML 读为 Bean 列表 (form described in XmlBeanFactory). Every element named by an alias
 * becomes a bean of that class, made with its no-argument constructor; its child elements fill
 * the String fields of the same name. Other elements are searched for bean elements.
 */
public class XmlToBean {

	private final String xml;

	private final Map<String, Class<?>> aliases = new HashMap<String, Class<?>>();

	XmlToBean(String xml) {
		this.xml = xml;
	}

	/**
	 * 设置元素名对应的类
	 */
	public void setAlias(String alias, Class clazz) {
		aliases.put(alias, clazz);
	}

	/**
	 * @return the beans in document order
	 * @throws IllegalArgumentException
	 *             when the text is not XML or a bean cannot be built
	 */
	public List toBeanList() {
		Document document;
		try {
			document = DocumentHelper.parseText(xml);
		} catch (DocumentException e) {
			throw new IllegalArgumentException("XML 解析失败", e);
		}
		List<Object> beans = new ArrayList<Object>();
		collect(document.getRootElement(), beans);
		return beans;
	}

	private void collect(Element element, List<Object> beans) {
		Class<?> clazz = aliases.get(element.getName());
		if (clazz != null) {
			beans.add(toBean(element, clazz));
			return;
		}
		for (Iterator it = element.elementIterator(); it.hasNext();) {
			collect((Element) it.next(), beans);
		}
	}

	private Object toBean(Element element, Class<?> clazz) {
		try {
			Object bean = clazz.getDeclaredConstructor().newInstance();
			for (Iterator it = element.elementIterator(); it.hasNext();) {
				Element child = (Element) it.next();
				Field field = findField(clazz, child.getName());
				if (field != null) {
					field.setAccessible(true);
					field.set(bean, convert(child.getText(), field.getType()));
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("无法生成 " + clazz.getName(), e);
		}
	}

	private static Field findField(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					return field;
				}
				return null;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static Object convert(String text, Class<?> type) {
		if (type == String.class || type == Object.class) {
			return text;
		}
		throw new IllegalArgumentException("不支持的字段类型: " + type.getName());
	}
}
