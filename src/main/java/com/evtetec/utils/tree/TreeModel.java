package com.evtetec.utils.tree;

/**
 * 树
 *
 * @param <T>
 *            节点数据类型
 */
public interface TreeModel<T extends NodeData> {

	/**
	 * 按 id 取节点, null when the tree has no such node
	 */
	TreeNode<T> getNode(String id);
}
