/*
 * Settings read once from settings.properties; a -D system property of the same name overrides
 * each key.
 */
package com.ixneza.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ResourcesData {

    /**
     * Static initializers run in text order, so the loading block below must stay before the
     * constants, which would otherwise read an empty table.
     */
    private static final Properties SETTINGS = new Properties();

    static {
        try (InputStream in = ResourcesData.class.getResourceAsStream("/settings.properties")) {
            SETTINGS.load(in);
        } catch (IOException e) {
            // A read error stops class initialization, so every later use of the class fails too.
            throw new IllegalStateException(e);
        }
    }

    public static final String DBIP = get("DBIP");
    public static final String DBNAME = get("DBNAME");
    public static final String DBUSER = get("DBUSER");
    public static final String DBPASS = get("DBPASS");
    /**
     * A missing or non-numeric ZID throws NumberFormatException here, also during class
     * initialization.
     */
    public static final Integer ZID = Integer.valueOf(get("ZID"));
    public static final String SHOP = get("SHOP");
    public static final String TERMINAL = get("TERMINAL");
    public static final String TRNINV = get("TRNINV");
    public static final String ITEMCODE = get("ITEMCODE");
    public static final String UPDATEURL = get("UPDATEURL");

    private static String get(String key) {
        // The system property wins; null when neither source has the key.
        return System.getProperty(key, SETTINGS.getProperty(key));
    }
}
