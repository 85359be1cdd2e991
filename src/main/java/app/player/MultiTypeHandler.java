/*
 * One class serves several unrelated callback interfaces, and the int kind fixed at construction
 * picks the behavior in the switch-based methods: which registrar creates a component, which query
 * callback fires, which extractor is built and which conversion apply performs. Methods without a
 * switch act the same for every kind. A static helper decodes image bytes and rewraps parse and
 * I/O failures as ImageDecoderException.
 */
package app.player;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.media3.common.ParserException;
import androidx.media3.exoplayer.image.ImageDecoderException;

import com.google.common.collect.ImmutableList;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;

import app.basic.BasicExtractor;
import app.container.ContainerExtractor;
import app.core.AppFileUtils;
import app.download.DownloadCallbacks;
import app.extract.Extractor;
import app.extract.ExtractorFactory;
import app.priority.PriorityMapping;
import app.query.MessageQuery;
import app.query.QueryNotifier;
import app.query.QuerySubject;
import app.region.RegionFilter;
import app.resolve.BaseResolver;
import app.store.StoreFunction;
import app.stream.FrameExtractor;
import app.stream.PacketExtractor;
import app.stream.ProgramStreamExtractor;
import app.stream.SyncWordExtractor;
import app.stream.TransportStreamExtractor;
import app.transport.TransportContext;
import app.ui.AlarmImpl;
import app.ui.ChannelErrorFactory;
import app.ui.ShapeSize;
import app.ui.ShapeTransform;
import app.util.ListenerEvent;
import app.util.TimestampAdjuster;
import app.util2.MultiPurposeHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/** @noinspection rawtypes */
public final class MultiTypeHandler implements ListenerEvent, ShapeTransform, com.google.common.base.e_2, ExtractorFactory,
        StoreFunction, ComponentFactory, RegionFilter, QueryNotifier {
    /**
     * Selects the branch in create, dispatch, createExtractors and apply; a kind a switch does not
     * list takes that switch's default branch.
     */
    public final int kind;

    public MultiTypeHandler(final int kind) {
        this.kind = kind;
    }

    public static Bitmap decodeBitmap(final int length, final byte[] data) throws ImageDecoderException {
        try {
            return AppFileUtils.decodeBitmap(length, data);
        } catch (ParserException e) {
            // Puts both lengths in the message, e.g. a 100-byte array read with length 120 reports
            // "(data.length = 100, input length = 120)".
            throw new ImageDecoderException("Could not decode image data with BitmapFactory. (data.length = "
                    + data.length + ", input length = " + length + ")", e);
        } catch (IOException e) {
            throw new ImageDecoderException(e);
        }
    }

    @Override
    public Object create(final ComponentContainer cpt) {
        // Kind 17 builds through AbtRegistrar; every other kind builds through TransportRegistrar.
        return switch(this.kind) {
            default -> TransportRegistrar.a(cpt);
            case 17 -> AbtRegistrar.a(cpt);
        };
    }

    /**
     * Same for every kind; the cast throws ClassCastException for a listener that is not a
     * PlaybackEvent.
     */
    @Override
    public void invoke(final Object listener) {
        // No event kind calls back into the listener; it only has to be present.
        Objects.requireNonNull((PlaybackEvent) listener);
    }

    /**
     * Returns false for every input and every kind.
     */
    @Override
    public boolean accepts(final int p1, final int p2, final int p3, final int p4, final int p5) {
        return false;
    }

    @Override
    public void dispatch(final MessageQuery searchOptions, final QuerySubject descriptor) {
        // Kinds 20, 21 and 22 pass the descriptor to onStart, onEnd and onCancel; kind 23 calls
        // onPause and any other kind onResume, neither of which takes the descriptor.
        switch(this.kind) {
            case 22 -> searchOptions.onCancel(descriptor);
            default -> searchOptions.onResume();
            case 20 -> searchOptions.onStart(descriptor);
            case 21 -> searchOptions.onEnd(descriptor);
            case 23 -> searchOptions.onPause();
        }
    }

    @Override
    public ShapeSize transform(ShapeSize pool) {
        // Only an AlarmImpl is replaced, by a ChannelErrorFactory built from its value; anything
        // else, null included, is returned unchanged.
        if(pool instanceof AlarmImpl) pool = new ChannelErrorFactory(((AlarmImpl) pool).value);
        return pool;
    }

    @Override
    public Extractor[] createExtractors() {
        // Each call returns a new one-element array; kinds 5 and 8 through 13 get their own
        // extractor types and every other kind gets a BasicExtractor.
        return switch(this.kind) {
            default -> new Extractor[] {new BasicExtractor()};
            case 5 -> new Extractor[] {new ContainerExtractor()};
            case 8 -> new Extractor[] {new DownloadCallbacks()};
            case 10 -> new Extractor[] {new FrameExtractor()};
            case 11 -> new Extractor[] {new PacketExtractor()};
            case 12 -> new Extractor[] {new ProgramStreamExtractor()};
            case 9 -> new Extractor[] {new SyncWordExtractor()};
            case 13 -> new Extractor[] {new TransportStreamExtractor(1, 1, MultiPurposeHelper.INSTANCE,
                    new TimestampAdjuster(0L), new androidx.appcompat.app.i_2(0, ImmutableList.x()))};
        };
    }

    @Override
    public Object apply(final Object buf) {
        // Kind 7 expects a Cursor, kind 6 an SQLiteDatabase, and kind 4 and all others a
        // BaseResolver, whose items both branches pass to ImmutableList.z.
        switch (this.kind) {
            case 7 -> {
                // True once the cursor has any row, e.g. getCount() of 0 gives false and 3 gives
                // true.
                return ((Cursor) buf).getCount() > 0;
            }
            case 4 -> {
                return ImmutableList.z(((BaseResolver) buf).items);
            }
            case 6 -> {
                // The join keeps only contexts with at least one event, and DISTINCT lists a
                // context once however many events it has; the try block closes the cursor on
                // return or exception.
                try (Cursor cursor = ((SQLiteDatabase) buf).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0])) {
                    final var contexts = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        final var builder = TransportContext.builder();
                        // Column indices follow the SELECT list: 1 is backend_name, 2 priority, 3
                        // extras; column 0, the id, is not read.
                        builder.setBackendName(cursor.getString(1));
                        builder.priority = PriorityMapping.valueOf(cursor.getInt(2));

                        final var stringBytesBase64 = cursor.getString(3);
                        // A NULL extras column stays null; otherwise the stored Base64 text is
                        // decoded back to bytes.
                        builder.extras = stringBytesBase64 == null ? null : Base64.decode(stringBytesBase64, Base64.DEFAULT);

                        // Results keep cursor order; the list is empty when no context has events.
                        contexts.add(builder.buildConfig());
                    }

                    return contexts;
                }
            }
            default -> {
                return ImmutableList.z(((BaseResolver) buf).items);
            }
        }
    }

}
