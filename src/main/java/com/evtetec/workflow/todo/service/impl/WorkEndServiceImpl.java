package com.evtetec.workflow.todo.service.impl;

import com.google.common.base.Objects;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.language.Hi18n;
import com.evtetec.third.Organization;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.IWorkflowManager;
import com.evtetec.wf.WorkflowFactory;
import com.evtetec.wf.api.bean.TodoPara;
import com.evtetec.wf.entity.db.DBTodo;
import com.evtetec.workflow.manager.service.IFlowService;
import com.evtetec.workflow.todo.entity.Instance;
import com.evtetec.workflow.todo.entity.WorkList;
import com.evtetec.workflow.todo.repository.InstanceRepository;
import com.evtetec.workflow.todo.service.IWorkEndService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 〈个人已办〉
 */
@Service
public class WorkEndServiceImpl
        extends CoreServiceImpl<InstanceRepository, Instance>
        implements IWorkEndService {
    
    /**
     * Resolves a flow type filter into the flow ids used in the IN clause.
     */
    @Autowired
    private IFlowService flowService;
    
    private static final String ORDERBY = " ORDER BY ";
    
    private static final String ITEM_LIST = "item-list";
    
    /**
     * Sentinel subject id meaning the item has no subject; see the check in findPersonEndList.
     */
    private static final String NULL = "-null-";
    
    @Override
    public ViewData<WorkList> findPersonEndList(WorkList workList, int start,
            int sPageSize, String oderby) {
        IWorkflowManager iwm = WorkflowFactory.getWorkflowManager();
        TodoPara todoPara = this.todoParam(workList);
        // The count runs before page number, size and ordering are set, so it covers every
        // matching row and is reported as both recordsTotal and recordsFiltered.
        int totalnum = iwm.getAllEndCount(todoPara);
        todoPara.setPageNum(start);
        todoPara.setPageSize(sPageSize);
        // 排序串直接拼入SQL，只接受列名、空格、逗号和点
        if (StringUtil.hasValue(oderby) && oderby.matches("[\\w\\s,.]+")) {
            // The prefix supplies the spaces around the keyword, e.g. "title desc" becomes " ORDER
            // BY title desc"; a value such as "title;x" fails the pattern and the default ordering
            // is kept.
            todoPara.setOderby(ORDERBY + oderby);
        }
        List<DBTodo> list = iwm.getAllEndList(todoPara);
        List<WorkList> workLists = new ArrayList<WorkList>();
        // A null or empty result still yields a ViewData with an empty list and the full count.
        if (null != list && !list.isEmpty()) {
            for (DBTodo dbTodo : list) {
                WorkList wk = new WorkList();
                wk.setTitle(dbTodo.getTitle());
                wk.setFlowName(dbTodo.getFlowname());
                wk.setFlowId(dbTodo.getFlowid());
                wk.setSendTime(dbTodo.getSendtime());
                wk.setSendUserName(dbTodo.getSendusername());
                wk.setWorkId(dbTodo.getWorkid());
                wk.setTrackId(dbTodo.getTrackid());
                wk.setLimitTime(dbTodo.getLimittime());
                String type = dbTodo.getSubjectionType();
                // Codes other than D, U, R, G, P and S, including null, give an empty label.
                wk.setSendSubjectionName(this.getSubjectionName(type));
                // Only a real subject id is kept, joined to its type code, e.g. type "D" and id
                // "42" give "D_42"; with the sentinel the field stays unset.
                if (!Objects.equal(NULL, dbTodo.getSubjectionId())) {
                    wk.setSubjectionId(
                            dbTodo.getSubjectionType() + "_" + dbTodo.getSubjectionId());
                }
                workLists.add(wk);
            }
        }
        ViewData<WorkList> viewData = new ViewData<WorkList>();
        viewData.setDatas(workLists);
        viewData.setRecordsTotal(String.valueOf(totalnum));
        viewData.setRecordsFiltered(String.valueOf(totalnum));
        return viewData;
    }
    
    /**
     * 〈设置sql参数〉
     * 
     * @param workList 查询条件
     * @return 设置sql参数后的TodoPara
     */
    private TodoPara todoParam(WorkList workList) {
        Map<String, Object> other = null;
        TodoPara todoPara = new TodoPara();
        // The organization adapter is chosen by the current tenant code.
        Organization organization = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value())
                .getOrganizationInstance();
        other = this.getWhereMap(workList);
        todoPara.setUserid(HorizonCore.USER_ID.value());
        todoPara.setAlluserid(organization.getAllUserids(todoPara.getUserid(),
                HorizonCore.TENANT_IDENTIFIER.value()));
        todoPara.setIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
        todoPara.setTenantid(HorizonCore.TENANT_CODE.value());
        // getWhereMap returns an empty map when no filter is set, and then where and para are left
        // unset.
        if (!other.isEmpty()) {
            todoPara.setWhere((String) other.get("where"));
            todoPara.setPara((List<String>) other.get("para"));
        }
        return todoPara;
    }
    
    /**
     * 〈获取设置的sql参数〉
     * 
     * @param workList 查询条件
     * @return 参数封装成map
     */
    private Map<String, Object> getWhereMap(WorkList workList) {
        // Every clause starts with AND so the fragment can follow an existing condition, and each
        // value is added to para in the same order as its placeholder.
        StringBuilder where = new StringBuilder();
        List<String> para = new ArrayList<String>();
        String flowId = workList.getFlowId();
        if (StringUtil.hasValue(flowId)) {
            where.append(" AND FLOWID = ? ");
            para.add(flowId);
        }
        String type = workList.getType();
        if (StringUtil.hasValue(type)) {
            // If the type maps to no flows, no IN clause is added and the type filter has no
            // effect.
            List<String> flowIds = flowService.findFlowsByType(type);
            if (null != flowIds && !flowIds.isEmpty()) {
                where.append(" AND FLOWID IN ( ");
                int iLen = flowIds.size();
                for (int i = 0; i < iLen; i++) {
                    where.append("?,");
                    para.add(flowIds.get(i));
                }
                where.deleteCharAt(where.lastIndexOf(","));
                where.append(")");
            }
        }
        String search = workList.getSearch();
        if (StringUtil.hasValue(search)) {
            where.append(" AND (TITLE LIKE ? OR FLOWNAME LIKE ? ) ");
            // The same search value is bound to both LIKE placeholders as given; no wildcards are
            // added here, so any % must already be in the value.
            para.add(search);
            para.add(search);
        }
        String flowname = workList.getFlowName();
        if (StringUtil.hasValue(flowname)) {
            where.append(" AND (FLOWNAME LIKE ? )");
            para.add(flowname);
        }
        String title = workList.getTitle();
        if (StringUtil.hasValue(title)) {
            where.append(" AND (TITLE LIKE ? )");
            para.add(title);
        }
        Map<String, Object> other = new HashMap<>();
        if (where.length() > 0) {
            other.put("where", where.toString());
            other.put("para", para);
        }
        return other;
    }
    
    /**
     * 〈获取主体的名称〉
     * 
     * @param type 主体类型
     * @return 主体的名称
     */
    private String getSubjectionName(String type) {
        String subjectionName = "";
        if ("D".equals(type)) {
            subjectionName = Hi18n.getVal(ITEM_LIST, "subjectTypeDept");
        } else if ("U".equals(type)) {
            subjectionName = Hi18n.getVal(ITEM_LIST, "subjectTypeUser");
        } else if ("R".equals(type)) {
            subjectionName = Hi18n.getVal(ITEM_LIST, "subjectTypeRole");
        } else if ("G".equals(type)) {
            subjectionName = Hi18n.getVal(ITEM_LIST, "subjectTypeGroup");
        } else if ("P".equals(type)) {
            subjectionName = Hi18n.getVal(ITEM_LIST, "subjectTypePost");
        } else if ("S".equals(type)) {
            subjectionName = Hi18n.getVal(ITEM_LIST, "subjectTypeSubdept");
        } 
        return subjectionName;
    }
}
