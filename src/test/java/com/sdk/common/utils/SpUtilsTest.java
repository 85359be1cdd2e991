package com.sdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesStringsPerFileAndBlankNamesShareTheDefaultFile() {
        SpUtils store = SpUtils.getInstance(context, "settings");
        assertEquals("", store.getString("server"));
        store.putString("server", "http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080", SpUtils.getInstance(context, "settings").getString("server"));

        assertSame(SpUtils.getInstance(context, null), SpUtils.getInstance(context, "  "));
        assertNotSame(SpUtils.getInstance(context, " settings"), store);
    }
}
