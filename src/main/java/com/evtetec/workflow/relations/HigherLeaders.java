/*
 * Collects, for each given user, the department getDeptId returns plus every ancestor that the
 * department tree reports for it. It then returns the type-C administrators of all those
 * organisations through filterLeaders. For example, a user in d3 whose path gives d2 and d1 yields
 * the list [d3, d2, d1] before filtering.
 */
package com.evtetec.workflow.relations;

import com.google.common.collect.Lists;
import com.evtetec.utils.tree.TreeModel;
import com.evtetec.utils.tree.TreeNode;

import java.util.List;

/**
 * Description: 单位或者部门或者公共组内的上级领导. <br>
 */

public class HigherLeaders extends ManagerRelation {
    public List<String> getRelations(String... users) {
        List<String> idList = Lists.newArrayList();
        for (String userId : users) {
            String deptId = getDeptId(userId);
            idList.add(deptId);
        }

        List<String> parentIds = getParentId(idList);

        return filterLeaders(parentIds, ORG_C);
    }

    /**
     * The list keeps duplicates when users share a department or ancestors. A department absent
     * from the tree still contributes its own ID, because the ID is added before the node lookup.
     */
    private List<String> getParentId(List<String> deptIds) {
        List<String> idList = Lists.newArrayList();
        TreeModel treeModel = getDetpTree();
        TreeNode treeNode = null;
        for (String deptId : deptIds) {
            idList.add(deptId);
            treeNode = treeModel.getNode(deptId);
            setParent2Root(idList, treeNode);
        }

        return idList;
    }

    private void setParent2Root(List<String> idList, TreeNode treeNode) {
        if (treeNode != null) {
            TreeNode[] parents = treeNode.getPathToRoot(1);
            for (TreeNode parent : parents) {
                idList.add(parent.getData().getId());
            }
        }

    }

}
