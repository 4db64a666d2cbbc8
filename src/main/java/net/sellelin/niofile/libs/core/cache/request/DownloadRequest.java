/*
 * The url is trimmed once at construction and is the request's identity: getId returns it,
 * getCacheKey hashes it, and equals and hashCode compare it. So two requests for one url are equal
 * even with different tags or files. file, checksum and expectedLength are filled in later by
 * whoever prepares the download.
 */
package net.sellelin.niofile.libs.core.cache.request;

import android.net.Uri;

import java.io.File;

import net.sellelin.niofile.libs.core.crypto.Digest;

/**
 * One file to download: its url (which is also its id), an optional name (the tag), the file it
 * goes to, and what is known of it beforehand (checksum, expected length). Requests are equal when
 * their urls are.
 */
public class DownloadRequest {
    private final String url;
    private final String tag;
    private File file;
    private String checksum;
    private long expectedLength = -1;

    public DownloadRequest(String url) {
        this(url, null);
    }

    public DownloadRequest(String url, String tag) {
        this.url = url == null ? null : url.trim();
        this.tag = tag;
    }

    /**
     * True for an http or https url with a host.
     */
    public boolean isValid() {
        if (url == null || url.length() == 0) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null;
    }

    public String getId() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public String getCacheKey() {
        return Digest.hash(url);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * The file's length in bytes when known, else -1.
     */
    public long getExpectedLength() {
        return expectedLength;
    }

    public void setExpectedLength(long expectedLength) {
        this.expectedLength = expectedLength;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null url into "null" on both sides, so two requests made with
        // null urls are equal and hash alike.
        return o instanceof DownloadRequest && String.valueOf(url).equals(String.valueOf(((DownloadRequest) o).url));
    }

    @Override
    public int hashCode() {
        return String.valueOf(url).hashCode();
    }
}
