/*
 * Builds the parameterized SQL needed to save a submitted form: related tables, main tables,
 * dynamic sub-tables, permission rows, attachment links and an XML rendering. Statements go into
 * insertion-ordered maps keyed by SQL text, whose values are parameter rows. Request values arrive
 * in one LinkedHashMap (hashMap) that also acts as shared scratch state: saveAppData writes
 * FORMID, Modified, Modificator and AllFormFieldObj into it, then getRelationSQL,
 * getMainSQLNoAttach and getsubServices read those entries and write generated row ids back. The
 * HZ_WORKFLOW_DATASAVE flag picks the output shape: with "0" statements go straight into saveMap,
 * and with "1" they are nested in per-data-source maps keyed by identifier. Values and attachment
 * ids marked for signing are collected on the way and handed to FormStaticFun for CA signatures.
 * delAppData and getAllTablesNames queue deletes for a record and its dependent rows.
 */
package com.evtetec.workflow.form;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.db.module.TableColumn;
import com.evtetec.formview.form.FormView4FormSaveImpl;
import com.evtetec.formview.form.FormView4FormSaveInterface;
import com.evtetec.module.StorageAttachment;
import com.evtetec.utils.DateUtil;
import com.evtetec.util.LanguageUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.view.ViewStaticFun;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.dom.DOMDocumentFactory;

public class FormDataFun
{
	private static Logger logger = Logger.getLogger(FormDataFun.class);

	//single instance
	private static FormDataFun instance;
	
	//cached all tables
	private static List alltables;

	//主表所有数据编号缓存
	private String AllDataId = "AllDataId";

	/**
	 * Shared key under which every save map holds the attachment re-link statement. Its parameter
	 * rows are [object id, field name, attachment id], matching the three placeholders in order,
	 * so several methods can append to one batch.
	 */
	private final String SQL_ATTACHMENT_UPDATET_OBJECT_ID = "update TA_HORIZON_INFO set object_id=?,FIELD_NAME=? where id=?";
	private FormDataFun()
	{
	}

	/**
	 * Creates the shared instance lazily on first call and returns it afterwards. The object holds
	 * only constant fields, so all request data travels through the method arguments.
	 */
	public static FormDataFun getInstance()
	{
		if (instance == null)
		{
			instance = new FormDataFun();
		}

		return instance;
	}

	/**
	 * 取主表所有数据编号对象
	 * @param hashMap
	 * @return
	 */
	private ArrayList getAllDataId(LinkedHashMap hashMap)
	{
		// Returns the list stored in hashMap under "AllDataId", creating and storing an empty one
		// on first use. This lets getRelationSQL and getMainSQL append each saved data id, wrapped
		// in a one-element list, to the same list across calls.
		ArrayList alldataid = (ArrayList) hashMap.get(AllDataId);

		if (alldataid == null)
		{
			alldataid = new ArrayList();
			hashMap.put(AllDataId, alldataid);
		}

		return alldataid;
	}

	/**
	 * 取关联表的保存SQL语句
	 * @param hashMap
	 * @param saveMap
	 * @param signMap
	 * @return
	 */
	public boolean getRelationSQL(
		LinkedHashMap hashMap,
		LinkedHashMap saveMap,
		LinkedHashMap signMap,
		LinkedHashMap signAttMap,
		String dbIdentifier)
	{
		// RFORMID lists related form ids separated by ';'. Without it there is nothing to save and
		// the method reports success. For each related form it resolves the id field name
		// (<formid>_ID), the data id stored under that name and the table (<formid>_TABLENAME),
		// ensures a row exists, and then hands the column update to getMainSQL.
		String rformids = FormStaticFun.getObjectFromMap(hashMap, "RFORMID");
		if (rformids == null) { return true; }

		ArrayList alldataid = getAllDataId(hashMap);
		boolean isWorkflowSaveData = isWorkflowSaveAppdata(hashMap);
		String[] rformid = rformids.split(";");
		int n = rformid.length;
		for (int i = 0; i < n; i++)
		{
			//关联数据的ID字段名
			String rid = FormStaticFun.getValueFromMap(hashMap, rformid[i] + "_ID");
			// A related form with no id field configured is logged and skipped rather than failing
			// the whole save.
			if (rid.length() == 0)
			{
				String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.rtableIdNotSet");
				
				msg = LanguageUtil.replace(msg,"formid",rformid[i]);
				FormStaticFun.println(msg);
				continue;
			}

			//取关联表的数据编号
			String rdataid = FormStaticFun.getObjectFromMap(hashMap, rid);
			// A missing value (null) is skipped, while an empty string is accepted and handled
			// below as a new record.
			if (rdataid == null)
			{
				String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.rtableIdNotExist");
				
				msg = LanguageUtil.replace(msg,"formid",rformid[i]);
				FormStaticFun.println(msg);
				continue;
			}

			String rtablename = FormStaticFun.getValueFromMap(hashMap,rformid[i] + "_TABLENAME");
               
			//取数据源标识,为外部数据源则按数据源处理
			String rtabledbsource = FormStaticSQL.getTableDbSourceByTablename(rtablename, dbIdentifier);

			//检查库里是否已有该数据
			String sqlValidateRData = "select id from "+ rtablename + " where id=?";
			List lstValidateParam = new ArrayList(1);
			lstValidateParam.add(rdataid);
			boolean isRDataExist = true;
			int iRData = 0;
			if(StringUtil.hasValue(rtabledbsource))
			{
					iRData = Access.getRsCount(sqlValidateRData,lstValidateParam,rtabledbsource);
			}
			else
			{
					iRData = Access.getRsCount(sqlValidateRData,lstValidateParam,dbIdentifier);
			}

			if(iRData==0)
			{
				isRDataExist = false;
			}
			
			// A row must be created when the id is empty or not found in the table. A new UUID is
			// generated only when the id is empty; a non-empty id that is absent keeps its value.
			// Example: rdataid "" gives a fresh UUID, while rdataid "abc" with a count of 0 is
			// inserted as "abc".
			if (rdataid.length() == 0||!isRDataExist)
			{
				//编号为空时生成新编号
				if(isRDataExist || !StringUtil.hasValue(rdataid))
				{
					rdataid = Access.getUUID();
				}

				// The id is written back under the id field name so that later lookups of that
				// field see the new value.
				hashMap.put(rid, rdataid);

				String sqlPush = "INSERT INTO " + rtablename + "(ID) Values(?)";
				List lstPushParam = new ArrayList(1);
				lstPushParam.add(rdataid);
				// In normal mode the insert goes straight into saveMap; in workflow mode
				// pushWorkflowBatchRow files it under the map for the table's data source.
				if(!isWorkflowSaveData)
				{
					addBatchRow(saveMap,sqlPush,lstPushParam);
				}
				else
				{
					pushWorkflowBatchRow(sqlPush,lstPushParam,dbIdentifier,rtabledbsource,saveMap);
				}
				
				// IsNewDoc_<id> marks the row as queued for insert. getMainSQL reads it to add
				// Created and Creator, because the database count for this id is still 0 until the
				// batch runs.
				hashMap.put("IsNewDoc_"+rdataid,"1");
			}

			hashMap.put(rformid[i] + "_ID", rdataid);

			//保存数据
			ArrayList tmp = new ArrayList(1);
			tmp.add(rdataid);
			alldataid.add(tmp);

			//取当前附加表的保存SQL
			if (!getMainSQL(hashMap, saveMap, rformid[i], rdataid, rtablename, signMap, signAttMap, dbIdentifier))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * 取一个表的数据刷新SQL语句
	 * @param hashMap
	 * @param saveMap
	 * @param formid
	 * @param dataid
	 */
	public boolean getMainSQL(
		LinkedHashMap hashMap,
		LinkedHashMap saveMap,
		String formid,
		String dataid,
		String tablename,
		LinkedHashMap signMap,
		LinkedHashMap signAttMap,
		String dbIdentifier)
	{  
		
		// Forms whose id starts with WFStaticHTML have no table and produce no SQL.
		if(formid.indexOf("WFStaticHTML")==0)
		{
			return true;	
		}
		
		// A blank table name is logged and counts as a failure, which stops the save.
		if (tablename == null || tablename.length() == 0)
		{
			String tmpStr = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.mainTableIsNull");
			logger.error(tmpStr);
			return false;
		}
		
		boolean isWorkflowSaveData = isWorkflowSaveAppdata(hashMap);
		String dbMiddleIdentifier = dbIdentifier;
		String tmpDbSource = "";
		// Normal mode takes the data source from <formid>_DATAIDENTIFIER, and workflow mode takes
		// it from the table's configured source. Both fall back to dbIdentifier.
		if(!isWorkflowSaveData)
		{
			//按表单设置取数据源标识
			dbMiddleIdentifier = getFormIdentifier(formid,hashMap,dbIdentifier);
		}
		else
		{
			//按数据源标识表设置取数据源
			tmpDbSource = FormStaticSQL.getTableDbSourceByTablename(tablename, dbIdentifier);
			if(StringUtil.hasValue(tmpDbSource))
			{
				dbMiddleIdentifier = tmpDbSource;
			}
		}
		
		//取当前表的全部字段作为合法字段
		Map allfield = Access.getTableColumnMsg(tablename, false,dbMiddleIdentifier);

		StringBuffer sql = new StringBuffer();
		if (allfield == null)
		{
			//没有相应的表
			return true;
		}
		ArrayList lst = new ArrayList();

		boolean isHaveCreated = false;
		boolean isHaveCreator = false;
		boolean isHaveModefied = false;
		boolean isHaveModeficator = false;

		// Field definitions keyed <formid>_<FIELD>, placed in hashMap by saveAppData before any
		// SQL is built.
		LinkedHashMap formFields = (LinkedHashMap)hashMap.get("AllFormFieldObj");
		//静态表单时取必输项列表
		String staticFormJSP = FormStaticFun.getValueFromMap(hashMap,formid + "_ISSTATICJSP");
		String mustinput = "";
		boolean isFormStaticJSP = false;
		// For static JSP forms the required-field list comes from "mapcheck", wrapped in '|' so
		// that only whole keys match.
		if(StringUtil.hasValue(staticFormJSP)&&staticFormJSP.equals("1"))
		{
			isFormStaticJSP = true;
			mustinput = "|" + hashMap.get("mapcheck") + "|";
		}
		FormView4FormSaveInterface  formSave= new FormView4FormSaveImpl();
		
		// Each column other than id and the four audit columns is looked up as <formid>_<COLUMN>
		// in the request. Columns with no submitted value are left untouched by the update.
		Iterator it = allfield.keySet().iterator();
		while (it.hasNext())
		{
			String fieldName = (String) it.next();
			if (fieldName.equalsIgnoreCase("id"))
			{
				continue;
			}
			else if (fieldName.equalsIgnoreCase("Modified"))
			{
				isHaveModefied = true;
				continue;
			}
			else if (fieldName.equalsIgnoreCase("Modificator"))
			{
				isHaveModeficator = true;
				continue;
			}
			else if (fieldName.equalsIgnoreCase("Creator"))
			{
				isHaveCreator = true;
				continue;
			}
			else if (fieldName.equalsIgnoreCase("Created"))
			{
				isHaveCreated = true;
				continue;
			}

			String key = formid + "_" + fieldName.toUpperCase();
			String tmpValue = FormStaticFun.getObjectFromMap(hashMap, key);
   
			if (tmpValue != null)
			{
				// A request value whose column exists but has no form field definition is written
				// as is, with no validation, encryption or signing.
				FormField ff = (FormField)formFields.get(key);
				//表单上未定义的字段直接保存
				if(ff==null)
				{
					sql.append(",").append(fieldName).append("=?");
					lst.add(tmpValue);
					continue;
				}
				//非实际字段不保存
				if(ff.getIsrealfield().equals("0"))
				{
					continue;
				}
				
				//判断字段长度
				TableColumn tbcolumn = (TableColumn)allfield.get(fieldName);
				int len;
				//clob字段不限长度
				if (tbcolumn.getColumnTypeName().equalsIgnoreCase("clob"))
				{
					len = Integer.MAX_VALUE;
				}
				else
				{
					len = tbcolumn.getColumnSize();
					
				}
				if(Integer.parseInt(ff.getLength())>len
				|| tbcolumn.getColumnTypeName().equalsIgnoreCase("clob"))  //长度超过数据库字段长度时按字段长度
				{
					ff.setLength(len+"");
				}
				//是否需要加密处理
				tmpValue = ff.getEncryptflag()?FormStaticFun.getEncrypt(tmpValue):tmpValue;
				//生成签章数据
				setSignMap(ff, dataid+"_"+fieldName.toUpperCase(), tmpValue, signMap, signAttMap);
				
				//为了生成静态表单时不判断是否必输项而设定
				if(isFormStaticJSP)
				{
					if(mustinput.indexOf("|" + key + "|")==-1)
					{
						ff.setAllownull("1");
					}
					else
					{
						ff.setAllownull("0");
					}
				}
				
				//校验字段值
				if (!formSave.validateFieldValue(hashMap,saveMap,ff,tmpValue))
				{
					return false;
				}

				// Input types 20 and 21 store a blank value as SQL NULL instead of an empty
				// string.
				sql.append(",").append(fieldName).append("=?");
				//类型20、21的空值保存为null
				int itype = Integer.parseInt(ff.getInputtype());
				if((tmpValue.trim().length()==0||tmpValue==null)
				&&(itype==20||itype==21))
				{
					tmpValue = null;
				}
				
			
				lst.add(tmpValue);
				
			}
		}

		//保存数据
		ArrayList alldataid = getAllDataId(hashMap);
		ArrayList tmp = new ArrayList(1);
		tmp.add(dataid);
		alldataid.add(tmp);

		// An UPDATE is built only when at least one column was collected. The leading comma of the
		// first ", col=?" fragment is dropped and the prefix inserted. Example: ",A=?,B=?" becomes
		// "update T set A=?,B=?".
		if (sql.length() > 0)
		{
			sql.deleteCharAt(0);
			sql.insert(0,"update " + tablename + " set ");

			if (isHaveModefied)
			{
				sql.append(",").append("Modified").append("=?");
				lst.add(FormStaticFun.getValueFromMap(hashMap, "Modified"));
			}
			if (isHaveModeficator)
			{
				sql.append(",").append("Modificator").append("=?");
				lst.add(FormStaticFun.getValueFromMap(hashMap, "Modificator"));
			}

			//查询主表中dataid主键数据是否存在
			List lstIdParam = new ArrayList(1);
			lstIdParam.add(dataid);
			// A bare-id insert is queued ahead of the update when the row is absent or was marked
			// new by getRelationSQL. Because saveMap keeps insertion order, the insert is added
			// before the update that fills its columns.
			int count = Access.getRsCount("select id from " + tablename + " where id = ?", lstIdParam,dbMiddleIdentifier);
			if (count == 0 || FormStaticFun.getValueFromMap(hashMap,"IsNewDoc_"+dataid).equals("1"))
			{
				if(!isWorkflowSaveData)
				{
					//同一个DataId需要先查看是否已经存在
					addBatchRow(saveMap, "INSERT INTO " + tablename + "(ID) Values(?)", lstIdParam);
				}
				else
				{
					
					// In workflow mode the insert goes under dbMiddleIdentifier directly, creating
					// that data-source map if needed.
					LinkedHashMap dataMap = (LinkedHashMap)saveMap.get(dbMiddleIdentifier);
					if(dataMap == null)
					{
						dataMap = new LinkedHashMap();
						saveMap.put(dbMiddleIdentifier,dataMap);
					}
					addBatchRow(dataMap, "INSERT INTO " + tablename + "(ID) Values(?)", lstIdParam);
				}
					
				// Created and Creator reuse the Modified and Modificator values, so a new row's
				// creation and modification stamps match.
				if (isHaveCreated)
				{
					sql.append(",").append("Created").append("=?");
					lst.add(FormStaticFun.getValueFromMap(hashMap, "Modified"));
				}
				if (isHaveCreator)
				{
					sql.append(",").append("Creator").append("=?");
					lst.add(FormStaticFun.getValueFromMap(hashMap, "Modificator"));
				}
			}
			sql.append(" where id=?");
			lst.add(dataid);

			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.mainDataSql"));
			FormStaticFun.println(sql.toString());
			
			// In workflow mode the update is filed by pushWorkflowBatchRow under tmpDbSource when
			// it is set, which is the same source used for the column lookup above.
			if(!isWorkflowSaveData)
			{
				addBatchRow(saveMap, sql.toString(), lst);
			}
			else
			{
				pushWorkflowBatchRow(sql.toString(), lst, dbIdentifier, tmpDbSource, saveMap);
			}
		}
		return true;
	}

	/**
	 * 判断是否有权限表
	 * @param tablename
	 * @param dbIdentifier
	 * @return
	 */
	public boolean isHaveAuthTable(String tablename,String dbIdentifier)
	{
		// Scans the data source's table list for <tablename>_auth, ignoring case. A null list
		// means there is no permission table.
		List tables = Access.getTableNames(dbIdentifier);
		if (tables == null)
		{
			return false;
		}
		boolean haveAuthTable = false;
		//判断表名是否相同
		int n = tables.size();
		for (int i = 0; i < n; i++)
		{
			if (String.valueOf(tables.get(i)).equalsIgnoreCase(tablename + "_auth"))
			{
				haveAuthTable = true;
				break;
			}
		}
		return haveAuthTable;
	}

	/**
	 * 取表单权限表同步SQL语句
	 * @param hashMap
	 * @param saveMap
	 * @param formid
	 * @param dataid
	 * @param tablename
	 * @param dbIdentifier
	 */
	public void getMainAuthSQL(
		LinkedHashMap hashMap,
		LinkedHashMap saveMap,
		String formid,
		String dataid,
		String tablename,
		String dbIdentifier)
	{  
		// Permission rows are rebuilt only when the table has a companion _auth table in the
		// form's data source. Reader rows are queued before author rows, both directly in saveMap
		// with no data-source grouping.
		String dbMiddleIdentifier = getFormIdentifier(formid,hashMap,dbIdentifier);
		if (!isHaveAuthTable(tablename,dbMiddleIdentifier))
		{
			return;
		}

		getFormAuthSQL(hashMap, saveMap, dataid, tablename, "READER");
		getFormAuthSQL(hashMap, saveMap, dataid, tablename, "AUTHOR");
	}

	/**
	 * Queues a replacement of one permission type for a record: a delete of its existing rows,
	 * then one insert per listed user.
	 */
	private void getFormAuthSQL(
		LinkedHashMap hashMap,
		LinkedHashMap saveMap,
		String dataid,
		String tablename,
		String authtype)
	{
		// FORM<authtype> names the request fields, separated by ';', whose values list the users
		// for this permission type. When it is empty nothing is queued, not even the delete.
		String authField = FormStaticFun.getValueFromMap(hashMap, "FORM" + authtype);
		if (authField.length() == 0)
		{
			if (authtype.equals("AUTHOR"))
			{
				return;
			}
			else
			{
				return;
			}
		}

		//先删除相应(dataid与authtype)的全部权限
		ArrayList delPara = new ArrayList(2);
		delPara.add(dataid);
		delPara.add(authtype);

		String delSql = "delete from " + tablename + "_auth where " + "DATA_ID=? and Status=?";
		ArrayList delList = (ArrayList) saveMap.get(delSql);
		if (delList == null)
		{
			delList = new ArrayList();
			saveMap.put(delSql, delList);
		}
		delList.add(delPara);

		String addSql =
			"INSERT INTO " + tablename + "_AUTH (ID,OBJECT_ID,OBJECT_TYPE,DATA_ID,STATUS) Values(?,?,?,?,?)";
		ArrayList addTmpPara = new ArrayList();

		String[] authFields = authField.split(";");
		int n = authFields.length;
		for (int i = 0; i < n; i++)
		{
			if (authFields[i].length() == 0)
			{
				continue;
			}

			String users = FormStaticFun.getValueFromMap(hashMap, authFields[i]);
			if (users.length() == 0)
			{
				continue;
			}

			String[] userlist = users.split(";");
			int m = userlist.length;
			for (int j = 0; j < m; j++)
			{
				if (userlist[j].length() == 0)
				{
					continue;
				}
				// Each user entry is read as a one-character object type, one separator character,
				// then the object id. Example: "Ux123" gives type "U" and object id "123".
				ArrayList tmpList = new ArrayList(3);
				tmpList.add(Access.getUUID());
				tmpList.add(userlist[j].substring(2));
				tmpList.add(userlist[j].substring(0, 1));
				tmpList.add(dataid);
				tmpList.add(authtype);

				addTmpPara.add(tmpList);
			}
		}

		// The insert statement is added to saveMap only when at least one user entry was found.
		if (addTmpPara.isEmpty() || addTmpPara.size() == 0)
		{
			//there not exisit user
		}
		else
		{
			//加入权限插入参数
			ArrayList addPara = (ArrayList) saveMap.get(addSql);
			if (addPara == null)
			{
				addPara = new ArrayList();
				saveMap.put(addSql, addPara);
			}

			addPara.addAll(addTmpPara);
		}
	}

	/**
	 * 取在线生成附带WORD文档保存SQL与附件保存SQL
	 * @param hashMap
	 * @param saveMap
	 */
	public void getAttachSQL(
		LinkedHashMap hashMap,
		LinkedHashMap saveMap,
		LinkedHashMap signAttMap,
		String dbIdentifier)
	{
          
		// Attachment statements are grouped by data source here because isWorkflowSaveData is
		// fixed to true. The caller therefore gets a map from identifier to SQL map whatever the
		// request's save mode, and the entry points unwrap it.
		Context context = ContextFactory.getContext();
		String[] formID = FormStaticFun.getValueFromMap(hashMap, "FORMID").split(";");
	    //附件始终按数据源分组保存
	    boolean isWorkflowSaveData = true;
	    for(int j=0;j<formID.length;j++)
		{
	    	String dbMiddleIdentifier = dbIdentifier;
	    	if(!isWorkflowSaveData)
	    	{
	    		//按表单设置取数据源标识
	    		dbMiddleIdentifier = getFormIdentifier(formID[j],hashMap,dbIdentifier);
	    	}
	    	else
	    	{
	    		//按数据源标识表设置取数据源
	    		String tmpDbSource = FormStaticSQL.getTableDbSourceByTablename(
	    				FormStaticFun.getValueFromMap(hashMap,formID[j] + "_TABLENAME"), dbIdentifier);
				if(StringUtil.hasValue(tmpDbSource))
				{
					dbMiddleIdentifier = tmpDbSource;
				}
			}
			//处理编辑状态时原有数据
			String exitAttc = context.getParameter(formID[j] + "_exitAttc");
			if(StringUtil.hasValue(exitAttc) && exitAttc.indexOf(",")>-1)
			{
				exitAttc = exitAttc.substring(1);
				String sql = "update ta_horizon_info set status='1' ";
				List list = new ArrayList();
				for(int i =0;i<exitAttc.split(",").length;i++)
				{
					if(i==0)
					{
						sql+="where id = ?";	
					}
					else
					{
						sql+=" or id = ?";
					}
					list.add(exitAttc.split(",")[i]);
				}
				if(!isWorkflowSaveData)
				{
					saveMap.put(sql,list);
				}
				else
				{
					pushWorkflowDataMap(sql,list,dbIdentifier,dbMiddleIdentifier,saveMap);
				}
			}
		}
	    
		LinkedHashMap formFields = (LinkedHashMap)hashMap.get("AllFormFieldObj");


		//取自动生成的WORD文档
		String wordids = FormStaticFun.getObjectFromMap(hashMap, "WORDID");
		if (wordids != null)
		{
			String[] formids = wordids.split(";");
			String wordid = "";
			String objectId = "";
			List lstConditions = null;
			if(!isWorkflowSaveData)
			{
				lstConditions = (List)saveMap.get(SQL_ATTACHMENT_UPDATET_OBJECT_ID);
				if (lstConditions == null)
				{
					lstConditions = new ArrayList(formids.length);
				}
			}
			
			int n = formids.length;
			for (int i = 0; i < n; i++)
			{
				wordid = FormStaticFun.getValueFromMap(hashMap, formids[i]);
				objectId = FormStaticFun.getValueFromMap(hashMap, formids[i].substring(0, formids[i].indexOf("_")) + "_ID");
				
				List lstParameters = new ArrayList(3);
				lstParameters.add(objectId);
				lstParameters.add(formids[i].substring(formids[i].indexOf("_")+1));
				lstParameters.add(wordid);
				
				
				if(!isWorkflowSaveData)
				{
					lstConditions.add(lstParameters);
				}
				else
				{
					// These rows go under dbIdentifier, whatever the form's data source is, and
					// are appended to any re-link rows already queued there.
					if(saveMap.containsKey(dbIdentifier))
					{
						LinkedHashMap dataMap = (LinkedHashMap)saveMap.get(dbIdentifier);
						//执行update的参数集合
						List lstDataConditions  = (List)dataMap.get(SQL_ATTACHMENT_UPDATET_OBJECT_ID);
						if (lstDataConditions == null)
						{
							lstDataConditions = new ArrayList();
						}
						lstDataConditions.add(lstParameters);
						dataMap.put(SQL_ATTACHMENT_UPDATET_OBJECT_ID,lstDataConditions);
					}
					else
					{
						LinkedHashMap dataMap = new LinkedHashMap();
						List lstDataConditions  = new ArrayList();
						lstDataConditions.add(lstParameters);
						dataMap.put(SQL_ATTACHMENT_UPDATET_OBJECT_ID,lstDataConditions);
						
						saveMap.put(dbIdentifier, dataMap);
					}
				}
				
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.wordfile") + objectId+","+wordid);
				// If the WORDID key was registered for signing, the document's attachment id is
				// added to its signature list.
				addSignAtt(signAttMap, formids[i], wordid);
				
			}
			if(!isWorkflowSaveData)
			{
				if(!lstConditions.isEmpty())
				{
					saveMap.put(SQL_ATTACHMENT_UPDATET_OBJECT_ID,lstConditions);
				}
			}
		}

		//得到全部附件字段
		Iterator filenames = context.getFileNames();
		// A null iterator means the request carried no upload fields, which ends the method.
		if (filenames == null)
		{
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.fileIsNull"));
			return;
		}

		//处理主、附表
		String formid = "";
		String dataid = "";
		boolean isSubAtt = false;
		String sformids = FormStaticFun.getObjectFromMap(hashMap, "DYFORMID");
		if (sformids != null)
		{
			isSubAtt = true;
		}

		
		while (filenames.hasNext())
		{
			//附件表单各字段ID
			//格式如下：
			//formid_fieldname_索引
			
			String filename = (String) filenames.next();
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.fileFieldName") + filename);
			
			// A name without '_' has no form prefix. Its attachments are linked to the workflow
			// record using WORKID as the object id and the full name as the field key.
			int pos = filename.indexOf("_");
			//处理不是FORMFIELD字段名
			if (pos == -1)
			{
				//附件字段没有包含formid
				FormField ff = (FormField)formFields.get(filename);
				String selectType = ff == null ? "" : ff.getSelecttype();
				String workid = (String)hashMap.get("WORKID");
				StorageAttachment[] sas = context.getAttachments(filename);
				if(!isWorkflowSaveData)
				{
					putUpdateObjectIdConditionBySelectType(saveMap, sas, workid, false, signAttMap,false,selectType,filename,dbIdentifier);
				}
				else
				{
					if(saveMap.containsKey(dbIdentifier))
					{
						LinkedHashMap dataMap = (LinkedHashMap)saveMap.get(dbIdentifier);
						if(dataMap==null)
						{
							dataMap = new LinkedHashMap();
						}
						putUpdateObjectIdConditionBySelectType(dataMap, sas, workid, false, signAttMap,false,selectType,filename,dbIdentifier);
					
						saveMap.put(dbIdentifier, dataMap);
					}
					else
					{
						LinkedHashMap dataMap = new LinkedHashMap();
						putUpdateObjectIdConditionBySelectType(dataMap, sas, workid, false, signAttMap,false,selectType,filename,dbIdentifier);
						saveMap.put(dbIdentifier, dataMap);
					}
				}
				continue;
			}
			
			//得到字段名中的form编号
			formid = filename.substring(0, pos);
			
			//获取fields属性
			FormField ff = (FormField)formFields.get(filename);
			//生成数字签章AttMap(附件为签章的图片)
			if(ff!=null && ff.getSignflag())
				signAttMap.put(filename, new ArrayList());
			
			
			//得到附件列表
			StorageAttachment[] sas = context.getAttachments(filename);

			dataid = FormStaticFun.getValueFromMap(hashMap, formid + "_ID");
			
			// Field name without the leading "<formid>_", used as FIELD_NAME when looking up
			// existing attachments in single-attachment mode.
			String key = filename.substring(filename.indexOf("_")+1);//不带formid和“_”的附件字段名

			//处理主表
			if (dataid != null && dataid.length() != 0 && ff != null)
			{

				boolean isencrypt = false;
				if(ff.getEncryptflag())
					isencrypt = true;
			
				if(!isWorkflowSaveData)
				{
					putUpdateObjectIdConditionBySelectType(saveMap, sas, dataid, false, signAttMap,isencrypt,ff.getSelecttype(),key,dbIdentifier);
				}
				else
				{
					if(saveMap.containsKey(dbIdentifier))
					{
						LinkedHashMap dataMap = (LinkedHashMap)saveMap.get(dbIdentifier);
						if(dataMap==null)
						{
							dataMap = new LinkedHashMap();
						}
						putUpdateObjectIdConditionBySelectType(dataMap, sas, dataid, false, signAttMap,isencrypt,ff.getSelecttype(),key,dbIdentifier);
						saveMap.put(dbIdentifier, dataMap);
					}
					else
					{
						LinkedHashMap dataMap = new LinkedHashMap();
						putUpdateObjectIdConditionBySelectType(dataMap, sas, dataid, false, signAttMap,isencrypt,ff.getSelecttype(),key,dbIdentifier);
						saveMap.put(dbIdentifier,dataMap);
					}
				}
				
				continue;
			}

			//处理附表(子表)
			if (isSubAtt && sformids.indexOf(formid) > -1)
			{
				String row = filename.substring(filename.lastIndexOf("_") + 1); //去索引
				FormField subFf = (FormField)formFields.get(filename.substring(0, filename.lastIndexOf("_")));
				String subSelectType = subFf == null ? "" : subFf.getSelecttype();
				dataid = FormStaticFun.getValueFromMap(hashMap, formid + "_ID_" + row);

				if (dataid != null && dataid.length() != 0)
				{
					if(!isWorkflowSaveData)
					{
						putUpdateObjectIdConditionBySelectType(saveMap, sas, dataid, true, signAttMap,false,subSelectType,key,dbIdentifier);
					}
					else
					{
						if(saveMap.containsKey(dbIdentifier))
						{
							LinkedHashMap dataMap = (LinkedHashMap)saveMap.get(dbIdentifier);
							if(dataMap==null)
							{
								dataMap = new LinkedHashMap();
							}
							putUpdateObjectIdConditionBySelectType(dataMap, sas, dataid, true, signAttMap,false,subSelectType,key,dbIdentifier);
							saveMap.put(dbIdentifier, dataMap);
						}
						else
						{
							LinkedHashMap dataMap = new LinkedHashMap();
							putUpdateObjectIdConditionBySelectType(dataMap, sas, dataid, true, signAttMap,false,subSelectType,key,dbIdentifier);
							saveMap.put(dbIdentifier, dataMap);
						}
					}
				}
			}

			FormStaticFun.println(filename + LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.getDataIdFailed"));
		}
	}
	//通过相关的fields取子表的SQL
	public void getsubServicesOld(
		LinkedHashMap hashMap,
		LinkedHashMap saveMap,
		LinkedHashMap signMap,
		LinkedHashMap signAttMap,
		String dbIdentifier)
	{
		
		// Rebuilds each dynamic sub-table by queuing a delete of every row whose parentid is the
		// main record, followed by one insert per submitted row. Rows are read from
		// <subformid>_ID_<n> starting at n=2 until a row id is missing.
		String sformids = FormStaticFun.getObjectFromMap(hashMap, "DYFORMID");
		if (sformids == null)
		{
			return;
		}

		String[] formids = sformids.split(";");
		StringBuffer sql1 = new StringBuffer();
		StringBuffer sql2 = new StringBuffer();

		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.subDataSql"));

		boolean ishaveupdatetime = false;
		boolean ishaveupdateuser = false;
		String updatetime = "";
		String updateuser = "";

		int n = formids.length;
		for (int i = 0; i < n; i++)
		{
			String tablename = FormStaticFun.getValueFromMap(hashMap, formids[i] + "_TABLENAME");
			Map allfields = Access.getTableColumnMsg(tablename, false,dbIdentifier);

			List formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formids[i],tablename,dbIdentifier);
			LinkedHashMap fieldMap = new LinkedHashMap();
			int m = formFields.size();
			for(int j=0;j<m;j++)
			{
				FormField formField = (FormField)formFields.get(j);
				String key = String.valueOf(formField.getFieldname()).toUpperCase();
				fieldMap.put(key,formField);
			}
			
			if (formFields != null)
			{

				//先删除原来所有数据,再逐行插入

				ishaveupdatetime = false;
				ishaveupdateuser = false;

				//各附表中取其主表的编号
				String formid = FormStaticFun.getValueFromMap(hashMap, formids[i] + "_MID");
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.subFormId") + formid);

				String parentdata = FormStaticFun.getValueFromMap(hashMap, formid + "_ID");

				FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.mainId") + parentdata);

				FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.delAllSubData"));
				
				List lstDelParam = new ArrayList(1);
				lstDelParam.add(parentdata);
				// The delete is queued before the inserts so that re-submitted rows replace the
				// stored ones.
				addBatchRow(saveMap, "delete from " + tablename + " where parentid=?", lstDelParam);

				//循环取出下表字段依次增加
				sql1.delete(0, sql1.length());
				sql2.delete(0, sql2.length());

				sql1.append("insert into ").append(tablename).append(" (");
				sql2.append(") values (");

				ArrayList fields = new ArrayList();
				Iterator it = allfields.keySet().iterator();
				while (it.hasNext())
				{
					String fieldName = (String)it.next();

					if (fieldName.equalsIgnoreCase("id"))
					{
						continue;
					}
					else if (fieldName.equalsIgnoreCase("Modified"))
					{
						ishaveupdatetime = true;
						updatetime = FormStaticFun.getValueFromMap(hashMap, "Modified");
						continue;
					}
					else if (fieldName.equalsIgnoreCase("Modificator"))
					{
						ishaveupdateuser = true;
						updateuser = FormStaticFun.getValueFromMap(hashMap, "Modificator");
						continue;
					}

					fields.add(fieldName);
				}

				// Modified and Modificator are written as quoted literals in the VALUES list
				// rather than as parameters.
				if (ishaveupdatetime)
				{
					sql1.append("Modified").append(",");
					sql2.append("'").append(updatetime).append("',");
				}
				if (ishaveupdateuser)
				{
					sql1.append("Modificator").append(",");
					sql2.append("'").append(updateuser).append("',");
				}

				sql1.append("parentid,");
				sql2.append("?,");

				int fieldsLen = fields.size();
				int tdRow = 2; //从TR的第二行取数据

				String subdataid = FormStaticFun.getObjectFromMap(hashMap, formids[i] + "_ID_" + tdRow);

				ArrayList sublist = new ArrayList(); 
				if (subdataid != null)
				{
					ArrayList lst = new ArrayList();
					lst.add(parentdata);

					//编号为空即为新增,自动分配编号
					subdataid = subdataid.length() == 0 ? Access.getUUID() : subdataid;

					for (int j = 0; j < fieldsLen; j++)
					{
						String tmpValue = FormStaticFun.getObjectFromMap(hashMap, formids[i] + "_" + fields.get(j) + "_" + tdRow);
						if (tmpValue != null)
						{
							//生成签章数据
							FormField formField = (FormField)fieldMap.get(fields.get(j).toString().toUpperCase());
							setSignMap(formField,subdataid + "_" + fields.get(j).toString().toUpperCase(), tmpValue, signMap, signAttMap);
							tmpValue = formField.getEncryptflag()?FormStaticFun.getEncrypt(tmpValue):tmpValue;
							
							sql1.append(fields.get(j)).append(",");
							sql2.append("?,");
							lst.add(tmpValue);
						}

					}
					
					sql1.append("id");
					sql2.append("?)");
					lst.add(subdataid);
					sublist.add(lst);

					//记录行的数据编号
					hashMap.put(formids[i] + "_ID_" + tdRow, subdataid);

					sql1.append(sql2);

					// The SQL text comes from the first row's submitted columns and is stored
					// once. Later rows only add parameter lists to the same sublist, so they must
					// submit the same columns in the same order.
					saveMap.put(sql1.toString(),sublist);

					subdataid = FormStaticFun.getObjectFromMap(hashMap, formids[i] + "_ID_" + ++tdRow);

				} //end 首次生成SQL

				ArrayList lst = null;
				while (subdataid != null)
				{
					lst = new ArrayList();
					lst.add(parentdata);

					subdataid = subdataid.length() == 0 ? Access.getUUID() : subdataid;

					for (int j = 0; j < fieldsLen; j++)
					{
						String tmpValue = FormStaticFun.getObjectFromMap(hashMap, formids[i] + "_" + fields.get(j) + "_" + tdRow);
						if (tmpValue != null)
						{
							//生成签章数据
							FormField formField = (FormField)fieldMap.get(fields.get(j).toString().toUpperCase());
							setSignMap(formField, subdataid + "_" + fields.get(j).toString().toUpperCase(), tmpValue, signMap, signAttMap);
							tmpValue = formField.getEncryptflag()?FormStaticFun.getEncrypt(tmpValue):tmpValue;

							lst.add(tmpValue);
						}
					}
					
					lst.add(subdataid);
					sublist.add(lst);

					//重置subdataid
					hashMap.put(formids[i] + "_ID_" + tdRow, subdataid);

					subdataid = FormStaticFun.getObjectFromMap(hashMap, formids[i] + "_ID_" + ++tdRow);
				}
				
			}
		}
	}
	//从表的级联删除与修改
	public void getsubServices(LinkedHashMap hashMap, LinkedHashMap saveMap, LinkedHashMap signMap,
			LinkedHashMap signAttMap, String dbIdentifier)
	{
		
		// Saves each dynamic sub-form listed in DYFORMID as inserts for new rows, one shared
		// UPDATE for every submitted row, and deletes for removed rows. Rows are linked to the
		// main record either by a parent column or through a middle table.
		String sformids = FormStaticFun.getObjectFromMap(hashMap, "DYFORMID");
		if (sformids == null)
		{
			return;
		}
		
		String[] formids = sformids.split(";");
		StringBuffer insertSql = new StringBuffer();
		StringBuffer updateSql = new StringBuffer();

		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.subDataSql"));
		
		boolean ishaveupdatetime = false;
		boolean ishaveupdateuser = false;
		String updatetime = "";
		String updateuser = "";
		
		int n = formids.length;
		for (int i = 0; i < n; i++)
		{

			String tablename = FormStaticFun.getValueFromMap(hashMap, formids[i] + "_TABLENAME");
			
			//是否以中间表方式存动态子表
			boolean isDefineRelation = false;
			
			// _ISRELATION "1" means rows are linked through a middle table described by the
			// TF_HORIZON_FORM_MRTABLE record at _RFIELDID. "0" together with _RFIELDNAME replaces
			// the default PARENTID link column. If the relation record is not found, rFieldId is
			// cleared and the parent-column link is used.
			String rFieldName = "PARENTID";
			String strDefineRelation = FormStaticFun.getValueFromMap(hashMap,formids[i]+"_"+tablename+"_ISRELATION");
			String strrFieldName = FormStaticFun.getValueFromMap(hashMap,formids[i]+"_"+tablename+"_RFIELDNAME");
			
			if(StringUtil.hasValue(strDefineRelation)&&strDefineRelation.equals("1"))
				isDefineRelation = true;
			
			if(StringUtil.hasValue(strDefineRelation)&&strDefineRelation.equals("0")&&StringUtil.hasValue(strrFieldName))
				rFieldName = strrFieldName;
			
			String rFieldId = FormStaticFun.getValueFromMap(hashMap,formids[i]+"_"+tablename+"_RFIELDID");
			FormFieldDYRelationTable fieldDyTable = null;
			if(isDefineRelation&&StringUtil.hasValue(rFieldId))
			{
				fieldDyTable = FormDataFun.getRelationFieldVOById(rFieldId,dbIdentifier);
				if(fieldDyTable==null)
					rFieldId="";
			}
			else
				rFieldId="";
				
			boolean isWorkflowSaveData = isWorkflowSaveAppdata(hashMap);
			String dbMiddleIdentifier = dbIdentifier;
			String tmpDbSource = "";
			// In normal mode the sub-table follows the data source of its main form
			// (<subformid>_MID); in workflow mode it follows the table's own mapping.
			if(!isWorkflowSaveData)
			{
				//按表单设置取数据源标识
				String mainFormId = FormStaticFun.getValueFromMap(hashMap, formids[i] + "_MID");
				dbMiddleIdentifier = getFormIdentifier(mainFormId,hashMap,dbIdentifier);
			}
			else
			{
				//按数据源标识表设置取数据源
				tmpDbSource = FormStaticSQL.getTableDbSourceByTablename(
						tablename, dbIdentifier);
				if(StringUtil.hasValue(tmpDbSource))
				{
					dbMiddleIdentifier = tmpDbSource;
				}
			}
			
			Map allfields = Access.getTableColumnMsg(tablename, false,dbMiddleIdentifier);
			
			List formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formids[i],tablename,dbIdentifier);
			LinkedHashMap fieldMap = new LinkedHashMap();
			int m = formFields.size();
			for(int j=0;j<m;j++)
			{
				FormField formField = (FormField)formFields.get(j);
				String key = String.valueOf(formField.getFieldname()).toUpperCase();
				fieldMap.put(key,formField);
			}
			
			if (formFields != null)
			{
				
				ishaveupdatetime = false;
				ishaveupdateuser = false;
				
				//各附表中取其主表的编号
				String formid = FormStaticFun.getValueFromMap(hashMap, formids[i] + "_MID");
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.subFormId") + formid);
				
				String parentdata = FormStaticFun.getValueFromMap(hashMap, formid + "_ID");
				
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.mainId") + parentdata);
				
				//获取需要删除的数据id
				String deleteIds = FormStaticFun.getValueFromMap(hashMap, formids[i] + "_DELID");
				if(deleteIds != null && deleteIds.length() >0)
				{
					String[] delId = deleteIds.split(";");
					List delLst = new ArrayList();
					int delCount = delId.length;
					for(int delIndex = 0;delIndex<delCount;delIndex++)
					{
						if(delId[delIndex].trim().length() == 0)
						{
							continue;
						}
						List tmpLst = new ArrayList();
						tmpLst.add(delId[delIndex]);
						delLst.add(tmpLst);
					}
					
					if(!delLst.isEmpty())
					{
						FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.delAllSubData"));
						String tmpSql = "delete from " + tablename + " where id=?";
						String tmpRelationSubTable = "";
						if(StringUtil.hasValue(rFieldId))
							tmpRelationSubTable = "delete from "+fieldDyTable.getRtableName()+" where "+fieldDyTable.getSubrfield()+"=?";
						
						if(!isWorkflowSaveData)
						{
							saveMap.put(tmpSql,delLst);
							
							if(StringUtil.hasValue(tmpRelationSubTable))
								saveMap.put(tmpRelationSubTable,delLst);
						}
						else
						{
							pushWorkflowDataMap(tmpSql, delLst, dbIdentifier,tmpDbSource, saveMap);
							
							if(StringUtil.hasValue(tmpRelationSubTable))
								pushWorkflowDataMap(tmpRelationSubTable, delLst, dbIdentifier,tmpDbSource, saveMap);
						}
					}
				}
				
				//循环取出下表字段依次增加
				insertSql.delete(0,insertSql.length());
				updateSql.delete(0,updateSql.length());
				
				//若是多对多的关系只插入id
				String insertStr =" ) values (?,?";
				if(!StringUtil.hasValue(rFieldId))
				{
					insertSql.append("insert into ").append(tablename).append(" ( id,").append(rFieldName);
				}
				else
				{
					insertSql.append("insert into ").append(tablename).append(" ( id)");
					insertStr =" values(?";
				}
				
				updateSql.append("update ").append(tablename).append(" set ");
				
				ArrayList fields = new ArrayList();
				Iterator it = allfields.keySet().iterator();
				while (it.hasNext())
				{
					// id and parentid are filled separately. Created and Creator go only into the
					// insert and Modified and Modificator only into the update, each as a quoted
					// literal from hashMap.
					String fieldName = ((String)it.next()).toUpperCase();
					if (fieldName.equalsIgnoreCase("id"))
					{
						continue;
					}
					else if (fieldName.equalsIgnoreCase("parentid"))
					{
						continue;
					}
					else if (fieldName.equalsIgnoreCase("Created"))
					{
						insertSql.append(", ").append("Created");
						insertStr += ", '"+FormStaticFun.getValueFromMap(hashMap, "Modified")+"'";
						continue;
					}
					else if (fieldName.equalsIgnoreCase("Creator"))
					{
						insertSql.append(", ").append("Creator");
						insertStr += ", '"+FormStaticFun.getValueFromMap(hashMap, "Modificator")+"'";
						continue;
					}
					else if (fieldName.equalsIgnoreCase("Modified"))
					{
						updateSql.append("Modified").append("='").append(FormStaticFun.getValueFromMap(hashMap, "Modified")).append("' ,");
						continue;
					}
					else if (fieldName.equalsIgnoreCase("Modificator"))
					{
						updateSql.append("Modificator").append("='").append(FormStaticFun.getValueFromMap(hashMap, "Modificator")).append("' ,");
						continue;
					}
					
					fields.add(fieldName);
				}
				
				insertSql.append(insertStr).append(")");
				
				List insertLst = new ArrayList();
				List updateLst = new ArrayList();
				
				int fieldsLen = fields.size();
				boolean updateReady = false;
				List usedFields = getSubRowFields(hashMap, formids[i], fields);
				
				//过滤被删除的几行，保持循环一致性
				for(int tdRow2=0;tdRow2<hashMap.size();tdRow2++)//循环次数大于实际数据数量
				{
					String subdataid = FormStaticFun.getObjectFromMap(hashMap, formids[i] + "_ID_" + tdRow2);//取行id
					//多个id时只取第一个
					if (null!=subdataid && subdataid.indexOf(";")>-1)
					{
						
						String[] array = subdataid.split(";");
						if (null != array 
								&& array.length>0 )
						{
							subdataid = subdataid.split(";")[0];
						}
						else
						{
							subdataid = "";
						}
					}
					//去除被删除的几行
					if(subdataid!=null && 
							!subdataid.equalsIgnoreCase("null"))
					{
						if(subdataid.trim().length()==0)
						{
							//若为新增数据(insert)
							List tmpInsLst = new ArrayList();
							subdataid = Access.getUUID();
							tmpInsLst.add(subdataid);
							
							if(!StringUtil.hasValue(rFieldId))
							{
								tmpInsLst.add(parentdata);
							}
							else
							{
								StringBuffer middelTableSql = new StringBuffer();
								middelTableSql.append("insert into ").append(fieldDyTable.getRtableName()).append("(id,").append(fieldDyTable.getMrfield())
								.append(",").append(fieldDyTable.getSubrfield()).append(") values(?,?,?)");
								List lstMiddleParam = new ArrayList(3);
								lstMiddleParam.add(Access.getUUID());
								lstMiddleParam.add(parentdata);
								lstMiddleParam.add(subdataid);
								
								//写入中间表关系
								if(StringUtil.hasValue(rFieldId))
								{
									if(!isWorkflowSaveData)
									{
										addBatchRow(saveMap, middelTableSql.toString(), lstMiddleParam);
									}
									else
									{
										pushWorkflowBatchRow(middelTableSql.toString(), lstMiddleParam, dbIdentifier,tmpDbSource, saveMap);
									}
									
								}
								else
									pushWorkflowBatchRow(middelTableSql.toString(), lstMiddleParam, dbIdentifier,tmpDbSource, saveMap);
								
									
							}
							insertLst.add(tmpInsLst);
						}
						
						List tmpUpLst = new ArrayList();
						
						// Each row's update parameters follow fields order, covering every column
						// that appears in any row. A column another row submitted but this row did
						// not is saved as an empty string, so every row matches the placeholders.
						// Example: fields [A,B], with row 0 sending only A and row 1 only B, gives
						// both rows values for A and B.
						for (int j = 0; j < fieldsLen; j++)
						{
							String tmpValue = FormStaticFun.getObjectFromMap(hashMap,
									formids[i] + "_" + fields.get(j) + "_" + tdRow2);//取单元格值
							//其他行有值而本行未提交的字段按空值保存
							if (tmpValue == null && usedFields.contains(fields.get(j)))
							{
								tmpValue = "";
							}
							if (tmpValue != null)
							{
								//生成签章数据
								FormField formField = (FormField)fieldMap.get(fields.get(j).toString().toUpperCase());
								
								setSignMap(formField,subdataid + "_" + fields.get(j).toString().toUpperCase(), tmpValue, 
										signMap, signAttMap);
								
								tmpValue = formField.getEncryptflag()?FormStaticFun.getEncrypt(tmpValue):tmpValue;
								
								// The SET list is built only while processing the first kept row;
								// later rows reuse it.
								if(!updateReady)
									updateSql.append(fields.get(j)).append("=? ,");
								
								int itype = Integer.parseInt(formField.getInputtype());
								//类型20、21的空值保存为null
								if((tmpValue.trim().length()==0||tmpValue==null)
								&&(itype==20||itype==21))
								{
									tmpValue = null;
								}
								tmpUpLst.add(tmpValue);
								
								}
							}
						//记录行id
						hashMap.put(formids[i] + "_ID_" + tdRow2, subdataid);
						//存行id
						tmpUpLst.add(subdataid);
						updateLst.add(tmpUpLst);
						updateReady = true;
					}
				}
				// Removes the trailing comma left by the last "=? ," fragment.
				updateSql.deleteCharAt(updateSql.length()-1);
				updateSql.append(" where id=?");
				
				if(!insertLst.isEmpty())
				{
					if(!isWorkflowSaveData)
					{
						saveMap.put(insertSql.toString(),insertLst);
					}
					else
					{
						pushWorkflowDataMap(insertSql.toString(), insertLst, dbIdentifier, tmpDbSource, saveMap);
					}
				}
				
				if(!updateLst.isEmpty())
				{
					if(!isWorkflowSaveData)
					{
						saveMap.put(updateSql.toString(),updateLst);
					}
					else
					{
						pushWorkflowDataMap(updateSql.toString(), updateLst, dbIdentifier, tmpDbSource, saveMap);
					}
					
					//删除多余数据
					List delOthor = new ArrayList();
					String wenhao = "";
					for(int k=0;k<updateLst.size();k++)
					{
						List tmp = (List)updateLst.get(k);
						delOthor.add(tmp.get(tmp.size()-1));
						if(k==0)
							wenhao = "?";
						else
							wenhao += ",?";
					}
					delOthor.add(parentdata);
					
					String delTmpSql = "";
					String delTmpMiddleSql = "";
					if(!StringUtil.hasValue(rFieldId))
					{
						delTmpSql = "delete from "+ tablename +" where id NOT in ("+wenhao+") and "+rFieldName+" = ?";
					}
					else
					{
						String delWhere = fieldDyTable.getRtableName()+" where "+fieldDyTable.getSubrfield() 
								+" NOT in ("+wenhao+") and "+fieldDyTable.getMrfield()+"=?";
						// In relation mode the sub-table delete selects its ids through the middle
						// table, so it is queued before the middle-table delete that removes those
						// links.
						delTmpSql = "delete from "+ tablename +" where id in (select "+fieldDyTable.getSubrfield()+" from "+delWhere+")";
						delTmpMiddleSql = "delete from "+ delWhere;
					}
					
					if(!isWorkflowSaveData)
					{
						saveMap.put(delTmpSql,delOthor);
						
						if(StringUtil.hasValue(delTmpMiddleSql))
							saveMap.put(delTmpMiddleSql,delOthor);	
					}
					else
					{
						pushWorkflowDataMap(delTmpSql, delOthor, dbIdentifier, tmpDbSource, saveMap);
						if(StringUtil.hasValue(delTmpMiddleSql))
							pushWorkflowDataMap(delTmpMiddleSql, delOthor, dbIdentifier, tmpDbSource, saveMap);
							
					}
				}
			}
		}
	}
	
	/**
	 * 取XML网页保存到数据库SQL
	 * @param hashMap
	 * @param saveMap
	 */
	public boolean getXMLFormSQL(LinkedHashMap hashMap, LinkedHashMap saveMap,String dbIdentifier)
	{
		// Renders request keys starting with "xml:" or "XML:" as children of a root named by
		// XMLROOT:NAME (default "root"). The XML text is then written into the XML clob column of
		// the form's record at once through Access.saveClob, instead of being queued in saveMap.
		Document mapDoc = DOMDocumentFactory.getInstance().createDocument();
		
		String rootname =  FormStaticFun.getValueFromMap(hashMap,"XMLROOT:NAME");
		rootname = rootname.equals("")?"root":rootname;
		Element root = DocumentFactory.getInstance().createElement(rootname);
		mapDoc.setRootElement(root);
		
		Iterator iter = hashMap.keySet().iterator();
		while(iter.hasNext())
		{
			String tmpStr = (String)iter.next();
			if(tmpStr==null||tmpStr.length()<=4)
				continue;
			
			// An element takes its name from XMLATTR:<name>_NAME when that is set, otherwise from
			// the text after the four-character prefix.
			if(tmpStr.substring(0,4).equals("xml:")||tmpStr.substring(0,4).equals("xml:".toUpperCase()))
			{
				String tmpEleName = tmpStr.substring(4);
				String elementName = FormStaticFun.getValueFromMap(hashMap,"XMLATTR:"+tmpEleName+"_NAME");
				elementName = elementName.equals("")?tmpEleName:elementName;
				
				String tmpValue = FormStaticFun.getValueFromMap(hashMap,tmpStr);
				Element tmpEle = root.addElement(elementName);
				tmpEle.setText(tmpValue);
			}
			
			if(tmpStr.equals("XMLSUBNODE:NAME"))
				buildSubElement(root,tmpStr,hashMap);
		}
		
		//set the xml into fields
		//get the tableanme and id
		
		String formid = FormStaticFun.getValueFromMap(hashMap,"FORMID");
		
		String tablename = FormStaticFun.getValueFromMap(hashMap,formid+"_TABLENAME");
		
		String dataid = FormStaticFun.getValueFromMap(hashMap,formid+"_ID");
		
		List tmpList = new ArrayList(2);
		tmpList.add(dataid);
		tmpList.add(mapDoc.asXML());
		
		boolean isWorkflowSaveData = isWorkflowSaveAppdata(hashMap);
		String dbMiddleIdentifier = dbIdentifier;
		if(!isWorkflowSaveData)
		{
			//按表单设置取数据源标识
			dbMiddleIdentifier = getFormIdentifier(formid,hashMap,dbIdentifier);
		}
		else
		{
			String rtabledbsource = FormStaticSQL.getTableDbSourceByTablename(tablename, dbIdentifier);
			if(StringUtil.hasValue(rtabledbsource))
			{
				dbMiddleIdentifier = rtabledbsource;
			}
		}
		
		// The method's result is the result of the immediate clob write.
		if(Access.saveClob(tablename, "XML", tmpList, dbMiddleIdentifier))
			return true;
		else
			return false;
			
		
	}

	/**
	 * build the subElement for one element
	 * @param root
	 * @param subNodes
	 * @param hashMap
	 */
	private void buildSubElement(Element root, String subNodes, LinkedHashMap hashMap)
	{
		// Each node name listed under XMLSUBNODE:NAME gets one child per index in
		// <NODE>:<SUB>:INDEX, and each child gets one element per '|'-separated field in
		// <NODE>:<SUB>:FIELDS. Lookup keys are upper-cased. Example: node "items", subnode "item",
		// fields "a|b" and index "1;2" give two item elements read from ITEMS:ITEM:A_1,
		// ITEMS:ITEM:B_1 and so on.
		String nodesName = FormStaticFun.getValueFromMap(hashMap,subNodes);
		String[] nodenameArr = nodesName.split(";");
		
		int len = nodenameArr.length;
		for(int i=0;i<len;i++)
		{
			//get the node name
			String nodeName = nodenameArr[i];
			Element node = root.addElement(nodeName);
			//get the subnode name
			String subNode = FormStaticFun.getValueFromMap(hashMap,(nodeName+":subnode").toUpperCase());
			
			//get the value from the map
			String subNodeFields = FormStaticFun.getValueFromMap(hashMap,(nodeName+":"+subNode+":fields").toUpperCase());
			String[] fields = subNodeFields.split("\\|");
			
			int tmpLen = fields.length;
			if(tmpLen==0)
				continue;
			
			String indexStr = FormStaticFun.getValueFromMap(hashMap,(nodeName+":"+subNode+":index").toUpperCase());
			String[] index = indexStr.split(";");
			int n = index.length;
			
			for(int j = 0;j<n;j++)
			{
				Element subElement = node.addElement(subNode);
				for(int k=0;k<tmpLen;k++)
				{
					Element tmpNode = subElement.addElement(fields[k]);
					String tmpValue = FormStaticFun.getValueFromMap(hashMap,(nodeName+":"+subNode+":"+fields[k]+"_"+index[j]).toUpperCase());
					tmpNode.setText(tmpValue);
				}
			}
		}
	}

	
	/**
	 * Only fields flagged for signing contribute. Input types 11, 12, 16 and 34 are skipped. Types
	 * 8, 15, 18 and 23 are registered in signAttMap with an empty list that later collects
	 * attachment ids. Any other type with a non-empty value is signed by its value under the key
	 * <dataid>_<FIELD>.
	 */
	public void setSignMap(FormField formField,String key,String value,LinkedHashMap signMap, LinkedHashMap signAttMap)
	{
		if(formField.getSignflag())
		{
			int itype = Integer.parseInt(formField.getInputtype());
			if(itype == 11 
			||itype == 12 
			||itype == 16
			||itype == 34
			)
			{
				return;	
			}
			//这些类型以附件的ID为签章内容;否则数据值为签章内容
			else if(itype == 8 
				||itype == 15 
				||itype == 18				 
				||itype == 23)
			{
				signAttMap.put(key, new ArrayList()); 	
			}
			else
			{
				if(StringUtil.hasValue(value))
					signMap.put(key,value);
			}
		}
	}

	
	
	/**
	 * get the all sql needed
	 * 处理常规的表单保存
	 * 输入参数
	 * @param saveMap	构造的SQL存储顺序使用有序MAP
	 * @param hashMap	保存值的映射
	 * @param context	系统上下文
	 * @return
	 */
	public boolean getAppSQL(LinkedHashMap saveMap, LinkedHashMap hashMap, Context context,String dbIdentifier)
	{
		// Normal-mode entry point. It builds the field, relation, main and sub-table SQL into
		// saveMap, then builds attachment SQL, which getAttachSQL groups by data source, and
		// flattens every group into saveMap. Attachment signatures are made last, once signAttMap
		// holds every attachment id.
		LinkedHashMap signAttMap = new LinkedHashMap();
		hashMap.put("HZ_WORKFLOW_DATASAVE","0");
		
		//保存TR项的SQL
		if (!saveAppData(saveMap, hashMap, signAttMap, dbIdentifier))
		{
			return false;
		}
			
		//保存附件的SQL
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.saveFileData"));
		
		LinkedHashMap attachmentMap = new LinkedHashMap();
		getAttachSQL(hashMap, attachmentMap, signAttMap, dbIdentifier);
		if(attachmentMap!=null && attachmentMap.size()>0)
		{
			Iterator ite = attachmentMap.keySet().iterator();
			while(ite.hasNext())
			{
				String key = (String)ite.next();
				LinkedHashMap tmpSaveMap = (LinkedHashMap)attachmentMap.get(key);
				if(StringUtil.hasValue(key) && tmpSaveMap != null)
				{
					//常规保存不按数据源分组,附件SQL直接并入
					saveMap.putAll(tmpSaveMap);
				}
			}
		}
		
		if(!signAttMap.isEmpty())
		{
			//生成附件数字签章
			FormStaticFun.getAttCASign(signAttMap, saveMap);
		}
		return true;
	}

	/**
	 * 处理常规的表单保存,保存数据按数据源标识分组
	 * 输入参数
	 * @param hashMap	保存值的映射
	 * @param dataMap	按数据源标识存放构造的SQL
	 * @return
	 */
	
	public boolean getAppSQL4V7(LinkedHashMap hashMap, LinkedHashMap<String,LinkedHashMap> dataMap, String dbIdentifier)
	{
		LinkedHashMap signAttMap = new LinkedHashMap();
		// Workflow-mode entry point: dataMap ends up keyed by data-source identifier. Attachment
		// groups are merged only into identifiers that saveAppData already created.
		hashMap.put("HZ_WORKFLOW_DATASAVE","1");
		
		//保存TR项的SQL
		if (!saveAppData(dataMap, hashMap, signAttMap, dbIdentifier))
		{
			return false;
		}
			
		//保存附件的SQL
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.saveFileData"));
		
		LinkedHashMap attachmentMap = new LinkedHashMap();
		getAttachSQL(hashMap, attachmentMap, signAttMap, dbIdentifier);
		if(attachmentMap!=null && attachmentMap.size()>0)
		{
			Iterator ite = attachmentMap.keySet().iterator();
			while(ite.hasNext())
			{
				String key = (String)ite.next();
				LinkedHashMap tmpSaveMap = (LinkedHashMap)attachmentMap.get(key);
				if(StringUtil.hasValue(key) && dataMap.containsKey(key))
				{
					LinkedHashMap oldSaveMap = (LinkedHashMap)dataMap.get(key);
					oldSaveMap.putAll(tmpSaveMap);
				}
			}
		}
		
		if(!signAttMap.isEmpty())
		{
			// The same attachment signature map is applied to each data-source group.
			Iterator ite = dataMap.keySet().iterator();
			while(ite.hasNext())
			{
				String key = (String)ite.next();
				LinkedHashMap tmpSaveMap = (LinkedHashMap)dataMap.get(key);
				
				//生成附件数字签章
				FormStaticFun.getCASign(signAttMap, tmpSaveMap);
			}
		}
		return true;
	}
	
	/**
	 * Workflow-mode save of field data only. The fresh signature map is discarded, so no
	 * attachment SQL or attachment signing happens here.
	 */
	public boolean saveAppData4V7(LinkedHashMap hashMap, LinkedHashMap dataMap,String dbIdentifier)
	{
		hashMap.put("HZ_WORKFLOW_DATASAVE","1");
		return saveAppData(dataMap, hashMap,new LinkedHashMap(), dbIdentifier);
	}
	
	
	/**
	 * Normal-mode save of field data only, without attachment SQL.
	 */
	public boolean saveAppData(LinkedHashMap saveMap, LinkedHashMap hashMap,String dbIdentifier)
	{
		hashMap.put("HZ_WORKFLOW_DATASAVE","0");
		return saveAppData(saveMap, hashMap,new LinkedHashMap(), dbIdentifier);
	}
	/**
	 * 保存表单字段的SQL
	 * 内部使用
	 * 输入参数
	 * @param saveMap	构造的SQL存储顺序使用有序MAP
	 * @param hashMap	保存值的映射
	 * @return
	 */
	private boolean saveAppData(LinkedHashMap saveMap, LinkedHashMap hashMap, LinkedHashMap signAttMap, String dbIdentifier)
	{
		// Field definitions are collected and Modified, Modificator and AllFormFieldObj are stored
		// in hashMap before any SQL is built, because getMainSQL and getsubServices read them.
		// After that come relation tables, main tables and sub-tables, and finally the collected
		// values are signed.
		LinkedHashMap signMap = new LinkedHashMap();//所有签章明码存储
		
		LinkedHashMap fieldMap = new LinkedHashMap();
		
		String[] formID = FormStaticFun.getValueFromMap(hashMap, "FORMID").split(";");
		
		//静态表单模版列表
		String [] staticFormIds=FormStaticFun.getValueFromMap(hashMap, "FORMID_STATICJSP").split(";");
		List lstStaticFormId=new ArrayList();
		if (staticFormIds!=null&&staticFormIds.length>0){
			for(int m=0;m<staticFormIds.length;m++){
				String tmpId=staticFormIds[m];
				if(StringUtil.hasValue(tmpId))
					lstStaticFormId.add(tmpId);
			}
		}
		StringBuffer sbFormIds=new StringBuffer();
		//对于静态表单不取字段
		int n = formID.length;
		for (int k = 0; k < n; k++)
		{
			//必输项列表
			String mustinput = "|" + hashMap.get(formID[k] + "_MUSTINPUT") + "|";
			
			String tablename = FormStaticFun.getValueFromMap(hashMap, formID[k] + "_TABLENAME");
			
			if (lstStaticFormId!=null&&lstStaticFormId.size()>0){
				//非静态表单
				if(!lstStaticFormId.contains(formID[k])){
				
				if(sbFormIds.length()>0){
					sbFormIds.append(";");
				}
				sbFormIds.append(formID[k]);
				
				getAllFormFieldObj(formID[k],formID[k],tablename,mustinput,fieldMap,1,dbIdentifier);
				}
			}else{
			
			if(sbFormIds.length()>0){
				sbFormIds.append(";");
			}
			sbFormIds.append(formID[k]);
			
			getAllFormFieldObj(formID[k],formID[k],tablename,mustinput,fieldMap,1,dbIdentifier);
			}
			
		}
		//处理静态表单后的FORM列表	
		hashMap.put("FORMID", sbFormIds.toString());
			
		Context context = ContextFactory.getContext();
		
		//得到当前时间和modificator
		hashMap.put("Modified",DateUtil.getNow());
		hashMap.put("Modificator",context.getUserId());
		
		//将formfiled的ALL合并放到hashMap中
		hashMap.put("AllFormFieldObj",fieldMap);
		
		//保存多关联表关系的SQL
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.saveRTableData"));
		if (!getRelationSQL(hashMap, saveMap, signMap, signAttMap, dbIdentifier))
		{
			return false;
		}
		
		//保存主表的SQL
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.saveMainTableData"));
		if (!getMainSQLNoAttach(hashMap, saveMap, signMap, signAttMap, dbIdentifier))
		{
			return false;
		}

		//保存子表的SQL
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.saveSubTableData"));
		getsubServices(hashMap, saveMap, signMap, signAttMap, dbIdentifier);
	
		// In workflow mode saveMap holds one SQL map per data source, and value signatures are
		// added to each of them.
		if(!signMap.isEmpty())
		{
			boolean isWorkflowSaveData = isWorkflowSaveAppdata(hashMap);
			if(isWorkflowSaveData)
			{
				Iterator ite = saveMap.keySet().iterator();
				while(ite.hasNext())
				{
					String key = (String)ite.next();
					LinkedHashMap tmpSaveMap = (LinkedHashMap)saveMap.get(key);
					//生成数字签章(数据表)
					FormStaticFun.getCASign(signMap, tmpSaveMap);
				}
			}
			else
			{
				FormStaticFun.getCASign(signMap, saveMap);
			}
		}
		if(!signAttMap.isEmpty())
		{
			//附件签章在getAppSQL方法中处理
		}
		
		return true;
	
	}
	
	
	private void getAllFormFieldObj(String formID, String keyid, String tablename, String mustinput, LinkedHashMap fieldMap,int flag,String dbIdentifier)
	{
		// Collects a form's field definitions into fieldMap, keyed <keyid>_<FIELD> for main-table
		// fields and <tableid>_<FIELD> for the others, setting allownull from mustinput. An
		// input-type-34 field embeds another form whose 32-character id is its default value.
		// Those fields are added under the outer form's id, one level deep only (flag 1 at the
		// top, 0 inside).
		List formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formID,tablename,dbIdentifier);
		
		int nn = formFields.size();
		for (int i = 0; i < nn; i++)
		{
			FormField formField = (FormField)formFields.get(i);
			
			if(formField.getInputtype().equals("34"))
			{
				//内嵌表单只展开一层
				if(flag != 1)
					continue;
				String subformid = formField.getDefaultvalue();
				if(subformid == null || subformid.length() != 32)
					continue;
				getAllFormFieldObj(subformid,formID,tablename,mustinput,fieldMap,0,dbIdentifier);
			}
			String key = String.valueOf(formField.getFieldname()).toUpperCase();
			if(mustinput.indexOf("|" + key + "|")==-1)
			{
				formField.setAllownull("1");
			}
			else
			{
				formField.setAllownull("0");
			}
			
			if(formField.isMainTable())
				key = keyid+"_"+key;
			else
				key = formField.getTableid()+"_"+key;
			
			fieldMap.put(key, formField);
		}
	
	}
	

	private boolean getMainSQLNoAttach(
		LinkedHashMap hashMap,
		LinkedHashMap saveMap,
		LinkedHashMap signMap,
		LinkedHashMap signAttMap,
		String dbIdentifier)
	{
		
		// Runs getMainSQL for each id in FORMID with <formid>_TABLENAME and <formid>_ID, stopping
		// at the first failure. When FORMTYPE is XMLFORM, the XML is then written through
		// getXMLFormSQL, whose result is returned.
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.getAppSql") + FormStaticFun.getValueFromMap(hashMap, "WORKID"));
		
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormDataFun.updateAppData"));

		String[] formID = FormStaticFun.getValueFromMap(hashMap, "FORMID").split(";");

		int n = formID.length;
		for (int k = 0; k < n; k++)
		{
			FormStaticFun.println(k+1+"..form.." + formID[k]);

			String tablename = FormStaticFun.getValueFromMap(hashMap, formID[k] + "_TABLENAME");

			String dataid = FormStaticFun.getValueFromMap(hashMap, formID[k] + "_ID");
			FormStaticFun.println(">>>>>>>>dataid="+dataid);

			if (!getMainSQL(hashMap, saveMap, formID[k], dataid, tablename, signMap, signAttMap, dbIdentifier))
			{
				return false;
			}
		}//end for
      
		
		
		//处理FORMTYPE=XMLForm
		String formtype = FormStaticFun.getValueFromMap(hashMap,"FORMTYPE");
		if(formtype.equalsIgnoreCase("XMLFORM"))
		{
			return getXMLFormSQL(hashMap,saveMap,dbIdentifier);
		}
		
		return true;
	}

	/**
	 * Appends one [objectId, FIELD, attachmentId] row per usable attachment to the shared re-link
	 * statement; null or blank inputs leave the map unchanged. The field name drops everything up
	 * to the first '_', and for sub-tables also the trailing _<row>. Example: "S1_PHOTO_3" with
	 * isSub gives "PHOTO".
	 */
	public void putUpdateObjectIdCondition(LinkedHashMap mapSqlParameters, StorageAttachment[] sas, String objectId, boolean isSub, LinkedHashMap signAttMap,boolean encrypt)
    {
	    if (mapSqlParameters == null)
        {
	        return;
        }
	    if (sas == null)
        {
	        return;
        }
	    int len = sas.length;
	    if (len == 0)
        {
	        return;
        }
	    if (objectId == null)
        {
	        return;
        }
	    objectId = objectId.trim();
	    if (objectId.length() == 0)
        {
	        return;
        }
	    
	    List lstConditions = (List)mapSqlParameters.get(SQL_ATTACHMENT_UPDATET_OBJECT_ID);
	    if (lstConditions == null)
        {
	        lstConditions = new ArrayList(len);
        }
	    for (int i = 0; i < len; i++)
        {
	        StorageAttachment sa = sas[i];
	        if (sa == null)
            {
	            continue;
            }
	        String saId = sa.getId();
	        if (saId == null)
            {
	            continue;
            }
	        saId = saId.trim();
	        if (saId.length() == 0)
            {
	            continue;
            }
	        
	        //对当前附件做加密处理
	        if(encrypt)
	        FormStaticFun.fileEncrypt(saId);
	       
	        
	        String fieldname = sa.getFieldName();
	        // Signing looks up the full field name, including the form prefix, before it is
	        // shortened.
	        addSignAtt(signAttMap, fieldname, saId);//生成签章,格式为formid_fieldname
	       
	        
	        fieldname = fieldname.substring(fieldname.indexOf("_")+1);
	        if (isSub)
            {
	            fieldname = fieldname.substring(0,fieldname.lastIndexOf("_"));
            }
	        List lstParameters = new ArrayList(3);
	        lstParameters.add(objectId);
	        lstParameters.add(fieldname.toUpperCase());
	        lstParameters.add(saId);
	        lstConditions.add(lstParameters);
        }
	    
	    if (!lstConditions.isEmpty())
        {
	        mapSqlParameters.put(SQL_ATTACHMENT_UPDATET_OBJECT_ID, lstConditions);
        }
    }
	
	//按附件选择类型处理,单附件时先删除原有附件
	public void putUpdateObjectIdConditionBySelectType(LinkedHashMap mapSqlParameters, 
			StorageAttachment[] sas, String objectId, boolean isSub, LinkedHashMap signAttMap,
			boolean encrypt,String selectType,String key,String dbIdentifier)
    {
	    // Collects the same re-link rows as putUpdateObjectIdCondition. When selectType is "0"
	    // (single attachment) and new rows were collected, the field's existing attachments for
	    // objectId and key are looked up right away and passed to ViewStaticFun.deleteAttachment
	    // with this map before the new rows are stored.
	    if (mapSqlParameters == null)
        {
	        return;
        }
	    if (sas == null)
        {
	        return; 
        }
	    int len = sas.length;
	    if (len == 0)
        {
	        return;
        }
	    if (objectId == null)
        {
	        return;
        }
	    objectId = objectId.trim();
	    if (objectId.length() == 0)
        {
	        return;
        }
	    List lstConditions = (List)mapSqlParameters.get(SQL_ATTACHMENT_UPDATET_OBJECT_ID);
	    if (lstConditions == null)
        {
	        lstConditions = new ArrayList(len);
        }
	    for (int i = 0; i < len; i++)
        {
	        StorageAttachment sa = sas[i];
	        if (sa == null)
            {
	            continue;
            }
	        String saId = sa.getId();
	        if (saId == null)
            {
	            continue;
            }
	        saId = saId.trim();
	        if (saId.length() == 0)
            {
	            continue;
            }
	        
	        //对当前附件做加密处理
	        if(encrypt)
	        FormStaticFun.fileEncrypt(saId);
	        
	        String fieldname = sa.getFieldName();
	        addSignAtt(signAttMap, fieldname, saId);//生成签章,格式为formid_fieldname

	        fieldname = fieldname.substring(fieldname.indexOf("_")+1);
	        if (isSub)
            {
	            fieldname = fieldname.substring(0,fieldname.lastIndexOf("_"));
            }
	        List lstParameters = new ArrayList(3);
	        lstParameters.add(objectId);
	        lstParameters.add(fieldname.toUpperCase());
	        lstParameters.add(saId);
	        lstConditions.add(lstParameters);
        }
	    
	    if (!lstConditions.isEmpty())
	    {
        	   /*开始判断是不是单附件字段，若单附件，
        	   *先删除之前的附件，再添加附件*/
        	if(selectType.equals("0"))//单附件
        	{
        		//先查询出附件id
        		String sql = "select id from ta_horizon_info where object_id=? and field_name=?";
        		List lstConditionsAtt = new ArrayList();
        		lstConditionsAtt.add(objectId);
        		lstConditionsAtt.add(key);
        		List lstAttachementId = Access.getMultiList(sql, lstConditionsAtt,dbIdentifier);
        		List lstDeleteFiles = new ArrayList();
        		ViewStaticFun.getInstance().deleteAttachment(mapSqlParameters, lstDeleteFiles, lstAttachementId,dbIdentifier);
        	}
        	   
	        mapSqlParameters.put(SQL_ATTACHMENT_UPDATET_OBJECT_ID, lstConditions);
        }
    }
    
	private void addSignAtt(LinkedHashMap signAttMap,String fieldname,String attid)
	{
		// Only field names registered earlier by setSignMap or getAttachSQL collect ids; any other
		// name is ignored.
		if(signAttMap!=null && signAttMap.containsKey(fieldname))
		{
			List lstAtt = (List)signAttMap.get(fieldname);
			lstAtt.add(attid);
		}
	}
	
	/**
	 * 按所属表单确定当前数据使用的数据库标识,未设置时使用传入的标识
	 * @param formId
	 * @param hashMap
	 * @param identifier
	 * @return
	 */
	private static String getFormIdentifier(String formId,LinkedHashMap hashMap,String identifier)
	{
		// A form-specific identifier stored as <formId>_DATAIDENTIFIER wins; otherwise the passed
		// identifier is used.
		String dataIdentifer = (String)hashMap.get(formId+"_DATAIDENTIFIER");
		if(StringUtil.hasValue(dataIdentifer))
		{
			return dataIdentifer;
		}
		return identifier;
	}
	
	private boolean isWorkflowSaveAppdata(LinkedHashMap hashMap)
	{
		// HZ_WORKFLOW_DATASAVE must be set by an entry point before any SQL method runs; a missing
		// entry raises NullPointerException, and only "1" selects workflow mode.
		String dataOperSource = (String)hashMap.get("HZ_WORKFLOW_DATASAVE");
		if(dataOperSource.equals("1"))
			return true;
		return false;
	}
	
	private void pushWorkflowDataMap(String sql,List lstParam,String dbIdentifier,String rtabledbsource,LinkedHashMap saveMap)
	{
		// Files a statement and its parameters under the map for rtabledbsource, or for
		// dbIdentifier when rtabledbsource is blank or equal. If the statement is already queued
		// there, mergeParams combines the parameters into a list of rows.
		String tmpDbIdentifier = dbIdentifier;
		//若数据源标识相同不作处理
		if(StringUtil.hasValue(rtabledbsource)
		 && !rtabledbsource.equals(dbIdentifier))
		{
			tmpDbIdentifier = rtabledbsource;
		}
		//推送保存数据的映射关系
		if (saveMap != null 
				&& saveMap.size() > 0
				&& saveMap.containsKey(tmpDbIdentifier))
		{
			LinkedHashMap dataMap = (LinkedHashMap)saveMap.get(tmpDbIdentifier);				
			dataMap.put(sql, mergeParams((List)dataMap.get(sql), lstParam));
			saveMap.put(tmpDbIdentifier, dataMap);
		}
		else
		{
			LinkedHashMap dataMap = new LinkedHashMap();				
			dataMap.put(sql, lstParam);
			saveMap.put(tmpDbIdentifier, dataMap);
		}
	}
	
	private void pushWorkflowBatchRow(String sql,List row,String dbIdentifier,String rtabledbsource,LinkedHashMap saveMap)
	{
		// Picks the data-source map the same way as pushWorkflowDataMap, creating it if needed,
		// and appends one parameter row without duplicates.
		String tmpDbIdentifier = dbIdentifier;
		//若数据源标识相同不作处理
		if(StringUtil.hasValue(rtabledbsource)
		 && !rtabledbsource.equals(dbIdentifier))
		{
			tmpDbIdentifier = rtabledbsource;
		}
		LinkedHashMap dataMap = (LinkedHashMap)saveMap.get(tmpDbIdentifier);
		if (dataMap == null)
		{
			dataMap = new LinkedHashMap();
			saveMap.put(tmpDbIdentifier, dataMap);
		}
		addBatchRow(dataMap, sql, row);
	}
	
	//同一语句的多组参数合并保存,相同参数只保留一组
	private static void addBatchRow(LinkedHashMap map,String sql,List row)
	{
		// Values under a SQL key are lists of parameter rows. A row equal element by element to
		// one already queued is skipped, so adding [x] twice keeps a single [x].
		List rows = (List)map.get(sql);
		if (rows == null)
		{
			rows = new ArrayList();
			map.put(sql, rows);
		}
		if (!rows.contains(row))
		{
			rows.add(row);
		}
	}
	
	//同一语句已有参数时合并为多组参数
	private static List mergeParams(List oldParam, List newParam)
	{
		// Parameters may be one flat row or a list of rows, told apart by whether the first
		// element is itself a List. Both sides are normalized to rows and concatenated. Example:
		// old [a,b] and new [c] give [[a,b],[c]].
		if (oldParam == null || oldParam.isEmpty() || oldParam == newParam)
		{
			return newParam;
		}
		List rows = new ArrayList();
		if (oldParam.get(0) instanceof List)
		{
			rows.addAll(oldParam);
		}
		else
		{
			rows.add(oldParam);
		}
		if (!newParam.isEmpty() && newParam.get(0) instanceof List)
		{
			rows.addAll(newParam);
		}
		else
		{
			rows.add(newParam);
		}
		return rows;
	}
	
	//取子表各行中出现过的字段
	private List getSubRowFields(LinkedHashMap hashMap, String formid, List fields)
	{
		// Returns, in fields order and without duplicates, the fields that have a submitted value
		// in at least one row index from 0 to hashMap.size()-1.
		List used = new ArrayList();
		int n = fields.size();
		for (int j = 0; j < n; j++)
		{
			for (int row = 0; row < hashMap.size(); row++)
			{
				if (FormStaticFun.getObjectFromMap(hashMap, formid + "_" + fields.get(j) + "_" + row) != null)
				{
					used.add(fields.get(j));
					break;
				}
			}
		}
		return used;
	}
	
	public static FormFieldDYRelationTable getRelationFieldVOById(String id,String dbIdentifier)
	{
		// Loads the middle-table relation definition by id. getsubServices and delAppData treat a
		// null result as no relation.
		String sql = "select * from TF_HORIZON_FORM_MRTABLE where id=?";
		List lstParam = new ArrayList();
		lstParam.add(id);
		return (FormFieldDYRelationTable)Access.getSingleObject(sql,lstParam,FormFieldDYRelationTable.class,dbIdentifier);
	}
	
	/**
	 * 删除单据数据
	 * @param dataid
	 * @param tablename
	 * @param formid
	 * @param saveMap
	 * @param dbIdentifier
	 * @return
	 */
	public static String delAppData(String dataid,String tablename,String formid, 
			LinkedHashMap saveMap,String dbIdentifier)
	{
		//查不到表单时按表名删除
		FormBase form = FormStaticSQL.getInstance().getForBaseByFormId(formid,dbIdentifier);
		// Queues delete statements for one record under a data-source identifier and returns that
		// identifier. Without a form definition, the table and its _AUTH table are deleted by
		// name, and only if the data source lists them. Otherwise the main row, its _AUTH rows,
		// related-table rows and dynamic sub-table rows are all deleted with the same single
		// parameter, the data id.
		if(form==null)
		{
			String alltablename = FormDataFun.getAllTablesNames(dbIdentifier);
			// The trailing '|' keeps a longer name from matching as a prefix, so "ORDER|" is not
			// found in "ORDERS|".
			if(alltablename.indexOf((tablename+"|").toUpperCase())>-1)
			{
				String sqlMain = " delete from " + tablename + " where id=? ";
				String sqlMainAuth = "";
				List lstDataParam = new ArrayList(1);
				lstDataParam.add(dataid);
				if(alltablename.indexOf((tablename+"_AUTH|").toUpperCase())>-1)
				{
					sqlMainAuth = "DELETE FROM "+tablename+"_AUTH WHERE DATA_ID=? ";
				}
				if (saveMap != null 
					&& saveMap.size() > 0
					&& saveMap.containsKey(dbIdentifier))
				{
					LinkedHashMap dataMap = (LinkedHashMap)saveMap.get(dbIdentifier);				
					addBatchRow(dataMap, sqlMain, lstDataParam);
					
					if(StringUtil.hasValue(sqlMainAuth))
					{
						addBatchRow(dataMap, sqlMainAuth, lstDataParam);
					}
				}
				else
				{
					LinkedHashMap dataMap = new LinkedHashMap();				
					addBatchRow(dataMap, sqlMain, lstDataParam);
					
					if(StringUtil.hasValue(sqlMainAuth))
					{
						addBatchRow(dataMap, sqlMainAuth, lstDataParam);
					}
				
					saveMap.put(dbIdentifier, dataMap);
					
				}
				return dbIdentifier;
			}
			return dbIdentifier;
		}
		String isThirdDb = form.getIsthirddb();
		String thirdDb = form.getDbidentifier();
		
		if(!StringUtil.hasValue(tablename))
		 tablename = form.getTablename();
		
		String sqlMain = " delete from " + tablename + " where id=? ";
		String sqlMainAuth = "";
		List lstMainParam = new ArrayList();
		lstMainParam.add(dataid);
		
		//若存在第三方数据源取对应数据源
		String dbAuth = dbIdentifier;
		
		// A form marked third-party (isthirddb "1") with its own identifier has its _AUTH check
		// and every delete run against that source.
		if(StringUtil.hasValue(isThirdDb)
		&& isThirdDb.equals("1")
		&& StringUtil.hasValue(thirdDb))
		{
			dbAuth = thirdDb;
		}
		
		//判断是否存在权限表
		String alltablename = FormDataFun.getAllTablesNames(dbAuth);
		if(alltablename.indexOf((tablename+"_AUTH|").toUpperCase())>-1)
			sqlMainAuth = "DELETE FROM "+tablename+"_AUTH WHERE DATA_ID=? ";
		
		List tableRelations = FormStaticSQL.getInstance().getTableRelationsById(formid,dbIdentifier);
		List lstTableRelationSql = new ArrayList();
		
		 if(tableRelations!=null)
		 {
		 	//删除关联表数据
		 	int n = tableRelations.size();
		 	for(int i=0;i<n;i++)
		 	{
		 		TableRelation tr = (TableRelation)tableRelations.get(i);
		 		String sql = "delete from "+tr.getRtablename()+" where "+tr.getRfieldname()+"=?";
		 		lstTableRelationSql.add(sql);
		 	}
		 }
		 
		//删除动态表字段对应的子表数据
		 List formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formid,form.getTablename(),dbIdentifier);
		
		 if(formFields!=null&&formFields.size()>0)
		 {
		 	int n = formFields.size();
		 	for(int i = 0;i<n;i++)
		 	{
		 		FormField ff = (FormField)formFields.get(i);
		 		if(ff.getInputtype()!=null&&ff.getInputtype().length()!=0){
					int inttype = Integer.parseInt(ff.getInputtype());
		 		// Input type 16 fields name a dynamic sub-form in their default value, and only
		 		// its first 32 characters are used as the form id.
		 		if(inttype == 16)
		 		{
		 			String dyTableFormid = ff.getDefaultvalue();
		 			if(dyTableFormid!=null && dyTableFormid.length()!=0)
		 			{
		 				if(dyTableFormid.length()>32)
		 				{
		 					dyTableFormid = dyTableFormid.substring(0,32);	
		 				}
		 				
		 				String rfieldid = ff.getRfieldid();
		 				
		 				String rfieldname = ff.getRfieldname();
		 				String isDefineRelation = ff.getIsdefrelation();
		 				//取自定义关联表关系
		 				FormFieldDYRelationTable fieldDyTable = null;
		 				if(StringUtil.hasValue(isDefineRelation) 
		 						&& isDefineRelation.equals("1") 
		 						&&StringUtil.hasValue(rfieldid) ){
		 					
		 					fieldDyTable = FormDataFun.getRelationFieldVOById(rfieldid,dbIdentifier);
		 					//若不存在相关定义当普通主从表方式处理
		 					if(fieldDyTable==null)
		 						rfieldid="";
		 					
		 				}else
		 					rfieldid="";
		 					
		 				if(!StringUtil.hasValue(rfieldname)) 
		 					rfieldname="PARENTID";
		 				
		 				FormBase dyForm = FormStaticSQL.getInstance().getForBaseByFormId(dyTableFormid,dbIdentifier);
		 				String dyTableName = dyForm.getTablename();
		 				String sqlRMain = "";
		 				// Without a middle table, sub rows are deleted by their link column, which
		 				// defaults to PARENTID. With one, the sub rows are deleted through a
		 				// subselect on the middle table before the middle rows themselves.
		 				if(!StringUtil.hasValue(rfieldid)){
		 					//普通主从表方式处理,按关联字段删除
		 					sqlRMain = "delete from "+dyTableName+" where "+rfieldname+"=?";
		 					lstTableRelationSql.add(sqlRMain);
		 				}
		 				else 
		 				{
		 					String delWhere = fieldDyTable.getRtableName()+" where "+fieldDyTable.getMrfield()+"=?";
		 					sqlRMain = "delete from "+dyTableName+" where id in (select "+fieldDyTable.getSubrfield()+" from "+delWhere+")";
		 					String delTmpMiddleSql = "delete from "+ delWhere;
		 						lstTableRelationSql.add(sqlRMain);
			 					lstTableRelationSql.add(delTmpMiddleSql);
			 				}
		 			}
		 			
		 		}
		 		}
		 	}
		 }
		 
		// All statements, including those for related and sub-tables, go under dbAuth.
		dbIdentifier = dbAuth;
		if (saveMap != null 
				&& saveMap.size() > 0
				&& saveMap.containsKey(dbIdentifier))
		{
			LinkedHashMap dataMap = (LinkedHashMap)saveMap.get(dbIdentifier);				
			addBatchRow(dataMap, sqlMain, lstMainParam);
			
			//处理权限表删除SQL
			if(StringUtil.hasValue(sqlMainAuth))
			{
				addBatchRow(dataMap, sqlMainAuth, lstMainParam);
			}
			
			//处理关联表删除SQL
			if(lstTableRelationSql!=null && lstTableRelationSql.size()>0)
			{
				for(int i=0;i<lstTableRelationSql.size();i++)
				{
					String singleSQL = (String)lstTableRelationSql.get(i);
					addBatchRow(dataMap, singleSQL, lstMainParam);
				}
			}
			
			saveMap.put(dbIdentifier, dataMap);
		}
		else
		{
			LinkedHashMap dataMap = new LinkedHashMap();				
			addBatchRow(dataMap, sqlMain, lstMainParam);
			
			//处理权限表删除SQL
			if(StringUtil.hasValue(sqlMainAuth))
			{
				addBatchRow(dataMap, sqlMainAuth, lstMainParam);
			}
			
			//处理关联表删除SQL
			if(lstTableRelationSql!=null && lstTableRelationSql.size()>0)
			{
				for(int i=0;i<lstTableRelationSql.size();i++)
				{
					String singleSQL = (String)lstTableRelationSql.get(i);
					addBatchRow(dataMap, singleSQL, lstMainParam);
				}
			}
			
			saveMap.put(dbIdentifier, dataMap);
		}
		
		return dbAuth;
	}
	
	/**
	 * 找到当前数据库所有表名，以"|"分隔
	 * @param identifier
	 * @return
	 */
	public static String getAllTablesNames(String identifier)
	{
		// Joins table names with '|' after each and upper-cases the result, so [a, b] gives
		// "A|B|". A null list gives an empty string, in which no "NAME|" lookup matches.
		StringBuffer sb = new StringBuffer();
		List lst = Access.getTableNames(identifier);
		if(lst==null)
			return "";
		int n =lst.size();
		for(int i =0;i<n;i++)
		{
			sb.append((String)lst.get(i)).append("|");
		}
		return sb.toString().toUpperCase();
	}
}
