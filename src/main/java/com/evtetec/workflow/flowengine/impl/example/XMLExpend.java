/*
 * Sends reminders for workflow tasks and handles the ones that are overdue. autoReMsg loads open
 * tasks that have a flow or node time limit and checks each one's limits against the current time.
 * An overdue task goes to defaultOverPass, and a task only past its warning time gets a reminder
 * log from createTaskLog. defaultOverPass picks its action from the task's dooverpass code: notify
 * the manager (noticeMgr), set the flow status (changeFlowStatus), return to the previous node
 * (gotoPreNode), or the overridable doOverPass. Every handler returns a message string, and
 * autoReMsg collects these into its result list.
 */
package com.evtetec.workflow.flowengine.impl.example;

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

/**
 * 超时任务及催办任务的默认处理
 */

public class XMLExpend implements XMLExpendInterface {
	/**
	 * 自定义的超时任务处理,默认返回空字符串
	 * @param xdTask
	 */
	public String doOverPass(XMLDBTask xdTask) {
		return "";
	}
	
	/**
	 * 执行自动催办函数
	 * 
	 * @return 返回处理结果信息
	 */
	@SuppressWarnings("unchecked")
	public final ArrayList autoReMsg(String identifier) {
		// Keeps tasks that have a flow or node limit, with FLOWSTATUS below 7 and STATUS other
		// than 4.
		String sql = "SELECT * FROM TW_HORIZON_Task WHERE (FLOWLIMITDATE>0 OR NODELIMITDATE>0) AND FLOWSTATUS <7 AND STATUS!=4";
		List lst = StaticFun.getXMLAccess().getMultiObject(sql, new ArrayList(0), XMLDBTask.class, identifier);
		ArrayList bklst = new ArrayList();
		// A null query result returns an empty list, never null.
		if (lst == null) {
			StaticFun.println("没有符合条件的催办信息");
			return bklst;
		}
		String nowDate = StaticFun.getNowTime();
		int ftime;
		XMLDBTask xdTask;
		int n = lst.size();
		for (int i = 0; i < n; i++) {
			xdTask = (XMLDBTask) lst.get(i);
			//状态是3则直接调用超时任务处理函数
			if ( xdTask.getStatus()==3) {
				bklst.add(defaultOverPass(xdTask,identifier));
				continue;
			}
			
			// The flow limit is measured from the task's start time and is checked before any node
			// limit.
			ftime = xdTask.getFlowlimitdate();
			if (ftime > 0 && isOverPass(nowDate, xdTask.getStarttime(), ftime, xdTask.getFlowlimittype())) {
				bklst.add(defaultOverPass(xdTask,identifier));
				continue;
			}
			
			ftime = xdTask.getNodelimitdate();
			// Node checks run only when remsgnum is zero or less, or larger than redonenum. For
			// example, remsgnum 3 with redonenum 3 skips both node checks and sends no reminder.
			if (ftime > 0 && (xdTask.getRemsgnum()<=0 || xdTask.getRemsgnum()>xdTask.getRedonenum()) ) {
				if( isOverPass(nowDate, xdTask.getReceivetime(), ftime, xdTask.getNodelimittype()) ) {
					bklst.add(defaultOverPass(xdTask,identifier));
					continue;
				}else {
					// When the node limit has not yet passed, waringdate is measured from the
					// receive time using the node limit type. On a match, status 2 is set on the
					// in-memory task and a reminder log is created.
					ftime = xdTask.getWaringdate();
					if( ftime >0 && isOverPass(nowDate, xdTask.getReceivetime(), ftime, xdTask.getNodelimittype())) {
						//设置处理状态为催办
						xdTask.setStatus(2);
						StaticFun.println2("催办:"+xdTask.getTitle());
						bklst.add(createTaskLog(xdTask,identifier));
					}
					continue;
				}
			}
		}
		// The count printed is every task the query fetched, not only the ones that produced a
		// message.
		StaticFun.println1("=====共处理:" + lst.size());
		return bklst;
	}
	
	//判断是否超过指定时间
	public boolean isOverPass(String nowdate, String stardate, int waitDay,String adjustType) {
		return StaticFun.getXMLAccess().isOverPass(nowdate,stardate,waitDay, adjustType);
	}
	
	//默认的超时任务处理方法
	public String defaultOverPass(XMLDBTask xdTask,String identifier) {
		StringBuffer sb = new StringBuffer();
		sb.append( StaticVar.getInstance().WF_00112() );
		sb.append(":ID=");
		sb.append(xdTask.getWorkid() );
		sb.append(",");
		
		// Codes 0 to 3 have fixed handlers, and any other code goes to doOverPass.
		switch( xdTask.getDooverpass() ) {
			case 0:
				sb.append( StaticVar.getInstance().WF_00117() );
				break;
			//通知管理员
			case 1:
				sb.append( StaticVar.getInstance().WF_00118() );
				sb.append(",");
				sb.append(noticeMgr(xdTask,identifier));
				break;
			//修改流程状态值
			case 2:
				sb.append( StaticVar.getInstance().WF_00119() );
				sb.append(",");
				sb.append( changeFlowStatus(xdTask,identifier) );
				break;
			//退回上一节点
			case 3:
				sb.append( StaticVar.getInstance().WF_00120() );
				sb.append(",");
				sb.append(gotoPreNode(xdTask,identifier));
				// Case 3 returns here, so the task is not set to status 3, not saved and gets no
				// Title suffix.
				return sb.toString();
			//自定义
			default:
				sb.append( doOverPass(xdTask) );
				break;
		}
		
		// Every other case marks the task status 3 and saves it under the key TW_HORIZON_Task. The
		// save passes null as identifier, not the identifier argument, and a failed save appends
		// WF_00090.
		xdTask.setStatus( 3 );
		LinkedHashMap lm = new LinkedHashMap();
		lm.put("TW_HORIZON_Task", xdTask);
		if (!StaticFun.getXMLAccess().saveObjectToDatabase(lm, null)) {
			sb.append( "," + StaticVar.getInstance().WF_00090() );
		}
		sb.append(",Title=" + xdTask.getTitle());
		return sb.toString();
	}
	
	//创建任务日志
	public String createTaskLog( XMLDBTask xdTask, String identifier ){
		return XMLWork.createTaskLog(xdTask,StaticVar.getInstance().WF_00110(),StaticVar.getInstance().WF_00110(),StaticVar.getInstance().WF_00110(),StaticVar.getInstance().WF_00109(),"","ReadMsg",identifier);
	}
	
	/**
	 * 退回上一节点
	 */
	public String gotoPreNode(XMLDBTask xdTask,String identifier)
	{
		// The task is addressed by the key workid~trackid.
		XMLWorkGotoPreNode tmpWork = new XMLWorkGotoPreNode(xdTask.getWorkid()+"~"+xdTask.getTrackid(),2,identifier);
		return tmpWork.getActionResult();
	}
	
	//发送通知给管理员
	public String noticeMgr( XMLDBTask xdTask,String identifier ) {
		// 转义单引号,避免拼接到查询语句中出错
		String sql = "SELECT MANAGER FROM TW_HORIZON_Instance WHERE ID='"+String.valueOf(xdTask.getWorkid()).replace("'", "''")+"'";
		String MANAGER = (String)StaticFun.getXMLAccess().getObjectValue(sql, null);
		LinkedHashMap todoHM = new LinkedHashMap();
		todoHM.put("SENDTIME", StaticFun.getNowTime());
		todoHM.put("SENDUSERID", StaticVar.getInstance().WF_00111());
		todoHM.put("SENDUSERNAME", StaticVar.getInstance().WF_00111());
		todoHM.put("SENDUSERDEPTNAME", StaticVar.getInstance().WF_00111());
		todoHM.put("DATAID", xdTask.getWorkid());
		todoHM.put("MODELID", xdTask.getFlowid());
		todoHM.put("MODELNAME", xdTask.getFlowname());
		todoHM.put("IMPORTANCE", StaticVar.getInstance().WF_00112());
		// The URL is built from UrlRule by replacing the |workid| and |flowid| placeholders.
		todoHM.put("URL", StaticVar.UrlRule.replace(
				"|workid|", xdTask.getWorkid()).replace("|flowid|",
				xdTask.getFlowid()));
		todoHM.put("TIMELIMIT", xdTask.getNodelimitdate() + "");
		todoHM.put("LIMITTYPE", xdTask.getNodelimittype() );
		todoHM.put("TITLE", StaticVar.getInstance().WF_00113().replace(
				"|flowname|", xdTask.getFlowname()));
		todoHM.put("USERID", StaticFun.subOrg(MANAGER));
		todoHM.put("IDENTIFIER",identifier);
		
		LinkedHashMap saveMap = new LinkedHashMap();
		// sendTodo fills saveMap, and executeMultiUpdate below then writes it in one call.
		XMLTodoStatic.sendTodo(saveMap, xdTask.getWorkid(), "ReadMsg",todoHM);
		
		// The send thread starts only after the write succeeds, which gives WF_00019; on failure
		// WF_00094 is returned and nothing is sent.
		if( StaticFun.getXMLAccess().executeMultiUpdate(saveMap, null) ) {
			StaticFun.getXMLAccess().startThreadForSendMsg(identifier );
			return StaticVar.getInstance().WF_00019();
		}
		
		return StaticVar.getInstance().WF_00094();
	}
	
	//修改流程状态值为9
	public String changeFlowStatus(XMLDBTask xdTask,String identifier) {
		String[] user = new String[3];
		user[0] = StaticVar.getInstance().WF_00110();
		user[1] = StaticVar.getInstance().WF_00110();
		user[2] = StaticVar.getInstance().WF_00110();
		// Sets work status 9 with all three user slots set to WF_00110, and returns WF_00019 on
		// success or WF_00121 on failure.
		return XMLWork.changeWorkStatus( user,xdTask.getWorkid(),9,identifier ) ? StaticVar.getInstance().WF_00019() : StaticVar.getInstance().WF_00121() ;
	}
}
