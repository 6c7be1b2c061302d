/*
 * Builds four blank XML templates once, inside a lazily created singleton: a whole flow document,
 * a process node, a node form and a router. The private constructor assembles the templates with
 * one reused StringBuffer. The getters return the same immutable Strings on every call, so a
 * template has to be parsed into an element before it can be edited. The node template's Author
 * and Reader blocks carry the attributes and children that XMLUser reads.
 */
package com.evtetec.workflow.flowengine.definition;

public class XMLTemplate {
	/**
	 * volatile makes the double-checked locking in getInstance work: without it, another thread
	 * could see a non-null reference before the constructor's writes to the template fields are
	 * visible.
	 */
	private static volatile XMLTemplate singleClass = null;
	private String newNodeXML;

	private String newFlowXML;
	private String newNodeFormXML;

	private String newRouterXML;

	/**
	 * The outer null check skips the lock once the instance exists. The inner check, made while
	 * holding the lock, stops two threads that both passed the outer check from each building an
	 * instance.
	 */
	public static XMLTemplate getInstance() {
		if (singleClass == null) {
			synchronized (XMLTemplate.class) {
				if (singleClass == null) {
					singleClass = new XMLTemplate();
				}
			}
		}
		return singleClass;
	}

	/**
	 * Private, so getInstance is the only way to reach the templates, and the four strings are
	 * built exactly once.
	 */
	private XMLTemplate() {
		StringBuffer sb = new StringBuffer();
		// In the flow template, the id attribute and FlowID start empty, and Paras, Vars, Forms
		// and WorkflowProcesses are empty elements.
		sb.append("<workflow id=\"\" ActiveFlag=\"1\">").append(
				"<TypeDeclarations>").append("<FlowID></FlowID> ")
				.append("<FlowName>新流程</FlowName>").append("<Version>1</Version> ")
				.append("<Created></Created> ").append("<Vendor></Vendor> ")
				.append("<Update></Update> ").append("<Modified></Modified>")
				.append("<Type ID=\"\"></Type> ").append("<Memo /> ")
				.append("<ActivitySet Flag=\"11111\" /> ")
				.append("<LimitSet DayType=\"1\" Days=\"0\" />").append("<Participants>").append("\t<Manager Startup=\"1\"><Person/><Dept/><Group/><Role/></Manager>")
				.append(" <Reader MsgFlag=\"\"><Person/><Dept/><Group/><Role/></Reader>")
				.append("</Participants>").append("<Paras/> ").append("<Vars/>").append("<Forms/>")
				.append("<DoneAuthor ReadRole=\"1\" /> ")
				.append("<FlowStatus OldStatus=\"\" /> ")
				.append("</TypeDeclarations>").append("<WorkflowProcesses/>").append(
						"<MapXML LineNum=\"1\" NodeNum=\"1\"  title=\"新流程\"  MapVer=\"Xeon\"/>").append("<Historys /> ")
				.append("</workflow>");
		newFlowXML = sb.toString();
		// Resetting the length to zero lets the next template start from an empty buffer; without
		// it, the node XML would follow the flow XML in one string.
		sb.delete(0, sb.length());
		
		
		// In the node template, a WorkflowProcess with empty ID and Name holds Author and Reader
		// participant blocks, a Buttons/Forms pair for each of MainDo, SecondDo, Reader, Done,
		// Manager and Creator, and an empty ToRouter under Transitions.
		sb
				.append(
						"<WorkflowProcess Type=\"\" ID=\"\" Name=\"\" DoPass=\"100\" AgentFlag=\"1\" AutoPass=\"0\" AutoPassCurUser=\"0\">")
				.append("<Memo/>").append("<Participants>").append(
						"  <Author MsgFlag=\"Todo\" ManualSelect=\"0\" FreeSelect=\"1\" SignFlag=\"0\" OuterSelect=\"0\" GotoSelect=\"0\">").append(
						"<Person/>").append("    <Group/>").append(
						"    <Dept illegibility=\"\"/>").append("    <Role/>")
				.append(
						"    <FormField ReplaceFlag=\"2\"/>")
						.append("    <Custome ClassName=\"\" check=\"0\"/>")
						.append("    <FlowVar ReplaceFlag=\"2\"/>").append(
								"  </Author>").append("  <SecondAuthor/>")
				.append("  <Reader MsgFlag=\"Read\" ReadType=\"1\">").append(
						"    <Person/>").append("    <Group/>").append(
						"    <Dept/>").append("    <Role/>").append(
						"    <FormField ReplaceFlag=\"2\"/>").append(
						"    <Custome ClassName=\"\" check=\"0\"/>").append(
						"    <FlowVar ReplaceFlag=\"2\"/>").append(
						"    <Relation>3</Relation>").append("  </Reader>")
				.append("</Participants>")
				.append(
						"<LimitSet ReMsgNum=\"0\" LimitDate=\"0\" LimitType=\"0\" WaringDate=\"0\" WaringType=\"0\">")
				.append("  <DoOverPass>0</DoOverPass>").append("</LimitSet>")
				.append("<Events/>").append("<SubFlow ID=\"\" Mulit=\"0\"/>")
				.append("<MainDo>").append(
						"  <Buttons RejectType=\"All\" SubmitName=\"\" Flag=\"110000000000000\"/>").append(
						"  <Forms></Forms>").append("</MainDo>").append("<SecondDo>").append(
						"  <Buttons RejectType=\"All\" SubmitName=\"\" Flag=\"110000000000000\"/>").append(
						"  <Forms></Forms>").append("</SecondDo>").append(
						"<Reader>").append(
						"  <Buttons RejectType=\"All\" SubmitName=\"\" Flag=\"000000000000001\"/>").append(
						"  <Forms></Forms>").append("</Reader>").append("<Done>").append(
						"  <Buttons RejectType=\"All\" SubmitName=\"\" Flag=\"000000000100000\"/>").append(
						"  <Forms></Forms>").append("</Done>").append("<Manager>\t").append(
						"  <Buttons RejectType=\"All\" SubmitName=\"\" Flag=\"000001110000100\"/>").append(
						"  <Forms></Forms>").append("</Manager>").append("<Creator>").append(
						"  <Buttons RejectType=\"All\" SubmitName=\"\" Flag=\"000000000000000\"/>").append(
						"  <Forms></Forms>").append("</Creator>").append(
						"<Transitions><ToRouter/></Transitions>").append(
						"<RobotClassName/>").append(
						"<Cluster><Url/><ClassName/></Cluster>").append(
						"</WorkflowProcess>");
		newNodeXML = sb.toString();
		sb.delete(0, sb.length());

		// The form template has an empty ID and one empty child per field category under Fields.
		sb.append("<Form ID=\"\">").append(" <Buttons/>").append("<Fields>")
				.append("    <ReadFields/>").append("    <EditFields></EditFields>")
				.append("    <HideFields/>").append("    <NoOutFields/>")
				.append("    <MustInputFields></MustInputFields>").append(
						"    <OtherFields/>").append("  </Fields>").append(
						"</Form>");
		newNodeFormXML = sb.toString();
		sb.delete(0, sb.length());

		// The router template has the ID, NodeID and NodeName attributes and the Condition,
		// Relations, Events, Memo and Author children that XMLToRouter reads.
		newRouterXML = "<Router ID=\"\" NodeID=\"\" NodeName=\"\"><Condition/><FieldWrite /><Relations /><Events /><Memo /><Author/></Router>";
	}

	public String getNewNodeXML() {
		return newNodeXML;
	}

	public String getNewFlowXML() {
		return newFlowXML;
	}

	public String getNewNodeFormXML() {
		return newNodeFormXML;
	}

	public String getNewRouterXML() {
		return newRouterXML;
	}
}
