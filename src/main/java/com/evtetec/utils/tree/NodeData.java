package com.evtetec.utils.tree;

/**
 * 树节点数据: a node is linked under the node whose id is its parentId
 */
public interface NodeData {

	/**
	 * 节点 id
	 */
	String getId();

	/**
	 * 上级节点 id, empty for a top node
	 */
	String getParentId();
}
