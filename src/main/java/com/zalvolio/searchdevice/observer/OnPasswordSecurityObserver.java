/*
 * Receives a password-security result as four integers and a boxed Boolean enabled flag.
 */
package com.zalvolio.searchdevice.observer;

public interface OnPasswordSecurityObserver {
    void onPasswordSecurity(int status,
                            int level,
                            int type,
                            int value,
                            Boolean enabled);
}
