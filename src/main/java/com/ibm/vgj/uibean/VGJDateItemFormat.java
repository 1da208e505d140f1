/*
 * Converts a data item's date or time value between its stored internal form and user-facing text.
 * On input, performEdits parses the user's string with the external formatter, then dateToString
 * stores it. Character items store it as text through a mask-based internal formatter, and other
 * items store it as a packed number such as yyyymmdd or yyddd. On output, formatData reverses this
 * through stringToDate. setDateEdit and setTimeEdit decide which patterns are used. The formatters
 * and the date mask are cached on first use and never rebuilt, so those flags must be set before
 * the first conversion.
 */
package com.ibm.vgj.uibean;

import com.ibm.hpt.gateway.GatewayException;
import com.ibm.vgj.wgs.VGJChaItem;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This class is a helper class for VGJFldScrConverterFactory 
 * to reformat & validate the input date/time data
 */
public class VGJDateItemFormat extends VGJDataItemFormat {

public static final java.lang.String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
public static final java.lang.String VERSION = "4.5";

//gregorian ("yyyy-MM-dd" Java format) date masks
private static final String DEFAULT_DATE_MASK = "yyyy-MM-dd";
private static final String DEFAULT_TIME_MASK = "HH:mm:ss";

/**
 * Built lazily from the date and time masks and used only for character items.
 */
DateFormat		_inDateFormatter = null; //Internal VG Date format
/**
 * Built lazily from the bean locale unless replaced through setDateTimeFormat.
 */
DateFormat		_exDateFormatter = null; //Defined externally

boolean 		_dateEdit = false; 	//isDateEdit
int    		  	_dateFormat = -1;

String         	_dateMask = null;
String         	_timeMask = null;
boolean   		_timeEdit = false;	//isTimeEdit
/**
 * Both flags are filled in by getDateMask as a side effect, so read them only through
 * isGregorianDateMask and isLongDateMask.
 */
boolean			_isGregorianDateMask = false;
boolean			_isLongDateMask = false;
int				_timeFormat = -1;
String			_stimeFormat = "HH:mm:ss";

/**
* VGJDateItemFormat constructor with a single parameter. This constructor simply calls
* super on VGJDataItemFormat.
* @param item The virtual data object.
*/
public VGJDateItemFormat(VGJDataItem item)
{
	super(item);
}

/**
* VGJDateItemFormat constructor with a Locale parameter. this constuctor simply
* calls super on VGJDataItemFormat.
* @param loc The Locale with which to initialize the item
*/
public VGJDateItemFormat(VGJDataItem item, Locale loc)
{
	super(item, loc);
}

/**
 *
 * This method converts the date into the item's internal string format.
 * 
 */
private String dateToString(Date date) throws ParseException
{
	String szDate = null;
	
	// Character items keep the date as text in the internal mask; other items hold it as a number.
	if ( _item instanceof VGJChaItem ) {
	  szDate = getInternalDateFormatter().format(date);
	}	else {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int calInt;

		if (isGregorianDateMask()) {
		  int yearInt = calendar.get(Calendar.YEAR);
		  int monthInt = calendar.get(Calendar.MONTH) + 1;	
		  int dayInt = calendar.get(Calendar.DATE);
		  // For 2024-03-05 a long mask gives 2024*10000+3*100+5 = 20240305, and a short mask gives
		  // 24*10000+305 = 240305.
		  if ( isLongDateMask() )
			calInt = yearInt * 10000 + monthInt * 100 + dayInt;
		  else
			calInt = yearInt % 100 * 10000 + monthInt * 100 + dayInt;
		} else {
			int yearInt = calendar.get(Calendar.YEAR);
			int dayInt = calendar.get(Calendar.DAY_OF_YEAR);
			// Julian form uses the day of the year. For 2024-02-01 (day 32) a long mask gives
			// 2024*1000+32 = 2024032, and a short mask gives 24032.
			if ( isLongDateMask() )
			  calInt = yearInt * 1000 + dayInt;
			else
			  calInt = yearInt % 100 * 1000 + dayInt;
		}
	
		szDate = String.valueOf(calInt);
		
		// Left pads with zeros to the item length, e.g. 40305 becomes 040305 for length 6. Digits
		// longer than the item keep their low-order part, e.g. 20240305 becomes 240305.
		if ( szDate.length() > _item.getLength() )
		  szDate = szDate.substring(szDate.length() - _item.getLength());
		while ( szDate.length() != _item.getLength() )
		  szDate = "0" + szDate;
	}
 
	return szDate;
}
/**
* format the internal data to the external date format.
*/
protected String formatData(int i) throws VGJException, GatewayException {
	String formattedString = null;
	
	// get internal string

	String inputString = getItem().toString(i); // internal format
		
	try
	{
		if ( _item instanceof VGJChaItem )
		{
			// A blank stored value displays as an empty string instead of being parsed.
			if ( inputString.trim().length() == 0 )
			{
				formattedString = new String();
			}
			else	
				formattedString = getExternalDateFormatter().format(stringToDate(inputString));
		}
		else
		{
			// A zero numeric value displays as empty. A non-numeric value raises
			// NumberFormatException, which this method does not catch.
			int val = Integer.parseInt(inputString);
			if ( val == 0 )
			{
				formattedString= new String();
			}
			else
				formattedString = getExternalDateFormatter().format(stringToDate(inputString)); //external format
		}		
	}
	catch(ParseException e)
	{
		// A stored value that the internal formatter cannot read surfaces as a GatewayException.
		throw new GatewayException(e);
	}

	//Return the date
	return formattedString;
}

private String getDateMask()
{
	if ( _dateMask == null )
	{
		// The bean's mask is classified once: gregorian or Julian, and long or not. A mask of
		// neither kind is traced and dropped in favour of the default.
		_dateMask = getBean().getDateMask();
		if ( _dateMask != null )
		{
			_isGregorianDateMask = VGJUtil.isGregorianDateMask(_dateMask.toUpperCase(), true) 
								   || VGJUtil.isGregorianDateMask(_dateMask.toUpperCase(), false);
			if ( _isGregorianDateMask ) {
				_isLongDateMask = VGJUtil.isGregorianDateMask(_dateMask.toUpperCase(), false);
			}
			boolean isJulian = (VGJUtil.isJulianDateMask(_dateMask.toUpperCase(), true) ||
				VGJUtil.isJulianDateMask(_dateMask.toUpperCase(), false));
			if ( isJulian )
				_isLongDateMask = VGJUtil.isJulianDateMask(_dateMask.toUpperCase(), false);
			if ( !_isGregorianDateMask && !isJulian ) {
				trace("Specified date mask, " + "\"" + _dateMask + "\", is invalid, use default, \"" + DEFAULT_DATE_MASK + "\"");
				_dateMask = null;
			}
		}
	
		// The default yyyy-MM-dd counts as a long gregorian mask.
		if ( _dateMask == null ) {
			_dateMask = DEFAULT_DATE_MASK;
			_isGregorianDateMask = true;
			_isLongDateMask = true;
		}
		
		//convert mask to lower case and revert back month or day
		char[] chArray = _dateMask.toLowerCase().toCharArray();
		// Lower-cases the mask, then restores the capital letter SimpleDateFormat needs. For a
		// gregorian mask, 'm' becomes 'M' (month, not minute), so "YYYY/MM/DD" becomes
		// "yyyy/MM/dd". For a Julian mask, 'd' becomes 'D', the day of the year.
		for ( int j=0; j < chArray.length; j++ ) {
			if ( _isGregorianDateMask ) {
				if ( chArray[j] == 'm')
				  chArray[j] = 'M';
			} else {
				if ( chArray[j] == 'd' )
				  chArray[j] = 'D';
			}
		}
		_dateMask = new String(chArray);
	}
	return _dateMask;

}

private DateFormat getDefaultExternalDateFormatter()
{
	DateFormat defaultFormatter = null;

	// Setting neither flag gives the same short date-time formatter as setting both.
	if ( _dateEdit && !_timeEdit )
		defaultFormatter = DateFormat.getDateInstance(DateFormat.SHORT, getBean().getLocale());
	else if ( !_dateEdit && _timeEdit )
	{
		defaultFormatter = new SimpleDateFormat(DEFAULT_TIME_MASK, getBean().getLocale());
		trace("time format:" + defaultFormatter.toString() + " " +
			defaultFormatter.getClass().toString());
	}
	else if ( _dateEdit && _timeEdit )
		defaultFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, getBean().getLocale());
	else // default
		defaultFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, getBean().getLocale());

	// widen a two-digit year in the pattern to four digits
	if ( defaultFormatter instanceof SimpleDateFormat )
	{
		String sdfPattern = ((SimpleDateFormat)defaultFormatter).toPattern();
		int yyIndex = sdfPattern.indexOf("yy");
		// Only the first "yy" is widened, and only when no "yyyy" is present. For example,
		// "M/d/yy" becomes "M/d/yyyy".
		if ( yyIndex != -1 && sdfPattern.indexOf("yyyy") == -1 )
		{
			String newSdfPattern = sdfPattern.substring(0, yyIndex);
			newSdfPattern += "yyyy";
			newSdfPattern += sdfPattern.substring(yyIndex + 2, sdfPattern.length());
			((SimpleDateFormat)defaultFormatter).applyPattern(newSdfPattern);
		}
	}
		
	return defaultFormatter;	
}
	
private DateFormat getExternalDateFormatter()
{
	if ( _exDateFormatter == null )
	{
		_exDateFormatter = getDefaultExternalDateFormatter();
		// Non-lenient, so a value such as month 13 is rejected rather than rolled into the next
		// year. A formatter supplied through setDateTimeFormat keeps its own leniency.
		_exDateFormatter.setLenient(false);
	}
	return _exDateFormatter;
}

private DateFormat getInternalDateFormatter()
{
	if ( _inDateFormatter == null )
	{
		// Internal patterns use the item's locale, while the default external formatter uses the
		// bean's locale.
		if ( _dateEdit && !_timeEdit )
		{
			trace("Internal Date Mask: " + "\"" +getDateMask() + "\"");
			_inDateFormatter = new SimpleDateFormat(getDateMask(), getLocale());
		}
		else if ( !_dateEdit && _timeEdit )
		{
			trace("Internal Time Mask: " + "\"" +getTimeMask() + "\"");
			_inDateFormatter = new SimpleDateFormat(getTimeMask(), getLocale());
		}
		else if ( _dateEdit && _timeEdit )
		{
			trace("Internal Date Mask: " + "\"" +getDateMask() + "\"");
			trace("Internal Time Mask: " + "\"" +getTimeMask() + "\"");
			_inDateFormatter = new SimpleDateFormat(getDateMask() + " " + getTimeMask(), getLocale());
		}
		else
			_inDateFormatter = DateFormat.getDateTimeInstance();
	}
	return _inDateFormatter;
}

private String getTimeMask()
{
	if ( _timeMask == null )
	{
		_timeMask = DEFAULT_TIME_MASK;
	}
	return _timeMask;
}

private boolean isGregorianDateMask()
{
	// Called only to make sure the mask flags have been computed.
	getDateMask();
	return _isGregorianDateMask;
}
private boolean isLongDateMask()
{
	getDateMask();
	return _isLongDateMask;
}

String performEdits(int occur) throws VGJInvalidInputException
{
	Date currDate = null;

	try
	{
		ParsePosition pp = new ParsePosition(0);
		// The parse must consume the whole input. For example, "3/5/2024x" stops at index 8 while
		// the length is 9, so it is rejected even though a date was read.
		currDate = getExternalDateFormatter().parse(getInputString(occur), pp);
		if ( pp.getIndex() != getInputString(occur).length() || currDate == null )
			throw new ParseException(getItem().getName(), pp.getIndex());

		return dateToString(currDate);
	}
	catch(ParseException nfe)
	{
		// Message arguments are the item name with a 1-based occurrence number and the expected
		// external pattern.
		Object[] msgArgs = {getItem().getName() + "[" + (occur+1) + "]", ((SimpleDateFormat)getExternalDateFormatter()).toPattern()};
		throw new VGJInvalidInputException( this.getItem(),"VGJ0508E", msgArgs);
	}
}

public void setDateEdit(boolean val)
{
	_dateEdit = val;
}

void setDateTimeFormat(DateFormat exDateFormat)
{
	// Replaces any cached external formatter, including one already built from the defaults.
	_exDateFormatter = exDateFormat;
}
public void setTimeEdit(boolean val)
{
	_timeEdit = val;
}

private Date stringToDate(String inputString) throws ParseException
{
	Date returnDate = null;
	

	// Reverses dateToString: character items go through the internal mask, and numbers are
	// unpacked arithmetically.
	if ( _item instanceof VGJChaItem )
		returnDate =  getInternalDateFormatter().parse(inputString);
	else 
	{
		int inputInt = Integer.parseInt(inputString);

		Calendar calendar = Calendar.getInstance();		
		
		if (isGregorianDateMask()){
			// For example, 20240305 splits into year 2024, month 3 and day 5, while 240305 gives
			// year 24, which is resolved below.
			int yearInt = inputInt / 10000;
			int monthInt = inputInt / 100 % 100;
			int dayInt = inputInt % 100;

			// resolve a two-digit year to a full year
			if ( yearInt < 100 )
			{
				// SimpleDateFormat resolves the two-digit year relative to today, within 80 years
				// before and 20 after. If today formats as "03/05/26" and the year is 24, it
				// parses "03/05/" + "24" and reads back the full year.
				SimpleDateFormat mdydf = new SimpleDateFormat("MM/dd/yy");
				String currDate = mdydf.format(new java.util.Date());
				int index = currDate.lastIndexOf("/");	
				if ( index == -1 )
					index = currDate.length();
				String twoDigitYear = new String("00" + String.valueOf(yearInt));
				calendar.setTime(mdydf.parse(currDate.substring(0, index+1) + twoDigitYear.substring(twoDigitYear.length()-2)));			
				yearInt = calendar.get(Calendar.YEAR);			
			}

		  // Calendar.getInstance is lenient, so out-of-range parts roll over; for example, day 32
		  // of January becomes February 1.
		  calendar.set(Calendar.DAY_OF_MONTH, dayInt);
		  calendar.set(Calendar.MONTH, monthInt-1);
		  calendar.set(Calendar.YEAR, yearInt);
		}
		else
		{ 
			// For example, 2024032 splits into year 2024 and day 32, while 24032 gives year 24.
			int yearInt = inputInt / 1000;
			int dayInt = inputInt % 1000;

			if ( yearInt < 100 )
			{		
				SimpleDateFormat mdydf = new SimpleDateFormat("MM/dd/yy");
				String currDate = mdydf.format(new java.util.Date());
				int index = currDate.lastIndexOf("/");	
				if ( index == -1 )
					index = currDate.length();
				String twoDigitYear = new String("00" + String.valueOf(yearInt));
				calendar.setTime(mdydf.parse(currDate.substring(0, index+1) + twoDigitYear.substring(twoDigitYear.length()-2)));			
				yearInt = calendar.get(Calendar.YEAR);
			}

			calendar.set(Calendar.DAY_OF_YEAR, dayInt);
			calendar.set(Calendar.YEAR, yearInt);
		}

		// Only the date fields were set, so the time of day comes from the moment
		// Calendar.getInstance was called.
		returnDate = calendar.getTime();
	}

	return returnDate;

}
}
