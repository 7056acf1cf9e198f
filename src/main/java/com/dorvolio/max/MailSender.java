/*
 * Native interface for sending HTML mail; isSupported comes from NativeInterface.
 */
package com.dorvolio.max;

public interface MailSender extends com.codename1.system.NativeInterface {
    void sendHtmlMail(String to, String subject, String buf);
}
