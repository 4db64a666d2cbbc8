/*
 * An immutable pair of a page url and template code, fixed at construction and not checked, so
 * either may be null.
 */
package net.sellelin.niofile.libs.adsbase.js.base.template;

/**
 * The page template an ad slot is shown with: its url and its code.
 */
public class Template {
    private final String url;
    private final String code;

    public Template(String url, String code) {
        this.url = url;
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }
}
