/*
 * Both lists are created with the object and exposed directly by their getters, so callers fill
 * them in place. getParentSize reports how many parent ids were added.
 */
package com.evtetec.workflow.monitor.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织树一个层级的宽度统计：该层节点的上级机构ID，与每组同级节点的个数
 */
public class LevelTotal {

	//层级
	private int level;

	//该层节点的上级机构ID（每个上级一次）
	private List<String> parentIds = new ArrayList<String>();

	//每组同级节点的个数
	private List<Integer> nodeSize = new ArrayList<Integer>();

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public List<String> getParentIds() {
		return parentIds;
	}

	public List<Integer> getNodeSize() {
		return nodeSize;
	}

	/**
	 * 该层上级机构的个数
	 */
	public int getParentSize() {
		return parentIds.size();
	}
}
