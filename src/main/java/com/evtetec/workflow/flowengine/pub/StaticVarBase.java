/*
 * Shared constants for the flow engine: action names and their indexes, result codes from
 * processing and initialisation, node, flow-status and permission codes, database table names and
 * message type keys. Everything sits in one interface, so a class can write StaticVarBase.X or
 * implement the interface to use the names unqualified. Only two members have initialisers that
 * run code: ActionIDs is split from ActionScript, and startDate captures a timestamp, both when
 * the interface is first initialised. Several groups reuse the same small integers, so a bare
 * number only has meaning together with the group it came from.
 */
package com.evtetec.workflow.flowengine.pub;

import java.util.Date;

public interface StaticVarBase
{
	//流程流转的方法集
	public static final String ActionScript = "Submit,Save,Reject,JiaQian,HuiQian,Replace,StopFlow,Pause,AddReader,GetBack,ReMsg,Move,Goto,Cancel,Readed,SubFlow";
	/**
	 * Splitting on commas gives 16 names in the same order as the Action_ constants below, so
	 * ActionIDs[Action_X] is the matching name. For example, ActionIDs[Action_End] (6) is
	 * "StopFlow", not "End". Inserting or reordering a name in ActionScript shifts every later
	 * index and breaks that pairing.
	 */
	public static final String[] ActionIDs = ActionScript.split(",");
	public static final int Action_Submit = 0;
	public static final int Action_Save = 1;
	public static final int Action_Reject = 2;
	public static final int Action_JiaQian = 3;

	public static final int Action_HuiQian = 4;
	public static final int Action_Replace = 5;
	public static final int Action_End = 6;
	public static final int Action_Pause = 7;
	public static final int Action_AddReader = 8;
	public static final int Action_GetBack = 9;
	public static final int Action_ReMsg = 10;
	public static final int Action_Move = 11;
	public static final int Action_Goto = 12;
	public static final int Action_Cancel = 13;
	public static final int Action_Readed = 14;
	public static final int Action_SubFlow = 15;

	//处理后消息号的定义
	public static final int F_STATUS_Success = 0;//处理成功
	/**
	 * Result codes 0 to 17 share values with the Action_ indexes above and the SubmitFlag_ values
	 * below, so a returned int can only be read once its group is known.
	 */
	public static final int F_STATUS_NoFound = 1; //找不到需要处理的数据
	public static final int F_STATUS_SelectNode = 2; //选择分支及路由，可继续处理
	public static final int F_STATUS_NoAuthor = 3; //某些子节点没有办理权限，权限有问题
	public static final int F_STATUS_SelectAuthor = 4; //选择子节点办理人，可继续处理
	public static final int F_STATUS_FlowEnd = 5;//流程正常结束
	public static final int F_STATUS_SubFlowNoEnd = 6; //子流程没结束，没结束不能终止
	public static final int F_STATUS_FlowPause = 7;//流程暂停处理
	public static final int F_STATUS_FlowErrorEnd = 8; //流程异常终止
	public static final int F_STATUS_OtherError = 9;//其他错误
	public static final int F_STATUS_OverReMsg = 10; //超过流转次数后再送审返回值
	public static final int F_STATUS_OlnyNode = 11; //没有路由选择
	public static final int F_STATUS_NeedUpdateTodo = 12; //需要更新待办的内容中的Todo字段的值
	public static final int F_STATUS_NeedDoOther = 13; //需要做其他事情才能结束
	public static final int F_STATUS_IsHaveSubFlow = 14; //有子流程不能撤销
	public static final int F_STATUS_NeedSelSubFlow = 15; //选择子流程
	public static final int F_STATUS_SecondSubmit = 16; //二次送审
	public static final int F_STATUS_UnitSubmit = 17; //单位间代理二次送审
	public static final int SubmitFlag_Agent = 0;
	public static final int SubmitFlag_FlowFrame = 1;
	public static final int SubmitFlag_App = 2;

	/**
	 * Initialisation codes sit in 100 to 199, apart from the 0 to 17 processing codes, so the two
	 * kinds stay distinguishable in one int. The failure codes are grouped at the top, 197 to 199.
	 */
	public static final int Init_Success = 100; //初始化成功
	public static final int Init_ReadMsg = 101;//初始化正确，可能同一时间只用一个事务读或写
	public static final int Init_Cluster = 105;//初始化后，集群，不充许超过1人或1个帐号在同一节点处理自己的待办
	
	public static final int Init_Locked = 110;//初始化后，流程被锁定只能在线办理
	public static final int Init_SelectNode = 115;//初始化后，选择下一个Node

	public static final int Init_NoRole = 197;//無角色
	public static final int Init_LockFailed = 198;//初始化后上锁失败
	public static final int Init_Failed = 199;//初始化后没成功
	
	public static final int RelationBase_User = 1;
	public static final int RelationBase_Creator = 2;
	
	public static final int Gather_N = 1; //同一个流程实例有重复的节点，或者是对节点一条件出发多人
	public static final int Gather_U = 2; //同一个人收到两个相同流程或不同流程实例
	
	public static final int Status_Locked = 2;
	public static final int Status_Yes = 1;
	public static final int Status_No = 0;
	
	//节点类型的定义
	//0为初始节点，1分送，2并送,3串送，4人人阅,5交成一个, 6送机器人, 7逐序 8阅办
	public static final int Node_Start = 0;
	/**
	 * Node type codes follow the list in the comment above for 0 to 8. The value 9 is unused, and
	 * end, condition and cluster nodes take 10, 11 and 12.
	 */
	public static final int Node_Single = 1;
	public static final int Node_Parallel = 2;
	public static final int Node_Order = 3;
	public static final int Node_Everyone = 4;
	public static final int Node_Unite = 5;
	public static final int Node_Robot = 6;
	public static final int Node_Progressively = 7;
	public static final int Node_Reader = 8;
	public static final int Node_End = 10;
	public static final int Node_Condition = 11;
	public static final int Node_Cluster = 12; //集群节点
	

	//待办的权限
	public static final int User_MainDo = 1024;
	/**
	 * Permission values are distinct powers of two, so several can be held in one int with bitwise
	 * OR and tested with AND without overlap. For example, main handler plus countersign is 1024 |
	 * 4 = 1028, and 1028 & User_Huiqian is non-zero.
	 */
	public static final int User_SecondDo = 512;
	public static final int User_Manager = 256;
	public static final int User_SecondDone = 128;
  public static final int User_CurDone = 64;
  public static final int User_PreDone = 32;
  public static final int User_Creator = 16;
  public static final int User_Done = 8;
  public static final int User_Huiqian = 4;
  public static final int User_Reader = 2;
  public static final int User_CReader = 1;
  /**
   * Zero has no bit set, so it stands for an empty permission set rather than a flag of its own.
   */
  public static final int User_NoRole = 0;
  /**
   * Lists the eleven flags from lowest to highest, so User_Auth[i] equals 1 << i: index 0 is 1 and
   * index 10 is 1024. User_NoRole is left out.
   */
  public static final int[] User_Auth = new int[]{User_CReader,User_Reader,User_Huiqian,User_Done,User_Creator,User_PreDone,User_CurDone,User_SecondDone,User_Manager,User_SecondDo,User_MainDo};
  
	/**
	 * Flow status codes skip 6; end, error end, pause, cancel and delete take 7 to 11.
	 */
	public static final int FlowStatus_Start = 0; 
	public static final int FlowStatus_Normal = 1;
	public static final int FlowStatus_HuiQian = 2;
	public static final int FlowStatus_Reject = 3;
	public static final int FlowStatus_Getback = 4;
	public static final int FlowStatus_SubStart = 5;
	public static final int FlowStatus_End = 7;
	public static final int FlowStatus_ErrorEnd = 8;
	public static final int FlowStatus_Pause = 9;
	public static final int FlowStatus_Cancel = 10; 
	public static final int FlowStatus_Delete = 11; 

  public static final int EndReader_Replace = 1; //仅新办结人收阅读消息
  public static final int EndReader_OldReader = 2; //新办结人与发单人收阅读消息
  public static final int EndReader_All = 3; //发给所有人

  public static final int ReadType_OnlyNode = 2;//不管流程是否结束，默认发给节点阅读者
  public static final int ReadType_BeforeEnd = 1;//结束前为转出信息，结束后为归档信息

	/**
	 * These field codes are strings, not ints like most codes here, so they compare with equals
	 * against "1", "2" or "3".
	 */
	public static final String FieldWrite_user = "1";
	public static final String FieldWrite_time = "2";
	public static final String FieldWrite_comments = "3";
	public static final int WriteType_Replace = 1;
	public static final int WriteType_Add = 2;

	//催办消息类型
	public static final int Task_Normal = 1;//普通
	public static final int Task_Waring = 2;//警告
	public static final int Task_Pass = 3;//超期通知
	public static final int Task_Pause = 4;
	public static final int Task_End = 5;
	/**
	 * Table names are spliced directly into SQL text by query builders such as WfccViewUtil, so
	 * each must stay a plain identifier valid for the target database.
	 */
	public static final String Table_Flow = "TW_HORIZON_Flow_Def";
	public static final String Table_FlowAuth = "TW_HORIZON_Flow_Auth";
  public static final String Table_Work = "TW_HORIZON_Instance";
  public static final String Table_Work_History = "TW_HORIZON_Instance_Version";
  public static final String Table_Author = "TW_Horizon_Author";
  public static final String Table_Author_History = "TW_Horizon_Author_Version";
  public static final String Table_WorkAuth = "TW_HORIZON_AUTH";
  public static final String Table_WorkAuth_History = "TW_HORIZON_AUTH_Version";
  public static final String Table_Handover = "TW_Horizon_HandoverWork";
  public static final String Table_Handover_Success = "TW_Horizon_Handover_Success";
  public static final String Table_XML = "TW_HORIZON_Instance_XML";
  public static final String Table_WorkApp = "TWR_HORIZON_Instance";
	public static final String Table_Task = "TW_HORIZON_Task";
	
	public static final String Table_Task_Log = "TW_HORIZON_Task_Log";
	public static final String Table_Log = "TW_HORIZON_Instance_Log";
	
	//集群表
	public static final String Table_Cluster_Task = "TW_HORIZON_Cluster_Task";
	public static final String Table_Cluster_Sync = "TW_HORIZON_Cluster_Sync";
	public static final String Table_Cluster_Submit = "TW_HORIZON_Cluster_Submit";
	public static final String Table_Cluster_Server = "TW_HORIZON_Cluster_Server";

	//robot
	public static final String Table_Robot_Task = "TW_HORIZON_Robot_Task";
	public static final String Table_Exterior_User = "TW_HORIZON_Exterior_User";

	public static final String Table_Todo_Temp = "TW_Horizon_TempTodo";
	public static final String Table_Todo_Success = "TW_Horizon_Todo_Success";
	public static final String Table_Todo = "TD_HORIZON_Info";
	public static final String Table_Todo_User = "TD_HORIZON_User";
	public static final String Table_Agent = "TD_HORIZON_Agent";
	//集群缓存同步内容记录
	public static final String AllDataId = "AllDataId";
	public static final int Button_System = 1;
	public static final int Button_User = 2;
	public static final int OverPass_NoticeMgr = 1;
	public static final int OverPass_PauseFlow = 2;//必须要有流程结束处理的一个节点
	public static final int OverPass_GotoPreNode = 3;
	
	//各种消息类型的定义
	public static final  String Send_Todo = "Todo";//发送待办消息到消息中心，为空时发执行对应内容到流程中心 | 信息中心
	public static final  String Send_Read = "Read";//发送代阅消息到消息中心，为空时发执行对应内容到流程中心 | 信息中心
	public static final  String Send_ReadMsg = "ReadMsg";//发送处理后已阅消息到消息中心，为空时发执行对应内容到流程中心 | 信息中心
	public static final  String Send_Msg = "Msg";//发送消息到消息中心，为空时发执行对应内容到流程中心 | 信息中心
	public static final  String Send_Note = "Note";//发送短信，为空时发执行对应内容到信息中心 | null
	public static final  String Send_Mail = "Mail";//发送邮件，为空时发执行对应内容到信息中心 | null
	public static final  String Send_RTF = "RTF";//发送催办内容，为空时发执行对应内容到信息中心 | 信息中心
	/*************定义待办、已办内容**************************************************/
	public static final  String Send_Done = "Done";//发送已办，为空时发执行对应内容到信息中心，主要为免签名消息

	public static final  String Day_Work = "0";
	public static final  String Day_Normal = "1";
	public static final  String formIDSplit = "_";
	
	public static final int SetAuth_Del = 2;
	public static final int SetAuth_Add = 1;
	

	// 启动时间
	public static Date startDate = new Date();

	
}
