/*
 * A sample event handler that prints a line and always reports success, leaving saveMap untouched.
 */
package com.evtetec.workflow.example;

import com.evtetec.workflow.flowengine.impl.XMLEventInterface;

import java.util.LinkedHashMap;

public class TestEvent implements XMLEventInterface{
    /**
     * 事件处理程序，如果返回为真，表示程序成功
     * saveMap 需要提供保存的对应对象
     */
    public boolean doAction(LinkedHashMap hashMap, LinkedHashMap saveMap){
       
        System.out.println("TestEvent.... run.");
        return true;
    }
}
