package com.evnera.charger.rx;

/**
 * An event on {@link RxBus}. Listeners read its name as {@code type} or {@code tag}: both hold
 * the same value.
 */
public class RxEvent<T> {

    public final String type;
    public final String tag;
    public final T data;

    private RxEvent(String type, T data) {
        this.type = type;
        this.tag = type;
        this.data = data;
    }

    public static <T> RxEvent<T> create(String type, T data) {
        return new RxEvent<T>(type, data);
    }

    public static <T> RxEvent<T> of(String type, T data) {
        return create(type, data);
    }
}
