/*
 * Serves the WorkflowService web call by matching the function name, without regard to case, to an
 * ApiUtil method. doAction, getWorkInfo and startFlow get the raw text before any parsing. The
 * other functions first parse the text as XML and read named child values; getHistory also accepts
 * a comma-separated form. An unknown name and any exception both give the same failure text, and
 * an exception's message is logged first.
 */
package com.evtetec.service;

import org.dom4j.Element;
import com.evtetec.service.web.ApiUtil;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import org.apache.log4j.Logger;

public class WorkflowServiceImpl implements WorkflowService {
	private static final Logger logger = Logger.getLogger(WorkflowServiceImpl.class);
	@Override
	public String service(String functionName, String originalDataContent) {
		try {
			// A null functionName throws here, and the catch block turns that into the failure
			// reply.
			if (functionName.equalsIgnoreCase("doAction")){
				return ApiUtil.doAction(originalDataContent);
			}else if(functionName.equalsIgnoreCase("getWorkInfo")){
				return ApiUtil.getWorkInfo(originalDataContent);
			}else if(functionName.equalsIgnoreCase("startFlow")){
				return ApiUtil.startFlow(originalDataContent);
			}
			Element ParaXML= XMLParseUtil.getElementXML(originalDataContent);
			if (functionName.equalsIgnoreCase("getHistory")){//获得流程历史数据记录
				String workid=null,flowIdentifier=null,dataIdentifier=null;
				if(ParaXML==null){
					//非XML时按"workid,flowIdentifier,dataIdentifier"解析
					int pos=originalDataContent.indexOf(",");
			        if(pos!=-1){workid=originalDataContent.substring(0, pos);
			        	flowIdentifier=originalDataContent.substring(pos+1);
			        	pos=flowIdentifier.indexOf(",");
			        	// originalDataContent is reused to hold the text after the first comma, so
			        	// the second split works on that remainder.
			        	if(pos!=-1){originalDataContent=flowIdentifier;
			        		flowIdentifier=originalDataContent.substring(0, pos);
				        	dataIdentifier=originalDataContent.substring(pos+1);
				        }
			        }else{
			        	workid=originalDataContent;
			        }	
				}else{
					workid=XMLParseUtil.getText(ParaXML, "workid");
					flowIdentifier=XMLParseUtil.getText(ParaXML, "flowIdentifier");
					dataIdentifier=XMLParseUtil.getText(ParaXML, "dataIdentifier");
				}
				String back=ApiUtil.getHistory(workid,flowIdentifier,dataIdentifier);
				return back;
			}else if(functionName.equalsIgnoreCase("getTodoList")){//获得待办
				if(ParaXML==null){
					return "传入格式非法";
				}
				String userid=XMLParseUtil.getText(ParaXML, "userid");
				// A non-numeric or absent CurPage or PageNum makes parseInt throw, and the catch
				// turns that into the failure reply.
				int startpage=Integer.parseInt(XMLParseUtil.getText(ParaXML, "CurPage"));
				int pagenum=Integer.parseInt(XMLParseUtil.getText(ParaXML, "PageNum"));
				String where=XMLParseUtil.getText(ParaXML, "Where");
				String order=XMLParseUtil.getText(ParaXML, "Order");
				String identifier=XMLParseUtil.getText(ParaXML, "dbIdentifier");
				return ApiUtil.getTodoList(userid, startpage, pagenum, where, order, identifier);
			}else if(functionName.equalsIgnoreCase("search")){
				if(ParaXML==null){
					return "传入格式非法";
				}
				int startpage=Integer.parseInt(XMLParseUtil.getText(ParaXML, "CurPage"));
				int pagenum=Integer.parseInt(XMLParseUtil.getText(ParaXML, "PageNum"));
				String dbIdentifier=XMLParseUtil.getText(ParaXML, "dbIdentifier");
				String sql=XMLParseUtil.getText(ParaXML, "SQL");
				return ApiUtil.search(sql, startpage, pagenum,dbIdentifier);
			}else if(functionName.equalsIgnoreCase("login")){
				if(ParaXML==null){
					return "传入格式非法";
				}
				String loginName=XMLParseUtil.getText(ParaXML, "loginName");
				String password=XMLParseUtil.getText(ParaXML, "password");
				return ApiUtil.login(loginName,password);
			}
		
			// Reached only when no branch matched the function name, since every matched branch
			// returns.
			return  "执行失败！";
		} catch (Exception e) {
			logger.error(e.getMessage());
			return "执行失败！";
		}
	}
}
