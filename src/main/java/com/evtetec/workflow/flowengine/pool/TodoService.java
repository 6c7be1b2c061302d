package com.evtetec.workflow.flowengine.pool;

import java.util.LinkedHashMap;

public class TodoService {
    private static TodoService instance = new TodoService();
    private LinkedHashMap<String, TodoOnlyThread> list;

    private TodoService() {
        list = new LinkedHashMap<String, TodoOnlyThread>();
    }

    public static TodoService instance() {
        return instance;
    }

    public void sendStart(String identifier) {
        TodoOnlyThread t;
        synchronized (list) {
            t = list.get(identifier);
            if (t == null) {
                t = new TodoOnlyThread();
                list.put(identifier, t);
            }
        }
        // Outside the map lock, so one identifier's start cannot block lookups for other
        // identifiers.
        t.start(identifier);
    }

    public void stop() {
    }
}
