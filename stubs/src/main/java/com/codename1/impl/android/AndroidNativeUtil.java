/*
 * Stand-in for the Codename One Android port's AndroidNativeUtil (the port is not served). The port's host
 * activity hands itself in with setActivity; startActivityForResult starts the intent from it and passes
 * the result on to the listener.
 */
package com.codename1.impl.android;

import android.app.Activity;
import android.content.Intent;

public class AndroidNativeUtil {
    private static Activity activity;
    private static IntentResultListener listener;
    private static int requestCode;

    public static void setActivity(Activity host) {
        activity = host;
    }

    public static void startActivityForResult(Intent intent, IntentResultListener resultListener) {
        listener = resultListener;
        activity.startActivityForResult(intent, ++requestCode);
    }

    /** Called by the host activity with the result of the started activity. */
    public static void onActivityResult(int code, int resultCode, Intent data) {
        if (listener != null && code == requestCode) {
            listener.onActivityResult(code, resultCode, data);
        }
    }
}
