package com.evtetec.workflow.config.service;

import com.evtetec.workflow.config.entity.MultiNodeName;

import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBException;

 /** <p>关联关系中的service</p>
*/	
public interface IRelationshipService {
	/** <p>查询所有关联关系</p> */ 
	public List<MultiNodeName> findRelations() throws JAXBException, IOException;
	
	/** <p>更新关联关系</p> */ 
	public boolean updateRelation(MultiNodeName rs) throws IOException;
	
	/** <p>保存关联关系</p> */ 
	public boolean saveRelation(MultiNodeName rs) throws IOException;
}
