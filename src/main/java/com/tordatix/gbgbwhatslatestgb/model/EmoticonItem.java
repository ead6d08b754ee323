/*
 * A plain holder with public mutable fields; StyleAdapter reads only text.
 */
package com.tordatix.gbgbwhatslatestgb.model;

/**
 * One row of a list: the style pattern or emoticon it comes from, the text it shows, and whether
 * that text is kept when the other rows are refreshed.
 */
public class EmoticonItem {
    public String template;
    public String text;
    public boolean locked;
}
