package com.evtetec.core.common.service;

import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.support.SpringFactoriesLoader;
import org.springframework.stereotype.Component;

/**
 * 静态持有 Spring 根上下文
 */
@Component
public class SpringContextHolder implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		setContext(context);
	}

	private static void setContext(ApplicationContext context) {
		applicationContext = context;
	}

	/**
	 * Spring 上下文, null before it has started
	 */
	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	/**
	 * 按名称取 bean
	 *
	 * @throws NoSuchBeanDefinitionException
	 *             when there is no such bean
	 */
	public static Object getBean(String name) {
		return requireContext().getBean(name);
	}

	/**
	 * 按类型取 bean; null when the context has none (or more than one) of that type, or has not
	 * started
	 */
	public static <T> T getBean(Class<T> requiredType) {
		if (applicationContext == null) {
			return null;
		}
		try {
			return applicationContext.getBean(requiredType);
		} catch (NoSuchBeanDefinitionException e) {
			return null;
		}
	}

	/**
	 * 加载扩展实现: new instances of the classes listed under the type's name in
	 * META-INF/spring.factories, ordered by @Order
	 */
	public static <T> List<T> loadFactories(Class<T> factoryType) {
		return SpringFactoriesLoader.loadFactories(factoryType, SpringContextHolder.class.getClassLoader());
	}

	private static ApplicationContext requireContext() {
		if (applicationContext == null) {
			throw new IllegalStateException("Spring 上下文未启动");
		}
		return applicationContext;
	}
}
