/*
 * Adapts one object to several unrelated roles, chosen by the integer type and by what each
 * constructor puts in the two slots inst and cls. Every method casts those slots to the shape it
 * expects, so a method only works on an instance built for it. The no-argument form serves
 * serializeEventMessage. The image form serves the pattern search and run measurements. The client
 * forms serve the streaming-session callbacks, which read and change state on the client held in
 * cls. The generic form supplies a device id and a per-type task to resolveConnectResult.
 */
package app.device;

import ability.AbilityQueryTask;
import app.device.task.CloudServiceCfgTask;
import access.DeviceAccessFactory;
import alarm.FlashingLightTask;
import app.alarm.callback.QueryManualAlarmStatusCmd;
import app.alarm.callback.QueryAlarmNameCmd;
import alarm.StopBrushTask;
import app.alarm.callback.QueryAudioStreamCmd;
import command.DeviceCommandClient;
import app.device.request.BasicNetConfigRequest;
import app.device.request.ChannelCruiseListRequest;
import app.device.request.CruiseListQuery;
import app.device.request.ModifyIntegrateUserRequest;
import app.device.request.NetworkConfigV2Request;
import app.device.request.PasswordSecurityCommand;
import app.device.request.PasswordSecurityQuery;
import app.device.request.PtzCruiseListRequest;
import connect.CommandMessage;
import connect.IpDomainConnectInfo;
import connect.SnConnectInfo;
import connect.XmlCommand;
import app.devicequery.FaceGroupListCommand;
import app.devicequery.FaceGroupListRequest;
import app.devicequery.FaceInfoCmdRequest;
import app.devicequery.FaceInfoRequest;
import face.FaceGroupListTask;
import face.FaceInfoTask;
import report.ErrorReporter;
import request.AbilityQueryRequest;
import calmelin.AlarmOutStatusIpcQuery;
import calmelin.CloudUpgradeRequest;
import calmelin.EditCloudUpgradeRequest;
import calmelin.FlashingLightOnCmdRequest;
import calmelin.FlashingLightOnRequest;
import calmelin.FlashingLightRequest;
import calmelin.PtzWiperOffRequest;
import calmelin.QueryAlarmNamesRequest;
import calmelin.QueryAlarmNamesWithCmdRequest;
import calmelin.QueryAudioStreamDevXml;
import calmelin.QueryAudioStreamForBindDevXml;
import calmelin.QueryAudioStreamRequest;
import calmelin.StopBrushRequest;
import calmelin.WiperOffRequest;
import pridemex.stream.BitStreamConfigTask;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.media3.common.ParserException;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.internal.auth.i0_2;
import com.google.common.collect.ImmutableList;
import com.google.zxing.NotFoundException;
import com.sdk.common.datadefine.device.cons.DeviceErrorCode;
import com.sdk.deviceaccess.bean.FaceInfo;
import com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.BitStreamConfigCmdRequest;
import com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.BitStreamConfigDevRequest;
import com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.BitStreamConfigRequest;
import com.sdk.deviceaccess.devapi.result.DeviceIpInfo;
import com.sdk.deviceaccess.intf.DeviceConnectMode;
import com.sdk.deviceaccess.manager.DeviceAccessManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements several callback interfaces at once; which of them is meaningful for an instance
 * depends on the constructor used and on the type value it set.
 */
public final class ServiceAdapter implements
        CommandMessage,
        ViewBinding,
        t7.b_2,
        f3.p_2,
        f9.b_2 {
    /**
     * Selects the branch in the switch-based methods. The dedicated constructors fix it at 7, 8,
     * 12 or 13; the two generic constructors take it from the caller.
     */
    public final int type;
    /**
     * Holds a device id, a byte buffer, an image, session timing, a layout or a wrapped parser,
     * depending on how the instance was built; methods cast it without checking.
     */
    public final Object inst;
    /**
     * Not final and may stay null: the image constructor never sets it, and findPatternRegion
     * passes it to the finder as it is.
     */
    public Object cls;

    /**
     * The caller must pair type with inst and cls objects of the classes that the type's branch
     * casts to, or the cast throws ClassCastException.
     */
    public ServiceAdapter(int type, Object inst, Object cls) {
        this.type = type;
        this.inst = inst;
        this.cls = cls;
    }

    /**
     * The device id goes into inst and the client into cls, which is the reverse of the parameter
     * order.
     */
    public ServiceAdapter(int type, String deviceId, DeviceCommandClient client) {
        this.type = type;
        this.cls = client;
        this.inst = deviceId;
    }

    /** 初始化时给个默认的512字节
     */
    public ServiceAdapter() {
        this.type = 7;
        this.inst = new ByteArrayOutputStream(512);
        // The data stream wraps the buffer held in inst, so every write through cls lands in the
        // buffer that serializeEventMessage resets and reads back.
        this.cls = new DataOutputStream((ByteArrayOutputStream)this.inst);
    }

    /**
     * Used as the response argument of onSetupResponse, which reads inst as the start timing and
     * cls as the per-track list.
     */
    public ServiceAdapter(w2.a0_2 sessionTiming, List list) {
        this.type = 13;
        this.inst = sessionTiming;
        this.cls = ImmutableList.s(list);
    }

    /**
     * Leaves cls null; findPatternRegion hands cls to the finder, so any value it needs must be
     * assigned after construction.
     */
    public ServiceAdapter(cb.b_2 image) {
        this.type = 8;
        this.inst = image;
    }

    /**
     * Keeps the client in cls, where the session callbacks resume, onSetupResponse,
     * applySessionHeader and sendDescribe read it.
     */
    public ServiceAdapter(w2.n_2 client) {
        this.type = 12;
        this.cls = client;
        this.inst = i2.s_2.n(null);
    }

    /**
     * Measures the run crossing in both directions between the two points, then scales the result
     * by 7. If one direction gives NaN, only the other is used; if both give NaN, the result is
     * NaN. For example, runs of 21 and 28 give (21 + 28) / 14 = 3.5.
     */
    public float measureRunBothWays(ub.c_2 from, ub.c_2 to) {
        float fromRun = sizeOfRunCross((int) from.a, (int) from.b, (int) to.a, (int) to.b);
        float toRun = sizeOfRunCross((int) to.a, (int) to.b, (int) from.a, (int) from.b);
        if (Float.isNaN(fromRun)) {
            return toRun / 7.0f;
        }
        if (Float.isNaN(toRun)) {
            return fromRun / 7.0f;
        }
        return (fromRun + toRun) / 14.0f;
    }

    /**
     * Writes field a, a zero byte, field b or an empty string when b is null, another zero byte,
     * the longs c and d in big-endian order, and then the raw bytes of e. writeBytes emits only
     * the low byte of each char.
     */
    public byte[] serializeEventMessage(EventMessage eventMessage) {
        ((ByteArrayOutputStream)this.inst).reset();
        DataOutputStream dataOutputStream = (DataOutputStream)this.cls;
        try {
            dataOutputStream.writeBytes(eventMessage.a);
            dataOutputStream.writeByte(0);
            String value = eventMessage.b;
            // A null b still produces its zero terminator, so a reader that splits on zero bytes
            // keeps the same field layout.
            if (value == null) {
                value = "";
            }
            dataOutputStream.writeBytes(value);
            dataOutputStream.writeByte(0);
            dataOutputStream.writeLong(eventMessage.c);
            dataOutputStream.writeLong(eventMessage.d);
            dataOutputStream.write(eventMessage.e);
            // Flushing pushes every written byte into the in-memory buffer before toByteArray
            // snapshots it.
            dataOutputStream.flush();
            return ((ByteArrayOutputStream)this.inst).toByteArray();
        } catch (IOException e) {
            // Writes go only to memory, so any IOException is rethrown unchecked instead of being
            // declared.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a search window of plus or minus ratio × moduleSize around the estimate, clipped to
     * the image. It throws NotFoundException when the window is narrower or shorter than three
     * module sizes. For example, moduleSize 4 and ratio 4 give an allowance of 16, so estimatedX
     * 10 gives left 0 and a width of min(a − 1, 26) − 0.
     */
    public ub.a_2 findPatternRegion(float moduleSize, float ratio, int estimatedX, int estimatedY) throws NotFoundException {
        int allowance = (int) (ratio * moduleSize);
        int left = Math.max(0, estimatedX - allowance);
        cb.b_2 image = (cb.b_2)this.inst;
        // The image's a field bounds the x range and its b field bounds the y range; each clip
        // subtracts 1 to stay on the last valid index.
        int width = Math.min(image.a - 1, estimatedX + allowance) - left;
        if (width < 3.0f * moduleSize) {
            throw NotFoundException.a();
        }
        int top = Math.max(0, estimatedY - allowance);
        int height = Math.min(image.b - 1, estimatedY + allowance) - top;
        if (height < 3.0f * moduleSize) {
            throw NotFoundException.a();
        }
        // The finder covers only the clipped window; the scan below reads its bounds and its bit
        // matrix back from finder fields.
        ub.b_2 finder = new ub.b_2((cb.b_2)this.inst, left, top, width, height, moduleSize, (wa.g_2)this.cls);
        int maxX = finder.e + finder.c;
        int startX = finder.c;
        int rows = finder.f;
        int middleY = (rows / 2) + finder.d;
        int[] stateCount = new int[3];
        // Each row is scanned at an offset from the middle row that alternates below and above it.
        // Rows 0, 1, 2 and 3 map to offsets 0, −1, +1 and −2, so the rows nearest the estimate are
        // tried first.
        for (int row = 0; row < rows; row++) {
            // Scan rows alternately below and above the middle row
            int y = ((row & 1) == 0 ? (row + 1) / 2 : -((row + 1) / 2)) + middleY;
            // The counts are cleared for each row, so a partial run from the previous row never
            // carries into this one.
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int x = startX;
            cb.b_2 bits;
            // Skips forward to the first column where bits.b reports true; if none exists before
            // maxX, the state loop below does not run.
            while (true) {
                bits = finder.a;
                if (x >= maxX || bits.b(x, y)) {
                    break;
                }
                x++;
            }
            // stateCount[1] counts the current run of true pixels and stateCount[2] the false run
            // after it. When a true pixel follows state 2, the triple is tested and then shifted
            // so that the false run becomes stateCount[0].
            int currentState = 0;
            for (int column = x; column < maxX; column++) {
                if (bits.b(column, y)) {
                    if (currentState == 1) {
                        stateCount[1] = stateCount[1] + 1;
                    } else if (currentState == 2) {
                        // finder.a decides whether the counts are worth checking, and finder.b
                        // confirms a result at this row and column; a null result means scanning
                        // continues.
                        if (finder.a(stateCount)) {
                            ub.a_2 confirmed = finder.b(y, column, stateCount);
                            if (confirmed != null) {
                                return confirmed;
                            }
                        }
                        // Keeps the last false run as the new leading count and starts a fresh
                        // true run of length 1, so overlapping triples along the row are each
                        // tested.
                        stateCount[0] = stateCount[2];
                        stateCount[1] = 1;
                        stateCount[2] = 0;
                        currentState = 1;
                    } else {
                        currentState++;
                        stateCount[currentState] = stateCount[currentState] + 1;
                    }
                } else {
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState] = stateCount[currentState] + 1;
                }
            }
            // Repeats the test once the row ends, using maxX as the column, so a triple that
            // reaches the window's right edge is still checked.
            if (finder.a(stateCount)) {
                ub.a_2 confirmed = finder.b(y, maxX, stateCount);
                if (confirmed != null) {
                    return confirmed;
                }
            }
        }
        // If no row returned a confirmed result, the first entry in the finder's b list is
        // returned; an empty list ends with NotFoundException.
        ArrayList candidates = finder.b;
        if (!candidates.isEmpty()) {
            return (ub.a_2)candidates.get(0);
        }
        throw NotFoundException.a();
    }

    /**
     * Reads the optional "range" attribute of the session description into timing, falling back to
     * w2.a0_2.c when it is absent. It keeps the media whose encoding name is in the list below,
     * then creates and starts one load entry per kept track on the period. Finally it updates the
     * source's duration and flags and sets client.p. A parse failure or an empty track list is
     * reported to the listener, and the method returns with nothing registered.
     */
    public void handleSessionDescription(MultiTypeHolder multiTypeHolder) {
        w2.a0_2 sessionTiming = w2.a0_2.c;
        // secondary must be a w2.d0_2, whose map a holds the session-level attributes and whose
        // list b holds the media; primary must be a w2.o_2.
        String range = (String)((w2.d0_2)multiTypeHolder.secondary).a.get("range");
        w2.n_2 client = (w2.n_2)this.cls;
        if (range != null) {
            try {
                sessionTiming = w2.a0_2.a(range);
            } catch (ParserException e) {
                client.a.s("SDP format error.", e);
                return;
            }
        }
        Uri uri = client.h;

        com.google.common.collect.a0_2 trackBuilder = new com.google.common.collect.a0_2();
        int mediaIndex = 0;
        while (true) {
            w2.d0_2 description = (w2.d0_2)multiTypeHolder.secondary;
            if (mediaIndex >= description.b.size()) {
                break;
            }
            w2.c_2 media = (w2.c_2) description.b.get(mediaIndex);
            boolean playable;
            // The normalised encoding name must equal one of these exact strings to be kept; any
            // other encoding is skipped without an error.
            switch (com.google.common.base.g_2.o(media.j.b)) {
                case "MPEG4-GENERIC":
                case "L8":
                case "AC3":
                case "AMR":
                case "L16":
                case "VP8":
                case "VP9":
                case "H264":
                case "H265":
                case "OPUS":
                case "PCMA":
                case "PCMU":
                case "MP4A-LATM":
                case "AMR-WB":
                case "MP4V-ES":
                case "H263-1998":
                case "H263-2000":
                    playable = true;
                    break;
                default:
                    playable = false;
                    break;
            }
            if (playable) {
                trackBuilder.c(new w2.u_2((w2.o_2)multiTypeHolder.primary, media, uri));
            }
            mediaIndex++;
        }
        ImmutableList tracks = trackBuilder.g();
        nl.b_2 listener = client.a;
        // When no media matched, client.p stays unset and the period gets no entries.
        if (tracks.isEmpty()) {
            listener.s("No playable track.", null);
            return;
        }
        listener.getClass();
        int trackIndex = 0;
        w2.s_2 period;
        while (true) {
            period = (w2.s_2)listener.b;
            if (trackIndex >= tracks.size()) {
                break;
            }
            w2.u_2 track = (w2.u_2)tracks.get(trackIndex);
            // Each entry gets its index in the filtered list, not in the original media list, and
            // is added to period.e before b() is called on it.
            w2.r_2 loadInfo = new w2.r_2(period, track, trackIndex, period.h);
            period.e.add(loadInfo);
            loadInfo.b();
            trackIndex++;
        }
        o0.a_2 periodListener = w2.s_2.o(period);
        periodListener.getClass();
        long startTime = sessionTiming.a;
        long stopTime = sessionTiming.b;
        // The duration comes from i2.s_2.N applied to stop − start. A stop time equal to the
        // sentinel Long.MIN_VALUE + 1 leaves m false and n true on the source; any other stop time
        // gives m true and n false.
        long durationUs = i2.s_2.N(stopTime - startTime);
        w2.t_2 source = (w2.t_2)periodListener.b;
        source.l = durationUs;
        source.m = !(stopTime == -9223372036854775807L);
        source.n = stopTime == -9223372036854775807L;
        source.o = false;
        source.u();
        // client.p is set only after every track is registered and the source has been updated.
        client.p = true;
    }

    @Override
    public Object e(IBinder iBinder) throws RemoteException, GoogleAuthException, IOException {
        i0_2 authService;
        int versionCode = com.google.android.gms.internal.auth.b0_2.k;
        if (iBinder == null) {
            authService = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.auth.IAuthManagerService");
            authService = localInterface instanceof i0_2 ? (i0_2)localInterface : new com.google.android.gms.internal.auth.s_2(iBinder, "com.google.android.auth.IAuthManagerService", 0);
        }
        com.google.android.gms.internal.auth.a_2 proxy = (com.google.android.gms.internal.auth.s_2) authService;
        proxy.getClass();
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(proxy.l);
        data.writeString((String)this.inst);
        com.google.android.gms.internal.auth.e_2.b(data, (Bundle)this.cls);
        Parcel reply = proxy.B(data, 2);
        Bundle bundle = (Bundle)com.google.android.gms.internal.auth.e_2.a(reply, Bundle.CREATOR);
        // The reply parcel is recycled once the bundle has been read out of it.
        reply.recycle();
        if (bundle == null) {
            com.google.android.gms.auth.a_2.c.v("Service call returned null.", new Object[0]);
            throw new IOException("Service unavailable.");
        }
        // The error text is read before the result check, so the thrown GoogleAuthException
        // carries it; it may be null.
        String error = bundle.getString("Error");
        if (!bundle.getBoolean("booleanResult")) {
            throw new GoogleAuthException(error);
        }
        return null;
    }

    @Override
    public Object f(f9.h_2 task) {
        z7.a_2 rpc = (z7.a_2)this.inst;
        rpc.getClass();
        if (task.j()) {
            Bundle bundle = (Bundle) task.g();
            if (bundle != null && bundle.containsKey("google.messenger")) {
                f9.n_2 sent = rpc.a((Bundle) this.cls);
                z7.j_2 executor = z7.j_2.a;
                z7.i_2 continuation = z7.i_2.b;
                sent.getClass();
                f9.n_2 result = new f9.n_2();
                f9.l_2 completionListener = new f9.l_2(executor, continuation, result);
                // The listener forwards completion of sent into result through the continuation on
                // the executor; it is registered before sent.p() runs so that completion is not
                // missed.
                sent.b.h(completionListener);
                sent.p();
                task = result;
            }
        }
        return task;
    }

    /**
     * Does nothing once client.m is set, which onSetupResponse does when it starts the keep-alive.
     * An empty list of supported methods, or one that contains 2, sends the request to client.h
     * with client.k. For example, [1, 2] sends the request, while [1] reports "DESCRIBE not
     * supported.".
     */
    public void sendDescribe(o4.a_2 options) {
        w2.n_2 client = (w2.n_2)this.cls;
        if (client.m != null) {
            return;
        }
        List methods = (ImmutableList)options.b;
        if (methods.isEmpty() || methods.contains(2)) {
            client.g.m(client.h, client.k);
        } else {
            client.a.s("DESCRIBE not supported.", null);
        }
    }

    @Override
    public IpDomainConnectInfo getIpDomainConnectInfo(String str) {
        switch (this.type) {
            case 0:
                ErrorReporter.reportIpDomain(str);
                return null;
            case 1:
                ErrorReporter.reportIpDomain(str);
                return null;
            case 2:
                ErrorReporter.reportIpDomain(str);
                return null;
            case 3:
                ErrorReporter.reportIpDomain(str);
                return null;
            case 5:
                ErrorReporter.reportIpDomain(str);
                return null;
            case 10:
                ErrorReporter.reportIpDomain(str);
                return null;
            case 11:
                ErrorReporter.reportIpDomain(str);
                return null;
            case 14:
                ErrorReporter.reportIpDomain(str);
                return null;
            case 15:
                ErrorReporter.reportIpDomain(str);
                return null;
            case 17:
                ErrorReporter.reportIpDomain(str);
                return null;
            case 18:
                ErrorReporter.reportIpDomain(str);
                return null;
            case 19:
                ErrorReporter.reportIpDomain(str);
                return null;
            case 20:
                ErrorReporter.reportIpDomain(str);
                return null;
            default:
                ErrorReporter.reportIpDomain(str);
                return null;
        }
    }

    @Override
    public View getRoot() {
        return (RelativeLayout)this.inst;
    }

    @Override
    public SnConnectInfo getSnConnectInfo(String str) {
        switch (this.type) {
            case 0:
                ErrorReporter.reportSn(str);
                return null;
            case 1:
                ErrorReporter.reportSn(str);
                return null;
            case 2:
                ErrorReporter.reportSn(str);
                return null;
            case 3:
                ErrorReporter.reportSn(str);
                return null;
            case 5:
                ErrorReporter.reportSn(str);
                return null;
            case 10:
                ErrorReporter.reportSn(str);
                return null;
            case 11:
                ErrorReporter.reportSn(str);
                return null;
            case 14:
                ErrorReporter.reportSn(str);
                return null;
            case 15:
                ErrorReporter.reportSn(str);
                return null;
            case 17:
                ErrorReporter.reportSn(str);
                return null;
            case 18:
                ErrorReporter.reportSn(str);
                return null;
            case 19:
                ErrorReporter.reportSn(str);
                return null;
            case 20:
                ErrorReporter.reportSn(str);
                return null;
            default:
                ErrorReporter.reportSn(str);
                return null;
        }
    }

    /**
     * Passes to i2.a_2.l whether the client is in state 2, then moves the client to state 1 and
     * clears r. A pending position in client.s other than the sentinel Long.MIN_VALUE + 1 is
     * passed through i2.s_2.a0 to client.k.
     */
    public void resume() {
        w2.n_2 client = (w2.n_2)this.cls;
        boolean stateValid = false;
        if (client.o == 2) {
            stateValid = true;
        }
        i2.a_2.l(stateValid);
        client.o = 1;
        client.r = false;
        long pendingSeekPosition = client.s;
        if (pendingSeekPosition != -9223372036854775807L) {
            client.k(i2.s_2.a0(pendingSeekPosition));
        }
    }

    /**
     * Passes to i2.a_2.l whether the client is in state 1 or 2, then moves it to state 2. It then
     * lines up the period's load entries with the per-track list in the given response. Entries
     * missing from the response turn the source's m flag off. Matching entries get their starting
     * timestamp and sequence number. The last step either continues or repositions the period.
     */
    public void onSetupResponse(ServiceAdapter serviceAdapter) {
        w2.n_2 client = (w2.n_2)this.cls;
        int state = client.o;
        i2.a_2.l(state == 1 || state == 2);
        client.o = 2;
        if (client.m == null) {
            // The keep-alive delay is half of client.l, set by applySessionHeader, using integer
            // division: 60000 gives 30000, and 1 gives 0.
            long keepAliveInterval = client.l / 2L;
            w2.l_2 keepAlive = new w2.l_2(client, keepAliveInterval);
            client.m = keepAlive;
            // The c flag keeps the same keep-alive from being posted twice.
            if (!keepAlive.c) {
                keepAlive.c = true;
                keepAlive.a.postDelayed(keepAlive, keepAliveInterval);
            }
        }
        // Clears any pending position, so a later resume does not repeat it.
        client.s = -9223372036854775807L;
        nl.b_2 listener = client.b;
        // The argument must be the type-13 form: inst holds the w2.a0_2 start timing and cls an
        // ImmutableList of w2.b0_2 track timings.
        long startPositionUs = i2.s_2.N(((w2.a0_2)serviceAdapter.inst).a);
        ImmutableList trackTimings = (ImmutableList)serviceAdapter.cls;
        listener.getClass();
        // Collects the path of every track in the response, passing each path to i2.a_2.j first.
        ArrayList trackPaths = new ArrayList(trackTimings.size());
        for (int i = 0; i < trackTimings.size(); i++) {
            String path = ((w2.b0_2)trackTimings.get(i)).c.getPath();
            i2.a_2.j(path);
            trackPaths.add(path);
        }
        // Any registered entry whose path is absent from the response turns the source's m flag
        // off. When w2.s_2.t holds, it also sets period.q and runs c, v and f on the period.
        for (int i = 0; i < w2.s_2.l((w2.s_2)listener.b).size(); i++) {
            if (!trackPaths.contains(((w2.q_2)w2.s_2.l((w2.s_2)listener.b).get(i)).a().getPath())) {
                w2.t_2 source = (w2.t_2) w2.s_2.o((w2.s_2)listener.b).b;
                source.m = false;
                source.u();
                if (w2.s_2.t((w2.s_2)listener.b)) {
                    w2.s_2 period = (w2.s_2)listener.b;
                    period.q = true;
                    w2.s_2.c(period);
                    w2.s_2.v((w2.s_2)listener.b);
                    w2.s_2.f((w2.s_2)listener.b);
                }
            }
        }
        for (int i = 0; i < trackTimings.size(); i++) {
            w2.b0_2 trackTiming = (w2.b0_2)trackTimings.get(i);
            Uri uri = trackTiming.c;
            w2.e_2 dataLoadable = null;
            int loadIndex = 0;
            // Takes the first entry in period.e that has d unset and whose URI equals the track's
            // URI; tracks with no such entry are skipped.
            while (true) {
                w2.s_2 period = (w2.s_2)listener.b;
                if (loadIndex >= period.e.size()) {
                    break;
                }
                if (!((w2.r_2)period.e.get(loadIndex)).d && ((w2.r_2)period.e.get(loadIndex)).a.a().equals(uri)) {
                    dataLoadable = ((w2.r_2)period.e.get(loadIndex)).a.b;
                    break;
                }
                loadIndex++;
            }
            if (dataLoadable != null) {
                long rtpTimestamp = trackTiming.a;
                // A sentinel timestamp leaves the extractor's i untouched. The values are written
                // only while the extractor's h flag is false.
                if (rtpTimestamp == -9223372036854775807L) {
                    dataLoadable.getClass();
                } else {
                    w2.f_2 extractor = dataLoadable.h;
                    extractor.getClass();
                    if (!extractor.h) {
                        dataLoadable.h.i = rtpTimestamp;
                    }
                }
                int sequenceNumber = trackTiming.b;
                w2.f_2 extractor = dataLoadable.h;
                extractor.getClass();
                if (!extractor.h) {
                    dataLoadable.h.j = sequenceNumber;
                }
                // The start position and timestamp are copied onto the loadable only when w2.s_2.t
                // holds and w2.s_2.a equals w2.s_2.u for the period.
                if (w2.s_2.t((w2.s_2)listener.b) && w2.s_2.a((w2.s_2)listener.b) == w2.s_2.u((w2.s_2)listener.b)) {
                    dataLoadable.k = startPositionUs;
                    dataLoadable.l = rtpTimestamp;
                }
            }
        }
        // When t holds, matching a and u values finish with v, while differing values reposition
        // the period to u. Otherwise, a recorded position d other than the sentinel, with v set,
        // repositions to d and then runs f.
        if (w2.s_2.t((w2.s_2)listener.b)) {
            if (w2.s_2.a((w2.s_2)listener.b) == w2.s_2.u((w2.s_2)listener.b)) {
                w2.s_2 period = (w2.s_2)listener.b;
                w2.s_2.c(period);
                w2.s_2.v(period);
                return;
            } else {
                w2.s_2 period = (w2.s_2)listener.b;
                w2.s_2.c(period);
                period.i(w2.s_2.u(period));
                return;
            }
        }
        if (w2.s_2.d((w2.s_2)listener.b) != -9223372036854775807L && ((w2.s_2)listener.b).v) {
            w2.s_2 period = (w2.s_2)listener.b;
            period.i(w2.s_2.d(period));
            w2.s_2.f((w2.s_2)listener.b);
        }
    }

    /**
     * Passes to i2.a_2.l whether the client state is anything other than −1, then moves it to
     * state 1. It copies c from the session info into client.k, which sendDescribe sends, and b
     * into client.l, which onSetupResponse halves for the keep-alive. client.g() runs only after
     * both are set.
     */
    public void applySessionHeader(nl.b_2 sessionInfo) {
        w2.n_2 client = (w2.n_2)this.cls;
        boolean stateValid = false;
        if (client.o != -1) {
            stateValid = true;
        }
        i2.a_2.l(stateValid);
        client.o = 1;
        client.k = (String) ((androidx.recyclerview.widget.i_2) sessionInfo.b).c;
        client.l = ((androidx.recyclerview.widget.i_2) sessionInfo.b).b;
        client.g();
    }

    /**
     * Walks a Bresenham line from the start toward the end and counts pixel changes along it. The
     * walk waits first for a pixel where b is false, then for one where it is true, then for a
     * false one again. On that third change it returns a7.l_2.l of the current and start points.
     * When the line ends while waiting for the third change, the end point is used instead. Ending
     * before the second change returns NaN.
     */
    public float measureBlackWhiteRun(int fromX, int fromY, int toX, int toY) {
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        int startX;
        int startY;
        int endX;
        int endY;
        // Walk along the longer axis
        if (steep) {
            startX = fromY;
            startY = fromX;
            endX = toY;
            endY = toX;
        } else {
            startX = fromX;
            startY = fromY;
            endX = toX;
            endY = toY;
        }
        int dx = Math.abs(endX - startX);
        int dy = Math.abs(endY - startY);
        // Starting the error at −dx / 2 makes y step at the midpoint. With dx 10 and dy 4, the
        // error runs −1, 3, −3, 1, and so on, so y advances at x steps 1 and 3.
        int error = (-dx) / 2;
        int xStep = startX < endX ? 1 : -1;
        int yStep = startY < endY ? 1 : -1;
        int xLimit = endX + xStep;
        int y = startY;
        int state = 0;
        for (int x = startX; x != xLimit; x += xStep) {
            int realX = steep ? y : x;
            int realY = steep ? x : y;
            if ((state == 1) == ((cb.b_2)this.inst).b(realX, realY)) {
                if (state == 2) {
                    return a7.l_2.l(x, y, startX, startY);
                }
                state++;
            }
            error += dy;
            if (error > 0) {
                // Stops once y has already reached endY, so the walk never moves past the end row.
                if (y == endY) {
                    break;
                }
                y += yStep;
                error -= dx;
            }
        }
        if (state == 2) {
            return a7.l_2.l(xLimit, endY, startX, startY);
        }
        return Float.NaN;
    }

    /**
     * Measures the run toward the target point, then mirrors that vector through the start point.
     * A mirrored end that falls outside the image is scaled back onto its edge, and the two runs
     * are added minus 1. For example, fromX 5 and toX 20 give a mirrored x of −10, so scale is 5 /
     * 15 ≈ 0.33 and x is clamped to 0.
     */
    public float sizeOfRunCross(int fromX, int fromY, int toX, int toY) {
        float run = measureBlackWhiteRun(fromX, fromY, toX, toY);
        int otherToX = fromX - (toX - fromX);
        cb.b_2 image = (cb.b_2)this.inst;
        int otherToY = 0;
        float scale;
        if (otherToX < 0) {
            scale = (float) fromX / (fromX - otherToX);
            otherToX = 0;
        } else {
            int width = image.a;
            if (otherToX >= width) {
                scale = (float) (width - 1 - fromX) / (otherToX - fromX);
                otherToX = width - 1;
            } else {
                scale = 1.0f;
            }
        }
        float fromYValue = fromY;
        // The y offset is shrunk by the same scale as x before it is clamped. When the result is
        // negative, otherToY stays 0 and the new scaleY is applied to the x offset in the final
        // call.
        int scaledY = (int) (fromYValue - (toY - fromY) * scale);
        float scaleY;
        if (scaledY < 0) {
            scaleY = fromYValue / (fromY - scaledY);
        } else {
            int height = image.b;
            if (scaledY >= height) {
                scaleY = (float) (height - 1 - fromY) / (scaledY - fromY);
                otherToY = height - 1;
            } else {
                otherToY = scaledY;
                scaleY = 1.0f;
            }
        }
        // The second run is measured toward the clipped mirror point and added to the first; for
        // example, runs of 12 and 10 give 21.
        return (measureBlackWhiteRun(fromX, fromY, (int)((otherToX - fromX) * scaleY + fromX), otherToY) + run) - 1.0f;
    }

    @Override
    public String resolveConnectResult(Integer deviceType) {
        String content;
        switch (this.type) {
            case 0:
            {
                DeviceAccessManager deviceAccessManager = DeviceAccessFactory.manager;
                String deviceId = (String)this.inst;
                DeviceConnectMode connectMode = deviceAccessManager.getDeviceConnectMode(deviceId);

                XmlCommand cruiseRequest;
                if (connectMode == DeviceConnectMode.TOKEN) {
                    cruiseRequest = new CruiseListQuery(((CruiseListTask)this.cls).channel);
                } else {
                    ((CruiseListTask)this.cls).getClass();
                    if (DeviceCommandClient.isRecorderType(deviceType)) {
                        cruiseRequest = new ChannelCruiseListRequest(((CruiseListTask)this.cls).channel);
                    } else {
                        cruiseRequest = new PtzCruiseListRequest(deviceId);
                    }
                }
                ((CruiseListTask)this.cls).command = cruiseRequest;
                content = cruiseRequest.commandContent();
                break;
            }
            case 1:
            {
                ModifyUserTask modifyUserTask = (ModifyUserTask)this.cls;
                modifyUserTask.getClass();
                ModifyIntegrateUserRequest modifyIntegrateUserRequest;
                if (DeviceCommandClient.isRecorderType(deviceType)) {
                    // For a recorder no request is built, so the result is an empty string.
                    modifyIntegrateUserRequest = null;
                } else {
                    String deviceId = (String)this.inst;
                    String oldUid = modifyUserTask.oldUid;
                    String newUid = modifyUserTask.newUid;
                    modifyIntegrateUserRequest = new ModifyIntegrateUserRequest(deviceId, oldUid, newUid);
                }
                content = "";
                if (modifyIntegrateUserRequest != null) {
                    content = modifyIntegrateUserRequest.commandContent();
                }
                break;
            }
            case 2:
            {
                PasswordSecurityTask passwordSecurityTask = (PasswordSecurityTask)this.cls;
                passwordSecurityTask.getClass();
                XmlCommand passwordSecurityCommand;
                if (DeviceCommandClient.isRecorderType(deviceType)) {
                    passwordSecurityCommand = new PasswordSecurityQuery();
                } else {
                    String deviceId = (String)this.inst;
                    passwordSecurityCommand = new PasswordSecurityCommand(deviceId);
                }
                passwordSecurityTask.command = passwordSecurityCommand;
                content = passwordSecurityCommand.commandContent();
                break;
            }
            case 3:
            {
                NetworkConfigTask networkConfigTask = (NetworkConfigTask)this.cls;
                String deviceId = (String)this.inst;
                // The task's deviceId is set before the request is built.
                networkConfigTask.deviceId = deviceId;
                boolean recorder = DeviceCommandClient.isRecorderType(deviceType);
                DeviceIpInfo deviceIpInfo = networkConfigTask.ipInfo;
                XmlCommand networkConfigRequest;
                if (recorder) {
                    networkConfigRequest = new NetworkConfigV2Request(deviceIpInfo);
                } else {
                    networkConfigRequest = new BasicNetConfigRequest(deviceId, deviceIpInfo);
                }
                content = networkConfigRequest.commandContent();
                break;
            }
            case 10: {
                AbilityQueryTask abilityQueryTask = (AbilityQueryTask)this.cls;
                String deviceId = (String)this.inst;
                abilityQueryTask.deviceId = deviceId;

                // Recorders get the ERRCODE_FAIL_201 code through the callback, and an empty
                // command is returned.
                if (DeviceCommandClient.isRecorderType(deviceType)) {
                    Integer code = DeviceErrorCode.ERRCODE_FAIL_201.getCode();
                    abilityQueryTask.callback.invoke(code);
                    content = "";
                } else {
                    String query = abilityQueryTask.query;
                    content = new AbilityQueryRequest(deviceId, query).commandContent();
                }
                break;
            }
            case 11: {
                CloudServiceCfgTask toggleTask = (CloudServiceCfgTask)this.cls;
                toggleTask.getClass();
                boolean recorder = DeviceCommandClient.isRecorderType(deviceType);
                boolean enabled = toggleTask.enabled;
                String deviceId = (String)this.inst;
                XmlCommand toggleRequest;
                if (recorder) {
                    toggleRequest = new EditCloudUpgradeRequest(deviceId, enabled);
                } else {
                    toggleRequest = new CloudUpgradeRequest(deviceId, enabled);
                }
                content = toggleRequest.commandContent();
                break;
            }
            case 14: {
                DeviceConnectMode connectMode = DeviceAccessFactory.manager.getDeviceConnectMode((String)this.inst);
                FaceInfoTask faceInfoTask = (FaceInfoTask)this.cls;
                XmlCommand faceInfoRequest;
                if (connectMode == DeviceConnectMode.TOKEN) {
                    FaceInfo faceInfo = faceInfoTask.faceInfo;
                    faceInfoRequest = new FaceInfoCmdRequest(faceInfo);
                } else {
                    faceInfoTask.getClass();
                    faceInfoRequest = null;
                    if (DeviceCommandClient.isRecorderType(deviceType)) {
                        FaceInfo faceInfo = faceInfoTask.faceInfo;
                        faceInfoRequest = new FaceInfoRequest(faceInfo);
                    }
                }
                // Returns early with the request text; unlike type 15, the request is not stored
                // on the task.
                if (faceInfoRequest != null) {
                    return faceInfoRequest.commandContent();
                }
                content = "";
                break;
            }
            case 15: {
                DeviceConnectMode connectMode = DeviceAccessFactory.manager.getDeviceConnectMode((String)this.inst);
                FaceGroupListTask faceGroupListTask = (FaceGroupListTask)this.cls;
                XmlCommand faceGroupListCommand;
                if (connectMode == DeviceConnectMode.TOKEN) {
                    faceGroupListCommand = new FaceGroupListCommand();
                } else {
                    faceGroupListTask.getClass();
                    faceGroupListCommand = null;
                    if (DeviceCommandClient.isRecorderType(deviceType)) {
                        faceGroupListCommand = new FaceGroupListRequest();
                    }
                }
                // Stored even when null, that is for a non-TOKEN device that is not a recorder.
                faceGroupListTask.command = faceGroupListCommand;
                if (faceGroupListCommand != null) {
                    return faceGroupListCommand.commandContent();
                }
                content = "";
                break;
            }
            case 17:
            {
                DeviceAccessManager deviceAccessManager = DeviceAccessFactory.manager;
                String deviceId = (String)this.inst;
                DeviceConnectMode connectMode = deviceAccessManager.getDeviceConnectMode(deviceId);
                XmlCommand stopBrushRequest;
                if (connectMode == DeviceConnectMode.TOKEN) {
                    stopBrushRequest = new WiperOffRequest(deviceId, ((StopBrushTask)this.cls).channel);
                } else {
                    ((StopBrushTask)this.cls).getClass();
                    if (DeviceCommandClient.isRecorderType(deviceType)) {
                        stopBrushRequest = new PtzWiperOffRequest(deviceId, ((StopBrushTask)this.cls).channel);
                    } else {
                        stopBrushRequest = new StopBrushRequest(deviceId, ((StopBrushTask)this.cls).channel);
                    }
                }
                content = stopBrushRequest.commandContent();
                break;
            }
            case 18:
            {
                DeviceAccessManager deviceAccessManager = DeviceAccessFactory.manager;
                String deviceId = (String)this.inst;
                DeviceConnectMode connectMode = deviceAccessManager.getDeviceConnectMode(deviceId);
                XmlCommand flashingLightOnCmdRequest;
                if (connectMode == DeviceConnectMode.TOKEN) {
                    flashingLightOnCmdRequest = new FlashingLightOnCmdRequest(deviceId, ((FlashingLightTask)this.cls).channel);
                } else {
                    ((FlashingLightTask)this.cls).getClass();
                    if (DeviceCommandClient.isRecorderType(deviceType)) {
                        flashingLightOnCmdRequest = new FlashingLightOnRequest(deviceId, ((FlashingLightTask)this.cls).channel);
                    } else {
                        flashingLightOnCmdRequest = new FlashingLightRequest(deviceId, ((FlashingLightTask)this.cls).channel);
                    }
                }
                content = flashingLightOnCmdRequest.commandContent();
                break;
            }
            case 19:
            {
                DeviceConnectMode connectMode = DeviceAccessFactory.manager.getDeviceConnectMode((String)this.inst);
                XmlCommand queryAlarmNamesWithCmdRequest;
                if (connectMode == DeviceConnectMode.TOKEN) {
                    queryAlarmNamesWithCmdRequest = new QueryAlarmNamesWithCmdRequest(((QueryAlarmNameCmd)this.cls).alarmList);
                    ((QueryAlarmNameCmd)this.cls).command = queryAlarmNamesWithCmdRequest;
                    content = queryAlarmNamesWithCmdRequest.commandContent();
                } else {
                    ((QueryAlarmNameCmd)this.cls).getClass();
                    if (DeviceCommandClient.isRecorderType(deviceType)) {
                        queryAlarmNamesWithCmdRequest = new QueryAlarmNamesRequest(((QueryAlarmNameCmd)this.cls).alarmList);
                        ((QueryAlarmNameCmd)this.cls).command = queryAlarmNamesWithCmdRequest;
                        content = queryAlarmNamesWithCmdRequest.commandContent();
                    } else {
                        // A non-TOKEN device that is not a recorder sends nothing; the callback
                        // gets ERRCODE_SUCCESS_200 together with the task's own alarm list.
                        List alarmList = ((QueryAlarmNameCmd)this.cls).alarmList;
                        Integer code = DeviceErrorCode.ERRCODE_SUCCESS_200.getCode();
                        ((QueryAlarmNameCmd)this.cls).callback.invoke(code, alarmList);
                        content = "";
                    }
                }
                break;
            }
            default: {
                QueryManualAlarmStatusCmd manualAlarmCallback = (QueryManualAlarmStatusCmd)this.cls;
                List subSysIds = manualAlarmCallback.subSysIds;
                String deviceId = (String)this.inst;
                AlarmOutStatusIpcQuery alarmOutStatusQuery = new AlarmOutStatusIpcQuery(deviceId, subSysIds);
                manualAlarmCallback.command = alarmOutStatusQuery;
                content = alarmOutStatusQuery.commandContent();
                break;
            }
        }
        return content;
    }

    @Override
    public Object m(Uri uri, k2.g_2 inputStream) throws IOException {
        v2.a_2 manifest = (v2.a_2) ((f3.p_2)this.inst).m(uri, inputStream);
        List streamKeys = (List)this.cls;
        if (streamKeys != null && !streamKeys.isEmpty()) {
            manifest = (v2.a_2) manifest.a(streamKeys);
        }
        return manifest;
    }

}
