/*
 * Constants for the two app kinds, APP_MAX and APP_PARTNER.
 */
package com.zalvolio.searchdevice;

public enum AppType {
    APP_MAX,APP_PARTNER
}
