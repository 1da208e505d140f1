package com.ibm.vgj.uibean;

import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;

import java.util.Locale;

/**
 *
 * This class is a helper class for VGJDataItem, and VGJFldScrConverterFactory to
 * reformat & validate the input Character data
 */
public class VGJChaItemFormat extends VGJDataItemFormat {
    public static final java.lang.String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
    public static final java.lang.String VERSION = "4.5";

    /**
     * Indicates whether or not data must be displayed as hex strings
     */
    boolean _hexEdit = false;

    /**
     * VGJChaItemFormat constructor with a single parameter. This constructor simply calls
     * super on VGJDataItemFormat.
     */
    public VGJChaItemFormat(VGJDataItem item)
    {
        super(item);
    }

    /**
     * VGJChaItemFormat constructor with a Locale parameter. this constuctor simply
     * calls super on VGJDataItemFormat.
     * @param loc
     */
    public VGJChaItemFormat(VGJDataItem item, Locale loc)
    {
        super(item, loc);
    }

    /** 
     * Validates that the data consists of hex digits and pads it with '0' up to
     * the item's byte length; returns the data unchanged when hex editing is off.
     */
    String hexEdits(String data, int occur) throws VGJInvalidInputException {
    	// Only uppercase or lowercase hex digits pass; the message reports the occurrence as
    	// one-based.
    	if(!getHexEdit())
    		return data;
    	
    	char[] hexChars = data.toCharArray();
    	for(int j = 0; j <hexChars.length; j++) {
    		if(!((hexChars[j] >= '0' && hexChars[j] <= '9')
    				|| (hexChars[j] >= 'A' && hexChars[j] <= 'F')
					|| (hexChars[j] >= 'a' && hexChars[j] <= 'f'))) {
    			
    			Object[] msgArgs = {getItem().getName() + "[" + (occur + 1)+ "]"};
    			throw new VGJInvalidInputException( getItem(),"VGJ0512E", msgArgs);
    		}
    	}
    	//fill with '0'
    	if(getItem().getLengthInBytes() > data.length()) {
    		StringBuffer hexStr = new StringBuffer();
    		for(int k=0; k < getItem().getLengthInBytes() - data.length(); k++) {
    			hexStr.append('0');
    		}
    		data = data + hexStr.toString();
    	}
    	return data;
    }
 
    /** 
     * performs the folding for the object
     */
    String performEdits(int occur) throws VGJInvalidInputException, VGJException {
    	// Empty or blank input skips the boolean, fold and modulus checks and yields an empty
    	// string, after the minimum input check has run.
    	String inputString;
    	String foldedString = "";

    	// do minimum input check just like before.
    	minInputCheck(occur);
    	inputString = getInputString(occur);

    	// do only fold & modulus check if there are any data
    	if (inputString != null && inputString.trim().length() != 0) 
    	{
    		booleanCheck(occur);
    		foldedString = hexEdits(foldInput(occur), occur);
    		modulusCheck(inputString, occur);
    	}

    	// return string
    	return foldedString;
    }
    /**
     * Indicates whether or not data must be displayed as hex strings
     */
    public void setHexEdit(boolean val) {
    	_hexEdit = val;
    }
    
    public boolean getHexEdit() {
    	return _hexEdit;
    }
}
