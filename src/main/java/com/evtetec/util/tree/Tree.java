package com.evtetec.util.tree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 树: its root has the id {@link #ROOT_ID} and holds the top nodes.
 */
public class Tree {

	/** 根节点 id */
	public static final String ROOT_ID = "root_node_id";

	private final Node root;

	private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();

	Tree(Node root) {
		this.root = root;
		nodes.put(root.getId(), root);
	}

	/**
	 * 按 id 取节点 (ROOT_ID gives the root), null when absent
	 */
	public Node getNode(String id) {
		return nodes.get(id);
	}

	/**
	 * 所有节点: the root, then each node before its children (children in the order built)
	 */
	public List<Node> getAllNodes() {
		List<Node> all = new ArrayList<Node>();
		addAll(root, all);
		return all;
	}

	void put(Node node) {
		nodes.put(node.getId(), node);
	}

	private void addAll(Node node, List<Node> all) {
		all.add(node);
		for (Node child : node.getChildren()) {
			addAll(child, all);
		}
	}
}
