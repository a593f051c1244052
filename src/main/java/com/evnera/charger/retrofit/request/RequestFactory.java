package com.evnera.charger.retrofit.request;

import android.content.Context;

/**
 * Creates an empty request of the given type; the caller fills in its fields.
 */
public class RequestFactory {

    public static <T> T create(Context context, Class<T> type) {
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + type.getName(), e);
        }
    }
}
