/*
 * Holds the parts of an outgoing email: recipient lists of parsed InternetAddress objects, sender,
 * SMTP host, subject, body, named text attachments, and a flag that can block sending.
 * Constructors parse the to address, and the cc address when given, at once, so a bad address
 * fails construction with IllegalArgumentException. The to list exists from the start, while the
 * cc, bcc and attachment lists are created on first add. Getters turn each list into an array and
 * return a shared empty array when the list is null or empty. The string setters store an empty
 * string in place of null, so those getters never return null.
 */
package com.dorlabex.mailclient;

import com.dorlabex.conversions.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.internet.InternetAddress;

/**
 * Models a simple email.
 */
public class EmailMessage implements Serializable {
   /**
    * Whether or not this email message is enabled for sending.
    */
   private boolean emailEnabled = true;

   private String smtpHost = "";

   private String from = "";

   /**
    * Raw list of InternetAddress, filled only by addTo; never null.
    */
   private List toList = new ArrayList();

   private String subject = "";

   private String bodyContent = "";

   /**
    * Stays null until addCc runs; hasCcs and listToAddresses treat null and empty alike.
    */
   private List ccList;

   private List bccList;

   /**
    * Stays null until the first addTextAttachment; holds TextAttachment objects with unique names.
    */
   private List textAttachments;

   /**
    * Zero-length arrays serve as the toArray type hint and as the empty result, so one instance
    * can be handed to every caller.
    */
   public static final TextAttachment[] EMPTY_ATTACHMENTS_ARRAY = new TextAttachment[0];

   public static final InternetAddress[] EMPTY_ADDRESS_ARRAY = new InternetAddress[0];


   /**
    * The string may hold several comma-separated addresses. Each one becomes its own entry, parsed
    * strictly.
    */
   public EmailMessage(String to) throws IllegalArgumentException {
      addTo(to);
   }

   public EmailMessage(String to, String cc)
      throws IllegalArgumentException {
      addTo(to);
      // The cc string is parsed leniently, unlike the strict to string.
      addCc(cc);
   }

   public static EmailMessage create(String to) {
      return new EmailMessage(to);
   }

   public boolean isEmailEnabled() {
      return emailEnabled;
   }

   public void setEmailEnabled(boolean emailEnabled) {
      this.emailEnabled = emailEnabled;
   }

   public boolean hasTextAttachments() {
      return !CollectionUtil.isNullOrEmpty(textAttachments);
   }

   public InternetAddress[] getToAddresses() {
      return listToAddresses(toList);
   }

   private static InternetAddress[] listToAddresses(List addressList) {
      if (CollectionUtil.isNullOrEmpty(addressList)) {
         return EMPTY_ADDRESS_ARRAY;
      }
      // Because the hint array has zero length, toArray allocates a new InternetAddress[] of the
      // list's size, which makes the cast valid.
      return (InternetAddress[]) addressList.toArray(EMPTY_ADDRESS_ARRAY);
   }

   public InternetAddress[] getCcAddresses() {
      return listToAddresses(ccList);
   }

   public InternetAddress[] getBccAddresses() {
      return listToAddresses(bccList);
   }

   public boolean hasCcs() {
      return !CollectionUtil.isNullOrEmpty(ccList);
   }

   public boolean hasBccs() {
      return !CollectionUtil.isNullOrEmpty(bccList);
   }

   private void initCcs() {
      if (ccList == null) {
         ccList = new ArrayList();
      }
   }

   private void initBccs() {
      if (bccList == null) {
         bccList = new ArrayList();
      }
   }

   public void addTo(String to)
      throws IllegalArgumentException {
      // A string with two comma-separated addresses adds two entries. A failed parse throws before
      // the list is changed.
      toList.addAll(parseInternetAddresses(to, true));
   }

   public void addCc(String cc) {
      initCcs();
      ccList.addAll(parseInternetAddresses(cc, false));
   }

   private List parseInternetAddresses(String address, boolean strict)
      throws IllegalArgumentException {
      try {
         // Any exception from parsing becomes an IllegalArgumentException that names the input
         // text; the original cause is not attached.
         return Arrays.asList(InternetAddress.parse(address, strict));
      }
      catch (Exception e) {
         throw new IllegalArgumentException("Invalid Address : " + address);
      }
   }

   public void addBcc(String bcc) {
      initBccs();
      bccList.addAll(parseInternetAddresses(bcc, false));
   }

   public TextAttachment[] getTextAttachments() {
      if (!hasTextAttachments()) {
         return EMPTY_ATTACHMENTS_ARRAY;
      }
      return (TextAttachment[]) textAttachments.toArray(EMPTY_ATTACHMENTS_ARRAY);
   }

   private void initTextAttachments() {
      if (textAttachments == null) {
         textAttachments = new ArrayList();
      }
   }

   public void addTextAttachment(String attachmentName, String attachmentContent) {
      TextAttachment attachment = new TextAttachment(attachmentName, attachmentContent);
      initTextAttachments();
      // Duplicates are judged by name alone. Adding "a.txt" twice, even with different content,
      // throws on the second call and leaves the first attachment in place.
      if (textAttachments.contains(attachment)) {
         throw new IllegalArgumentException("Attempt to add a duplicate attachment:" + attachmentName);
      }
      textAttachments.add(attachment);
   }

   public static class TextAttachment implements Serializable {
      private String name;
      private String content;

      public TextAttachment(String name, String content) {
         this.name = name;
         this.content = content;
      }

      public String getName() {
         return name;
      }

      public String getContent() {
         return content;
      }

      public String toString() {
         return name + ":" + content;
      }

      // attachments are identified by name, so equals and hashCode both use it
      public boolean equals(Object obj) {
         if (this == obj) return true;
         if (!(obj instanceof TextAttachment)) return false;

         // An attachment with a null name equals only itself. hashCode then falls back to the
         // identity hash, which keeps the two methods consistent.
         if (this.name == null) return false;

         String otherName = ((TextAttachment) obj).name;
         return this.name.equals(otherName);
      }

      public int hashCode() {
         if (this.name != null) return this.name.hashCode();
         return super.hashCode();
      }
   }

   public String getSmtpHost() {
      return smtpHost;
   }

   public void setSmtpHost(String v) {
      smtpHost = v != null ? v : "";
   }

   public String getFrom() {
      return from;
   }

   public void setFrom(String v) {
      from = v != null ? v : "";
   }

   public String getSubject() {
      return subject;
   }

   public void setSubject(String v) {
      subject = v != null ? v : "";
   }

   public String getBodyContent() {
      return bodyContent;
   }

   public void setBodyContent(String v) {
      bodyContent = v != null ? v : "";
   }
}
