/*
 * Collects the authors chosen for each next node of a flow action and groups their ids by type
 * prefix for a secret level check. Each selected-author string is split into entries, and each
 * entry is cut down to its id. getType and subPrefix then give the key and value stored in the
 * multimap. getUserName turns user ids into names through getUserById.
 */
package com.evtetec.workflow.adapter;

import com.google.common.base.Splitter;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.evtetec.third.adapter.WorkflowBaseAdapther;
import com.evtetec.third.entity.User;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.support.model.FlowAction;
import com.evtetec.workflow.support.model.FlowAuthor;
import com.evtetec.workflow.support.model.FlowNextNode;

import java.util.List;
import java.util.Map;

/**
 * 密级适配器
 */
public class SecretLevelAdapter extends WorkflowBaseAdapther {

    /**
     * 验证密级
     * @param action 当前流程动作
     * @return multimap<string,string> 按类型分组的办理人id，无后续节点时为null
     */
    public ListMultimap<String, String> validateSecretLevel(FlowAction action) {
        List<FlowNextNode> flowNextNodes = action.getNextNodes();
        if(flowNextNodes == null || flowNextNodes.isEmpty()) {
            return null;
        }
        ListMultimap<String, String> multimap = ArrayListMultimap.create();
        for (FlowNextNode nextNode : flowNextNodes) {
            Map<String, FlowAuthor> authorsMap = nextNode.getAuthors();
            // Authors that are null are skipped. All nodes add to the same multimap, so one id can
            // appear more than once.
            for (Map.Entry<String, FlowAuthor> entry : authorsMap.entrySet()) {
                FlowAuthor nodeAuthor = entry.getValue();
                if (nodeAuthor != null) {
                    String selectId = nodeAuthor.getSelectAuthor();
                    transAuthorId(multimap, selectId);
                }
            }
            
        }
        return multimap;
    }

    /**
     * 通过用户id获取用户名
     *
     * @return List<String> 用户名集合
     */
    public List<String> getUserName(List<String> userIds) {
        List<String> list = Lists.newArrayList();
        User user = null;
        for (String userId : userIds) {
            user = getUserById(userId);
            // Names come back in the same order as the ids, one per id.
            list.add(user.getUserName());
        }
        return list;
    }

    /**
     * 管理者id格式转换
     * 
     * @param multimap
     * @param authorId
     */
    private void transAuthorId(ListMultimap<String, String> multimap, String authorId) {
        if (StringUtil.hasValue(authorId)) {
            // For example, D_12/a;u9 splits into D_12/a and u9, and only the text before the first
            // slash is kept, giving keys D and U. Splitter keeps empty pieces, so a trailing
            // semicolon adds an empty id typed U.
            List<String> list = Splitter.on(";").splitToList(authorId);
            String userId = null;
            for (String id : list) {
                List<String> l = Splitter.on("/").splitToList(id);
                userId = l.get(0);
                multimap.put(getType(userId), subPrefix(userId));
            }
        }
    }

    /**
     * 获取管理者类型 D_单位 G_群组 P_岗位 U_个人
     * @param userId
     * @return
     */
    private String getType(String userId) {
        String type = "U";
        // Takes the text before the first underscore, so P_a_b gives P and _x gives an empty type.
        // Ids with no underscore are typed U.
        int idx = userId.indexOf("_");
        if (idx > -1) {
            List<String> l = Splitter.on("_").splitToList(userId);
            type = l.get(0);
        }
        return type;
    }


}
