package com.ibm.vgj.uibean;

import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;

import java.util.Locale;

/**
 *
 * This class is a helper class for VGJDataItem, and VGJFldScrConverterFactory to
 * reformat & validate the input Unicode data
 */
public class VGJUnicodeItemFormat extends VGJDataItemFormat {
    public static final java.lang.String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
    public static final java.lang.String VERSION = "4.5";

    /**
     * Indicates whether or not data must be displayed as hex strings
     */
    boolean _hexEdit = false;

    /**
     * VGJUnicodeItemFormat constructor with a single parameter. This constructor simply calls
     * super on VGJDataItemFormat.
     */
    public VGJUnicodeItemFormat(VGJDataItem item)
    {
        super(item);
    }

    /**
     * VGJUnicodeItemFormat constructor with a Locale parameter. this constuctor simply
     * calls super on VGJDataItemFormat.
     * @param loc
     */
    public VGJUnicodeItemFormat(VGJDataItem item, Locale loc)
    {
        super(item, loc);
    }

    /** 
     * performs the folding for the object
     */
    String performEdits(int occur) throws VGJInvalidInputException, VGJException {
    	String inputString;
    	String foldedString = "";

    	// do minimum input check just like before.
    	minInputCheck(occur);
    	inputString = getInputString(occur);

    	// do only fold & modulus check if there are any data
    	if (inputString != null && inputString.trim().length() != 0) 
    	{
    		foldedString = foldInput(occur);
    		modulusCheck(inputString, occur);
    	}

    	// return string
    	return foldedString;
    }
    
}
