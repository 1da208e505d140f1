/*
 * Wraps a VGJDataItemFormat with a default occurrence index and exposes the format's
 * per-occurrence queries: labels, formatted text, error messages, gateway URLs, selection and
 * display state. Each no-argument method forwards to its indexed overload with the stored index.
 * Each indexed overload first validates the index through checkIndex, then delegates to the
 * format, tracing any VGJException and rethrowing it as a GatewayException. Elements produced by
 * occurrences share one format object, so error messages or a date formatter set through one
 * element are seen by all of them.
 */
package com.ibm.vgj.uibean;

import com.ibm.hpt.gateway.GatewayException;
import com.ibm.vgj.wgs.VGJException;

import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Vector;

public class VGDataElement {
public static final java.lang.String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
public static final java.lang.String VERSION = "4.5";

	/**
	 * Shared with every element built by occurrences; all state lives here, not in this wrapper.
	 */
	private VGJDataItemFormat _format = null;
	/**
	 * Default occurrence used by the no-argument overloads; 0 when the single-argument constructor
	 * is used.
	 */
	private int _index = 0;

public VGDataElement(VGJDataItemFormat  format) {
	this( format, 0);
}

public VGDataElement(VGJDataItemFormat  format, int index) {
	_format = format;
	_index = index;
}

/**
 * Callers only ever see GatewayException: the format's VGJException for a rejected index is traced
 * and wrapped.
 */
private void checkIndex( int i ) throws GatewayException {
	try {
		_format.checkIndex( i );
	} catch ( VGJException exc) {
		trace(exc);
		throw new GatewayException(exc);
	}
}

public Enumeration getEditTableValues() {

	return _format.getEditTableValues();
}

public java.lang.String getErrorMessage() throws GatewayException {

	return getErrorMessage( _index );

}
/**
 * Only the index check can raise GatewayException here, since the format call itself is not
 * wrapped.
 */
public java.lang.String getErrorMessage( int i ) throws GatewayException {

	checkIndex( i );

	return _format.getErrorMsg(i );

}

public java.lang.String getGatewayURL() throws GatewayException {
	return getGatewayURL( _index);
}

public java.lang.String getGatewayURL(int i) throws GatewayException {

	checkIndex ( i);

	try {
		return _format.getGatewayURL( i );
	} catch ( VGJException e ) {
		trace(e);
		throw new GatewayException(e);
	}

}

public java.lang.String getHelpText() {

	return _format.getHelpText();
}
public int getIndex() {

	return _index;
}
public java.lang.String getLabel() throws GatewayException {

	return getLabel( _index);
}
public java.lang.String getLabel(int index) throws GatewayException {

	checkIndex( index );

	try {
		return _format.getLabel( index );
	} catch (VGJException  exc ) {
		trace(exc);
		throw new GatewayException(exc);
	}

}

public java.lang.String getSecureGatewayURL() throws GatewayException {

	return getSecureGatewayURL( _index );
}
/**
 * The index is validated but not passed on; the URL lookup itself takes no occurrence.
 */
public java.lang.String getSecureGatewayURL( int index ) throws GatewayException {

	checkIndex( index );

	try {
		return _format.getSecureGatewayURL();
	} catch (VGJException exc ) {
		trace(exc);
		throw new GatewayException(exc);
	}
}

public java.lang.String getTextValue() throws GatewayException {

	return getTextValue( _index );

}

public java.lang.String getTextValue( int index ) throws GatewayException {

	checkIndex( index );

	try {
		return _format.getFormattedText( index );
	} catch ( VGJException e ) {
		trace(e);
		throw new GatewayException(e);
	}

}
public java.lang.Object getTextValuesTable() throws GatewayException {

	return getTextValuesTable( _index );

}
public java.lang.Object getTextValuesTable( int index ) throws GatewayException {

	checkIndex( index );

	try {
		return _format.getFormattedTextTable(index);
	} catch (VGJException e) {
		trace(e);
		throw new GatewayException(e);
	}
}

public boolean hasInputError() throws GatewayException
{
	return hasInputError( _index );
}

public boolean hasInputError( int index ) throws GatewayException
{
	checkIndex( index );

	return _format.hasInputError(index );
}

public boolean hasLabel() throws GatewayException {

	return hasLabel( _index );
}

public boolean hasLabel(int index) throws GatewayException {

	checkIndex( index );

	try {
		return _format.hasLabel( index );
	} catch (VGJException exc ) {
		trace(exc);
		throw new GatewayException(exc);
	}

}

public boolean isAnyModified() {

	return _format.isAnyModified();
}

public boolean isDisplayable() throws GatewayException {

	return isDisplayable( _index );
}

public boolean isDisplayable(int index ) throws GatewayException {

	checkIndex( index );

	try {
		return _format.isDisplayable(index );
	} catch (VGJException  exc ) {
		trace(exc);
		throw new GatewayException(exc);
	}
}

/**
 * Ignores the occurrence index; the answer comes from the format as a whole.
 */
public boolean isEmpty(){

	return _format.isEmpty();
}

public boolean isSelected() throws GatewayException {

	return isSelected( _index );
}

public boolean isSelected(int index ) throws GatewayException {

	checkIndex( index );

	return _format.isSelected(index );
}

public boolean notEmpty(){

	return !isEmpty();
}

/**
 * Builds one element per occurrence, indexes 0 to getOccurs()-1, all on the same format. For
 * example, 3 occurrences give elements with indexes 0, 1 and 2, and 0 occurrences give an empty
 * enumeration.
 */
public Enumeration occurrences(){

	Vector vec = new Vector();

	for( int i=0; i<_format.getOccurs(); ++i ){
		vec.addElement( new VGDataElement ( _format, i ));
	}

	return vec.elements();
}

/**
 * Applies to the shared format, so it affects every occurrence, not just this element's index.
 */
public void setDateTimeFormat(java.text.DateFormat ds){

	_format.setDateTimeFormat(ds);

}

public void setErrorMsg(int index, java.lang.String s) throws GatewayException {

	checkIndex( index );

	_format.setErrorMsg(index, s);
}

public void setErrorMsg(java.lang.String s) throws GatewayException {

	setErrorMsg(_index, s );
}

public Enumeration subElements() throws GatewayException {
	return subElements(_index);
}
/**
 * Enumerates the Vector that the format returns for the occurrence once the index check passes.
 */
public Enumeration subElements(int index) throws GatewayException {

	checkIndex( index );

	return _format.getSubElements(index).elements();
}

/**
 * Both trace overloads go through the format, so wrapper messages appear in the same trace as the
 * format's own.
 */
public void trace( java.lang.String msg ) {
	_format.trace(msg);
}
public void trace( java.lang.Throwable exc ) {
	_format.trace(exc);
}

}
