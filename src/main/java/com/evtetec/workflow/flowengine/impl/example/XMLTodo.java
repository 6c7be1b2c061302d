package com.evtetec.workflow.flowengine.impl.example;

import com.evtetec.todo.TodoMsg;
import com.evtetec.workflow.flowengine.impl.XMLTodoInterface;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>Title:用于生成待办事宜</p>
 */

public class XMLTodo implements XMLTodoInterface {

    public XMLTodo() {
    }


    /**
     * Every send method here reports success without reading the map or sending anything.
     */
    public boolean sendDone(LinkedHashMap lhm) {
        return true;
    }

    public boolean sendTodo(LinkedHashMap lhm) {
        return true;
    }

    public boolean sendFlowRead(LinkedHashMap lhm) {
        return true;
    }

    public boolean sendRead(LinkedHashMap lhm) {
        return true;
    }

    public boolean sendMail(LinkedHashMap lhm) {
        return true;
    }

    public boolean sendMsg(LinkedHashMap lhm) {
        return true;
    }

    public boolean sendNode(LinkedHashMap lhm) {
        return true;
    }

    public boolean sendRTF(LinkedHashMap lhm) {
        return true;
    }

    public boolean sendOther(LinkedHashMap lhm) {
        return true;
    }

    public boolean updateTodo(String workID, String userid,
                              boolean isAgent, String identifier) {
        return true;
    }

    public boolean updateTodo(String workID, String trackid,
                              String userid, boolean isAgent,
                              String identifier) {
        return TodoMsg.setTodoDone(workID, trackid, userid, isAgent, identifier);
    }

    /**
     * No read state is stored or changed; the result is always true.
     */
    public boolean updateRead(String workID, String userid,
                              String identifier) {
        return true;
    }

    public boolean deleteTodo(String workID, String userid,
                              String identifier) {
        // Deleting is a no-op that still reports success.
        return true;
    }

    /**
     * The overload without a user id is also a no-op that returns true.
     */
    public boolean deleteTodo(String workID, String identifier) {
        return true;
    }

    /**
     * None of the three changeTodoReadStatus overloads compares or stores the statuses; each one
     * returns true.
     */
    public boolean changeTodoReadStatus(String workID, String userid,
                                        String oldStatus,
                                        String newStatus,
                                        String identifier) {
        return true;
    }

    public boolean changeTodoReadStatus(String workID, String userid,
                                        String newStatus,
                                        String identifier) {
        return true;
    }

    public boolean changeTodoReadStatus(String workID, String userid,
                                        String identifier) {
        return true;
    }

    public String getTodoReceiveTime(String workID, String userid,
                                     String identifier) {
        // Always an empty string, never null.
        return "";
    }

    /**
     * Adds nothing to saveMap or para, so both come back unchanged.
     */
    @Override
    public void getDeleteTodoSQL(LinkedHashMap saveMap, List para) {

    }

}
