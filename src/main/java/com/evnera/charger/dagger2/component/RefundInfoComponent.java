package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.RefundInfoActivity;

import dagger.Component;

/**
 * Injects the RefundInfoActivity; builder() hands on to the generated DaggerRefundInfoComponent.
 */
@Component(modules = RefundInfoModule.class)
public interface RefundInfoComponent {

    void inject(RefundInfoActivity activity);

    static DaggerRefundInfoComponent.Builder builder() {
        return DaggerRefundInfoComponent.builder();
    }
}
