/*
 * An immutable width and height in dp. BannerController converts them to pixels for its layout,
 * and no range is checked.
 */
package net.sellelin.niofile.banner;

/**
 * A banner's size in dp.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getAdWidth() {
        return width;
    }

    public int getAdHeight() {
        return height;
    }
}
