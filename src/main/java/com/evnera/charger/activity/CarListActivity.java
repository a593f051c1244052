/*
 * Shows the user's list of cars. After views are bound and the presenter is injected, loadData
 * asks the presenter for the list, parses the JSON result into carList and refreshes the list
 * adapter that shares that list object. The add button opens CarActivity for a result, and a
 * successful return runs the same load again. Each request's Disposable goes into
 * disposableManager, which createDisposables makes and disposeAll disposes. The presenter gets the
 * user id and token from UserSession through UserInfoProvider.
 */
package com.evnera.charger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.adapter.CarListAdapter;
import com.evnera.charger.dagger2.component.CarListModule;
import com.evnera.charger.dagger2.component.DaggerCarListComponent;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.entity.CarBean;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.CarListPresenter;
import com.evnera.charger.presenter.view.CarListView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.util.ClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CarListActivity extends AppActivity implements CarListView, UserInfoProvider {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.lv_carlist)
    ListView lvCarlist;
    @BindView(R.id.emptyview)
    RelativeLayout emptyview;

    private CarListAdapter adapter;
    /**
     * Shared by reference with the adapter built in initData. It must be updated in place, by
     * clear then addAll, rather than replaced, for the list view to see changes.
     */
    private List<CarBean> carList = new ArrayList<>();

    @Inject
    CarListPresenter presenter;
    private DisposableManager disposableManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_carlist;
    }

    @Override
    public void initInject() {

        // The module receives this activity so the graph can build the presenter around it.
        // presenter is null until this injection runs, and attachView must come after it.
        DaggerCarListComponent.builder().carListModule(new CarListModule(this)).build().inject(this);

        presenter.attachView(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        tvTitle.setText("座驾");
        btnRight.setText("添加");
        btnRight.setVisibility(View.VISIBLE);

        adapter=new CarListAdapter(this,carList);
        lvCarlist.setAdapter(adapter);
        // The empty view shows while the adapter has no items. That covers the time before the
        // first load and an empty server result.
        lvCarlist.setEmptyView(emptyview);
    }

    @Override
    public void loadData() {

        loadCarList();

    }

    @OnClick(R.id.img_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_right)
    public void onAddCarClicked(){

        ClickUtils.onClick(btnRight, new Consumer<TextView>() {
            @Override
            public void accept(@NonNull TextView textView) throws Exception {

                Intent intent=new Intent(CarListActivity.this,CarActivity.class);
                // Request code 104 must match the check in onActivityResult, or a finished
                // CarActivity will not refresh the list.
                startActivityForResult(intent, 104);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result, such as a cancelled CarActivity, leaves the current list as it is.
        if(requestCode==104&&resultCode==RESULT_OK){

            loadCarList();
        }
    }

    private void loadCarList() {

        Disposable disposable = presenter.getCarList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable subscription) throws Exception {

                        // runOnUiThread makes showLoading run on the main thread, whatever thread
                        // the subscription callback is called on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading();
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse response) throws Exception {

                       hideLoading();
                        long code = response.getHeader().getCode();
                        // A low byte of 255 marks success. -1 is excluded because -1 & 0xFF is
                        // also 255: 255 and 511 pass, but -1 does not.
                        if ((code&0xFF)==255 && (code!=-1)) {

                            Gson gson=new Gson();
                            List<CarBean> cars=new ArrayList<CarBean>();
                            // A result that does not start with '[' counts as no cars. cars then
                            // stays an empty list and the screen shows the empty view.
                            if(response.getResult().startsWith("[")){
                                //有数据
                                cars=gson.fromJson(response.getResult(), new TypeToken<List<CarBean>>(){}.getType());
                            }

                            carList.clear();
                            carList.addAll(cars);
                            adapter.notifyDataSetChanged();
                        } else if((code&0xFF)==252&& code>= 0) {
                            //会话
                            showReloginDialog(response.getHeader().getInfo());
                        }  else {
                            // Reached for any code that is neither success nor a non-negative code
                            // with low byte 252. For example, -4 has low byte 252 but lands here
                            // because it is negative.
                            Toast.makeText(CarListActivity.this ,response.getHeader().getInfo(),Toast.LENGTH_LONG).show() ;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                       // hideLoading runs first in both callbacks, so the loading indicator is
                       // removed whether the request succeeds or fails.
                       hideLoading();
                        throwable.printStackTrace();
                        Toast.makeText(CarListActivity.this,throwable.getLocalizedMessage(),Toast.LENGTH_LONG).show();
                    }
                });
        // disposableManager must already exist from createDisposables, otherwise this add throws
        // NullPointerException.
        disposableManager.add(disposable);
    }

    @Override
    public String getUserid() {
        // UserSession.getUser is read on each call rather than cached, so the presenter sees the
        // current user.
        return UserSession.getUser(this).getUserid();
    }

    @Override
    public String getToken() {
        return UserSession.getUser(this).getToken();
    }

    @Override
    public void createDisposables() {
        disposableManager=new DisposableManager();
    }

    @Override
    public void disposeAll() {

        disposableManager.dispose();
    }

    @Override
    protected void handleLoginResult(Intent data) {

    }
}
