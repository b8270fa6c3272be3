package com.jalnero.conseilbienetre;

/**
 * Made from the Maven property flavor (default espacediabete): the built flavour's name.
 */
public final class BuildConfig {
    public static final String FLAVOR = "${flavor}";
}
