/*
 * Shows the user's current charging orders in a pull-to-refresh RecyclerView, or, when no one is
 * logged in, a panel that starts login. initViews injects the OrderPresenter through the host
 * MainActivity's component, subscribes to RxBus login and logout events, and attaches itself as
 * the presenter's OrderListView. initData then builds the list and refreshes when a session
 * exists. onRefresh clears orders and reloads them through the presenter. In its OrderListView
 * role the fragment supplies the user id and token, a fixed page index of 0 and a page size of 20.
 * Both subscriptions are disposed in onDestroyView.
 */
package com.evnera.charger.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnera.android.library.widget.EmptyRecyclerView;
import com.evnera.charger.R;
import com.evnera.charger.activity.ChargeOrderStatusActivity;
import com.evnera.charger.activity.MainActivity;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.adapter.ChargingListAdapter;
import com.evnera.charger.dagger2.component.AppComponentBuilder;
import com.evnera.charger.dagger2.component.FragmentModule;
import com.evnera.charger.entity.ChargeOrder;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.fragment.base.RefreshableFragment;
import com.evnera.charger.listener.RecyclerItemClickListener;
import com.evnera.charger.presenter.OrderPresenter;
import com.evnera.charger.presenter.view.OrderListView;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.evnera.charger.session.SessionHelper;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.NetworkUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChargingListFragment extends RefreshableFragment implements OrderListView {
    @BindView(R.id.img_back)
    FrameLayout imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.emptyview)
    RelativeLayout emptyview;
    @BindView(R.id.recyclerview)
    EmptyRecyclerView recyclerview;
    /**
     * Filled by the injection in initViews, so it stays null until initViews has run.
     */
    @Inject
    OrderPresenter presenter;
    @BindView(R.id.notlogin)
    LinearLayout viewNotlogin;
    @BindView(R.id.ultra_ptr)
    PtrClassicFrameLayout ultraPtr;

    /**
     * The adapter shares this list by reference; refresh clears and refills this same list.
     */
    private List<ChargeOrder> orders = new ArrayList<>();
    private ChargingListAdapter adapter;

    /**
     * The RxBus event subscription from initViews, kept until onDestroyView.
     */
    private Disposable subscription;
    /**
     * Holds the most recent request started by onRefresh; onDestroyView disposes it if it is still
     * running.
     */
    private Disposable orderSubscription;


    @Override
    protected void onLoginSuccess(int requestCode, Intent data) {
    }

    @Override
    public View getContentView() {
        // Chooses by the empty view's current visibility rather than by the size of orders.
        return emptyview.getVisibility() == View.VISIBLE ? emptyview : recyclerview;
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charginglist;
    }

    @Override
    protected void initViews() {
        // The cast requires a MainActivity host, and injection must happen before attachView below
        // and before any refresh uses presenter.
        AppComponentBuilder.builder()
                .fragmentModule(new FragmentModule())
                .activityComponent(((MainActivity) getActivity()).getActivityComponent())
                .build()
                .inject(this);

        // Events are handled on the main thread: a login tag shows the list and starts a refresh,
        // a logout tag shows the login panel, and other tags are ignored.
        subscription = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxEvent<?>>() {
            @Override
            public void accept(RxEvent<?> event) throws Exception {
                if ("msg_login".equals(event.tag)) {
                    viewNotlogin.setVisibility(View.GONE);
                    ultraPtr.setVisibility(View.VISIBLE);
                    setRefreshing(true);
                } else if ("msg_logout".equals(event.tag)) {
                    viewNotlogin.setVisibility(View.VISIBLE);
                    ultraPtr.setVisibility(View.GONE);
                }
            }
        });
        presenter.attachView(this);
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // INVISIBLE hides the back button but keeps its space in the title bar, unlike GONE.
        imgBack.setVisibility(View.INVISIBLE);

        viewNotlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is requested from the host, which must be an AppActivity, with request
                // code 102.
                ClickUtils.handleClick(view, new Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        ((AppActivity) getActivity()).loginForResult(102, null);
                    }
                });
            }
        });

        tvTitle.setText("订单");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                //给item间加分隔符
                Paint mDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
                mDivider.setColor(Color.parseColor("#e8e8e8"));
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 获取需要画线所对应的item坐标
                int dividerHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm));
                // dividerHeight is 6dp converted with the display density, for example 12 pixels
                // at density 2.0, matching the offset reserved in getItemOffsets.
                int dividerLeft, dividerRight;
                dividerLeft = parent.getPaddingLeft();
                // The right edge uses the screen width minus the list's right padding, not the
                // RecyclerView's own width.
                dividerRight = dm.widthPixels - parent.getPaddingRight();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    // Each bar starts at the child's bottom edge and fills the 6dp gap reserved
                    // below it.
                    int dividerTop = child.getBottom();
                    c.drawRect(dividerLeft, dividerTop, dividerRight, dividerTop + dividerHeight, mDivider);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Reserves 6dp under every item, the last one included, for the bar drawn in
                // onDraw.
                outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
                //给item间加分隔符
            }
        });

        //设置数据适配器
        adapter = new ChargingListAdapter(getActivity(), R.layout.item_order, orders);


        recyclerview.setAdapter(adapter);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setEmptyView(emptyview);

        // Clicks go to the inner OrderItemClickListener, which looks up rows in this fragment's
        // orders list.
        RecyclerItemClickListener listener = new OrderItemClickListener(getActivity(), recyclerview);
        recyclerview.addOnItemTouchListener(listener);
        // The first state follows the stored session: when logged in the list is shown and a
        // refresh starts; otherwise only the login panel is shown.
        if (SessionHelper.isLoggedIn(getActivity())) {
            viewNotlogin.setVisibility(View.GONE);
            ultraPtr.setVisibility(View.VISIBLE);
            setRefreshing(true);
        } else {
            viewNotlogin.setVisibility(View.VISIBLE);
            ultraPtr.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        if (orderSubscription != null && !orderSubscription.isDisposed()) {
            orderSubscription.dispose();
        }
        if (subscription != null) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
        super.onDestroyView();
    }

    @Override
    protected void onRefresh() {
        // With no network the refresh is cancelled with a toast, and the current rows are kept.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
            setRefreshing(false);
        } else {
            super.onRefresh();
            // Rows are cleared before the request is made, so the list stays empty if the request
            // then fails.
            orders.clear();
            adapter.notifyDataSetChanged();
            try {
                orderSubscription = presenter.loadChargingOrders()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TextResponse>() {
                            @Override
                            public void accept(@NonNull TextResponse response) throws Exception {
                                setRefreshing(false);
                                long code = response.getHeader().getCode();
                                // Uses the same code check as the history list: low byte 255 and
                                // not -1; for example 767 & 0xFF is 255.
                                if ((code & 0xFF) == 255 && code != -1) {
                                    List<ChargeOrder> chargeOrders = new ArrayList<>();
                                    Gson gson = new Gson();
                                    // the result is either a bare array or an object holding "chargeOrders"
                                    if (response.getResult().startsWith("[")) {
                                        chargeOrders = gson.fromJson(response.getResult(),
                                                new TypeToken<List<ChargeOrder>>() {
                                                }.getType());
                                    } else {
                                        JSONObject jsonObject = new JSONObject(response.getResult());

                                        JSONArray jsonArray = jsonObject.optJSONArray("chargeOrders");
                                        chargeOrders = gson.fromJson(jsonArray.toString(),
                                                new TypeToken<List<ChargeOrder>>() {
                                                }.getType());
                                    }

                                    // A null or empty parse leaves orders empty, so the empty view
                                    // can show.
                                    if (chargeOrders != null && !chargeOrders.isEmpty()) {
                                        orders.addAll(chargeOrders);
                                    }
                                    // adapter is normally set in initData; this creation path
                                    // applies only when it is still null.
                                    if (adapter == null) {
                                        adapter = new ChargingListAdapter(getActivity(), R.layout.item_order, orders);
                                        recyclerview.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else if ((code & 0xFF) == 252 && code >= 0) {
                                    ((MainActivity) getActivity()).showReloginDialog(response.getHeader().getInfo());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                setRefreshing(false);
                                Toast.makeText(getActivity(), throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown synchronously by loadChargingOrders or subscribe end the
                // refresh and show their message as a toast.
                setRefreshing(false);
                Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result, whatever its request or result code, starts a refresh; this
        // includes the order-status screen opened with request code 1.
        setRefreshing(true);
    }

    public void tryLazyLoad() {
        // Public entry point that starts a refresh the same way as a login event.
        setRefreshing(true);
    }

    @Override
    public String getUserId() {
        // Throws NullPointerException with a login-required message when no user is stored or the
        // id is empty, rather than returning null.
        User user = UserSession.getUser(getActivity());
        if (user == null || TextUtils.isEmpty(user.getUserid())) {
            throw new NullPointerException("您尚未登录，请登录后再试");
        } else {

            return user.getUserid();
        }
    }

    @Override
    public String getToken() {
        // Follows the same rule as getUserId, applied to the token.
        User user = UserSession.getUser(getActivity());
        if (user == null || TextUtils.isEmpty(user.getToken())) {
            throw new NullPointerException("您尚未登录，请登录后再试");
        } else {

            return user.getToken();
        }
    }

    @Override
    public int getPageIndex() {
        // Fixed values: page 0 with a page size of 20; this fragment never asks for a later page.
        return 0;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    class OrderItemClickListener extends RecyclerItemClickListener {

        public OrderItemClickListener(Context context, RecyclerView recyclerView) {
            super(context, recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh) {
            int position = vh.getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an adapter row, for example while
            // a layout is pending after a refresh cleared the list, so the click is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Intent intent = new Intent(getActivity(), ChargeOrderStatusActivity.class);

            intent.putExtra("chargeorderid", orders.get(position).getChagorderid());
            // Request code 1 comes back through onActivityResult, which refreshes the list.
            startActivityForResult(intent, 1);
        }

        @Override
        public void onLongItemClick(RecyclerView.ViewHolder vh) {
        }
    }


}
