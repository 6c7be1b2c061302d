/**
 * Gives this package's bound XML types one default namespace.
 */
@XmlSchema(namespace = "http://www.evtetec.com/workflow/webservice/client/workflowCommon")
package com.evtetec.workflow.webservice.client.workflowcommon;

import javax.xml.bind.annotation.XmlSchema;
