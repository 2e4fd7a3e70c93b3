package com.weldaza.fma.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * The chosen location's regional settings.
 */
public class LocationMBOSettings implements Serializable {
    private String studioLocale;

    public LocationMBOSettings(String studioLocale) {
        this.studioLocale = studioLocale;
    }

    public String getStudioLocale() {
        return studioLocale;
    }

    /** The locale a studio locale ("en_US", "de-DE") names; the device's when it names none. */
    public static Locale getLocale(String studioLocale) {
        return studioLocale == null || studioLocale.isEmpty()
                ? Locale.getDefault() : Locale.forLanguageTag(studioLocale.replace('_', '-'));
    }

    /** Whether class listings name substitute instructors in red: the studio's settings ask for it nowhere. */
    public boolean getSubsInRed() {
        return false;
    }

    /** Read as (studioLocale, countryCode, useRegionCurrency) by the price lists. */
    public String component1() {
        return studioLocale;
    }

    public String component2() {
        return getLocationCountryCode();
    }

    /** Whether prices show in the currency of the studio locale's region: it names one. */
    public boolean component3() {
        return !getLocationCountryCode().isEmpty();
    }

    /** The country of the studio's locale ("en_US" gives "US"). */
    public String getLocationCountryCode() {
        return getLocale(studioLocale).getCountry();
    }
}
