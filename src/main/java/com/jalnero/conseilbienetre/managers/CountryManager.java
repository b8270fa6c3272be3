package com.jalnero.conseilbienetre.managers;

/**
 * Holds the country the user selected.
 */
public class CountryManager {

    /**
     * The selected country as a 2 char lowercase code, or null when none is selected.
     */
    public static String COUNTRY_CODE;
}
