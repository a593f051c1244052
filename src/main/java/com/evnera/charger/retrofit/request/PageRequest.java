package com.evnera.charger.retrofit.request;

/**
 * A page of a list: at most length rows, starting after the offset rows already shown.
 */
public class PageRequest extends BaseRequest {

    @FieldName("offset")
    private int offset;

    @FieldName("length")
    private int length;

    public PageRequest(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }
}
