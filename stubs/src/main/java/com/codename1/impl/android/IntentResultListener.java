/*
 * Stand-in for the Codename One Android port's IntentResultListener (the port is not served): the callback
 * that receives the result of an activity started through AndroidNativeUtil.
 */
package com.codename1.impl.android;

import android.content.Intent;

public interface IntentResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
