/*
 * Adds nothing to XMLNodeEvent and reuses its Event element accessors.
 */
package com.evtetec.workflow.flowengine.definition;

public class XMLRouterEvent extends XMLNodeEvent {

}
