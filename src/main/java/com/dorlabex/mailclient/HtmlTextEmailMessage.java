/*
 * An EmailMessage that carries two bodies: plain text in the inherited body field and HTML in its
 * own field. EmailUtil sends them together as a multipart/alternative message. The create
 * factories return the base type.
 */
package com.dorlabex.mailclient;

import com.dorlabex.logging.LogUtil;

import java.util.logging.Logger;

public class HtmlTextEmailMessage extends EmailMessage {
	private static final transient Logger log = LogUtil.getLogger(HtmlTextEmailMessage.class);

	/**
	 * Starts null, and unlike the inherited string setters, setHtmlContent stores null as given.
	 */
	private String htmlContent;

	public HtmlTextEmailMessage(String to) {
		super(to);
	}

	public static EmailMessage create (String to)
	{
		return new HtmlTextEmailMessage (to);
	}

	public HtmlTextEmailMessage(String to, String cc) {
		super(to, cc);
	}

	public static EmailMessage create (String to, String cc)
	{
		return new HtmlTextEmailMessage (to, cc);
	}

	public String getHtmlContent() {
		return htmlContent;
	}

	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}

	public void setTextContent(String text) {
		// The text goes into the inherited body field, the same field that plain EmailMessage
		// sends as its body.
		setBodyContent(text);
	}

	public String getTextContent() {
		return getBodyContent();
	}

}
