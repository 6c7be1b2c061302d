/*
 * Contract for handing work data to a receiver and getting back a success flag.
 */
package com.evtetec.service.ReceiveData;

//接收工作数据
public interface ReceiveDataService {
	boolean receive(Object data);
}
