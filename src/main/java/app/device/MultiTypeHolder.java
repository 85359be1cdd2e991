/*
 * Packs several unrelated roles into one object whose two untyped fields, primary and secondary,
 * hold whatever the current role needs: SQL text with bind arguments, a remote service binding, a
 * view-binding root, size rules for an ExtendedFloatingActionButton, route URL checks, and device
 * request XML. Each method casts the fields to its own role's types, so the objects passed at
 * construction decide which methods can run, and a mismatched call throws ClassCastException. The
 * int kind, fixed at construction, changes only the result of resolveValue. For most kinds,
 * resolveValue gets the connection mode of the device string in primary from
 * DeviceAccessFactory.manager and tests DeviceTypeUtils.isRecorder on the version. It then builds
 * the matching XmlCommand from fields of the command object in secondary and returns its XML. Some
 * kinds also store that command back on the command object, and some answer through an observer
 * and return an empty string instead.
 */
package app.device;

import access.DeviceAccessFactory;

import app.alarm.callback.AlarmImpl;
import app.alarm.callback.AlarmOutConfigCallback;
import app.alarm.callback.AlarmOutCountCmd;
import app.alarm.callback.AudioAlarmDeleteCallback;
import app.alarm.callback.SetAudioAlarmCmd;
import app.alarm.callback.QueryPushNotifyCmd;
import app.core.Logger2;
import app.core.RouteEntry;
import app.core.RouteGroup;
import app.db.Bindable;
import app.db.Binder;
import app.device.request.BoolStatusRequest;
import app.device.request.ChannelPresetListRequest;
import app.device.request.ChlPresetListCommand;
import app.device.request.PtzPresetListRequest;
import app.device.request.SetImageOsdRequest;
import app.device.task.AddIpcChannelsTask;
import app.device.task.P2PCfgTask;
import app.device.task.FormatSdCardTask;
import app.device.type.DeviceTypeUtils;
import app.devicequery.FacePersonInfoCommand;
import app.devicequery.FacePersonInfoQuery;
import app.devicequery.FacePersonInfoRequest;
import app.devicequery.PlateInfoCmdRequest;
import app.devicequery.PlateInfoRequest;
import app.interpolation.Interpolation;
import app.layout.Callback;
import app.loader.QueryRequest;
import app.query.MessageQuery;
import app.query.Paging;
import app.query.Query;
import app.query.QueryParser;
import app.report.ErrorReporter;
import app.service.BindServiceConnection;
import app.widget.ViewLayout;
import connect.CommandMessage;
import connect.IpDomainConnectInfo;
import connect.SnConnectInfo;
import connect.XmlCommand;
import pridemex.stream.DeviceBitStreamTask;
import devicecommand2.FacePersonnelQueryCommand;
import devicecommand2.PlateQueryCommand;
import calmelin.AddAudioAlarmBindDevXml;
import calmelin.AddAudioAlarmDevXml;
import calmelin.AddAudioAlarmIpcXml;
import calmelin.AlarmOutOnRequest;
import calmelin.AlarmOutStatusRequest;
import calmelin.AlarmOutSwitchOnRequest;
import calmelin.CreateDevListRequest;
import calmelin.DeleteAudioAlarmBindDevRequest;
import calmelin.DeleteAudioAlarmDevRequest;
import calmelin.DeleteAudioAlarmIpcRequest;
import calmelin.EditAudioAlarmOutConfigDevRequest;
import calmelin.EditAudioAlarmOutConfigRequest;
import calmelin.EditP2pConfigRequest;
import calmelin.FormatDiskXml;
import calmelin.FormatSdCardRequest;
import calmelin.GetDeviceInfoRequest;
import calmelin.QueryEventNotifyParamRequest;
import calmelin.QueryEventNotifyParamXml;
import calmelin.SetAudioAlarmIpcRequest;
import calmelin.SetP2pConfigRequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.huawei.hms.support.log.HMSLog;
import com.sdk.common.datadefine.device.cons.DeviceErrorCode;
import com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.GetVideoStreamConfigIPCXml;
import com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.QueryNetworkNodeEncodeInfoBindXml;
import com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.QueryNetworkNodeEncodeInfoProcessor;
import com.sdk.deviceaccess.intf.DeviceConnectMode;

import java.util.List;

public final class MultiTypeHolder implements Bindable, ViewBinding, MessageQuery, CommandMessage, Callback {
    /**
     * Role-dependent payload: the SQL string, the BindServiceConnection set by bindRemoteService,
     * the RelativeLayout root, a ViewLayout, an Interpolation, the device string that resolveValue
     * passes to getDeviceConnectMode and to the request constructors, or the tag string checked by
     * verifyUrl.
     */
    public Object primary;
    /**
     * Second role-dependent payload: the Object[] of bind arguments, the List handed to
     * ServiceAdapter, the ExtendedFloatingActionButton, the RouteGroup, or the per-kind command
     * object whose fields resolveValue reads.
     */
    public Object secondary;

    /**
     * Picks the branch in resolveValue; getIpDomainConnectInfo and getSnConnectInfo do the same
     * thing for every value.
     */
    public final int kind;

    /**
     * Both payload fields stay null, so getArgCount returns 0 and bindTo binds nothing until they
     * are assigned.
     */
    public MultiTypeHolder(int kind) {
        this.kind = kind;
    }

    public MultiTypeHolder(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The objects land in swapped fields: the third argument becomes primary and the second
     * becomes secondary.
     */
    public MultiTypeHolder(int kind, Object primary, Object secondary, boolean flag) {
        this.kind = kind;
        this.primary = secondary;
        this.secondary = primary;
    }

    /** Binds each argument to the statement at its 1-based index. */
    public static void bindArguments(Binder statement, Object[] bindArgs) {
        // A null array means there are no arguments: nothing is bound and no error is raised.
        if (bindArgs == null) {
            return;
        }

        final int size = bindArgs.length;
        for (int index = 0; index < size; index++) {
            final Object bindArg = bindArgs[index];
            // Binder indices start at 1, so element 0 goes to index 1 and element 2 goes to index
            // 3.
            final int bindIndex = index + 1;
            if (bindArg == null) {
                statement.bindNull(bindIndex);
            } else if (bindArg instanceof byte[]) {
                statement.bindBlob(bindIndex, (byte[]) bindArg);
            } else if (bindArg instanceof Float) {
                // Float is widened to double, because there is no separate float binding.
                statement.bindDouble(bindIndex, (Float) bindArg);
            } else if (bindArg instanceof Double) {
                statement.bindDouble(bindIndex, (Double) bindArg);
            } else if (bindArg instanceof Long) {
                statement.bindLong(bindIndex, (Long) bindArg);
            } else if (bindArg instanceof Integer) {
                // Integer, Short and Byte are all widened and bound as long.
                statement.bindLong(bindIndex, (Integer) bindArg);
            } else if (bindArg instanceof Short) {
                statement.bindLong(bindIndex, (Short) bindArg);
            } else if (bindArg instanceof Byte) {
                statement.bindLong(bindIndex, (Byte) bindArg);
            } else if (bindArg instanceof String) {
                statement.bindString(bindIndex, (String) bindArg);
            } else if (bindArg instanceof Boolean) {
                boolean bindValue = (boolean) bindArg;
                // Booleans are stored as integers: true binds 1 and false binds 0.
                statement.bindLong(bindIndex, bindValue ? 1 : 0);
            } else {
                // Any other type, for example a Character or a List, ends the loop with this
                // exception; arguments already bound at lower indices stay bound.
                throw new IllegalArgumentException("Cannot bind " + bindArg + " at index "
                        + bindIndex + " Supported types: null, byte[]," + " float, double, long, int, short, byte," + " string");
            }
        }
    }


    /**
     * get the number of the parameters
     *
     * @return the number of the parameters
     */
    @Override
    public final int getArgCount() {
        // Counts the bind arguments in secondary, with a null array counting as 0; a secondary
        // that isn't an Object[] throws ClassCastException.
        final Object[] bindArgs = ((Object[]) secondary);
        return bindArgs == null ? 0 : bindArgs.length;
    }
    /**
     * bind remote service
     *
     * @param context context
     * @param bundle bundle
     * @param service service
     * @return remote service bound successfully
     */
    public final boolean bindRemoteService(Context context, Bundle bundle, Intent service) {
        // Binds through the application context rather than the given one and keeps the new
        // connection in primary. BIND_AUTO_CREATE has the system create the service if it isn't
        // running, and the result is whatever bindService reports for the bind request.
        Context appContext = context.getApplicationContext();
        primary = new BindServiceConnection(this, bundle, appContext, 0);

        HMSLog.i("RemoteService", "remote service bind service start");

        return appContext.bindService(service, (BindServiceConnection)primary, Context.BIND_AUTO_CREATE);
    }

    /**
     * Primary must hold the RelativeLayout root; any other object there throws ClassCastException.
     */
    @Override
    public final View getRoot() {
        return (RelativeLayout) primary;
    }


    /**
     * Binds the Object[] in secondary by the type rules of bindArguments.
     */
    @Override
    public final void bindTo(Binder statement) {
        bindArguments(statement, (Object[]) secondary);
    }

    /**
     * The SQL text is the string in primary, and getArgCount and bindTo supply its parameters from
     * secondary.
     */
    @Override
    public final String getSql() {
        return (String) primary;
    }

    /**
     * This method and createDataSource both build a ServiceAdapter with the same first argument
     * and the List in secondary; they differ only in where the parser comes from, which here is a
     * new QueryParser over the query and paging.
     */
    @Override
    public final QueryRequest createRequest(Query buildDispatcher, Paging realType) {
        return new ServiceAdapter(9, new QueryParser(buildDispatcher, realType), (List) secondary);
    }

    /**
     * Here the parser comes from the Interpolation in primary.
     */
    @Override
    public final QueryRequest createDataSource() {
        return new ServiceAdapter(9, ((Interpolation)primary).createParser(), (List) secondary);
    }


    /**
     * Reads the minimum width directly from the button in secondary.
     */
    @Override
    public final int getMinimumWidth() {
        return ((ExtendedFloatingActionButton) secondary).P0;
    }

    /**
     * The width given to the button is the parent's width less the parent's left and right padding
     * and the button's own horizontal margins.
     */
    @Override
    public final int getWidth() {
        ExtendedFloatingActionButton button = ((ExtendedFloatingActionButton) secondary);
        // A button with no View parent, for example one not yet attached, has nothing to measure
        // against, so the ViewLayout's width is used.
        if (!(button.getParent() instanceof View)) {
            return ((ViewLayout)primary).getWidth();
        } else {
            View parent = (View) button.getParent();

            int parentLeftRightPadding;
            ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();
            // -2 is the value of WRAP_CONTENT. A wrapping parent takes its size from its children,
            // so it can't bound the button, and the ViewLayout width is used instead.
            if (parentLayoutParams != null && parentLayoutParams.width == -2) {
                return ((ViewLayout)primary).getWidth();
            } else {
                parentLeftRightPadding = parent.getPaddingLeft() + parent.getPaddingRight();
            }

            int childLeftRightMargins = 0;
            ViewGroup.LayoutParams childLayoutParams = button.getLayoutParams();
            // Margins count only when the layout params carry them; plain LayoutParams add 0.
            if (childLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams childLayoutParamsMarginLayoutParams = (ViewGroup.MarginLayoutParams) childLayoutParams;

                if (childLayoutParamsMarginLayoutParams != null) {
                    childLeftRightMargins = childLayoutParamsMarginLayoutParams.leftMargin + childLayoutParamsMarginLayoutParams.rightMargin;
                }
            }

            // Example: a parent 1080 wide with padding 16 + 16 and button margins 24 + 24 gives
            // 1080 - 48 - 32 = 1000.
            return parent.getWidth() - childLeftRightMargins - parentLeftRightPadding;
        }
    }


    /**
     * Reads the minimum height directly from the button in secondary.
     */
    @Override
    public final int getMinimumHeight() {
        return ((ExtendedFloatingActionButton) secondary).O0;
    }

    /**
     * The height uses the same parent-minus-padding-and-margins rule as getWidth, but only when
     * the button's W0 holds -1; any other W0 is treated as a fixed height.
     */
    @Override
    public final int getHeight() {
        ExtendedFloatingActionButton button = ((ExtendedFloatingActionButton) secondary);
        // Every fallback uses the measured height of the view held by the ViewLayout in primary,
        // and that view must be an ExtendedFloatingActionButton or the cast fails.
        View view = (ExtendedFloatingActionButton) ((ViewLayout)primary).view;
        if (button.W0 == -1) {
            if (!(button.getParent() instanceof View)) {
                return view.getMeasuredHeight();
            } else {
                View parent = (View) button.getParent();

                int parentTopBottomPadding;
                ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();
                // A WRAP_CONTENT parent (-2) can't bound the child, so the measured height is
                // returned.
                if (parentLayoutParams != null && parentLayoutParams.height == -2) {
                    return view.getMeasuredHeight();
                } else {
                    parentTopBottomPadding = parent.getPaddingTop() + parent.getPaddingBottom();
                }

                int childTopBottomMargins = 0;
                ViewGroup.LayoutParams childLayoutParams = button.getLayoutParams();
                if (childLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams childLayoutParamsAsMarginLayoutParams = (ViewGroup.MarginLayoutParams) childLayoutParams;

                    if (childLayoutParamsAsMarginLayoutParams != null) {
                        childTopBottomMargins = childLayoutParamsAsMarginLayoutParams.topMargin + childLayoutParamsAsMarginLayoutParams.bottomMargin;
                    }
                }

                // Example: a parent 600 high with padding 8 + 8 and margins 16 + 16 gives 600 - 32
                // - 16 = 552.
                return parent.getHeight() - childTopBottomMargins - parentTopBottomPadding;
            }
        } else {
            // A W0 of 0 or -2 falls back to the measured height; any other value is returned as
            // is, so 120 returns 120.
            int height = button.W0;
            return height != 0 && height != -2 ? height : view.getMeasuredHeight();
        }
    }


    @Override
    public final ViewGroup.LayoutParams createLayoutParams() {
        // The width is always -1, the value of MATCH_PARENT. The height copies W0, with 0 replaced
        // by -2 (WRAP_CONTENT), so a W0 of 0 gives match-parent by wrap-content params.
        int height = ((ExtendedFloatingActionButton) secondary).W0;
        return new ViewGroup.LayoutParams(-1, height != 0 ? height : -2);
    }


    /**
     * Types 0 and 1 pass only when the matching RouteEntry of the RouteGroup in secondary exists
     * and has a non-empty url: operEntry for 0 and maintEntry for 1. Type 2 passes only when
     * primary equals the default config tag, and every other type fails.
     */
    public final boolean verifyUrl(int exitUrlType) {
        switch (exitUrlType) {
            case 0:
            case 1: {
                RouteEntry routeUrl = null;
                switch (exitUrlType) {
                    case 0:
                        routeUrl = ((RouteGroup) secondary).operEntry;
                        break;
                    case 1:
                        routeUrl = ((RouteGroup) secondary).maintEntry;
                        break;
                }
                if (routeUrl != null && !TextUtils.isEmpty(routeUrl.url)) {
                    return true;
                }
                // A missing entry or an empty URL leaves the switch and reaches the shared failure
                // log below.
                break;
            }
            case 2:
                String tag = ((String)primary);
                if ("_default_config_tag".equals(tag)) {
                    return true;
                } else {
                    Logger2.d("hmsSdk", "verifyURL(): type: preins. "
                            + "Only default config can report Pre-install data.");
                    // Returns at once, so type 2 logs its own message and skips the generic
                    // failure log.
                    return false;
                }
        }
        Logger2.d("hmsSdk", "verifyURL(): URL check failed. type: " + exitUrlType);
        return false;
    }


    /** Builds the request XML for this holder's kind, or returns "" when no request is sent. */
    @Override
    public final String resolveValue(Integer deviceVersion) {
        // Kind 0: a TOKEN device gets a channel preset command, a recorder gets a channel preset
        // list request, and anything else gets a PTZ preset list for the device string; the chosen
        // command is also kept in presetReader.
        if (kind == 0) {
            DeviceConnectMode modemode = DeviceAccessFactory.manager.getDeviceConnectMode((String) primary);
            XmlCommand presetListCmd;
            GetPtzPresetCmd getPtzPresetCallback = (GetPtzPresetCmd) secondary;
            if (modemode == DeviceConnectMode.TOKEN) {
                presetListCmd = new ChlPresetListCommand(getPtzPresetCallback.channelId);
            } else {
                boolean passwordError = DeviceTypeUtils.isRecorder(deviceVersion);
                if (passwordError) {
                    presetListCmd = new ChannelPresetListRequest(getPtzPresetCallback.channelId);
                } else {
                    presetListCmd = new PtzPresetListRequest((String) primary);
                }
            }

            getPtzPresetCallback.presetReader = presetListCmd;
            return presetListCmd.buildRequestXml();
        } else if (kind == 1) {
            // Kind 1 skips the connection-mode lookup: only non-recorders get an image OSD request
            // carrying the title name, and recorders get an empty string.
            String requestXml = "";
            SetOsdTitleCmd setDevOrIpcOSDTitleCallback = (SetOsdTitleCmd) secondary;
            if (!DeviceTypeUtils.isRecorder(deviceVersion)) {
                requestXml = new SetImageOsdRequest((String) primary, setDevOrIpcOSDTitleCallback.name).buildRequestXml();
            }

            return requestXml;
        } else if (kind == 2) {
            String requestXml = "";
            // Kind 2 reports success code 200 with null data to the observer and returns an empty
            // string, both for a non-recorder and for a recorder outside TOKEN mode. Only a TOKEN
            // recorder sends a BoolStatusRequest, which is also kept in command.
            QuerySecurityAccessCmd dropback = (QuerySecurityAccessCmd) secondary;
            if (!DeviceTypeUtils.isRecorder(deviceVersion)) {
                dropback.observer.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.getCode(), null);
            } else if (DeviceAccessFactory.manager.getDeviceConnectMode((String) primary) == DeviceConnectMode.TOKEN) {
                requestXml = (dropback.command = new BoolStatusRequest()).buildRequestXml();
            } else {
                dropback.observer.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.getCode(), null);
            }

            return requestXml;
        } else if (kind == 5) {
            // Kind 5 picks an encode or stream config query: the bind variant for TOKEN, the node
            // processor for recorders, or the IPC stream config for the device string otherwise.
            // The command is stored in configLookup.
            DeviceConnectMode devConnMode = DeviceAccessFactory.manager.getDeviceConnectMode((String) primary);
            XmlCommand queryConfigInfoXml;
            DeviceBitStreamTask getDeviceBitstream = (DeviceBitStreamTask) secondary;
            if (devConnMode == DeviceConnectMode.TOKEN) {
                queryConfigInfoXml = new QueryNetworkNodeEncodeInfoBindXml();
            } else {
                boolean passwordError = DeviceTypeUtils.isRecorder(deviceVersion);
                if (passwordError) {
                    queryConfigInfoXml = new QueryNetworkNodeEncodeInfoProcessor();
                } else {
                    queryConfigInfoXml = new GetVideoStreamConfigIPCXml((String) primary);
                }
            }

            getDeviceBitstream.configLookup = queryConfigInfoXml;
            return queryConfigInfoXml.buildRequestXml();
        } else if (kind == 9) {
            String requestXml = "";
            // Kind 9 ignores the connection mode. Only recorders get a device-list request built
            // from channels; for a non-recorder createDevListRequest stays null and the result is
            // an empty string.
            AddIpcChannelsTask calmeLinRequest = (AddIpcChannelsTask) secondary;
            CreateDevListRequest createDevListRequest = null;
            boolean passwordError = DeviceTypeUtils.isRecorder(deviceVersion);
            if (passwordError) {
                createDevListRequest = new CreateDevListRequest((String) primary, calmeLinRequest.channels);
            }

            if (createDevListRequest != null) {
                requestXml = createDevListRequest.buildRequestXml();
            }

            return requestXml;
        } else if (kind == 10) {
            // Kind 10 ignores the connection mode and builds a request on both paths. Recorders
            // format disks with channels included, while others format the SD card with only the
            // user name and password.
            FormatSdCardTask formatDiskXml = (FormatSdCardTask) secondary;
            XmlCommand formatSdCardRequest = null;
            boolean getPasswordError = DeviceTypeUtils.isRecorder(deviceVersion);
            if (getPasswordError) {
                formatSdCardRequest = new FormatDiskXml((String) primary, formatDiskXml.userName, formatDiskXml.password, formatDiskXml.channels);
            } else {
                formatSdCardRequest = new FormatSdCardRequest((String) primary, formatDiskXml.userName, formatDiskXml.password);
            }

            return formatSdCardRequest.buildRequestXml();
        } else if (kind == 11) {
            // Kind 11 ignores the connection mode: recorders get the edit variant and others the
            // set variant, and both carry the enabled flag.
            P2PCfgTask calmeLinRequest = (P2PCfgTask) secondary;
            XmlCommand editP2pConfigRequest = null;
            boolean passwordError = DeviceTypeUtils.isRecorder(deviceVersion);
            if (passwordError) {
                editP2pConfigRequest = new EditP2pConfigRequest((String) primary, calmeLinRequest.enabled);
            } else {
                editP2pConfigRequest = new SetP2pConfigRequest((String) primary, calmeLinRequest.enabled);
            }

            return editP2pConfigRequest.buildRequestXml();
        } else if (kind == 14) {
            // Kind 14: TOKEN gets a plate info command and a recorder gets a plate info request. A
            // device that is neither gets null and therefore an empty string.
            DeviceConnectMode devMode = DeviceAccessFactory.manager.getDeviceConnectMode((String) primary);
            PlateQueryCommand target = (PlateQueryCommand) secondary;
            XmlCommand requestXml;
            if (devMode == DeviceConnectMode.TOKEN) {
                requestXml = new PlateInfoCmdRequest(target.plateInfo);
            } else {
                requestXml = (XmlCommand) (DeviceTypeUtils.isRecorder(deviceVersion)
                        ? new PlateInfoRequest(target.plateInfo) : null);
            }

            return requestXml != null ? requestXml.buildRequestXml() : "";
        } else if (kind == 15) {
            // Kind 15 picks among three face person queries keyed by commandId and stores the
            // chosen one in jsonParser before building its XML.
            DeviceConnectMode connMode = DeviceAccessFactory.manager.getDeviceConnectMode((String) primary);
            XmlCommand command;
            FacePersonnelQueryCommand getFilesQueryCommand = (FacePersonnelQueryCommand) secondary;
            if (connMode == DeviceConnectMode.TOKEN) {
                command = new FacePersonInfoCommand((String) primary, getFilesQueryCommand.commandId);
            } else {
                boolean passwordError = DeviceTypeUtils.isRecorder(deviceVersion);
                if (passwordError) {
                    command = new FacePersonInfoRequest((String) primary, getFilesQueryCommand.commandId);
                } else {
                    command = new FacePersonInfoQuery((String) primary, getFilesQueryCommand.commandId);
                }
            }

            getFilesQueryCommand.jsonParser = command;
            return command.buildRequestXml();
        } else if (kind == 16) {
            // Kind 16 adds an audio alarm; every variant carries channelId, audioName and
            // audioData.
            DeviceConnectMode devModem = DeviceAccessFactory.manager.getDeviceConnectMode((String) primary);
            XmlCommand audioAlarmCommand;
            AlarmImpl getAddMultiAddrCallback = (AlarmImpl) secondary;
            if (devModem == DeviceConnectMode.TOKEN) {
                audioAlarmCommand = new AddAudioAlarmBindDevXml((String) primary, getAddMultiAddrCallback.channelId, getAddMultiAddrCallback.audioName, getAddMultiAddrCallback.audioData);
            } else {
                boolean passwordError = DeviceTypeUtils.isRecorder(deviceVersion);
                if (passwordError) {
                    audioAlarmCommand = new AddAudioAlarmDevXml((String) primary, getAddMultiAddrCallback.channelId, getAddMultiAddrCallback.audioName, getAddMultiAddrCallback.audioData);
                } else {
                    audioAlarmCommand = new AddAudioAlarmIpcXml((String) primary, getAddMultiAddrCallback.channelId, getAddMultiAddrCallback.audioName, getAddMultiAddrCallback.audioData);
                }
            }

            return audioAlarmCommand.buildRequestXml();
        } else if (kind == 17) {
            // Kind 17 deletes an audio alarm by channelId and audioId, using the same three-way
            // choice.
            DeviceConnectMode deviceConnMode = DeviceAccessFactory.manager.getDeviceConnectMode((String) primary);
            XmlCommand audioAlarmCmd;
            AudioAlarmDeleteCallback clearAudioAlarmCallback = (AudioAlarmDeleteCallback)secondary;
            if (deviceConnMode == DeviceConnectMode.TOKEN) {
                audioAlarmCmd = new DeleteAudioAlarmBindDevRequest((String) primary, clearAudioAlarmCallback.channelId, clearAudioAlarmCallback.audioId);
            } else {
                boolean passwordError = DeviceTypeUtils.isRecorder(deviceVersion);
                if (passwordError) {
                    audioAlarmCmd = new DeleteAudioAlarmDevRequest((String) primary, clearAudioAlarmCallback.channelId, clearAudioAlarmCallback.audioId);
                } else {
                    audioAlarmCmd = new DeleteAudioAlarmIpcRequest((String) primary, clearAudioAlarmCallback.channelId, clearAudioAlarmCallback.audioId);
                }
            }

            return audioAlarmCmd.buildRequestXml();
        } else if (kind == 18) {
            // Kind 18: only the non-TOKEN, non-recorder variant also passes the on flag; the other
            // two send only alarmConfig.
            DeviceConnectMode deviceConnectMode = DeviceAccessFactory.manager.getDeviceConnectMode((String) primary);
            XmlCommand cmd;
            AlarmOutConfigCallback operateAlarmCallback = (AlarmOutConfigCallback)secondary;
            if (deviceConnectMode == DeviceConnectMode.TOKEN) {
                cmd = new AlarmOutOnRequest((String) primary, operateAlarmCallback.alarmConfig);
            } else {
                boolean passwordError = DeviceTypeUtils.isRecorder(deviceVersion);
                if (passwordError) {
                    cmd = new AlarmOutStatusRequest((String) primary, operateAlarmCallback.alarmConfig);
                } else {
                    cmd = new AlarmOutSwitchOnRequest((String) primary, operateAlarmCallback.alarmConfig, operateAlarmCallback.on);
                }
            }

            return cmd.buildRequestXml();
        } else if (kind == 19) {
            // Kind 19: TOKEN devices and recorders answer at once with observer.invoke(1, false)
            // and return an empty string. Only a non-TOKEN non-recorder sends a
            // GetDeviceInfoRequest, which is also kept in request.
            String requestXml = "";
            DeviceConnectMode deviceconmode = DeviceAccessFactory.manager.getDeviceConnectMode((String) primary);
            AlarmOutCountCmd alarmCountCallback = (AlarmOutCountCmd)secondary;
            if (deviceconmode == DeviceConnectMode.TOKEN) {
                alarmCountCallback.observer.invoke(1, false);
            } else {
                boolean passwordError = DeviceTypeUtils.isRecorder(deviceVersion);
                if (passwordError) {
                    alarmCountCallback.observer.invoke(1, false);
                } else {
                    requestXml = (alarmCountCallback.request = new GetDeviceInfoRequest((String) primary)).buildRequestXml();
                }
            }

            return requestXml;
        } else if (kind == 20) {
            DeviceConnectMode deviceConnectMode = DeviceAccessFactory.manager.getDeviceConnectMode((String) primary);
            XmlCommand queryEventNotifyParamXml;
            QueryPushNotifyCmd getOnlyConfigResCallback = (QueryPushNotifyCmd)secondary;
            if (deviceConnectMode == DeviceConnectMode.TOKEN) {
                queryEventNotifyParamXml = new QueryEventNotifyParamRequest();
            } else {
                boolean passwordError = DeviceTypeUtils.isRecorder(deviceVersion);
                if (passwordError) {
                    queryEventNotifyParamXml = new QueryEventNotifyParamXml();
                } else {
                    queryEventNotifyParamXml = null;
                }
            }

            String xml = "";
            // The parser is assigned even when it is null, so a non-TOKEN non-recorder clears any
            // earlier parser and gets an empty string.
            getOnlyConfigResCallback.parser = queryEventNotifyParamXml;
            if (queryEventNotifyParamXml != null) {
                xml = queryEventNotifyParamXml.buildRequestXml();
            }

            return xml;
        } else {
            // Every kind not matched above lands here and needs a SetAudioAlarmCmd in secondary.
            // This includes 3, 4, 6 to 8, 12, 13 and anything above 20.
            DeviceConnectMode connMode = DeviceAccessFactory.manager.getDeviceConnectMode((String) primary);
            XmlCommand xmlCommand;
            SetAudioAlarmCmd requestCallback = (SetAudioAlarmCmd)secondary;
            // TOKEN gets the edit-config request, a recorder gets the device edit-config request,
            // and anything else gets the IPC set request; all three take type, code and language.
            if (connMode == DeviceConnectMode.TOKEN) {
                xmlCommand = new EditAudioAlarmOutConfigRequest((String) primary, requestCallback.type, requestCallback.code, requestCallback.language);
            } else {
                boolean passwordError = DeviceTypeUtils.isRecorder(deviceVersion);
                if (passwordError) {
                    xmlCommand = new EditAudioAlarmOutConfigDevRequest((String) primary, requestCallback.type, requestCallback.code, requestCallback.language);
                } else {
                    xmlCommand = new SetAudioAlarmIpcRequest((String) primary, requestCallback.type, requestCallback.code, requestCallback.language);
                }
            }

            return xmlCommand.buildRequestXml();
        }
    }

    @Override
    public final IpDomainConnectInfo getIpDomainConnectInfo(String cloudId) {
        // Every kind, listed or not, runs the same cloudId check and then returns null, so this
        // method supplies no IP or domain connect info.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                ErrorReporter.checkIpDomainArg(cloudId);
                return null;
            default:
                ErrorReporter.checkIpDomainArg(cloudId);
                return null;
        }
    }

    @Override
    public final SnConnectInfo getSnConnectInfo(String cloudId) {
        // Like getIpDomainConnectInfo, every kind checks cloudId and returns null, so no SN
        // connect info is supplied.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                ErrorReporter.checkSnArg(cloudId);
                return null;
            default:
                ErrorReporter.checkSnArg(cloudId);
                return null;
        }
    }

}
