/*
 * Declares the client-side JAX-WS view of a remote workflow operation service. A runtime such as
 * Service.getPort builds a proxy for this interface, and each method call becomes one synchronous
 * SOAP request. Every method sends an XmlWorkFaceBean named xfb, wrapped in a request element
 * named after the operation, and unwraps its result from the matching Response element. Most
 * operations return a WorkBean, while getGotoNode and getRejectNode return a List of NodeBean, and
 * remsg and subflow also send a boolean. Nothing on the client ties one call to another, and each
 * request carries its own xfb.
 */
package com.evtetec.workflow.webservice.client.operatorwork;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", name = "IOperatorWork")
@XmlSeeAlso({
    ObjectFactory.class
})
public interface IOperatorWork {

    // @WebMethod gives no operationName, so the Java method name is the operation name, and
    // renaming the method changes the operation it maps to while the wrapper element names stay
    // fixed here. The runtime puts xfb in a Replace object, marshals it as a replace element, and
    // returns the return element of replaceResponse as a WorkBean.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "replace", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Replace")
    @ResponseWrapper(localName = "replaceResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.ReplaceResponse")
    public WorkBean replace(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // No checked exception is declared, so a SOAP fault from the service reaches the caller as an
    // unchecked SOAPFaultException thrown by the proxy, not as a WorkBean.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "stop", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Stop")
    @ResponseWrapper(localName = "stopResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.StopResponse")
    public WorkBean stop(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // The parameter's targetNamespace is empty, so the xfb child element is written unqualified
    // and only the save wrapper element carries the service namespace, a layout the service must
    // expect.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "save", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Save")
    @ResponseWrapper(localName = "saveResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.SaveResponse")
    public WorkBean save(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // The call blocks until createResponse arrives, and the WorkBean handed back is a new object
    // unmarshalled from that response, not the xfb that was passed in.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "create", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Create")
    @ResponseWrapper(localName = "createResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.CreateResponse")
    public WorkBean create(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // Same request shape as the other WorkBean operations, with only the element name open and the
    // Open and OpenResponse wrapper classes differing. The runtime loads those classes by the
    // fully qualified names given here.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "open", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Open")
    @ResponseWrapper(localName = "openResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.OpenResponse")
    public WorkBean open(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // Each className string must name a class in this package that JAXB can bind, so moving or
    // renaming Submit or SubmitResponse without editing these strings breaks the proxy.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "submit", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Submit")
    @ResponseWrapper(localName = "submitResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.SubmitResponse")
    public WorkBean submit(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // The wire element keeps the mixed-case localName saveAndClose exactly, and XML names are
    // case-sensitive, so the service must use the same spelling.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "saveAndClose", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.SaveAndClose")
    @ResponseWrapper(localName = "saveAndCloseResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.SaveAndCloseResponse")
    public WorkBean saveAndClose(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // Returns a list instead of a WorkBean. In wrapped style the list is read from repeated return
    // elements inside getGotoNodeResponse, so a reply with several nodes yields one entry per
    // element, in document order.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "getGotoNode", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.GetGotoNode")
    @ResponseWrapper(localName = "getGotoNodeResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.GetGotoNodeResponse")
    public List<NodeBean> getGotoNode(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // Same list-returning shape as getGotoNode, sending xfb in a getRejectNode element and reading
    // NodeBean entries from getRejectNodeResponse.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "getRejectNode", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.GetRejectNode")
    @ResponseWrapper(localName = "getRejectNodeResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.GetRejectNodeResponse")
    public List<NodeBean> getRejectNode(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // goTo and getGotoNode both take only xfb, and nothing in this interface links them, so a node
    // the caller picks from the getGotoNode result can reach goTo only inside the xfb it sends.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "goTo", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.GoTo")
    @ResponseWrapper(localName = "goToResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.GoToResponse")
    public WorkBean goTo(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // As with goTo, reject takes only xfb, so anything the caller picked from getRejectNode has to
    // travel inside that bean.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "reject", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Reject")
    @ResponseWrapper(localName = "rejectResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.RejectResponse")
    public WorkBean reject(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // The reply is decoded from the return element of addReaderResponse and mapped to WorkBean
    // through that class's annotations. By default, JAXB drops elements the service sends that
    // WorkBean has no mapping for.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "addReader", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.AddReader")
    @ResponseWrapper(localName = "addReaderResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.AddReaderResponse")
    public WorkBean addReader(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // Sends xfb unqualified inside a huiqian element and returns the WorkBean read from
    // huiqianResponse.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "huiqian", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Huiqian")
    @ResponseWrapper(localName = "huiqianResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.HuiqianResponse")
    public WorkBean huiqian(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // Paired with Jiaqian and JiaqianResponse, the runtime copies xfb into Jiaqian.xfb before
    // marshalling and returns JiaqianResponse's _return field as the result.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "jiaqian", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Jiaqian")
    @ResponseWrapper(localName = "jiaqianResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.JiaqianResponse")
    public WorkBean jiaqian(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // Paired with Move and MoveResponse in the same way, xfb goes into Move.xfb and the result
    // comes back from MoveResponse's _return field.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "move", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Move")
    @ResponseWrapper(localName = "moveResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.MoveResponse")
    public WorkBean move(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // A transport failure, like a fault, comes out of the proxy as an unchecked
    // WebServiceException, because no checked exceptions are declared.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "cancel", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Cancel")
    @ResponseWrapper(localName = "cancelResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.CancelResponse")
    public WorkBean cancel(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // The get prefix does not make this a property accessor: an interface method with a parameter
    // is mapped as an operation that sends xfb in a getBack element and returns a WorkBean.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "getBack", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.GetBack")
    @ResponseWrapper(localName = "getBackResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.GetBackResponse")
    public WorkBean getBack(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // Sends xfb in a pause element and returns the WorkBean read from pauseResponse, blocking the
    // calling thread until the reply or a fault arrives.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "pause", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Pause")
    @ResponseWrapper(localName = "pauseResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.PauseResponse")
    public WorkBean pause(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // The localName readed is the exact element name sent, so it cannot be respelled on the client
    // unless the service changes too.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "readed", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Readed")
    @ResponseWrapper(localName = "readedResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.ReadedResponse")
    public WorkBean readed(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb);

    // One of two operations with a second parameter, isForceSend is marshalled as its own
    // unqualified child element of remsg. It is a primitive and cannot be null, so every request
    // carries an explicit true or false.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "remsg", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Remsg")
    @ResponseWrapper(localName = "remsgResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.RemsgResponse")
    public WorkBean remsg(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb,
        @WebParam(name = "isForceSend", targetNamespace = "")
        boolean isForceSend);

    // Like remsg, this takes a primitive boolean, here isMutil, sent as a second unqualified child
    // of the subflow element. Its name must keep this exact spelling because it becomes the
    // element name on the wire.
    @WebMethod
    @WebResult(name = "", targetNamespace = "")
    @RequestWrapper(localName = "subflow", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.Subflow")
    @ResponseWrapper(localName = "subflowResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", className = "com.evtetec.workflow.webservice.client.operatorwork.SubflowResponse")
    public WorkBean subflow(
        @WebParam(name = "xfb", targetNamespace = "")
        XmlWorkFaceBean xfb,
        @WebParam(name = "isMutil", targetNamespace = "")
        boolean isMutil);

}
