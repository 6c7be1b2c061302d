/*
 * Service contract for a paged list of completed workflow items, added to the generic
 * ICoreService<Instance> operations.
 */
package com.evtetec.workflow.todo.service;

import com.evtetec.core.common.entity.ViewData;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.todo.entity.Instance;
import com.evtetec.workflow.todo.entity.WorkList;

/**
 * 〈个人已办操作接口〉
 */
public interface IWorkEndService
        extends ICoreService<Instance> {

    /**
     * In the implementation, start and sPageSize go straight to the workflow page query, and
     * oderby is a column list used only if it passes a character check.
     */
    ViewData<WorkList> findPersonEndList(WorkList workList, int start, int sPageSize, String oderby);

}
