package com.ibm.vgj.uibean;

import com.ibm.hpt.gateway.GatewayException;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;

import java.util.Locale;

/**
 *   This class is a helper class for VGJFldScrConverterFactory to reformat/validate Hex data
 *
 */
public class VGJHexItemFormat extends VGJDataItemFormat {

public static final java.lang.String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
public static final java.lang.String VERSION = "4.5";

/**
* VGJHexItemFormat constructor with a single parameter. This constructor simply calls
* super on VGJDataItemFormat.
* @param item The virtual data object.
*/
public VGJHexItemFormat(VGJDataItem item)
{
	super(item);
}

/**
* VGJHexItemFormat constructor with a Locale parameter. this constuctor simply
* calls super on VGJDataItemFormat.
* @param loc The Locale with which to initialize the item
*/
public VGJHexItemFormat(VGJDataItem item, Locale loc)
{
	super(item, loc);
}


/**
* returns the item's data, trimmed
*/
protected String formatData(int i) throws VGJException, GatewayException {
	
	/** get the data */
	String strData = _item.toString(i).trim();
    return strData;
}

String performEdits(int occur) throws VGJInvalidInputException, VGJException {
	String inputString;
	String foldedString = "";

	// Reads the input before the minimum check, unlike the character format, and skips the boolean
	// check.
	inputString = getInputString(occur);

	minInputCheck(occur);

	// do only fold & modulus check if there are any data
	if (inputString != null && inputString.trim().length() != 0) {
		foldedString = foldInput(occur);
		modulusCheck(inputString, occur);
	}

	// return string
	return foldedString;
}
}
