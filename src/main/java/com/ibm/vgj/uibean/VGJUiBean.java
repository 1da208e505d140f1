package com.ibm.vgj.uibean;

import java.util.Locale;

/**
 * The bean behind a page: the user's locale and the date mask of its date items.
 */
public class VGJUiBean {

    private Locale _locale;
    private String _dateMask;

    /**
     * Both values are kept as given, with no check; a null locale or mask is stored as it is.
     */
    public VGJUiBean(Locale locale, String dateMask)
    {
        _locale = locale;
        _dateMask = dateMask;
    }

    /**
     * The user's locale.
     */
    public Locale getLocale()
    {
        return _locale;
    }

    /**
     * The date mask, as "YYYY-MM-DD"; null for the default.
     */
    public String getDateMask()
    {
        return _dateMask;
    }
}
