package com.evtetec.workflow.webservice.client.operatorwork;

import com.evtetec.utils.HorizonPorps;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "OperatorWorkService", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork", wsdlLocation = "file:/E:/workspace/work/horizon-app/wsdl/OperatorWorkService.wsdl")
public class OperatorWorkService
    extends Service
{

    private final static URL OPERATORWORKSERVICE_WSDL_LOCATION;
    /**
     * Must stay declared before the static block. Static initializers run in textual order, and
     * the block logs through this field when the location cannot be parsed.
     */
    private final static Logger logger = Logger.getLogger(com.evtetec.workflow.webservice.client.operatorwork.OperatorWorkService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            // Serves only as the base for resolving the location below. The spec passed there is
            // the absolute URL of setting webservice.client.address, so a null base is accepted.
            baseUrl = com.evtetec.workflow.webservice.client.operatorwork.OperatorWorkService.class.getResource(".");
            url = new URL(baseUrl, HorizonPorps.getConfig("webservice.client.address") + "/operatorwork?wsdl");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: '" + HorizonPorps.getConfig("webservice.client.address") + "/operatorwork?wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        // Stays null when the location could not be parsed. The no-argument constructor then
        // passes that null on to Service.
        OPERATORWORKSERVICE_WSDL_LOCATION = url;
    }

    public OperatorWorkService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public OperatorWorkService() {
        // Uses the location of setting webservice.client.address (horizon.properties); for another
        // server, use a constructor that takes a URL instead.
        super(OPERATORWORKSERVICE_WSDL_LOCATION, new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "OperatorWorkService"));
    }

    public OperatorWorkService(URL wsdlLocation) {
        super(wsdlLocation, new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "OperatorWorkService"));
    }

    /**
     * 
     * @return
     *     returns IOperatorWork
     */
    @WebEndpoint(name = "OperatorWorkServicePort")
    public IOperatorWork getOperatorWorkServicePort() {
        // The namespace and local part must match the port name in the WSDL, or getPort throws a
        // WebServiceException.
        return super.getPort(new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "OperatorWorkServicePort"), IOperatorWork.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IOperatorWork
     */
    @WebEndpoint(name = "OperatorWorkServicePort")
    public IOperatorWork getOperatorWorkServicePort(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.evtetec.com/workflow/webservice/client/operatorwork", "OperatorWorkServicePort"), IOperatorWork.class, features);
    }

}
