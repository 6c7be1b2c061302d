/*
 * Describes one route to a target node: its id and name, the target's id, name and type, a sort
 * number, a condition, several arrays, events, and per-use state (done, selected, result, a dom4j
 * element, a group name). compareTo orders routers by sort number, so sorting a list or array of
 * them puts them in ascending sortnum order. getSelectID derives and caches a route~node key.
 * getShowName builds a display label from the route and node names.
 */
package com.evtetec.workflow.flowengine.xmldb;

import org.dom4j.Element;

import java.io.Serializable;

public  class XMLRouter implements Comparable<Object>, Serializable
{
    /**
     * A fixed serialization version lets stored instances be read back after recompiling, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String ID;
	private String name;
    private String nodeID;
    private String nodeName;
    private int nodeType;
    private int sortnum;
    private String condition;
    private int[] passWrite;
    /**
     * Like the other array fields, this is stored and returned by reference, with no copying in
     * either direction.
     */
    private String[] fieldFrom;
    private String[] fieldTo;
    private int[] writeType;
    private int[] relationBase;
    private int[] relationType;
    private String[] relationName;
    private XMLEvent[] events;
    /**
     * done, selected and result start as false, false and 0 until their setters are called.
     */
    private boolean done = false;
    private boolean selected = false;
    private String selectID;
    private int result = 0;
    private Element userXML;
	/**
	 * Defaults to an empty string, unlike the other String fields, which start null.
	 */
	private String groupname = "";

    /**
     * The cast throws ClassCastException for anything that is not an XMLRouter. Comparisons
     * replace subtraction, so extreme values such as Integer.MIN_VALUE cannot overflow. Example: 2
     * vs 5 gives -1, and equal sortnums give 0, so Java's stable object sorts keep such routers in
     * their original order.
     */
    public int compareTo(Object other1)
    {
        XMLRouter other = (XMLRouter)other1;
        if (sortnum < other.sortnum)
            return -1;
        if (sortnum > other.sortnum)
            return 1;
        return 0;
    }

    /**
     * A null or empty selectID is built once and cached. Example: ID "r1" and nodeID "n2" give
     * "r1~n2", and a null ID gives "null~n2". Later changes to ID or nodeID do not refresh the
     * cached key. Calling setSelectID("") or setSelectID(null) forces a rebuild on the next call.
     */
    public String getSelectID()
    {
        if (selectID == null || selectID.length() == 0)
        {
            selectID = ID + "~" + nodeID;
        }
        return selectID;
    }

    public void setSelectID(String sId)
    {
        selectID = sId;
    }

    /**
     * name must be set first, because a null name throws NullPointerException here. Example:
     * "Approve" and "Manager" give "Approve->Manager". An empty name gives just the node name.
     */
    public String getShowName()
    {
        if (name.length() > 0)
        {
            return name + "->" + nodeName;
        }
        else
        {
            return nodeName;
        }
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public String getId()
    {
        return ID;
    }

    public void setId(String id)
    {
        this.ID = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getNodeID()
    {
        return nodeID;
    }

    public void setNodeID(String nodeID)
    {
        this.nodeID = nodeID;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }

    public int getNodeType()
    {
        return nodeType;
    }

    public void setNodeType(int nodeType)
    {
        this.nodeType = nodeType;
    }

    public int getSortNum()
    {
        return sortnum;
    }

    public void setSortNum(int sortnum)
    {
        this.sortnum = sortnum;
    }

    public String getCondition()
    {
        return condition;
    }

    public void setCondition(String condition)
    {
        this.condition = condition;
    }

    public int[] getPassWrite()
    {
        return passWrite;
    }

    public void setPassWrite(int[] passWrite)
    {
        this.passWrite = passWrite;
    }

    public String[] getFieldFrom()
    {
        return fieldFrom;
    }

    public void setFieldFrom(String[] fieldFrom)
    {
        this.fieldFrom = fieldFrom;
    }

    public String[] getFieldTo()
    {
        return fieldTo;
    }

    public void setFieldTo(String[] fieldTo)
    {
        this.fieldTo = fieldTo;
    }

    public int[] getWriteType()
    {
        return writeType;
    }

    public void setWriteType(int[] writeType)
    {
        this.writeType = writeType;
    }

    public int[] getRelationBase()
    {
        return relationBase;
    }

    public void setRelationBase(int[] relationBase)
    {
        this.relationBase = relationBase;
    }

    public int[] getRelationType()
    {
        return relationType;
    }

    public void setRelationType(int[] relationType)
    {
        this.relationType = relationType;
    }

    public String[] getRelationName()
    {
        return relationName;
    }

    public void setRelationName(String[] relationName)
    {
        this.relationName = relationName;
    }

    /**
     * The method name is singular but returns the whole events array, which is null until setEvent
     * is called.
     */
    public XMLEvent[] getEvent()
    {
        return events;
    }

    public void setEvent(XMLEvent[] events)
    {
        this.events = events;
    }

    public boolean isDone()
    {
        return done;
    }

    public void setDone(boolean done)
    {
        this.done = done;
    }

	public Element getUserXML() {
		return userXML;
	}

	public void setUserXML(Element userXML) {
		this.userXML = userXML;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
}
