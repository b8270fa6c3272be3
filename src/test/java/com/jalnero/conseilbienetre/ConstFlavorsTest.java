/*
 * Checks the ConstFlavors switches of the default flavour against the country held in
 * CountryManager.COUNTRY_CODE, which the switches read when called. That field is a static shared
 * by every test, so each test sets it itself and clearCountry puts it back to null afterwards.
 */
package com.jalnero.conseilbienetre;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnero.conseilbienetre.managers.CountryManager;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

/** For the default flavour, espacediabete. */
public class ConstFlavorsTest {

    @After
    public void clearCountry() {
        // Null means no country is selected. Without this reset, a code set here would leak into
        // later tests in the same JVM.
        CountryManager.COUNTRY_CODE = null;
    }

    @Test
    public void everySwitchAnswersForTheFlavourInTheCountry() {
        CountryManager.COUNTRY_CODE = "fr";
        // The order here must match the expected array index by index: adding a switch means
        // adding its value at the same place in both arrays.
        boolean[] switches = {
                ConstFlavors.hasLogoText(), ConstFlavors.hasSplash2(),
                ConstFlavors.hasConfirmationBeforePharmacySelectionFeature(), ConstFlavors.hasHealthScoreFeature(),
                ConstFlavors.hasSellPointsFeature(), ConstFlavors.hasEshopFeature(),
                ConstFlavors.hasProductsScanFeature(), ConstFlavors.hasBenefitsFeature(),
                ConstFlavors.hasAppointmentsFeature(), ConstFlavors.hasPlusInBottomBarFeature(),
                ConstFlavors.hasEshopProductsInNewsFeedEvenIfNoEshop(), ConstFlavors.hasShareAppFeature(),
                ConstFlavors.has3MonthsPushAppFeature(), ConstFlavors.has4to6zipcodeNumberFeature(),
                ConstFlavors.hasGCUBeforeLogin(), ConstFlavors.hasGcuLogo(),
                ConstFlavors.hasScanFidBeforeLoginFeature(), ConstFlavors.canStillScanFidAfterLogin(),
                ConstFlavors.hasShareAdInWebviewFeature(), ConstFlavors.hasShareAdBeforeWebviewFeature(),
                ConstFlavors.hasNativeAdFromAdMobInNewsFeed(), ConstFlavors.hasInterstitialAdFromAdMob(),
                ConstFlavors.hasPharmacyInformationsInParametersFeature(),
                ConstFlavors.arePrescriptionsActiveIfPartnerFeature(),
                ConstFlavors.hasTelephoneNumberIfNotPartnerFeature()};
        // With "fr", eshop (sixth) is false because its list names only "be" and "dz", while
        // products scan (seventh) is true because "*" covers fr and fr is not excluded.
        assertArrayEquals(new boolean[] {
                false, false,
                true, false,
                true, false,
                true, false,
                true, true,
                true, true,
                true, true,
                true, true,
                false, false,
                false, true,
                false, false,
                true,
                true,
                true}, switches);
    }

    @Test
    public void exclusionsCutOnlyIntoStarAndAnExactCodeIsNeeded() {
        // Products scan is ["*", "!be", "!dz"], eshop is ["be", "dz"].
        String[] countries = {null, "be", "dz", "fr"};
        boolean[] productsScan = new boolean[4];
        boolean[] eshop = new boolean[4];
        // Traced per country: null matches "*" but no exact code, so products scan is on and eshop
        // off. "be" and "dz" are cut from "*" and named for eshop, so both switches flip. "fr"
        // behaves like null.
        for (int i = 0; i < countries.length; i++) {
            CountryManager.COUNTRY_CODE = countries[i];
            productsScan[i] = ConstFlavors.hasProductsScanFeature();
            eshop[i] = ConstFlavors.hasEshopFeature();
        }
        assertArrayEquals(new boolean[] {true, false, false, true}, productsScan);
        assertArrayEquals(new boolean[] {false, true, true, false}, eshop);
    }

    @Test
    public void countrySetup() {
        assertTrue(ConstFlavors.isAppDependingOnCountry());
        assertEquals("*", ConstFlavors.getAppCountryCode());
        // The null key stands for the country-free choice, labelled "Classique".
        assertEquals(new HashSet<>(Arrays.asList(null, "be", "dz")), ConstFlavors.getAvailableCountries().keySet());
        assertEquals("Classique", ConstFlavors.getAvailableCountries().get(null));
    }

    @Test
    public void ids() {
        assertEquals("app_espacediabete", ConstFlavors.getGroupId());
        assertTrue(ConstFlavors.hasQuestionnaireId());
        assertEquals(Integer.valueOf(61), ConstFlavors.getQuestionnaireId());
    }
}
