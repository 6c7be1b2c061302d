/*
 * Checks the handlers of a workflow action against the highest secret level found on the submitted
 * forms. It does this through the "secret" adapter and SecretLevelUtil. A null message means the
 * action may go on; any text is an error shown to the user. Whether the check runs at all is read
 * from project configuration.
 */
package com.evtetec.workflow.service.impl;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.evtetec.third.init.WorkflowAdapterInit;
import com.evtetec.workflow.adapter.SecretLevelAdapter;
import com.evtetec.workflow.service.IFlowSecretLevelService;
import com.evtetec.workflow.support.model.FlowAction;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class FlowSecretLevelServiceImpl implements IFlowSecretLevelService {

    @Override
    public String getSecretLevelMsg(FlowAction flowAction, int maxLevel) {
        String message = null;
        String flag = flowAction.getOperateFlag();

        // The check runs only for operate flag "0". A maxLevel of -1 means no form declared a
        // level, and then the check is skipped.
        if (Objects.equal(flag, "0") && maxLevel != -1) {
            SecretLevelAdapter secretLevel = (SecretLevelAdapter)WorkflowAdapterInit
                    .getWorkflowAdapthers("secret");
            ListMultimap<String, String> multimap = secretLevel
                    .validateSecretLevel(flowAction);
            if (multimap.containsKey("D") || multimap.containsKey("G")
                    || multimap.containsKey("P")) {
                message = "密级检查: 不能使用集合类办理人.";
            } else {
                List<String> userId = multimap.get("U");
                ListMultimap<String, String> multimapSecret = SecretLevelUtil
                        .getUserSecretLevel(userId);
                List<String> ids = Lists.newArrayList();

                // Each user whose level is below maxLevel is listed. For example, with maxLevel 2,
                // users at levels "0" and "3" flag only the "0" user. Users with no level record
                // arrive as "0", so they fail whenever maxLevel is above 0.
                for (String level : multimapSecret.keySet()) {
                    int iLevel = Integer.parseInt(level);
                    if (iLevel < maxLevel) {
                        ids.addAll(multimapSecret.get(level));
                    }
                }
                if (!ids.isEmpty()) {
                    List<String> list = secretLevel.getUserName(ids);
                    message = "密级较低： " + Joiner.on(";").join(list);
                }
            }
        }

        return message;
    }

    @Override
    public boolean hasSecretLevel() {
        return SecretLevelUtil.getSecretLevelStart();
    }

}
