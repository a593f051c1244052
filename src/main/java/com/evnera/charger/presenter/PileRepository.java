package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.MapFragmentView;
import com.evnera.charger.retrofit.request.InputPipesnRequest;
import com.evnera.charger.retrofit.request.ScanPipeCodeRequest;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Looks a pile up for the map tab: by the code of its QR label (charging/scanPipeCode) or by its
 * serial (charging/inputPipesn). The answer holds the pile, its guns and its prices.
 */
public class PileRepository {

    private MapFragmentView view;

    @Inject
    public PileRepository() {
    }

    public void attachView(MapFragmentView view) {
        this.view = view;
    }

    public Observable<TextResponse> requestByPileId(String code) {
        ScanPipeCodeRequest request = new ScanPipeCodeRequest();
        request.setUserid(view.getUserId());
        request.setToken(view.getToken20());
        request.setCode(code);
        return RequestManager.getInstance().getService().scanPipeCode(request);
    }

    public Observable<TextResponse> requestByBarcode(String pipesn) {
        InputPipesnRequest request = new InputPipesnRequest();
        request.setUserid(view.getUserId());
        request.setToken(view.getToken20());
        request.setPipesn(pipesn);
        return RequestManager.getInstance().getService().inputPipesn(request);
    }
}
