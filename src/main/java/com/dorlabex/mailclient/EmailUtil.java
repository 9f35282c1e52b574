/*
 * Sends EmailMessage objects over SMTP with JavaMail. sendMessage first checks the enabled flag
 * through canSendMessage. It then builds a session from the message's SMTP host and sender and
 * fills a MimeMessage through setMessageContent, which picks a multipart layout by message
 * subclass and appends each text attachment. Recipients, date, sender and subject are set last,
 * before Transport.send. Failures inside sendMessage are caught and printed, so callers never see
 * an exception. sendHtmlTextMessage is a standalone routine with fixed settings that sends a
 * text/html alternative message and lets its exceptions propagate.
 */
package com.dorlabex.mailclient;

import com.dorlabex.logging.LogUtil;
import com.dorlabex.utility.Utility;

import java.util.Date;
import java.util.Properties;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailUtil {
  /**
   * JavaMail session property key for the default sender address.
   */
  private static final String FROM = "mail.from";
  /**
   * JavaMail session property key naming the SMTP server that Transport.send connects to.
   */
  private static final String SMTP_HOST = "mail.smtp.host";


  private static final transient Logger log = LogUtil.getLogger(EmailUtil.class);
  public static void sendMessage(EmailMessage emailMessage) {
    // A disabled message returns here, before any session or MIME object is built.
    if (!canSendMessage(emailMessage)) {
      return;
    }
    try {
      Properties properties = new Properties();
      properties.put(SMTP_HOST, emailMessage.getSmtpHost());
      properties.put(FROM, emailMessage.getFrom());
      // Get session
      Session session = Session.getInstance(properties, null);

      // Define message
      Message message = new MimeMessage(session);
      // Set Content and Recipient
      message.setRecipients(Message.RecipientType.TO, emailMessage.getToAddresses());
      // A MessagingException while building content ends in the catch below, so nothing is sent.
      setMessageContent(message, emailMessage);
      // setMessageContent has already called saveChanges, but Transport.send saves changes again,
      // so the headers set from here on still reach the sent message.
      message.setSentDate(new Date());
      // CC and BCC headers are set only when their lists have entries, so an empty list adds no
      // header.
      if (emailMessage.hasCcs()) {
        System.out.println("CC:" + InternetAddress.toString(emailMessage.getCcAddresses()));
        message.setRecipients(Message.RecipientType.CC, emailMessage.getCcAddresses());
      }
      if (emailMessage.hasBccs()) {
        System.out.println("BCC:" + InternetAddress.toString(emailMessage.getBccAddresses()));
        message.setRecipients(Message.RecipientType.BCC, emailMessage.getBccAddresses());
      }
      message.setFrom(new InternetAddress(emailMessage.getFrom()));
      message.setSubject(Utility.trim(emailMessage.getSubject()));
      // Send Message
      Transport.send(message);
    } catch (Exception ex) {
        // Address, session and transport errors all end here and are only printed to standard
        // output.
        System.out.println("Email message could not be sent because of : " + ex);
    }
  }

  private static boolean canSendMessage(EmailMessage emailMessage) {
    // Recipients and subject are printed on every call, whether or not sending goes ahead.
    System.out.println("To : '" + InternetAddress.toString(emailMessage.getToAddresses()) + "'");
    System.out.println("EMAIL Subject - " + emailMessage.getSubject());
    if (!emailMessage.isEmailEnabled()) {
      System.out.println("Warning : Email was not sent because email is disabled!");
      log.info("Subject : " + emailMessage.getSubject());
      // The body is logged only at the finest level, so it is hidden unless that level is enabled.
      log.finest("Email Content : " + emailMessage.getBodyContent());
      return false;
    }
    return true;
  }

  private static void setMessageContent(Message message, EmailMessage emailMessage) throws MessagingException {
    try {
      //
      // Setup mail
      // Add a MimeMultipart to the Message
      Multipart mp;
      // Each subclass has its own branch; a plain EmailMessage gets a single inline text part
      // built from its body.
      if (emailMessage instanceof HtmlTextEmailMessage) {
        HtmlTextEmailMessage htmlTextEmailMessage = (HtmlTextEmailMessage) emailMessage;
        // Yields a multipart/alternative, so the attachments added below go into that same
        // alternative container.
        mp = createHtmlTextMultipart(htmlTextEmailMessage.getHtmlContent(),htmlTextEmailMessage.getTextContent(),message);
      } else if (emailMessage instanceof HtmlEmailMessage) {
        HtmlEmailMessage htmlEmailMessage = (HtmlEmailMessage) emailMessage;
        mp = createHtmlMultipart(htmlEmailMessage.getHtmlContent());
      } else {
        String textContent = emailMessage.getBodyContent();
        mp = createTextMultipart(textContent);
      }
      //
      // Add attachment parts
      EmailMessage.TextAttachment[] textAttachments = emailMessage.getTextAttachments();
      for (int i = 0; i < textAttachments.length; i++) {
        EmailMessage.TextAttachment textAttachment = textAttachments[i];
        // Each attachment becomes a separate part with attachment disposition, its name as file
        // name and its content as plain text.
        MimeBodyPart mbp2 = new MimeBodyPart();
        mbp2.setDisposition(Part.ATTACHMENT);
        mbp2.setFileName(textAttachment.getName());
        mbp2.setText(textAttachment.getContent());
        mp.addBodyPart(mbp2);
      }
      //
      // Add the Multipart to the message
      mp.setParent(message);
      message.setContent(mp);
      //
      message.saveChanges();
    } catch (MessagingException e) {
      // The trace is printed here, and the rethrow lets sendMessage's catch report the failure as
      // well.
      e.printStackTrace();
      throw e;
    }
  }

  private static Multipart createTextMultipart(String textContent) throws MessagingException {
    Multipart mp = new MimeMultipart();
    MimeBodyPart mbp1 = new MimeBodyPart();
    // The inline disposition asks clients to show the body directly rather than as a download.
    mbp1.setDisposition(Part.INLINE);
    mbp1.setText(textContent);
    mp.addBodyPart(mbp1);
    return mp;
  }

  private static Multipart createHtmlMultipart(String htmlContent) throws MessagingException {
    Multipart mp = new MimeMultipart();
    MimeBodyPart mbp1 = new MimeBodyPart();
    mbp1.setDisposition(Part.INLINE);
    // The content type is given explicitly so the body is sent as text/html instead of plain text.
    mbp1.setContent(htmlContent, "text/html");
    mp.addBodyPart(mbp1);
    return mp;
  }

  /**
   * Standalone example that sends a text/html alternative message using fixed host and addresses.
   * It does not use EmailMessage.
   */
  public static void sendHtmlTextMessage() throws Exception {

        //
        // configuration
        String smtpHost            = "mail.company.example";
        String testToAddress       = "user@company.example";
        String testFromAddress     = "user@company.example";

        String subject             = "I am a multipart text/html email";
        String textBody = "This is text";
        String htmlBody = "<html><head><title>Title</title></head><body>This is Html</body></html>";

        //
        // Define SMTP properties
        Properties props = new Properties();
        props.put("mail.smtp.host", smtpHost);

        Session session = Session.getInstance(props, null);

        // Define message
        MimeMessage message = new MimeMessage(session);

        //
        // Define the addresses
        InternetAddress from = new InternetAddress(testFromAddress);
        InternetAddress to = new InternetAddress(testToAddress);

        //
        // Set the headers
        message.setSubject(subject);
        message.setFrom(from);
        message.addRecipient(Message.RecipientType.TO, to);

        MimeMultipart multipart = createHtmlTextMultipart(htmlBody,textBody, message);

        //
        // Send message
        message.setContent(multipart);
        message.saveChanges();
        Transport.send(message);
  }

  private static MimeMultipart createHtmlTextMultipart(String htmlBody,String textBody,Message message) throws MessagingException {
    //
    // Put parts in multipart
    MimeMultipart multipart = new MimeMultipart("alternative");

    //
    // Define contents of email
    MimeBodyPart messageBodyPart = new MimeBodyPart();
    messageBodyPart.setText(textBody);
    multipart.addBodyPart(messageBodyPart);

      //
      // Add the second part of the message
      messageBodyPart = new MimeBodyPart();
      messageBodyPart.setContent(htmlBody, "text/html");
      multipart.addBodyPart(messageBodyPart);
    return multipart;
  }


}
