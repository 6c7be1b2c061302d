/*
 * Holds one tree node: its datum, its parent link and its ordered children, all wired only through
 * add when TreeModel builds the tree. Level, descendant data and the path to the root are worked
 * out by walking these links on every call; nothing is cached.
 */
package com.evtetec.core.tree;

import com.evtetec.utils.tree.NodeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点
 *
 * @param <T>
 *            节点数据类型
 */
public class TreeNode<T extends NodeData> implements com.evtetec.utils.tree.TreeNode<T> {

	private final T data;

	private TreeNode<T> parent;

	private final List<TreeNode<T>> children = new ArrayList<TreeNode<T>>();

	TreeNode(T data) {
		this.data = data;
	}

	@Override
	public T getData() {
		return data;
	}

	/**
	 * 层级: 0 for the root, parent's level + 1 below it
	 */
	public int getLevel() {
		int level = 0;
		// Counts links up to the topmost node, so a top node placed under the data-less root of a
		// tree with several tops has level 1.
		for (TreeNode<T> node = parent; node != null; node = node.parent) {
			level++;
		}
		return level;
	}

	@Override
	public List<T> getChildrenData(boolean all) {
		List<T> datas = new ArrayList<T>();
		addChildrenData(datas, all);
		return datas;
	}

	/**
	 * Depth-first and pre-order: for children A (holding A1) and B, all=true gives A, A1, B and
	 * all=false gives A, B.
	 */
	private void addChildrenData(List<T> datas, boolean all) {
		for (TreeNode<T> child : children) {
			datas.add(child.data);
			if (all) {
				child.addChildrenData(datas, true);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public TreeNode<T>[] getPathToRoot(int skip) {
		List<TreeNode<T>> path = new ArrayList<TreeNode<T>>();
		for (TreeNode<T> node = this; node != null; node = node.parent) {
			// a root without data (the tree had several tops) is no part of the data's path
			if (node.data != null) {
				path.add(node);
			}
		}
		// skip is clamped to the range 0 to path.size(). For example, skip 1 on the path [self,
		// parent, top] gives [parent, top], and a skip past the end gives an empty array.
		int from = Math.min(Math.max(skip, 0), path.size());
		List<TreeNode<T>> result = path.subList(from, path.size());
		return result.toArray(new TreeNode[result.size()]);
	}

	void add(TreeNode<T> child) {
		child.parent = this;
		children.add(child);
	}
}
