// Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: a small working
// event bus. register() finds the @Subscriber methods of an object; post(event, tag) calls each
// registered method whose tag matches and whose parameter type accepts the event, on the thread
// its mode asks for.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method, annotation.tag(), annotation.mode()));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                subscriptions.remove(subscription);
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, String tag) {
        for (final Subscription subscription : subscriptions) {
            if (!subscription.tag.equals(tag) || !subscription.accepts(event)) {
                continue;
            }
            Runnable delivery = new Runnable() {
                @Override
                public void run() {
                    // Skipped when the subscriber left between the post and the delivery.
                    if (subscriptions.contains(subscription)) {
                        subscription.invoke(event);
                    }
                }
            };
            switch (subscription.mode) {
                case POST:
                    delivery.run();
                    break;
                case ASYNC:
                    asyncExecutor.execute(delivery);
                    break;
                default:
                    new Handler(Looper.getMainLooper()).post(delivery);
                    break;
            }
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        final ThreadMode mode;

        Subscription(Object subscriber, Method method, String tag, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.mode = mode;
        }

        boolean accepts(Object event) {
            return event != null && method.getParameterTypes()[0].isInstance(event);
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            }
        }
    }
}
