/*
 * Checks under Robolectric that MailBridge sends an HTML mail as a chooser that wraps an
 * ACTION_SEND intent. A real Activity is installed as Codename One's native activity and one mail
 * is sent. The started intent is then read back from that activity's shadow, and the test compares
 * the recipient, subject, HTML body and plain-text body.
 */
package com.dorvolio.max;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.codename1.impl.android.AndroidNativeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailBridgeTest {
    @Test
    public void sendsHtmlMailThroughTheChooser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent is read back from this activity's shadow, so the bridge must start it from
        // the activity set here.
        AndroidNativeUtil.setActivity(activity);

        new MailBridge().sendHtmlMail("me@example.org", "Analysis", "<b>1. 32-28</b> 19-23");

        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail itself travels inside the chooser as its EXTRA_INTENT, so it is unwrapped
        // before its own fields are checked.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"me@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Analysis", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("<b>1. 32-28</b> 19-23", mail.getStringExtra(Intent.EXTRA_HTML_TEXT));
        // The plain-text extra is the HTML body without its tags, so "<b>1. 32-28</b> 19-23" is
        // expected as "1. 32-28 19-23".
        assertEquals("1. 32-28 19-23", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }
}
