/*
 * Builds the JSON for an organisation picker: tree data (whole subtrees or one level), the
 * children of one clicked node, search hits, and the subdepartments of chosen departments. Node
 * lists come from the tenant's Organization and SelectUser adapters and pass through
 * getTreeNodeByAuth with the request's isAuth flag. getResult then turns them into maps, keeping
 * only the node types the Selectuser allows to be selected. The dept, group, position and role
 * settings are each "false" (skip that tree), "true" (start at the type's root) or a node id.
 * Position "indept" instead hangs positions under each department named in their ';'-separated
 * deptId.
 */
package com.evtetec.selectuser.service.impl;

import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.selectuser.model.Selectuser;
import com.evtetec.selectuser.service.ISelectUserService;
import com.evtetec.third.Organization;
import com.evtetec.third.SelectUser;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.entity.OrgData;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class SelectUserServiceImpl implements ISelectUserService {


    @Override
    public String getTreeData(Selectuser selectuser) {

        // loadAll chooses whole subtrees from getOrgDatas over the first-level nodes of
        // getChildrenOrgDatas.
        List<OrgData> allDatas = null;
        if (selectuser.isLoadAll()) {// 将树结构全部加载
            allDatas = this.getOrgDatas(selectuser) ;
        } else {// 仅获取子集
            allDatas = getChildrenOrgDatas(selectuser) ;
        }
        String json = JsonUtil.toJson(allDatas);

        // The rename works on the serialized text with a regex for "type", optional whitespace and
        // a colon, so each such key in every nested object becomes "iconSkin".
        return json.replaceAll("\"type\"\\s*:", "\"iconSkin\":");
    }

	@Override
	public String getSelectNodeData(Selectuser selectuser) {

		// Children of the clicked node: parentId and type name the node, and subUserLevel is
		// passed to SelectUser.getChildren as is.
		SelectUser selectUser = ThirdAdapterFactory.getSelectUser(HorizonCore.TENANT_CODE.value());
		//获取树节点类型
		String type = selectuser.getType();
		//获取当前树型结构的父节点
		String parentId = selectuser.getParentId();
		//获取子节点获取子节点级别
		Integer subUserLevel = selectuser.getSubUserLevel();
		//获取当前节点下所有类型结点
		List<OrgData> datas = selectUser.getChildren(parentId, type, subUserLevel);

		//判断如果类型是岗位,并且岗位权限是indept
		if(Objects.equal(type, "P")&&Objects.equal(selectuser.getPosition().toLowerCase(), "indept")){
			String parentNodeType=selectuser.getParentNodeType();
			String parentNodeId=selectuser.getParentNodeId();
			// Children of the enclosing node (parentNodeId, parentNodeType), used below as the set
			// of ids a position-node child may keep.
			List<OrgData> parentNodedatas=selectUser.getChildren(parentNodeId, parentNodeType, subUserLevel);

			Iterator<OrgData> iterator = datas.iterator();
			while(iterator.hasNext()){
				// For example, children [P1, U7] with enclosing-node children [U7] and
				// selectPosition false: P1 is dropped as a position, and U7 stays because its id
				// matches.
				boolean flag=false;
				OrgData orgData=iterator.next();
				for(OrgData parentData:parentNodedatas){
					if(Objects.equal(orgData.getId(), parentData.getId())){
						flag=true;
					}
				}

				//如果子节点的数据权限未全选,子节点中为岗位的去掉
				if(!selectuser.getSelectPosition()&&Objects.equal(orgData.getType(), "P")){
					// Removal goes through the iterator, the list's own way to drop elements while
					// it is being walked.
					iterator.remove();
					continue;
				}

				if(!flag){
					iterator.remove();
					continue;
				}


			}
		}

		//判断如果类型是部门,并且岗位权限是indept并且岗位全选
		if(Objects.equal(type, "D")&&Objects.equal(selectuser.getPosition().toLowerCase(), "indept")&&selectuser.getSelectPosition()){
				//获取所有的岗位
				List<OrgData> positions=findNodeData("P", "true");
				// All positions from the position root down are scanned; for each ';'-separated
				// dept id equal to the clicked parentId, one copy is added. For example, deptId
				// "D1; D2" with parentId D2 trims to [D1, D2] and adds one copy with parentId D2.
				for (OrgData orgData : positions) {
					String deptId=orgData.getDeptId();
					//将用;分割的部门id全部赋值一遍
					if(StringUtil.hasValue(deptId)){
						List<String> deptIds=Splitter.on(";").trimResults().splitToList(deptId);
						if( null!=deptIds&&!deptIds.isEmpty()){
							for (String id : deptIds) {
								if(StringUtil.hasValue(id)){
									if(Objects.equal(id, selectuser.getParentId())){
										OrgData newOrgData=new OrgData();
										// copyProperties is a shallow bean copy; the shared
										// position object keeps its own parentId while the copy is
										// re-parented.
										BeanUtils.copyProperties(orgData, newOrgData);
										newOrgData.setParentId(id);
										datas.add(newOrgData);
									}
								}
							}
						}
					}
			}
		}

		// The auth step runs after the indept additions, so the added position copies are passed
		// to it together with the plain children.
		Organization organization = ThirdAdapterFactory.getOrganizationInstance(HorizonCore.TENANT_CODE.value());
		//业务对象类型数据权限
		datas = organization.getTreeNodeByAuth(datas, selectuser.isAuth());

		// isSearch false: user entries take the clicked node as their userFrom values.
		List<Map<String, String>> dataList = this.getResult(selectuser, datas , false);

		return JsonUtil.toJson(dataList);
	}

    @Override
    public String getSearchData(Selectuser selectuser) {
        return getSearchData(selectuser, false);
    }

    @Override
    public String getSearchData(Selectuser selectuser, boolean skipField) {
        String text = selectuser.getSearchText();
        // Text without a value, as StringUtil.hasValue judges it, is returned as is rather than as
        // JSON, and no lookup is made.
        if(!StringUtil.hasValue(text)) { //处理输入的null字符串
            return text;
        }

        SelectUser selUser = ThirdAdapterFactory.getSelectUser(HorizonCore.TENANT_CODE.value());
        // The search runs over the fully loaded trees from getOrgDatas, so every node the settings
        // enable is a candidate; SelectUser.getSearch does the matching.
        List<OrgData> allDatas = this.getOrgDatas(selectuser) ;
        List<OrgData> datas = selUser.getSearch(selectuser.getSearchText(), allDatas);
        List<Map<String, String>> dataList = this.getResult(selectuser, datas, true);
        // skipField drops the keys title, userFromId, userFromName, iconSkin and userFromIconSkin
        // from the serialized maps.
        return skipField ? JsonUtil.toJsonSkipFileds(dataList, "title", "userFromId", "userFromName", "iconSkin", "userFromIconSkin") : JsonUtil.toJson(dataList);
    }

    @Override
    public String getDataForSelectDept(List<String> deptIds) {

        List<Map<String, String>> result = new ArrayList<Map<String, String>>() ;
        // An empty id list skips every lookup and yields "[]".
        if(!deptIds.isEmpty()) {
            Organization organization = ThirdAdapterFactory.getOrganizationInstance(HorizonCore.TENANT_CODE.value());
            List<OrgData> allDatas = new ArrayList<>() ;
            for(String deptId : deptIds) {
                // Each given department is expanded with findChildrenData(..., true); any of the
                // given ids that come back in the results are skipped below.
                List<OrgData> childrenData = organization.findChildrenData("D", deptId, true);
                allDatas.addAll(childrenData);
            }
            if(!allDatas.isEmpty()) {
                for(OrgData orgData : allDatas) {
                    String dataId = orgData.getId() ;
                    if(deptIds.contains(dataId)) {
                        continue;
                    }
                    // Department entries carry pid, unlike the entries from setOrgs.
                    Map<String, String> deptInfo = this.setDeptInfo(orgData);
                    result.add(deptInfo);
                }
            }
        }

        return JsonUtil.toJson(result);
    }

    /**
     * 获取当前节点的子节点数据
     * @param selectuser
     * @return
     */
    private List<OrgData> getChildrenOrgDatas(Selectuser selectuser) {
        // With both a node id and a type, only that node's direct children are returned; otherwise
        // each enabled tree gives its start node plus its direct children through getNodeData.
        List<OrgData> allDatas = new ArrayList<>() ;
        Organization organization = ThirdAdapterFactory.getOrganizationInstance(HorizonCore.TENANT_CODE.value());
        //获取当前树型结构的父节点
        String nodeId = selectuser.getId() ;
        //获取树节点类型
        String type = selectuser.getType();
        if(StringUtil.hasValue(nodeId) && StringUtil.hasValue(type)) {
            List<OrgData> nodeData = getNodeDataOnlyChildren(type, nodeId) ;
            allDatas = organization.getTreeNodeByAuth(nodeData, selectuser.isAuth()) ;
        } else {
            String position = selectuser.getPosition();
            String group = selectuser.getGroup();
            String dept = selectuser.getDept();
            if (!Objects.equal(dept, "false")) {
                List<OrgData> nodeData = getNodeData("D", dept) ;
                List<OrgData> treeNodeByAuth = organization.getTreeNodeByAuth(nodeData, selectuser.isAuth());
                allDatas.addAll(treeNodeByAuth);
            }
            if (!Objects.equal(group, "false")) {
                List<OrgData> nodeData = getNodeData("G", group) ;
                List<OrgData> treeNodeByAuth = organization.getTreeNodeByAuth(nodeData, selectuser.isAuth());
                allDatas.addAll(treeNodeByAuth);
            }
            // The position tree is skipped both when it is off and when it is indept, because
            // indept positions are attached under departments further down.
            if (!Objects.equal(position, "false") && !"indept".equalsIgnoreCase(position)) {
                List<OrgData> nodeData = getNodeData("P", position);
                List<OrgData> treeNodeByAuth = organization.getTreeNodeByAuth(nodeData, selectuser.isAuth());
                allDatas.addAll(treeNodeByAuth);
            }
            if (!Objects.equal(selectuser.getRole(), "false")) {
                List<OrgData> nodeData = getNodeData("R", selectuser.getRole());
                allDatas.addAll(organization.getTreeNodeByAuth(nodeData, selectuser.isAuth()));
            }
            // 处理岗位类型为“隶属当前部门”
            if (Objects.equal(dept, "true") && "indept".equalsIgnoreCase(position)) {
                // getNodeData gives only the position root and its direct children, so deeper
                // positions are not attached here, unlike getOrgDatas, which uses findNodeData.
                // Each position is copied under every department in its deptId: "D1;D2" gives two
                // copies, with parentId D1 and D2.
                List<OrgData> positions = getNodeData("P", "true");
                for(OrgData orgData : positions) {
                    String deptId = orgData.getDeptId();
                    // 将用;分割的部门id全部赋值一遍
                    if (StringUtil.hasValue(deptId)) {
                        List<String> deptIds = Splitter.on(";").trimResults().splitToList(deptId);
                        if (null != deptIds && !deptIds.isEmpty()) {
                            for (String id : deptIds) {
                                if (StringUtil.hasValue(id)) {
                                        OrgData newOrgData = new OrgData();
                                        BeanUtils.copyProperties(orgData, newOrgData);
                                        newOrgData.setParentId(id);
                                        allDatas.add(newOrgData);
                                }
                            }
                        }
                    }
                }
            }
        }

        return allDatas ;
    }

    /**
     * 根据组织架构数据获取树结构数组
     * @param selectuser
     * @return
     */
    private List<OrgData> getOrgDatas(Selectuser selectuser) {

        // Same layout as getChildrenOrgDatas, but each enabled tree is loaded whole through
        // findNodeData; this serves loadAll and search.
        List<OrgData> allDatas = Lists.newArrayList() ;
        Organization organization = ThirdAdapterFactory.getOrganizationInstance(HorizonCore.TENANT_CODE.value());
        //判断是否需要加载部门
        if(!Objects.equal(selectuser.getDept(), "false")){
            String rootId=selectuser.getDept();
            List<OrgData> nodeDatas=findNodeData("D", rootId);
            //获取当前节点下所有类型结点
            List<OrgData> treeNodeByAuth = organization.getTreeNodeByAuth(nodeDatas, selectuser.isAuth());
            allDatas.addAll(treeNodeByAuth);

        }

        //判断是否需要加载分组
        if(!Objects.equal(selectuser.getGroup(), "false")){
            String rootId=selectuser.getGroup();
            List<OrgData> nodeDatas=findNodeData("G", rootId);
            //获取当前节点下所有类型结点
            List<OrgData> treeNodeByAuth = organization.getTreeNodeByAuth(nodeDatas, selectuser.isAuth());
            allDatas.addAll(treeNodeByAuth);
        }

        //判断是否需要加载岗位
        if(!Objects.equal(selectuser.getPosition(), "false")&&!"indept".equalsIgnoreCase(selectuser.getPosition())){
            String rootId=selectuser.getPosition();
            List<OrgData> nodeDatas=findNodeData("P", rootId);
            //获取当前节点下所有类型结点
            List<OrgData> treeNodeByAuth = organization.getTreeNodeByAuth(nodeDatas, selectuser.isAuth());
            allDatas.addAll(treeNodeByAuth);

        }

        //判断是否需要加载角色
        if(!Objects.equal(selectuser.getRole(), "false")){
            List<OrgData> nodeDatas=findNodeData("R", selectuser.getRole());
            allDatas.addAll(organization.getTreeNodeByAuth(nodeDatas, selectuser.isAuth()));
        }

        //判断如果岗位权限是indept,并且加载全部部门
		if(Objects.equal(selectuser.getPosition().toLowerCase(), "indept")&&Objects.equal(selectuser.getDept(), "true")){
				//获取所有的岗位
				List<OrgData> positions=findNodeData("P", "true");
				// Every position under the root is copied once per non-empty department id in its
				// deptId, with that id as parentId, so one position can appear several times.
				for (OrgData orgData : positions) {
					String deptId=orgData.getDeptId();
					//将用;分割的部门id全部赋值一遍
					if(StringUtil.hasValue(deptId)){
						List<String> deptIds=Splitter.on(";").trimResults().splitToList(deptId);
						if( null!=deptIds&&!deptIds.isEmpty()){
							for (String id : deptIds) {
								if(StringUtil.hasValue(id)){
										OrgData newOrgData=new OrgData();
										BeanUtils.copyProperties(orgData, newOrgData);
										newOrgData.setParentId(id);
										allDatas.add(newOrgData);
								}
							}
						}
					}
			}
		}

        return allDatas ;
    }

    /**
     * 根据组织架构数据获取树结构数组
     * @param selectuser
     * @param datas
     * @param isSearch
     * @return
     */
    private List<Map<String, String>> getResult(Selectuser selectuser, List<OrgData> datas, boolean isSearch) {

        // Each node is tested in the order D, G, P, R and added as an org entry if that type is
        // selectable; users (U) are handled apart by setUsers, which may add several entries for
        // one user.
        List<Map<String, String>> dataList = Lists.newArrayList();
        for (OrgData data : datas) {
            if (selectuser.getSelectDept() && isType(data, "D")) {
                this.setOrgs(data, dataList);
            } else if (selectuser.getSelectGroup() && isType(data, "G")) {
                this.setOrgs(data, dataList);
            } else if (selectuser.getSelectPosition() && isType(data, "P")) {
                this.setOrgs(data, dataList);
            } else if (selectuser.getSelectRole() && isType(data, "R")) {
                this.setOrgs(data, dataList);
            }

            if (selectuser.getSelectUser() && isType(data, "U")) {
                setUsers(selectuser, data, dataList, isSearch);
            }
        }
        return dataList;
    }

    private boolean isType(OrgData data, String type) {
        return Objects.equal(data.getType(), type);
    }

    /**
     * 设置用户数据
     * @param selectuser
     * @param data
     * @param dataList
     * @param isSearch
     */
    private void setUsers(Selectuser selectuser, OrgData data, List<Map<String, String>> dataList, boolean isSearch) {

        Map<String, String> map = this.setUserInfo(data);
        // Flow mode: in the tree, a user entry records the node it was opened from. In search,
        // each organisation from getAllOrgsByUserId gives its own entry named "user (org)", kept
        // only if that org's type is enabled.
        if (Objects.equal(selectuser.getIsFlow(), "true")) {
            if (!isSearch) {
                map.put("userFromIconSkin", selectuser.getType());
                map.put("userFromId", selectuser.getParentId());
                map.put("userFromName", selectuser.getParentName());
                dataList.add(map);
            } else {
                Organization organization = ThirdAdapterFactory.getOrganizationInstance(HorizonCore.TENANT_CODE.value());
                String userId = data.getId();
                List<OrgData> orgDatas=organization.getAllOrgsByUserId(userId);
                for (OrgData orgData : orgDatas) {

                    // A new map for each organisation, so the entries added to dataList never
                    // share one map.
                    Map<String, String> result = this.setUserInfo(data);
                    result.put("userFromId", orgData.getId());
                    result.put("name", data.getName() + "(" + orgData.getName() + ")");
                    result.put("userFromName", orgData.getName());

                    if (!Objects.equal(selectuser.getDept(), "false") && this.isType(orgData, "D")) {
                        result.put("userFromIconSkin", "D");
                    } else if (!Objects.equal(selectuser.getGroup(), "false") && this.isType(orgData, "G")) {
                        result.put("userFromIconSkin", "G");
                    } else if (!Objects.equal(selectuser.getPosition(), "false") && this.isType(orgData, "P")) {
                        result.put("userFromIconSkin", "P");
                    } else if (!Objects.equal(selectuser.getRole(), "false") && this.isType(orgData, "R")) {
                        result.put("userFromIconSkin", "R");
                    } else {
                        // Orgs of a disabled type, or of any other type, add no entry. For
                        // example, a user in department Sales and in one role, with role set to
                        // "false", gets only "A(Sales)".
                        continue;
                    }

                    dataList.add(result);
                }
            }
        } else {
            // Outside flow mode there is one entry per user; search hits carry empty userFrom
            // values because no parent node was clicked.
            map.put("userFromIconSkin", !isSearch ? selectuser.getType() : "");
            map.put("userFromId", !isSearch ? selectuser.getParentId() : "");
            map.put("userFromName", !isSearch ? selectuser.getParentName() : "");
            dataList.add(map);
        }
    }

    /**
     * login is taken from OrgData.getCode, and iconSkin carries the node type letter.
     */
    private Map<String, String> setUserInfo(OrgData data) {
        Map<String, String> map = Maps.newHashMap();
        map.put("id", data.getId());
        map.put("name", data.getName());
        map.put("title", data.getName());
        map.put("login", data.getCode());
        map.put("iconSkin", data.getType());
        return map;
    }

    private Map<String, String> setDeptInfo(OrgData data) {
        Map<String, String> map = Maps.newHashMap();
        map.put("id", data.getId());
        map.put("name", data.getName());
        map.put("title", data.getName());
        // pid is the parent id, so the flat list still records each department's place in the
        // hierarchy.
        map.put("pid", data.getParentId());
        map.put("iconSkin", data.getType());
        return map;
    }

    private void setOrgs(OrgData data, List<Map<String, String>> dataList) {
        Map<String, String> map = Maps.newHashMap();
        map.put("id", data.getId());
        map.put("name", data.getName());
        map.put("title", data.getName());
        map.put("iconSkin", data.getType());
        dataList.add(map);
    }



	    /**
	     * nodeId "true" stands for the type's root node; with no root, or with an id without
	     * value, the result is empty. Otherwise the result is findChildrenData(type, nodeId, true)
	     * as given, with null turned into an empty list.
	     */
	    private List<OrgData> findNodeData(String type, String nodeId){

	        // 判断租户环境
	        Organization organization = ThirdAdapterFactory.getOrganizationInstance(HorizonCore.TENANT_CODE.value());

	        List<OrgData> allDatas = new ArrayList<>();

	        if (Objects.equal(nodeId, "true")) {
	            // 查询根节点
	            OrgData rootNode = organization.getRootNode(type);
	            if (rootNode != null) {
	                nodeId = rootNode.getId();
	            } else {
	                nodeId = null;
	            }
	        }

	        if (StringUtil.hasValue(nodeId)) {
	            // 查询所有子节点
	            List<OrgData> childrenData = organization.findChildrenData(type, nodeId, true);
	            if ( null==childrenData ) {
	                childrenData = Lists.newArrayList();
	            }
	            //把需要的符合条件的数据添加到allDatas
	            allDatas.addAll(childrenData);
	        }

	        return allDatas;

	    }

	    /**
	     * Direct children only (findChildrenData with false), as copies with isParent "true" and
	     * users null. Every child is marked as a parent whether or not it has children, and the
	     * adapter's objects stay unchanged.
	     */
	    private List<OrgData> getNodeDataOnlyChildren(String type, String nodeId) {

	        // 判断租户环境
	        Organization organization = ThirdAdapterFactory.getOrganizationInstance(HorizonCore.TENANT_CODE.value());

	        List<OrgData> allDatas = new ArrayList<>();

	        // 查询所有一级子节点
	        List<OrgData> childrenData = organization.findChildrenData(type, nodeId, false);
	        List<OrgData> children =new ArrayList<>();
	        if (null!=childrenData&&!childrenData.isEmpty()) {
	            //获取这个节点下的所有子节点
	            for (OrgData orgData : childrenData) {
	                OrgData newOrgData=new OrgData();
	                BeanUtils.copyProperties(orgData, newOrgData);
	                newOrgData.setIsParent("true");
	                newOrgData.setUsers(null);
	                children.add(newOrgData);
				}
	            if(!children.isEmpty()) {
	            	allDatas.addAll(children);
	            }

	        }
	        return allDatas;
	    }

	    /**
	     * Like getNodeDataOnlyChildren, but the start node comes first: the root for "true",
	     * otherwise getOrgDataById. An unknown id gives an empty list and no child lookup. For
	     * example, "true" with root D0 over D1 and D2 gives [D0, D1, D2]; only D1 and D2 are
	     * marked isParent.
	     */
	    private List<OrgData> getNodeData(String type, String nodeId) {

	        // 判断租户环境
	        Organization organization = ThirdAdapterFactory.getOrganizationInstance(HorizonCore.TENANT_CODE.value());

	        List<OrgData> allDatas = new ArrayList<>();

	        if (Objects.equal(nodeId, "true")) {
	            // 查询根节点
	            OrgData rootNode = organization.getRootNode(type);
	            if (rootNode != null) {
	                nodeId = rootNode.getId();
	                //获取这个节点的数据
		            OrgData newOrgData=new OrgData();
		            BeanUtils.copyProperties(rootNode, newOrgData);
		            newOrgData.setUsers(null);
		            allDatas.add(newOrgData);
	            } else {
	                nodeId = null;
	            }
	        }else {
	        	//普通节点
				OrgData nodeData = organization.getOrgDataById(type,nodeId);
				if (nodeData != null) {
		            // nodeId is set to the found node's id, which is what the child lookup below
		            // uses.
		            nodeId = nodeData.getId();
		          //获取这个节点的数据
		            OrgData newOrgData=new OrgData();
		            BeanUtils.copyProperties(nodeData, newOrgData);
		            newOrgData.setUsers(null);
		            allDatas.add(newOrgData);
		            } else {
		                nodeId = null;
		            }
			}


	        if (StringUtil.hasValue(nodeId)) {
	            // 查询所有一级子节点
	            List<OrgData> childrenData = organization.findChildrenData(type, nodeId, false);
	            List<OrgData> children =new ArrayList<>();
	            if ( null!=childrenData&&!childrenData.isEmpty() ) {
	                //获取这个节点下的所有子节点
	                for (OrgData orgData : childrenData) {
	                    OrgData newOrgData=new OrgData();
	                    BeanUtils.copyProperties(orgData, newOrgData);
	                    newOrgData.setIsParent("true");
	                    newOrgData.setUsers(null);
	                    children.add(newOrgData);
					}
	                if(!children.isEmpty())
	                allDatas.addAll(children);
	            }
	        }

	        return allDatas;
	    }

}
