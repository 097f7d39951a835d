/*
 * Checks, on Robolectric with a bare Application, that the app's string resources, TimeUtil and a
 * Kotlin top-level function all load and run together.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dravinix.memory_butler.Utils.KotlinUtilKt;
import com.dravinix.memory_butler.Utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Java, Kotlin and aapt's resources of the first commit, run on Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolchainTest {

    @Test
    public void firstCommitCodeRunsWithItsResources() throws Exception {
        assertEquals("Memory Butler", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        long evening = Long.parseLong(TimeUtil.dateToStamp("2024-03-05 17:45:10"));
        // A stamp taken at 17:45:10 maps to the stamp of 00:00:00 on the same day. The values are
        // compared as strings, the form dateToStamp returns.
        assertEquals(TimeUtil.dateToStamp("2024-03-05 00:00:00"), String.valueOf(TimeUtil.timeToDay(evening)));
        // The text "null" turns into an empty string.
        assertEquals("", KotlinUtilKt.safeData(this, "null"));
    }
}
