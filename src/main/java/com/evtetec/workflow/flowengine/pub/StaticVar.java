/*
 * Holds the workflow engine's settings and its user-visible texts in one class. Settings are
 * static final fields, each read once from ConfigInfo with a built-in default while the class
 * initializes. Later configuration changes are not seen by them in a running class. Texts (role
 * labels, processing modes, action names and the numbered WF_ messages) are instance methods that
 * call getInfo on every call. getInfo tries XMLAccess, then ConfigInfo, then the literal default.
 * Callers reach the texts through the lazily created shared instance from getInstance, which
 * carries no state of its own.
 */
package com.evtetec.workflow.flowengine.pub;

import com.evtetec.workflow.xmlconfig.ConfigInfo;

/**
 * Declares no instance fields, so the single instance is only a handle for calling the text
 * methods. Every value those methods return comes from getInfo, and every setting sits in a static
 * field.
 */
public class StaticVar implements StaticVarBase {

    /**
     * volatile is what makes the double-checked locking in getInstance correct under the Java
     * memory model. Without it, another thread could see a non-null reference before the
     * constructor's writes are visible to it.
     */
    private static volatile StaticVar singleClass = null;
    
    /**
     * Returns the one shared instance, creating it on first use. Calling this first runs the
     * class's static initialization, so all ConfigInfo-backed fields below are already set when
     * the instance is handed out.
     */
    public static StaticVar getInstance(){
        // The unlocked check lets every call after the first skip the monitor entirely.
        if(singleClass == null){
            synchronized(StaticVar.class){
                // Re-checked under the lock because two threads can both pass the outer check
                // before either assigns. This check stops the second one from replacing the first
                // instance.
                if(singleClass == null){
                    singleClass = new StaticVar();
                }
            }
        }
        return singleClass;
    }
    
    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private StaticVar(){}
    
    /**
     * Read at class initialization like every ConfigInfo-backed field here. A failure thrown by
     * ConfigInfo at that point surfaces as an ExceptionInInitializerError, and the class stays
     * unusable afterwards.
     */
    public final static boolean[] DEBUG = ConfigInfo.getBooleanArr("DEBUG", false);
    
    /**
     * Static initializers run in textual order, so this calls getHZOAVer while the class is still
     * initializing. That is fine because the method touches only ConfigInfo and no field of this
     * class.
     */
    public final static int HZOAVer = getHZOAVer();
    
    /**
     * Unlike the neighbouring fields, this text is a compile-time constant with no configuration
     * key. It matches the fifteenth entry in the default ActionName list and the WF_00134 to
     * WF_00136 texts only as long as those are left unconfigured.
     */
    public final static String ReadedFlag = "已阅";
    
    /**
     * Defaults to true, so leaving the key out of ConfigInfo keeps this switch on.
     */
    public final static boolean SendMsg = ConfigInfo.getBooleanValue("SendMsg",true);
    
    /**
     * Integer settings fall back to their defaults, 30 here and 4 on the next field, when
     * ConfigInfo supplies no value.
     */
    public final static int LockLimit = ConfigInfo.getIntValue("LockLimit",30);
    
    public final static int PeriodHour = ConfigInfo.getIntValue("PeriodHour",4);
    
    /**
     * Converts a configured count of hours into milliseconds using int arithmetic. For example,
     * the default 1 gives 1 * 60 * 60 * 1000 = 3,600,000, and 4 gives 14,400,000. 596 hours is the
     * largest value that fits. 597 gives 2,149,200,000, which is past Integer.MAX_VALUE and wraps
     * to a negative number.
     */
    public final static int ClearUserInfoTime = ConfigInfo.getIntValue("ClearUserInfoTime", 1) * 60 * 60 * 1000;
    
    /**
     * Each of these fields holds a fully qualified class name. The defaults all name classes in
     * the flowengine.impl.entity package, and a configured value replaces the whole name.
     */
    public final static String XMLOrgClassName = ConfigInfo.getValue("XMLOrgClassName","com.evtetec.workflow.flowengine.impl.entity.XMLOrg");
    
    public final static String XMLTodoClassName = ConfigInfo.getValue("XMLTodoClassName","com.evtetec.workflow.flowengine.impl.entity.XMLTodo");
    
    public final static String XMLAppClassName = ConfigInfo.getValue("XMLAppClassName","com.evtetec.workflow.flowengine.impl.entity.XMLApp");
    
    public final static String XMLAccessClassName = ConfigInfo.getValue("XMLAccessClassName","com.evtetec.workflow.flowengine.impl.entity.XMLAccess");
    
    public final static String XMLExpendClassName = ConfigInfo.getValue("XMLExpendClassName","com.evtetec.workflow.flowengine.impl.entity.XMLExpend");
    
    /**
     * The configuration key differs from the field's name here: this field reads
     * "XMLFormInterface". The history and start-rule fields below read "...Interface" keys in the
     * same way, so set those key names, not the field names.
     */
    public final static String XMFormParseClassName = ConfigInfo.getValue("XMLFormInterface","com.evtetec.workflow.flowengine.impl.entity.XMLFormParse");
    
    public final static String XMLHistoryClassName = ConfigInfo.getValue("XMLHistoryInterface","com.evtetec.workflow.flowengine.impl.entity.XMLHistory");
    
    public final static String XMLStartRuleClassName = ConfigInfo.getValue("XMLStartRuleInterface","com.evtetec.workflow.flowengine.impl.entity.XMLStartRule");
    
    /**
     * The field names are spelled "Indentifier", but the keys they read are "FlowIdentifier" and
     * "DataIdentifier". Both default to an empty string when unset.
     */
    public final static String FlowIndentifier = ConfigInfo.getValue("FlowIdentifier","");
    
    public final static String DataIndentifier = ConfigInfo.getValue("DataIdentifier","");
    
    /**
     * The two boolean switches have opposite defaults. DelOldHistory is on unless configured off,
     * and SaveAppData is off unless configured on.
     */
    public final static boolean isDelOldHistory = ConfigInfo.getBooleanValue("DelOldHistory",true);
    
    public final static boolean isSaveAppData = ConfigInfo.getBooleanValue("SaveAppData",false);
    
    /**
     * A static field with the same name, FlowTrackName, is declared further down, which Java
     * allows because fields and methods are separate namespaces. They can disagree: this method
     * checks XMLAccess before ConfigInfo and re-reads on every call. The field reads only
     * ConfigInfo, once.
     */
    public String FlowTrackName(){
        return getInfo("FlowTrackName", "流程跟踪");
    }
    //站内消息类型定义, 请勿改动此处顺序
    public String[] MsgFlagCN(){
        // The default splits into seven entries in the order written. String.split drops trailing
        // empty strings, so a configured "a,b," yields two elements, not three. A value with no
        // comma yields a one-element array. Each call builds a new array, so a caller that changes
        // it affects no other caller.
        String tmp = getInfo("MsgFlagCN", "待办,邮件,系统消息,短信,即时消息,自定义,待阅"); 
        return tmp.split(",");
    }
    
    /**
     * Returned as one comma-joined string, not split. The default holds seventeen names, and any
     * splitting and indexing is up to the caller.
     */
    public String ActionName(){
        return getInfo("ActionName", "提交,暂存,退回,加签,会签,替换办理人,终止,暂停,阅知,拿回,催办,转办,跳转,撤办,已阅,启动子流程,恢复");
    }
    
    /**
     * A single name rather than a list, looked up under its own key separately from ActionName.
     */
    public String ExitActionName(){
        return getInfo("ExitActionName", "关闭"); 
    }
    
    /**
     * The four processing-mode labels are looked up under separate keys, so each can be renamed
     * alone. Two modes that are given the same configured text become indistinguishable by text.
     */
    public String DoType_Order(){
        return getInfo("DoType_Order", "多人顺序");
    }
    
    public String DoType_Single(){ 
        return getInfo("DoType_Single", "单一签核");
    }
    
    public String DoType_Parallel(){
        return getInfo("DoType_Parallel", "多人处理");
    }
    
    public String DoType_Everyone(){ 
        return getInfo("DoType_Everyone", "多人单一签核");
    }
    
    /**
     * Its default is the same text as WF_00111's default, but the two use different keys.
     * Configuring one does not change the other.
     */
    public String Manager(){  
        return getInfo("Manager", "管理员");
    }
    
    /**
     * The role labels from here through NoRole are plain lookups. Each key is the method name, and
     * the XMLAccess key is that name after the "com.evtetec.workflow.flowengine." prefix.
     */
    public String MainDo(){ 
        return getInfo("MainDo", "当前节点主办理人");
    }
    
    public String SecondDo(){  
        return getInfo("SecondDo", "当前节点协办者");
    }
    
    public String SecondDone(){  
        return getInfo("SecondDone", "当前节点协办者(已办)");
    }
    
    public String CurDone(){ 
        return getInfo("CurDone", "当前节点已办理者");
    }
    
    public String PreDone(){  
        return getInfo("PreDone", "上一节点办理者");
    }
    
    public String Creator(){ 
        return getInfo("Creator", "创建者");
    }
    
    public String Done(){ 
        return getInfo("Done", "已办理者");
    }
    
    public String Huiqian(){ 
        return getInfo("Huiqian", "会签提出者");
    }
    
    public String Reader(){  
        return getInfo("Reader", "读者");
    }
    
    public String NoRole(){  
        return getInfo("NoRole", "无权限者");
    }
    
    /**
     * WorkDay and NormalDay default to two different one-character unit words and use separate
     * keys, so renaming one leaves the other as it was.
     */
    public String WorkDay() { 
        return getInfo("WorkDay", "日");
    }
    
    public String NormalDay(){ 
        return getInfo("NormalDay", "天");
    }
    
    /**
     * The default ends with a colon and has no placeholder token. Any name that follows it has to
     * be appended by the caller.
     */
    public String AgentMsg(){
        return getInfo("AgentMsg", "授权给:");
    }
    
    /**
     * Placed among the instance methods but still a static field, fixed from ConfigInfo during
     * class initialization like the others.
     */
    public static final String Licensee = ConfigInfo.getValue("Licensee", "示例公司");

    /**
     * The numbered messages share one pattern: the key is the method name, looked up first in
     * XMLAccess as the prefixed key and then in ConfigInfo. An override in either source replaces
     * the entire text, placeholders included.
     */
    public String WF_00001(){
        return getInfo("WF_00001", "获取流程定义数据出现异常,请与管理员联系.");
    }
    
    public String WF_00002(){ 
        return getInfo("WF_00002", "流程定义数据(XML)未能正常初始化.");
    }
    
    public String WF_00003(){
        return getInfo("WF_00003", "流程被禁用.");
    }
    
    public String WF_00004(){
        return getInfo("WF_00004", "您不具有启动此流程的权限");
    }
    
    public String WF_00005(){
        return getInfo("WF_00005", "流程实例创建成功!");
    }
    
    /**
     * Words wrapped in vertical bars, such as |workid| here, are returned literally by getInfo.
     * Filling them in is left to whoever uses the text, so a replacement text should keep the same
     * tokens.
     */
    public String WF_00006(){
        return getInfo("WF_00006", "获取实例数据出现异常,请与管理员联系.(|workid|)");
    }
    
    public String WF_00007(){
        return getInfo("WF_00007", "实例数据(XML)未能正常初始化.");
    }
    
    public String WF_00008(){
        return getInfo("WF_00008", "替换后：实例数据(XML)未能正常初始化.");
    }
    
    public String WF_00009(){
        return getInfo("WF_00009", "您无权查看此流程.");
    }
    
    /**
     * Carries two tokens, |user| and |time|. A configured replacement that drops one leaves that
     * value out of the final message.
     */
    public String WF_00010(){
        return getInfo("WF_00010", "当前文档由|user|在|time|锁定.");
    }
    
    public String WF_00011(){
        return getInfo("WF_00011", "当前文档锁定失败.请联系管理员.");
    }
    
    public String WF_00012(){
        return getInfo("WF_00012", "实例初始化成功.");
    }
    
    public String WF_00013(){
        return getInfo("WF_00013", "前台实例数据(XML)未能正常初始化.");
    }
    
    public String WF_00014(){
        return getInfo("WF_00014", "由于你停留的时间超过了规定的锁定时间,系统已经由其他人处理过,为保证数据的一致性,请重新打开后再进行处理.");
    }
    
    public String WF_00015(){
        return getInfo("WF_00015", "实例恢复成功.");
    }
    
    public String WF_00016(){
        return getInfo("WF_00016", "从前台获取字段值异常.");
    }
    
    public String WF_00017(){
        return getInfo("WF_00017", "保存");
    }
    
    public String WF_00018(){
        return getInfo("WF_00018", "保存成功!");
    }
    
    public String WF_00019(){
        return getInfo("WF_00019", "成功");
    }
    
    public String WF_00020(){ 
        return getInfo("WF_00020", "正常流转");
    }
    
    public String WF_00021(){
        return getInfo("WF_00021", "顺签人员顺序出现异常.<br>设置顺序为|user1|,<br>|已经办理人员顺序为：|user2|");
    }
    
    public String WF_00022(){ 
        return getInfo("WF_00022", "流程已经结束");
    }
    
    /**
     * Combines |title| and |workid| in one text. The paired texts from WF_00022 to WF_00025 give a
     * tokenless and a tokenised form of each state.
     */
    public String WF_00023(){ 
        return getInfo("WF_00023", "|title|(|workid|)流程已经结束.");
    }
    
    public String WF_00024(){ 
        return getInfo("WF_00024", "流程处于暂停状态");
    }
    
    public String WF_00025(){  
        return getInfo("WF_00025", "|title|(|workid|):流程处于暂停状态");
    }
    
    public String WF_00026(){ 
        return getInfo("WF_00026", "|title|,请关注.");
    }
    
    public String WF_00027(){ 
        return getInfo("WF_00027", "|title|,请办理.");
    }
    
    public String WF_00028(){ 
        return getInfo("WF_00028", "顺序处理.下一处理人:|user|");
    }
    
    public String WF_00029(){  
        return getInfo("WF_00029", "并行处理.等候其他人处理.");
    }
    
    public String WF_00030(){ 
        return getInfo("WF_00030", "会签.返回会签提出人:|user|");
    }
    
    public String WF_00031(){ 
        return getInfo("WF_00031", "会签.等候其他人处理");
    }
    
    public String WF_00032(){  
        return getInfo("WF_00032", "你提出的会签已经全部返回,请继续处理!");
    }
    
    /**
     * Uses a node token followed by a user token in parentheses. The same |node|(|user|) shape
     * recurs in the return, jump and timeout texts further down.
     */
    public String WF_00033(){
        return getInfo("WF_00033", "下一节点:|node|(|user|)");
    }
    
    public String WF_00034(){
        return getInfo("WF_00034", "流转结束");
    }
    
    public String WF_00035(){ 
        return getInfo("WF_00035", "|title|,流转结束.");
    }
    
    public String WF_00036(){ 
        return getInfo("WF_00036", "域值写入执行失败");
    }
    
    public String WF_00037(){ 
        return getInfo("WF_00037", "提交");
    }
    
    public String WF_00038(){ 
        return getInfo("WF_00038", "没有指定接收人.");
    }
    
    public String WF_00039(){  
        return getInfo("WF_00039", "没有指定会签接收人");
    }
    
    public String WF_00040(){ 
        return getInfo("WF_00040", "没有指定加签接收人");
    }
    
    public String WF_00041(){ 
        return getInfo("WF_00041", "没有指定转办接收人");
    }
    
    public String WF_00042(){ 
        return getInfo("WF_00042", "没有指定替换接收人");
    }
    
    public String WF_00043(){ 
        return getInfo("WF_00043", "转由|user|处理");
    }
    
    public String WF_00044(){
        return getInfo("WF_00044", "转办");
    }
    
    public String WF_00045(){ 
        return getInfo("WF_00045", "转办：|title|");
    }
    
    public String WF_00046(){ 
        return getInfo("WF_00046", "替换处理人");
    }
    
    public String WF_00047(){ 
        return getInfo("WF_00047", "替换处理人:|user|");
    }
    
    public String WF_00048(){ 
        return getInfo("WF_00048", "替换处理人:|title|");
    }
    
    public String WF_00049(){
        return getInfo("WF_00049", "加签");
    }
    
    public String WF_00050(){ 
        return getInfo("WF_00050", "加签:|title|");
    }
    
    public String WF_00051(){ 
        return getInfo("WF_00051", "加签:|user|");
    }
    
    public String WF_00052(){ 
        return getInfo("WF_00052", "会签");
    }
    
    public String WF_00053(){  
        return getInfo("WF_00053", "会签:|title|");
    }
    
    public String WF_00054(){ 
        return getInfo("WF_00054", "会签:|user|");
    }
    
    public String WF_00055(){ 
        return getInfo("WF_00055", "退回");
    }
    
    public String WF_00056(){ 
        return getInfo("WF_00056", "退回:|title|");
    }
    
    public String WF_00057(){ 
        return getInfo("WF_00057", "退回:|node|(|user|)");
    }
    
    public String WF_00058(){ 
        return getInfo("WF_00058", "退回通知:|title|,由(|user|)退回到节点(|node|)");
    }
    
    public String WF_00059(){ 
        return getInfo("WF_00059", "您没有执行拿回操作的权限.");
    }
    
    public String WF_00060(){ 
        return getInfo("WF_00060", "办理人已经处理,不能拿回.");
    }
    
    public String WF_00061(){ 
        return getInfo("WF_00061", "领导办理文件提醒：|title|");
    }
    
    public String WF_00062(){
        return getInfo("WF_00062", "跳转");
    }
    
    public String WF_00063(){ 
        return getInfo("WF_00063", "跳转:|title|");
    }
    
    public String WF_00064(){ 
        return getInfo("WF_00064", "附件");
    }
    
    public String WF_00065(){ 
        return getInfo("WF_00065", "跳转通知：|title|,已跳转到节点|node|");
    }
    
    public String WF_00066(){ 
        return getInfo("WF_00066", "跳转:|node|(|user|)");
    }
    
    public String WF_00067(){  
        return getInfo("WF_00067", "拿回");
    }
    
    public String WF_00068(){  
        return getInfo("WF_00068", "拿回:上一节点(|node|)|user|");
    }
    
    public String WF_00069(){  
        return getInfo("WF_00069", "拿回通知:|title|,已经被上一节点办理人|user|拿回.");
    }
    
    public String WF_00070(){  
        return getInfo("WF_00070", "拿回:当前节点(|user|)");
    }
    
    public String WF_00071(){ 
        return getInfo("WF_00071", "拿回通知:|title|,被当前节点已办理人|user|拿回.");
    }
    
    public String WF_00072(){  
        return getInfo("WF_00072", "在当前已办理人员中未找到您.");
    }
    
    public String WF_00073(){  
        return getInfo("WF_00073", "撤销");
    }
    
    public String WF_00074(){ 
        return getInfo("WF_00074", "恢复撤销");
    }
    
    public String WF_00075(){
        return getInfo("WF_00075", "恢复撤销:|title|");
    }
    
    public String WF_00076(){
        return getInfo("WF_00076", "撤销:|title|(放入回收站)");
    }
    
    public String WF_00077(){
        return getInfo("WF_00077", "撤销:|title|(已删除)");
    }
    
    public String WF_00078(){
        return getInfo("WF_00078", "暂停");
    }
    
    public String WF_00079(){
        return getInfo("WF_00079", "暂停通知:|title|");
    }
    
    public String WF_00080(){
        return getInfo("WF_00080", "暂停恢复");
    }
    
    public String WF_00081(){
        return getInfo("WF_00081", "暂停恢复:|title|");
    }
    
    public String WF_00082(){
        return getInfo("WF_00082", "阅知");
    }
    
    public String WF_00083(){
        return getInfo("WF_00083", "阅知：|user|");
    }
    
    public String WF_00084(){
        return getInfo("WF_00084", "阅知:|title|");
    }
    
    public String WF_00085(){ 
        return getInfo("WF_00085", "终止流转");
    }
    
    public String WF_00086(){ 
        return getInfo("WF_00086", "终止流转通知:|title|");
    }
    
    public String WF_00087(){ 
        return getInfo("WF_00087", "无");
    }
    
    public String WF_00088(){  
        return getInfo("WF_00088", "保存实例数据失败.");
    }
    
    public String WF_00089(){ 
        return getInfo("WF_00089", "业务数据保存失败.");
    }
    
    public String WF_00090(){ 
        return getInfo("WF_00090", "更新任务失败");
    }
    
    /**
     * Carries four tokens: |memo|, |title|, |workid| and |number|. WF_00092 and WF_00093 use the
     * same set, so all three can be filled by the same substitution.
     */
    public String WF_00091(){
        return getInfo("WF_00091", "|memo|:|title|(|workid|),更新数据失败.(已催办次数:|number|)");
    }
    
    public String WF_00092(){ 
        return getInfo("WF_00092", "|memo|:|title|(|workid|)催办成功(已催办次数:|number|)");
    }
    
    public String WF_00093(){ 
        return getInfo("WF_00093", "|memo|:|title|(|workid|)催办成功,但是发送待办消息失败(已催办次数:|number|)");
    }
    
    public String WF_00094(){  
        return getInfo("WF_00094", "发送待办消息失败");
    }
    
    public String WF_00095(){  
        return getInfo("WF_00095", "|title|(|workid|):成功!但是发送待办消息失败");
    }
    
    public String WF_00096(){ 
        return getInfo("WF_00096", "催办:发送待办消息失败");
    }
    
    public String WF_00097(){  
        return getInfo("WF_00097", "当前待办更新失败");
    }
    
    public String WF_00098(){  
        return getInfo("WF_00098", "子流程结束:标记主流程时,保存失败!");
    }
    
    public String WF_00099(){
        return getInfo("WF_00099", "起草");
    }
    
    public String WF_00100(){
        return getInfo("WF_00100", "没有指定节点");
    }
    
    public String WF_00101(){ 
        return getInfo("WF_00101", "子流程启动失败:|message|");
    }
    
    public String WF_00102(){ 
        return getInfo("WF_00102", "启动子流程");
    }
    
    /**
     * The default contains an HTML anchor and a |click| token inside the tag. The text is only
     * meaningful where it is rendered as HTML, and the token has to be replaced with attribute
     * markup there.
     */
    public String WF_00103(){ 
        return getInfo("WF_00103", "启动子流程:<a href=# |click|>查看</a>");
    }
    
    public String WF_00104(){ 
        return getInfo("WF_00104", "您无权启动指定的子流程:|flowname|(|flowid|)");
    }
    
    /**
     * Uses two numbered tokens, |number1| and |number2|, so the two counts can be substituted
     * separately without clashing.
     */
    public String WF_00105(){ 
        return getInfo("WF_00105", "催办次数(|number1|)已经达到或者超过规定次数(|number2|)");
    }
    
    public String WF_00106(){ 
        return getInfo("WF_00106", "催办");
    }
    
    public String WF_00107(){ 
        return getInfo("WF_00107", "|user|催办");
    }
    
    public String WF_00108(){ 
        return getInfo("WF_00108", "催办:|title|(|comments|)");
    }
    
    public String WF_00109(){ 
        return getInfo("WF_00109", "自动催办");
    }
    
    public String WF_00110(){ 
        return getInfo("WF_00110", "系统");
    }
    
    public String WF_00111(){ 
        return getInfo("WF_00111", "管理员");
    }
    
    public String WF_00112(){ 
        return getInfo("WF_00112", "超期");
    }
    
    public String WF_00113(){
        return getInfo("WF_00113", "超期:|flowname|");
    }
    
    public String WF_00114(){ 
        return getInfo("WF_00114", "超期处理，返回上一节点");
    }
    
    public String WF_00115(){ 
        return getInfo("WF_00115", "超期处理，返回上一节点:|node|(|user|)");
    }
    
    public String WF_00116(){ 
        return getInfo("WF_00116", "超期处理，返回上一节点:|flowname|");
    }
    
    public String WF_00117(){ 
        return getInfo("WF_00117", "不处理");
    }
    
    public String WF_00118(){
        return getInfo("WF_00118", "通知管理员");
    }
    
    public String WF_00119(){ 
        return getInfo("WF_00119", "流程挂起");
    }
    
    public String WF_00120(){  
        return getInfo("WF_00120", "返回上一节点");
    }
    
    public String WF_00121(){ 
        return getInfo("WF_00121", "失败");
    }
    
    public String WF_00122(){ 
        return getInfo("WF_00122", "WorkID无效");
    }
    
    public String WF_00123(){ 
        return getInfo("WF_00123", "代填意见");
    }
    
    public String WF_00124(){ 
        return getInfo("WF_00124", "代填意见:|user|");
    }
    
    public String WF_00125(){ 
        return getInfo("WF_00125", "非法操作");
    }
    
    public String WF_00126(){ 
        return getInfo("WF_00126", "办理人为空");
    }
    
    public String WF_00127(){ 
        return getInfo("WF_00127", "升级流程实例");
    }
    
    public String WF_00128(){ 
        return getInfo("WF_00128", "更新业务权限失败");
    }
    
    public String WF_00129(){ 
        return getInfo("WF_00129", "已由他人处理");
    }
    
    public String WF_00130(){ 
        return getInfo("WF_00130", "等待子流程返回");
    }
    
    public String WF_00131(){
        return getInfo("WF_00131", "启动流程");
    }
    
    public String WF_00132(){
        return getInfo("WF_00132", "恢复实例版本");
    }
    
    /**
     * The tokens |ver1| and |ver2| sit on either side of an arrow, giving the version before and
     * after.
     */
    public String WF_00133(){
        return getInfo("WF_00133", "恢复实例版本(|ver1|->|ver2|)");
    }
    
    public String WF_00134(){
        return getInfo("WF_00134", "已阅标记成功");
    }
    
    public String WF_00135(){ 
        return getInfo("WF_00135", "已阅标记失败");
    }
    
    public String WF_00136(){
        return getInfo("WF_00136", "已阅标记成功,待阅信息未成功更新.");
    }
    
    public String WF_00137(){ 
        return getInfo("WF_00137", "选择人员已存在于办理列表中");
    }
    
    public String WF_00138(){
        return getInfo("WF_00138", "无法获取对应的workid");
    }
    
    public String WF_00139(){  
        return getInfo("WF_00139", "查看全部");
    }
    
    /**
     * Wraps a |user| token in square brackets ahead of a |memo| token. The bracketed part becomes
     * a prefix on the memo text.
     */
    public String WF_00140(){
        return getInfo("WF_00140", "[代办:|user|]|memo|");
    }
    
    /**
     * Returns a fixed zero-duration text with no tokens. Any non-zero duration has to be built
     * elsewhere.
     */
    public String WF_00141(){ 
        return getInfo("WF_00141", "0天0时0分");
    }
    
    public String WF_00142(){ 
        return getInfo("WF_00142", "工作移交");
    }
    
    public String WF_00143(){
        return getInfo("WF_00143", "工作移交:|user1|->|user2|");
    }
    
    public String WF_00144(){
        return getInfo("WF_00144", "没有定义事件");
    }
    
    public String WF_00145(){
        return getInfo("WF_00145", "描述");
    }
    
    /**
     * Three tokens, |user|, |time| and |action|, are separated by literal words and spaces. The
     * spacing in the default is part of the returned text.
     */
    public String WF_00146(){ 
        return getInfo("WF_00146", "|user|于|time| |action|");
    }
    
    public String WF_00147(){ 
        return getInfo("WF_00147", "累计");
    }
    
    public String WF_00148(){ 
        return getInfo("WF_00148", "意见");
    }
    
    public String WF_00149(){
        return getInfo("WF_00149", "无法获取下一节点,请检查流程配置");
    }
    
    public String WF_00150(){ 
        return getInfo("WF_00150", "路由多于一个,请检查流程配置是否合理");
    }
    
    public String WF_00151(){
        return getInfo("WF_00151", "获取失败");
    }
    
    /**
     * States a precondition in words: at least one of workid, flowid or dataid must be supplied.
     */
    public String WF_00152(){ 
        return getInfo("WF_00152", "参数错误：workid,flowid,dataid至少要提供一个");
    }
    
    public String WF_00153(){ 
        return getInfo("WF_00153", "操作名称(ActionName)为空,系统无法继续执行");
    }
    
    public String WF_00154(){ 
        return getInfo("WF_00154", "请记录您是怎么执行到这个地方来的,并通知管理员:|action|");
    }
    
    public String WF_00155(){ 
        return getInfo("WF_00155", "版本");
    }
    
    public String WF_00156(){ 
        return getInfo("WF_00156", "节点名称");
    }
    
    public String WF_00157(){
        return getInfo("WF_00157", "处理人");
    }
    
    public String WF_00158(){
        return getInfo("WF_00158", "操作时间");
    }
    
    public String WF_00159(){
        return getInfo("WF_00159", "操作");
    }
    
    public String WF_00160(){
        return getInfo("WF_00160", "操作内容");
    }
    
    public String WF_00161(){
        return getInfo("WF_00161", "累计时间");
    }
    
    public String WF_00162(){
        return getInfo("WF_00162", "规定时限");
    }
    
    public String WF_00163(){
        return getInfo("WF_00163", "代办设置成功!");
    }
    
    public String WF_00164(){
        return getInfo("WF_00164", "代办设置");
    }
    
    public String WF_00165(){
        return getInfo("WF_00165", "|user|(dept)设置以下流程由您代为办理:|list|");
    }
    
    public String WF_00166(){
        return getInfo("WF_00166", "|user|(dept)取消以下流程的代理设置:|list|");
    }
    
    /**
     * The messages from here through WF_00172 begin or end with a <br> or <BR> tag. They only lay
     * out correctly when concatenated into HTML output.
     */
    public String WF_00167(){
        return getInfo("WF_00167", "<br>代办通知失败!");
    }

    public String WF_00168(){ 
        return getInfo("WF_00168", "<BR>指定流程设置的代办人为空.忽略已有待办转移操作");
    }
       
    public String WF_00169(){
        return getInfo("WF_00169", "<BR>对应实例为空,已有待办转移失败");
    }

    public String WF_00170(){ 
        return getInfo("WF_00170", "<BR>已有待办转移失败!");
    }

    public String WF_00171(){  
        return getInfo("WF_00171", "|workid|,成功！<br>");
    }
    
    public String WF_00172(){  
        return getInfo("WF_00172", "|workid|,失败!(文档可能被锁定)<br>");
    }
    
    public String WF_00173(){ 
        return getInfo("WF_00173", "XML数据保存失败!");
    }

    public String WF_00174(){  
        return getInfo("WF_00174", "|title|(|workid|):失败(系统锁定状态,不能执行,锁定人:|user|)");
    }

    public String WF_00175(){  
        return getInfo("WF_00175", "|title|(|workid|):失败");
    }
    
   public String WF_00176(){ 
       return getInfo("WF_00176", "|title|(|workid|):成功");
   }
    
    public String WF_00177(){ 
        return getInfo("WF_00177", "获取历史版本错误:|workid|(|version|)");
    }
    
    public String WF_00178(){ 
        return getInfo("WF_00178", "更新作者权限失败");
    }
    
    public String WF_00179(){ 
        return getInfo("WF_00179", "更新已办理权限失败");
    }
    
    public String WF_00180(){
        return getInfo("WF_00180", "更新读者权限失败");
    }
    
    public String WF_00181(){ 
        return getInfo("WF_00181", "保存数据失败");
    }
    
    public String WF_00182(){
        return getInfo("WF_00182", "|title|(|workid|):失败(流程已结束)");
    }
   
    public String WF_00183(){
        return getInfo("WF_00183", "失败(当前节点丢失)");
    }
    
    public String WF_00184(){ 
        return getInfo("WF_00184", "传入xml不合法,解析失败.");
    }
    
    public String WF_00185(){
        return getInfo("WF_00185", "执行失败(系统锁定状态,不能执行,锁定人:|user|)");
    }
    
    public String WF_00186(){ 
        return getInfo("WF_00186", "当前节点信息");
    }
    
    public String WF_00187(){ 
        return getInfo("WF_00187", "当前所处节点");
    }
    
    public String WF_00188(){  
        return getInfo("WF_00188", "获取workid为|workid|的实例失败！");
    }
    
    public String WF_00189(){  
        return getInfo("WF_00189", "当前处理人");
    }

    public String WF_00190(){   
        return getInfo("WF_00190", "办理状态");
    }    
    
    public String WF_00191(){ 
        return getInfo("WF_00191", "当前环节");
    }
    
    public String WF_00192(){   
        return getInfo("WF_00192", "办理人");
    }
    
    public String WF_00193(){  
        return getInfo("WF_00193", "流程状态");
    }
    
    public String WF_00194(){ 
        return getInfo("WF_00194", "用户身份");
    }
    
    public String WF_00195(){  
        return getInfo("WF_00195", "正文"); 
    }
    
    public String WF_00196(){  
        return getInfo("WF_00196", "操作名称不合法");
    }
    
    public String WF_00197(){ 
        return getInfo("WF_00197", "保存成功！");
    }
    
    public String WF_00198(){ 
        return getInfo("WF_00198", "撤办成功!");
    }
    
    public String WF_00199(){ 
        return getInfo("WF_00199", "恢复撤办成功!");
    }
    
    public String WF_00200(){ 
        return getInfo("WF_00200", "拿回成功!");
    }
    
    public String WF_00201(){ 
        return getInfo("WF_00201", "阅知成功！");
    }
    
    public String WF_00202(){ 
        return getInfo("WF_00202", "会签成功！");
    }
    
    public String WF_00203(){ 
        return getInfo("WF_00203", "加签成功！");
    }
    
    public String WF_00204(){ 
        return getInfo("WF_00204", "转办成功！");
    }
    
    public String WF_00205(){ 
        return getInfo("WF_00205", "替换处理人成功！");
    }
    
    public String WF_00206(){ 
        return getInfo("WF_00206", "恢复流转成功！");
    }
    
    public String WF_00207(){ 
        return getInfo("WF_00207", "暂停流转成功！");
    }
    
    public String WF_00208(){ 
        return getInfo("WF_00208", "终止流转成功!");
    }
    
    public String WF_00209(){ 
        return getInfo("WF_00209", "流程未能找到下一节点,请检查路由条件是否为空");
    }
    
    public String WF_00210(){ 
        return getInfo("WF_00210", "下一节点没有设置办理人,且不能跳过");
    }
    
    public String WF_00211(){  
        return getInfo("WF_00211", "流程已经正常结束,不能再进行任何操作了");
    }   
    
    public String WF_00212(){ 
        return getInfo("WF_00212", "子流程还未正常结束,主流程不能进行提交操作");
    }
    
    public String WF_00213(){ 
        return getInfo("WF_00213", "流程暂停时,只能进行恢复操");
    }
    
    public String WF_00214(){ 
        return getInfo("WF_00214", "流程异常结束,不能再进行任何操作了");
    }
    
    public String WF_00215(){ 
        return getInfo("WF_00215", "请选择路由");
    }
    
    public String WF_00216(){ 
        return getInfo("WF_00216", "请选择办理人");
    }
    
    public String WF_00217(){ 
        return getInfo("WF_00217", "文件已经提交至:[|node|]|user|");
    }
    
    public String WF_00218(){  
        return getInfo("WF_00218", "文件即将提交至:[|node|]|user|");
    }
    
    public String WF_00219(){ 
        return getInfo("WF_00219", "没有获取到退回节点列表！");
    }
    
    public String WF_00220(){ 
        return getInfo("WF_00220", "退回成功！");
    }

    public String WF_00221(){ 
        return getInfo("WF_00221", "没有获取到可以跳转的节点！");
    }

    public String WF_00222(){ 
        return getInfo("WF_00222", "跳转成功！");
    }

    public String WF_00223(){ 
        return getInfo("WF_00223", "节点办理人为空！");
    }
    
    public String WF_00224(){ 
        return getInfo("WF_00224", "节点处理方式");
    }

    public String WF_00225(){   
        return getInfo("WF_00225", "办理过程记录");
    }

    public String WF_00226(){ 
        return getInfo("WF_00226", "显示暂存记录");
    }

    public String WF_00227(){ 
        return getInfo("WF_00227", "文档被锁定");
    }

    public String WF_00228(){
        return getInfo("WF_00228", "填写意见");
    }
    
    public String WF_00229(){
        return getInfo("WF_00229", "详细意见");
    }
    
    public String WF_00230(){
        return getInfo("WF_00230", "确认");
    }
    
    public String WF_00231(){
        return getInfo("WF_00231", "取消");
    }
    
    public String WF_00232(){  
        return getInfo("WF_00232", "文件已经提交至：");
    }
    
    public String WF_00233(){
        return getInfo("WF_00233", "流程提交成功！");
    }

    public String WF_00234(){
        return getInfo("WF_00234", "子流程创建成功!");
    }

    public String WF_00235(){
        return getInfo("WF_00235", "打开");
    }

    public String WF_00236(){  
        return getInfo("WF_00236", "催办成功！");
    }
    
    public String WF_00237(){  
        return getInfo("WF_00237", "完成");
    }
    
    public String WF_00238(){  
        return getInfo("WF_00238", "显示流程图");
    }

    public String WF_00239(){
        return getInfo("WF_00239", "隐藏流程图");
    }
    
    public String WF_00240(){ 
        return getInfo("WF_00240", "返回");
    }
    
    public String WF_00241(){ 
        return getInfo("WF_00241", "程序运行异常，请尝试关闭后重新打开。");
    }
    
    public String WF_00242(){  
        return getInfo("WF_00242", "正在处理...");
    }
    
    public String WF_00243(){
        return getInfo("WF_00243", "查看完整内容");
    }
    
    public String WF_00244(){  
        return getInfo("WF_00244", "请选择要跳转到哪个节点？");
    }
    
    public String WF_00245(){  
        return getInfo("WF_00245", "请选择要退回到哪个节点？");
    }
    
    public String WF_00246(){ 
        return getInfo("WF_00246", "请输入催办意见:");
    }
    
    public String WF_00247(){ 
        return getInfo("WF_00247", "继续");
    }
    
    public String WF_00248(){ 
        return getInfo("WF_00248", "替换处理人成功!");
    }
    
    public String WF_00249(){ 
        return getInfo("WF_00249", "您已经启动过子流程,列表如下:");
    }
    
    public String WF_00250(){ 
        return getInfo("WF_00250", "查看子流程");
    }
    
    public String WF_00251(){ 
        return getInfo("WF_00251", "您确认还需要启动新的子流程吗?");
    }
    
    public String WF_00252(){ 
        return getInfo("WF_00252", "请选择要启动的子流程：");
    }
    
    public String WF_00253(){  
        return getInfo("WF_00253", "选择子流程");
    }
    
    public String WF_00254(){ 
        return getInfo("WF_00254", "确认信息");
    }
    
    public String WF_00255(){ 
        return getInfo("WF_00255", "文件即将流转结束");
    }
    
    public String WF_00256(){
        return getInfo("WF_00256", "提交至");
    }
    
    public String WF_00257(){ 
        return getInfo("WF_00257", "请确认是否提交？");
    }
    
    public String WF_00258(){ 
        return getInfo("WF_00258", "上一步");
    }
    
    public String WF_00259(){  
        return getInfo("WF_00259", "文件已经流转结束.");
    }
    
    public String WF_00260(){   
        return getInfo("WF_00260", "暂停流转结果如下:");
    }

    public String WF_00261(){  
        return getInfo("WF_00261", "恢复流转结果如下:");
    }
    
    public String WF_00262(){  
        return getInfo("WF_00262", "终止流转结果如下:");
    }
    
    public String WF_00263(){ 
        return getInfo("WF_00263", "删除流程成功！");
    }
    
    public String WF_00264(){ 
        return getInfo("WF_00264", "删除流程失败！");
    }
    
    public String WF_00265(){  
        return getInfo("WF_00265", "选择人员...");
    }
    
    public String WF_00266(){  
        return getInfo("WF_00266", "请选择节点：");
    }

    public String WF_00267(){ 
        return getInfo("WF_00267", "选择节点....");
    }

    public String WF_00268(){ 
        return getInfo("WF_00268", "查看XML");
    }

    public String WF_00269(){  
        return getInfo("WF_00269", "流程已结束或者过程数据已删除!");
    }
    
    public String WF_00270(){ 
       return getInfo("WF_00270", "消息发送方式");
    }
    
    public String WF_00271(){ 
        return getInfo("WF_00271", "文档正在其他引擎中流转");
    }
        
    public String WF_00272(){ 
       return getInfo("WF_00272", "当前活动节点信息获取异常");
    }
       
    public String WF_00273(){ 
        return getInfo("WF_00273", "当前节点ID信息获取异常(trackid|nodeid)");
    }

    public String WF_00274(){ 
        return getInfo("WF_00274", "从库表中获取活动节点信息失败");
    }
    
    public String WF_00275(){ 
       return getInfo("WF_00275", "打开旧实例时,转换活动节点信息存储失败");
    }

    public String WF_00276(){ 
        return getInfo("WF_00276", "多人并行处理,异步提交下一节点(当前节点未全部提交结束)");
    }
    
    public String WF_00277(){  
        return getInfo("WF_00277", "多人并行处理,异步提交下一节点(当前节点全部提交结束)");
    }

    /**
     * The text itself documents a parameter format. A single node, or no node split, is written as
     * [user1|user2]. Several nodes are written as [node1=user1|user2&node2=user3], with "="
     * binding node to users, "|" separating users and "&" separating nodes.
     */
    public String WF_00278(){ 
        return getInfo("WF_00278", "办理人参数错误:单个节点(或者不分节点)时为[user1|user2],多个节点时[node1=user1|user2&node2=user3]");
    }

    public String WF_00279(){ 
        return getInfo("WF_00279", "当前流转处于多活动节点,不允许进行撤办操作。");
    }
    
    public String WF_00280(){ 
        return getInfo("WF_00280", "|title|,当前处于多个活动节点,或者流程已经结束.(|workid|).");
    }

    public String WF_00281(){  
        return getInfo("WF_00281", "合并节点");
    }

    public String WF_00282(){ 
        return getInfo("WF_00282", "退回节点为空。");
    }
    
    public String WF_00283(){  
        return getInfo("WF_00283", "|nodename|,条件不满足,等待下次轮询！");
    }
    
    public String WF_00284(){
        return getInfo("WF_00284", "|nodename|,不属于自动提交的节点！");
    }
   
    public String WF_00285(){ 
        return getInfo("WF_00285", "自动节点接口实现方法未能正确获取.");
    }
    
    public String WF_00286(){
        return getInfo("WF_00286", "执行失败!请重新打开然后再执行一次.");
    }

    public String WF_00287(){ 
        return getInfo("WF_00287", "当前实例正在被后台服务处理!请稍后重新打开.");
    }

    public String WF_00288(){ 
        return getInfo("WF_00288", "路由事件执行失败.");
    }
    
    public String WF_00289(){
        return getInfo("WF_00289", "节点事件执行失败.");
    }
    
    public String WF_00290(){ 
        return getInfo("WF_00290", "实例打开数量超过license规定上限");
    }

    public String WF_00291(){ 
        return getInfo("WF_00291", "逐级审批,办理人:|user|");
    }

    public String WF_00292(){
        return getInfo("WF_00292", "当前license不支持多路并发处理");
    }
    
    public String WF_00293(){
        return getInfo("WF_00293", "当前license不支持多引擎处理");
    }

    public String WF_00294(){
        return getInfo("WF_00294", "子流程启动后未保存");
    }
    
    /**
     * Resolves a text in three steps. It first reads the XMLAccess entry under the key prefixed
     * with "com.evtetec.workflow.flowengine.", then the ConfigInfo entry under the bare name, and
     * finally the given default. For example, WF_00003 is looked up first as
     * "com.evtetec.workflow.flowengine.WF_00003", then as "WF_00003" in ConfigInfo, and falls back
     * to "流程被禁用.". The lookup runs on every call and nothing is cached, so a text is whatever the
     * sources return at that moment.
     */
    private static String getInfo(String name, String defaultvalue) {
        // Every call goes to XMLAccess with the fixed package prefix added. For example, name
        // "Creator" is looked up as "com.evtetec.workflow.flowengine.Creator".
        String msg = StaticFun.getXMLAccess().getInfo("com.evtetec.workflow.flowengine." + name);
        // An empty string counts the same as null, so an empty XMLAccess entry cannot blank out a
        // text; it falls through to ConfigInfo instead. A value of only spaces has length above
        // zero and is returned as it is.
        if(msg == null || msg.length() == 0){
            // ConfigInfo is consulted under the bare name, and its own default argument supplies
            // the literal text when that key is also absent.
            return ConfigInfo.getValue(name,defaultvalue);
        }
        return msg;
    }
    
    /**
     * Returns the "Version" setting as an int, falling back to 20 when it cannot be parsed. For
     * example, "21" gives 21, while "v21" or "" gives 20.
     */
    private static final int getHZOAVer(){
        String value = ConfigInfo.getValue("Version","20");
        // Pre-set to the fallback so that the value survives when parseInt throws and the
        // assignment below never happens.
        int un = 20;
        try{
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric input.
            // The catch below swallows it, so a bad value produces no error and just yields 20.
            un = Integer.parseInt(value);
        }catch(Exception e){}
        return un;
    }
    
    /**
     * Both the key and the default here are "FlowTrack", so an unconfigured system gets the key
     * name itself as the value.
     */
    public final static String FlowTrack = ConfigInfo.getValue("FlowTrack","FlowTrack");
    
    /**
     * Fixed once from ConfigInfo only. The FlowTrackName() method re-reads on every call and
     * checks XMLAccess first, so the two can return different texts when XMLAccess holds an entry.
     */
    public final static String FlowTrackName = ConfigInfo.getValue("FlowTrackName","流程跟踪");
    
    /**
     * The default URL contains an |apppath| token that is returned unsubstituted. It ends with
     * "id=" so that an identifier can be appended directly.
     */
    public final static String SXCommentsURL = ConfigInfo.getValue("SXCommentsURL","/|apppath|/download.hz?id=");
    
    /**
     * Holds a raw HTML attribute fragment, an onclick handler plus an inline style. It is meant to
     * be inserted into a tag, so a configured value has to stay valid attribute markup.
     */
    public final static String SXCommentsStyle = ConfigInfo.getValue("SXCommentsStyle","onclick='openImg(this)' style='width:170;cursor:pointer'");
    
    public final static boolean ReplaceAuth = ConfigInfo.getBooleanValue("ReplaceAuth",false);
 
    public final static boolean FlowReStart = ConfigInfo.getBooleanValue("FlowReStart",false);
    
    public final static boolean ReChgMsgFlag = ConfigInfo.getBooleanValue("ReChgMsgFlag",true);
    
    /**
     * An integer setting with default 150, fixed at class initialization like the others.
     */
    public final static int LogMemoLength = ConfigInfo.getIntValue("LogMemoLength",150);
        
    public final static boolean SetAuthToData = ConfigInfo.getBooleanValue("SetAuthToData",false);

    public final static boolean WorkflowAutocephaly = ConfigInfo.getBooleanValue("WorkflowAutocephaly",false);
    
    public final static boolean MuiltActiveCancle = ConfigInfo.getBooleanValue("MuiltActiveCancle",false);
    
    /**
     * The Auth_ names read keys without the underscore, such as "AuthAuthor". Each defaults to an
     * upper-case word, so unconfigured values are the defaults shown.
     */
    public final static String Auth_Author = ConfigInfo.getValue("AuthAuthor","AUTHOR");
    
    public final static String Auth_Done = ConfigInfo.getValue("AuthDone","DONE");
    
    public final static String Auth_Reader = ConfigInfo.getValue("AuthReader","READER");
    
    public final static String Auth_YReader = ConfigInfo.getValue("AuthYReader","YREADER");
    
    public final static String Auth_YReaded = ConfigInfo.getValue("AuthYReaded","YREADED");
    
    public final static String Auth_Readed = ConfigInfo.getValue("AuthReaded","READED");
    
    public final static String Auth_Creator = ConfigInfo.getValue("AuthCreator","CREATOR");
    
    public final static String Auth_Draft = ConfigInfo.getValue("AuthDraft","DRAFT");
    
    public final static String Auth_Manager = ConfigInfo.getValue("AuthManager","MANAGER");
    
    public final static String Auth_CReader = ConfigInfo.getValue("AuthCReader","CREADER");
    
    public final static String TitleName = ConfigInfo.getValue("TitleName","Title");
    
    /**
     * UrgencyName and UrlRule default to an empty string rather than null when unset.
     */
    public final static String UrgencyName = ConfigInfo.getValue("UrgencyName","");
    
    public final static String UrlRule = ConfigInfo.getValue("UrlRule","");
    
    /**
     * The four one-letter defaults, U, D, G and R, are independent settings. Nothing here stops
     * two of them from being configured to the same letter.
     */
    public final static String UserFix = ConfigInfo.getValue("UserFix","U");
    
    public final static String DeptFix = ConfigInfo.getValue("DeptFix","D");
    
    public final static String GroupFix = ConfigInfo.getValue("GroupFix","G");
    
    public final static String RoleFix = ConfigInfo.getValue("RoleFix","R");
    
    /**
     * Node and router event names default to plain lower-case words and can each be renamed
     * through their own key.
     */
    public final static String NodeEventIn = ConfigInfo.getValue("NodeEventIn","flowin");
    
    public final static String NodeEventOut = ConfigInfo.getValue("NodeEventOut","flowout");
    
    public final static String RouterEventForward= ConfigInfo.getValue("RouterEventForward","forward");
    
    public final static String RouterEventBackForward = ConfigInfo.getValue("RouterEventBackForward","backforward");
    
    /**
     * FormIDName and TableName default to upper-case words equal to their key names in capitals.
     */
    public final static String FormIDName = ConfigInfo.getValue("FormIDName","FORMID");
    
    public final static String TableName = ConfigInfo.getValue("TableName","TABLENAME");
    
    /**
     * Like every field in this block, this one is set during class initialization, in the order
     * written, before getInstance can return.
     */
    public final static String HistoricalVersion = ConfigInfo.getValue("HistoricalVersion","HistoricalVersion");
}
