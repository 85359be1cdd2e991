/*
 * Drives a countdown shown in a TextView: each tick writes the remaining time, formatted with the
 * holder's date pattern, into the holder's string resource, and the finish step writes 0, cancels
 * the timer and then runs the completion callback.
 */
package ui.countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import callbacks.Callback;

public final class CountdownTextUpdater extends CountDownTimer {

    public final CountdownTextHolder holder;
    public final Callback onFinished;

    public CountdownTextUpdater(
            CountdownTextHolder holder,
            Callback onFinished,
            long millisInFuture,
            long countDownInterval
    ) {
        super(millisInFuture, countDownInterval);
        this.holder = holder;
        this.onFinished = onFinished;
    }

    @Override
    public void onFinish() {
        // holder.textViewRef.get() may return null, in which case the text update is skipped but
        // the timer is still cancelled and the callback still runs.
        TextView view = holder.textViewRef.get();
        if (view != null) {
            view.setText(view.getContext().getResources().getString(holder.formatResId, 0));
        }
        cancel();
        onFinished.invoke();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TextView view = holder.textViewRef.get();
        if (view != null) {
            // The remaining time is formatted with the holder's pattern and put into its string resource.
            Object[] formatArgs = {new SimpleDateFormat(holder.timePattern).format(Long.valueOf(millisUntilFinished))};
            view.setText(view.getContext().getResources().getString(holder.formatResId, formatArgs));
        }
    }
}
