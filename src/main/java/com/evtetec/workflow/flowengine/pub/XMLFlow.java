/*
 * Exposes XMLFlowPub under this package and name, adding nothing.
 */
package com.evtetec.workflow.flowengine.pub;

import com.evtetec.workflow.flowengine.fun.XMLFlowPub;

public class XMLFlow extends XMLFlowPub
{
}
