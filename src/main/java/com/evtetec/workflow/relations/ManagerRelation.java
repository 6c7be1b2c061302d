/*
 * Base for relation resolvers that query TO_HORIZON_DEPT_ADMIN through Access. Subclasses either
 * turn organisation IDs into leader entries with filterLeaders, or turn users into the departments
 * they administer with getManagers and then read the department tree inherited from
 * RelationAdapter. Both queries build one bound placeholder per ID, with the OPER_TYPE value bound
 * first.
 */
package com.evtetec.workflow.relations;

import com.google.common.collect.Lists;
import com.evtetec.db.Access;
import com.evtetec.third.adapter.RelationAdapter;

import java.util.List;

/**
 * Description: 相对于部门或者公共组之内的其他人. <br>
 */

abstract class ManagerRelation extends RelationAdapter {

    /**
     * OPER_TYPE codes matched against TO_HORIZON_DEPT_ADMIN; subclasses pick one per relation when
     * calling filterLeaders.
     */
    protected static final String ORG_I = "I";

    protected static final String ORG_F = "F";

    protected static final String ORG_C = "C";

    protected static final String ORG_A = "A";

    /**
     * 获取用户作为F类管理员所在的部门ID.
     * 
     * @param userIds 用户ID列表
     * @return 部门ID列表
     */
    protected List<String> getManagers(List<String> userIds) {
        // The type value F goes first in the bind list because OPER_TYPE=? precedes the IN
        // placeholders in the SQL.
        List<String> result = Lists.newArrayList();
        List<String> lstConditions = Lists.newArrayList(ORG_F);
        StringBuilder builder = new StringBuilder();
        builder.append(" SELECT DEPT_ID");
        builder.append(" FROM TO_HORIZON_DEPT_ADMIN");
        builder.append(" WHERE OPER_TYPE=?");
        builder.append(" AND USER_ID IN (");
        for (String userId : userIds) {
            builder.append("?,");
            lstConditions.add(userId);
        }
        // Removes the comma after the last placeholder, so the loop must have added at least one;
        // callers need a non-empty user list.
        builder.deleteCharAt(builder.lastIndexOf(","));
        builder.append(")");
        List<List<String>> list = Access.getMultiList(
                builder.toString(), lstConditions);
        if (list != null && !list.isEmpty()) {
            for (List<String> l : list) {
                result.add(l.get(0));
            }
        }

        return result;
    }

    /**
     * 根据领导类型过滤领导信息.
     * 
     * @param orgIds 部门或公共组ID列表
     * @param operType 领导类型
     * @return 带类型前缀的领导ID
     */
    protected List<String> filterLeaders(List<String> orgIds, String operType) {
        List<String> result = Lists.newArrayList();
        List<List<String>> leaders = getLeaders(orgIds, operType);
        if (leaders != null && !leaders.isEmpty()) {
            for (List<String> list : leaders) {
                // Each row holds the admin's user ID and their default department, so the row (u1,
                // d9) becomes "U_u1/D_d9".
                String userId = "U_" + list.get(0);
                String deptId = "D_" + list.get(1);
                String orgId = userId + "/" + deptId;
                result.add(orgId);
            }
        }

        return result;
    }

    private List<List<String>> getLeaders(List<String> orgIds, String operType) {
        List<String> lstConditions = Lists.newArrayList(operType);
        StringBuilder builder = new StringBuilder();
        builder.append("  SELECT A.USER_ID, D.DEPT_ID");
        // The inner join on ISDEFAULT=1 pairs each admin with their default department only.
        // Admins lacking such a row are dropped from the result.
        builder.append(" FROM TO_HORIZON_DEPT_ADMIN A INNER JOIN TOR_HORIZON_USER_DEPT D");
        builder.append(" ON A.USER_ID = D.USER_ID AND D.ISDEFAULT=1");
        builder.append(" WHERE A.OPER_TYPE=?");
        builder.append(" AND A.DEPT_ID IN (");
        for (String orgId : orgIds) {
            builder.append("?,");
            lstConditions.add(orgId);
        }
        builder.deleteCharAt(builder.lastIndexOf(","));
        builder.append(")");
        List<List<String>> result = Access.getMultiList(
                builder.toString(), lstConditions);

        return result;
    }

}
