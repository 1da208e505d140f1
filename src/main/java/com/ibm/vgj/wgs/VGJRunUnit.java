package com.ibm.vgj.wgs;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The run unit that applications run in; it holds the runtime messages.
 */
public class VGJRunUnit {

  private static final String MESSAGES = "com.ibm.vgj.wgs.VGJMessages";

  /**
   * Returns the text of the message id, formatted with args.
   * @throws java.util.MissingResourceException when the id has no message
   */
  public String getRTMessage(String id, Object[] args) {
    // The text follows MessageFormat: {0} takes args[0], and a single quote must be doubled to
    // show. The bundle is looked up for the default locale.
    return MessageFormat.format(ResourceBundle.getBundle(MESSAGES).getString(id), args);
  }
}
