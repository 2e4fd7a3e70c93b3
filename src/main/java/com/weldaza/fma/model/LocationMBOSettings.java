package com.weldaza.fma.model;

import java.io.Serializable;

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

    /** The country of the studio's locale ("en_US" gives "US"). */
    public String getLocationCountryCode() {
        return studioLocale == null ? null : java.util.Locale.forLanguageTag(studioLocale.replace('_', '-')).getCountry();
    }
}
