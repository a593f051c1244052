/*
 * Checks per-view tap throttling across three entry points that share one timer. throttleClick
 * runs the action. onClick on the same view inside WINDOW_MS is dropped. After Robolectric's
 * system clock moves forward by exactly WINDOW_MS, click runs the action again, so a gap equal to
 * the window counts as outside it.
 */
package com.evnera.charger.util;

import static org.junit.Assert.assertEquals;

import android.view.View;

import io.reactivex.functions.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilsTest {

    /**
     * A field rather than a local variable, because the anonymous Consumer can only write to
     * captured locals that are effectively final.
     */
    private int runs;

    /** A second tap on the same view inside the window is dropped; one after it runs again. */
    @Test
    public void secondTapInsideWindowIsDropped() {
        View button = new View(RuntimeEnvironment.getApplication());
        Consumer<View> action = new Consumer<View>() {
            @Override
            public void accept(View v) {
                runs++;
            }
        };
        ClickUtils.throttleClick(button, action);
        ClickUtils.onClick(button, action);
        assertEquals(1, runs);

        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickUtils.WINDOW_MS));
        ClickUtils.click(button, action);
        assertEquals(2, runs);
    }
}
