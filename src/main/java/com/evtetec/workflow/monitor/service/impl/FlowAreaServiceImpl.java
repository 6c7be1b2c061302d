/*
 * Builds an organisation tree for workflow monitoring in which each department carries counts of
 * process instances: a total, plus four buckets (over-exceeded, exceeded, warning and normal
 * approval). buildFlowAreaMap produces the counts by running repository queries, mapping each work
 * item's user to that user's first department, and tallying distinct work ids per department.
 * getFlowAreaMap shares that map through the cache under FLOWAREA_CACHE until it expires.
 * getDeptTreeInstance loads the whole "D" org tree and computes width data for each level. It then
 * leaves out levels that are too wide for the caller's width (via filterOrgDataNode and
 * isCollapse) and builds OrgFlowTree nodes recursively, attaching the cached counts through
 * covertFlowArea.
 */
package com.evtetec.workflow.monitor.service.impl;

import com.evtetec.cache.api.HCacheClient;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;
import com.evtetec.third.service.api.OrgDataQueryApi;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.monitor.entity.FlowArea;
import com.evtetec.workflow.monitor.entity.LevelTotal;
import com.evtetec.workflow.monitor.entity.SimpleWorkList;
import com.evtetec.workflow.monitor.model.NodeParam;
import com.evtetec.workflow.monitor.model.OrgFlowTree;
import com.evtetec.workflow.monitor.repository.SimpleWorkListRepository;
import com.evtetec.workflow.monitor.service.IFlowAreaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FlowAreaServiceImpl implements IFlowAreaService {

	@Autowired
	private OrgDataQueryApi orgDataQueryApi;

	@Autowired
	private SimpleWorkListRepository simpleWorkListRepository;

	/**
	 * Cache key read and written only by getFlowAreaMap; the cached map serves every tree request
	 * until its refresh time passes.
	 */
	private static final String FLOWAREA_CACHE = "FLOWAREA_CACHE";

	/**
	 * 获取机构的子数据
	 * 
	 * @param parentId
	 * @return
	 */
	@Override
	public List<OrgFlowTree> findOrgChildFlowTree(String parentId) {
		// Only the direct children of parentId are mapped here, with no recursion; a deeper level
		// needs another call with a child's id.
		List<OrgData> orgDatas = orgDataQueryApi.findChildrenData("D", parentId);
		List<OrgFlowTree> result = new ArrayList<OrgFlowTree>();
		Map<String, FlowArea> flowAreaMap = getFlowAreaMap();
		for (OrgData orgData : orgDatas) {
			OrgFlowTree orgFlowTree = new OrgFlowTree();
			String id = orgData.getId();
			orgFlowTree.setId(id);
			orgFlowTree.setName(orgData.getName());
			orgFlowTree.setParentId(orgData.getParentId());
			// A department with no counted work items has no map entry, and covertFlowArea then
			// leaves the node's counts as they are.
			FlowArea flowArea = flowAreaMap.get(id);
			covertFlowArea(flowArea, orgFlowTree);
			result.add(orgFlowTree);
		}
		return result;
	}

	/**
	 * 获取机构树实例
	 * 
	 * @return
	 */
	@Override
	public OrgFlowTree getDeptTreeInstance(NodeParam nodeParam) {
		TreeModel<OrgData> tree = orgDataQueryApi.getOrgTree("D");

		List<TreeNode<OrgData>> nodes = tree.getNodes();
		OrgData root = tree.getRoot().getData();

		String rootNodeId = root.getId();

		Map<String, List<OrgData>> deptMap = new HashMap<String, List<OrgData>>();
		Map<String, OrgData> orgMap = new HashMap<String, OrgData>();
		Map<Integer, LevelTotal> levelMap = new HashMap<Integer, LevelTotal>();
		Map<String, Integer> levels = new HashMap<String, Integer>();
		OrgData rootData = null;
		for (TreeNode<OrgData> node : nodes) {
			int level = node.getLevel();
			OrgData orgData = node.getData();

			String parentId = orgData.getParentId();
			// The tree root has no parent id, so it is skipped and never enters levels, orgMap or
			// deptMap; its id is used only to spot its direct children.
			if (!StringUtil.hasValue(parentId)) {
				continue;
			}
			String dataId = orgData.getId();
			levels.put(dataId, level);
			orgMap.put(dataId, orgData);

			// A node directly under the tree root becomes the displayed root and is kept out of
			// deptMap; if there are several, the last one iterated wins. At least one must exist,
			// or rootData stays null and rootData.getId() below throws NullPointerException.
			if (Objects.equal(parentId, rootNodeId)) {
				rootData = orgData;
				continue;
			}

			// This grouping only feeds the per-level child counts below; the grouping that is
			// actually rendered is rebuilt by filterOrgDataNode.
			if (deptMap.containsKey(parentId)) {
				List<OrgData> orgDataList = deptMap.get(parentId);
				orgDataList.add(orgData);
			} else {
				List<OrgData> orgDataList = new ArrayList<OrgData>();
				orgDataList.add(orgData);
				deptMap.put(parentId, orgDataList);
			}
		}

		// Builds one LevelTotal per tree level. For each node whose parent has grouped children,
		// that parent's child count is added to nodeSize once, with repeats blocked through
		// parentIds. A node whose parent is not in deptMap (a child of the tree root) adds 1.
		// Example: a level whose nodes sit under two parents with 3 and 2 children gets nodeSize
		// [3, 2], in HashMap order.
		Iterator<Map.Entry<String, Integer>> iterator = levels.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> entry = iterator.next();
			Integer level = entry.getValue();
			String orgId = entry.getKey();

			LevelTotal levelTotal = null;
			if (levelMap.containsKey(level)) {
				levelTotal = levelMap.get(level);
			} else {
				levelTotal = new LevelTotal();
				levelTotal.setLevel(level);
				levelMap.put(level, levelTotal);
			}

			OrgData orgData = orgMap.get(orgId);
			String parentId = orgData.getParentId();

			if (deptMap.containsKey(parentId)) {
				List<String> parentIds = levelTotal.getParentIds();
				if (!parentIds.contains(parentId)) {
					parentIds.add(parentId);

					List<OrgData> childSize = deptMap.get(parentId);
					List<Integer> nodeSize = levelTotal.getNodeSize();
					nodeSize.add(childSize.size());
				}
			} else {
				List<Integer> nodeSize = levelTotal.getNodeSize();
				nodeSize.add(1);
			}
		}

		// Regroups nodes by parent while leaving out levels that are too wide; this map, not
		// deptMap, decides which children are rendered.
		Map<String, List<OrgData>> filterOrgMap = filterOrgDataNode(orgMap, levelMap, levels, nodeParam);
		// The build starts from rootData, so the tree root's own group (rootData and its siblings)
		// is not used.
		if (filterOrgMap.containsKey(rootNodeId))
			filterOrgMap.remove(rootNodeId);

		OrgFlowTree rootTree = new OrgFlowTree();
		String rootId = rootData.getId();

		rootTree.setId(rootId);
		rootTree.setRoot(true);
		rootTree.setName(rootData.getName());
		rootTree.setParentId(rootData.getParentId());
		// One map read serves the root and, passed down, every descendant, so the whole tree shows
		// one consistent set of counts.
		Map<String, FlowArea> flowAreaMap = getFlowAreaMap();
		FlowArea flowArea = flowAreaMap.get(rootId);
		covertFlowArea(flowArea, rootTree);

		List<OrgFlowTree> children = rootTree.getChildren();
		buildChildrenNode(rootId, children, filterOrgMap, flowAreaMap);

		return rootTree;
	}

	/**
	 * 按父机构分组，超出显示宽度的层级及其下层级被折叠
	 */
	private Map<String, List<OrgData>> filterOrgDataNode(Map<String, OrgData> orgMap,
			Map<Integer, LevelTotal> levelMap, Map<String, Integer> levels, NodeParam nodeParam) {
		// Holds the shallowest level found too wide. While it stays 2, no level has collapsed and
		// every node passes the outer test; levels 1 and 2 are never tested.
		int maxCollapseLevel = 2;

		Map<String, List<OrgData>> deptMap = new HashMap<String, List<OrgData>>();
		// orgMap is a HashMap, so nodes arrive in no fixed order. Nodes deeper than a collapsed
		// level may already be grouped, but buildChildrenNode cannot reach them because every node
		// at the collapsed level is left out.
		Collection<OrgData> orgDatas = orgMap.values();
		for (OrgData orgData : orgDatas) {
			String id = orgData.getId();
			String parentId = orgData.getParentId();
			Integer level = levels.get(id);
			LevelTotal levelTotal = levelMap.get(level);
			// Once maxCollapseLevel has risen, only shallower nodes get through, and a tested
			// level that is also too wide lowers it further.
			if (maxCollapseLevel <= 2 || level < maxCollapseLevel) {
				if (level > 2) {
					// Every node at one level shares the same LevelTotal, so the answer is the
					// same for all of them; the first too-wide node sets maxCollapseLevel to its
					// level and is dropped.
					boolean collapse = isCollapse(levelTotal.getParentSize(), levelTotal.getNodeSize(), nodeParam);
					// 折叠节点
					if (collapse) {
						maxCollapseLevel = level;
						continue;
					}
				}

				if (deptMap.containsKey(parentId)) {
					List<OrgData> orgDataList = deptMap.get(parentId);
					orgDataList.add(orgData);
				} else {
					List<OrgData> orgDataList = new ArrayList<OrgData>();
					orgDataList.add(orgData);
					deptMap.put(parentId, orgDataList);
				}
			}
		}
		return deptMap;
	}

	/**
	 * 构建子数据
	 * 
	 * @param nodeId
	 * @param children
	 * @param deptMap
	 * @param flowAreaMap
	 */
	private void buildChildrenNode(String nodeId, List<OrgFlowTree> children, Map<String, List<OrgData>> deptMap,
			Map<String, FlowArea> flowAreaMap) {
		// Ids with no entry (leaves, or nodes whose children sit at a collapsed level) end the
		// recursion.
		if (deptMap.containsKey(nodeId)) {
			List<OrgData> rootNodes = deptMap.get(nodeId);
			// Reverses the list stored in deptMap in place, so children are rendered in the
			// opposite order to their grouping.
			Collections.reverse(rootNodes);
			for (OrgData orgData : rootNodes) {
				OrgFlowTree orgFlowTree = new OrgFlowTree();
				String id = orgData.getId();
				orgFlowTree.setId(id);
				orgFlowTree.setName(orgData.getName());
				orgFlowTree.setParentId(orgData.getParentId());
				FlowArea flowArea = flowAreaMap.get(id);
				covertFlowArea(flowArea, orgFlowTree);
				children.add(orgFlowTree);
				List<OrgFlowTree> _children = orgFlowTree.getChildren();
				// Depth-first: each child's subtree is finished before the next sibling is added.
				buildChildrenNode(id, _children, deptMap, flowAreaMap);
			}
		}
	}

	/**
	 * 获取机构对应的流程数据
	 * 
	 * @return
	 */
	public Map<String, FlowArea> getFlowAreaMap() {
		Map<String, FlowArea> flowAreaMap = null;
		// A missing key and a null cached value both lead to a rebuild.
		if (HCacheClient.keyExists(FLOWAREA_CACHE)) {
			flowAreaMap = (Map<String, FlowArea>) HCacheClient.get(FLOWAREA_CACHE);
		}
		if (flowAreaMap == null) {
			flowAreaMap = buildFlowAreaMap();
			// Read only on a rebuild; a missing or non-numeric value makes Long.parseLong throw,
			// so the freshly built map is then neither cached nor returned.
			String refreshTime = HorizonPorps.getConfig("flowArea.refresh.time");
			Long cacheTime = Long.parseLong(refreshTime);
			HCacheClient.put(FLOWAREA_CACHE, flowAreaMap, cacheTime);
		}

		return flowAreaMap;
	}

	/**
	 * 转化数据
	 * 
	 * @param flowArea
	 * @param orgFlowTree
	 */
	public void covertFlowArea(FlowArea flowArea, OrgFlowTree orgFlowTree) {
		// Null means the department has no counted work items; the node keeps the counts it
		// already holds.
		if (flowArea != null) {
			orgFlowTree.setApproveNum(flowArea.getApproveNum());
			orgFlowTree.setWarnNum(flowArea.getWarnNum());
			orgFlowTree.setExceedNum(flowArea.getExceedNum());
			orgFlowTree.setOverexceedNum(flowArea.getOverexceedNum());
			orgFlowTree.setTotalNum(flowArea.getTotalNum());
		}
	}

	/**
	 * 构建流程总数数据
	 * 
	 * @return
	 */
	public Map<String, FlowArea> buildFlowAreaMap() {
		Map<String, String> userDeptMap = findUserDeptMap();
		List<SimpleWorkList> totalList = simpleWorkListRepository.findTotalList();

		Map<String, FlowArea> flowAreaMap = new HashMap<String, FlowArea>();
		// total counts every row from findTotalList, independent of the four buckets below.
		buildFlowAreaTotal("total", flowAreaMap, totalList, userDeptMap);

		// The buckets are filled in a fixed order (overExceed, exceed, warn, approve), each
		// excluding the work ids of the earlier ones, so an instance lands in at most one of them.
		// Example: an instance returned by both exceed queries counts only as overExceed.
		List<SimpleWorkList> overExceedList = findOverExceedInstance();
		buildFlowAreaTotal("overExceed", flowAreaMap, overExceedList, userDeptMap);

		List<String> overExceedInstanceIds = findInstanceId(overExceedList);
		List<SimpleWorkList> exceedInstanceList = findExceedInstance(overExceedInstanceIds);
		buildFlowAreaTotal("exceed", flowAreaMap, exceedInstanceList, userDeptMap);

		List<String> exceedInstanceIds = findInstanceId(exceedInstanceList);
		// exceedInstanceIds now holds both exceed and overExceed ids; findInstanceId returns fresh
		// lists, so this addAll leaves the query results untouched.
		exceedInstanceIds.addAll(overExceedInstanceIds);
		List<SimpleWorkList> warnList = findWarnInstance(exceedInstanceIds);
		buildFlowAreaTotal("warn", flowAreaMap, warnList, userDeptMap);

		List<String> warnInstanceIds = findInstanceId(warnList);
		// warnInstanceIds now gathers warn, exceed and overExceed ids for the approve filter.
		warnInstanceIds.addAll(exceedInstanceIds);

		List<SimpleWorkList> approveList = findApproveInstance(warnInstanceIds);
		buildFlowAreaTotal("approve", flowAreaMap, approveList, userDeptMap);

		return flowAreaMap;
	}

	/**
	 * 获取总数
	 * 
	 * @param totalType
	 * @param flowAreaMap
	 * @param totalList
	 * @param userDeptMap
	 */
	private void buildFlowAreaTotal(String totalType, Map<String, FlowArea> flowAreaMap,
			List<SimpleWorkList> totalList, Map<String, String> userDeptMap) {
		Map<String, List<String>> deptInstanceIds = new HashMap<String, List<String>>();
		for (SimpleWorkList simpleWorkList : totalList) {
			String workId = simpleWorkList.getWorkId();
			String authId = simpleWorkList.getAuthId();
			// A user missing from userDeptMap gives a null deptId; HashMap accepts it, so those
			// rows are counted under the null key.
			String deptId = userDeptMap.get(authId);

			FlowArea flowArea = null;
			if (flowAreaMap.containsKey(deptId)) {
				flowArea = flowAreaMap.get(deptId);
			} else {
				flowArea = new FlowArea();
				flowArea.setOrgId(deptId);
				flowAreaMap.put(deptId, flowArea);
			}

			// Work ids are deduplicated per department within one call. Two rows of the same
			// instance for users in one department add 1, while users in two departments add 1 to
			// each.
			boolean isContainsWorkId = false;
			if (deptInstanceIds.containsKey(deptId)) {
				List<String> instanceIds = deptInstanceIds.get(deptId);
				isContainsWorkId = instanceIds.contains(workId);
				if (!isContainsWorkId) {
					instanceIds.add(workId);
				}
			} else {
				List<String> instanceIds = new ArrayList<String>();
				instanceIds.add(workId);
				deptInstanceIds.put(deptId, instanceIds);
			}

			// 流程实例号不重复时累加数值
			if (isContainsWorkId) {
				continue;
			}

			// An unrecognised totalType still creates the FlowArea entry but increments nothing.
			if ("total".equals(totalType)) {
				flowArea.setTotalNum(flowArea.getTotalNum() + 1);
			} else if ("overExceed".equals(totalType)) {
				flowArea.setOverexceedNum(flowArea.getOverexceedNum() + 1);
			} else if ("exceed".equals(totalType)) {
				flowArea.setExceedNum(flowArea.getExceedNum() + 1);
			} else if ("warn".equals(totalType)) {
				flowArea.setWarnNum(flowArea.getWarnNum() + 1);
			} else if ("approve".equals(totalType)) {
				flowArea.setApproveNum(flowArea.getApproveNum() + 1);
			}
		}
	}

	/**
	 * 是否折叠
	 * 
	 * @return
	 */
	private boolean isCollapse(int parentSize, List<Integer> childSize, NodeParam nodeParam) {
		// These are unboxed below, so a null nodeSpace, rectLength or width in nodeParam throws
		// NullPointerException.
		Integer nodeSpace = nodeParam.getNodeSpace();
		Integer rectLength = nodeParam.getRectLength();
		Integer width = nodeParam.getWidth();

		// Each of the parentSize - 1 gaps between parent groups is two inter-node gaps plus one
		// rectangle wide.
		int totalWidth = ((2 * (nodeSpace - rectLength)) + rectLength) * (parentSize - 1);

		if (!childSize.isEmpty()) {
			// Each group adds size rectangles plus size - 1 gaps. Example: nodeSpace 60,
			// rectLength 40, parentSize 2, childSize [3, 2] gives 80 + (120 + 40) + (80 + 20) =
			// 340, which exceeds width 300, so the level collapses.
			for (Integer size : childSize) {
				totalWidth += rectLength * size;

				// Keeps an empty group from subtracting a gap.
				if (size >= 1) {
					totalWidth += (nodeSpace - rectLength) * (size - 1);
				}
			}
		}
		// A total exactly equal to width still fits.
		if (totalWidth > width) {
			return true;
		}
		return false;
	}

	/**
	 * 查询预警流程
	 * 
	 * @return
	 */
	public List<SimpleWorkList> findWarnInstance(List<String> exceedInstanceIds) {
		List<SimpleWorkList> warnList = simpleWorkListRepository.findWarnList();
		List<SimpleWorkList> warnInstances = new ArrayList<SimpleWorkList>();
		for (Iterator<SimpleWorkList> iterator = warnList.iterator(); iterator.hasNext();) {
			SimpleWorkList simpleWorkList = iterator.next();
			String workId = simpleWorkList.getWorkId();
			// 不在已逾期和已超时的流程实例ID中，同时要满足预警的条件
			if ((!exceedInstanceIds.contains(workId)) && isWarnInstance(simpleWorkList)) {
				warnInstances.add(simpleWorkList);
			}
		}
		return warnInstances;
	}

	/**
	 * Returns true only when all of the following hold. Either flowlimitdate parses to 0 or
	 * DateUtil.isAfter holds for flowlimittime against now. DateUtil.isAfter also holds for
	 * nodelimittime against now. waringdate parses above 0. DateUtil.getSubtractDate(now,
	 * receivetime) is at least waringdate. Example: with waringdate "3", a difference of 2 gives
	 * false and 3 gives true.
	 */
	private boolean isWarnInstance(SimpleWorkList simpleWorkList) {
		String flowlimittime = simpleWorkList.getFlowlimittime();
		String nodelimittime = simpleWorkList.getNodelimittime();
		String waringdate = simpleWorkList.getWaringdate();
		String flowlimitdate = simpleWorkList.getFlowlimitdate();
		String receivetime = simpleWorkList.getReceivetime();

		boolean isFlowLimitTime = DateUtil.isAfter(DateUtil.getDate(flowlimittime), DateUtil.getNowDate());
		boolean isNodelimittime = DateUtil.isAfter(DateUtil.getDate(nodelimittime), DateUtil.getNowDate());
		boolean isFLowLimitDate = false;
		// A blank value leaves its flag false without parsing; a non-numeric value makes parseInt
		// throw.
		if (StringUtil.hasValue(flowlimitdate)) {
			isFLowLimitDate = Integer.parseInt(flowlimitdate) == 0;
		}
		boolean isWarnDate = false;
		if (StringUtil.hasValue(waringdate)) {
			isWarnDate = Integer.parseInt(waringdate) > 0;
		}

		// The || chain short-circuits, so the final parseInt of waringdate runs only after
		// isWarnDate has shown it present and positive.
		if ((!(isFLowLimitDate || isFlowLimitTime)) || (!isNodelimittime) || (!isWarnDate)
				|| (DateUtil.getSubtractDate(DateUtil.getNow(), receivetime) < Integer.parseInt(waringdate))) {
			return false;
		}
		return true;
	}

	/**
	 * 查询已超时的流程
	 * 
	 * @return
	 */
	private List<SimpleWorkList> findExceedInstance(List<String> overExceedInstanceIds) {
		Date nowDate = DateUtil.getNowDate();
		// Queried against the current time; rows already counted as over-exceeded are removed so
		// the two buckets stay disjoint.
		List<SimpleWorkList>  exceedList = simpleWorkListRepository.findExceedList(nowDate);
		List<SimpleWorkList> exceedInstances = new ArrayList<SimpleWorkList>();
		for (Iterator<SimpleWorkList> iterator = exceedList.iterator(); iterator.hasNext();) {
			SimpleWorkList simpleWorkList = iterator.next();
			String workId = simpleWorkList.getWorkId();
			if (!overExceedInstanceIds.contains(workId)) {
				exceedInstances.add(simpleWorkList);
			}
		}
		return exceedInstances;
	}

	/**
	 * 查询正常流程
	 * 
	 * @return
	 */
	public List<SimpleWorkList> findApproveInstance(List<String> warnInstanceIds) {
		List<SimpleWorkList> approveList = simpleWorkListRepository.findApproveList();
		List<SimpleWorkList> approveInstances = new ArrayList<SimpleWorkList>();
		for (Iterator<SimpleWorkList> iterator = approveList.iterator(); iterator.hasNext();) {
			SimpleWorkList simpleWorkList = iterator.next();
			String workId = simpleWorkList.getWorkId();
			// warnInstanceIds also carries exceed and overExceed ids, so this removes every
			// instance already in any of the three earlier buckets.
			if (!warnInstanceIds.contains(workId)) {
				approveInstances.add(simpleWorkList);
			}
		}
		return approveInstances;
	}

	/**
	 * 查询超时超过指定天数（默认两天）的流程
	 * 
	 * @return
	 */
	private List<SimpleWorkList> findOverExceedInstance() {
		String exceedDay = HorizonPorps.getConfig("monitor.overexceed.day");
		Date nowDate = DateUtil.getNowDate();
		// The default of 2 days applies when the setting is blank; a non-numeric value makes
		// parseInt throw.
		int diff = 2;
		if (StringUtil.hasValue(exceedDay)) {
			diff = Integer.parseInt(exceedDay);
		}
		// This is the same repository query as findExceedInstance, with the reference date moved
		// back diff days; with diff 2 it passes now minus two days.
		Date afterDate = DateUtil.addDateDay(nowDate, -diff);
		return simpleWorkListRepository.findExceedList(afterDate);
	}

	/**
	 * 将列表中的流程ID提取出来
	 * 
	 * @param overExceedList
	 * @return
	 */
	private List<String> findInstanceId(List<SimpleWorkList> overExceedList) {
		Collection<String> exceedInstanceIds = Collections2.transform(overExceedList,
				new Function<SimpleWorkList, String>() {
					@Override
					public String apply(SimpleWorkList simpleWorkList) {
						return simpleWorkList.getWorkId();
					}
				});

		// Collections2.transform returns a lazy view; copying it into a new ArrayList gives
		// callers a mutable list they can addAll into. Duplicate work ids are kept.
		return Lists.newArrayList(exceedInstanceIds.iterator());
	}

	/**
	 * 查询用户机构信息
	 * 
	 * @return
	 */
	private Map<String, String> findUserDeptMap() {
		Map<String, String> userDept = new HashMap<String, String>();
		List<User> allUser = orgDataQueryApi.findAllUser();
		for (User user : allUser) {
			// Each user maps only to its first department, so its work is counted against that one
			// department; a repeated user id keeps the last value.
			userDept.put(user.getId(), user.getFirstDept());
		}
		return userDept;
	}

}
