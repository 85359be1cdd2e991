package app.evvanix.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sdk.evvanix.TLogLevel;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.DartSide;
import java.util.Collections;
import logging2.AppLogger;
import logging2.FilteredLogWriter;
import logging2.FilteredLogger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvvaNixPluginTest {

    @Test
    public void switchLevelFromDartSetsBothLogAdapters() {
        AppLogger.INSTANCE.setPrintLogAdapter(new FilteredLogger((level, dir, msg) -> { }));
        AppLogger.INSTANCE.setDiskLogAdapter(new FilteredLogWriter((level, dir, msg) -> { }));
        FlutterEngine engine = DartSide.engine();

        assertNull(DartSide.invoke(engine, "wys_log_sdk", "switchLevel", Collections.singletonMap("level", 2)));
        assertEquals(TLogLevel.W, AppLogger.INSTANCE.getPrintLogAdapter().minLevel);
        assertEquals(TLogLevel.W, AppLogger.INSTANCE.getDiskLogAdapter().minLevel);
    }
}
