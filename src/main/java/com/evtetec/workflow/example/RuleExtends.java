/*
 * A rule hook that the engine calls at points such as fetching buttons, authors, readers and user
 * type, parallel passes, node submission and router checks. Every method prints its input and
 * hands the incoming value back unchanged, and the map argument is never read. The rule therefore
 * changes no decision; getButton leaves the array as it is.
 */
package com.evtetec.workflow.example;

import com.evtetec.workflow.flowengine.impl.RuleInterface;
import com.evtetec.workflow.flowengine.xmldb.XMLButton;

import java.util.LinkedHashMap;

public class RuleExtends implements RuleInterface{

    /**
     * 在获取节点的按钮时，判断这些按钮是否可以显示，是否可以把判断添加到需要的按钮上，
     * 这个需要进行判断。
     */
    public void getButton(XMLButton[] buttons, LinkedHashMap map) {
        System.out.println("RuleInterface.getButton");
    }
    
    /**
     * 在根据工作ID获取当前节点的作者时，在返回前，进行最后的判断，
     * 由上一步的参数 传递过来
     */
    public String getNextAuthor(String author,LinkedHashMap map) {
        System.out.println("RuleInterface.getNextAuthor:" + author);
        // Passing the author through unchanged keeps the engine's own choice; returning another
        // string here would replace it.
        return author;
    }
    /**
     * 在根据工作ID获取当前节点的阅读人时，在返回前，进行最后的判断，
     * 由上一步的参数传递过来
     */
    public String getNextReader(String reader,LinkedHashMap map) {
        System.out.println("RuleInterface.getNextReader:" + reader);
        return reader;
    }
    /**
     * 获取并行函数的数据，如果判断为否，那么此结果就是否
     */
    public boolean getParallelIsPass(boolean isPass,LinkedHashMap map) {
        System.out.println("RuleInterface.getParallelIsPass:" + isPass);
        // Returning false here would force the parallel result to fail, whatever the engine
        // computed.
        return isPass;
    }
    
    /**
     * 在取节点的审批类型时，增加判断
     */
    public int getUserType(int userType,LinkedHashMap map) {
        System.out.println("RuleInterface.getUserType:" + userType);
        return userType;
    }
    /**
     * 根据当前节点的审批结果，返回是否通过
     */
    public boolean unitNodeSubmit(boolean isPass,LinkedHashMap map){
        System.out.println("RuleInterface.unitNodeSubmit:" + isPass);
        return isPass;
    }
    
    /**
     * 根据流向的结果，返回是否通过
     */
    public boolean checkRouter(boolean isPass, String routerId, LinkedHashMap map) {
        System.out.println("RuleInterface.checkRouter:" + isPass);
        return isPass;
    }
}
