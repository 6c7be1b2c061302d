package com.evtetec.util.tree;

import com.evtetec.module.Dept;
import com.evtetec.module.Position;
import com.evtetec.module.WorkGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 树工厂: builds the tree of departments, groups or positions (rows with id, name, parentId).
 */
public final class TreeFactory {

	private TreeFactory() {
	}

	/**
	 * 构建树. A row whose parentId is empty, {@link Tree#ROOT_ID} or not in the list hangs under
	 * the root; rows keep the list order among their siblings.
	 *
	 * @param beans
	 *            Dept, WorkGroup or Position rows
	 * @return the tree, null for a null list
	 */
	public static Tree buildTree(List<?> beans) {
		if (beans == null) {
			return null;
		}
		Node rootNode = new Node(Tree.ROOT_ID, "");
		Tree tree = new Tree(rootNode);
		List<Node> nodes = new ArrayList<Node>();
		List<String> parentIds = new ArrayList<String>();
		for (Object bean : beans) {
			Node node;
			String parentId;
			if (bean instanceof Dept) {
				Dept dept = (Dept) bean;
				node = new Node(dept.getId(), dept.getDeptName());
				parentId = dept.getParentId();
			} else if (bean instanceof WorkGroup) {
				WorkGroup group = (WorkGroup) bean;
				node = new Node(group.getId(), group.getGroupName());
				parentId = group.getParentId();
			} else if (bean instanceof Position) {
				Position position = (Position) bean;
				node = new Node(position.getId(), position.getPositionName());
				parentId = position.getParentId();
			} else {
				throw new IllegalArgumentException("不能构建树的数据: " + bean);
			}
			nodes.add(node);
			parentIds.add(parentId);
			tree.put(node);
		}
		for (int i = 0; i < nodes.size(); i++) {
			Node node = nodes.get(i);
			Node parent = parentIds.get(i) == null ? null : tree.getNode(parentIds.get(i));
			if (parent == null || parent == node) {
				parent = rootNode;
			}
			parent.add(node);
		}
		return tree;
	}
}
