/*
 * Implements the MailSender native interface by forwarding both calls to an AndroidMailer created
 * with the bridge; support is whatever the mailer reports.
 */
package com.dorvolio.max;

/**
 * Mail bridge.
 */
public class MailBridge implements MailSender {

    private AndroidMailer mailer;

    /**
     * Creates bridge.
     *
     */
    public MailBridge() {
        mailer = new AndroidMailer();
    }

    @Override
    public void sendHtmlMail(String to, String subject, String buf) {
        mailer.sendHtmlMail(to, subject, buf);
    }

    @Override
    public boolean isSupported() {
        return mailer.isAvailable();
    }
}
