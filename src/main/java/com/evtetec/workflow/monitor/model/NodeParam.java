/*
 * Groups three layout sizes for drawing node boxes (box length, spacing between boxes and total
 * area width), which can be set through the three-argument constructor or through the setters.
 */
package com.evtetec.workflow.monitor.model;

import java.io.Serializable;

public class NodeParam implements Serializable {
        private static final long serialVersionUID = 1L;

    public NodeParam() {
    }

    /**
     * Arguments come in the order length, spacing, width. All three are Integer, so null is
     * accepted, and the no-argument constructor leaves every field null.
     */
    public NodeParam(Integer RectLength, Integer NodeSpace, Integer Width) {
        rectLength = RectLength;
        nodeSpace = NodeSpace;
        width = Width;
    }

    private Integer rectLength;//框的长度

    public Integer getRectLength() {
        return rectLength;
    }

    public void setRectLength(Integer RectLength) {
        this.rectLength = RectLength;
    }

    private Integer nodeSpace;//框的间距

    public Integer getNodeSpace() {
        return nodeSpace;
    }

    public void setNodeSpace(Integer NodeSpace) {
        this.nodeSpace = NodeSpace;
    }

    private Integer width;//总区域宽度

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer Width) {
        this.width = Width;
    }

}
