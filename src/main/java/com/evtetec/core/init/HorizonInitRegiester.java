package com.evtetec.core.init;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Component;

/**
 * 启动初始化注册器.
 * <p>
 * Runs start() of every @HInit {@link HorizonInitAble} bean, sorted by getSort() ascending, once
 * the root context has started, and destory() in the reverse order when it closes. A hook that
 * fails is logged and the others still run.
 */
@Component
public class HorizonInitRegiester implements ApplicationContextAware, SmartLifecycle {

	private static final Logger LOGGER = LoggerFactory.getLogger(HorizonInitRegiester.class);

	/** the registry of the running context */
	private static volatile HorizonInitRegiester current;

	private ApplicationContext applicationContext;

	private volatile boolean running;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	/**
	 * 数据源创建后再次执行所有初始化 (the installer calls this once it has created the database)
	 */
	public static void startAfterDataSource() {
		HorizonInitRegiester registry = current;
		if (registry == null) {
			LOGGER.warn("初始化注册器未启动, 无法执行初始化");
			return;
		}
		registry.startAll();
	}

	@Override
	public void start() {
		running = true;
		current = this;
		startAll();
	}

	@Override
	public void stop() {
		List<HorizonInitAble> inits = getInits();
		Collections.reverse(inits);
		for (HorizonInitAble init : inits) {
			try {
				init.destory();
			} catch (RuntimeException e) {
				LOGGER.error("销毁失败: " + init.getClass().getName(), e);
			}
		}
		if (current == this) {
			current = null;
		}
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	private void startAll() {
		for (HorizonInitAble init : getInits()) {
			try {
				LOGGER.info("初始化: {} ({})", init.getClass().getName(), init.getSort());
				init.start();
			} catch (RuntimeException e) {
				LOGGER.error("初始化失败: " + init.getClass().getName(), e);
			}
		}
	}

	/**
	 * 所有初始化 bean, sorted by getSort() (equal values keep the context's bean order)
	 */
	private List<HorizonInitAble> getInits() {
		List<HorizonInitAble> inits = new ArrayList<HorizonInitAble>();
		for (Object bean : applicationContext.getBeansWithAnnotation(HInit.class).values()) {
			if (bean instanceof HorizonInitAble) {
				inits.add((HorizonInitAble) bean);
			}
		}
		Collections.sort(inits, new Comparator<HorizonInitAble>() {
			@Override
			public int compare(HorizonInitAble a, HorizonInitAble b) {
				return Integer.compare(a.getSort(), b.getSort());
			}
		});
		return inits;
	}
}
