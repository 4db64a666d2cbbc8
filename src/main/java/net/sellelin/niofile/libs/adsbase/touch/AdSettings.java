/*
 * Serializable, mutable record of one ad entry; priority starts at -1 and entries start enabled.
 */
package net.sellelin.niofile.libs.adsbase.touch;

import java.io.Serializable;

public class AdSettings implements Serializable {

    public String title;
    public int index;
    public String host;
    public String path;

    public int priority = -1;
    public boolean enabled = true;

}
