package com.evtetec.core.tree;

import com.evtetec.utils.tree.NodeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树: built from a flat list of node data linked by parentId.
 *
 * @param <T>
 *            节点数据类型
 */
public class TreeModel<T extends NodeData> implements com.evtetec.utils.tree.TreeModel<T> {

	private TreeNode<T> root;

	private final List<TreeNode<T>> nodes = new ArrayList<TreeNode<T>>();

	private final Map<String, TreeNode<T>> nodeMap = new HashMap<String, TreeNode<T>>();

	/**
	 * 构建树. A datum whose parentId is empty or not in the list is a top node; a single top node
	 * is the root, several hang under a root without data.
	 *
	 * @return this tree
	 */
	public TreeModel<T> creat(List<T> datas) {
		root = null;
		nodes.clear();
		nodeMap.clear();
		for (T data : datas) {
			TreeNode<T> node = new TreeNode<T>(data);
			nodes.add(node);
			nodeMap.put(data.getId(), node);
		}
		List<TreeNode<T>> tops = new ArrayList<TreeNode<T>>();
		for (TreeNode<T> node : nodes) {
			String parentId = node.getData().getParentId();
			TreeNode<T> parent = parentId == null ? null : nodeMap.get(parentId);
			if (parent == null || parent == node) {
				tops.add(node);
			} else {
				parent.add(node);
			}
		}
		if (tops.size() == 1) {
			root = tops.get(0);
		} else {
			root = new TreeNode<T>(null);
			for (TreeNode<T> top : tops) {
				root.add(top);
			}
		}
		return this;
	}

	/**
	 * 根节点
	 */
	public TreeNode<T> getRoot() {
		return root;
	}

	/**
	 * 所有数据节点, in the order of the list given to creat
	 */
	public List<TreeNode<T>> getNodes() {
		return nodes;
	}

	@Override
	public TreeNode<T> getNode(String id) {
		return nodeMap.get(id);
	}
}
