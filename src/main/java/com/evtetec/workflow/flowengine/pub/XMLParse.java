/*
 * Exposes XMLParseUtil under this name, adding no members or behaviour.
 */
package com.evtetec.workflow.flowengine.pub;

public class XMLParse extends XMLParseUtil
{
}
