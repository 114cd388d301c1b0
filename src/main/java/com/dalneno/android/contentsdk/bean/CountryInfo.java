package com.dalneno.android.contentsdk.bean;

import android.text.TextUtils;

/**
 * A country (region) that the news and channels are chosen for: its code, language and name. The
 * id is the hash of the code; two infos with the same code are the same country.
 */
public class CountryInfo {

    private long id;
    private String countryCode;
    private String language;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * True when no country is known, as when the preferences hold none yet.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(countryCode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CountryInfo)) return false;
        return TextUtils.equals(countryCode, ((CountryInfo) o).countryCode);
    }

    @Override
    public int hashCode() {
        return countryCode == null ? 0 : countryCode.hashCode();
    }
}
