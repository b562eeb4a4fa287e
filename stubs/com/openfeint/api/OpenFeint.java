// Stand-in for the OpenFeint SDK (no sign-in service here): initializeWithoutLoggingIn keeps the
// settings, and login() signs a local player in only once OpenFeint was initialized.
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {
    private static OpenFeintSettings sSettings = null;
    private static boolean sLoggedIn = false;

    public static void initializeWithoutLoggingIn(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
        sSettings = settings;
    }

    public static void login() {
        sLoggedIn = sSettings != null;
    }

    public static boolean isUserLoggedIn() {
        return sLoggedIn;
    }
}
