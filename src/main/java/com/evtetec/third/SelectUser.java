package com.evtetec.third;

import com.evtetec.core.tree.TreeModel;
import com.evtetec.third.entity.OrgData;

import java.util.List;

/**
 *
 * 选择用户接口 <br/>
 *
 */

public interface SelectUser {

    /**
     * <pre>
     *
     * 查询组织树结构,已经废除，使用下属接口
     * </pre>
     *
     * @param treeType
     *            类型
     * @return 组织树
     */
    @Deprecated
    public TreeModel<OrgData> getOrgTree(String treeType);

    /**
     * <pre>
     *  获取节点ID的子节点,包括机构人员
     * </pre>
     *
     * @param treeType
     *            树的类型
     * @param tenantCode
     *            租户
     * @param sourceNodeId
     *            节点ID
     * @return OrgData 列表
     */
    public List<OrgData> getChildren(String treeType, String tenantCode, Integer sourceNodeId);

    /**
     * <pre>
     *  根据关键字查询机构，如果子节点要展开则地条件数据需要关键字加上他的父节点，否则直接展开
     * </pre>
     *
     * @param kword
     *            关键字
     * @param nodes
     *            机构节点列表
     * @return 该关键字下搜索的结果集
     */
    public List<OrgData> getSearch(String kword, List<OrgData> nodes);
}
