/*
 * Builds a car/bindCar request from the view's user id, token, car brand, plate number and VIN,
 * and returns the service's observable for it. All values are read from the view when registerCar
 * is called, so the view must already be filled in at that moment.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.CarView;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;

/**
 * Registers a car to the user (car/bindCar): brand, plate number (province and number) and VIN.
 */
public class CarPresenter {

    private CarView view;

    public CarPresenter(CarView view) {
        this.view = view;
    }

    /**
     * Replaces the view given to the constructor; every later call reads from the new one.
     */
    public void attachView(CarView view) {
        this.view = view;
    }

    public Observable<TextResponse> registerCar() {
        CarRequest request = new CarRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        request.carbrand = view.getCarBrand();
        request.platenum = view.getPlateNumber();
        request.carvin = view.getVin();
        return RequestManager.getInstance().getService().bindCar(request);
    }

    static class CarRequest extends BaseRequest {
        @FieldName("carbrand")
        String carbrand;
        @FieldName("platenum")
        String platenum;
        @FieldName("carvin")
        String carvin;
    }
}
