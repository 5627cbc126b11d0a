/*
 * Plain mutable holder for one text item's content, colours, style, spacing, opacity and tag.
 */
package com.mivolor.util;

//Text details of the objects
public class TextDetails {

    public String
            text;

    public int
            color;

    public int
            shadow_color;

    public int
            style;

    public float
            space;

    public float
            opacity;

    public String
            tag;
}
