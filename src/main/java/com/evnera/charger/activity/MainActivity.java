/*
 * Runs the app's main screen: five tab fragments share one container, with a sliding station panel
 * below and a bottom tab bar, and the activity is the callback target for those fragments, the
 * map, search and the navigation dialog. Setup runs through initPanelsAndFragments and
 * initAfterLayout, which inject the repositories, open the disk cache, subscribe to app-wide RxBus
 * events and start an update check. Network calls go through stationService on an io thread, show
 * a loading view on subscribe, and are judged on the main thread by the low byte of the response
 * header code. Their subscriptions share the disposables manager, which createDisposables must
 * have built before any of them is added. Push messages arrive both as intents, handled in
 * handleJPushIntent, and as broadcasts to MessageReceiver, which is registered only between
 * onResume and onPause.
 */
package com.evnera.charger.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnera.android.library.cache.DiskCacheManager;
import com.evnera.android.library.callback.MasterFragment;
import com.evnera.android.library.fragment.BaseFragment;
import com.evnera.android.library.listener.VisibleFragmentListener;
import com.evnera.android.library.util.NumberUtil;
import com.evnera.android.library.util.PackageInfoUtil;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.dagger2.component.ActivityComponent5;
import com.evnera.charger.dagger2.component.ActivityModule3;
import com.evnera.charger.dagger2.component.ComponentBuilder;
import com.evnera.charger.data.ChargeRepository;
import com.evnera.charger.repository.CityRepository;
import com.evnera.charger.data.TabState;
import com.evnera.charger.map.marker.StationMarker;
import com.evnera.charger.dialog.NaviDialog;
import com.evnera.charger.dialog.searchbox.SearchFragment;
import com.evnera.charger.dialog.searchbox.listener.SearchBoxListener;
import com.evnera.charger.entity.ChargeOrder;
import com.evnera.charger.entity.City;
import com.evnera.charger.entity.Station;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.fragment.ChargingListFragment;
import com.evnera.charger.fragment.FoundFragment;
import com.evnera.charger.fragment.MapFragment;
import com.evnera.charger.fragment.MapWorkFragment;
import com.evnera.charger.fragment.MineFragment;
import com.evnera.charger.fragment.StationListFragment;
import com.evnera.charger.interfaces.InfoPanel;
import com.evnera.charger.interfaces.MapPanelController;
import com.evnera.charger.interfaces.PanelCollapseListener;
import com.evnera.charger.interfaces.Refreshable;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.jpush.JPushManager;
import com.evnera.charger.listener.CallListener;
import com.evnera.charger.listener.MapEventListener;
import com.evnera.charger.listener.MapToggleListener;
import com.evnera.charger.listener.NavigationListener;
import com.evnera.charger.listener.OnMapCallback;
import com.evnera.charger.listener.OnPipeSelectListener;
import com.evnera.charger.presenter.StationRepository;
import com.evnera.charger.presenter.view.MainView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.evnera.charger.session.SessionHelper;
import com.evnera.charger.storage.SettingsStore;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.FileUtils;
import com.evnera.charger.util.MapConstants;
import com.evnera.charger.util.NetworkUtils;
import com.evnera.charger.view.BottomTabView;
import com.evnera.charger.view.StationInfoView;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * All of these listener interfaces are implemented on this one activity, so fragments, views and
 * dialogs call straight back into it. tabState, currentCity, currentLatLng and selectedStation are
 * the shared state those callbacks read and update.
 */
public class MainActivity extends AppActivity implements VisibleFragmentListener,
        MasterFragment, MapToggleListener, OnPipeSelectListener, NavigationListener,
        CallListener, MapEventListener, SearchBoxListener,
        MainView, UserInfoProvider, PanelCollapseListener, OnMapCallback {
    
    private AMapLocation lastLocation; // 上次定位位置
    
    /**
     * Set by fragments through setCurrentFragment. onBackPressed checks it to decide whether a
     * press belongs to that fragment or to tab navigation.
     */
    private BaseFragment currentFragment;
    /**
     * On a fresh start the five tab fragments are created in initPanelsAndFragments; after
     * recreation they are looked up by tag in onRestoreInstanceState. showFragment hides all five
     * by reference, so each must be non-null before any tab switch.
     */
    private MineFragment mineFragment;
    private ChargingListFragment chargingListFragment;
    private StationListFragment stationListFragment;
    private MapFragment mapFragment;
    private FoundFragment foundFragment;
    
    /**
     * Holds a StationInfoView. onStationSelected and loadStationDetail cast it back to
     * StationInfoView to set the charging state, so it must stay that type.
     */
    private InfoPanel bottomPanel;
    /**
     * Holds a BottomTabView, which restores its own state from the bundle and reports tab taps to
     * this activity through setOnTabSelectedListener(this).
     */
    private MapPanelController mapPanel;
    
    /**
     * Holds the map tab mode. 0 shows the map and any other value shows the station list
     * (showStationListNear writes 2). It is saved under "tabMapState" and read back in
     * onRestoreInstanceState.
     */
    private TabState tabState;
    
    /**
     * Holds every subscription this activity starts. It is assigned only in createDisposables and
     * emptied by disposeAll.
     */
    private DisposableManager disposables;
    
    /**
     * Holds the uptimeMillis of the last counted back press. It starts at 1 rather than 0, so the
     * first press shows the exit toast. 0 is written only on exit, which suppresses the toast if
     * another press arrives.
     */
    private long lastBackPressTime = 1L;
    
    private ActivityComponent5 activityComponent;
    
    /**
     * Static, so other classes can tell whether a MainActivity is between onResume and onPause
     * without holding a reference to it.
     */
    public static boolean resumed = false;
    /**
     * Null until activityComponent.inject runs in initAfterLayout. After that it is also handed to
     * CityRepository.
     */
    @Inject
    ChargeRepository dataService;
    /**
     * Injected together with dataService. initAfterLayout attaches this activity to it as its
     * view, and it supplies the update check, charge restart, search and station status calls.
     */
    @Inject
    StationRepository stationService;
    /**
     * This is the sliding panel that holds bottomPanel. onBackPressed, collapsePanel and
     * onStationSelected drive it between EXPANDED and COLLAPSED.
     */
    @BindView(R.id.slidingpanel)
    SlidingUpPanelLayout slidingPanel;
    /**
     * Holds the last station picked on the map. onResume reloads its status, so the panel's
     * charging state is current again after the user returns from another screen.
     */
    private Station selectedStation;
    
    /**
     * A new instance is created on each registerMessageReceiver call. unregisterMessageReceiver
     * removes whichever instance is current.
     */
    private MessageReceiver messageReceiver;
    /**
     * Holds MapConstants.DEFAULT_LATLNG until the first fix reaches updateLocation. It is the
     * start point for the navigation dialog and the "gps" extra for search results.
     */
    private LatLng currentLatLng = MapConstants.DEFAULT_LATLNG; // 当前坐标
    /**
     * Seeded from the saved city in initAfterLayout, then replaced by msg_change_city events and
     * by the location lookup. Both compare against getName(), so it must be non-null before they
     * run.
     */
    private City currentCity = null;
    /**
     * Stays true until the first location fix, so updateCityByLocation is driven by location once
     * per activity instance.
     */
    private boolean firstLocationPending = true;
    /**
     * A new instance is created in each initPanelsAndFragments call. Whether search is visible is
     * decided by tag lookup, not by this reference.
     */
    private SearchFragment searchFragment;
    
    private Intent searchResultIntent;
    
    /**
     * Created on the first showNaviDialog call and reused after that with new arguments.
     */
    private NaviDialog naviDialog;
    
    /**
     * Back presses are consumed by the first step that applies, in this order: expanded panel,
     * search dialog, navigation dialog, current fragment, non-zero map mode, fragment back stack,
     * and finally the double-press exit. Each earlier step returns, so one press never both closes
     * something and leaves the screen.
     */
    @Override
    public void onBackPressed() {
        // 有展开的bottompanel需要先折叠
        if (slidingPanel.getPanelState() == PanelState.EXPANDED) {
            slidingPanel.setPanelState(PanelState.COLLAPSED);
            return;
        }
        
        // 搜索页面需要先隐藏搜索页面
        if (isSearchShowing()) {
            searchFragment.dismiss();
            return;
        }

        // 有显示的navidialog需要先隐藏navidialog
        if (isNaviDialogShowing()) {
            naviDialog.dismiss();
            return;
        }

        // 当前页面有后退按键需求
        if (currentFragment != null && currentFragment.isLazyLoadEnabled()) {
            // When the current fragment reports isLazyLoadEnabled, the press is consumed and only
            // the timestamp moves. That also restarts the two-second exit window.
            lastBackPressTime = SystemClock.uptimeMillis();
            return;
        }

        // 不在首页,需要先返回首页
        if (currentFragment != foundFragment && currentFragment != mineFragment
                && ((Integer) tabState.getValue()).intValue() != 0) {
            // Applies on any tab other than found and mine while tabState is non-zero. showMapTab
            // resets tabState to 0 and shows the map instead of leaving.
            showMapTab();
            return;
        }

        // Popping the back stack also stamps the time, so a press within two seconds afterwards
        // counts as the second press of the exit gesture.
        if (getSupportFragmentManager()
                .getBackStackEntryCount() > 0) {
            super.onBackPressed();
            lastBackPressTime = SystemClock.uptimeMillis();
        } else {
            // 首页处理双击两次后退才退出
            if ((SystemClock.uptimeMillis() - lastBackPressTime > 2000)) {
                if (lastBackPressTime != 0) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
                }
                lastBackPressTime = SystemClock.uptimeMillis();
            } else {
                // Zero is stored before finishing. removeMapWorkFragment removes the
                // MapWorkFragment found by tag, if there is one, before finish runs.
                lastBackPressTime = 0;
                removeMapWorkFragment();
                finish();
            }
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
    
    
    /**
     * Runs after the layout is set, and the order of steps matters. The component must inject
     * dataService and stationService before they are attached and handed to CityRepository.
     * disposables must already exist when the RxBus and update-check subscriptions are added.
     */
    @Override
    public void initAfterLayout() {
        // The saved location and city give getLastLocation and currentCity values before any live
        // fix arrives.
        lastLocation = NetworkUtils.getSavedLocation();
        currentCity = NetworkUtils.getSavedCity();
        
        activityComponent = ComponentBuilder.builder()
                .activityModule3(new ActivityModule3(this))
                .build();
        activityComponent.inject(this);
        stationService.attachView(this);
        CityRepository.getInstance()
                .init(getApplicationContext());
        CityRepository.getInstance()
                .setRepository(dataService);
        
        try {
            // Opens the cache in FileUtils' disk cache directory, with the installed versionCode
            // and a size of 1024 * 1024 * 50 = 52,428,800 bytes; onDestroy closes it. A failure to
            // read package info or to open the directory is only printed, and startup continues.
            DiskCacheManager.getInstance()
                    .open(FileUtils.getDiskCacheDir(this), PackageInfoUtil.getPackageInfo(this).versionCode,
                            1024 * 1024 * 50);
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        
        // 为实现订阅生命周期接口的Fragment创建和释放订阅
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new
                FragmentManager.FragmentLifecycleCallbacks() {
                    // The registration passes true as its last argument, so child fragments at any
                    // depth are included. Any fragment implementing UserInfoProvider gets
                    // createDisposables before creation and disposeAll when its view is destroyed.
                    @Override
                    public void onFragmentPreCreated(FragmentManager fragmentManager,
                                           Fragment fragment, Bundle savedInstanceState) {
                        if (fragment instanceof UserInfoProvider) {
                            ((UserInfoProvider) fragment).createDisposables();
                        }
                    }
                    
                    @Override
                    public void onFragmentViewDestroyed(FragmentManager fragmentManager,
                                          Fragment fragment) {
                        if (fragment instanceof UserInfoProvider) {
                            ((UserInfoProvider) fragment).disposeAll();
                        }
                    }
                }, true);  // true - to include child fragments
        // After recreation the tab fragments were restored in super.onCreate, before the callbacks
        // above were registered.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserInfoProvider) {
                ((UserInfoProvider) fragment).createDisposables();
            }
        }
        
        Disposable disposable =
                RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<RxEvent<?>>() {
                            @Override
                            public void accept(@NonNull RxEvent<?> message) throws Exception {
                                // Events are told apart by their type string and handled on the
                                // main thread. Types other than the three checked here are
                                // ignored.
                                if ("msg_login".equals(message.type)) {
                                    User user = (User) message.data;
                                    String lastUserid = SettingsStore.getString(MainActivity.this, "Last.userid", "");
                                    // Posted notifications are cancelled when the logged-in user
                                    // id differs from the one stored under "Last.userid", or when
                                    // none was stored. Either way the new id is stored afterwards.
                                    if (!lastUserid.equals(user.getUserid()) || lastUserid.length() == 0) {
                                        NotificationManager notificationManager = (NotificationManager) getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                                        notificationManager.cancelAll();
                                    }
                                    SettingsStore.putString(MainActivity.this, "Last.userid",
                                            user.getUserid());
                                    // Registers the push alias as the encoded user id and the
                                    // single tag as the encoded token. The callback result is
                                    // ignored.
                                    Set<String> tagAliasSet = new HashSet<String>();
                                    tagAliasSet.add(NetworkUtils.encodeAlias(user.getToken()));
                                    JPushInterface
                                            .setAliasAndTags(getApplicationContext(),
                                                    NetworkUtils.encodeAlias(user.getUserid()),
                                                    tagAliasSet,
                                                    new TagAliasCallback() {
                                                        @Override
                                                        public void gotResult(int responseCode, String alias,
                                                                              Set<String> tags) {
                                                        }
                                                    });
                                } else if ("msg_logout".equals(message.type)) {
                                    // Logout sends an empty alias with an empty tag set, which
                                    // replaces the registration made at login.
                                    HashSet<String> tagAliasSet = new HashSet<String>();
                                    JPushInterface
                                            .setAliasAndTags(getApplicationContext(), "",
                                                    tagAliasSet,
                                                    new TagAliasCallback() {

                                                        @Override
                                                        public void gotResult(int responseCode, String alias,
                                                                              Set<String> tags) {
                                                        }
                                                    });
                                } else if ("msg_change_city".equals(message.type)) {
                                    // Only a city with a different name changes state. The map is
                                    // told with true here, while the location-based lookup passes
                                    // false.
                                    City city = (City) message.data;
                                    if (!currentCity.getName().equals(city.getName())) {
                                        currentCity = city;
                                        mapFragment.setCity(city, true);
                                        stationListFragment.setCity(city);
                                    }
                                }
                            }
                        });
        disposables.add(disposable);
        
        // Installs the Weibo SDK once with the app key, redirect URL and the scope list of
        // requested permissions.
        AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(this, mAuthInfo);
        
        // Created once here and reused by onSearch.
        searchResultIntent = new Intent(MainActivity.this, SearchResultActivity.class);
        // Handles the launch intent here. Intents delivered to the running activity come through
        // onNewIntent.
        handleJPushIntent(getIntent());
        
        // doOnSubscribe sits before subscribeOn, so it runs on the io thread; it has to post to
        // the UI thread to show the loading view. Both the success and the error consumers hide
        // the loading view again.
        Disposable disposable2 =
                stationService.checkUpdate()
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.this.showLoading();
                                    }
                                });
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TextResponse>() {
                                   @Override
                                   public void accept(@NonNull TextResponse textResponse) throws Exception {
                                       hideLoading();
                                       long resultCode = textResponse.getHeader().getCode();
                                       // The low byte must be 0xFF. -1 also has low byte 0xFF (-1
                                       // & 0xFF = 0xFF), so it is excluded by the second test.
                                       if ((resultCode & 0xFF) == 0XFF && resultCode != -1) {
                                           JSONObject jsonRet = new JSONObject(textResponse.getResult());
                                           String apkfileUrl = jsonRet.optString("apkfileUrl");
                                           // A missing or unparsable apkServerVersion becomes 0.
                                           // Example: with installed versionCode 12, a server
                                           // value of "13" shows the dialog, while "12" or "" does
                                           // not.
                                           int apkServerVersion = NumberUtil.parseInt(jsonRet.optString("apkServerVersion"), 0);
                                           if (PackageInfoUtil.getPackageInfo(MainActivity.this).versionCode < apkServerVersion) {
                                               showUpdateDialog(apkfileUrl);
                                           }
                                       }
                                   }
                               },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        hideLoading();
                                        throwable.printStackTrace();
                                    }
                                });
        disposables.add(disposable2);
    }
    
    /**
     * The positive button opens updateUrl with an ACTION_VIEW intent carrying
     * FLAG_ACTIVITY_NEW_TASK. The negative button only closes the dialog.
     */
    private void showUpdateDialog(final String updateUrl) {
        new AlertDialog.Builder(MainActivity.this)
                .setTitle("提示")
                .setMessage("发现有新的版本")
                .setPositiveButton("立刻更新", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent( "android.intent.action.VIEW");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(updateUrl));
                        MainActivity.this.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
    
    /**
     * setIntent makes later getIntent calls return this newest intent. The same push handler as at
     * startup then runs on it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleJPushIntent(intent);
    }
    
    /**
     * Only intents with fromJPush set to 1 are handled. Type 30 offers order details, 31 offers
     * recharge or details, 32 and 33 offer continued charging or details, and 41 logs out and asks
     * for a new login. A missing type reads as 0 and does nothing, like any unlisted type. The
     * "chargeorder" extra is read from the captured intent only when a details button is clicked.
     */
    private void handleJPushIntent(final Intent pushIntent) {
        if (pushIntent.getIntExtra("fromJPush", 0) == 1) {
            int pushType = pushIntent.getIntExtra("type", 0);
            String alertMsg = pushIntent.getStringExtra("alert");
            switch (pushType) {
                case 30:
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage(alertMsg)
                            .setPositiveButton("订单详情", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ChargeOrder chargeorder = pushIntent.getParcelableExtra("chargeorder");
                                    Intent intent = new Intent(MainActivity.this, ChargeOrderActivity.class);
                                    intent.putExtra("chargeorder", chargeorder);
                                    MainActivity.this.startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                    break;
                case 31:
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage(alertMsg)
                            .setPositiveButton("立即充值", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(MainActivity.this, RechargeActivity.class);
                                    MainActivity.this.startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("订单详情", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ChargeOrder chargeorder = pushIntent.getParcelableExtra("chargeorder");
                                    Intent intent = new Intent(MainActivity.this, ChargeOrderActivity.class);
                                    intent.putExtra("chargeorder", chargeorder);
                                    MainActivity.this.startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                    break;
                case 32:
                case 33:
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage(alertMsg)
                            .setPositiveButton("继续充电", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // AlertDialog closes itself after a button click, so this
                                    // handler only has to start onContinueCharge.
                                    onContinueCharge();
                                }
                            })
                            .setNegativeButton("订单详情", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ChargeOrder chargeorder = pushIntent.getParcelableExtra("chargeorder");
                                    Intent intent = new Intent(MainActivity.this, ChargeOrderActivity.class);
                                    intent.putExtra("chargeorder", chargeorder);
                                    MainActivity.this.startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                    break;
                case 41:
                    // The session is cleared first, so the relogin dialog appears with the user
                    // already logged out.
                    SessionHelper.logout(this);
                    showReloginDialog(alertMsg);
                    break;
            }
        }
    }
    
    
    /**
     * The panel and tab bar are built on every call, and each restores its own state from the
     * bundle, which is null on a fresh start. The tab fragments are created only when there is no
     * saved state, because after recreation the fragment manager has already restored them.
     */
    @Override
    public void initPanelsAndFragments(Bundle savedInstanceState) {
        tabState = new TabState();
        bottomPanel = new StationInfoView(MainActivity.this, currentLatLng);
        bottomPanel.initView();
        bottomPanel.restoreState(savedInstanceState);
        slidingPanel.setDragView(bottomPanel.getDragView());
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }
            
            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                // Each time the panel finishes collapsing, the map overlays are redrawn through
                // mapFragment.refreshOverlays.
                if (newState == PanelState.COLLAPSED) {
                    mapFragment.refreshOverlays();
                }
            }
        });
        
        mapPanel = new BottomTabView(this);
        mapPanel.restoreState(savedInstanceState);
        mapPanel.setOnTabSelectedListener(this);

        if (savedInstanceState == null) {
            mapFragment = new MapFragment();
            mineFragment = new MineFragment();
            foundFragment = new FoundFragment();
            stationListFragment = new StationListFragment();
            chargingListFragment = new ChargingListFragment();
            // All five fragments are added under their simple class names, the same tags
            // onRestoreInstanceState looks up. Every one is hidden except the map, so the map is
            // the first visible tab. commitAllowingStateLoss does not throw if state has already
            // been saved.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, mineFragment, MineFragment.class.getSimpleName());
            ft.hide(mineFragment);
            ft.add(R.id.fragment_container, foundFragment, FoundFragment.class.getSimpleName());
            ft.hide(foundFragment);
            ft.add(R.id.fragment_container, stationListFragment, StationListFragment.class.getSimpleName());
            ft.hide(stationListFragment);
            ft.add(R.id.fragment_container, chargingListFragment, ChargingListFragment.class.getSimpleName());
            ft.hide(chargingListFragment);
            ft.add(R.id.fragment_container, mapFragment, MapFragment.class.getSimpleName());
            ft.show(mapFragment);
            ft.commitAllowingStateLoss();
        }
        // A new SearchFragment is made here even after recreation. A restored one is still found
        // by tag in isSearchShowing.
        searchFragment = SearchFragment.newInstance();
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        // Rebuilds the tab state only when it is missing, then applies the saved tab value.
        if (tabState == null) {
            // tabState may still be null here if initPanelsAndFragments has not built it yet.
            tabState = new TabState();
        }
        // Reads the "tabMapState" value written in onSaveInstanceState. A missing key reads as 0,
        // which means the map.
        tabState.setValue(new Integer(savedInstanceState.getInt("tabMapState")));
        
        // Re-fetches the restored fragments by the tags given in initPanelsAndFragments, so
        // showFragment and switchTab have live references after recreation.
        mapFragment =
                (MapFragment) getSupportFragmentManager().findFragmentByTag(
                        MapFragment.class.getSimpleName());
        
        chargingListFragment =
                (ChargingListFragment) getSupportFragmentManager().findFragmentByTag(
                        ChargingListFragment.class.getSimpleName());

        mineFragment =
                (MineFragment) getSupportFragmentManager().findFragmentByTag(
                        MineFragment.class.getSimpleName());

        foundFragment =
                (FoundFragment) getSupportFragmentManager().findFragmentByTag(
                        FoundFragment.class.getSimpleName());
        
        stationListFragment =
                (StationListFragment) getSupportFragmentManager().findFragmentByTag(
                        StationListFragment.class.getSimpleName());
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the tab mode as an int so onRestoreInstanceState can put it back into a new
        // TabState.
        outState.putInt("tabMapState", (Integer) tabState.getValue());
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onResume() {
        // Registered on every resume and removed on every pause, so token and charge-stop
        // broadcasts are handled only while this screen is in the foreground.
        registerMessageReceiver(); // used for receive msg
        resumed = true;
        super.onResume();
        // Refreshes the selected station's charging state through loadStationDetail each time the
        // screen comes back.
        if (selectedStation != null) {
            loadStationDetail(selectedStation);
        }
    }
    
    
    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
        unregisterMessageReceiver();
    }
    
    /**
     * Drops the component, closes the disk cache opened in initAfterLayout and releases the bottom
     * panel if it is Refreshable, all before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        activityComponent = null;
        try {
            DiskCacheManager.getInstance().close();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        // Release happens only when the panel implements Refreshable; other panels are left as
        // they are.
        if (bottomPanel instanceof Refreshable) {
            ((Refreshable) bottomPanel).release();
        }
        super.onDestroy();
    }
    
    @Override
    public void onRefresh() {
    }
    
    /**
     * Hides all five fragments and shows the target in one transaction, so exactly one tab
     * fragment ends up visible. The target must be one of the five, and none may be null.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(mapFragment);
        ft.hide(chargingListFragment);
        ft.hide(mineFragment);
        ft.hide(foundFragment);
        ft.hide(stationListFragment);
        ft.show(fragment).commitAllowingStateLoss();
    }
    
    /**
     * Looks up the MapWorkFragment by its simple class name. When none was added, nothing happens.
     */
    private void removeMapWorkFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MapWorkFragment mapWorkFragment =
                (MapWorkFragment) fragmentManager
                        .findFragmentByTag(MapWorkFragment.class.getSimpleName());
        if (mapWorkFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Uses plain commit, unlike the tab transactions, which use commitAllowingStateLoss.
            ft.remove(mapWorkFragment).commit();
        }
    }
    
    /**
     * Returns the component built in initAfterLayout. It is null before that point and after
     * onDestroy.
     */
    public ActivityComponent5 getActivityComponent() {
        return activityComponent;
    }
    
    @Override
    public void setCurrentFragment(BaseFragment fragment) {
        this.currentFragment = fragment;
    }
    
    /**
     * 切换底部标签页,地图标签根据当前状态显示地图或者站点列表
     *
     * @param tabid 标签序号 0-3
     */
    @Override
    public void switchTab(int tabid) {
        // Tab 0 reads tabState, so the map tab shows either the map or the station list, depending
        // on the last mode chosen.
        switch (tabid) {
            case 0: // map tab
                if (((Integer) tabState.getValue()).intValue() == 0) {
                    showFragment(mapFragment);
                } else {
                    showFragment(stationListFragment);
                }
                break;
            case 1: // order
                showFragment(chargingListFragment);
                if (SessionHelper.isLoggedIn(this)) {
                    // 如果没有登录,则忽略懒加载
                    chargingListFragment.tryLazyLoad();
                }
                break;
            case 2: // found
                showFragment(foundFragment);
                break;
            case 3: // mine
                showFragment(mineFragment);
                break;
        }
    }
    
    /**
     * Registers through JPushManager rather than directly on the context. The two actions added
     * here are the only ones MessageReceiver.onReceive checks.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 puts this receiver early when ordered delivery applies.
        filter.setPriority(1000);
        filter.addAction(
                "com.evnera.charger.TOKEN_AVALIDE_NOTIFICATION_RECEIVED_ACTION");
        filter.addAction("com.evnera.charger.CHARGE_STOP_RECEIVED_NOTIFICATION_RECEIVED_ACTION");
        JPushManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }
    
    public void unregisterMessageReceiver() {
        JPushManager.getInstance(this).unregisterReceiver(messageReceiver);
    }
    
    /**
     * 定位成功后更新当前位置,首次定位时加载所在城市
     */
    @Override
    public void updateLocation(Object... args) {
        // args[0] must be an AMapLocation. The raw fix is posted on RxBus as "msg_amaplocation"
        // before any field changes, then copied into lastLocation and currentLatLng and passed to
        // the found and station list fragments.
        RxBus.getInstance().post(RxEvent.create("msg_amaplocation", (AMapLocation) args[0]));
        AMapLocation aLocation = (AMapLocation) args[0];
        lastLocation = aLocation;
        currentLatLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
        foundFragment.onLocationChanged(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
        stationListFragment.setGpsLocation(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
        
        if (firstLocationPending) {
            // 根据定位城市更新当前城市
            updateCityByLocation(aLocation);
            // Cleared after the first call, so later fixes update the position without repeating
            // the city lookup.
            firstLocationPending = false;
        }
    }
    
    /**
     * Looks up the city only when the located city name does not start with currentCity's name and
     * is not empty. A located "南京市" against a current "南京" therefore does nothing.
     */
    public void updateCityByLocation(AMapLocation aLocation) {
        if (!aLocation.getCity().startsWith(currentCity.getName())
                && !TextUtils.isEmpty(aLocation.getCity())) {
            Log.i("MainActivity", String.format("city=%1$s,citycode=%2$s",
                    currentCity.getName(),
                    currentCity.getAdcode()));
            Log.i("MainActivity",
                    String.format("Loc.city=%1$s, Loc.adcode=%2$s",
                            aLocation.getCity(),
                            aLocation.getAdCode()));
            String city = aLocation.getCity();
            // Strips the last "自治区" if present, otherwise the last "市". For example, "南京市" becomes
            // "南京".
            int tailIndex = city.lastIndexOf("自治区");
            if (tailIndex != -1) {
                city = city.substring(0, tailIndex);
            } else {
                tailIndex = city.lastIndexOf("市");
                if (tailIndex != -1) {
                    city = city.substring(0, tailIndex);
                }
            }
            // Cuts the adcode to its first four characters, e.g. "320100" becomes "3201". An empty
            // adcode stays empty, which selects the lookup by name below.
            String citycode = aLocation.getAdCode();
            if (citycode.length() > 0) {
                citycode = citycode.substring(0, 4);
            }
            Log.i("MainActivity", String.format("search city=%1$s, citycode=%2$s", city,
                    citycode));
            
            // Both lookups end the same way on the main thread: they replace currentCity, call
            // mapFragment.setCity with false and update the station list. Errors are only printed.
            if (citycode == null || citycode.trim().length() == 0) {
                CityRepository.getInstance().queryCityByName(city)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<City>() {
                            @Override
                            public void accept(@NonNull City savedCity) throws Exception {
                                currentCity = savedCity;
                                mapFragment.setCity(currentCity, false);
                                stationListFragment.setCity(currentCity);
                                Log.i("MainActivity", String.format("city=%1$s,citycode=%2$s",
                                        currentCity.getName(),
                                        currentCity.getAdcode()));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
            } else {
                CityRepository.getInstance().queryCity(city, citycode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<City>() {
                            @Override
                            public void accept(@NonNull City savedCity) throws Exception {
                                currentCity = savedCity;
                                mapFragment.setCity(currentCity, false);
                                stationListFragment.setCity(currentCity);
                                Log.i("MainActivity", String.format("city=%1$s,citycode=%2$s",
                                        currentCity.getName(),
                                        currentCity.getAdcode()));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
            }
        }
        
    }

    public City getCurrentCity() {
        return currentCity;
    }

    public AMapLocation getLastLocation() {
        return lastLocation;
    }
    
    /**
     * Called when a map marker is picked. It records the station, starts the async status query
     * and fills the panel right away.
     */
    @Override
    public void onStationSelected(StationMarker stationMarker, Station station) {
        selectedStation = station;
        loadStationDetail(station);
        ((StationInfoView) bottomPanel).setChargingState(false);
        // The charging state was reset to false just before this, so the panel does not keep the
        // previous station's state while the status call is pending.
        bottomPanel.showStation(station);
        // Expansion is posted to the main looper so it runs after the current message, once
        // showStation has updated the panel.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                slidingPanel.setPanelState(PanelState.EXPANDED);
            }
        });
    }
    
    public void collapsePanel() {
        slidingPanel.setPanelState(PanelState.COLLAPSED);
    }
    
    /**
     * Shown under the tag SearchFragment plus "1", the tag isSearchShowing looks up. It is not
     * shown again while already visible.
     */
    public void showSearchFragment() {
        if (!isSearchShowing()) {
            searchFragment.show(getSupportFragmentManager(), SearchFragment.class.getSimpleName() + "1");
        }
    }

    /**
     * A fragment found under the tag counts as showing only when it is attached to this activity
     * instance.
     */
    public boolean isSearchShowing() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getSimpleName() + "1");
        if (fragment != null && fragment.getActivity() == this) {
            return true;
        }
        return false;
    }
    
    @Override
    public void collapsePanelLater() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                slidingPanel.setPanelState(PanelState.COLLAPSED);
            }
        });
    }
    
    /**
     * Resets the map mode to 0 before showing the map, so a later switchTab(0) also lands on the
     * map.
     */
    @Override
    public void showMapTab() {
        tabState.setValue(0);
        showFragment(mapFragment);
    }
    
    /**
     * Sets the mode to 2, so a later switchTab(0) shows the list again. It then passes the map
     * center to the list and collapses the panel.
     */
    @Override
    public void showStationListNear(LatLng center) {
        tabState.setValue(2);
        showFragment(stationListFragment);
        stationListFragment.setMapLocation(center);
        collapsePanel();
    }
    
    /** Charges again on the last pile (the map's continue button and the stop push's 继续充电). */
    @Override
    public void onContinueCharge() {
        // 调用充电启动接口
        disposables.add(stationService.restartCharge()
                .doOnSubscribe(new Consumer<Disposable>() {
                    // As in the update check, loading is shown from the io thread via
                    // runOnUiThread. The success and error consumers both hide it.
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.showLoading();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse textResponse) throws Exception {
                        hideLoading();
                        // The response is handled in three branches. Low byte 0xFF (except -1)
                        // means charging started and shows a toast. Low byte 0xFC with a
                        // non-negative code asks for a new login. Anything else shows the header
                        // info.
                        long resultCode = textResponse.getHeader().getCode();
                        if ((resultCode & 0xFF) == 0XFF && resultCode != -1) {//业务请求正确
                            if (textResponse.getResult().startsWith("{")) {
                                JSONObject jsonResult = new JSONObject(textResponse.getResult());
                                String orderid = jsonResult.optString("orderid");
                            } else {
                                String orderid = textResponse.getResult();
                            }
                            Toast.makeText(MainActivity.this, "开始充电", Toast.LENGTH_LONG)
                                    .show();
                        } else if ((resultCode & 0xFF) == 0XFC && resultCode >= 0) {
                            // The >= 0 test matters: -4 has low byte 0xFC (-4 & 0xFF = 0xFC) but
                            // falls through to the toast branch.
                            showReloginDialog(textResponse.getHeader().getInfo());
                        } else {
                            Toast.makeText(MainActivity.this, textResponse.getHeader().getInfo(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(MainActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG)
                                .show();
                        hideLoading();
                    }
                }));
    }
    
    /**
     * Handles broadcasts registered in registerMessageReceiver. A token broadcast logs out and
     * asks for a new login; a charge-stop broadcast turns the map's button to continue charging.
     */
    public class MessageReceiver extends BroadcastReceiver {
        
        /**
         * Any exception thrown while handling either action is caught and dropped, so a bad
         * broadcast does not reach the receiver's caller.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.evnera.charger.TOKEN_AVALIDE_NOTIFICATION_RECEIVED_ACTION".equals(intent.getAction())) {
                    String messge = intent.getStringExtra("message");
                    String extras = intent.getStringExtra("extras");
                    SessionHelper.logout(MainActivity.this);
                    showReloginDialog(messge);
                } else if ("com.evnera.charger.CHARGE_STOP_RECEIVED_NOTIFICATION_RECEIVED_ACTION".equals(intent.getAction())) {
                    // A charge stop is relayed as "msg_continu_charge" on RxBus, so subscribers
                    // switch their button to continue charging.
                    RxBus.getInstance().post(RxEvent.create("msg_continu_charge", null));
                }
            } catch (Exception e) {
            }
        }
    }
    
    @Override
    protected void login(Class loginable) {
        
    }
    
    @Override
    protected void handleLoginResult(Intent data) {
        // do nothing
    }
    
    /**
     * Reads the user from UserSession on each call; nothing is cached on the activity.
     */
    @Override
    public String getUserid() {
        User user = UserSession.getUser(MainActivity.this);
        return user.getUserid();
    }
    
    @Override
    public String getUserToken() {
        User user = UserSession.getUser(MainActivity.this);
        return user.getToken();
    }

    /**
     * Replaces the manager with a new, empty one. It must run before initAfterLayout or any
     * request method adds a subscription.
     */
    @Override
    public void createDisposables() {
        disposables = new DisposableManager();
    }


    /**
     * Clears every subscription held by the current manager.
     */
    @Override
    public void disposeAll() {
        disposables.clear();
    }
    
    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }
    
    /**
     * Reuses the one result intent, so "keyword" and "gps" are overwritten on each search before
     * the request starts.
     */
    @Override
    public void onSearch(final String keyword) {
        searchResultIntent.putExtra("keyword", keyword);
        searchResultIntent.putExtra("gps", currentLatLng);
        Disposable disposable = stationService.searchStations(keyword)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.showLoading();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse textResponse) throws Exception {
                        hideLoading();
                        long resultCode = textResponse.getHeader().getCode();
                        if ((resultCode & 0xFF) == 0XFF && resultCode != -1) {//业务请求正确
                            Log.d("MainActivity", "code=" + resultCode + ", stationlist=" + textResponse.getResult());
                            // Gson builds an ArrayList for a List type by default, which lets the
                            // Parcelable cast below succeed.
                            Gson gson = new Gson();
                            List<Station> stationlist = gson.fromJson(textResponse.getResult(), new TypeToken<List<Station>>() {
                            }.getType());
                            // An empty result shows a toast and leaves the result screen closed.
                            // Any other result is attached and opens SearchResultActivity.
                            if (stationlist.isEmpty()) {
                                Toast.makeText(MainActivity.this, "查询站点结果为空", Toast.LENGTH_SHORT).show();
                            } else {
                                searchResultIntent.putParcelableArrayListExtra("stationlist", (ArrayList<? extends Parcelable>) stationlist);
                                startActivity(searchResultIntent);
                            }
                        } else if ((resultCode & 0xFF) == 0XFC && resultCode >= 0) {
                            showReloginDialog(textResponse.getHeader().getInfo());
                        } else {
                            Toast.makeText(MainActivity.this, textResponse.getHeader().getInfo(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideLoading();
                        Toast.makeText(MainActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        disposables.add(disposable);
    }
    
    /**
     * The first call creates the dialog with currentLatLng as start. Later calls replace its
     * "start" and "end" arguments and show it again only when it is not already showing.
     */
    @Override
    public void showNaviDialog(LatLng end) {
        if (naviDialog == null) {
            naviDialog = NaviDialog.newInstance(currentLatLng, end);
            naviDialog.show(getSupportFragmentManager(), naviDialog
                    .getClass().getSimpleName() + "1");
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("start", currentLatLng);
            bundle.putParcelable("end", end);
            naviDialog.setArguments(bundle);
            if (!isNaviDialogShowing()) {
                naviDialog.show(getSupportFragmentManager(), naviDialog
                        .getClass().getSimpleName() + "1");
            }
        }
    }

    /**
     * Delegates straight to stationService; the caller subscribes and picks the threads.
     */
    @Override
    public io.reactivex.Observable<TextResponse> queryStations(String q,
                                                      final int page_no) {
        return stationService.queryStations(q, page_no);
    }
    
    /**
     * No call is made unless the SIM state is READY.
     */
    @Override
    public void callPhone(final String telNo) {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        if (simState != TelephonyManager.SIM_STATE_READY) {
            showMessage("未安装sim卡");
            return;
        }
        // A null number becomes empty; dashes and spaces are then removed. For example, "010-1234
        // 5678" becomes "01012345678" before the mobile and landline checks.
        String phoneStr = telNo == null ? "" : telNo;
        phoneStr = phoneStr.replaceAll("-", "");
        phoneStr = phoneStr.replaceAll(" ", "");
        // A number that passes neither check is replaced by the fixed number in the code.
        if (NetworkUtils.isMobile(phoneStr) || NetworkUtils.isTelephone(phoneStr)) {
            try {
                startActivity(new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + phoneStr)));
            } catch (SecurityException exception) {
                // A SecurityException (for example, CALL_PHONE not granted) is logged, and the
                // dialer opens with the number instead.
                exception.printStackTrace();
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneStr)));
            }
        } else {
            // Same SecurityException fallback as above: the dialer opens with the fixed number.
            try {
                startActivity(new Intent("android.intent.action.CALL",
                        Uri.parse("tel:400-000-0000")));
            } catch (SecurityException exception) {
                exception.printStackTrace();
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000")));
            }
        }
    }
    
    /**
     * Uses the tag given in showNaviDialog and, like isSearchShowing, counts only a fragment
     * attached to this activity.
     */
    public boolean isNaviDialogShowing() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(NaviDialog.class.getSimpleName() + "1"
        );
        if (fragment != null && fragment.getActivity() == this) {
            return true;
        }
        return false;
    }
    
    /**
     * Queries the station's status by its id and sets the panel's charging state from the reply.
     * Loading is shown from the io thread and hidden in both consumers.
     */
    public void loadStationDetail(Station station) {
        Disposable disposable = stationService.queryStationStatus(station.getStationid())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.showLoading();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse textResponse) throws Exception {
                        hideLoading();
                        long resultCode = textResponse.getHeader().getCode();
                        // Low byte 0xFF (except -1) sets charging true. Low byte 0x00 sets it
                        // false, so a code of 0 lands there. 0xFC with a non-negative code asks
                        // for a new login, and any other code shows the header info.
                        if ((resultCode & 0xFF) == 0XFF && resultCode != -1) {// 更新枪充电状态
                            ((StationInfoView) bottomPanel).setChargingState(true);
                        } else if ((resultCode & 0xFF) == 0X00) {
                            ((StationInfoView) bottomPanel).setChargingState(false);
                        } else if ((resultCode & 0xFF) == 0XFC && resultCode >= 0) {
                            // A negative code with low byte 0xFC skips this branch and shows the
                            // header info instead.
                            showReloginDialog(textResponse.getHeader().getInfo());
                        } else {
                            Toast.makeText(MainActivity.this, textResponse.getHeader().getInfo(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideLoading();
                        Toast.makeText(MainActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        disposables.add(disposable);
    }
}
