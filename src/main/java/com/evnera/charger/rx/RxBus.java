/*
 * One shared PublishSubject carries RxEvent objects from post to every current subscriber;
 * subscribers miss events posted before they subscribed.
 */
package com.evnera.charger.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: every screen posts and listens on the one instance.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * toSerialized lets post be called from several threads at once.
     */
    private final Subject<RxEvent<?>> bus = PublishSubject.<RxEvent<?>>create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(RxEvent<?> event) {
        bus.onNext(event);
    }

    public Observable<RxEvent<?>> toObservable() {
        return bus;
    }
}
