package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The event thread: one worker that runs queued tasks (input, script callbacks, network results,
 * timeouts) in order, one at a time, and lays out and repaints the page after each.
 */
public final class EventDispatcher implements Runnable {
    private static EventDispatcher instance = null;

    private final Vector queue = new Vector();
    private final Timer timer = new Timer();
    private boolean running = true;

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
            new Thread(instance, "EventDispatcher").start();
        }
        return instance;
    }

    public final void enqueue(Runnable task) {
        synchronized (queue) {
            queue.addElement(task);
            queue.notify();
        }
    }

    /** Queues task after delay milliseconds (0: now). */
    public final void enqueue(final Runnable task, int delay) {
        if (delay <= 0) {
            enqueue(task);
            return;
        }
        timer.schedule(new TimerTask() {
            public void run() {
                enqueue(task);
            }
        }, delay);
    }

    public final void dispatch(Runnable task, int delay) {
        enqueue(task, delay);
    }

    public final void post(Runnable task) {
        enqueue(task);
    }

    /** Ends the worker after the task it is running; queued tasks are dropped. */
    public static synchronized void shutdown() {
        if (instance != null) {
            instance.timer.cancel();
            synchronized (instance.queue) {
                instance.running = false;
                instance.queue.removeAllElements();
                instance.queue.notify();
            }
            instance = null;
        }
    }

    public final void run() {
        while (true) {
            Runnable task;
            synchronized (queue) {
                while (running && queue.isEmpty()) {
                    try {
                        queue.wait();
                    }
                    catch (InterruptedException e) {
                        return;
                    }
                }
                if (!running)
                    return;
                task = (Runnable) queue.elementAt(0);
                queue.removeElementAt(0);
            }
            // As LayoutNode.fireEvent does around a script: busy and under paintLock, so no paint
            // runs while the task changes the page.
            BrowserPage canvas = Navigator.getInstance().getCanvas();
            if (canvas != null)
                canvas.adjustBusyCount(true);
            try {
                synchronized (BrowserPage.paintLock) {
                    if (canvas != null)
                        canvas.waitForPaint();
                    task.run();
                    // A task may have run scripts, which change the page in ways its nodes do not all
                    // report, so the whole page is laid out again.
                    BrowserPage page = Navigator.getInstance().getCanvas();
                    if (page != null && page.getPage() != null)
                        page.invalidate();
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            finally {
                // A paint asked for while busy was skipped: ask again.
                if (canvas != null && canvas.adjustBusyCount(false) <= 0)
                    canvas.repaint();
            }
        }
    }
}
