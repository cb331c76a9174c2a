/*
 * Mutable record of a page count, title, file naming fields and load and selection flags.
 */
package com.pelnerex.dpandstatus;

public final class ItemInfo {
    int pageCount;
    String title, baseName;
    String logoFile;
    String extension;
    boolean loaded = false;
    boolean selected = false;
}
