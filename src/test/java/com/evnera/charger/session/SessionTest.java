/*
 * Checks the session lifecycle on a fresh Robolectric application. With nothing stored, the app
 * starts logged out and getUser still returns a User whose fields are null. saveUser makes
 * isLoggedIn true. logout then clears the token but keeps the phone. It also posts exactly one
 * RxBus event, tagged msg_logout.
 */
package com.evnera.charger.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evnera.charger.entity.User;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The saved user is read back from storage; logout ends the session, keeps the account name and posts msg_logout. */
    @Test
    public void sessionIsStoredAndClearedOnLogout() {
        assertFalse(SessionHelper.isLoggedIn(context));
        // getUser never returns null here, even before anything has been saved; only its fields
        // are empty.
        assertNull(UserSession.getUser(context).getUserid());

        User user = new User();
        user.setUserid("u1");
        user.setToken("t1");
        user.setPhone("13800000000");
        UserSession.saveUser(context, user);

        assertTrue(SessionHelper.isLoggedIn(context));
        assertEquals("u1", UserSession.getUser(context).getUserid());

        final List<String> events = new ArrayList<String>();
        // The subscription is made just before logout and disposed right after, so the list holds
        // only events that logout posted synchronously.
        Disposable d = RxBus.getInstance().toObservable().subscribe(new Consumer<RxEvent<?>>() {
            @Override
            public void accept(RxEvent<?> event) {
                events.add(event.tag);
            }
        });
        SessionHelper.logout(context);
        d.dispose();

        assertFalse(SessionHelper.isLoggedIn(context));
        assertNull(UserSession.getUser(context).getToken());
        assertEquals("13800000000", UserSession.getUser(context).getPhone());
        // Comparing the list's toString requires exactly one event; a second post, or any other
        // tag, fails.
        assertEquals("[msg_logout]", events.toString());
    }
}
