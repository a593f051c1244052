/*
 * Sends profile edits and avatar uploads for the user that the attached UserView names. updateUser
 * copies six fields of the given User into a JSON request. uploadAvatar instead posts the file as
 * multipart form data, wrapping a blocking Retrofit Call in an Observable, so the upload runs only
 * on subscription and on the subscriber's thread.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.UserView;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Saves the profile (account/modifyCCUInfo) and uploads an avatar picture (utils/uploadUserFile,
 * whose answer names the stored file as "fileurl").
 */
public class UserPresenter {

    private UserView view;

    /**
     * The constructor already attaches a view; attachView only swaps it.
     */
    public UserPresenter(UserView view) {
        this.view = view;
    }

    public void attachView(UserView view) {
        this.view = view;
    }

    public Observable<TextResponse> updateUser(User user) {
        UserInfoRequest request = new UserInfoRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        request.nickname = user.getNickname();
        request.sex = user.getSex();
        request.birthday = user.getBirthday();
        request.mail = user.getMail();
        request.location = user.getLocation();
        request.photo = user.getPhoto();
        return RequestManager.getInstance().getService().modifyUserInfo(request);
    }

    public Observable<TextResponse> uploadAvatar(String path) {
        File file = new File(path);
        Map<String, String> fields = new HashMap<>();
        fields.put("userid", view.getUserid());
        fields.put("token", view.getToken());
        // The form part is named "file" with the local file name, and it is always declared
        // image/jpeg, whatever the file holds.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        // Creating the Call sends nothing; execute below does.
        final Call<ResponseBody> call = RequestManager.getInstance().getService().uploadFile(fields, part);
        // fromCallable defers the upload until subscription. A Retrofit Call can be executed only
        // once, so a second subscription to this Observable fails.
        return Observable.fromCallable(new Callable<TextResponse>() {
            @Override
            public TextResponse call() throws Exception {
                Response<ResponseBody> response = call.execute();
                // Any non-2xx answer becomes an IOException carrying the status, which reaches the
                // subscriber as onError.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                // The whole body is read as text, which also closes it, then parsed with a fresh
                // Gson.
                return new Gson().fromJson(response.body().string(), TextResponse.class);
            }
        });
    }

    static class UserInfoRequest extends BaseRequest {
        @FieldName("nickname")
        String nickname;
        @FieldName("sex")
        String sex;
        /**
         * The birthday goes as a number, unlike the string fields.
         */
        @FieldName("birthday")
        long birthday;
        @FieldName("mail")
        String mail;
        @FieldName("location")
        String location;
        @FieldName("photo")
        String photo;
    }
}
