/*
 * Holds the node count and the total consumed amount, as a float, for one workflow instance;
 * HomeRepository.findInstanceConsume returns these in a list.
 */
package com.evtetec.workflow.monitor.model;

import java.io.Serializable;

public class InstanceConsume implements Serializable {

    private static final long serialVersionUID = 1L;

    private String workId;
    private int nodeCount;
    private float consumeTotal;

    /**
     * A static accessor for the serialization id; it is not a bean property of instances.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public int getNodeCount(){
        return nodeCount;
    }
    public void setNodeCount(int nodeCount){
        this.nodeCount= nodeCount;
    }

    public float getConsumeTotal() {
        return consumeTotal;
    }

    public void setConsumeTotal(float consumeTotal) {
        this.consumeTotal = consumeTotal;
    }
}
