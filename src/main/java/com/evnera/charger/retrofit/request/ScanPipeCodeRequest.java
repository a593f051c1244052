package com.evnera.charger.retrofit.request;

/**
 * charging/scanPipeCode: the pile code read from a QR code (the text after its prefix).
 */
public class ScanPipeCodeRequest extends BaseRequest {

    @FieldName("code")
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
