/*
 * The prefixes keep a package's config and raw report under different keys; identity "x" gives
 * exp_config_x and exp_raw_x.
 */
package net.sellelin.niofile.libs.adsbase.expstore;

/**
 * Names under which TimedCache keeps a package's report config and raw report.
 */
public class ApiUrls {

    public static String configKey(String identity) {
        return "exp_config_" + identity;
    }

    public static String rawKey(String identity) {
        return "exp_raw_" + identity;
    }
}
