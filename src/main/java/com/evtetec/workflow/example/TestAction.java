/*
 * Copies every request parameter except XML and MapXML into a map, hands it to
 * ActionAddReaderAndSubmit and runs the submit. It then stores the resulting work in the request
 * context and maps a zero result to "success" and any other result to "error".
 */
package com.evtetec.workflow.example;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.workflow.flowengine.api.ActionAddReaderAndSubmit;
import com.evtetec.workflow.flowengine.pub.StaticFun;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class TestAction {
    public String doAction(){
        StaticFun.println1(toString() + "XMLApp....doAction...Start");
        LinkedHashMap hashMap = null;
        
        StaticFun.println3("================获取前台传入值=============================");
        hashMap = new LinkedHashMap();
        
        Context context = ContextFactory.getContext();
        Iterator fieldnames = context.getParameterNames();
        
        StaticFun.println3("================获取前台域值===============================");
        while(fieldnames.hasNext()){
            String name = (String)fieldnames.next();
            // The XML and MapXML parameters are left out of the map passed to the action.
            if(name.equals("XML") || name.equals("MapXML")) continue;
            StaticFun.setValueToHashMap(hashMap, name, context.getParameterValues(name));
            StaticFun.println3(name + "=" + StaticFun.getValueFromHashMap(hashMap, name));
        }
        
        StaticFun.println3("已经完全获取前台传入值....开始执行操作======");
        
        //执行提交下一个节点
        ActionAddReaderAndSubmit sWork = new ActionAddReaderAndSubmit();
        sWork.setOtherPara(hashMap);
        int result = sWork.doAction();
        
        StaticFun.println1(toString() + "XMLApp....doAction...Over");
        
        //写入返回值
        context.setRequestAttribute("xWork", sWork.getWork());
        
        // The work object is stored whatever the outcome. A non-zero code also stores the code as
        // text and the work's message, so the error view can show them.
        if(result != 0){
            context.setRequestAttribute("iResult", result + "");
            context.setRequestAttribute("backMsg", sWork.getWork().getBackMsg());
            return "error";
        }
        
        StaticFun.println(toString() + "执行完毕,成功!");
        
        return "success";
    }
}
