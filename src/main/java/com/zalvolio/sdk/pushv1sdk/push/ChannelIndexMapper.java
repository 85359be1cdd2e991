/*
 * Maps each ChannelInfo to its channel index; any other argument fails the cast.
 */
package com.zalvolio.sdk.pushv1sdk.push;

import java.util.function.ToIntFunction;

public final class ChannelIndexMapper implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        return ((PushMessageHeader.TokenInfo.ChannelInfo) obj).getChlIndex();
    }
}
