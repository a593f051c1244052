/*
 * Sends requests to the server through the IChargerRequest Retrofit service, built lazily from the
 * base URL in the evnera.server system property (or a built-in default) plus the /chargeradmin/
 * path. getService rebuilds the service only when that URL changes. request finds a service method
 * by its @POST route, invokes it, and can wrap the result with a loading dialog shown and
 * dismissed on the main thread. Request bodies are written by BodyConverterFactory, which turns a
 * BaseRequest into a JSON object of its fields.
 */
package com.evnera.charger.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.retrofit.IChargerRequest;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;

/**
 * Sends the requests of the newer screens in com.evnera.charger.activity to their server through
 * the IChargerRequest service. The server is the system property evnera.server (scheme://host:port,
 * default the address the code gives); their routes live under /chargeradmin/ on it, as the older
 * screens' com.evnera.Utils.Constants.SERVER_URL names.
 */
public class RequestManager {

    private static final String SERVER = "http://203.0.113.10:8080";
    private static final String PATH = "/chargeradmin/";
    private static RequestManager instance;

    /**
     * The URL the current service was built for; null before the first getService call, so the
     * first call always builds.
     */
    private String baseUrl;
    private IChargerRequest service;

    public static synchronized RequestManager getInstance() {
        if (instance == null) instance = new RequestManager();
        return instance;
    }

    /** The Retrofit service, rebuilt when the address setting changes. */
    public synchronized IChargerRequest getService() {
        // The property is read on every call, so changing it at runtime switches the server on the
        // next request.
        String url = System.getProperty("evnera.server", SERVER) + PATH;
        if (!url.equals(baseUrl)) {
            // BodyConverterFactory is added before Gson because Retrofit asks converter factories
            // in the order they were added; it returns null for types it does not handle, which
            // passes them on to Gson.
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(new BodyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(IChargerRequest.class);
            baseUrl = url;
        }
        return service;
    }

    /**
     * Posts the request to the IChargerRequest route path + ".htm". With showDialog a loading
     * dialog stays up while the request runs (context must be an Activity).
     */
    @SuppressWarnings("unchecked")
    public Observable<TextResponse> request(Context context, String path, BaseRequest request, boolean showDialog) {
        Observable<TextResponse> observable = null;
        try {
            // The loop does not stop at a match, so if two methods share a route the last one
            // found is used.
            for (Method method : IChargerRequest.class.getMethods()) {
                POST post = method.getAnnotation(POST.class);
                // For example path station/queryStationsByKeywords matches the method annotated
                // @POST("station/queryStationsByKeywords.htm").
                if (post != null && post.value().equals(path + ".htm")) {
                    // The method is invoked with the request as its only argument; a method with
                    // other parameters throws here and the error is returned as an error
                    // Observable.
                    observable = (Observable<TextResponse>) method.invoke(getService(), request);
                }
            }
        } catch (Exception e) {
            return Observable.error(e);
        }
        // A path with no matching route gives an error Observable instead of null.
        if (observable == null) return Observable.error(new IllegalArgumentException("no route " + path));
        if (showDialog && context instanceof Activity) {
            final Activity activity = (Activity) context;
            final Handler main = new Handler(Looper.getMainLooper());
            // A one-slot array lets both callbacks share the dialog reference.
            final ProgressDialog[] dialog = new ProgressDialog[1];
            observable = observable.doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    // Both steps are posted to the same main-thread Handler, which runs them in
                    // order, so a show posted at subscription runs before the dismiss posted when
                    // the request ends.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // A finishing Activity gets no dialog, leaving the slot null so the
                            // dismiss step skips it.
                            if (!activity.isFinishing()) dialog[0] = ProgressDialog.show(activity, null, "请稍候...");
                        }
                    });
                }
            }).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog[0] != null && dialog[0].isShowing()) dialog[0].dismiss();
                        }
                    });
                }
            });
        }
        return observable;
    }

    /** Request bodies: a BaseRequest as a JSON object of its @FieldName keys; a String part as text. */
    static class BodyConverterFactory extends Converter.Factory {

        /**
         * Only the parameter's declared type is checked: String parts become plain text, and any
         * BaseRequest class becomes JSON; a parameterized type is not a Class and is left to Gson.
         */
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type == String.class) {
                return new Converter<String, RequestBody>() {
                    @Override
                    public RequestBody convert(String value) {
                        return RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), value);
                    }
                };
            }
            if (!(type instanceof Class) || !BaseRequest.class.isAssignableFrom((Class<?>) type)) return null;
            return new Converter<BaseRequest, RequestBody>() {
                @Override
                public RequestBody convert(BaseRequest value) throws IOException {
                    Gson gson = new Gson();
                    JsonObject json = new JsonObject();
                    // Walks from the runtime class up to Object, so fields inherited from
                    // BaseRequest are written along with the subclass's own fields.
                    for (Class<?> c = value.getClass(); c != Object.class; c = c.getSuperclass()) {
                        for (Field field : c.getDeclaredFields()) {
                            FieldName name = field.getAnnotation(FieldName.class);
                            // Static and synthetic fields are skipped, so constants and
                            // compiler-added fields never reach the body.
                            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                            field.setAccessible(true);
                            Object v;
                            try {
                                v = field.get(value);
                            } catch (IllegalAccessException e) {
                                throw new IOException(e);
                            }
                            // Null fields are left out, and @FieldName gives the key; for example
                            // an OrderRequest with chargeorderid "42" writes "chargeorderid":"42"
                            // next to its set BaseRequest fields.
                            if (v != null) json.add(name != null ? name.value() : field.getName(), gson.toJsonTree(v));
                        }
                    }
                    return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
                }
            };
        }
    }
}
