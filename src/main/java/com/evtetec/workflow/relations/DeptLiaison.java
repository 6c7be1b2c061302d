/*
 * Maps each given user to the department getDeptId returns for them, then returns that
 * department's type-I administrators as U_user/D_department entries via filterLeaders.
 */
package com.evtetec.workflow.relations;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * Description: 部门内联合办理人. <br>
 */

public class DeptLiaison extends ManagerRelation {
    public List<String> getRelations(String... users) {
        List<String> deptIds = Lists.newArrayList();
        for (String userId : users) {
            String deptId = getDeptId(userId);
            deptIds.add(deptId);
        }

        return filterLeaders(deptIds, ORG_I);
    }
}
