package com.jalnero.conseilbienetre;

import com.jalnero.conseilbienetre.managers.CountryManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each feature map is keyed by flavor name and compared with BuildConfig.FLAVOR. A flavor that is
 * absent from a map has that feature off. Each list holds country codes, "*" for every country, or
 * "!" plus a code to exclude that country from "*".
 */
public class ConstFlavors {

    /**
     * These strings must equal the build flavor names exactly, because lookups use
     * BuildConfig.FLAVOR as the key. A flavor spelled differently silently loses every feature.
     */
    private static final String NEXTYPHARM = "nextypharm";
    private static final String PHARMODEL = "pharmodel";
    private static final String UNIVERS_PHARMA = "universpharma";
    private static final String CONSEIL_SANTE = "conseilsante";
    private static final String YOFARMA = "yofarma";
    private static final String MY_ESPACE_DIABETE = "espacediabete";
    private static final String PHARMACLICK = "pharmaclick";

    /** Countries available for each app.
     * Its HashMap key should be 2 char lowercase country code or null.
     */
    public static final HashMap<String, HashMap<String, String>> COUNTRIES_AVAILABLE = new HashMap<String, HashMap<String, String>>() {{
        // Only this flavor has a country list. The others get null from getAvailableCountries.
        put(MY_ESPACE_DIABETE, new HashMap<String, String>() {{
            // A HashMap accepts one null key. Here it stands for the choice without a country,
            // which is shown as "Classique".
            put(null, "Classique");
            put("be", "Belgique");
            put("dz", "Algérie");
        }});
    }};

    /** Map of apps depending on selected country
     * The value is the app's country code, or "*" for all countries.
     * If app is not in list, it's not dependant on country.
     */
    private static final Map<String, String> appsDependingOnCountry = new HashMap<String, String>() {{
        // Flavors listed here let the user pick a country. "*" means any country from
        // COUNTRIES_AVAILABLE. A two-letter code means the app is tied to that country.
        put(MY_ESPACE_DIABETE, "*");
        // getAppCountryCode returns "es" for this flavor.
        put(YOFARMA, "es");
    }};

    /** List of apps showing a logo text.
     * A List of Strings :
     * - The string must be an element of Map appsDependingOnCountry keys, or "*" for all countries.
     */
    private static final Map<String, List<String>> appsHavingLogoText = new HashMap<String, List<String>>() {{
        // "*" makes logo text appear for nextypharm whatever the current country is.
        put(NEXTYPHARM, Arrays.asList("*"));
    }};

    /** List of apps having splash 2.
     */
    private static final Map<String, List<String>> appsHavingSplash2 = new HashMap<String, List<String>>() {{
    }};

    /** List of apps having a confirmation popup before showing pharmacy details in pharmarcy finder.
     */
    private static final Map<String, List<String>> appsHavingConfirmationBeforePharmacySelection = new HashMap<String, List<String>>() {{
        // The confirmation popup applies to espacediabete in every country, including the
        // no-country choice.
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    /** List of apps with Health Score.
     */
    private static final Map<String, List<String>> appsWithHealthScore = new HashMap<String, List<String>>() {{
    }};

    /** List of apps with sellpoints in benefits.
     */
    private static final Map<String, List<String>> appsWithSellPointsInBenefits = new HashMap<String, List<String>>() {{
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
    }};

    /** List of apps with eshop, and for which country it's available (if applicable).
     */
    private static final Map<String, List<String>> appsWithEshop = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        // This list has no "*", so the eshop is off for the null-country "Classique" choice and
        // for every code other than "be" and "dz".
        put(MY_ESPACE_DIABETE, Arrays.asList("be", "dz"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
        put(PHARMACLICK, Arrays.asList("*"));
    }};

    /** Map of apps with products scan, and for which country it's available (if applicable).
     */
    private static final Map<String, List<String>> appsWithProductsScan = new HashMap<String, List<String>>() {{
        // This list is on for every country except Belgium and Algeria. The no-country case is
        // also on, because its "!null" entry is never listed.
        put(MY_ESPACE_DIABETE, Arrays.asList("*", "!be", "!dz"));
    }};

    /** Map of apps with benefits.
     */
    private static final Map<String, List<String>> appsWithBenefits = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
    }};

    /** Map of apps with appointments.
     */
    private static final Map<String, List<String>> appsWithAppointments = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
        put(PHARMACLICK, Arrays.asList("*"));
    }};

    /** Map of apps having a plus sign in the bottom bar.
     */
    private static final Map<String, List<String>> appsWithPlusInBottomBar = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
        put(PHARMACLICK, Arrays.asList("*"));
    }};

    /** Map of apps having eshop products in newsfeed even if no eshop.
     */
    private static final Map<String, List<String>> appsHavingProductsInNewsFeedEvenIfNoEshop = new HashMap<String, List<String>>() {{
        // This works alongside hasEshopFeature. For espacediabete the eshop exists only for "be"
        // and "dz", but products still appear in the news feed elsewhere.
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    /** Map of apps having "share app" in side menu.
     */
    private static final Map<String, List<String>> appsWithShareApp = new HashMap<String, List<String>>() {{
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
    }};

    /** Map of apps having push notification ask after 3 months.
     */
    private static final Map<String, List<String>> appsHaving3MonthsPushApp = new HashMap<String, List<String>>() {{
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    /** Map of apps having zipcode that can have from 4 to 6 numbers.
     */
    private static final Map<String, List<String>> appsHaving4to6zipcodeNumber = new HashMap<String, List<String>>() {{
        // While this flavor is on, zip codes of 4 to 6 digits are allowed, whatever country is
        // selected.
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    /** Map of apps having GCU before login.
     */
    private static final Map<String, List<String>> appsWithGcuBeforeLogin = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
        put(PHARMACLICK, Arrays.asList("*"));
    }};

    /** Map of apps having GCU logo.
     */
    private static final Map<String, List<String>> appsWithGcuLogo = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
        put(PHARMACLICK, Arrays.asList("*"));
    }};

    /** Map of apps having pharmacy FID scan before login.
     */
    private static final Map<String, List<String>> appsWithScanFidBeforeLogin = new HashMap<String, List<String>>() {{
        // Flavors here ask for a pharmacy FID scan before login. canStillScanFidAfterLogin is a
        // separate map, and yofarma appears only here.
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
    }};

    /** Map of apps that can still scan pharmacy FID after login.
     */
    private static final Map<String, List<String>> appsThatCanStillChangeFidAfterLogin = new HashMap<String, List<String>>() {{
        // Pharmodel can change its FID after login without being asked for one before login.
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
    }};

    /** Map of apps sharing an ad in webview
     */
    private static final Map<String, List<String>> appsHavingShareAdInWebview = new HashMap<String, List<String>>() {{
    }};

    /** Map of apps sharing an ad before webview
     */
    private static final Map<String, List<String>> appsHavingShareAdBeforeWebview = new HashMap<String, List<String>>() {{
        // This is distinct from appsHavingShareAdInWebview. A flavor may appear in either map, in
        // both, or in neither.
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    /** Map of apps with AdMob native ad in news feed
     */
    private static final Map<String, List<String>> appsHavingAdMobNativeAdInNewsFeed = new HashMap<String, List<String>>() {{
        // This matches the interstitial map entry for entry. A flavor added to one is not added to
        // the other automatically.
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
    }};

    /** Map of apps with AdMob interstitial ad.
     */
    private static final Map<String, List<String>> appsHavingAdMobInterstitialAd = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
    }};

    /** Map of apps having pharmacy informations accessible from settings
     */
    private static final Map<String, List<String>> appsHavingPharmacyInformationsInParameters = new HashMap<String, List<String>>() {{
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    /** Map of apps having prescriptions only active if partner
     */
    private static final Map<String, List<String>> appsHavingPrescriptionsActiveIfPartner = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
        put(PHARMACLICK, Arrays.asList("*"));
    }};

    /** Map of apps which show telephone number to contact pharmacy only if not partner
     */
    private static final Map<String, List<String>> appsHavingTelephoneNumberIfNotPartner = new HashMap<String, List<String>>() {{
        // This pairs with appsHavingPrescriptionsActiveIfPartner, where espacediabete is also
        // listed.
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    /** Map of apps and their questionnaireIds
     */
    private static final Map<String, Integer> questionnaireIds = new HashMap<String, Integer>() {{
        // Each id is tied to one flavor, independent of the selected country.
        put(MY_ESPACE_DIABETE, 61);
        put(YOFARMA, 62);
    }};

    /** Returns true if Feature is available for the current country.
     */
    private static boolean hasFeature(List<String> list) {
        // The order sets precedence. An exact match on the current country enables the feature
        // even if the list also holds "!" plus that code. Exclusions only cut into "*". With ["*",
        // "!be", "!dz"], "be" gives false and "fr" gives true. An empty list always gives false. A
        // null list gives true, so callers check containsKey first, or an unlisted flavor would
        // get every feature. When the country code is null, the exclusion tested is "!null", so a
        // "*" list is enabled.
        return (list == null || list.contains(CountryManager.COUNTRY_CODE)
                || (
                    list.contains("*") && !list.contains("!" + CountryManager.COUNTRY_CODE)
                )
        );
    }

    /** Returns true if the app has a logo text.
     */
    public static boolean hasLogoText() {
        // The containsKey guard is what makes a flavor missing from the map mean "off". hasFeature
        // alone would treat the resulting null list as "on". Every has... method below repeats
        // this pattern for its own map.
        return (appsHavingLogoText.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsHavingLogoText.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has splash 2.
     */
    public static boolean hasSplash2() {
        return (appsHavingSplash2.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsHavingSplash2.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has a confirmation popup before showing pharmacy details in pharmarcy finder.
     */
    public static boolean hasConfirmationBeforePharmacySelectionFeature() {
        return (appsHavingConfirmationBeforePharmacySelection.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsHavingConfirmationBeforePharmacySelection.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has Health Score.
     */
    public static boolean hasHealthScoreFeature() {
        return (appsWithHealthScore.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsWithHealthScore.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has sellpoints in benefits.
     */
    public static boolean hasSellPointsFeature() {
        return (appsWithSellPointsInBenefits.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsWithSellPointsInBenefits.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has eshop functional for the current country.
     */
    public static boolean hasEshopFeature() {
        return (appsWithEshop.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsWithEshop.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has products scan functional for the current country.
     */
    public static boolean hasProductsScanFeature() {
        return (appsWithProductsScan.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsWithProductsScan.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has benefits.
     */
    public static boolean hasBenefitsFeature() {
        return (appsWithBenefits.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsWithBenefits.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has appointments.
     */
    public static boolean hasAppointmentsFeature() {
        return (appsWithAppointments.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsWithAppointments.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has a plus sign in the bottom bar.
     */
    public static boolean hasPlusInBottomBarFeature() {
        return (appsWithPlusInBottomBar.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsWithPlusInBottomBar.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has newsfeed with eshop products even if no eshop.
     */
    public static boolean hasEshopProductsInNewsFeedEvenIfNoEshop() {
        return (appsHavingProductsInNewsFeedEvenIfNoEshop.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsHavingProductsInNewsFeedEvenIfNoEshop.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has "share app" in side menu.
     */
    public static boolean hasShareAppFeature() {
        return (appsWithShareApp.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsWithShareApp.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has push notification ask after 3 months.
     */
    public static boolean has3MonthsPushAppFeature() {
        return (appsHaving3MonthsPushApp.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsHaving3MonthsPushApp.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has zipcode that can have from 4 to 6 numbers.
     */
    public static boolean has4to6zipcodeNumberFeature() {
        return (appsHaving4to6zipcodeNumber.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsHaving4to6zipcodeNumber.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has GCU before login.
     */
    public static boolean hasGCUBeforeLogin() {
        return (appsWithGcuBeforeLogin.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsWithGcuBeforeLogin.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has GCU logo.
     */
    public static boolean hasGcuLogo() {
        return (appsWithGcuLogo.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsWithGcuLogo.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app requires a FID before login.
     */
    public static boolean hasScanFidBeforeLoginFeature() {
        return (appsWithScanFidBeforeLogin.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsWithScanFidBeforeLogin.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app can still scan a FID after login.
     */
    public static boolean canStillScanFidAfterLogin() {
        return (appsThatCanStillChangeFidAfterLogin.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsThatCanStillChangeFidAfterLogin.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app shares an ad in webview.
     */
    public static boolean hasShareAdInWebviewFeature() {
        return (appsHavingShareAdInWebview.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsHavingShareAdInWebview.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app shares an ad before webview.
     */
    public static boolean hasShareAdBeforeWebviewFeature() {
        return (appsHavingShareAdBeforeWebview.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsHavingShareAdBeforeWebview.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has Native AdMob in news feed
     */
    public static boolean hasNativeAdFromAdMobInNewsFeed() {
        return (appsHavingAdMobNativeAdInNewsFeed.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsHavingAdMobNativeAdInNewsFeed.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has Interstitial AdMob
     */
    public static boolean hasInterstitialAdFromAdMob() {
        return (appsHavingAdMobInterstitialAd.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsHavingAdMobInterstitialAd.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has pharmacy informations in settings.
     */
    public static boolean hasPharmacyInformationsInParametersFeature() {
        return (appsHavingPharmacyInformationsInParameters.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsHavingPharmacyInformationsInParameters.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app has prescriptions feature that is only active if partner.
     */
    public static boolean arePrescriptionsActiveIfPartnerFeature() {
        return (appsHavingPrescriptionsActiveIfPartner.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsHavingPrescriptionsActiveIfPartner.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app shows a telephone number to contact pharmacy if not partner.
     */
    public static boolean hasTelephoneNumberIfNotPartnerFeature() {
        return (appsHavingTelephoneNumberIfNotPartner.containsKey(BuildConfig.FLAVOR)
                && hasFeature(appsHavingTelephoneNumberIfNotPartner.get(BuildConfig.FLAVOR)));
    }

    /** Returns true if the app depends on selected country.
     */
    public static boolean isAppDependingOnCountry() {
        // Only presence is tested; the mapped value ("*" or a code) is read by getAppCountryCode.
        return (appsDependingOnCountry.containsKey(BuildConfig.FLAVOR));
    }

    /** Get app Country Code, only if App Dependant on Country.
     */
    public static String getAppCountryCode() {
        if (appsDependingOnCountry.containsKey(BuildConfig.FLAVOR)) {
            return appsDependingOnCountry.get(BuildConfig.FLAVOR);
        }
        // Unlisted flavors also get "*", so a "*" result cannot tell them apart from a flavor
        // mapped to "*". Use isAppDependingOnCountry to tell them apart.
        return "*";
    }

    /** Get available countries HashMap
     */
    public static HashMap<String, String> getAvailableCountries() {
        // Returns null for every flavor without an entry, which is currently every flavor except
        // espacediabete.
        return COUNTRIES_AVAILABLE.get(BuildConfig.FLAVOR);
    }

    /** Get group_id for topics relative to app (NOT country)
     */
    public static String getGroupId() {
        // hasGroupId always returns true, so this always yields "app_" plus the flavor, e.g.
        // "app_yofarma". The empty string is never returned while that holds.
        if (hasGroupId()) {
            return "app_" + BuildConfig.FLAVOR;
        }
        return "";
    }

    /** Returns true if the app has a matching questionnaireId.
     */
    public static boolean hasQuestionnaireId() {
        return (questionnaireIds.containsKey(BuildConfig.FLAVOR));
    }

    /** Get questionnaire id, or null if the app doesn't have one.
     */
    public static Integer getQuestionnaireId() {
        // Returns null for flavors without an entry. Assigning the result to an int would throw on
        // unboxing, so check hasQuestionnaireId first. For example, espacediabete gives 61.
        return questionnaireIds.get(BuildConfig.FLAVOR);
    }

    /** Returns true if the app has a groupId to subscribe to.
     */
    public static boolean hasGroupId() {
        // Always true, so getGroupId never takes its empty-string branch.
        return true;
    }
}
