package com.evtetec.utils;

import java.lang.reflect.Field;

/**
 * 反射工具类: fields are read and written directly (private ones too), looked up in the class
 * and its superclasses.
 */
public final class ReflectHelper {

	private ReflectHelper() {
	}

	/**
	 * 按类名创建实例 (no-argument constructor)
	 * 
	 * @throws IllegalArgumentException
	 *             when the class cannot be found or built
	 */
	public static Object initClass(String className) {
		try {
			Class<?> clazz = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
			return clazz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("无法创建类实例: " + className, e);
		}
	}

	/**
	 * 设置字段值
	 * 
	 * @throws IllegalArgumentException
	 *             when there is no such field or the value does not fit its type
	 */
	public static void setFieldValue(Object object, String fieldName, Object value) {
		Field field = getField(object, fieldName);
		try {
			field.set(object, value);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException("无法设置字段: " + fieldName, e);
		}
	}

	/**
	 * 获取字段值
	 * 
	 * @throws IllegalArgumentException
	 *             when there is no such field
	 */
	public static Object getFieldValue(Object object, String fieldName) {
		Field field = getField(object, fieldName);
		try {
			return field.get(object);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException("无法读取字段: " + fieldName, e);
		}
	}

	private static Field getField(Object object, String fieldName) {
		for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(object.getClass().getName() + " 没有字段: " + fieldName);
	}
}
