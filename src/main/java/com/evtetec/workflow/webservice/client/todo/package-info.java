@XmlSchema(namespace = "http://www.evtetec.com/workflow/webservice/client/todo")
package com.evtetec.workflow.webservice.client.todo;

import javax.xml.bind.annotation.XmlSchema;
