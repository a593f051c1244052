/*
 * Loads the signed-in user from the server for the account screen and shows the result. attachView
 * reads the user id and token from UserSession, posts queryUserInfo on the io scheduler and
 * handles the answer on the main thread. The header code picks one of three outcomes: parse and
 * save the user and show it, ask the screen to offer a new login, or toast the header's info text.
 * Transport errors are toasted as well.
 */
package com.evnera.charger.presenter;

import android.content.Context;
import android.widget.Toast;

import com.evnera.charger.activity.AccountManagerActivity;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.session.UserSession;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The account screen's presenter: the finance screen attaches itself and gets the user as the
 * server holds it (account/queryCCUInfo), which is also saved in the session; the profile screen
 * only creates one.
 */
public class AccountPresenter {

    private final Context context;

    public AccountPresenter(Context context) {
        this.context = context;
    }

    public void attachView(final AccountManagerActivity view) {
        // The stored user supplies the id and token for the request.
        User user = UserSession.getUser(context);
        BaseRequest request = new BaseRequest();
        request.setUserid(user.getUserid());
        request.setToken(user.getToken());
        // The subscription is not kept, so it runs to its end even if the screen goes away.
        RequestManager.getInstance().getService().queryUserInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse response) throws Exception {
                        long code = response.getHeader().getCode();
                        // Only the low byte is tested: 255 and 511 both give 0xFF and take this
                        // branch, while -1, whose low byte is also 0xFF, is excluded.
                        if ((code & 0xFF) == 0xFF && code != -1) {
                            User answered = new Gson().fromJson(response.getResult(), User.class);
                            // The answered user replaces the one in the session before the screen
                            // shows it, so later reads of UserSession see the server's copy.
                            UserSession.saveUser(context, answered);
                            view.showUser(answered);
                        } else if ((code & 0xFF) == 0xFC && code >= 0) {
                            view.showReloginDialog(response.getHeader().getInfo());
                        } else {
                            Toast.makeText(context, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(context, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
