/*
 * Declares the SOAP endpoint interface from which a JAX-WS runtime builds a client proxy for
 * reading workflow history. For each call, the runtime packs the arguments into a request wrapper
 * bean (GetHistoryByWorkid or GetHistoryByWorkidAndIdentifier) and sends it. It then unpacks the
 * matching response wrapper, so the caller gets its list of XmlHistoryBean records directly. Both
 * operations share one target namespace, while parameters and results use an empty namespace, so
 * they travel as unqualified child elements.
 */
package com.evtetec.workflow.webservice.client.workflowcommon;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The name and namespace must match the port type that the service publishes, because
 * WorkflowCommonService requests this interface by class when it builds a proxy.
 */
@WebService(name = "IWorkflowCommon", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/workflowCommon")
@XmlSeeAlso({
    // Pulls ObjectFactory into the JAXB context, so the wrapper classes and their element
    // declarations are known when messages are bound.
    ObjectFactory.class
})
public interface IWorkflowCommon {


    /**
     * 
     * @param workid
     * @return
     *     returns java.util.List<com.evtetec.workflow.webservice.client.workflowcommon.XmlHistoryBean>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHistoryByWorkid", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/workflowCommon", className = "com.evtetec.workflow.webservice.client.workflowcommon.GetHistoryByWorkid")
    @ResponseWrapper(localName = "getHistoryByWorkidResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/workflowCommon", className = "com.evtetec.workflow.webservice.client.workflowcommon.GetHistoryByWorkidResponse")
    public List<XmlHistoryBean> getHistoryByWorkid(
        @WebParam(name = "workid", targetNamespace = "")
        String workid);

    /**
     * 
     * @param workid
     * @param identifier
     * @return
     *     returns java.util.List<com.evtetec.workflow.webservice.client.workflowcommon.XmlHistoryBean>
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getHistoryByWorkidAndIdentifier", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/workflowCommon", className = "com.evtetec.workflow.webservice.client.workflowcommon.GetHistoryByWorkidAndIdentifier")
    @ResponseWrapper(localName = "getHistoryByWorkidAndIdentifierResponse", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/workflowCommon", className = "com.evtetec.workflow.webservice.client.workflowcommon.GetHistoryByWorkidAndIdentifierResponse")
    public List<XmlHistoryBean> getHistoryByWorkidAndIdentifier(
        @WebParam(name = "workid", targetNamespace = "")
        String workid,
        @WebParam(name = "identifier", targetNamespace = "")
        String identifier);

}
