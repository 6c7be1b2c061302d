/*
 * Picks the next approver for step-by-step node approval from the CurUserID, StartUserID and
 * NodeID entries of the map. It prints all three, then hands approval to the fixed user U_admin
 * only when the current user is the one who started the work; in every other case it returns null.
 */
package com.evtetec.workflow.example;

import com.evtetec.workflow.flowengine.impl.ProgressivelyInterface;

import java.util.LinkedHashMap;

/**
 * 节点递阶审批的时候，获取下一个审批人的扩展
 *
 */
public class ProgressivelyExtends implements ProgressivelyInterface {

    /*
     * (non-Javadoc)
     * 
     * @see com.evtetec.workflow.flowengine.impl.ProgressivelyInterface#getNextUserForProgressively(java.util.LinkedHashMap)
     */
    public String getNextUserForProgressively(LinkedHashMap map) {
        
        String curUser = (String) map.get("CurUserID");
        String StartUser = (String) map.get("StartUserID");
        String nodeId = (String) map.get("NodeID");
        
        
        System.out.println("ProgressivelyInterface.getNextUserForProgressively:");
        System.out.println("curUser:" + curUser);
        System.out.println("StartUser:" + StartUser);
        System.out.println("nodeId:" + nodeId);
        
        // The node id is printed but does not affect the choice.
        if (curUser.equals(StartUser)) {
            return "U_admin";
        }else {
            return null;
        }
    }

}
