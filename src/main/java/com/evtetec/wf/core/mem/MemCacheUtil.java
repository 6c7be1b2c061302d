/*
 * Keeps two per-tenant structures in static maps: INSTANCES holds instance info maps keyed by
 * workid, and RUNNING holds the workids marked as in progress. instances() and running() create
 * both lazily for each tenant, storing a null tenant under the empty-string key. Running counts
 * and lists join RUNNING against INSTANCES, so a workid marked running without a cached instance
 * is not counted. Removal clears a workid from both structures.
 */
package com.evtetec.wf.core.mem;

import com.evtetec.license.LicenseValidation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存中的流程实例：按租户缓存打开过的流程实例（每个实例一个 Map，键 workid、title、lastActionTime、
 * lastActionUser 等），其中正在办理的实例另记为活动实例。流程引擎打开实例时以 putInstance 放入、
 * 以 setRunning 标记办理的开始与结束；流程监控读取其中的实例与计数，并可清除。
 */
public final class MemCacheUtil {

	/** 租户 → （流程实例ID → 实例信息） */
	private static final Map<String, Map<String, Map<String, Object>>> INSTANCES = new ConcurrentHashMap<String, Map<String, Map<String, Object>>>();

	/** 租户 → 正在办理的流程实例ID */
	private static final Map<String, Set<String>> RUNNING = new ConcurrentHashMap<String, Set<String>>();

	/** 许可中流程实例数的键 */
	private static final String LICENSE_INSTANCE_NUM = "instancenum";

	private MemCacheUtil() {
	}

	/**
	 * 放入（或替换）一个流程实例，实例信息中键 workid 为流程实例ID
	 */
	public static void putInstance(String tenant, Map<String, Object> instance) {
		// An existing workid is replaced in place and keeps its position in the listing order.
		instances(tenant).put((String) instance.get("workid"), instance);
	}

	/**
	 * 标记流程实例是否正在办理
	 */
	public static void setRunning(String tenant, String workid, boolean running) {
		if (running) {
			running(tenant).add(workid);
		} else {
			running(tenant).remove(workid);
		}
	}

	/**
	 * 许可的流程实例数（许可服务中的 instancenum），许可没有给出时为0
	 */
	public static int getMaxNum(String tenant) {
		// tenant is not used, and the count comes from the global license values. Only an
		// all-digit string is parsed, so "" or "-5" give 0, and a digit string beyond the int
		// range makes parseInt throw.
		String num = LicenseValidation.horizon().get(LICENSE_INSTANCE_NUM);
		return num != null && num.matches("[0-9]+") ? Integer.parseInt(num) : 0;
	}

	/**
	 * 正在办理的流程实例数
	 */
	public static int getRunningCounter(String tenant) {
		// Counts only running workids that still have a cached instance. For example, running {a,
		// b} with only a cached gives 1.
		return getInstanceLstFromMemory(tenant).size();
	}

	/**
	 * 内存中的流程实例数
	 */
	public static int getCacheCounter(String tenant) {
		return instances(tenant).size();
	}

	/**
	 * 内存中的全部流程实例
	 */
	public static List<Map<String, Object>> getAllInstanceLstFromMemory(String tenant) {
		Map<String, Map<String, Object>> instances = instances(tenant);
		// Iterating a synchronizedMap's values view is not atomic, so the copy is taken while
		// holding the map's own lock. The returned list is a snapshot.
		synchronized (instances) {
			return new ArrayList<Map<String, Object>>(instances.values());
		}
	}

	/**
	 * 正在办理的流程实例
	 */
	public static List<Map<String, Object>> getInstanceLstFromMemory(String tenant) {
		Map<String, Map<String, Object>> instances = instances(tenant);
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		// The running set is concurrent, so it can be iterated without a lock. Each get is locked
		// by the synchronized wrapper.
		for (String workid : running(tenant)) {
			Map<String, Object> instance = instances.get(workid);
			if (instance != null) {
				result.add(instance);
			}
		}
		return result;
	}

	/**
	 * 从内存中清除流程实例
	 */
	public static void removeByWorkid(String[] workids, String tenant) {
		for (String workid : workids) {
			instances(tenant).remove(workid);
			running(tenant).remove(workid);
		}
	}

	/**
	 * 全部租户内存中的流程实例
	 */
	public static List<Object> loadMemData() {
		List<Object> result = new ArrayList<Object>();
		// Visits only tenants that already have an instance map. A tenant that only has running
		// marks is skipped.
		for (String tenant : INSTANCES.keySet()) {
			result.addAll(getAllInstanceLstFromMemory(tenant));
		}
		return result;
	}

	/**
	 * 一个租户内存中的流程实例
	 */
	public static List<Object> loadMemData(String tenant) {
		// Creates an empty map for an unknown tenant as a side effect.
		return new ArrayList<Object>(getAllInstanceLstFromMemory(tenant));
	}

	/**
	 * 从全部租户的内存中清除流程实例（流程实例ID以逗号或分号分隔）
	 */
	public static void removeByWorkidsForFlex(String workids) {
		// The pieces are not trimmed: "a, b" removes "a" and " b". Each ID is removed from every
		// known tenant, since the call does not say which tenant it belongs to.
		String[] ids = workids.split("[,;]");
		for (String tenant : INSTANCES.keySet()) {
			removeByWorkid(ids, tenant);
		}
	}

	private static Map<String, Map<String, Object>> instances(String tenant) {
		String key = tenant == null ? "" : tenant;
		// The unlocked get keeps the common path lock-free. The second get inside the lock stops
		// two threads from installing separate maps for the same tenant.
		Map<String, Map<String, Object>> instances = INSTANCES.get(key);
		if (instances == null) {
			synchronized (INSTANCES) {
				instances = INSTANCES.get(key);
				if (instances == null) {
					// The LinkedHashMap keeps put order for listings. The synchronized wrapper
					// lets getAllInstanceLstFromMemory lock the map itself while copying.
					instances = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
					INSTANCES.put(key, instances);
				}
			}
		}
		return instances;
	}

	private static Set<String> running(String tenant) {
		String key = tenant == null ? "" : tenant;
		Set<String> running = RUNNING.get(key);
		if (running == null) {
			synchronized (RUNNING) {
				running = RUNNING.get(key);
				if (running == null) {
					// A concurrent key set lets running marks change while
					// getInstanceLstFromMemory iterates over them.
					running = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
					RUNNING.put(key, running);
				}
			}
		}
		return running;
	}
}
