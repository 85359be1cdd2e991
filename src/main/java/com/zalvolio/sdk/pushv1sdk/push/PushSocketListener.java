package com.zalvolio.sdk.pushv1sdk.push;

public interface PushSocketListener {
}
