package com.evtetec.workflow.webservice.client.operatorwork;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.evtetec.workflow.webservice.client.operatorwork package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Remsg_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "remsg");
    private final static QName _Stop_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "stop");
    /**
     * Local names are compared character for character. Keep each string exactly as it appears on
     * the wire, even where the spelling looks unusual.
     */
    private final static QName _Readed_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "readed");
    private final static QName _Reject_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "reject");
    private final static QName _Save_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "save");
    /**
     * The element name comes from this string, not from the class name. The class is GetBack but
     * the element is getBack, so renaming the class leaves the wire name unchanged.
     */
    private final static QName _GetBack_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "getBack");
    private final static QName _GetRejectNode_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "getRejectNode");
    private final static QName _Cancel_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "cancel");
    private final static QName _Pause_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "pause");
    /**
     * Each response name is its request name plus "Response". The 42 constants here form 21
     * request/response pairs, such as cancel/cancelResponse. Adding an operation takes two
     * constants, two no-argument factories and two declaring methods.
     */
    private final static QName _CancelResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "cancelResponse");
    private final static QName _Open_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "open");
    private final static QName _JiaqianResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "jiaqianResponse");
    private final static QName _GetRejectNodeResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "getRejectNodeResponse");
    /**
     * Here the capital T is in "goTo", while getGotoNode uses a lowercase "t". These are separate
     * names, so don't normalise the casing between them.
     */
    private final static QName _GoTo_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "goTo");
    private final static QName _SaveResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "saveResponse");
    private final static QName _CreateResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "createResponse");
    private final static QName _SubmitResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "submitResponse");
    private final static QName _SubflowResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "subflowResponse");
    private final static QName _Subflow_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "subflow");
    private final static QName _ReplaceResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "replaceResponse");
    private final static QName _Move_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "move");
    private final static QName _StopResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "stopResponse");
    private final static QName _AddReaderResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "addReaderResponse");
    private final static QName _ReadedResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "readedResponse");
    private final static QName _OpenResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "openResponse");
    /**
     * The lowercase "t" in "Goto" differs from "goTo" above. Both spellings must stay as written.
     */
    private final static QName _GetGotoNode_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "getGotoNode");
    private final static QName _Submit_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "submit");
    private final static QName _Huiqian_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "huiqian");
    private final static QName _RemsgResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "remsgResponse");
    private final static QName _SaveAndCloseResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "saveAndCloseResponse");
    private final static QName _SaveAndClose_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "saveAndClose");
    private final static QName _HuiqianResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "huiqianResponse");
    private final static QName _GetGotoNodeResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "getGotoNodeResponse");
    /**
     * The local name "create" collides in wording with the factory's own "create" prefix. That is
     * why the methods are named createCreate and createCreateResponse.
     */
    private final static QName _Create_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "create");
    private final static QName _Replace_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "replace");
    private final static QName _GoToResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "goToResponse");
    private final static QName _GetBackResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "getBackResponse");
    private final static QName _Jiaqian_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "jiaqian");
    private final static QName _PauseResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "pauseResponse");
    private final static QName _MoveResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "moveResponse");
    private final static QName _AddReader_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "addReader");
    private final static QName _RejectResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "rejectResponse");
    
    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.evtetec.workflow.webservice.client.operatorwork
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link OpenResponse }
     * 
     */
    public OpenResponse createOpenResponse() {
        // JAXBContext.newInstance on this package looks up the @XmlRegistry class named
        // ObjectFactory and reads these public no-argument methods to learn the bound classes.
        // Renaming the class or hiding these methods breaks context creation by package name. Each
        // call returns a new, independent instance.
        return new OpenResponse();
    }

    /**
     * Create an instance of {@link StopResponse }
     * 
     */
    public StopResponse createStopResponse() {
        return new StopResponse();
    }

    /**
     * Create an instance of {@link GoTo }
     * 
     */
    public GoTo createGoTo() {
        return new GoTo();
    }

    /**
     * Create an instance of {@link PauseResponse }
     * 
     */
    public PauseResponse createPauseResponse() {
        return new PauseResponse();
    }

    /**
     * Create an instance of {@link SubmitResponse }
     * 
     */
    public SubmitResponse createSubmitResponse() {
        return new SubmitResponse();
    }

    /**
     * Create an instance of {@link HuiqianResponse }
     * 
     */
    public HuiqianResponse createHuiqianResponse() {
        return new HuiqianResponse();
    }

    /**
     * Create an instance of {@link CancelResponse }
     * 
     */
    public CancelResponse createCancelResponse() {
        return new CancelResponse();
    }

    /**
     * Create an instance of {@link SubflowResponse }
     * 
     */
    public SubflowResponse createSubflowResponse() {
        return new SubflowResponse();
    }

    /**
     * Create an instance of {@link Jiaqian }
     * 
     */
    public Jiaqian createJiaqian() {
        return new Jiaqian();
    }

    /**
     * Create an instance of {@link XmlWorkFaceBean }
     * 
     */
    public XmlWorkFaceBean createXmlWorkFaceBean() {
        // No element is declared here for XmlWorkFaceBean. The same holds for NodeBean, FlowBean,
        // XmlFormBean, CurFlowInfoBean, XmlRouterBean, HaveFlowBean, XmlButtonBean, FlowVar,
        // WorkBean and UserInfo. To marshal one as a document root, a caller must wrap it in its
        // own JAXBElement with a chosen QName, unless the class itself carries @XmlRootElement.
        return new XmlWorkFaceBean();
    }

    /**
     * Create an instance of {@link Remsg }
     * 
     */
    public Remsg createRemsg() {
        return new Remsg();
    }

    /**
     * Create an instance of {@link SaveAndClose }
     * 
     */
    public SaveAndClose createSaveAndClose() {
        return new SaveAndClose();
    }

    /**
     * Create an instance of {@link NodeBean }
     * 
     */
    public NodeBean createNodeBean() {
        return new NodeBean();
    }

    /**
     * Create an instance of {@link XmlWorkFaceBean.OtherPara }
     * 
     */
    public XmlWorkFaceBean.OtherPara createXmlWorkFaceBeanOtherPara() {
        // The instance is built without an enclosing XmlWorkFaceBean, which only compiles if
        // OtherPara is a static nested class. The method name flattens the nesting into
        // createXmlWorkFaceBeanOtherPara.
        return new XmlWorkFaceBean.OtherPara();
    }

    /**
     * Create an instance of {@link ReadedResponse }
     * 
     */
    public ReadedResponse createReadedResponse() {
        return new ReadedResponse();
    }

    /**
     * Create an instance of {@link Cancel }
     * 
     */
    public Cancel createCancel() {
        return new Cancel();
    }

    /**
     * Create an instance of {@link Replace }
     * 
     */
    public Replace createReplace() {
        return new Replace();
    }

    /**
     * Create an instance of {@link XmlFormBean }
     * 
     */
    public XmlFormBean createXmlFormBean() {
        return new XmlFormBean();
    }

    /**
     * Create an instance of {@link Readed }
     * 
     */
    public Readed createReaded() {
        return new Readed();
    }

    /**
     * Create an instance of {@link Open }
     * 
     */
    public Open createOpen() {
        return new Open();
    }

    /**
     * Create an instance of {@link SaveResponse }
     * 
     */
    public SaveResponse createSaveResponse() {
        return new SaveResponse();
    }

    /**
     * Create an instance of {@link GetRejectNode }
     * 
     */
    public GetRejectNode createGetRejectNode() {
        return new GetRejectNode();
    }

    /**
     * Create an instance of {@link Subflow }
     * 
     */
    public Subflow createSubflow() {
        return new Subflow();
    }

    /**
     * Create an instance of {@link ReplaceResponse }
     * 
     */
    public ReplaceResponse createReplaceResponse() {
        return new ReplaceResponse();
    }

    /**
     * Create an instance of {@link Submit }
     * 
     */
    public Submit createSubmit() {
        return new Submit();
    }

    /**
     * Create an instance of {@link FlowBean }
     * 
     */
    public FlowBean createFlowBean() {
        return new FlowBean();
    }

    /**
     * Create an instance of {@link GetBackResponse }
     * 
     */
    public GetBackResponse createGetBackResponse() {
        return new GetBackResponse();
    }

    /**
     * Create an instance of {@link Stop }
     * 
     */
    public Stop createStop() {
        return new Stop();
    }

    /**
     * Create an instance of {@link CreateResponse }
     * 
     */
    public CreateResponse createCreateResponse() {
        return new CreateResponse();
    }

    /**
     * Create an instance of {@link Create }
     * 
     */
    public Create createCreate() {
        // This no-argument overload and createCreate(Create) below share a name but differ in
        // arity. Removing one does not affect calls to the other.
        return new Create();
    }

    /**
     * Create an instance of {@link Move }
     * 
     */
    public Move createMove() {
        return new Move();
    }

    /**
     * Create an instance of {@link MoveResponse }
     * 
     */
    public MoveResponse createMoveResponse() {
        return new MoveResponse();
    }

    /**
     * Create an instance of {@link RemsgResponse }
     * 
     */
    public RemsgResponse createRemsgResponse() {
        return new RemsgResponse();
    }

    /**
     * Create an instance of {@link CurFlowInfoBean }
     * 
     */
    public CurFlowInfoBean createCurFlowInfoBean() {
        return new CurFlowInfoBean();
    }

    /**
     * Create an instance of {@link GetRejectNodeResponse }
     * 
     */
    public GetRejectNodeResponse createGetRejectNodeResponse() {
        return new GetRejectNodeResponse();
    }

    /**
     * Create an instance of {@link XmlRouterBean }
     * 
     */
    public XmlRouterBean createXmlRouterBean() {
        return new XmlRouterBean();
    }

    /**
     * Create an instance of {@link HaveFlowBean }
     * 
     */
    public HaveFlowBean createHaveFlowBean() {
        return new HaveFlowBean();
    }

    /**
     * Create an instance of {@link Reject }
     * 
     */
    public Reject createReject() {
        return new Reject();
    }

    /**
     * Create an instance of {@link Pause }
     * 
     */
    public Pause createPause() {
        return new Pause();
    }

    /**
     * Create an instance of {@link XmlButtonBean }
     * 
     */
    public XmlButtonBean createXmlButtonBean() {
        return new XmlButtonBean();
    }

    /**
     * Create an instance of {@link GetBack }
     * 
     */
    public GetBack createGetBack() {
        return new GetBack();
    }

    /**
     * Create an instance of {@link Huiqian }
     * 
     */
    public Huiqian createHuiqian() {
        return new Huiqian();
    }

    /**
     * Create an instance of {@link AddReaderResponse }
     * 
     */
    public AddReaderResponse createAddReaderResponse() {
        return new AddReaderResponse();
    }

    /**
     * Create an instance of {@link GetGotoNode }
     * 
     */
    public GetGotoNode createGetGotoNode() {
        return new GetGotoNode();
    }

    /**
     * Create an instance of {@link FlowVar }
     * 
     */
    public FlowVar createFlowVar() {
        return new FlowVar();
    }

    /**
     * Create an instance of {@link AddReader }
     * 
     */
    public AddReader createAddReader() {
        return new AddReader();
    }

    /**
     * Create an instance of {@link WorkBean }
     * 
     */
    public WorkBean createWorkBean() {
        return new WorkBean();
    }

    /**
     * Create an instance of {@link Save }
     * 
     */
    public Save createSave() {
        return new Save();
    }

    /**
     * Create an instance of {@link XmlWorkFaceBean.OtherPara.Entry }
     * 
     */
    public XmlWorkFaceBean.OtherPara.Entry createXmlWorkFaceBeanOtherParaEntry() {
        // Entry sits two levels deep, under XmlWorkFaceBean and then OtherPara, and is also built
        // without outer instances. The method name again joins the whole nesting path.
        return new XmlWorkFaceBean.OtherPara.Entry();
    }

    /**
     * Create an instance of {@link GetGotoNodeResponse }
     * 
     */
    public GetGotoNodeResponse createGetGotoNodeResponse() {
        return new GetGotoNodeResponse();
    }

    /**
     * Create an instance of {@link JiaqianResponse }
     * 
     */
    public JiaqianResponse createJiaqianResponse() {
        return new JiaqianResponse();
    }

    /**
     * Create an instance of {@link RejectResponse }
     * 
     */
    public RejectResponse createRejectResponse() {
        return new RejectResponse();
    }

    /**
     * Create an instance of {@link UserInfo }
     * 
     */
    public UserInfo createUserInfo() {
        return new UserInfo();
    }

    /**
     * Create an instance of {@link GoToResponse }
     * 
     */
    public GoToResponse createGoToResponse() {
        return new GoToResponse();
    }

    /**
     * Create an instance of {@link SaveAndCloseResponse }
     * 
     */
    public SaveAndCloseResponse createSaveAndCloseResponse() {
        return new SaveAndCloseResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Remsg }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "remsg")
    public JAXBElement<Remsg> createRemsg(Remsg value) {
        // This wraps a value with the element name "remsg" so it can be marshalled as a top-level
        // element. The null scope argument makes JAXBElement record GlobalScope, marking a global
        // declaration rather than one local to another type. A null value is accepted, and isNil()
        // then reports true. Each call builds a new wrapper around the same value object without
        // copying it.
        return new JAXBElement<Remsg>(_Remsg_QNAME, Remsg.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Stop }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "stop")
    public JAXBElement<Stop> createStop(Stop value) {
        // This overload takes a Stop and returns the wrapped element, while createStop() with no
        // arguments returns a bare Stop. Callers pick one by argument count.
        return new JAXBElement<Stop>(_Stop_QNAME, Stop.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Readed }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "readed")
    public JAXBElement<Readed> createReaded(Readed value) {
        return new JAXBElement<Readed>(_Readed_QNAME, Readed.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Reject }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "reject")
    public JAXBElement<Reject> createReject(Reject value) {
        return new JAXBElement<Reject>(_Reject_QNAME, Reject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Save }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "save")
    public JAXBElement<Save> createSave(Save value) {
        return new JAXBElement<Save>(_Save_QNAME, Save.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetBack }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "getBack")
    public JAXBElement<GetBack> createGetBack(GetBack value) {
        return new JAXBElement<GetBack>(_GetBack_QNAME, GetBack.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetRejectNode }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "getRejectNode")
    public JAXBElement<GetRejectNode> createGetRejectNode(GetRejectNode value) {
        // The declared type passed here must be the element's own class. JAXB uses it to bind the
        // element's content when reading, and generics tie it to the value's type.
        return new JAXBElement<GetRejectNode>(_GetRejectNode_QNAME, GetRejectNode.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Cancel }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "cancel")
    public JAXBElement<Cancel> createCancel(Cancel value) {
        return new JAXBElement<Cancel>(_Cancel_QNAME, Cancel.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Pause }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "pause")
    public JAXBElement<Pause> createPause(Pause value) {
        return new JAXBElement<Pause>(_Pause_QNAME, Pause.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CancelResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "cancelResponse")
    public JAXBElement<CancelResponse> createCancelResponse(CancelResponse value) {
        // Responses are wrapped the same way as requests, with the scope again global. Only the
        // QName and the class change from one method to the next.
        return new JAXBElement<CancelResponse>(_CancelResponse_QNAME, CancelResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Open }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "open")
    public JAXBElement<Open> createOpen(Open value) {
        return new JAXBElement<Open>(_Open_QNAME, Open.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link JiaqianResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "jiaqianResponse")
    public JAXBElement<JiaqianResponse> createJiaqianResponse(JiaqianResponse value) {
        return new JAXBElement<JiaqianResponse>(_JiaqianResponse_QNAME, JiaqianResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetRejectNodeResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "getRejectNodeResponse")
    public JAXBElement<GetRejectNodeResponse> createGetRejectNodeResponse(GetRejectNodeResponse value) {
        // This pairs with getRejectNode at the element level. The two are separate global
        // elements, not nested inside each other.
        return new JAXBElement<GetRejectNodeResponse>(_GetRejectNodeResponse_QNAME, GetRejectNodeResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GoTo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "goTo")
    public JAXBElement<GoTo> createGoTo(GoTo value) {
        // The annotation name "goTo" and the _GoTo_QNAME local part must stay identical. If they
        // drift apart, JAXB registers one name while this method emits the other.
        return new JAXBElement<GoTo>(_GoTo_QNAME, GoTo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SaveResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "saveResponse")
    public JAXBElement<SaveResponse> createSaveResponse(SaveResponse value) {
        return new JAXBElement<SaveResponse>(_SaveResponse_QNAME, SaveResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "createResponse")
    public JAXBElement<CreateResponse> createCreateResponse(CreateResponse value) {
        // "createResponse" follows the same Response-suffix rule as the other operations, which
        // produces the doubled method name.
        return new JAXBElement<CreateResponse>(_CreateResponse_QNAME, CreateResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SubmitResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "submitResponse")
    public JAXBElement<SubmitResponse> createSubmitResponse(SubmitResponse value) {
        return new JAXBElement<SubmitResponse>(_SubmitResponse_QNAME, SubmitResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SubflowResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "subflowResponse")
    public JAXBElement<SubflowResponse> createSubflowResponse(SubflowResponse value) {
        return new JAXBElement<SubflowResponse>(_SubflowResponse_QNAME, SubflowResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Subflow }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "subflow")
    public JAXBElement<Subflow> createSubflow(Subflow value) {
        return new JAXBElement<Subflow>(_Subflow_QNAME, Subflow.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ReplaceResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "replaceResponse")
    public JAXBElement<ReplaceResponse> createReplaceResponse(ReplaceResponse value) {
        return new JAXBElement<ReplaceResponse>(_ReplaceResponse_QNAME, ReplaceResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Move }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "move")
    public JAXBElement<Move> createMove(Move value) {
        return new JAXBElement<Move>(_Move_QNAME, Move.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link StopResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "stopResponse")
    public JAXBElement<StopResponse> createStopResponse(StopResponse value) {
        return new JAXBElement<StopResponse>(_StopResponse_QNAME, StopResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AddReaderResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "addReaderResponse")
    public JAXBElement<AddReaderResponse> createAddReaderResponse(AddReaderResponse value) {
        return new JAXBElement<AddReaderResponse>(_AddReaderResponse_QNAME, AddReaderResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ReadedResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "readedResponse")
    public JAXBElement<ReadedResponse> createReadedResponse(ReadedResponse value) {
        return new JAXBElement<ReadedResponse>(_ReadedResponse_QNAME, ReadedResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OpenResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "openResponse")
    public JAXBElement<OpenResponse> createOpenResponse(OpenResponse value) {
        return new JAXBElement<OpenResponse>(_OpenResponse_QNAME, OpenResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetGotoNode }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "getGotoNode")
    public JAXBElement<GetGotoNode> createGetGotoNode(GetGotoNode value) {
        // This is independent of getGotoNode's counterpart getRejectNode. Each request element has
        // its own class and constant, even when their content looks similar.
        return new JAXBElement<GetGotoNode>(_GetGotoNode_QNAME, GetGotoNode.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Submit }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "submit")
    public JAXBElement<Submit> createSubmit(Submit value) {
        return new JAXBElement<Submit>(_Submit_QNAME, Submit.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Huiqian }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "huiqian")
    public JAXBElement<Huiqian> createHuiqian(Huiqian value) {
        return new JAXBElement<Huiqian>(_Huiqian_QNAME, Huiqian.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RemsgResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "remsgResponse")
    public JAXBElement<RemsgResponse> createRemsgResponse(RemsgResponse value) {
        return new JAXBElement<RemsgResponse>(_RemsgResponse_QNAME, RemsgResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SaveAndCloseResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "saveAndCloseResponse")
    public JAXBElement<SaveAndCloseResponse> createSaveAndCloseResponse(SaveAndCloseResponse value) {
        return new JAXBElement<SaveAndCloseResponse>(_SaveAndCloseResponse_QNAME, SaveAndCloseResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SaveAndClose }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "saveAndClose")
    public JAXBElement<SaveAndClose> createSaveAndClose(SaveAndClose value) {
        // saveAndClose is a distinct element from save. Both need their own pair of declarations,
        // and neither reuses the other's QName.
        return new JAXBElement<SaveAndClose>(_SaveAndClose_QNAME, SaveAndClose.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HuiqianResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "huiqianResponse")
    public JAXBElement<HuiqianResponse> createHuiqianResponse(HuiqianResponse value) {
        return new JAXBElement<HuiqianResponse>(_HuiqianResponse_QNAME, HuiqianResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetGotoNodeResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "getGotoNodeResponse")
    public JAXBElement<GetGotoNodeResponse> createGetGotoNodeResponse(GetGotoNodeResponse value) {
        return new JAXBElement<GetGotoNodeResponse>(_GetGotoNodeResponse_QNAME, GetGotoNodeResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Create }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "create")
    public JAXBElement<Create> createCreate(Create value) {
        // This wraps a Create under the element name "create". It is the argument-taking overload
        // of createCreate(), and it is distinct from createCreateResponse.
        return new JAXBElement<Create>(_Create_QNAME, Create.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Replace }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "replace")
    public JAXBElement<Replace> createReplace(Replace value) {
        return new JAXBElement<Replace>(_Replace_QNAME, Replace.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GoToResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "goToResponse")
    public JAXBElement<GoToResponse> createGoToResponse(GoToResponse value) {
        return new JAXBElement<GoToResponse>(_GoToResponse_QNAME, GoToResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetBackResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "getBackResponse")
    public JAXBElement<GetBackResponse> createGetBackResponse(GetBackResponse value) {
        return new JAXBElement<GetBackResponse>(_GetBackResponse_QNAME, GetBackResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Jiaqian }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "jiaqian")
    public JAXBElement<Jiaqian> createJiaqian(Jiaqian value) {
        return new JAXBElement<Jiaqian>(_Jiaqian_QNAME, Jiaqian.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PauseResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "pauseResponse")
    public JAXBElement<PauseResponse> createPauseResponse(PauseResponse value) {
        return new JAXBElement<PauseResponse>(_PauseResponse_QNAME, PauseResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MoveResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "moveResponse")
    public JAXBElement<MoveResponse> createMoveResponse(MoveResponse value) {
        return new JAXBElement<MoveResponse>(_MoveResponse_QNAME, MoveResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AddReader }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "addReader")
    public JAXBElement<AddReader> createAddReader(AddReader value) {
        // The addReader and addReaderResponse elements are declared separately. The request uses
        // _AddReader_QNAME and the response uses _AddReaderResponse_QNAME.
        return new JAXBElement<AddReader>(_AddReader_QNAME, AddReader.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RejectResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "rejectResponse")
    public JAXBElement<RejectResponse> createRejectResponse(RejectResponse value) {
        // The declaring methods are matched by annotation, so their order in this class does not
        // matter. New pairs can go anywhere as long as each method carries its own
        // @XmlElementDecl.
        return new JAXBElement<RejectResponse>(_RejectResponse_QNAME, RejectResponse.class, null, value);
    }

}
