package com.evtetec.validate.obser;

import java.util.Observable;

/**
 * 被观察者：观察者处理完通知后，把结果经 excute 交回。
 */
public abstract class HZObservable extends Observable {

	/**
	 * 回调：接收观察者的处理结果
	 */
	public abstract void excute(Object obj);
}
