/*
 * Helpers the tests share: resetting Glide's static singletons, idling the main looper until a
 * condition holds, and tapping a RecyclerView entry after layout.
 */
package com.mivorio.dev623845.app702818;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests. */
final class TestSupport {
    private TestSupport() {
    }

    /** Glide 3 keeps its instance in statics that outlive a Robolectric test's application. */
    static void resetGlide() throws Exception {
        // The field is static, so it is set with a null target.
        clear(Glide.class, null, "glide");
        // This field belongs to the retriever singleton, so it is cleared on the instance get
        // returns.
        clear(RequestManagerRetriever.class, RequestManagerRetriever.get(), "applicationManager");
    }

    /**
     * Throws NoSuchFieldException if the library has no field by that name.
     */
    private static void clear(Class<?> owner, Object target, String name) throws Exception {
        final Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, null);
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 passes with 50 ms of sleep each make the ten-second limit; every pass idles the main
        // looper so that results posted from background threads are delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Makes a timeout fail the test rather than return quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Lays the recycler out and taps its entry. */
    static void tap(RecyclerView recycler, int position) {
        // Idling first lets the layout pass run, so the children exist.
        shadowOf(Looper.getMainLooper()).idle();
        // The position is a child index, so only entries that are laid out on screen can be
        // tapped.
        recycler.getChildAt(position).performClick();
    }
}
