/*
 * Work-handover service over HandWork. receiveWork loads handover rows by id through the tenant's
 * persistence adapter and lets the workflow manager accept them. handFlowWork builds one request
 * map per work item from the current user and sends them to the workflow manager. The other
 * methods pass a HandWork filter to the repository, filling ids and creator where the action is
 * tied to the current user. findItemList runs a second query to mark which work items already sit
 * in a pending handover.
 */
package com.evtetec.workflow.todo.service.impl;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.third.Persistence;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.wf.IWorkflowManager;
import com.evtetec.wf.WorkflowFactory;
import com.evtetec.wf.entity.db.DBHandover;
import com.evtetec.workflow.todo.entity.HandWork;
import com.evtetec.workflow.todo.repository.HandOverWorkRepository;
import com.evtetec.workflow.todo.service.IHandOverWorkService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 〈工作移交业务接口实现〉
 */
@Service
public class HandOverWorkServiceImpl
        extends CoreServiceImpl<HandOverWorkRepository, HandWork>
        implements IHandOverWorkService {

    @Override
    public Map<String, String> receiveWork(String... ids) {
        Map<String, String> resultMap = null;
        List<String> sqlPara = new ArrayList<>();
        // The IN list gets one ? per id, so the ids are bound as parameters; ids {a,b} give IN
        // (?,?).
        StringBuilder sql = new StringBuilder("SELECT * FROM TW_HZ_HANDOVERWORK WHERE ID IN (");

        // A null ids array throws here. An empty one leaves no comma, so lastIndexOf returns -1
        // and deleteCharAt throws.
        int len = ids.length;
        for (int i = 0; i < len; i++) {
            sql.append("?,");
            sqlPara.add(ids[i]);
        }
        // Drops the trailing comma that the loop leaves.
        sql.deleteCharAt(sql.lastIndexOf(","));
        sql.append(")");
        Persistence persistenceImpl = ThirdAdapterFactory.getPersistenceInstance();
        List<DBHandover> list = persistenceImpl.getMultiObject(sql.toString(),
                sqlPara,
                DBHandover.class,
                HorizonCore.TENANT_IDENTIFIER.value());
        Map<DBHandover, String> map = null;
        // The workflow manager is asked only when rows were found, so ids that match nothing give
        // a null result instead of an empty map.
        if (list != null && !list.isEmpty()) {
            IWorkflowManager wf = WorkflowFactory.getWorkflowManager();
            map = wf.receiveHandoverWork(list,
                    HorizonCore.TENANT_CODE.value(),
                    HorizonCore.TENANT_IDENTIFIER.value());
        }
        if (map != null) {
            // Re-keys the manager's DBHandover results by handover id for the caller; if two rows
            // share an id, only the one met last is kept.
            Iterator<DBHandover> iterator = map.keySet().iterator();
            resultMap = new HashMap<String, String>();
            while (iterator.hasNext()) {
                DBHandover handover = iterator.next();
                resultMap.put(handover.getId(), map.get(handover));
            }
        }
        return resultMap;
    }

    @Override
    public List<HandWork> findAgentReceiveList(HandWork handWork) {
        return repository.findAgentReceiveList(handWork);
    }

    @Override
    public List<HandWork> findAgentMovetoList(HandWork handWork) {
        return repository.findAgentMovetoList(handWork);
    }

    @Override
    public HandWork[] findAuthFlows(String... ids) {
        // Scopes the lookup to the signed-in user as creator; the overload below takes the user
        // explicitly.
        HandWork hw = new HandWork();
        hw.setIds(ids);
        hw.setCreator(HorizonCore.USER_ID.value());
        return repository.findAuthFlows(hw);
    }

    @Override
    public HandWork[] findAuthFlows(String userId, String... ids) {
        HandWork hw = new HandWork();
        hw.setIds(ids);
        hw.setCreator(userId);
        return repository.findAuthFlows(hw);
    }

    @Override
    public boolean handFlowWork(String receiveUserId, String receiveUserName, HandWork... handWorks) {
        List<Map<String, String>> listMap = Lists.newArrayList();
        boolean isOk = false;
        // A null or empty argument skips the workflow call and returns false.
        if (handWorks != null && handWorks.length > 0) {

            for (HandWork handWork : handWorks) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("workid", handWork.getWorkId());
                map.put("trackid", handWork.getTrackId());
                map.put("newuserid", receiveUserId);
                map.put("newusername", receiveUserName);
                // The old-user value is the current user id, extended with /type_id when the item
                // came through a subjection: user u1, type D and id 7 give u1/D_7, while -null-
                // keeps just u1.
                StringBuilder olduserId = new StringBuilder(HorizonCore.USER_ID.value());

                if (!Objects.equal("-null-", handWork.getSubjectionId())) {
                    olduserId.append("/")
                            .append(handWork.getSubjectionType())
                            .append("_")
                            .append(handWork.getSubjectionId());
                }

                map.put("olduserid", olduserId.toString());
                map.put("oldusername", HorizonCore.USER_NAME.value());
                listMap.add(map);
            }
            IWorkflowManager wf = WorkflowFactory.getWorkflowManager();
            // All items go to the workflow manager in one call, so the result is a single flag for
            // the whole batch.
            isOk = wf.handoverWork(listMap,
                    false,
                    HorizonCore.TENANT_CODE.value(),
                    HorizonCore.TENANT_IDENTIFIER.value());
        }

        return isOk;
    }

    @Override
    public List<HandWork> findItemList(HandWork handWork) {
        List<HandWork> itemList = repository.findItemList(handWork);
        // 移交进行中的移交件
        if (!itemList.isEmpty()) {
			// transform gives a lazy view. Copying it into a list lets findHWaitIds take all ids
			// at once, so one query covers the whole result instead of one query per item.
			Collection<String> workIds = Collections2.transform(itemList, new Function<HandWork, String>() {
				@Override
				public String apply(HandWork handWork) {
					return handWork.getId();
				}
			});
            List<String> waitIds = findHWaitIds(Lists.newArrayList(workIds));

            for (HandWork work : itemList) {
                String workId = work.getId();
                // contains on a list scans it, so the cost grows with the number of items times
                // the number of pending ids.
                String status = waitIds.contains(workId) ? "正移交" : "未移交";
                work.setStatus(status);
            }
        }

        return itemList;
    }

    @Override
    public List<HandWork> findHWaitList(HandWork handWork) {
        return repository.findHWaitList(handWork);
    }

    @Override
    public List<HandWork> findHReceivedList(HandWork handWork) {
        return repository.findHReceivedList(handWork);
    }

    @Override
    public boolean cancelHandWork(String... idArr) {
        // Cancel, like updateHandWorkStatus, sends the current user as creator along with the ids,
        // so the repository receives the caller's identity with the batch.
        HandWork handWork = new HandWork();
        handWork.setIds(idArr);
        handWork.setCreator(HorizonCore.USER_ID.value());
        return repository.cancelHandWork(handWork);
    }

    @Override
    public List<HandWork> findHRejectList(HandWork handWork) {
        return repository.findHRejectList(handWork);
    }

    @Override
    public List<HandWork> findRWaitList(HandWork handWork) {
        return repository.findRWaitList(handWork);
    }

    @Override
    public boolean updateHandWorkStatus(String status, String... idsArr) {
        HandWork handWork = new HandWork();
        handWork.setStatus(status);
        handWork.setIds(idsArr);
        handWork.setCreator(HorizonCore.USER_ID.value());
        return repository.updateHandWorkStatus(handWork);
    }

    @Override
    public List<HandWork> findRReceivedList(HandWork handWork) {
        return repository.findRReceivedList(handWork);
    }

    @Override
    public List<HandWork> findRRejectList(HandWork handWork) {
        return repository.findRRejectList(handWork);
    }

    @Override
    public List<HandWork> findMWaitList(HandWork handWork) {
        return repository.findMWaitList(handWork);
    }

    @Override
    public List<HandWork> findMReceivedList(HandWork handWork) {
        return repository.findMReceivedList(handWork);
    }

    @Override
    public List<HandWork> findMRejectList(HandWork handWork) {
        return repository.findMRejectList(handWork);
    }

    /**
     * Returns the ids, among those given, that the repository reports as waiting in a handover.
     */
    private List<String> findHWaitIds(List<String> workIds) {
        return repository.findHWaitIds(workIds);
    }
}
