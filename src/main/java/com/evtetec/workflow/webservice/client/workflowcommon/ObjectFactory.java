package com.evtetec.workflow.webservice.client.workflowcommon;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.evtetec.workflow.webservice.client.workflowcommon package. 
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

    /**
     * Each QName pairs the service namespace with one wrapper element name. It must match the
     * localName in the matching RequestWrapper or ResponseWrapper in IWorkflowCommon, or that
     * element will not be recognized.
     */
    private final static QName _GetHistoryByWorkid_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/workflowCommon", "getHistoryByWorkid");
    private final static QName _GetHistoryByWorkidAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/workflowCommon", "getHistoryByWorkidAndIdentifierResponse");
    private final static QName _GetHistoryByWorkidAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/workflowCommon", "getHistoryByWorkidAndIdentifier");
    private final static QName _GetHistoryByWorkidResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/workflowCommon", "getHistoryByWorkidResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.evtetec.workflow.webservice.client.workflowcommon
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link XmlHistoryBean }
     * 
     */
    public XmlHistoryBean createXmlHistoryBean() {
        // Plain factories: each returns a fresh instance with all fields null. Any list field is
        // created on first access.
        return new XmlHistoryBean();
    }

    /**
     * Create an instance of {@link GetHistoryByWorkidResponse }
     * 
     */
    public GetHistoryByWorkidResponse createGetHistoryByWorkidResponse() {
        return new GetHistoryByWorkidResponse();
    }

    /**
     * Create an instance of {@link GetHistoryByWorkid }
     * 
     */
    public GetHistoryByWorkid createGetHistoryByWorkid() {
        return new GetHistoryByWorkid();
    }

    /**
     * Create an instance of {@link GetHistoryByWorkidAndIdentifierResponse }
     * 
     */
    public GetHistoryByWorkidAndIdentifierResponse createGetHistoryByWorkidAndIdentifierResponse() {
        return new GetHistoryByWorkidAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetHistoryByWorkidAndIdentifier }
     * 
     */
    public GetHistoryByWorkidAndIdentifier createGetHistoryByWorkidAndIdentifier() {
        return new GetHistoryByWorkidAndIdentifier();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHistoryByWorkid }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/workflowCommon", name = "getHistoryByWorkid")
    public JAXBElement<GetHistoryByWorkid> createGetHistoryByWorkid(GetHistoryByWorkid value) {
        // Wraps the object as an element named by the QName above, so it can be marshalled on its
        // own even though the class has no XmlRootElement. A null scope marks a global element
        // declaration.
        return new JAXBElement<GetHistoryByWorkid>(_GetHistoryByWorkid_QNAME, GetHistoryByWorkid.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHistoryByWorkidAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/workflowCommon", name = "getHistoryByWorkidAndIdentifierResponse")
    public JAXBElement<GetHistoryByWorkidAndIdentifierResponse> createGetHistoryByWorkidAndIdentifierResponse(GetHistoryByWorkidAndIdentifierResponse value) {
        // Response wrappers are registered the same way as requests, so the JAXB context can map
        // incoming response elements back to these classes.
        return new JAXBElement<GetHistoryByWorkidAndIdentifierResponse>(_GetHistoryByWorkidAndIdentifierResponse_QNAME, GetHistoryByWorkidAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHistoryByWorkidAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/workflowCommon", name = "getHistoryByWorkidAndIdentifier")
    public JAXBElement<GetHistoryByWorkidAndIdentifier> createGetHistoryByWorkidAndIdentifier(GetHistoryByWorkidAndIdentifier value) {
        return new JAXBElement<GetHistoryByWorkidAndIdentifier>(_GetHistoryByWorkidAndIdentifier_QNAME, GetHistoryByWorkidAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHistoryByWorkidResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/workflowCommon", name = "getHistoryByWorkidResponse")
    public JAXBElement<GetHistoryByWorkidResponse> createGetHistoryByWorkidResponse(GetHistoryByWorkidResponse value) {
        // The declared class and the QName must belong to the same wrapper. Swapping QNames
        // between factories would produce XML with the wrong element name.
        return new JAXBElement<GetHistoryByWorkidResponse>(_GetHistoryByWorkidResponse_QNAME, GetHistoryByWorkidResponse.class, null, value);
    }

}
