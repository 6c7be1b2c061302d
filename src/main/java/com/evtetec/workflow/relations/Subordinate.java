/*
 * Resolves users to the people placed directly in the departments those users administer as type
 * F. The process has three steps. Each incoming entry is cut down to a user ID, getManagers finds
 * the departments, and each department's tree node supplies its getFixUserIds list. Departments
 * missing from the tree are skipped.
 */
package com.evtetec.workflow.relations;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.evtetec.third.entity.OrgData;
import com.evtetec.utils.tree.TreeModel;
import com.evtetec.utils.tree.TreeNode;

import java.util.List;

/**
 * Description: 直接下级领导. <br>
 */

public class Subordinate extends ManagerRelation {

    public List<String> getRelations(String... users) {
        List<String> idList = Lists.newArrayList();
        for (String userId : users) {
            String id = subUserId(userId);
            idList.add(id);
        }

        List<String> deptIds = getManagers(idList);
        idList.clear();
        if (deptIds != null && !deptIds.isEmpty()) {
            TreeNode deptNode = null;
            TreeModel treeModel = getDetpTree();
            for (String deptId : deptIds) {
                deptNode = treeModel.getNode(deptId);
                if (deptNode == null) {
                    continue;
                }
                OrgData data = (OrgData) deptNode.getData();
                idList.addAll(data.getFixUserIds());
            }

        }

        return idList;
    }

    /**
     * Keeps the first non-empty segment before any slash and passes it to subPrefix, so
     * "U_u1/D_d9" becomes subPrefix("U_u1"). An input made only of slashes leaves the list empty,
     * and get(0) then throws.
     */
    private String subUserId(String userId) {
        List<String> list = Splitter.on("/").omitEmptyStrings()
                .splitToList(userId);
        String id = list.get(0);
        return subPrefix(id);
    }

}
