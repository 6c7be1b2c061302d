/*
 * Marker subtype of the event hook, adding no methods to doAction.
 */
package com.evtetec.workflow.flowengine.impl;

public interface XMLAppSQLInterface extends XMLEventInterface {

}
