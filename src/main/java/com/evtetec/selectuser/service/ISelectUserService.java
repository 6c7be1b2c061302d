package com.evtetec.selectuser.service;

import com.evtetec.selectuser.model.Selectuser;

import java.util.List;

public interface ISelectUserService {
   /**
    * 获取树节点
    * @param selectuser
    * @return
    */
   String getTreeData(Selectuser selectuser);

   /**
    * 获取当前节点的子节点(如: 部门,岗位,分组等)
    * @param selectuser
    * @return
    */
   String getSelectNodeData(Selectuser selectuser);

   /**
    * 获取模糊检索结果
    * @param selectuser
    * @return
    */
   String getSearchData(Selectuser selectuser);

   /**
    * 处理模糊检索结果
    * @param selectuser
    * @param skipField
    * @return
    */
   String getSearchData(Selectuser selectuser, boolean skipField);

   /**
    * 根据部门id获取其下级部门信息
    * @param deptIds
    * @return
    */
   String getDataForSelectDept(List<String> deptIds);

}
