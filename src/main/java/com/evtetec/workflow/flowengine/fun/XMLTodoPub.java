package com.evtetec.workflow.flowengine.fun;

import com.evtetec.workflow.flowengine.impl.XMLTodoInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.StaticVarBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * <p>
 * Title: 功能:组态协同--待办事项静态通用类
 * </p>
 * <p>
 * Description: 流转中产生的消息先随流程数据一起写入待发送表 TW_HORIZON_TEMPTODO（sendTodo），
 * 提交成功后由 pool.TodoService 按 ACTIONNUM 的顺序逐条发送（sendMsg，经 XMLTodoInterface 到消息中心）
 * </p>
 */
public class XMLTodoPub {

	/** 引擎内部的消息类型：接收人的待办改为已办（DATAID、TRACKID、USERID） */
	public static final String Send_TodoDone = "TodoDone";
	/** 引擎内部的消息类型：删除接收人在本实例中的待办 */
	public static final String Send_TodoDel = "TodoDel";
	/** 引擎内部的消息类型：接收人的待阅改为已阅 */
	public static final String Send_ReadDone = "ReadDone";

	/**
	 * The statement text is used as the key in saveMap, so every queued message of one operation
	 * lands under the same key.
	 */
	private static final String SQL_TEMPTODO = "INSERT INTO " + StaticVarBase.Table_Todo_Temp
			+ " (ID,WORKID,SENDTYPE,SENDNUM,ACTIONNUM,SENDOBJ,CREATETIME) VALUES (?,?,?,?,?,?,?)";

	/** 发送顺序号：同一时刻产生的消息按产生的先后发送 */
	private static final AtomicLong ACTIONNUM = new AtomicLong(System.currentTimeMillis() * 1000);

	/**
	 * 按消息类型发送一条消息
	 * 
	 * @param type
	 *            StaticVarBase.Send_* 或本类的内部类型
	 * @param map
	 *            消息内容（SENDTIME、SENDUSERID、DATAID、TRACKID、TITLE、USERID、IDENTIFIER 等）
	 * @return boolean 是否成功
	 */
	public static boolean sendMsg(String type, LinkedHashMap map) {
		// Unknown types are not rejected: after the known types and the internal ones, everything
		// else goes to sendOther.
		XMLTodoInterface todo = StaticFun.getXMLTodo();
		if (type == null || map == null) {
			return false;
		}
		if (type.equals(StaticVarBase.Send_Todo)) {
			return todo.sendTodo(map);
		} else if (type.equals(StaticVarBase.Send_Read)) {
			return todo.sendFlowRead(map);
		} else if (type.equals(StaticVarBase.Send_ReadMsg)) {
			return todo.sendRead(map);
		} else if (type.equals(StaticVarBase.Send_Msg)) {
			return todo.sendMsg(map);
		} else if (type.equals(StaticVarBase.Send_Note)) {
			return todo.sendNode(map);
		} else if (type.equals(StaticVarBase.Send_Mail)) {
			return todo.sendMail(map);
		} else if (type.equals(StaticVarBase.Send_RTF)) {
			return todo.sendRTF(map);
		} else if (type.equals(StaticVarBase.Send_Done)) {
			return todo.sendDone(map);
		} else if (type.equals(Send_TodoDone) || type.equals(Send_TodoDel) || type.equals(Send_ReadDone)) {
			return changeTodo(todo, type, map);
		}
		return todo.sendOther(map);
	}

	/**
	 * 对 USERID 中的每个接收人修改其在本实例中的待办、待阅
	 */
	private static boolean changeTodo(XMLTodoInterface todo, String type, LinkedHashMap map) {
		String workid = value(map, "DATAID");
		String trackid = value(map, "TRACKID");
		String identifier = value(map, "IDENTIFIER");
		// USERID may separate users with '|' or ';', and empty pieces are skipped, e.g. '|u1;u2|'
		// yields u1 and u2.
		String[] users = value(map, "USERID").split("[|;]");
		boolean result = true;
		for (int i = 0; i < users.length; i++) {
			String userid = users[i].trim();
			if (userid.length() == 0) {
				continue;
			}
			boolean ok;
			// Without TRACKID the overload taking only the instance is used, otherwise the one
			// that also takes the track.
			if (type.equals(Send_TodoDone)) {
				ok = trackid.length() == 0 ? todo.updateTodo(workid, userid, false, identifier)
						: todo.updateTodo(workid, trackid, userid, false, identifier);
			} else if (type.equals(Send_TodoDel)) {
				ok = todo.deleteTodo(workid, userid, identifier);
			} else {
				ok = todo.updateRead(workid, userid, identifier);
			}
			// Every user is processed even after a failure; the result is true only when every
			// call succeeded, and true for an empty user list.
			result = result && ok;
		}
		return result;
	}

	/**
	 * 把一条消息加入待发送表的保存语句（随流程数据一同提交）
	 * 
	 * @param saveMap
	 *            流程的保存语句
	 * @param workid
	 *            实例ID
	 * @param type
	 *            消息类型
	 * @param todoHM
	 *            消息内容，USERID 为空时不发送
	 */
	public static void sendTodo(LinkedHashMap saveMap, String workid, String type, LinkedHashMap todoHM) {
		// Nothing is queued when messaging is switched off in StaticVar.SendMsg or there is no
		// content map.
		if (!StaticVar.SendMsg || todoHM == null) {
			return;
		}
		String users = value(todoHM, "USERID");
		// A USERID made only of '|', ';' or blanks counts as no receiver, e.g. '||;' queues
		// nothing.
		if (users.replace("|", "").replace(";", "").trim().length() == 0) {
			return;
		}
		// The value under the key is a list of parameter rows, so several messages in one
		// operation become one batch for the same insert.
		List rows = (List) saveMap.get(SQL_TEMPTODO);
		if (rows == null) {
			rows = new ArrayList();
			saveMap.put(SQL_TEMPTODO, rows);
		}
		ArrayList para = new ArrayList(7);
		para.add(StaticFun.getXMLAccess().getUNID());
		para.add(workid);
		para.add(type);
		para.add(Integer.valueOf(0));
		// ACTIONNUM starts at the load time in milliseconds times 1000 and incrementAndGet gives
		// each message a unique, rising number across threads in this JVM, so messages queued in
		// the same instant are still sent in queue order.
		para.add(Long.valueOf(ACTIONNUM.incrementAndGet()));
		// The whole content map is serialized into SENDOBJ, so the sender can rebuild it for
		// sendMsg.
		para.add(StaticFun.getXMLAccess().SerializableMapToString(todoHM));
		para.add(StaticFun.getNowTime());
		rows.add(para);
	}

	/**
	 * 取用户在实例中最近一条待办的接收时间
	 * 
	 * @param userid
	 *            用户ID（可带用户前缀）
	 * @return String 没有时为""
	 */
	public static String getTodoReceiveTime(String workid, String userid, String identifier) {
		if (userid == null || userid.length() == 0) {
			return "";
		}
		// The user prefix is stripped before the lookup, and a null answer becomes "".
		String time = StaticFun.getXMLTodo().getTodoReceiveTime(workid,
				StaticFun.subUserOrg(userid, StaticVar.UserFix), identifier);
		return time == null ? "" : time;
	}

	private static String value(LinkedHashMap map, String key) {
		Object o = map.get(key);
		return o == null ? "" : o.toString();
	}
}
