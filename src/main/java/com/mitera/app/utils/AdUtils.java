/*
 * Holds two mutable static ad identifiers, a splash id and an app id.
 */
package com.mitera.app.utils;

public class AdUtils {
    public static String splashid = "sjmad_test002";
    public static String appid = "YOUR_APP_ID";
}
