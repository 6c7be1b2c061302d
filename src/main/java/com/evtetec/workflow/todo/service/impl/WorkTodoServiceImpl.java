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
import com.evtetec.workflow.todo.service.IWorkTodoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 待办列表service
 */
@Service
public class WorkTodoServiceImpl extends CoreServiceImpl<InstanceRepository, Instance> implements IWorkTodoService {
    /**
     * Used only by getWhereMap, to turn a flow type into the list of flow ids used as an IN
     * filter.
     */
    @Autowired
    private IFlowService flowService;

    /**
     * Placed in front of caller sort text, and has spaces on both sides so the text can follow it
     * directly, e.g. "SENDTIME DESC" becomes " ORDER BY SENDTIME DESC".
     */
    private static final String ORDERBY = " ORDER BY ";
    /**
     * Resource group name passed to Hi18n in getSubjectionName for the subject type labels.
     */
    private static final String ITEM_LIST = "item-list";
    /**
     * A subjection id equal to this marker means the row has no subject, and the combined
     * subjectionId is then left unset on the WorkList.
     */
    private static final String NULL = "-null-";
    // 排序子句只允许列名、方向和逗号
    private static final Pattern SAFE_ORDER = Pattern.compile("^[A-Za-z0-9_.,\\s]+$");

    /**
     * 取得待办列表
     *
     * @param workList 工作列表
     * @param start pageable.page
     * @param sPageSize pageable.size
     * @param oderby 排序键
     * @return ViewData<WorkList>
     */
    @Override
    public ViewData<WorkList> findPersonList(WorkList workList,int start, int sPageSize, String oderby) {
        // The manager is fetched on each call instead of being held in a field; the same count,
        // page and map steps repeat in every list method below, with a different manager call
        // pair.
        IWorkflowManager iwm = WorkflowFactory.getWorkflowManager();
        TodoPara todoPara = todoParam(workList);
        //获取数据库中所有的数据数目
        int totalnum = iwm.getTodoCount(todoPara);
        // Page and sort fields are set only after the count call, so the count covers every
        // matching row and not just the requested page.
        todoPara.setPageNum(start);
        todoPara.setPageSize(sPageSize);
        // Sort text that is empty or holds any character other than letters, digits, underscore,
        // dot, comma or whitespace is dropped and the default order applies; "SENDTIME DESC,TITLE"
        // passes, while "SENDTIME DESC)" fails on the parenthesis.
        if(isSafeOrder(oderby)) {
            todoPara.setOderby(ORDERBY + oderby);
        }
        //调用待办列表查询（分页）
        List<DBTodo> list = iwm.getTodoList(todoPara);
        //得到Datagrid显示的现数据列表
        List<WorkList> workLists = new ArrayList<>();
        // A null or empty page gives an empty data list, but the totals still come from the
        // earlier count, so a page past the end shows no rows with a nonzero total.
        if(null != list && !list.isEmpty()){
            for(DBTodo dbTodo : list){
                WorkList wk = new WorkList();
                wk.setTitle(dbTodo.getTitle());//事项标题
                wk.setNodeId(dbTodo.getNodeid());//当前节点ID
                wk.setNodeName(dbTodo.getNodename());//当前节点名称
                wk.setFlowName(dbTodo.getFlowname());//流程名称
                wk.setFlowId(dbTodo.getFlowid());//流程id
                wk.setSendTime(dbTodo.getSendtime());//发送时间
                wk.setSendUserName(dbTodo.getSendusername());//发送人姓名
                wk.setWorkId(dbTodo.getWorkid());//工作ID
                wk.setTrackId(dbTodo.getTrackid());//待办ID
                wk.setLimitTime(dbTodo.getLimittime());//期限
                // The one-letter subject type becomes a localized label through getSubjectionName;
                // unknown or null types give an empty label.
                String type = dbTodo.getSubjectionType();// 主体类型
                wk.setSendSubjectionName(getSubjectionName(type)); // 主体类型
                wk.setOtherTodoField(dbTodo.getOtherField());//其他字段
                // Objects.equal handles null, so a null id does not match the marker and still
                // reaches the concatenation; with type "D" and id "1001" the stored value is
                // "D_1001".
                if (!Objects.equal(NULL, dbTodo.getSubjectionId())) {
                    wk.setSubjectionId(dbTodo.getSubjectionType() + "_" + dbTodo.getSubjectionId()); // 设置主体ID
                }
                workLists.add(wk);
            }
        }
        ViewData<WorkList> viewData = new ViewData<>();

        viewData.setDatas(workLists);
        //返回数据到页面
        viewData.setRecordsTotal(String.valueOf(totalnum));
        //返回数据到页面
        viewData.setRecordsFiltered(String.valueOf(totalnum));

        return viewData;
    }

    /**
     * 取得待签列表
     *
     * @param workList 工作列表
     * @param start pageable.page
     * @param sPageSize pageable.size
     * @param orderSql 排序键
     * @return ViewData<WorkList>
     */
    @Override
    public ViewData<WorkList> findTodoclaimlist(WorkList workList, int start, int sPageSize, String orderSql) {
        // Same steps as findPersonList, but with the claim count and claim list calls; rows get
        // the subject label and id but no limit time.
        IWorkflowManager iwm = WorkflowFactory.getWorkflowManager();
        TodoPara todoPara = todoParam(workList);
        //获取数据库中所有的数据数目
        int totalnum = iwm.getClaimCount(todoPara);
        // As in findPersonList, paging is set only after the count so the total is not limited to
        // one page.
        todoPara.setPageNum(start);
        todoPara.setPageSize(sPageSize);
        if(isSafeOrder(orderSql)) {
            todoPara.setOderby(ORDERBY + orderSql);
        }
        //调用待签列表查询
        List<DBTodo> list = iwm.getClaimList(todoPara);
        //得到Datagrid显示的现数据列表
        List<WorkList> workLists = new ArrayList<>();
        if(null != list && !list.isEmpty()){
            for(DBTodo dbTodo : list){
                WorkList wk = new WorkList();
                wk.setNodeId(dbTodo.getNodeid());//当前节点
                wk.setNodeName(dbTodo.getNodename());//当前节点名称
                wk.setTitle(dbTodo.getTitle());//事项标题
                wk.setNodeId(dbTodo.getNodeid());//节点ID
                wk.setNodeName(dbTodo.getNodename());//节点名
                wk.setFlowName(dbTodo.getFlowname());//流程名称
                wk.setFlowId(dbTodo.getFlowid());//流程id
                wk.setSendTime(dbTodo.getSendtime());//发送时间
                wk.setSendUserName(dbTodo.getSendusername());//发送人姓名
                wk.setWorkId(dbTodo.getWorkid());//工作ID
                wk.setTrackId(dbTodo.getTrackid());//待办ID
                String type = dbTodo.getSubjectionType();// 主体类型
                wk.setSendSubjectionName(getSubjectionName(type)); // 主体类型
                wk.setOtherTodoField(dbTodo.getOtherField());//其他字段
                // Same marker rule as in findPersonList: the combined id is built only when the
                // row's id is not "-null-".
                if (!Objects.equal(NULL, dbTodo.getSubjectionId())) {
                    wk.setSubjectionId(dbTodo.getSubjectionType() + "_" + dbTodo.getSubjectionId()); // 设置主体ID
                }
                workLists.add(wk);
            }
        }

        ViewData<WorkList> viewData = new ViewData<>();
        viewData.setDatas(workLists);
        //返回数据到页面
        viewData.setRecordsTotal(String.valueOf(totalnum));
        //返回数据到页面
        viewData.setRecordsFiltered(String.valueOf(totalnum));

        return viewData;
    }

    /**
     * 取得待阅列表
     *
     * @param workList 工作列表
     * @param start pageable.page
     * @param sPageSize pageable.size
     * @param orderSql 排序键
     * @return ViewData<WorkList>
     */
    @Override
    public ViewData<WorkList> findToreadlist(WorkList workList, int start, int sPageSize, String orderSql) {
        // To-be-read rows are mapped without limit time, subject label or subject id, so those
        // WorkList fields keep their defaults.
        IWorkflowManager iwm = WorkflowFactory.getWorkflowManager();
        TodoPara todoPara = todoParam(workList);
        //获取数据库中所有的数据数目
        int totalnum = iwm.getToBeReadCount(todoPara);
        todoPara.setPageNum(start);
        todoPara.setPageSize(sPageSize);
        if(isSafeOrder(orderSql)) {
            todoPara.setOderby(ORDERBY + orderSql);
        }
        // Uses the to-be-read list call, which is paired with the to-be-read count above.
        List<DBTodo> list = iwm.getToBeReadList(todoPara);
        //得到Datagrid显示的现数据列表
        List<WorkList> workLists = new ArrayList<>();
        if(null != list && !list.isEmpty()){
            for(DBTodo dbTodo : list){
                WorkList wk = new WorkList();
                wk.setTitle(dbTodo.getTitle());//事项标题
                wk.setNodeId(dbTodo.getNodeid());//当前节点ID
                wk.setNodeName(dbTodo.getNodename());//当前节点名称
                wk.setFlowName(dbTodo.getFlowname());//流程名称
                wk.setFlowId(dbTodo.getFlowid());//流程id
                wk.setSendTime(dbTodo.getSendtime());//发送时间
                wk.setSendUserName(dbTodo.getSendusername());//发送人姓名
                wk.setWorkId(dbTodo.getWorkid());//工作ID
                wk.setTrackId(dbTodo.getTrackid());//待办ID
                wk.setOtherTodoField(dbTodo.getOtherField());//其他字段
                workLists.add(wk);
            }
        }

        ViewData<WorkList> viewData = new ViewData<>();

        viewData.setDatas(workLists);
        //返回数据到页面
        viewData.setRecordsTotal(String.valueOf(totalnum));
        //返回数据到页面
        viewData.setRecordsFiltered(String.valueOf(totalnum));

        return viewData;

    }

    /**
     * 取得已办列表
     *
     * @param workList 工作列表
     * @param start pageable.page
     * @param sPageSize pageable.size
     * @param orderSql 排序键
     * @return ViewData<WorkList>
     */
    @Override
    public ViewData<WorkList> findHaddonelist(WorkList workList, int start, int sPageSize, String orderSql) {
        // Done rows carry the combined subject id but no subject label and no limit time.
        IWorkflowManager iwm = WorkflowFactory.getWorkflowManager();
        TodoPara todoPara = todoParam(workList);
        int totalnum = iwm.getHasTodoCount(todoPara);
        todoPara.setPageNum(start);
        todoPara.setPageSize(sPageSize);
        if(isSafeOrder(orderSql)) {
            todoPara.setOderby(ORDERBY + orderSql);
        }
        List<DBTodo> list = iwm.getHasTodoList(todoPara);
        //得到Datagrid显示的现数据列表
        List<WorkList> workLists = new ArrayList<>();
        if(null != list && !list.isEmpty()){
            for(DBTodo dbTodo : list){
                WorkList wk = new WorkList();
                wk.setTitle(dbTodo.getTitle());//事项标题
                wk.setNodeId(dbTodo.getNodeid());//当前节点
                wk.setNodeName(dbTodo.getNodename());//当前节点名称
                wk.setFlowName(dbTodo.getFlowname());//流程名称
                wk.setFlowId(dbTodo.getFlowid());//流程id
                wk.setSendTime(dbTodo.getSendtime());//发送时间
                wk.setSendUserName(dbTodo.getSendusername());//发送人姓名
                wk.setWorkId(dbTodo.getWorkid());//工作ID
                wk.setTrackId(dbTodo.getTrackid());//待办ID
                wk.setOtherTodoField(dbTodo.getOtherField());//其他字段
                // Combined id is "type_id", e.g. "U" and "7" give "U_7", skipped when the id is
                // the "-null-" marker.
                if (!Objects.equal(NULL, dbTodo.getSubjectionId())) {
                    wk.setSubjectionId(dbTodo.getSubjectionType() + "_" + dbTodo.getSubjectionId()); // 设置主体ID
                }
                workLists.add(wk);
            }
        }

        ViewData<WorkList> viewData = new ViewData<>();

        viewData.setDatas(workLists);
        //返回数据到页面
        viewData.setRecordsTotal(String.valueOf(totalnum));
        //返回数据到页面
        viewData.setRecordsFiltered(String.valueOf(totalnum));

        return viewData;
    }

    /**
     * 取得已阅列表
     *
     * @param workList 工作列表
     * @param start pageable.page
     * @param sPageSize pageable.size
     * @param orderSql 排序键
     * @return ViewData<WorkList>
     */
    @Override
    public ViewData<WorkList> findHadreadlist(WorkList workList, int start, int sPageSize, String orderSql) {
        // Read rows are mapped like the to-be-read list: no limit time and no subject fields.
        IWorkflowManager iwm = WorkflowFactory.getWorkflowManager();
        TodoPara todoPara = todoParam(workList);
        int totalnum = iwm.getHaveReadCount(todoPara);
        todoPara.setPageNum(start);
        todoPara.setPageSize(sPageSize);
        if(isSafeOrder(orderSql)) {
            todoPara.setOderby(ORDERBY + orderSql);
        }
        List<DBTodo> list = iwm.getHaveReadList(todoPara);

        //得到Datagrid显示的现数据列表
        List<WorkList> workLists = new ArrayList<>();
        if(null != list && !list.isEmpty()){
            for(DBTodo dbTodo : list){
                WorkList wk = new WorkList();
                wk.setTitle(dbTodo.getTitle());//事项标题
                wk.setNodeId(dbTodo.getNodeid());//当前节点
                wk.setNodeName(dbTodo.getNodename());//当前节点名称
                wk.setFlowName(dbTodo.getFlowname());//流程名称
                wk.setFlowId(dbTodo.getFlowid());//流程id
                wk.setSendTime(dbTodo.getSendtime());//发送时间
                wk.setSendUserName(dbTodo.getSendusername());//发送人姓名
                wk.setWorkId(dbTodo.getWorkid());//工作ID
                wk.setTrackId(dbTodo.getTrackid());//待办ID
                wk.setOtherTodoField(dbTodo.getOtherField());//其他字段
                workLists.add(wk);
            }
        }

        ViewData<WorkList> viewData = new ViewData<>();

        viewData.setDatas(workLists);
        //返回数据到页面
        viewData.setRecordsTotal(String.valueOf(totalnum));
        //返回数据到页面
        viewData.setRecordsFiltered(String.valueOf(totalnum));

        return viewData;
    }

    /**
     * 取得可阅列表
     *
     * @param workList 工作列表
     * @param start pageable.page
     * @param sPageSize pageable.size
     * @param orderSql 排序键
     * @return ViewData<WorkList>
     */
    @Override
    public ViewData<WorkList> findAllowreadlist(WorkList workList, int start, int sPageSize, String orderSql) {
        // Readable rows are mapped like the read list and use the CReader count and list pair.
        IWorkflowManager iwm = WorkflowFactory.getWorkflowManager();
        TodoPara todoPara = todoParam(workList);
        int totalnum = iwm.getCReaderCount(todoPara);
        todoPara.setPageNum(start);
        todoPara.setPageSize(sPageSize);
        if(isSafeOrder(orderSql)) {
            todoPara.setOderby(ORDERBY + orderSql);
        }
        List<DBTodo> list = iwm.getCReaderList(todoPara);

        //得到Datagrid显示的现数据列表
        List<WorkList> workLists = new ArrayList<>();
        if(null != list && !list.isEmpty()){
            for(DBTodo dbTodo : list){
                WorkList wk = new WorkList();
                wk.setTitle(dbTodo.getTitle());//事项标题
                wk.setNodeId(dbTodo.getNodeid());//当前节点
                wk.setNodeName(dbTodo.getNodename());//当前节点名称
                wk.setFlowName(dbTodo.getFlowname());//流程名称
                wk.setFlowId(dbTodo.getFlowid());//流程id
                wk.setSendTime(dbTodo.getSendtime());//发送时间
                wk.setSendUserName(dbTodo.getSendusername());//发送人姓名
                wk.setWorkId(dbTodo.getWorkid());//工作ID
                wk.setTrackId(dbTodo.getTrackid());//待办ID
                wk.setOtherTodoField(dbTodo.getOtherField());//其他字段
                workLists.add(wk);
            }
        }

        ViewData<WorkList> viewData = new ViewData<>();
        viewData.setDatas(workLists);
        //返回数据到页面
        viewData.setRecordsTotal(String.valueOf(totalnum));
        //返回数据到页面
        viewData.setRecordsFiltered(String.valueOf(totalnum));

        return viewData;
    }

    /**
     * 排序子句是否可以拼接到sql中
     *
     * @param orderSql 排序键
     * @return 有值且只含安全字符时为true
     */
    private boolean isSafeOrder(String orderSql) {
        // Both checks must hold; matches() tests the whole string against the pattern, so a single
        // character outside the allowed set rejects all of it.
        return StringUtil.hasValue(orderSql) && SAFE_ORDER.matcher(orderSql).matches();
    }

    /**
     * 组装待办参数
     *
     * @param workList 工作列表
     * @return TodoPara 待办参数
     */
    private TodoPara todoParam(WorkList workList) {
        Map<String, Object> other = null;

        TodoPara todoPara = new TodoPara();

        // The organization adapter is chosen by the tenant code of the current context and is used
        // below to expand one user id into all the ids that user acts under.
        Organization organization = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getOrganizationInstance();

        // getWhereMap always returns a map, possibly empty, so the isEmpty test below needs no
        // null check.
        other = getWhereMap(workList);

        todoPara.setUserid(HorizonCore.USER_ID.value());

        todoPara.setAlluserid(organization.getAllUserids(todoPara.getUserid(), HorizonCore.TENANT_IDENTIFIER.value()));
        todoPara.setIdentifier(HorizonCore.TENANT_IDENTIFIER.value());
        todoPara.setTenantid(HorizonCore.TENANT_CODE.value());
        // The "where" and "para" keys are added together or not at all, so a non-empty map always
        // has both, with one parameter for each placeholder.
        if (!other.isEmpty()) {
            todoPara.setWhere((String) other.get("where"));
            todoPara.setPara((List) other.get("para"));
        }
        return todoPara;
    }

    /**
     * 组装查询sql
     *
     * @param workList 工作列表
     * @return Map<String, Object> where sql
     */
    private Map<String, Object> getWhereMap(WorkList workList) {
        // Each fragment starts with " AND ", so the finished text starts with AND and not WHERE;
        // para holds the bind values in the same order as the ? placeholders.
        StringBuilder where = new StringBuilder();
        List<String> para = new ArrayList<>();

        // 查询并且流程id不为空
        String flowId = workList.getFlowId();
        // A flow id filter and a type filter can both apply; they are joined with AND, so a flow
        // id outside the type's flows matches nothing.
        if(StringUtil.hasValue(flowId)) {
            where.append(" AND FLOWID = ? ");
            para.add(flowId);
        }

        // 选择流程类别
        String type = workList.getType();
        if(StringUtil.hasValue(type)) {
            // When the type maps to no flows, no type filter is added at all, so the query is not
            // limited by type.
            List<String> flowIds = flowService.findFlowsByType(type);
            if (null != flowIds && !flowIds.isEmpty()) {
                where.append(" AND FLOWID IN ( ");
                // With flow ids [a, b, c] the loop writes "?,?,?," and adds three values; the last
                // comma is then removed, giving " AND FLOWID IN ( ?,?,?)".
                int iLen = flowIds.size();
                for(int i = 0; i < iLen; i++) {
                    where.append("?,");
                    para.add(flowIds.get(i));
                }
                where.deleteCharAt(where.lastIndexOf(","));
                where.append(")");
            }
        }

        // 查询条件
        String search = workList.getSearch();
        if(StringUtil.hasValue(search)) {
            where.append(" AND (TITLE LIKE ? OR FLOWNAME LIKE ? OR WORKID LIKE ?) ");
            // The same search value is bound three times, once for each column; it is passed
            // without any % added, so wildcards must already be in the text or LIKE compares
            // against the whole value.
            para.add(search);
            para.add(search);
            para.add(search);
        }

        // 流程名称查询
        String flowname = workList.getFlowName();
        // Flow name and title filters are applied on top of the general search, so all the filters
        // given must match.
        if(StringUtil.hasValue(flowname)) {
            where.append(" AND (FLOWNAME LIKE ? )");
            para.add(flowname);
        }

        // 标题查询
        String title = workList.getTitle();
        // The title value is bound as given, under the same LIKE rule as the search value.
        if(StringUtil.hasValue(title)) {
            where.append(" AND (TITLE LIKE ? )");
            para.add(title);
        }

        Map<String, Object> other = new HashMap<>();
        if(where.length() > 0) {
            other.put("where", where.toString());
            other.put("para", para);
        }

        return other;
    }

    /**
     * 我的发起
     *
     * @param instance Instance
     * @return List<Instance>
     */
    @Override
    public List<Instance> findHadstartedlist(Instance instance) {
        return repository.findHadstartedlist(instance);
    }

    /**
     * Maps the codes D, U, R, G, P and S to labels from the item-list group; the literal comes
     * first in each equals call, so a null type falls through to the empty string without an
     * exception.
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
