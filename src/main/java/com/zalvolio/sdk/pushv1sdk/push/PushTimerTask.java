/*
 * Abstract TimerTask that adds no members of its own.
 */
package com.zalvolio.sdk.pushv1sdk.push;

import java.util.TimerTask;

public abstract class PushTimerTask extends TimerTask {
}
