/*
 * Reads the adapter XML lazily into one Settings object and turns the class names in it into
 * instances by reflection. Adapters and relation implementations are cached per key in maps, each
 * guarded by synchronizing on that map. Orgs implementations are created anew on each call. Init
 * steps are handed out as a read-only view. A name with no configured class raises
 * IllegalArgumentException, and a class that cannot be instantiated raises IllegalStateException.
 */
package com.evtetec.third.init;

import com.evtetec.third.RelationUsers;
import com.evtetec.third.adapter.WorkflowBaseAdapther;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 适配器注册表。哪个类承担哪个适配器由 classpath 下的配置文件 {@value #CONFIG} 决定，
 * 首次使用时读取；每个适配器、关系人实现只创建一个实例。
 * <pre>
 * &lt;adapter key="orgs" class="..."/&gt;        ThirdAdapterFactory 按 key 取用的适配器
 * &lt;relation status="..." class="..."/&gt;     流程关系人取值对应的 RelationUsers 实现
 * &lt;orgs query="..." builder="..."/&gt;       组织数据查询(OrgDataQuery)与缓存构建(OrgBuilder)实现
 * &lt;init step="..." class="..."/&gt;         租户初始化附加步骤(InitDataService)
 * </pre>
 */
public final class WorkflowAdapterInit {

	/** 适配器配置文件 */
	public static final String CONFIG = "workflow-conf/workflow-adapter.xml";

	/**
	 * Set on the first settings() call and never replaced, so the file is read once per class
	 * loader.
	 */
	private static Settings settings;

	private static final Map<String, WorkflowBaseAdapther> ADAPTERS = new HashMap<String, WorkflowBaseAdapther>();

	private static final Map<String, RelationUsers> RELATIONS = new HashMap<String, RelationUsers>();

	private WorkflowAdapterInit() {
	}

	/**
	 * 取 key 对应的适配器（单例）
	 *
	 * @throws IllegalArgumentException 配置中没有该 key
	 */
	public static WorkflowBaseAdapther getWorkflowAdapthers(String key) {
		// Holding the map's lock across the lookup and the put stops two threads from both
		// creating an adapter for the same key.
		synchronized (ADAPTERS) {
			WorkflowBaseAdapther adapter = ADAPTERS.get(key);
			if (adapter == null) {
				adapter = newInstance(settings().adapters.get(key), "adapter", key);
				ADAPTERS.put(key, adapter);
			}
			return adapter;
		}
	}

	/**
	 * 取关系人取值 status 对应的实现（单例）
	 *
	 * @throws IllegalArgumentException 配置中没有该取值
	 */
	public static RelationUsers getRelations(String status) {
		synchronized (RELATIONS) {
			RelationUsers relation = RELATIONS.get(status);
			if (relation == null) {
				relation = newInstance(settings().relations.get(status), "relation", status);
				RELATIONS.put(status, relation);
			}
			return relation;
		}
	}

	/**
	 * 按 orgs 元素的属性（query 或 builder）创建组织数据实现的新实例
	 */
	public static <T> T newOrgsInstance(String attribute) {
		return newInstance(settings().orgs.get(attribute), "orgs", attribute);
	}

	/**
	 * 租户初始化附加步骤：步骤名 → 类名，按配置顺序
	 */
	static Map<String, String> getInitModules() {
		// The view wraps the LinkedHashMap, so callers see the configured order but cannot change
		// the cached settings.
		return Collections.unmodifiableMap(settings().inits);
	}

	@SuppressWarnings("unchecked")
	private static <T> T newInstance(String className, String element, String name) {
		if (className == null) {
			throw new IllegalArgumentException(CONFIG + " 中没有配置 " + element + " " + name);
		}
		try {
			// Needs an accessible no-argument constructor. The cast is unchecked, so a class of
			// the wrong type fails with ClassCastException only where the caller uses the result.
			return (T) Class.forName(className).newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("无法创建 " + element + " " + name + " 的实现 " + className, e);
		}
	}

	private static synchronized Settings settings() {
		if (settings == null) {
			settings = new Settings(CONFIG);
		}
		return settings;
	}

	/**
	 * 配置文件内容
	 */
	private static final class Settings {

		final Map<String, String> adapters = new HashMap<String, String>();

		final Map<String, String> relations = new HashMap<String, String>();

		final Map<String, String> orgs = new HashMap<String, String>();

		final Map<String, String> inits = new LinkedHashMap<String, String>();

		@SuppressWarnings("unchecked")
		Settings(String resource) {
			Element root = read(resource).getRootElement();
			// With duplicate keys the later element's class wins, because put overwrites the
			// earlier value.
			for (Element e : (List<Element>) root.elements("adapter")) {
				adapters.put(e.attributeValue("key"), e.attributeValue("class"));
			}
			for (Element e : (List<Element>) root.elements("relation")) {
				relations.put(e.attributeValue("status"), e.attributeValue("class"));
			}
			// Only the first orgs element is read. Without one the map stays empty, and
			// newOrgsInstance throws IllegalArgumentException.
			Element org = root.element("orgs");
			if (org != null) {
				orgs.put("query", org.attributeValue("query"));
				orgs.put("builder", org.attributeValue("builder"));
			}
			for (Element e : (List<Element>) root.elements("init")) {
				// A repeated step takes the later class but keeps its first position, since
				// re-putting into a LinkedHashMap keeps the insertion order.
				inits.put(e.attributeValue("step"), e.attributeValue("class"));
			}
		}

		private static Document read(String resource) {
			// A null stream means the resource is not on the classpath. The try-with-resources
			// block closes the stream after parsing.
			try (InputStream in = WorkflowAdapterInit.class.getClassLoader().getResourceAsStream(resource)) {
				if (in == null) {
					throw new IllegalStateException("classpath 中没有适配器配置文件 " + resource);
				}
				return new SAXReader().read(in);
			} catch (DocumentException | IOException e) {
				throw new IllegalStateException("适配器配置文件 " + resource + " 读取失败", e);
			}
		}
	}
}
