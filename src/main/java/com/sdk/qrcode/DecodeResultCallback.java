/*
 * Routes decoder messages arriving on a handler to the barcode view's result callback. A success
 * carrying a non-null result goes to barcodeResult, and possible result points go to
 * possibleResultPoints, in both cases only while a callback is set and the decode mode is not
 * NONE.
 */
package com.sdk.qrcode;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.client.android.R;

import java.util.List;

import scanner.BarcodeResult;
import callbacks.ResultCallback;

public final class DecodeResultCallback implements Handler.Callback
{
    public final BarcodeView barcodeView;

    public DecodeResultCallback(BarcodeView barcodeView)
    {
        this.barcodeView = barcodeView;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        int what = message.what;
        int zxing_decode_succeeded = R.id.zxing_decode_succeeded;
        BarcodeView.DecodeMode mode = BarcodeView.DecodeMode.NONE;
        BarcodeView barcodeView = this.barcodeView;
        // Returning true marks the message handled. Decode failures are consumed silently, and
        // unknown message ids return false so the handler can process them.
        if (what == zxing_decode_succeeded) {
            BarcodeResult obj = (BarcodeResult) message.obj;
            if (obj != null) {
                ResultCallback callback = barcodeView.callback;
                if (callback != null && barcodeView.decodeMode != mode) {
                    callback.barcodeResult(obj);
                }
            }
            return true;
        } else if (what == R.id.zxing_decode_failed) {
            return true;
        } else if (what == R.id.zxing_possible_result_points) {
            List obj = (List) message.obj;
            ResultCallback callback = barcodeView.callback;
            if (callback != null && barcodeView.decodeMode != mode) {
                callback.possibleResultPoints(obj);
            }
            return true;
        }
        return false;
    }
}
