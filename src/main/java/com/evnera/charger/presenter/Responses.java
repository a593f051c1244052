package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Turns an answer whose result is a JSON list into that list; an answer that is not a success
 * (low byte 0xFF, not -1) becomes an error carrying the server's info.
 */
class Responses {

    static <T> Observable<List<T>> list(Observable<TextResponse> answer, final Type listType) {
        return answer.map(new Function<TextResponse, List<T>>() {
            @Override
            public List<T> apply(@NonNull TextResponse response) throws Exception {
                long code = response.getHeader().getCode();
                if ((code & 0xFF) != 0xFF || code == -1) {
                    throw new IllegalStateException(response.getHeader().getInfo());
                }
                return new Gson().fromJson(response.getResult(), listType);
            }
        });
    }
}
