package com.dorlabex.mailclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.mail.Message;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Building messages, and sending them to an SMTP server on port 25 of this machine.
 */
public class EmailUtilTest {

    /**
     * Shared by every test and by the static helpers; it is started before the class and stopped
     * after it, so the port is bound only once.
     */
    private static GreenMail smtp;

    @BeforeClass
    public static void startSmtpServer() {
        // Port 25 is the standard SMTP port; message() sets only the host, so delivery here
        // depends on the sender using that port.
        smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
    }

    @AfterClass
    public static void stopSmtpServer() {
        smtp.stop();
    }

    @Before
    public void purge() throws Exception {
        // Without the purge, mail from an earlier test would stay in the mailboxes, and the count
        // of three and the read of index 0 in send would see it.
        smtp.purgeEmailFromAllMailboxes();
    }

    /**
     * Generic so that the HtmlEmailMessage and HtmlTextEmailMessage subclasses come back typed for
     * their own setters. The subject is padded with spaces, and send expects it trimmed on the
     * received copy.
     */
    private static <T extends EmailMessage> T message(T message) {
        message.setSmtpHost("localhost");
        message.setFrom("sender@example.org");
        message.setSubject(" Subject ");
        message.addCc("cc@example.org");
        message.addBcc("bcc@example.org");
        message.addTextAttachment("notes.txt", "attached text");
        return message;
    }

    /** Sends the message and returns the copy that reached its To address. */
    private static MimeMultipart send(EmailMessage message) throws Exception {
        EmailUtil.sendMessage(message);
        // waitForIncomingEmail returns false rather than throwing when fewer than three messages
        // arrive within ten seconds, so the assertion carries the timeout.
        assertTrue(smtp.waitForIncomingEmail(10000, 3));
        // One delivery for each of To, Cc and Bcc.
        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(3, received.length);
        // A mailbox for the Bcc address shows that it was a real recipient, even though no header
        // names it.
        assertTrue(smtp.getUserManager().getUserByEmail("bcc@example.org") != null);
        MimeMessage mail = received[0];
        assertEquals("user@to.example", mail.getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("Subject", mail.getSubject());
        assertEquals("sender@example.org", mail.getFrom()[0].toString());
        assertEquals("cc@example.org", mail.getRecipients(Message.RecipientType.CC)[0].toString());
        // Bcc must not appear as a header on the delivered mail.
        assertEquals(null, mail.getRecipients(Message.RecipientType.BCC));
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        // The attachment is expected as the last body part, after whatever body parts the message
        // type adds.
        Part attachment = parts.getBodyPart(parts.getCount() - 1);
        assertEquals(Part.ATTACHMENT, attachment.getDisposition());
        assertEquals("notes.txt", attachment.getFileName());
        // A text attachment reads back as a String with its original content.
        assertEquals("attached text", attachment.getContent());
        return parts;
    }

    @Test
    public void toIsStrictCcAndBccAreLenient() throws Exception {
        EmailMessage message = new EmailMessage("a@to.example, b@to.example", "a@to.example c@to.example");
        assertEquals(2, message.getToAddresses().length);
        assertEquals("c@to.example", message.getCcAddresses()[1].getAddress());
        // Two strings that are refused as To: a space-separated list, and an address with a stray
        // closing bracket. For each, the exception message repeats the input after the prefix.
        String[] refused = {"a@to.example c@to.example", "a@to.example>"};
        for (String to : refused) {
            try {
                new EmailMessage(to);
                fail(to);
            }
            catch (IllegalArgumentException e) {
                assertEquals("Invalid Address : " + to, e.getMessage());
            }
        }
        try {
            // A refused Bcc leaves the Bcc list empty, so a failed add changes nothing.
            message.addBcc("<<");
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals(0, message.getBccAddresses().length);
        }
        message.addTextAttachment("a.txt", "one");
        try {
            // A second attachment with the same file name is refused, and the first attachment is
            // kept.
            message.addTextAttachment("a.txt", "two");
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals(1, message.getTextAttachments().length);
        }
        // A message with an attachment is serialized whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(message);
        EmailMessage copy = (EmailMessage) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The copy keeps the attachment, whose toString shows its name and content joined by a
        // colon.
        assertEquals("a.txt:one", copy.getTextAttachments()[0].toString());
    }

    @Test
    public void sendsPlainText() throws Exception {
        // A text body plus the attachment gives two body parts, with the text first.
        EmailMessage message = message(new EmailMessage("user@to.example"));
        message.setBodyContent("plain body");
        MimeMultipart parts = send(message);
        assertEquals(2, parts.getCount());
        assertTrue(parts.getBodyPart(0).isMimeType("text/plain"));
        assertEquals("plain body", parts.getBodyPart(0).getContent());
    }

    @Test
    public void sendsHtml() throws Exception {
        // The HTML body takes the place of the text body: two parts, with HTML first.
        HtmlEmailMessage message = message(new HtmlEmailMessage("user@to.example"));
        message.setHtmlContent("<b>html body</b>");
        MimeMultipart parts = send(message);
        assertEquals(2, parts.getCount());
        assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
        assertEquals("<b>html body</b>", parts.getBodyPart(0).getContent());
    }

    @Test
    public void sendsHtmlWithTextAlternative() throws Exception {
        // With both text and HTML, the body is multipart/alternative and holds three parts: text,
        // then HTML, then the attachment.
        HtmlTextEmailMessage message = message(new HtmlTextEmailMessage("user@to.example"));
        message.setTextContent("text body");
        message.setHtmlContent("<i>html body</i>");
        MimeMultipart parts = send(message);
        assertTrue(parts.getContentType().startsWith("multipart/alternative"));
        assertEquals(3, parts.getCount());
        assertEquals("text body", parts.getBodyPart(0).getContent());
        assertEquals("<i>html body</i>", parts.getBodyPart(1).getContent());
    }

    @Test
    public void disabledMessagesAndBadSendersAreNotSent() throws Exception {
        EmailMessage disabled = message(new EmailMessage("user@to.example"));
        // Neither send may throw: a disabled message and one with an unparsable sender are dropped
        // without an exception reaching the test.
        disabled.setEmailEnabled(false);
        EmailUtil.sendMessage(disabled);
        EmailMessage badSender = message(new EmailMessage("user@to.example"));
        badSender.setFrom("a@b@c");
        EmailUtil.sendMessage(badSender);
        // Waits one second and expects no mail at all from the two sends.
        assertTrue(!smtp.waitForIncomingEmail(1000, 1));
    }

    @Test
    public void sendsTheSampleToItsFixedHost() throws Exception {
        // Takes no message argument, so the recipient, subject and text checked below all come
        // from inside EmailUtil.
        EmailUtil.sendHtmlTextMessage();
        assertTrue(smtp.waitForIncomingEmail(10000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("user@company.example", mail.getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("I am a multipart text/html email", mail.getSubject());
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        assertTrue(parts.getContentType().startsWith("multipart/alternative"));
        assertEquals("This is text", parts.getBodyPart(0).getContent());
        assertTrue(parts.getBodyPart(1).isMimeType("text/html"));
    }
}
