/*
 * Base for the user actions. Most subclasses replace subAction with a single workflow call and
 * adjust the hooks isGetAppSQL, isGetDelAppSQLForCancel and isContinue. Here those hooks default
 * to running executeGetAppSQL, returning 0 and returning false.
 */
package com.evtetec.workflow.flowengine.api;

import java.util.LinkedHashMap;

public class ActionUserBase extends XMLWorkPara {

	/*
	 * 构造子
	 */
	public ActionUserBase() {
		super();
	}

	public ActionUserBase(final String pPerson, final String pTaskID,
			final String pNodeID, final String pFlowID) {
		super(pPerson, pTaskID, pNodeID, pFlowID);
	}

	/*
	 * 默认执行提交，子类可重写
	 */
	protected int subAction() {
		int rtn=0;

		// The default result is completeJob's return code.
		rtn=this.getWork().completeJob();
		this.getWork().getHashMap();
		this.getWork().getSaveMap();

		return rtn;
	}

	/*
	 * 运用模板模式订制自己的功能。 模板方法如下，所有的xmlWorkPara子类 属实现此方法即可。 有些Action不需要执行sql语句，这些action的子类都
	 * 重写isGetAppSQL类，return 0;
	 */
	protected int isGetAppSQL() {
		return super.executeGetAppSQL();
	}

	@Override
	public boolean getAppSQL(LinkedHashMap psaveMap, LinkedHashMap phm) {
		return super.getAppSQL(psaveMap, phm);

	}

	@Override
	public boolean getAppDelSQL(LinkedHashMap psaveMap, LinkedHashMap phm) {
		return super.getAppDelSQL(psaveMap, phm);

	}



	/*
	 * 用于实现不返回 sql 语句，为撤销服务。单独提出来 便于对需要此功能的类进行分析
	 */
	protected int isGetDelAppSQLForCancel() {
		// Among the actions here, only ActionCancel overrides this.
		return 0;
	}

	/*
	 * 执行readed命令时要进行特殊处理
	 */
	protected boolean isContinue() {
		// ActionGetGotoNode, ActionGetNextNode, ActionGetRejectNode and ActionReaded override this
		// to call clearMemMap().
		return false;
	}
}
