package com.evtetec.workflow.flowengine.pool;

/**
 * 消息处理类 ，将流程的待办、阅读文件推送出去
 */
public class TodoOnlyThread implements Runnable {
    private Thread t1, t2;
    private boolean wait = false, noRun = true, p = true;
    private String identifier;

    public void run() {
        // Cleared before sending, so any start call during this pass schedules exactly one further
        // pass.
        wait = false;
        try {
            TodoManager.sendTodo(identifier);
        } catch (Exception e) {
        } finally {
            // In finally so noRun is reset even if sending throws.
            stop();
        }
    }

    /**
     * 启动线程，按顺序执行，不进行多线程发送消息；正在运行时只记下需再次执行
     */
    public synchronized void start(String identifier) {
        this.identifier = identifier;
        if (noRun) {
            noRun = false;
            //新建一个线程来执行
            if (p) {
                t1 = new Thread(this);
                t1.start();
            } else {
                t2 = new Thread(this);
                t2.start();
            }
            p = !p;
        } else {
            wait = true;
        }
    }

    private synchronized void stop() {
        noRun = true;
        if (wait) {
            // Trace with p true: t1 runs, and start flips p to false. If wait is set, the rerun
            // goes into t2 and p becomes true, so t1 is cleared. Otherwise p is still false and t1
            // is cleared. Either way, the finishing thread's own field is released.
            start(identifier);
            if (p) {
                t1.interrupt();
                t1 = null;
            } else {
                t2.interrupt();
                t2 = null;
            }
        } else {
            if (p) {
                t2.interrupt();
                t2 = null;
            } else {
                t1.interrupt();
                t1 = null;
            }
        }
    }

    public void slp(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
