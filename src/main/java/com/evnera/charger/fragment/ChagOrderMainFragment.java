/*
 * Shows one charge order's details and either its stored review or a form for writing one.
 * initData reads the order from the fragment arguments, and bindOrder fills the text views. An
 * order with status 4 inflates the read-only review stub; any other status inflates the edit form
 * with five star buttons, a text box and a commit button. A commit goes through the injected
 * presenter. The answer then reloads the activity, opens a relogin dialog or shows a toast.
 * Subscriptions are held in a DisposableManager that is created in initViews and cleared in
 * onDestroyView.
 */
package com.evnera.charger.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evnera.android.library.fragment.BaseFragment;
import com.evnera.charger.R;
import com.evnera.charger.activity.ChargeOrderActivity;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.dagger2.component.DaggerCommitComponent;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.presenter.CommitPresenter;
import com.evnera.charger.presenter.view.ReviewCommitView;
import com.evnera.charger.entity.ChargeOrder;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.DateFormatter;
import com.evnera.charger.util.FilterProvider;
import com.evnera.charger.util.NetworkUtils;
import com.evnera.android.library.util.NumberUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import javax.inject.Inject;

/**
 * @Description:订单主页Fragment
 */
public class ChagOrderMainFragment extends BaseFragment implements View.OnTouchListener,
        ReviewCommitView, UserInfoProvider {

    /**
     * Filled by the Dagger injection in initViews, then attached to this fragment as its view.
     */
    @Inject
    CommitPresenter orderPresenter;

    @BindView(R.id.ll_chargeorder)
    LinearLayout  llChargeorder;
    @BindView(R.id.tv_chagorderid)
    TextView      tvChagorderid;
    @BindView(R.id.tv_chargepower)
    TextView      tvChargepower;
    @BindView(R.id.tv_starttime)
    TextView      tvStarttime;
    @BindView(R.id.tv_endtime)
    TextView      tvEndtime;
    @BindView(R.id.tv_usetime)
    TextView      tvUsetime;
    @BindView(R.id.tv_fee)
    TextView      tvFee;
    @BindView(R.id.tv_usedbonus)
    TextView      tvUsedbonus;
    @BindView(R.id.tv_getscore)
    TextView      tvGetscore;
    @BindView(R.id.tv_score)
    TextView      tvScore;
    @BindView(R.id.tv_balance)
    TextView      tvBalance;
    /**
     * Placeholder stubs for the read-only review and the edit form; bindOrder inflates the one
     * that matches the order status.
     */
    @BindView(R.id.viewstub_review)
    ViewStub      viewstub;
    @BindView(R.id.viewstub_reviewedit)
    ViewStub      viewstubEdit;

    /**
     * Created in createDisposables and cleared in disposeAll; each commit subscription is added
     * here.
     */
    private DisposableManager disposables;

    /**
     * Found in whichever review layout was inflated; star n (1 to 5) is drawn by
     * FilterProvider.setStar against a score.
     */
    private ImageView starZero;
    private ImageView starOne;
    private ImageView starTwo;
    private ImageView starThree;
    private ImageView starFour;

    private LinearLayout reviewEditLayout;

    private EditText reviewEdit;

    private Button commitButton;

    private LinearLayout reviewLayout;

    private TextView reviewContent;
    private TextView reviewTime;

    /**
     * Set in initData; bindOrder and getChargeOrderId both read this field.
     */
    private ChargeOrder chargeOrder;
    /**
     * Rating picked in the edit form: 0 until a star is clicked, then 1 to 5. The presenter reads
     * it through getScore.
     */
    private int         score = 0;

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chargeordermain;
    }

    @Override
    protected void initViews() {

        // The host activity must be a ChargeOrderActivity, because its component is the parent
        // used to build the injector.
        DaggerCommitComponent.builder()
                .activityComponent(((ChargeOrderActivity) getActivity()).getComponent())
                .build()
                .inject(this);

        orderPresenter.attachView(this);

        // Must run before a commit click adds a subscription and before onDestroyView clears the
        // manager.
        createDisposables();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The field is assigned before bindOrder runs, because bindOrder reads chargeOrder rather
        // than its parameter.
        chargeOrder = (ChargeOrder) getArguments().getParcelable("chargeorder");
        bindOrder(chargeOrder);
    }

    /**
     * Fills the order detail views and then shows either the stored review or the edit form. All
     * values come from the chargeOrder field; the pOrder argument is not read.
     */
    public void bindOrder(ChargeOrder pOrder) {
        tvChagorderid.setText(chargeOrder.getChagorderid());
        // Power gets the 度 (kWh) suffix, and the money fields below get the 元 suffix.
        tvChargepower.setText(
                String.format("%1$s度", NumberUtils.format(chargeOrder.getTotalpower())));
        // Start, end and evaluation times are passed to new Date(long), so they are epoch
        // milliseconds.
        tvStarttime.setText(
                new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(chargeOrder.getStartDate())));
        tvEndtime.setText(new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(chargeOrder.getEndDate())));
        tvUsetime.setText(NetworkUtils.formatDuration(chargeOrder.getChargingtime()));
        tvFee.setText(String.format("%1$s元", NumberUtils.format(chargeOrder.getTotalfee())));
        tvUsedbonus.setText(String.format("%1$s元", NumberUtils.format(chargeOrder.getUsedbonus())));
        tvGetscore.setText(NumberUtils.format(chargeOrder.getGetbonus()));
        tvScore.setText(NumberUtils.format(chargeOrder.getRealbonus()));
        tvBalance.setText(String.format("%1$s元", NumberUtils.format(chargeOrder.getCurrentBalance())));

        // Status 4 selects the read-only review; every other status shows the editable form.
        if (chargeOrder.getOrderStatus() == 4) {
            // Hides the edit form if an earlier bind inflated it.
            if (reviewEditLayout != null) {
                reviewEditLayout.setVisibility(View.GONE);
            }
            if (viewstub != null) {
                // Inflating replaces the stub with its layout, so the review container is then
                // found under llChargeorder by its own id.
                viewstub.inflate();
                reviewLayout = (LinearLayout) llChargeorder.findViewById(R.id.ll_review);

                starZero = (ImageView) reviewLayout.findViewById(R.id.img_station_star_zero);
                starOne = (ImageView) reviewLayout.findViewById(R.id.img_station_star_one);
                starTwo = (ImageView) reviewLayout.findViewById(R.id.img_station_star_two);
                starThree = (ImageView) reviewLayout.findViewById(R.id.img_station_star_three);
                starFour = (ImageView) reviewLayout.findViewById(R.id.img_station_star_four);

                reviewContent = (TextView) reviewLayout.findViewById(R.id.tv_review_content);
                reviewTime = (TextView) reviewLayout.findViewById(R.id.tv_review_time);
            }

            // Each star compares its position, 1 to 5, with the stored score converted to int.
            FilterProvider.setStar(starZero, 1, (int) chargeOrder.getScore());
            FilterProvider.setStar(starOne, 2, (int) chargeOrder.getScore());
            FilterProvider.setStar(starTwo, 3, (int) chargeOrder.getScore());
            FilterProvider.setStar(starThree, 4, (int) chargeOrder.getScore());
            FilterProvider.setStar(starFour, 5, (int) chargeOrder.getScore());

            // Empty content leaves the review text view as the layout defines it.
            if (!TextUtils.isEmpty(chargeOrder.getContent())) {
                reviewContent.setText(chargeOrder.getContent());
            }
            reviewTime.setText(
                    new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(chargeOrder.getEvaltime())));
            if (reviewLayout != null) {
                reviewLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (reviewLayout != null) {
                reviewLayout.setVisibility(View.GONE);
            }

            if (viewstubEdit != null) {
                viewstubEdit.inflate();
                reviewEditLayout = (LinearLayout) llChargeorder.findViewById(R.id.ll_reviewedit);

                starZero = (ImageView) reviewEditLayout.findViewById(R.id.img_station_star_zero);
                // Each star click sets score to that star's position and redraws all five stars.
                // The listener reads starOne through starFour when it is clicked, by which time
                // all five have been assigned below.
                starZero.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        score = 1;
                        FilterProvider.setStar(starZero, 1, score);
                        FilterProvider.setStar(starOne, 2, score);
                        FilterProvider.setStar(starTwo, 3, score);
                        FilterProvider.setStar(starThree, 4, score);
                        FilterProvider.setStar(starFour, 5, score);
                    }
                });

                starOne = (ImageView) reviewEditLayout.findViewById(R.id.img_station_star_one);
                starOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        score = 2;
                        FilterProvider.setStar(starZero, 1, score);
                        FilterProvider.setStar(starOne, 2, score);
                        FilterProvider.setStar(starTwo, 3, score);
                        FilterProvider.setStar(starThree, 4, score);
                        FilterProvider.setStar(starFour, 5, score);
                    }
                });

                starTwo = (ImageView) reviewEditLayout.findViewById(R.id.img_station_star_two);
                starTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        score = 3;
                        FilterProvider.setStar(starZero, 1, score);
                        FilterProvider.setStar(starOne, 2, score);
                        FilterProvider.setStar(starTwo, 3, score);
                        FilterProvider.setStar(starThree, 4, score);
                        FilterProvider.setStar(starFour, 5, score);
                    }
                });

                starThree = (ImageView) reviewEditLayout.findViewById(R.id.img_station_star_three);
                starThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        score = 4;
                        FilterProvider.setStar(starZero, 1, score);
                        FilterProvider.setStar(starOne, 2, score);
                        FilterProvider.setStar(starTwo, 3, score);
                        FilterProvider.setStar(starThree, 4, score);
                        FilterProvider.setStar(starFour, 5, score);
                    }
                });

                starFour = (ImageView) reviewEditLayout.findViewById(R.id.img_station_star_four);
                starFour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        score = 5;
                        FilterProvider.setStar(starZero, 1, score);
                        FilterProvider.setStar(starOne, 2, score);
                        FilterProvider.setStar(starTwo, 3, score);
                        FilterProvider.setStar(starThree, 4, score);
                        FilterProvider.setStar(starFour, 5, score);
                    }
                });

                reviewEdit = (EditText) reviewEditLayout.findViewById(R.id.et_review);
                // Lets the review box scroll its own text inside a scrolling parent; see onTouch.
                reviewEdit.setOnTouchListener(this);

                commitButton = (Button) reviewEditLayout.findViewById(R.id.btn_commit);
                commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickUtils.clicks(v, new Consumer<View>() {
                            @Override
                            public void accept(@NonNull View view) throws Exception {
                                // The presenter builds the request. The loading indicator is shown
                                // on subscribe, the work runs on the io scheduler, and results are
                                // delivered on the main thread.
                                Disposable disposable =
                                        orderPresenter.commitReview()
                                                .doOnSubscribe(new Consumer<Disposable>() {
                                                    @Override
                                                    public void accept(@NonNull Disposable disposable)
                                                            throws Exception {
                                                        // subscribeOn(io) sits below doOnSubscribe, so this
                                                        // callback runs on an io thread; runOnUiThread moves
                                                        // the loading view call to the UI thread.
                                                        getActivity().runOnUiThread(
                                                                new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        ((AppActivity)
                                                                                getActivity())
                                                                                .showLoading();
                                                                    }
                                                                });
                                                    }
                                                })
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<TextResponse>() {
                                                    @Override
                                                    public void accept(
                                                            @NonNull TextResponse textResponse)
                                                            throws Exception {
                                                        ((AppActivity)
                                                                getActivity())
                                                                .hideLoading();

                                                        long code =
                                                                textResponse
                                                                        .getHeader()
                                                                        .getCode();
                                                        // The low byte of the header code picks the outcome:
                                                        // 255 reloads the activity, 252 opens the relogin
                                                        // dialog, and anything else shows the header info as
                                                        // a toast. For example, 511 has low byte 255 and
                                                        // reloads. -1 also has low byte 255 but is excluded,
                                                        // so it falls to the toast. A negative code with low
                                                        // byte 252, such as -4, fails code > -1 and also
                                                        // shows the toast.
                                                        if ((code & 255L)
                                                                        == 255L
                                                                && code != -1) {
                                                            ((ChargeOrderActivity)
                                                                    getActivity())
                                                                    .reload();
                                                        } else if ((code & 255L)
                                                                           == 252L
                                                                && code > -1) {
                                                            ((AppActivity) getActivity())
                                                                    .showReloginDialog(
                                                                            textResponse
                                                                                    .getHeader()
                                                                                    .getInfo());
                                                        } else {
                                                            Toast.makeText(getActivity(),
                                                                    textResponse.getHeader()
                                                                            .getInfo(),
                                                                    Toast.LENGTH_LONG)
                                                                    .show();
                                                        }
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    // On an error the indicator is hidden, the stack
                                                    // trace is printed and the throwable's localized
                                                    // message is shown as a toast.
                                                    @Override
                                                    public void accept(@NonNull Throwable throwable)
                                                            throws Exception {
                                                        ((AppActivity) getActivity()).hideLoading();
                                                        throwable.printStackTrace();
                                                        Toast.makeText(
                                                                getActivity(),
                                                                throwable.getLocalizedMessage(),
                                                                Toast.LENGTH_LONG)
                                                                .show();
                                                    }
                                                });
                                // Kept so that disposeAll can dispose of it if the request is
                                // still running when the view is destroyed.
                                disposables.add(disposable);
                            }
                        });
                    }
                });
            }

            // Shows the form again if an earlier bind hid it.
            if (reviewEditLayout != null) {
                reviewEditLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cleared before super tears down the view.
        disposeAll();
        super.onDestroyView();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void createDisposables() {
        disposables = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        disposables.clear();
    }

    @Override
    public String getUserId() {
        // Read from UserSession on every call rather than cached in the fragment.
        return UserSession.getUser(getActivity()).getUserid();
    }

    @Override
    public String getToken() {
        return UserSession.getUser(getActivity()).getToken();
    }

    @Override
    public String getChargeOrderId() {
        return chargeOrder.getChagorderid();
    }

    @Override
    public int getScore() {
        // Stays 0 if the user commits without clicking a star.
        return score;
    }

    @Override
    public String getReviewText() {
        // reviewEdit exists only after the edit form is inflated, so this getter needs an order
        // whose status is not 4.
        return reviewEdit.getText().toString().trim();
    }

    /**
     * Returns true when the text's layout height differs from the visible height (view height
     * minus compound top and bottom padding) and scrollY is not pinned at the top limit. Example:
     * layout height 300, view height 100 and padding 10 + 10 give a visible height of 80 and a
     * distance of 220; at scrollY 0, 0 < 219, so the result is true. With a layout height of 50
     * the distance is -30, neither test holds, and the result is false.
     */
    private boolean isTextScrollable(EditText editText) {
        int scrollY = editText.getScrollY();
        int height = editText.getHeight();
        int scrollHeight = editText.getLayout().getHeight();
        int viewHeight = height - editText.getCompoundPaddingTop() - editText
                .getCompoundPaddingBottom();
        int mscrollViewDistance = scrollHeight - viewHeight;

        return mscrollViewDistance != 0
                        && (scrollY > 0 || scrollY < mscrollViewDistance - 1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the box can scroll, the parent is asked not to intercept, so drags scroll the
        // text; on ACTION_UP interception is allowed again. Returning false leaves the event to
        // the EditText's own handling.
        if (v.getId() == R.id.et_review) {
            if (isTextScrollable(reviewEdit)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }
}
