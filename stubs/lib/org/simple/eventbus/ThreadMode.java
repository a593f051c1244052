// Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: the thread a
// subscriber method is called on.
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main thread, through the main Looper. */
    MAIN,
    /** In the thread that posts the event. */
    POST,
    /** On a worker thread. */
    ASYNC
}
