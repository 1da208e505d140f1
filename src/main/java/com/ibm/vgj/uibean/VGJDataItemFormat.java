package com.ibm.vgj.uibean;

import com.ibm.hpt.gateway.GatewayException;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * Base of the item formats: takes a page's input for an item through the format's edits into the
 * item, and gives the item's data back for display, with the page state of each occurrence.
 */
public abstract class VGJDataItemFormat {

    protected VGJDataItem _item;
    private Locale _locale;
    private VGJUiBean _bean = null;

    private String[] _inputStrings;
    private String[] _errorMsgs;
    private boolean[] _modified;
    private boolean[] _selected;

    private boolean _displayable = true;
    private String _label = null;
    private String _helpText = null;
    private Vector _editTableValues = new Vector();
    private String _gatewayURL = null;
    private String _secureGatewayURL = null;
    private Vector _subElements = new Vector();

    private int _minInput = 0;
    private boolean _booleanEdit = false;
    private boolean _fold = false;
    private int _modulus = 0;

    /**
     * Formats the item for the default locale.
     */
    public VGJDataItemFormat(VGJDataItem item)
    {
        this(item, Locale.getDefault());
    }

    public VGJDataItemFormat(VGJDataItem item, Locale loc)
    {
        _item = item;
        _locale = loc;
        // These arrays are sized once here and their accessors index them directly, so an
        // occurrence outside 0..occurs-1 throws ArrayIndexOutOfBoundsException, not VGJException.
        _inputStrings = new String[item.getOccurs()];
        _errorMsgs = new String[item.getOccurs()];
        _modified = new boolean[item.getOccurs()];
        _selected = new boolean[item.getOccurs()];
    }

    public VGJDataItem getItem() {
        return _item;
    }

    public Locale getLocale() {
        return _locale;
    }

    public void setBean(VGJUiBean bean) {
        _bean = bean;
    }

    public VGJUiBean getBean() {
        return _bean;
    }

    public void trace(String msg) {
        System.err.println(_item.getName() + ": " + msg);
    }

    public void trace(Throwable exc) {
        System.err.println(_item.getName() + ": " + exc);
    }

    public int getOccurs() {
        return _item.getOccurs();
    }

    /**
     * @throws VGJException when i is not an occurrence of the item
     */
    public void checkIndex(int i) throws VGJException {
        if (i < 0 || i >= getOccurs()) {
            throw new VGJException(_item.getName() + ": index " + i + " is outside 0.." + (getOccurs() - 1));
        }
    }

    /**
     * Takes a page's input for an occurrence through performEdits into the item. Input that fails
     * an edit leaves the item as it was and the edit's message as the occurrence's error message.
     */
    public void setInputString(int occur, String input) throws VGJException {
        // The input is kept even when an edit fails, so the page can show it again.
        _inputStrings[occur] = input;
        try {
            // A VGJException from the item's fromString is not caught: the input is kept and the
            // old error message stays.
            String value = performEdits(occur);
            String oldValue = _item.toString(occur);
            _item.fromString(occur, value);
            // Modified only when the stored text changes: "7" into a 3-digit item holding "007"
            // leaves it unmodified. The flag is never cleared here.
            if (!oldValue.equals(_item.toString(occur))) {
                _modified[occur] = true;
            }
            _errorMsgs[occur] = null;
        } catch (VGJInvalidInputException exc) {
            // The item stays as it was, since the exception comes before fromString.
            _errorMsgs[occur] = exc.getMessage();
        }
    }

    public String getInputString(int occur) {
        return _inputStrings[occur];
    }

    /**
     * Runs the minimum input check and returns the input as it is.
     */
    String performEdits(int occur) throws VGJInvalidInputException, VGJException {
        // Only the minimum input check runs here; booleanCheck, foldInput and modulusCheck take
        // effect only where they are called.
        minInputCheck(occur);
        return getInputString(occur);
    }

    /**
     * Returns the item's text.
     */
    protected String formatData(int i) throws VGJException, GatewayException {
        return _item.toString(i);
    }

    /**
     * Fails when the input has fewer non-blank characters than the minimum input.
     */
    void minInputCheck(int occur) throws VGJInvalidInputException {
        // All whitespace is removed before counting, so " a b " counts 2; a minimum of 0 always
        // passes.
        if (getInputString(occur).replaceAll("\\s", "").length() < _minInput) {
            throw invalidInput("VGJ0502E", occur, _minInput);
        }
    }

    public void setMinInput(int n) {
        _minInput = n;
    }

    /**
     * With the boolean edit on, fails unless the input is Y or N, in any case.
     */
    void booleanCheck(int occur) throws VGJInvalidInputException {
        // The input is trimmed first, so " y " passes.
        String input = getInputString(occur).trim();
        if (_booleanEdit && !input.equalsIgnoreCase("Y") && !input.equalsIgnoreCase("N")) {
            throw invalidInput("VGJ0503E", occur);
        }
    }

    public void setBooleanEdit(boolean val) {
        _booleanEdit = val;
    }

    /**
     * Returns the input, upper-cased when fold is on.
     */
    String foldInput(int occur) {
        // Upper-casing follows the format's locale, not the default one.
        return _fold ? getInputString(occur).toUpperCase(_locale) : getInputString(occur);
    }

    public void setFold(boolean val) {
        _fold = val;
    }

    /**
     * With modulus 10 or 11 set, fails unless the input is digits whose last is the check digit of
     * the rest: Luhn for 10; for 11, weights 2 to 7 from the right and 11 less the sum modulo 11,
     * where 11 gives 0 and 10 never passes.
     */
    void modulusCheck(String input, int occur) throws VGJInvalidInputException {
        // Any other modulus, including the default 0, turns the check off.
        if (_modulus != 10 && _modulus != 11) {
            return;
        }
        String digits = input.trim();
        // Blanks inside the digits, or no digits at all, fail.
        if (!digits.matches("[0-9]+")) {
            throw invalidInput("VGJ0504E", occur, _modulus);
        }
        int sum = 0;
        // k counts from 1 at the digit left of the check digit; a one-digit input has sum 0, so
        // only "0" passes.
        for (int k = 1; k < digits.length(); k++) {
            int digit = digits.charAt(digits.length() - 1 - k) - '0';
            if (_modulus == 10) {
                int product = k % 2 == 1 ? digit * 2 : digit;
                // The digits of a doubled digit are added: 7 doubled is 14, adding 1 + 4 = 5.
                sum += product / 10 + product % 10;
            } else {
                // Weights cycle from 2 to 7: k = 1 gives 2, k = 6 gives 7, k = 7 gives 2 again.
                sum += digit * ((k - 1) % 6 + 2);
            }
        }
        // For 10, "79927398713" passes: the rest sum to 67, and (10 - 7) % 10 = 3. For 11, "12343"
        // passes: 4*2 + 3*3 + 2*4 + 1*5 = 30, and 11 - 30 % 11 = 3.
        int checkDigit = _modulus == 10 ? (10 - sum % 10) % 10 : (11 - sum % 11) % 11;
        if (checkDigit != digits.charAt(digits.length() - 1) - '0') {
            throw invalidInput("VGJ0504E", occur, _modulus);
        }
    }

    public void setModulus(int modulus) {
        _modulus = modulus;
    }

    private VGJInvalidInputException invalidInput(String id, int occur, Object... more) {
        Object[] args = new Object[more.length + 1];
        // Occurrences show 1-based: occurrence 0 of NAME is "NAME[1]".
        args[0] = getItem().getName() + "[" + (occur + 1) + "]";
        System.arraycopy(more, 0, args, 1, more.length);
        return new VGJInvalidInputException(getItem(), id, args);
    }

    public String getErrorMsg(int i) {
        return _errorMsgs[i];
    }

    public void setErrorMsg(int i, String s) {
        _errorMsgs[i] = s;
    }

    /**
     * True when occurrence i has an error message.
     */
    public boolean hasInputError(int i) {
        return _errorMsgs[i] != null;
    }

    /**
     * The data of occurrence i as the page shows it.
     */
    public String getFormattedText(int i) throws VGJException, GatewayException {
        return formatData(i);
    }

    public boolean isAnyModified() {
        for (boolean modified : _modified) {
            if (modified) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when every occurrence is blank.
     */
    public boolean isEmpty() {
        for (int i = 0; i < getOccurs(); i++) {
            // Blank means nothing but whitespace; a numeric item's "000" is not empty.
            if (_item.toString(i).trim().length() != 0) {
                return false;
            }
        }
        return true;
    }

    public boolean isSelected(int i) {
        return _selected[i];
    }

    public void setSelected(int i, boolean val) {
        _selected[i] = val;
    }

    /**
     * The same answer for every occurrence; i is not looked at.
     */
    public boolean isDisplayable(int i) throws VGJException {
        return _displayable;
    }

    public void setDisplayable(boolean val) {
        _displayable = val;
    }

    public String getLabel(int i) throws VGJException {
        return _label;
    }

    public boolean hasLabel(int i) throws VGJException {
        return _label != null;
    }

    public void setLabel(String s) {
        _label = s;
    }

    public String getHelpText() {
        return _helpText;
    }

    public void setHelpText(String s) {
        _helpText = s;
    }

    public Enumeration getEditTableValues() {
        return _editTableValues.elements();
    }

    public void setEditTableValues(Vector values) {
        // The caller's Vector is kept, not copied, so later changes to it show through
        // getEditTableValues.
        _editTableValues = values;
    }

    /**
     * The gateway URL with the item's name and the URL-encoded text of occurrence i as its query.
     * @throws VGJException when no URL is set
     */
    public String getGatewayURL(int i) throws VGJException, GatewayException {
        if (_gatewayURL == null) {
            throw new VGJException(_item.getName() + ": no gateway URL is set");
        }
        // Only the text is encoded, in UTF-8 with blanks as "+": "AB " becomes "AB+".
        return _gatewayURL + "?" + _item.getName() + "="
            + URLEncoder.encode(getFormattedText(i), StandardCharsets.UTF_8);
    }

    public void setGatewayURL(String url) {
        _gatewayURL = url;
    }

    /**
     * @throws VGJException when no secure URL is set
     */
    public String getSecureGatewayURL() throws VGJException {
        if (_secureGatewayURL == null) {
            throw new VGJException(_item.getName() + ": no secure gateway URL is set");
        }
        return _secureGatewayURL;
    }

    public void setSecureGatewayURL(String url) {
        _secureGatewayURL = url;
    }

    public void addSubElement(VGJDataItemFormat format) {
        _subElements.addElement(format);
    }

    /**
     * An element for occurrence i of each sub-element.
     */
    public Vector getSubElements(int i) {
        Vector elements = new Vector();
        for (Object format : _subElements) {
            // Each call builds new elements.
            elements.addElement(new VGDataElement((VGJDataItemFormat) format, i));
        }
        return elements;
    }

    /**
     * A table with a column for each sub-element (for the item itself when it has none), named by
     * its item and holding the formatted text of every occurrence.
     */
    public Object getFormattedTextTable(int i) throws VGJException, GatewayException {
        // The table does not depend on i; each column holds every occurrence.
        VGJUiTableModel table = VGJUiTableModel.getInstance();
        // With no sub-elements, the one column is this format's own; otherwise columns follow the
        // order the sub-elements were added in.
        Vector formats = _subElements.isEmpty() ? new Vector(Arrays.asList(this)) : _subElements;
        for (Object element : formats) {
            VGJDataItemFormat format = (VGJDataItemFormat) element;
            String[] values = new String[format.getOccurs()];
            for (int j = 0; j < values.length; j++) {
                values[j] = format.getFormattedText(j);
            }
            table.addColumn(format.getItem().getName(), values);
        }
        return table.getTableModel();
    }

    /**
     * Does nothing but in the date format.
     */
    void setDateTimeFormat(DateFormat exDateFormat) {
    }
}
