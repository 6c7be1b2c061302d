/*
 * Lazily supplies one shared FlowFieldAuthApi. The first call takes it from the Spring context and
 * falls back to a direct instance when the lookup gives null; later calls return the cached
 * object.
 */
package com.evtetec.workflow.form.util;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.third.OrgDataFactory;
import com.evtetec.workflow.form.api.FlowFieldAuthApi;
import com.evtetec.workflow.form.api.impl.FlowFieldAuthApiImpl;

public final class FormFieldAuthFactory {

	private static volatile FlowFieldAuthApi flowFieldAuthApi;

	private FormFieldAuthFactory() {
		// To prevent external instantiation of this class.
	}

	public static FlowFieldAuthApi getFlowFieldAuthManager() {
		// The volatile field plus a second check inside the lock stop two threads from both
		// creating an instance.
		if (null == flowFieldAuthApi) {
			synchronized (OrgDataFactory.class) {
				// 双重锁判断
				if (null == flowFieldAuthApi) {
					flowFieldAuthApi = SpringContextHolder.getBean(FlowFieldAuthApiImpl.class);
					if(flowFieldAuthApi == null){
						flowFieldAuthApi = new FlowFieldAuthApiImpl();
					}
				}
			}
		}
		return flowFieldAuthApi;
	}
	

}
