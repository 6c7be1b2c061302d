package com.evtetec.task.api;

import org.quartz.JobListener;

/**
 * 作业监听器。Spring 容器中实现本接口的 bean 在调度器启动时登记为全部作业的监听器。
 */
public interface IHorizonJobListener extends JobListener {

}
