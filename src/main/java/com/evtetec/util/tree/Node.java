package com.evtetec.util.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点 (id, 名称, 上级)
 */
public class Node {

	private final String id;

	private final String nodeName;

	private Node parent;

	private final List<Node> children = new ArrayList<Node>();

	public Node(String id, String nodeName) {
		this.id = id;
		this.nodeName = nodeName;
	}

	public String getId() {
		return id;
	}

	public String getNodeName() {
		return nodeName;
	}

	/**
	 * 上级节点, null for the root
	 */
	public Node getParent() {
		return parent;
	}

	/**
	 * 上级节点 id ({@link Tree#ROOT_ID} for a top node), null for the root
	 */
	public String getParentId() {
		return parent == null ? null : parent.getId();
	}

	/**
	 * 直接下级节点 (Node elements)
	 */
	public List<Node> getChildren() {
		return children;
	}

	void add(Node child) {
		child.parent = this;
		children.add(child);
	}
}
