package com.evnera.charger.retrofit.request;

/**
 * charging/inputPipesn: a pile serial typed by the user.
 */
public class InputPipesnRequest extends BaseRequest {

    @FieldName("pipesn")
    private String pipesn;

    public void setPipesn(String pipesn) {
        this.pipesn = pipesn;
    }
}
