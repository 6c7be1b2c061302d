/*
 * Gathers submitted parameters into a LinkedHashMap, skipping XML and MapXML, runs the inherited
 * superAction on it, and reports the outcome. The outcome goes either into a result map or into
 * request attributes together with a "success" or "error" string. A failure carries the numeric
 * code and the work object's back message. The protected getAppSQL and getAppDelSQL fill a save
 * map whose keys are SQL text and whose values are parameter lists. In the success path,
 * doAction() looks up the save map held by the work object to choose the logged operation type.
 */
package com.evtetec.workflow.flowengine.pub;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.workflow.flowengine.fun.XMLWorkApp;
import com.evtetec.workflow.form.FormDataFun;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * Title: 功能--组态协同--工作流主动操作类
 * </p>
 * <p>
 * Description: 提交 假删
 * </p>
 */
public class XMLWorkFrame extends XMLWorkApp {

	/**
	 * 构造方法
	 */
	public XMLWorkFrame() {
	}

	/**
	 * Every parameter except XML and MapXML is copied with all its values, and the result is the
	 * map built by doAction(LinkedHashMap).
	 */
	public LinkedHashMap doAction(HttpServletRequest request) {
		LinkedHashMap hashMap = new LinkedHashMap();
		Enumeration enumeration = request.getParameterNames();
		while (enumeration.hasMoreElements()) {
			String name = (String) enumeration.nextElement();
			if (name.equals("XML") || name.equals("MapXML")) {
				continue;
			}
			StaticFun.setValueToHashMap(hashMap, name,
					request.getParameterValues(name));
		}
		return doAction(hashMap);
	}

	/**
	 * superAction returns 0 on success. Any other code marks the result "error", and the raw code
	 * is stored as a string under iResult so that callers such as batchSubmit can parse it.
	 */
	public LinkedHashMap doAction(LinkedHashMap hashMap) {
		LinkedHashMap backMap = new LinkedHashMap();
		int result = superAction(hashMap);
		if (result != 0) {
			backMap.put("result", "error");
		} else {
			backMap.put("result", "success");
		}
		backMap.put("iResult", result + "");
		backMap.put("backMsg", this.getWork().getBackMsg());
		backMap.put("xWork", getWork());
		return backMap;
	}

	/**
	 * Collects parameters through the shared Context instead of a request and adds ProjectURL and
	 * the context itself to the map. Results go back as request attributes, and the return value
	 * is "success" or "error".
	 */
	public String doAction() {
		StaticFun.println1(this.toString() + "XMLApp....doAction...Start");
		StaticFun
				.println3("================获取前台传入值=============================");
		LinkedHashMap hashMap = new LinkedHashMap();
		Context context = ContextFactory.getContext();
		// 从JSP页面获得数据值（后获得非''值覆盖先获得值)
		// 除XML字段外，其它数据都接收（如不是流程定义框架中的字段，也放在hashMap中）
		Iterator fieldnames = context.getParameterNames();
		StaticFun.println3("================获取前台域值===============================");

		while (fieldnames.hasNext()) {
			String name = (String) fieldnames.next();
			if (name.equals("XML") || name.equals("MapXML"))
				continue;
			StaticFun.setValueToHashMap(hashMap, name,
					context.getParameterValues(name));
			StaticFun.println3(name
					+ "="
					+ StaticFun
							.getValueFromHashMap(hashMap, name));
		}
		// 存入项目路径
		hashMap.put("ProjectURL", context.getProjectURL());
		hashMap.put("context", context);

		StaticFun.println3("已经完全获取前台传入值....开始执行操作======");
		int result = superAction(hashMap);
		StaticFun.println1(this.toString() + "XMLApp....doAction...Over");
		// xWork is set before the result check, so it reaches the page on both the error and the
		// success path.
		context.setRequestAttribute("xWork", this.getWork());
		if (result != 0) {
			context.setRequestAttribute("iResult", result + "");
			context.setRequestAttribute("backMsg", this.getWork().getBackMsg());
			return "error";
		}
		// 跳转到日志管理单表单
		context.setRequestAttribute("LOG_IS_FORM_VIEW", "true");
		context.setRequestAttribute("LOG_FORM_VIEW_TYPE", "form");
		// Slots 0, 1 and 2 hold the main form's table, data ID and form ID.
		String[] formID = getFirstTableIDAndDataID();

		// 生成查询语句
		String sql = "INSERT INTO " + formID[0] + "(ID) Values('" + formID[1]
				+ "')";
		context.setRequestAttribute("LOG_FORM_VIEW_ID", formID[2]);
		context.setRequestAttribute("LOG_OPERATE_TYPE", "2"); // 新增
		if (this.getWork().getSaveMap().get(sql) != null) {
			context.setRequestAttribute("LOG_OPERATE_TYPE", "1"); // 修改
		}
		
		if(this.getWork().getHashMap() == null){
			StaticFun.println2("hashMap is null");
		}
		StaticFun.println(this.toString() + "执行完毕,成功!");
		return "success";
	}

	protected void setFlowVarValue() {

	}

	/**
	 * 此方法用以仅读取应用表单的sql语句（该SQL最终执行是在提交、保存、暂存等时 ）
	 * 此方法执行时，当前的流程并未执行
	 * 
	 * @param saveMap
	 * @param hashMap
	 * @return boolean
	 */
	protected boolean getAppSQL(LinkedHashMap saveMap, LinkedHashMap hashMap) {
		// Returns false when saveJspData rejects the form data, and true without adding form SQL
		// when FORMID is missing, empty or ";". Otherwise FormDataFun decides.
		Context context = ContextFactory.getContext();

		String identifier = StaticFun.getValueFromHashMap(
				hashMap, "DATAIDENTIFIER");

		// 判断jsp表单的完整性
		if (StaticFun.getXMLFormParse().saveJspData(saveMap, hashMap, true,
				identifier)) {
			// 解析planid,数据ID
			String formid = (String) hashMap.get("FORMID");
			if (formid == null || formid.length() == 0 || formid.equals(";"))
			{
				// 表示无条件保存
				return true;
			}
			return FormDataFun.getInstance().getAppSQL(saveMap, hashMap,
					context, identifier);
		}
		return false;
	}

	/**
	 * 删除业务数据表(缺省)
	 */
	protected boolean getAppDelSQL(LinkedHashMap saveMap, LinkedHashMap hashMap) {
		// Each row from getAppTableAndDataID holds a table name at index 0 and a data ID at index
		// 1. Rows for the same table share one SQL key, so a later row's parameters replace an
		// earlier row's.
		String workid = StaticFun
				.getValueFromHashMapByName(hashMap, "WORKID");
		StaticFun.println("删除业务数据(默认)===" + workid);
		ArrayList alst = new ArrayList();
		alst.add(workid);
		List rs = XMLWork.getAppTableAndDataID(alst);
		ArrayList lst1;
		String alltablename = StaticFun.getXMLAccess().getAllTablesNames(
				this.getWork().getDataIdentifier());
		for (int k = 0, m = rs.size(); k < m; k++) {
			lst1 = (ArrayList) rs.get(k);
			// 不用判断,直接DELETE如无则无影响
			ArrayList delParams = new ArrayList(1);
			delParams.add(lst1.get(1));
			saveMap.put("DELETE FROM " + lst1.get(0) + " WHERE ID=?",
					delParams);
			// The search string is upper-cased with a trailing bar, so table order looks for
			// ORDER_AUTH| in the table-name list; only then is the matching _AUTH table cleared by
			// DATA_ID.
			if (alltablename.indexOf((lst1.get(0) + "_AUTH|").toUpperCase()) > -1) {
				ArrayList authParams = new ArrayList(1);
				authParams.add(lst1.get(1));
				saveMap.put("DELETE FROM " + lst1.get(0)
						+ "_AUTH WHERE DATA_ID=?", authParams);
			}
		}
		return true;
	}

}
