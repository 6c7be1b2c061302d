/*
 * Sample calls to the workflow API with placeholder ids. Together they show starting or opening a
 * work and reading its result code, submitting to the next node by branching on
 * Action_GetNextNode's code, running a node action, saving and then unlocking a loaded work, and
 * walking a flow definition's nodes, routers and events. The methods share no state, and each one
 * builds its own engine objects.
 */
package com.evtetec.workflow.example;

import com.evtetec.workflow.flowengine.Robot.MultiRobotSubmit;
import com.evtetec.workflow.flowengine.api.ActionGoto;
import com.evtetec.workflow.flowengine.api.ActionReaded;
import com.evtetec.workflow.flowengine.api.XMLWorkFace;
import com.evtetec.workflow.flowengine.api.XMLWorkflow;
import com.evtetec.workflow.flowengine.cluster.AutoSubmit;
import com.evtetec.workflow.flowengine.cluster.MultiAutoSubmit;
import com.evtetec.workflow.flowengine.definition.XMLFlowDef;
import com.evtetec.workflow.flowengine.definition.XMLNode;
import com.evtetec.workflow.flowengine.definition.XMLToRouter;
import com.evtetec.workflow.flowengine.pub.StaticVar;

import java.util.LinkedHashMap;

public class TestAPI {
	/**
	 * 启动流程
	 */
	public void startFlow(){
		
		// createWork, openByDataid and openByWorkid each overwrite init, so only the code from
		// openByWorkid decides the branch below.
		XMLWorkflow xWork = new XMLWorkflow("userid","username","deptname");
		//设置流程轨迹
		xWork.setTrackid("trackid");
		//根据流程设计ID创建一个流程工作
		int init = xWork.createWork("flowid");
		//以业务数据为标志打开一个工作
		init = xWork.openByDataid("dataid");
		//以工作ID为标志打开一个工作
		init = xWork.openByWorkid("workid");
		
		//115表示有多个流向可选，返回信息中以|分隔
		if(init == 115){
			// The split pattern escapes the pipe because split takes a regular expression, e.g.
			// "N2|N5" gives nodes[0] = "N2".
			String allnodes = xWork.getBackMsg();
			//分解可以多个流向
			String[] nodes = allnodes.split("\\|");
			//选择第一个
			System.out.println(nodes[0]);
		}else if(init > 110){
			// Codes above 110 other than 115 count as failures, and their message is printed
			// before returning.
			System.out.println(xWork.getBackMsg());
			return;
		}else{
			// With a code of 110 or below the work is open, and its ids can be read.
			xWork.getWork().getWorkID();//工作
			xWork.getWork().getCurNodeID();//当前节点
			xWork.getWork().getCurTrackID();//当前轨迹
		}
	}
	/**
	 * 按流程顺序向下提交
	 */
	public void SubmitToNextNode(){
		XMLWorkFace xWork = new XMLWorkFace();
		xWork.setUserid("");
		xWork.setWorkid("");
		xWork.setNodeid("");
		xWork.setTrackid("");
		//根据提交的情况，先取得下面要执行的代码
		int result = xWork.Action_GetNextNode();
		// Codes 0, 2 and 4 each build a new four-argument XMLWorkFace before submitting. Any other
		// code skips submission and goes straight to the read and auto-submit steps below.
		if(result == 0){//当前节点为结束节点
			xWork = new XMLWorkFace("userid","workid","nodeid","trackid");
			//由业务处理类处理数据
			xWork.setClassForGetAppSQL("类的全路径");
			xWork.setClassFormGetDelSQL("类的全路径");
			//如果流程条件，先处理流程条件
			LinkedHashMap map = new LinkedHashMap();
			map.put("变量名称", "变量值");
			xWork.setFlowVarValueMap(map);
			result = xWork.Action_Submit();
		}else if(result == 2){//只有唯一的向下节点
			//直接提交到只有唯一的向下节点
			xWork = new XMLWorkFace("userid","workid","nodeid","trackid");
			xWork.setNextNodeid("前台选择的内容");
			//xWork,可取得后台的数据
			xWork.getWork().getSelectRouter();
			//直接提交到节点
			result = xWork.Action_Submit();
		}else if(result == 4){//如果有多个向下节点，并且向下节点都没有选择，表示可以选择向下节点
			xWork = new XMLWorkFace("userid","workid","nodeid","trackid");
			xWork.setNextNodeid("前台选择的内容,如果选择过的话");
			//选择下一个执行人
			xWork.setSelectAuthor("zhangsan....");
			//xWork,可取得后台的数据,获取可选择的节点,用前台显示
			xWork.getWork().getNextNodes();
			//直接提交到选定的节点
			result = xWork.Action_Submit();
		}
		
		//标记为读取的操作
		ActionReaded sWork = new ActionReaded();
		// These steps run whatever result the submission gave.
		sWork.doAction();
		
		//由系统自动投递
		AutoSubmit.getInstance().doSubmit(StaticVar.FlowIndentifier,"lll");
		
		//使用集群中的方法自动提交
		MultiAutoSubmit.getInstance().doSubmit("");
		
		//由机器人自动提交
		MultiRobotSubmit.getInstance().doSubmit("");
	}
	
	/**
	 * 节点操作
	 */
	public void userAction(){
		
		ActionGoto xWork = new ActionGoto();
		xWork.setUserid("");
		xWork.setWorkid("");
		xWork.setNodeid("");
		xWork.setTrackid("");
		//需要处理回退或者直接提交的数据流程
		xWork.setClassForGetAppSQL("");
		// The class set for getting application SQL is supplied before doAction, because it is
		// needed to handle data on a rollback or direct submit.
		xWork.doAction();
	}
	
	/**
	 * 其它,处理流程
	 */
	public void changeWork(){
		// The work is loaded, then saved, and unlocked only at the very end, so the lock covers
		// the save.
		XMLFlowDef xmlFlow = new XMLFlowDef("管理员","U_admin");
		xmlFlow.getWork("workid","identifier");
		//保存工作
		xmlFlow.saveWork();
		//解锁工作,放到最后
		xmlFlow.unLockWork();
	}
	
	/**
	 * 流程定义
	 */
	public void flowDef(){
		// Nodes, routers and events are reached through the definition object, and their return
		// values are not used.
		XMLFlowDef xmlFlow = new XMLFlowDef("管理员","U_admin");
		
		//创建流程
		xmlFlow.CreateFlow();
		xmlFlow.getAllNodes();
		//根据ID取得节点
		xmlFlow.getNodeById("nodeid");
		
		//新建一个节点
		XMLNode node = xmlFlow.getNewNode("节点",1);
		node.getAllEvents();
		node.getAllToRouters();
		//取得节点事件

		node.getNodeEvent("");
		//取得流向
		XMLToRouter xRouter = node.getToRouter("");
		//取得流向的所有事件
		xRouter.getAllEvents();
		//取得流向的所有关系
		xRouter.getAllRelations();
		//取得流向事件
		xRouter.getRouterEvent("");

		node.getMainDo();
	}
}
