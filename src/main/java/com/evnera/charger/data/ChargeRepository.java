package com.evnera.charger.data;

import javax.inject.Inject;

/**
 * MainActivity's data service, which it hands to the CityRepository.
 */
public class ChargeRepository {

    @Inject
    public ChargeRepository() {
    }
}
