/*
 * Exposes XMLTodoPub's behaviour under this class name and adds nothing.
 */
package com.evtetec.workflow.flowengine.pub;

import com.evtetec.workflow.flowengine.fun.XMLTodoPub;

/**
 * <p>Title: 功能:组态协同--待办事项静态通用类</p>
 */

public class XMLTodoStatic extends XMLTodoPub {

  public XMLTodoStatic() {
  }

}
