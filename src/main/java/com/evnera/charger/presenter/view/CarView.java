package com.evnera.charger.presenter.view;

/**
 * The car registration form as CarPresenter reads it.
 */
public interface CarView {

    String getUserid();

    String getToken();

    String getCarBrand();

    String getPlateNumber();

    String getVin();
}
