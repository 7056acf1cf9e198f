/*
 * Hands an HTML message to Android's share chooser so the user picks a mail app. sendHtmlMail sets
 * the recipient and subject, a plain-text rendering of the HTML and the raw HTML; the result
 * callback only logs.
 */
package com.dorvolio.max;

import android.content.Intent;
import android.text.Html;

import com.codename1.impl.android.AndroidNativeUtil;
import com.codename1.impl.android.IntentResultListener;

import com.codename1.io.Log;

public class AndroidMailer {
    public void sendHtmlMail(String to, String subject, String buf) {
        final String[] TO = {to};
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.setType("text/plain");
        // Html.fromHtml with flags 0 converts the markup for apps that read only the plain-text
        // extra.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(buf, 0));
        emailIntent.putExtra(Intent.EXTRA_HTML_TEXT, buf);
        AndroidNativeUtil.startActivityForResult(
            Intent.createChooser(emailIntent, "Send mail..."),
            new IntentResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    Log.p("native sendHTMLMessage done");
                }
            }
        );
    }

    public boolean isAvailable() {
        return true;
    }
}
