package com.dorvolio.max;

/**
 * A mailer that sends an HTML body.
 */
public interface MailSender extends b.a.q.b_2 {
    void sendHtmlMail(String to, String subject, String buf);
}
