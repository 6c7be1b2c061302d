package com.evtetec.utils.tree;

import java.util.List;

/**
 * 树节点
 *
 * @param <T>
 *            节点数据类型
 */
public interface TreeNode<T extends NodeData> {

	/**
	 * 节点数据
	 */
	T getData();

	/**
	 * 下级节点的数据
	 *
	 * @param all
	 *            true: every descendant (depth first, children in order), false: the direct
	 *            children only
	 */
	List<T> getChildrenData(boolean all);

	/**
	 * 到根节点的路径, from this node upwards, leaving out the first <code>skip</code> nodes
	 * (getPathToRoot(1) starts at the parent)
	 */
	TreeNode<T>[] getPathToRoot(int skip);
}
