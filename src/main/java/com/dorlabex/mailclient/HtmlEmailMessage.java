/*
 * An EmailMessage whose HTML is stored in the inherited body field. EmailUtil recognizes this type
 * and sends that body as a single inline text/html part.
 */
package com.dorlabex.mailclient;

import com.dorlabex.logging.LogUtil;

import java.util.logging.Logger;

public class HtmlEmailMessage extends EmailMessage {
   private static final transient Logger log = LogUtil.getLogger(HtmlEmailMessage.class);


   public HtmlEmailMessage(String to) {
      super(to);
   }

   public void setHtmlContent(String html) {
      setBodyContent(html);
   }

   public String getHtmlContent() {
      return getBodyContent();
   }

}
