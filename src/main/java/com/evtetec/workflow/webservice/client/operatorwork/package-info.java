/**
 * Binds every JAXB type in this package to the operatorwork XML namespace, so serialized type
 * names carry it.
 */
@XmlSchema(namespace = "http://www.evtetec.com/workflow/webservice/client/operatorwork")
package com.evtetec.workflow.webservice.client.operatorwork;

import javax.xml.bind.annotation.XmlSchema;
