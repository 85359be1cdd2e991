/*
 * Bundles several unrelated roles behind one class, chosen by the kind field and two untyped
 * slots, primary and secondary, whose meaning changes with kind. As a codec factory it builds an
 * asynchronous MediaCodec adapter from two handler-thread suppliers. As a remote invocation it
 * writes an identity request into a parcel. Around a luminance binarizer it turns grey pixels into
 * a cached black-and-white matrix or a single binarized row. As a command message it picks, by
 * connect mode and recorder type, which XML request to build for a device task, and often stores
 * that request on the task. Most methods cast primary or secondary to the type their kind expects,
 * so callers must use the constructor that matches the methods they will call.
 */
package app.device;

import android.media.MediaCodec;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Trace;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.fasterxml.jackson.core.e_2;
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.cloudmessaging.zzd;
import com.google.zxing.NotFoundException;
import com.sdk.common.datadefine.device.cons.DeviceErrorCode;
import com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.EditIpcStreamCmdXml;
import com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.EditNetworkNodeEncodeInfoCmdXml;
import com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.EditNvrStreamCmdXml;
import com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor.IpcImageConfigRequest;
import com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor.NvrQueryChlVideoParamCmdRequest;
import com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor.RecorderImageConfigRequest;
import com.sdk.deviceaccess.intf.DeviceConnectMode;
import com.beldevo.superlive2.sartuptask.StartupUtils;

import java.io.IOException;
import java.lang.reflect.Array;

import access.DeviceAccessFactory;
import app.alarm.callback.QueryAlarmOutCmd;
import app.alarm.callback.QueryAudioAlarmCmd;
import app.alarm.callback.QueryManualAlarmStatusCmd;
import app.alarm.callback.PlayAudioAlarmCmd;
import app.alarm.callback.SetManualAlarmConfigCmd;
import app.devconfig.ConfigFileTask;
import app.device.request.EditBasicConfigNameRequest;
import app.device.request.NetBasicConfigQuery;
import app.device.request.NetworkConfigRequest;
import app.device.request.NetworkIpInfoQuery;
import app.device.request.SetDeviceInfoRequest;
import app.device.task.ResetDeviceUserTask;
import app.device.task.QuerySdCardInfoTask;
import app.devicequery.AddPlateLibraryCommand;
import app.devicequery.AddPlateLibraryRequest;
import barcode.LuminanceBinarizer;
import barcode.PixelMatrix;
import barcode.PixelRow;
import check.ArgumentChecks;
import codec.BufferEnqueuer;
import codec.CodecAdapterFactory;
import codec.CodecConfiguration;
import codec.HandlerThreadSupplier;
import codec.ThreadedBufferEnqueuer;
import command.DeviceCommandClient;
import connect.CommandMessage;
import connect.IpDomainConnectInfo;
import connect.SnConnectInfo;
import connect.XmlCommand;
import pridemex.stream.ChannelSetStreamTask;
import devicecommand2.GroupMembersCommand;
import calmelin.AlarmOutConfigQuery;
import calmelin.AlarmOutOffRequest;
import calmelin.AlarmOutStatusListParser;
import calmelin.AlarmOutStatusQuery;
import calmelin.CmdEditAlarmOutRequest;
import calmelin.CmdQueryAudioAlarmOutRequest;
import calmelin.GetAudioAlarmOutIpcRequest;
import calmelin.GetSdCardStatusXml;
import calmelin.IpcAlarmOutOffRequest;
import calmelin.IpcEditAlarmOutRequest;
import calmelin.PlayAudioAlarmDevRequest;
import calmelin.PlayAudioAlarmIpcRequest;
import calmelin.PlayAudioAlarmRequest;
import calmelin.QueryAudioAlarmOutRequest;
import calmelin.QueryStorageDevInfoXml;
import calmelin.RecorderAlarmOutOffRequest;
import calmelin.RecorderEditAlarmOutRequest;
import calmelin.RestoreDefaultsRequest;
import calmelin.RestoreFactorySettingsRequest;
import identity.CallbackBinder;
import identity.IdentityApiClient;
import identity.IdentityService;
import identity.IdentityServiceClient;
import identity.ParcelHelper;
import mediacodec.DirectBufferEnqueuer;
import mime.MimeTypeUtil;
import platform.Platform;
import playback.AsyncCodecAdapter;
import remote.RemoteInvocation;
import solver.VariableCache;
import solver.WeightedVariable;
import tasks.TaskResultSource;

/**
 * One object serves several interfaces; only the interface methods that match the kind set by the
 * chosen constructor can run without a ClassCastException.
 */
public final class ConfigAdapter implements CommandMessage, ViewBinding, CodecAdapterFactory, RemoteInvocation {
    /**
     * Fixed at construction and used to pick a branch in createRequest and toString; constructors
     * without a kind argument set 5, 8, 11, 12 or 14 themselves.
     */
    public final int kind;
    /**
     * Holds the main collaborator for the current kind: a command task, a codec callback-thread
     * supplier, a binarizer, a layout, a Messenger or an API client.
     */
    public Object primary;
    /**
     * Holds the second value for the current kind: a device id, an enqueuer-thread supplier, the
     * cached binary matrix, a request or a looper.
     */
    public Object secondary;

    /**
     * Stores both values exactly as given, so the caller decides which slot each one occupies.
     */
    public ConfigAdapter(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The string goes to secondary and the client to primary, the reverse of the argument order,
     * because createRequest reads the device id from secondary.
     */
    public ConfigAdapter(int kind, String primary, DeviceCommandClient secondary) {
        this.kind = kind;
        this.secondary = primary;
        this.primary = secondary;
    }

    /**
     * Wraps a binder for messaging IPC as kind 14; exactly one of the two slots is set and the
     * other is cleared to null.
     */
    public ConfigAdapter(IBinder binder) throws RemoteException {
        this.kind = 14;
        String descriptor = binder.getInterfaceDescriptor();
        // The platform messenger descriptor yields a plain Messenger in primary, while the compat
        // descriptor puts the compat wrapper in secondary instead.
        if ("android.os.IMessenger".equals(descriptor)) {
            this.primary = new Messenger(binder);
            this.secondary = null;
        } else if ("com.google.android.gms.iid.IMessengerCompat".equals(descriptor)) {
            this.secondary = new zzd(binder);
            this.primary = null;
        } else {
            String valueOf = String.valueOf(descriptor);
            // An empty descriptor logs only the bare prefix, because the message is built from the
            // string length; any descriptor that matches neither check ends in a RemoteException,
            // so no half-built object escapes.
            Log.w("MessengerIpcClient", valueOf.length() != 0 ? "Invalid interface descriptor: ".concat(valueOf) : new String("Invalid interface descriptor: "));
            throw new RemoteException();
        }
    }

    /**
     * Kind 12: buildBinaryImage, binarizeRow and toString read the binarizer from primary;
     * secondary stays null until the first matrix is built.
     */
    public ConfigAdapter(LuminanceBinarizer resultPoint) {
        this.kind = 12;
        this.primary = resultPoint;
    }

    /**
     * Kind 8 keeps the cache in secondary; toString for this kind reads primary instead.
     */
    public ConfigAdapter(VariableCache cache) {
        this.kind = 8;
        this.secondary = cache;
    }

    /**
     * Both suppliers take the same decoder number and differ only in their second argument;
     * createCodec uses primary for the adapter's callback thread and secondary for the threaded
     * buffer enqueuer.
     */
    public ConfigAdapter(int numDecoder) {
        this.kind = 5;
        this.primary = new HandlerThreadSupplier(numDecoder, 0);
        this.secondary = new HandlerThreadSupplier(numDecoder, 1);
    }

    /**
     * Must run on a thread that has a Looper if the looper is needed later, because
     * Looper.myLooper returns null on a thread without one.
     */
    public ConfigAdapter() {
        this.kind = 11;
        Choreographer choreographer = Choreographer.getInstance();
        this.primary = choreographer;
        this.secondary = Looper.myLooper();
    }

    /**
     * Creates the codec by name, picks a buffer-enqueue strategy from the SDK level and mime type,
     * then configures it, releasing whatever was built if any step throws.
     */
    @Override
    public AsyncCodecAdapter createCodec(CodecConfiguration configuration) throws IOException {
        String codecName = configuration.codecInfo.name;
        AsyncCodecAdapter codecAdapter = null;
        MediaCodec codec = null;
        try {
            Trace.beginSection("createCodec:" + codecName);
            codec = MediaCodec.createByCodecName(codecName);
            androidx.media3.common.b_2 format = configuration.format;
            int sdkInt = Platform.sdkInt;
            BufferEnqueuer bufferEnqueuer;
            int flags;
            // Below SDK 34, and below 35 for non-video formats, input buffers go through a
            // separate handler thread with configure flags 0. Otherwise direct enqueuing is used
            // with flag 4. For example SDK 34 with audio takes the threaded path, while SDK 34
            // with video takes the direct one.
            if (sdkInt < 34 || sdkInt < 35 && !MimeTypeUtil.isVideo(format.m)) {
                bufferEnqueuer = new ThreadedBufferEnqueuer(codec, (HandlerThread) ((HandlerThreadSupplier) this.secondary).get());
                flags = 0;
            } else {
                bufferEnqueuer = new DirectBufferEnqueuer(codec, 7);
                flags = 4;
            }
            // The adapter's callback thread comes from the primary supplier, separate from the
            // enqueuer thread taken from secondary.
            codecAdapter = new AsyncCodecAdapter(codec, (HandlerThread) ((HandlerThreadSupplier) this.primary).get(), bufferEnqueuer);
            Trace.endSection();
            // Configuration runs after the trace section closes, so its time is not counted under
            // createCodec.
            AsyncCodecAdapter.configure(codecAdapter, configuration.mediaFormat, configuration.surface, configuration.crypto, flags);
            return codecAdapter;
        } catch (Exception e) {
            // Releases the adapter when it exists, since it owns the codec; otherwise it releases
            // only the raw codec, if creation got that far. The original exception is then
            // rethrown.
            if (codecAdapter == null) {
                if (codec != null) {
                    codec.release();
                }
            } else {
                codecAdapter.release();
            }
            throw e;
        }
    }

    /**
     * Sends the request to the identity service over a binder transaction; the result comes back
     * through the callback, which completes the given task source.
     */
    @Override
    public void accept(Object zac, Object taskCompletionSource) {
        IdentityServiceClient client = (IdentityServiceClient) zac;
        TaskResultSource resultSource = (TaskResultSource) taskCompletionSource;
        IdentityApiClient apiClient = (IdentityApiClient) this.primary;
        CallbackBinder callback = new CallbackBinder(resultSource, 4);
        com.google.android.gms.internal.auth.a_2 service = (IdentityService) client.getService();
        // The parcel is written in a fixed order, callback binder then typed request then session
        // id, and the receiving side reads it in that same order.
        Parcel parcel = service.c();
        parcel.writeStrongBinder(callback);
        ParcelHelper.writeTyped(parcel, (GetPhoneNumberHintIntentRequest) this.secondary);
        parcel.writeString(apiClient.sessionId);
        service.y(parcel, 4);
    }

    /**
     * Builds the binary matrix once and caches it both on the binarizer and in secondary, so later
     * calls and toString return the same matrix without recomputing.
     */
    public PixelMatrix buildBinaryImage() {
        if (((PixelMatrix) this.secondary) == null) {
            LuminanceBinarizer binarizer = (LuminanceBinarizer) this.primary;
            PixelMatrix matrix = binarizer.matrix;
            if (matrix == null) {
                e_2 source = binarizer.source;
                int width = source.b;
                int height = source.c;
                // Below 40 pixels in either dimension the 5x5 block window of the local method
                // would not fit, since 40 >> 3 gives exactly 5 blocks, so one global threshold is
                // used instead.
                if (width < 40 || height < 40) {
                    // Small image: one threshold taken from a histogram of sampled rows
                    PixelMatrix newMatrix = new PixelMatrix(width, height);
                    // The shared luminance buffer grows only when too short and is reused
                    // otherwise, so it can be longer than the current width.
                    if (binarizer.luminances.length < width) {
                        binarizer.luminances = new byte[width];
                    }
                    int[] buckets = binarizer.buckets;
                    // The 32 buckets are shared with binarizeRow and hold counts from earlier
                    // calls, so they must be cleared before each histogram.
                    for (int x = 0; x < 32; x++) {
                        buckets[x] = 0;
                    }
                    // Samples the four inner rows at 1/5 to 4/5 of the height; for height 30 these
                    // are rows 6, 12, 18 and 24.
                    for (int y = 1; y < 5; y++) {
                        byte[] row = source.g((height * y) / 5, binarizer.luminances);
                        // Only the middle three fifths of each sampled row count toward the
                        // histogram; for width 30 that is columns 6 to 23.
                        int right = (width * 4) / 5;
                        for (int x2 = width / 5; x2 < right; x2++) {
                            // Each bucket covers 8 grey levels, so a pixel of value 200 falls in
                            // bucket 25.
                            buckets[(row[x2] & 255) >> 3]++;
                        }
                    }
                    // A pixel becomes black only when strictly darker than this threshold.
                    int threshold = LuminanceBinarizer.estimateBlackPoint(buckets);
                    byte[] matrix2 = source.e();
                    for (int y2 = 0; y2 < height; y2++) {
                        int offset = y2 * width;
                        for (int x3 = 0; x3 < width; x3++) {
                            if ((matrix2[offset + x3] & 255) < threshold) {
                                newMatrix.set(x3, y2);
                            }
                        }
                    }
                    binarizer.matrix = newMatrix;
                } else {
                    // Larger image: a local threshold for every 8x8 block
                    byte[] matrix3 = source.e();
                    // Rounds the block count up so that a partial edge block is still covered; a
                    // width of 100 gives 12 full blocks plus one, 13 in total.
                    int subWidth = width >> 3;
                    if ((width & 7) != 0) {
                        subWidth++;
                    }
                    int subHeight = height >> 3;
                    if ((height & 7) != 0) {
                        subHeight++;
                    }
                    // Edge blocks are shifted back to start at height-8 or width-8 so they stay
                    // inside the image. With width 100 the last block starts at 92 instead of 96
                    // and overlaps its neighbour.
                    int yOffset = height - 8;
                    int xOffset = width - 8;
                    // Holds one black point per 8x8 block, indexed row of blocks then column.
                    int[][] blackPoints = (int[][]) Array.newInstance(Integer.TYPE, subHeight, subWidth);
                    for (int y3 = 0; y3 < subHeight; y3++) {
                        int yOffset2 = y3 << 3;
                        if (yOffset2 > yOffset) {
                            yOffset2 = yOffset;
                        }
                        for (int x4 = 0; x4 < subWidth; x4++) {
                            int xOffset2 = x4 << 3;
                            if (xOffset2 > xOffset) {
                                xOffset2 = xOffset;
                            }
                            // Index of the block's top-left pixel in the row-major luminance
                            // array; it moves down one image row per step.
                            int offset2 = (yOffset2 * width) + xOffset2;
                            int sum = 0;
                            int max = 0;
                            int min = 255;
                            int yOffset3 = 0;
                            while (yOffset3 < 8) {
                                for (int xOffset3 = 0; xOffset3 < 8; xOffset3++) {
                                    int pixel = matrix3[offset2 + xOffset3] & 255;
                                    sum += pixel;
                                    if (pixel < min) {
                                        min = pixel;
                                    }
                                    if (pixel > max) {
                                        max = pixel;
                                    }
                                }
                                // Once a row shows a spread above 24, min and max can no longer
                                // decide the block, so the remaining rows are only summed for the
                                // average. The later increment then pushes the row counter past 8
                                // and ends the outer loop.
                                if (max - min > 24) {
                                    // Enough contrast: only sum up the remaining rows
                                    while (true) {
                                        yOffset3++;
                                        offset2 += width;
                                        if (yOffset3 >= 8) {
                                            break;
                                        }
                                        for (int xOffset4 = 0; xOffset4 < 8; xOffset4++) {
                                            sum += matrix3[offset2 + xOffset4] & 255;
                                        }
                                    }
                                }
                                yOffset3++;
                                offset2 += width;
                            }
                            // Divides by 64, the pixel count of one block.
                            int average = sum >> 6;
                            // A flat block gets half its darkest value, for example 50 for min
                            // 100, so a plain region is not split into black and white.
                            if (max - min <= 24) {
                                average = min / 2;
                                // Blocks not on the top row or left column may instead take a
                                // weighted mean of their left, upper and upper-left neighbours,
                                // the left counting twice. With left 80, up 60 and upper-left 40
                                // that gives 65, used only when min is below it, for example min
                                // 50.
                                if (y3 > 0 && x4 > 0) {
                                    int average2 = ((blackPoints[y3][x4 - 1] * 2) + blackPoints[y3 - 1][x4] + blackPoints[y3 - 1][x4 - 1]) / 4;
                                    if (min < average2) {
                                        average = average2;
                                    }
                                }
                            }
                            blackPoints[y3][x4] = average;
                        }
                    }
                    PixelMatrix newMatrix2 = new PixelMatrix(width, height);
                    for (int y4 = 0; y4 < subHeight; y4++) {
                        int yOffset4 = y4 << 3;
                        if (yOffset4 > yOffset) {
                            yOffset4 = yOffset;
                        }
                        // Clamps the 5x5 window centre into the range 2 to subHeight-3 so every
                        // row index stays valid; with 13 block rows, row 0 uses centre 2 and row
                        // 12 uses centre 10.
                        int top = y4 < 2 ? 2 : Math.min(y4, subHeight - 3);
                        for (int x5 = 0; x5 < subWidth; x5++) {
                            int xOffset5 = x5 << 3;
                            if (xOffset5 > xOffset) {
                                xOffset5 = xOffset;
                            }
                            // Applies the same clamp across columns, so edge blocks borrow the
                            // nearest full 5x5 window.
                            int left = x5 < 2 ? 2 : Math.min(x5, subWidth - 3);
                            int sum2 = 0;
                            for (int z = -2; z <= 2; z++) {
                                int[] blackRow = blackPoints[top + z];
                                sum2 = blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2] + sum2;
                            }
                            // The block's threshold is the plain average of the 25 neighbouring
                            // black points.
                            int average3 = sum2 / 25;
                            int i2 = 0;
                            for (int offset4 = (yOffset4 * width) + xOffset5; i2 < 8; offset4 += width) {
                                for (int xOffset7 = 0; xOffset7 < 8; xOffset7++) {
                                    // Here a pixel equal to the threshold counts as black, unlike
                                    // the small-image path, which needs it strictly darker.
                                    if ((matrix3[offset4 + xOffset7] & 255) <= average3) {
                                        newMatrix2.set(xOffset5 + xOffset7, yOffset4 + i2);
                                    }
                                }
                                i2++;
                            }
                        }
                    }
                    binarizer.matrix = newMatrix2;
                }
                matrix = binarizer.matrix;
            }
            // Reached with the freshly built matrix or one the binarizer already held, which is
            // then reused without recomputing.
            this.secondary = matrix;
        }
        return (PixelMatrix) this.secondary;
    }

    /**
     * Binarizes one image row with a threshold estimated from that row alone, reusing the caller's
     * row object when it is wide enough.
     */
    public PixelRow binarizeRow(PixelRow row, int y) {
        PixelRow row2;
        LuminanceBinarizer binarizer = (LuminanceBinarizer) this.primary;
        e_2 source = binarizer.source;
        int width = source.b;
        // A row narrower than the image is replaced by a new one, so callers must use the returned
        // row, not the one they passed in.
        if (row.size < width) {
            row2 = new PixelRow(width);
        } else {
            row2 = row;
            int length = row2.bits.length;
            for (int i = 0; i < length; i++) {
                row2.bits[i] = 0;
            }
        }
        // Shares the binarizer's buffer and buckets with buildBinaryImage, so the two must not run
        // at the same time on one binarizer.
        if (binarizer.luminances.length < width) {
            binarizer.luminances = new byte[width];
        }
        int[] buckets = binarizer.buckets;
        for (int x2 = 0; x2 < 32; x2++) {
            buckets[x2] = 0;
        }
        byte[] row3 = source.g(y, binarizer.luminances);
        for (int x3 = 0; x3 < width; x3++) {
            buckets[(row3[x3] & 255) >> 3]++;
        }
        // Unlike buildBinaryImage, every pixel of the row feeds the histogram, not just the middle
        // three fifths.
        int blackPoint = LuminanceBinarizer.estimateBlackPoint(buckets);
        // Rows one or two pixels wide cannot be sharpened, so each pixel is compared directly with
        // the black point.
        if (width < 3) {
            for (int x4 = 0; x4 < width; x4++) {
                if ((row3[x4] & 255) < blackPoint) {
                    row2.set(x4);
                }
            }
        } else {
            // Sharpen each pixel against its neighbours before comparing with the black point
            int left = row3[0] & 255;
            int center = row3[1] & 255;
            // The first and last pixels have no neighbour on one side and are never set, so they
            // always stay white here.
            for (int x = 1; x < width - 1; x++) {
                int right = row3[x + 1] & 255;
                // Sharpens by four times the centre minus both neighbours, halved. Left 100,
                // centre 90 and right 110 give (360 - 210) / 2 = 75, which is then compared with
                // the black point.
                if (((center * 4) - left - right) / 2 < blackPoint) {
                    row2.set(x);
                }
                left = center;
                center = right;
            }
        }
        return row2;
    }

    /**
     * Every kind takes the same path: the device id is checked, then null is returned.
     */
    @Override
    public IpDomainConnectInfo getIpDomainConnectInfo(String deviceId) {
        switch (this.kind) {
            case 0:
                ArgumentChecks.checkIpDomainArgument(deviceId);
                return null;
            case 1:
                ArgumentChecks.checkIpDomainArgument(deviceId);
                return null;
            case 2:
                ArgumentChecks.checkIpDomainArgument(deviceId);
                return null;
            case 4:
                ArgumentChecks.checkIpDomainArgument(deviceId);
                return null;
            case 6:
                ArgumentChecks.checkIpDomainArgument(deviceId);
                return null;
            case 9:
                ArgumentChecks.checkIpDomainArgument(deviceId);
                return null;
            case 10:
                ArgumentChecks.checkIpDomainArgument(deviceId);
                return null;
            case 13:
                ArgumentChecks.checkIpDomainArgument(deviceId);
                return null;
            case 15:
                ArgumentChecks.checkIpDomainArgument(deviceId);
                return null;
            case 16:
                ArgumentChecks.checkIpDomainArgument(deviceId);
                return null;
            case 17:
                ArgumentChecks.checkIpDomainArgument(deviceId);
                return null;
            case 18:
                ArgumentChecks.checkIpDomainArgument(deviceId);
                return null;
            default:
                ArgumentChecks.checkIpDomainArgument(deviceId);
                return null;
        }
    }

    /**
     * Valid only when primary holds the root layout; any other kind fails the cast.
     */
    @Override
    public View getRoot() {
        return (RelativeLayout) this.primary;
    }

    /**
     * As with the IP/domain lookup, every kind checks the id and returns null.
     */
    @Override
    public SnConnectInfo getSnConnectInfo(String deviceId) {
        switch (this.kind) {
            case 0:
                ArgumentChecks.checkSnArgument(deviceId);
                return null;
            case 1:
                ArgumentChecks.checkSnArgument(deviceId);
                return null;
            case 2:
                ArgumentChecks.checkSnArgument(deviceId);
                return null;
            case 4:
                ArgumentChecks.checkSnArgument(deviceId);
                return null;
            case 6:
                ArgumentChecks.checkSnArgument(deviceId);
                return null;
            case 9:
                ArgumentChecks.checkSnArgument(deviceId);
                return null;
            case 10:
                ArgumentChecks.checkSnArgument(deviceId);
                return null;
            case 13:
                ArgumentChecks.checkSnArgument(deviceId);
                return null;
            case 15:
                ArgumentChecks.checkSnArgument(deviceId);
                return null;
            case 16:
                ArgumentChecks.checkSnArgument(deviceId);
                return null;
            case 17:
                ArgumentChecks.checkSnArgument(deviceId);
                return null;
            case 18:
                ArgumentChecks.checkSnArgument(deviceId);
                return null;
            default:
                ArgumentChecks.checkSnArgument(deviceId);
                return null;
        }
    }

    /**
     * Builds the XML body for the task held in primary. The device id comes from secondary, and
     * num tells recorder types apart from IPCs.
     */
    @Override
    public String createRequest(Integer num) {
        switch (this.kind) {
            case 0: {
                ModifyDeviceNameCmd xmlResponseCallback = (ModifyDeviceNameCmd) this.primary;
                // Recorders get a basic-config name edit, while other devices get a device-info
                // request that also carries the id.
                return (!DeviceCommandClient.isRecorderType(num) ? new SetDeviceInfoRequest((String) this.secondary, xmlResponseCallback.deviceName) : new EditBasicConfigNameRequest(xmlResponseCallback.deviceName)).buildRequest();
            }
            case 1: {
                QueryNetConfigCmd listResponseCallback = (QueryNetConfigCmd) this.primary;
                XmlCommand command = DeviceCommandClient.isRecorderType(num) ? new NetworkIpInfoQuery() : new NetBasicConfigQuery((String) this.secondary);
                // The chosen query is kept on the task, presumably so its response can later be
                // parsed by the same object.
                listResponseCallback.command = command;
                return command.buildRequest();
            }
            case 2: {
                String str = (String) this.secondary;
                SetDeviceIpCmd setDeviceIpCmd = (SetDeviceIpCmd) this.primary;
                setDeviceIpCmd.deviceId = str;
                // Only recorder types can set a network config; for others the error callback gets
                // code 201 and an empty request is returned.
                if (DeviceCommandClient.isRecorderType(num)) {
                    return new NetworkConfigRequest(setDeviceIpCmd.networkConfig).buildRequest();
                }
                setDeviceIpCmd.onError.invoke(DeviceErrorCode.ERRCODE_FAIL_201.getCode());
                return "";
            }
            case 4: {
                String deviceId = (String) this.secondary;
                DeviceConnectMode mode = DeviceAccessFactory.manager.getDeviceConnectMode(deviceId);
                ChannelSetStreamTask streamTask = (ChannelSetStreamTask) this.primary;
                XmlCommand command2;
                // Token-mode connections are checked before the recorder test, so a
                // token-connected recorder still gets the network-node request.
                if (mode == DeviceConnectMode.TOKEN) {
                    command2 = new EditNetworkNodeEncodeInfoCmdXml(streamTask.streamConfig.toNVRBitStreamConfig(streamTask.channel));
                } else if (DeviceCommandClient.isRecorderType(num)) {
                    command2 = new EditNvrStreamCmdXml(streamTask.streamConfig.toNVRBitStreamConfig(streamTask.channel));
                } else {
                    command2 = new EditIpcStreamCmdXml(deviceId, streamTask.streamConfig.toIPCBitStreamConfig(deviceId));
                }
                // Storing the command on the task lets later steps use the same request object.
                streamTask.lookupTable = command2;
                return command2.buildRequest();
            }
            case 6: {
                String deviceId = (String) this.secondary;
                DeviceConnectMode mode = DeviceAccessFactory.manager.getDeviceConnectMode(deviceId);
                ConfigFileTask configFileTask = (ConfigFileTask) this.primary;
                XmlCommand command3;
                if (mode == DeviceConnectMode.TOKEN) {
                    command3 = new NvrQueryChlVideoParamCmdRequest(configFileTask.channel, configFileTask.fileType);
                } else if (DeviceCommandClient.isRecorderType(num)) {
                    command3 = new RecorderImageConfigRequest(configFileTask.channel, configFileTask.fileType);
                } else {
                    command3 = new IpcImageConfigRequest(deviceId, configFileTask.fileType);
                }
                configFileTask.command = command3;
                return command3.buildRequest();
            }
            case 9: {
                ResetDeviceUserTask loginTask = (ResetDeviceUserTask) this.primary;
                // Writes the device id onto the task as well, before choosing between the recorder
                // and the factory-reset request.
                String deviceId = loginTask.deviceId = (String) this.secondary;
                boolean recorder = DeviceCommandClient.isRecorderType(num);
                String restoreType = loginTask.restoreType;
                return (recorder ? new RestoreDefaultsRequest(loginTask.channel, restoreType) : new RestoreFactorySettingsRequest(deviceId, restoreType)).buildRequest();
            }
            case 10: {
                QuerySdCardInfoTask queryTask = (QuerySdCardInfoTask) this.primary;
                queryTask.command = DeviceCommandClient.isRecorderType(num) ? new QueryStorageDevInfoXml((String) this.secondary) : new GetSdCardStatusXml((String) this.secondary);
                return queryTask.command.buildRequest();
            }
            case 13: {
                DeviceConnectMode mode = DeviceAccessFactory.manager.getDeviceConnectMode((String) this.secondary);
                GroupMembersCommand groupMembersCommand = (GroupMembersCommand) this.primary;
                XmlCommand command4;
                if (mode == DeviceConnectMode.TOKEN) {
                    command4 = new AddPlateLibraryCommand(groupMembersCommand.library);
                } else if (DeviceCommandClient.isRecorderType(num)) {
                    command4 = new AddPlateLibraryRequest(groupMembersCommand.library);
                } else {
                    command4 = null;
                }
                // Devices that are neither token-connected nor recorders get an empty request,
                // because no command is built for them.
                String request = "";
                if (command4 != null) {
                    request = command4.buildRequest();
                }
                return request;
            }
            case 15: {
                String deviceId = (String) this.secondary;
                DeviceConnectMode mode = DeviceAccessFactory.manager.getDeviceConnectMode(deviceId);
                QueryManualAlarmStatusCmd manualAlarmCallback = (QueryManualAlarmStatusCmd) this.primary;
                XmlCommand command5;
                if (mode == DeviceConnectMode.TOKEN) {
                    command5 = new AlarmOutOffRequest(deviceId, manualAlarmCallback.alarmConfig);
                } else if (DeviceCommandClient.isRecorderType(num)) {
                    command5 = new RecorderAlarmOutOffRequest(deviceId, manualAlarmCallback.alarmConfig);
                } else {
                    // Only the IPC request carries the task's target in addition to the alarm
                    // config.
                    command5 = new IpcAlarmOutOffRequest(deviceId, manualAlarmCallback.alarmConfig, manualAlarmCallback.target);
                }
                return command5.buildRequest();
            }
            case 16: {
                String deviceId = (String) this.secondary;
                DeviceConnectMode mode = DeviceAccessFactory.manager.getDeviceConnectMode(deviceId);
                SetManualAlarmConfigCmd setManualAlarmConfigCmd = (SetManualAlarmConfigCmd) this.primary;
                XmlCommand command6;
                if (mode == DeviceConnectMode.TOKEN) {
                    command6 = new CmdEditAlarmOutRequest(deviceId, setManualAlarmConfigCmd.alarmConfig);
                } else if (DeviceCommandClient.isRecorderType(num)) {
                    command6 = new RecorderEditAlarmOutRequest(deviceId, setManualAlarmConfigCmd.alarmConfig);
                } else {
                    command6 = new IpcEditAlarmOutRequest(deviceId, setManualAlarmConfigCmd.alarmConfig);
                }
                return command6.buildRequest();
            }
            case 17: {
                String deviceId = (String) this.secondary;
                DeviceConnectMode mode = DeviceAccessFactory.manager.getDeviceConnectMode(deviceId);
                PlayAudioAlarmCmd playAudioAlarmCmd = (PlayAudioAlarmCmd) this.primary;
                XmlCommand command7;
                if (mode == DeviceConnectMode.TOKEN) {
                    command7 = new PlayAudioAlarmDevRequest(deviceId, playAudioAlarmCmd.audioId, playAudioAlarmCmd.playCount);
                } else if (DeviceCommandClient.isRecorderType(num)) {
                    command7 = new PlayAudioAlarmRequest(deviceId, playAudioAlarmCmd.audioId, playAudioAlarmCmd.playCount);
                } else {
                    command7 = new PlayAudioAlarmIpcRequest(deviceId, playAudioAlarmCmd.audioId, playAudioAlarmCmd.playCount);
                }
                return command7.buildRequest();
            }
            case 18: {
                String deviceId = (String) this.secondary;
                DeviceConnectMode mode = DeviceAccessFactory.manager.getDeviceConnectMode(deviceId);
                QueryAudioAlarmCmd audioAlarmCallback = (QueryAudioAlarmCmd) this.primary;
                XmlCommand command8;
                if (mode == DeviceConnectMode.TOKEN) {
                    command8 = new CmdQueryAudioAlarmOutRequest(deviceId, audioAlarmCallback.channel);
                } else if (DeviceCommandClient.isRecorderType(num)) {
                    command8 = new QueryAudioAlarmOutRequest(deviceId, audioAlarmCallback.channel);
                } else {
                    command8 = new GetAudioAlarmOutIpcRequest(deviceId, audioAlarmCallback.channel);
                }
                audioAlarmCallback.command = command8;
                return command8.buildRequest();
            }
            default: {
                QueryAlarmOutCmd alarmListCallback = (QueryAlarmOutCmd) this.primary;
                // Result mode 0 is kept for the token and recorder status queries; only the IPC
                // config query switches it to 1 below.
                alarmListCallback.resultMode = 0;
                String deviceId = (String) this.secondary;
                if (DeviceAccessFactory.manager.getDeviceConnectMode(deviceId) == DeviceConnectMode.TOKEN) {
                    alarmListCallback.command = new AlarmOutStatusListParser();
                } else if (DeviceCommandClient.isRecorderType(num)) {
                    alarmListCallback.command = new AlarmOutStatusQuery();
                } else {
                    // Marks that an IPC answers with an alarm-out config, so the task can read
                    // that reply differently.
                    alarmListCallback.resultMode = 1;
                    alarmListCallback.command = new AlarmOutConfigQuery(deviceId, alarmListCallback.channel);
                }
                return alarmListCallback.command.buildRequest();
            }
        }
    }

    /**
     * Kinds 8 and 12 produce custom text; all other kinds fall back to Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            // Lists nine strengths between brackets when a variable is held, then appends the
            // variable itself; with primary null this yields "[ ] null".
            case 8: {
                WeightedVariable variable = (WeightedVariable) this.primary;
                String s = "[ ";
                if (variable != null) {
                    for (int i = 0; i < 9; i++) {
                        s = StartupUtils.startBuilder(s).append(((WeightedVariable) this.primary).strengths[i]).append(" ").toString();
                    }
                }
                return StartupUtils.concatTwo(s, "] ").append(this.primary).toString();
            }
            // Renders the cached or freshly built binary matrix, so calling toString can trigger
            // the full binarization.
            case 12: {
                String s = "";
                try {
                    if (false) {
                        throw (NotFoundException) null;
                    }
                    s = buildBinaryImage().toString();
                } catch (NotFoundException e) {
                }
                return s;
            }
            default:
                return super.toString();
        }
    }
}
