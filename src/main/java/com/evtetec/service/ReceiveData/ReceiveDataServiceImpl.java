/*
 * Implements ReceiveDataService: prints a success or failure message and returns the matching
 * boolean, and on failure also logs the message text.
 */
package com.evtetec.service.ReceiveData;

import org.apache.log4j.Logger;

public class ReceiveDataServiceImpl implements ReceiveDataService {
	private static Logger logger = Logger.getLogger(ReceiveDataServiceImpl.class);
	@Override
	public boolean receive(Object data) {
		// Non-String data throws ClassCastException here.
		String xml=(String) data;
		String back="";
		if(back.length()==0){
			System.out.println("接收数据：成功");
			return true;
		}else{
			System.out.println("接收数据：失败");
			logger.info(back);
			return false;
		}
		
	} 
}
