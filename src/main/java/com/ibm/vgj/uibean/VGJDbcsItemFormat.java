package com.ibm.vgj.uibean;

import com.ibm.vgj.wgs.VGJDataItem;

import java.util.Locale;

/**
 *  This class is a helper class for VGJFldScrConverterFactory to 
 * reformat &  validate DBCS input data
 */
public class VGJDbcsItemFormat extends VGJDataItemFormat {

public static final java.lang.String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
public static final java.lang.String VERSION = "4.5";

/**
* VGJDbcsItemFormat constructor with a single parameter. This constructor simply calls
* super on VGJDataItemFormat.
* @param item The virtual data object.
*/
public VGJDbcsItemFormat(VGJDataItem item)
{
	super(item);
}

/**
* VGJDbcsItemFormat constructor with a Locale parameter. this constuctor simply
* calls super on VGJDataItemFormat.
* @param loc The Locale with which to initialize the item
*/
public VGJDbcsItemFormat(VGJDataItem item, Locale loc)
{
	super(item, loc);
}
}
