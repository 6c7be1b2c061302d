package com.evtetec.workflow.webservice.client.todo;

import com.evtetec.utils.HorizonPorps;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "TodoService", targetNamespace = "http://www.evtetec.com/workflow/webservice/client/todo", wsdlLocation = "file:/home/devuser/workspace/work/horizon-app/wsdl/TodoService.wsdl")
public class TodoService
    extends Service
{

    /**
     * Resolved once when the class loads. It stays null if the URL could not be built, and the
     * no-argument constructor then passes that null on to Service.
     */
    private final static URL TODOSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(TodoService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = TodoService.class.getResource(".");
            // The second argument is an absolute URL, so baseUrl does not affect the result.
            // The WSDL is read from the server of setting webservice.client.address.
            url = new URL(baseUrl, HorizonPorps.getConfig("webservice.client.address") + "/todo?wsdl");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: '" + HorizonPorps.getConfig("webservice.client.address") + "/todo?wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        TODOSERVICE_WSDL_LOCATION = url;
    }

    /**
     * Passes both values straight to Service. The QName must name a service present in that WSDL.
     */
    public TodoService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public TodoService(URL wsdlLocation) {
        // Supplies the fixed service QName, whose namespace and local name must match the WSDL's
        // service element.
        super(wsdlLocation, new QName("http://www.evtetec.com/workflow/webservice/client/todo", "TodoService"));
    }

    public TodoService() {
        super(TODOSERVICE_WSDL_LOCATION, new QName("http://www.evtetec.com/workflow/webservice/client/todo", "TodoService"));
    }

    /**
     * 
     * @return
     *     returns ITodo
     */
    @WebEndpoint(name = "TodoServicePort")
    public ITodo getTodoServicePort() {
        return super.getPort(new QName("http://www.evtetec.com/workflow/webservice/client/todo", "TodoServicePort"), ITodo.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ITodo
     */
    @WebEndpoint(name = "TodoServicePort")
    public ITodo getTodoServicePort(WebServiceFeature... features) {
        // Features passed here configure only this proxy. Any supported feature left out keeps its
        // default value.
        return super.getPort(new QName("http://www.evtetec.com/workflow/webservice/client/todo", "TodoServicePort"), ITodo.class, features);
    }

}
