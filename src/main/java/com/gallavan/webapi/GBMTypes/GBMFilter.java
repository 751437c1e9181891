package com.gallavan.webapi.GBMTypes;

/**
 * An option of a selection list: its text and the object it stands for.
 */
public class GBMFilter {

    public int id;
    public String desc;
    public Object value;

    public GBMFilter(int id, String desc, Object value) {
        this.id = id;
        this.desc = desc;
        this.value = value;
    }
}
