/*
 * Checks that an RxEvent posted on RxBus reaches a subscriber during post() itself. The test
 * subscribes through getDefault() and posts through getInstance(), so both must give the same bus.
 * The subscription is disposed before the asserts run, so only a synchronous delivery is counted.
 * RxEvent.create is expected to fill both type and tag from its one string, and to carry the same
 * User object without copying it.
 */
package com.evnera.charger.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.evnera.charger.entity.User;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RxBusTest {

    /** msg_login posted as LoginActivity posts it reaches a listener subscribed the way the hub and tabs subscribe. */
    @Test
    public void loginEventReachesListeners() {
        final List<RxEvent<?>> received = new ArrayList<RxEvent<?>>();
        Disposable d = RxBus.getDefault().toObservable().subscribe(new Consumer<RxEvent<?>>() {
            @Override
            public void accept(RxEvent<?> event) {
                received.add(event);
            }
        });
        User user = new User();
        RxBus.getInstance().post(RxEvent.create("msg_login", user));
        d.dispose();

        assertEquals(1, received.size());
        assertEquals("msg_login", received.get(0).type);
        assertEquals("msg_login", received.get(0).tag);
        assertSame(user, received.get(0).data);
    }
}
