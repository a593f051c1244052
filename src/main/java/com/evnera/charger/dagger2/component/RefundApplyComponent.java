package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.RefundApplyActivity;

import dagger.Component;

/**
 * Injects the RefundApplyActivity; builder() hands on to the generated DaggerRefundApplyComponent.
 */
@Component(modules = RefundApplyModule.class)
public interface RefundApplyComponent {

    void inject(RefundApplyActivity activity);

    static DaggerRefundApplyComponent.Builder builder() {
        return DaggerRefundApplyComponent.builder();
    }
}
