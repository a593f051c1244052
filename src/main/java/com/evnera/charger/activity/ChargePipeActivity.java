/*
 * Lets the user pick one charging port (gun) of a charging pipe passed in the intent and start a
 * charge on it. initParams reads the pipe, injects the presenter and attaches this activity as its
 * view. initViews fills the header texts and builds a single-choice list of ports whose choices
 * live in selectedStates. The OK button sends the chosen port id to presenter.startCharge and
 * branches on the low byte of the response code: it opens the order status screen, shows a relogin
 * or recharge dialog, or shows the server message. Subscriptions are tracked in disposableManager
 * so disposeAll can cancel a pending request.
 */
package com.evnera.charger.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnera.android.library.util.PackageInfoUtil;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.adapter.GunListAdapter;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.dagger2.component.ActivityComponent2;
import com.evnera.charger.dagger2.component.ActivityModule2;
import com.evnera.charger.presenter.ChargeApi;
import com.evnera.charger.presenter.view.ChargePipeView;
import com.evnera.charger.entity.ChargePipe;
import com.evnera.charger.entity.ChargePort;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.MoneyFormatter;
import com.evnera.charger.util.TextSizeUtils;
import com.evnera.charger.interfaces.UserInfoProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class ChargePipeActivity extends AppActivity implements ChargePipeView, UserInfoProvider {

    /**
     * Null until the Dagger component injects it in initParams, so nothing may call it before
     * that.
     */
    @Inject
    ChargeApi presenter;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pipe_sn)
    TextView tvPipesn;
    @BindView(R.id.tv_pipe_power)
    TextView tvPipePower;
    @BindView(R.id.tv_carrier)
    TextView tvCarrier;
    @BindView(R.id.tv_open_time)
    TextView tvOpenTime;
    @BindView(R.id.tv_pipe_status)
    TextView tvPipeStatus;
    @BindView(R.id.tv_charge_price)
    TextView tvChargePrice;
    @BindView(R.id.lv_guns)
    ListView lvGuns;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.img_back)
    FrameLayout imgBack;

    private GunListAdapter gunAdapter;

    private ChargePipe chargePipe;

    /**
     * ports holds the pipe's ports in list order; selectedStates maps each list position to
     * whether that port is chosen, and the item click handler leaves at most one position set to
     * true.
     */
    private List<ChargePort> ports = new ArrayList<>();
    private SparseBooleanArray selectedStates = new SparseBooleanArray();

    /**
     * Set only in createDisposables, so that method must have run before okClick adds a
     * subscription to it.
     */
    private DisposableManager disposableManager;


    @Override
    public int getLayoutId() {
        return R.layout.activity_chargepipe;
    }

    @Override
    public void initParams() {
        // The launching intent must carry extras with a ChargePipe parcelable under "chargepipe";
        // without extras getExtras returns null and this line throws.
        chargePipe = getIntent().getExtras().getParcelable("chargepipe");
        //集成Dagger2
        ActivityComponent2.builder()
                .activityModule2(new ActivityModule2(this))
                .build()
                .inject(this);

        // attachView comes after inject because presenter is still null before injection.
        presenter.attachView(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvTitle.setText("选择充电枪");
        tvPipesn.setText(chargePipe.getPipepn());
        // Power is formatted through MoneyFormatter and suffixed with "KW".
        tvPipePower.setText(String.format("%1$sKW", MoneyFormatter.format(chargePipe.getPower())));
        tvCarrier.setText(chargePipe.getStationoperator());
        // A missing open or close time falls back to "00:00" or "24:00", and the two are shown on
        // separate lines.
        String opentime = chargePipe.getOpentime() == null ? "00:00": chargePipe.getOpentime();
        String closetime = chargePipe.getClosetime() == null ? "24:00" : chargePipe.getClosetime();
        String strTime = opentime + "\n" + closetime;
        tvOpenTime.setText(strTime);
        // Status 1 and 2 each get their own label, and any other value, including 0 or a negative
        // one, shows the third label.
        if (chargePipe.getPipestatus() == 1) {
            tvPipeStatus.setText("空闲");
        } else if (chargePipe.getPipestatus() == 2) {
            tvPipeStatus.setText("充电中");
        } else {
            tvPipeStatus.setText("离线");
        }
        tvChargePrice.setText(String.format("%1$s元/度", MoneyFormatter.format(chargePipe.getCurrentprice())));
        TextSizeUtils.setTextSize(tvChargePrice, TypedValue.COMPLEX_UNIT_SP, 12, PackageInfoUtil.getDensity(this));

        // With no port list, ports and selectedStates stay empty and the list shows no rows.
        if (chargePipe.getPortlist() != null) {
            ports.addAll(chargePipe.getPortlist());
            for (int i = 0; i < ports.size(); i++) {
                selectedStates.put(i, false);
            }
        }

        gunAdapter = new GunListAdapter(this, ports, selectedStates);
        lvGuns.setAdapter(gunAdapter);
        lvGuns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All keys are reset to false before the tapped position is set, so tapping row 2
                // after row 0 leaves {0:false, 1:false, 2:true}.
                for (int i = 0; i < selectedStates.size(); i++) {
                    int key = selectedStates.keyAt(i);
                    selectedStates.put(key, false);
                }
                selectedStates.put(position, true);
                gunAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.rl_charge_price)
    void priceClick(){
        Intent intent = new Intent(this, PriceListActivity.class);
        Bundle bundle = new Bundle();
        // The raw cast requires getPricelist to return an ArrayList; any other List implementation
        // throws ClassCastException here.
        bundle.putParcelableArrayList("pricelist", (ArrayList) chargePipe.getPricelist());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void handleLoginResult(Intent data) {}

    @Override
    public void loadData() {

    }

    @Override
    public void createDisposables() {
        disposableManager = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        // Cancels any in-flight startCharge request that okClick has registered.
        disposableManager.clear();
    }


    @OnClick(R.id.img_back)
    void backClick(){
        finish();
    }

    @OnClick(R.id.btn_ok)
    void okClick() {

        ClickUtils.throttleClick(btnOk, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                // Takes the first key marked true; selectId stays -1 when no row has been tapped,
                // which leads to the "choose a gun" toast.
                int selectId = -1;
                for (int i = 0; i < selectedStates.size(); i++) {
                    int key = selectedStates.keyAt(i);
                    if (selectedStates.get(key)) {
                        selectId = key;
                        break;
                    }
                }
                if (selectId == -1) {
                    Toast.makeText(ChargePipeActivity.this, "请选择充电枪", Toast.LENGTH_LONG).show();
                } else {

                    // Keys in selectedStates are list positions, so selectId indexes ports
                    // directly.
                    final String portId = ports.get(selectId).getPortid();

                    // doOnSubscribe sits above subscribeOn(Schedulers.io()), so its callback runs
                    // on the io thread; runOnUiThread is needed to show the loading indicator from
                    // the main thread.
                    Disposable disposable = presenter.startCharge(portId)
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(@NonNull Disposable disposable) throws Exception {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoading();
                                        }
                                    });
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<TextResponse>() {
                                @Override
                                public void accept(@NonNull TextResponse textResponse) throws Exception {
                                    // hideLoading runs first on every response so the indicator is
                                    // cleared whichever branch follows.
                                    hideLoading();
                                    // Worked example: a code of 511 gives 511 & 0xFF = 255 and is
                                    // not -1, so it takes the success branch; -1 also has a low
                                    // byte of 255 and is excluded explicitly, so it falls through
                                    // to the toast.
                                    long longCode = textResponse.getHeader().getCode();
                                    // the low byte of the code carries the result kind
                                    if ((longCode & 0xFF) == 255L && longCode != -1L) {
                                        String orderId;
                                        // A result that begins with "{" is parsed as JSON and
                                        // "orderid" is read from it, which optString turns into an
                                        // empty string if the key is absent; any other result is
                                        // used as the order id as it stands.
                                        if (textResponse.getResult().startsWith("{")) {
                                            JSONObject jsonObject = new JSONObject(textResponse.getResult());
                                            orderId = jsonObject.optString("orderid");
                                        } else {
                                            orderId = textResponse.getResult();
                                        }
                                        // Opens the order status screen with the order id and then
                                        // finishes, so going back does not return to port
                                        // selection.
                                        Intent intent = new Intent(ChargePipeActivity.this, ChargeOrderStatusActivity.class);
                                        intent.putExtra("chargeorderid", orderId);
                                        startActivity(intent);
                                        Toast.makeText(ChargePipeActivity.this, "已经开始充电", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else if ((longCode & 0xFF) == 252L && longCode >= 0L) {
                                        showReloginDialog(textResponse.getHeader().getInfo());
                                    } else if ((longCode & 0xFF) == 253L && longCode >= 0L) {
                                        showRechargeDialog(textResponse.getHeader().getInfo());
                                    }else {
                                        Toast.makeText(ChargePipeActivity.this, textResponse.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // On a network or parsing error the loading indicator is
                                    // cleared and the throwable's localized message is shown.
                                    hideLoading();
                                    Toast.makeText(ChargePipeActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                    // Registered so disposeAll can cancel the request if the screen goes away
                    // before the response arrives.
                    disposableManager.add(disposable);
                }
            }

        });
    }



    /**
     * The positive button opens RechargeActivity and the negative one only closes the dialog; both
     * leave this screen open.
     */
    private void showRechargeDialog(String msg){
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("立即充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ChargePipeActivity.this, RechargeActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public String getUserid() {
        // Reads the current user from UserSession on every call rather than caching it.
        return UserSession.getUser(this).getUserid();
    }

    @Override
    public String getToken() {
        return UserSession.getUser(this).getToken();
    }
}
