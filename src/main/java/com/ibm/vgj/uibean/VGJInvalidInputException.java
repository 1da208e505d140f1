package com.ibm.vgj.uibean;

import com.ibm.vgj.wgs.VGJ4GLPart;

import java.util.MissingResourceException;

/**
 * Exception thrown when input data fails validation.
 */
public class VGJInvalidInputException extends Exception {

  public static final java.lang.String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
  public static final java.lang.String VERSION = "4.5";

  /**
   * Class constructor with no parameters. This constructor simply calls super
   * on Exception.
   */
  public VGJInvalidInputException() {
    super();
  }


  /**
   * Constructor - this constructor does an indirect super call to Exception
   * by calling the static buildErrorMessage() method.
   */
  public VGJInvalidInputException(VGJ4GLPart item, String id, Object[] args) {
    super(buildErrorMessage(item, id, args));
  }


  /**
   * Class constructor with information about the problem passed as a String.
   * This constructor simply calls super on Exception.
   * 
   * @param txt The information about the problem.
   */
  public VGJInvalidInputException(String txt) {
    super(txt);
  }

  /**
  * Builds the runtime message for the given message id and arguments.
  *
  * @return The message text, or a fallback text if the resource is missing.
  */
 static String buildErrorMessage(VGJ4GLPart item, String id, Object [] args) {
  try {
   return item.getApp().getRunUnit().getRTMessage(id, args);
  } catch (MissingResourceException mre) {
   // A missing message resource still yields an exception, with this fixed text in place of the
   // message.
   return "No message found due to missing resource";
  }
 }
}
