/*
 * Starts charging on the gun with the given port id by sending that id, with the view's user id
 * and token, to the startCharging service call. Only the port id comes from the caller; the
 * credentials are read from the view at call time.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.ChargePipeView;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;

/**
 * Starts charging on one gun of a pile (charging/startCharging); the answer carries the new
 * order's id.
 */
public class ChargeApi {

    private ChargePipeView view;

    public ChargeApi(ChargePipeView view) {
        this.view = view;
    }

    public void attachView(ChargePipeView view) {
        this.view = view;
    }

    public Observable<TextResponse> startCharge(String portId) {
        StartRequest request = new StartRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        request.portid = portId;
        return RequestManager.getInstance().getService().startCharging(request);
    }

    /**
     * Adds the port id, sent under the key "portid", to the user id and token of BaseRequest.
     */
    static class StartRequest extends BaseRequest {
        @FieldName("portid")
        String portid;
    }
}
