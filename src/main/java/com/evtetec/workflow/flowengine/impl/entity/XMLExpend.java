package com.evtetec.workflow.flowengine.impl.entity;

import com.evtetec.workflow.flowengine.action.XMLWorkGotoPreNode;
import com.evtetec.workflow.flowengine.impl.XMLExpendInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.XMLTodoStatic;
import com.evtetec.workflow.flowengine.pub.XMLWork;
import com.evtetec.workflow.flowengine.xmldb.XMLDBTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XMLExpend implements XMLExpendInterface
{
	// 处理催办信息
	public final ArrayList autoReMsg(String identifier)
	{
		// The query selects tasks with a flow or node limit whose flow status is below 7 and whose
		// status is not 4.
		String sql = "SELECT * FROM TW_HORIZON_Task WHERE (FLOWLIMITDATE>0 OR NODELIMITDATE>0) AND FLOWSTATUS <7 AND STATUS!=4";
		List lst = (List)StaticFun.getXMLAccess().getMultiObject(sql, new ArrayList(0),XMLDBTask.class,null);
		ArrayList bklst = new ArrayList();
		// Only a null result returns early; an empty list just runs the loop zero times.
		if(lst == null)
		{
			StaticFun.println("没有符合条件的催办信息");
			return bklst;
		}
		String nowDate = StaticFun.getNowTime();
		int n = lst.size();
		for(int i=0;i<n;i++)
		{
			XMLDBTask xdTask = (XMLDBTask)lst.get(i);
			// A task at status 3 is handled again on each run while it still matches the query.
			if(xdTask.getStatus() == 3)
			{
				bklst.add(defaultOverPass(xdTask,identifier));
			}
			else
			{
				int ftime = xdTask.getFlowlimitdate();
				if(ftime>0 && this.isOverPass(nowDate,xdTask.getStarttime(),ftime,xdTask.getFlowlimittype()))
				{
					bklst.add(defaultOverPass(xdTask,identifier));//流程超时
				}
				else
				{
					ftime = xdTask.getNodelimitdate();
					// Node checks run only when remsgnum is zero or less, or still exceeds
					// redonenum. For example, remsgnum 3 with redonenum 3 skips them.
					if(ftime>0 && (xdTask.getRemsgnum() <= 0 || xdTask.getRemsgnum() > xdTask.getRedonenum()))
					{
						if(this.isOverPass(nowDate,xdTask.getReceivetime(),ftime,xdTask.getNodelimittype()))
						{
							bklst.add(defaultOverPass(xdTask,identifier));//环节超时
						}
						else
						{
							ftime = xdTask.getWaringdate();
							if(ftime>0 && this.isOverPass(nowDate,xdTask.getReceivetime(),ftime,xdTask.getNodelimittype()))
							{
								// Status 2 is set only on the in-memory task before createTaskLog,
								// and this method does not save it.
								xdTask.setStatus(2);
								StaticFun.println2("催办:" + xdTask.getTitle());
								bklst.add(createTaskLog(xdTask,identifier));
							}
						}
					}
				}
			}
		}

		// The count covers every fetched task, not only the ones acted on.
		StaticFun.println1("=====共处理:"+lst.size());
		return bklst;
	}

	// 处理实际业务(客户化)
	public String doOverPass(XMLDBTask xdTask)
	{
		return "";
	}
	
	/**
	 * 判断时间超出时限
	 * @param nowDate 当前时间
	 * @param startDate 开始时间
	 * @param timeLimit 时限
	 * @param limitType 时限类型
	 * @return
	 */
	public boolean isOverPass(String nowDate,String startDate,int timeLimit,String limitType) 
	{
		return StaticFun.getXMLAccess().isOverPass(nowDate, startDate, timeLimit, limitType);
	}

	// 取默认业务处理信息
	public String defaultOverPass(XMLDBTask xdTask,String identifier)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(StaticVar.getInstance().WF_00112());
		sb.append(":ID=");
		sb.append(xdTask.getWorkid());
		sb.append(",");

		switch(xdTask.getDooverpass())
		{
		case 0://不处理(默认)
			sb.append(StaticVar.getInstance().WF_00117());
			break;
		case 1://仅通知管理员
			sb.append(StaticVar.getInstance().WF_00118());
			sb.append(",");
			sb.append(this.noticeMgr(xdTask,identifier));
			break;
		case 2://结束流程
			sb.append(StaticVar.getInstance().WF_00119());
			sb.append(",");
			sb.append(this.changeFlowStatus(xdTask,identifier));
			break;
		case 3://退回
			sb.append(StaticVar.getInstance().WF_00120());
			sb.append(",");
			sb.append(this.gotoPreNode(xdTask,identifier));
			// This case skips setting status 3, the save and the title suffix.
			return sb.toString();//不在此更新任务状态
		default //客户化
		:
			sb.append(doOverPass(xdTask));
			break;
		}
		xdTask.setStatus(3);
		java.util.LinkedHashMap lm = new java.util.LinkedHashMap();
		lm.put("TW_HORIZON_Task", xdTask);
		// A failed save does not stop the method; it only appends a failure message.
		if(!StaticFun.getXMLAccess().saveObjectToDatabase(lm,null))
		{
			sb.append("," + StaticVar.getInstance().WF_00090());
		}
		sb.append(",Title=").append(xdTask.getTitle());
		return sb.toString();
	}

	// 新建任务实例
	public String createTaskLog(XMLDBTask xdTask,String identifier)
	{
		return XMLWork.createTaskLog(xdTask,StaticVar.getInstance().WF_00110(),StaticVar.getInstance().WF_00110(),StaticVar.getInstance().WF_00110(),StaticVar.getInstance().WF_00109(),"","ReadMsg",identifier);
	}

	// 取回流程
	public String gotoPreNode(XMLDBTask xdTask,String identifier)
	{
		// The previous-node action is keyed by work id and track id joined with "~", and its
		// constructor runs the action.
		XMLWorkGotoPreNode tmpWork = new XMLWorkGotoPreNode(xdTask.getWorkid() + "~" + xdTask.getTrackid(),2,identifier);
		return tmpWork.getActionResult();//取回返回信息
	}

	// 通知管理员
	public String noticeMgr(XMLDBTask xdTask,String identifier)
	{
		String sql = "SELECT MANAGER FROM TW_HORIZON_Instance WHERE ID=?";
		ArrayList paraList = new ArrayList();
		paraList.add(xdTask.getWorkid());
		List row = (List)StaticFun.getXMLAccess().getSingleList(sql, paraList, null);
		// MANAGER is null when the instance row is missing.
		String MANAGER = (row != null && row.size() != 0) ? (String)row.get(0) : null;
		LinkedHashMap todoHM = new LinkedHashMap();
		todoHM.put("SENDTIME", StaticFun.getNowTime());
		todoHM.put("SENDUSERID",StaticVar.getInstance().WF_00111());
		todoHM.put("SENDUSERNAME",StaticVar.getInstance().WF_00111());
		todoHM.put("SENDUSERDEPTNAME",StaticVar.getInstance().WF_00111());
		todoHM.put("DATAID",xdTask.getWorkid());
		todoHM.put("MODELID",xdTask.getFlowid());
		todoHM.put("MODELNAME",xdTask.getFlowname());
		todoHM.put("IMPORTANCE",StaticVar.getInstance().WF_00112());
		todoHM.put("URL",StaticVar.UrlRule.replace("|workid|",xdTask.getWorkid()).replace("|flowid|",xdTask.getFlowid()));
		todoHM.put("TIMELIMIT", "" + xdTask.getNodelimitdate());
		todoHM.put("LIMITTYPE", xdTask.getNodelimittype());
		todoHM.put("TITLE",StaticVar.getInstance().WF_00113().replace("|flowname|",xdTask.getFlowname()));//管理员通知
		todoHM.put("USERID",StaticFun.subOrg(MANAGER));
		todoHM.put("IDENTIFIER", identifier);
		LinkedHashMap saveMap = new LinkedHashMap();
		// sendTodo fills saveMap, and executeMultiUpdate writes it. The messaging thread starts
		// only after the write succeeds.
		XMLTodoStatic.sendTodo(saveMap,xdTask.getWorkid(),"ReadMsg",todoHM);
		if(StaticFun.getXMLAccess().executeMultiUpdate(saveMap,null))
		{
			StaticFun.getXMLAccess().startThreadForSendMsg(identifier);
			return StaticVar.getInstance().WF_00019() ;//发送到管理员成功
		}else
		{
			return StaticVar.getInstance().WF_00094();
		}
	}

	// 结束流程
	public String changeFlowStatus(XMLDBTask xdTask,String identifier)
	{
		String[] user = new String[3];//撤销人ID、名称、部门

		user[0] = StaticVar.getInstance().WF_00110();
		user[1] = StaticVar.getInstance().WF_00110();
		user[2] = StaticVar.getInstance().WF_00110();
		// The work is set to status 9, with the same configured text used for the user id, name
		// and department.
		return XMLWork.changeWorkStatus(user,xdTask.getWorkid(),9,identifier) ? StaticVar.getInstance().WF_00019() : StaticVar.getInstance().WF_00121();//结束流程
	}

}
