package com.evtetec.workflow.flowengine.pool;

import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.XMLTodoStatic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class TodoManager {
    /**
     * The bounds admit send counts 0 to 3 only, which caps how many times a row is tried.
     */
    private static final String TODO_SEL_SQL = "SELECT * FROM TW_HORIZON_TEMPTODO WHERE " +
            " SENDNUM>-1 AND SENDNUM <4 ORDER BY ACTIONNUM";
    private static final String TODO_DEL_SQL = "DELETE FROM TW_HORIZON_TEMPTODO WHERE ID=?";
    private static final String TODO_UPD_SQL = "update TW_HORIZON_TEMPTODO set SENDNUM=? WHERE ID=?";


    public static void sendTodo(String identifier) {
        List<Todo> lstTodo;
        try {
            lstTodo = StaticFun.getXMLAccess().getMultiObject(TODO_SEL_SQL,
                    null, Todo.class, identifier);
            if (lstTodo == null || lstTodo.isEmpty()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A load failure ends the run before anything is sent or written.
            return;
        }
        try {
            for (Todo td : lstTodo) {
                String type = td.getSendtype();
                LinkedHashMap map = td.getSendObjMap();
                // Each send has its own try, so one failure does not stop the others; a failed
                // item keeps isOk false and is scheduled for retry.
                try {
                    if (XMLTodoStatic.sendMsg(type, map)) {
                        td.setOk(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Reached whenever rows were loaded, even if the send loop threw, so partial outcomes
            // are still recorded.
            deleteTodo(lstTodo, identifier);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }


    public static void deleteTodo(List<Todo> todoes, String identifier) {
        if (todoes == null || todoes.isEmpty()) {
            return;
        }
        // Each inner list is one parameter row for a batched statement, in placeholder order: (id)
        // for delete, (sendnum, id) for update.
        List<List<String>> delCondition = new ArrayList();
        List<List<String>> updCondition = new ArrayList();
        LinkedHashMap mapSqlParameters = new LinkedHashMap();
        for (Todo todo : todoes) {
            if (todo.isOk()) {
                List<String> list = new ArrayList();
                list.add(todo.getId());
                delCondition.add(list);
                // getSQL receives the shared map, so any entries it adds run in the same
                // executeMultiUpdate call as the delete.
                todo.getSQL(mapSqlParameters);
            } else {
                List<String> list = new ArrayList();
                // For example, a row at SENDNUM 3 is written back as 4, which puts it outside the
                // select range.
                int num = todo.getSendnum() + 1;
                list.add(String.valueOf(num));
                list.add(todo.getId());
                updCondition.add(list);
            }
        }
        if (!updCondition.isEmpty()) {
            mapSqlParameters.put(TODO_UPD_SQL, updCondition);
        }
        if (!delCondition.isEmpty()) {
            mapSqlParameters.put(TODO_DEL_SQL, delCondition);
        }
        StaticFun.getXMLAccess().executeMultiUpdate(mapSqlParameters, identifier);
        // This empties the caller's list as well.
        todoes.clear();
        delCondition.clear();
        updCondition.clear();
        mapSqlParameters.clear();
        todoes = null;
        delCondition = null;
        updCondition = null;
        mapSqlParameters = null;
    }

}
