/*
 * Builds a JAX-WS client service whose proxies call the workflow-history operations declared in
 * IWorkflowCommon. A static initializer resolves the WSDL location once from a configured base
 * address plus a fixed path, and the no-argument constructor uses that location. The other
 * constructors let callers supply their own WSDL URL and service name.
 */
package com.evtetec.workflow.webservice.client.workflowcommon;

import com.evtetec.utils.HorizonPorps;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * The no-argument constructor does not use this wsdlLocation attribute; it reads the static field
 * instead.
 */
@WebServiceClient(name = "WorkflowCommonService", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/workflowCommon", wsdlLocation = "file:/home/devuser/workspace/work/horizon-app/wsdl/WorkflowCommonService.wsdl")
public class WorkflowCommonService
    extends Service
{

    /**
     * Stays null if the URL could not be built, and the no-argument constructor then passes that
     * null on to Service.
     */
    private final static URL WORKFLOWCOMMONSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(com.evtetec.workflow.webservice.client.workflowcommon.WorkflowCommonService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = com.evtetec.workflow.webservice.client.workflowcommon.WorkflowCommonService.class.getResource(".");
            // The configured address is resolved against the class's resource directory, so a
            // relative value lands beside the class files and an absolute value replaces that
            // base.
            url = new URL(baseUrl, HorizonPorps.getConfig("webservice.client.address") + "/workflowcommon?wsdl");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: '" + HorizonPorps.getConfig("webservice.client.address") + "/workflowcommon?wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        // Assigned outside the try block so the final field is set once on every path, either to
        // the built URL or to null.
        WORKFLOWCOMMONSERVICE_WSDL_LOCATION = url;
    }

    public WorkflowCommonService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public WorkflowCommonService(URL wsdlLocation) {
        super(wsdlLocation, new QName("http://www.evtetec.com/workflow/webservice/client/workflowCommon", "WorkflowCommonService"));
    }

    public WorkflowCommonService() {
        super(WORKFLOWCOMMONSERVICE_WSDL_LOCATION, new QName("http://www.evtetec.com/workflow/webservice/client/workflowCommon", "WorkflowCommonService"));
    }

    /**
     * 
     * @return
     *     returns IWorkflowCommon
     */
    @WebEndpoint(name = "WorkflowCommonServicePort")
    public IWorkflowCommon getWorkflowCommonServicePort() {
        // Looks up the port by its qualified name and binds it to IWorkflowCommon; the name must
        // match the WSDL.
        return super.getPort(new QName("http://www.evtetec.com/workflow/webservice/client/workflowCommon", "WorkflowCommonServicePort"), IWorkflowCommon.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IWorkflowCommon
     */
    @WebEndpoint(name = "WorkflowCommonServicePort")
    public IWorkflowCommon getWorkflowCommonServicePort(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.evtetec.com/workflow/webservice/client/workflowCommon", "WorkflowCommonServicePort"), IWorkflowCommon.class, features);
    }

}
