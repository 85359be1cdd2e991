/*
 * Calls the "wys_log_sdk" method channel as Dart would and checks the app logger. switchLevel with
 * level 2 must set the minimum level of both the print and disk adapters to W. log at level 2 must
 * hand exactly one line to an adapter added to the logger. Sinks are no-ops, or collect into a
 * list, so nothing is written anywhere else.
 */
package app.evvanix.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sdk.evvanix.TLogLevel;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.DartSide;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
        // Both adapters are replaced first, so minLevel is read from instances made here rather
        // than from whatever the singleton held.
        AppLogger.INSTANCE.setPrintLogAdapter(new FilteredLogger((level, dir, msg) -> { }));
        AppLogger.INSTANCE.setDiskLogAdapter(new FilteredLogWriter((level, dir, msg) -> { }));
        FlutterEngine engine = DartSide.engine();

        assertNull(DartSide.invoke(engine, "wys_log_sdk", "switchLevel", Collections.singletonMap("level", 2)));
        assertEquals(TLogLevel.W, AppLogger.INSTANCE.getPrintLogAdapter().minLevel);
        assertEquals(TLogLevel.W, AppLogger.INSTANCE.getDiskLogAdapter().minLevel);
    }

    @Test
    public void logFromDartWritesTheLineAtItsLevel() {
        List<String> lines = new ArrayList<>();
        FilteredLogger console = new FilteredLogger((level, dir, msg) -> lines.add(level + " " + msg));
        AppLogger.INSTANCE.getMLogger().adapters.add(console);
        Map<String, Object> args = new HashMap<>();
        args.put("level", 2);
        args.put("message", "from dart");

        try {
            assertNull(DartSide.invoke(DartSide.engine(), "wys_log_sdk", "log", args));
        } finally {
            AppLogger.INSTANCE.getMLogger().adapters.remove(console);
        }
        assertEquals(1, lines.size());
        // The sink writes level, a space, then the message; only the level prefix is compared
        // exactly, and the message is only checked for containment.
        assertEquals(TLogLevel.W + " ", lines.get(0).substring(0, 2));
        assertEquals(true, lines.get(0).contains("from dart"));
    }
}
