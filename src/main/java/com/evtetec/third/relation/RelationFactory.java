/*
 * Single-instance enum; create hands the relation type straight to
 * WorkflowAdapterInit.getRelations.
 */
package com.evtetec.third.relation;

import com.evtetec.third.RelationUsers;
import com.evtetec.third.init.WorkflowAdapterInit;

/**     
 * 
 * 描述：建立用户关联对象
 */
public enum RelationFactory {
	
	INSTANCE; 
	
	/***
	 * 根据关联关系类型创建
	 * 
	 * @param status
	 * @return
	 */
	public RelationUsers create(String status) {
		
		return WorkflowAdapterInit.getRelations(status);
	}
	
}
