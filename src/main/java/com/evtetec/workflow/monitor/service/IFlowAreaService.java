package com.evtetec.workflow.monitor.service;

import com.evtetec.workflow.monitor.model.NodeParam;
import com.evtetec.workflow.monitor.model.OrgFlowTree;

import java.util.List;

/**
 * 流程域：部门树上各部门的流程实例数（总数、正常、预警、超期、严重超期）
 */
public interface IFlowAreaService {

	/**
	 * 一个部门的下级部门及其流程实例数
	 * @param parentId 部门ID
	 * @return List<OrgFlowTree>
	 */
	public List<OrgFlowTree> findOrgChildFlowTree(String parentId);

	/**
	 * 部门树及各部门的流程实例数；超出显示宽度的层级折叠
	 * @param nodeParam 节点框的长度、间距与总宽度
	 * @return OrgFlowTree 顶层部门
	 */
	public OrgFlowTree getDeptTreeInstance(NodeParam nodeParam);
}
