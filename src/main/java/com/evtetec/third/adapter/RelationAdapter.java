package com.evtetec.third.adapter;

import com.evtetec.third.RelationUsers;

/**
 * 关系人适配器的基类：子类按基准用户计算关系人，可使用 WorkflowBaseAdapther 的组织数据读取方法
 */
public abstract class RelationAdapter extends WorkflowBaseAdapther implements RelationUsers {
}
