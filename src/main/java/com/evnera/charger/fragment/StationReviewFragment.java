/*
 * Shows a paged list of reviews for one station. initViews injects the presenter and creates the
 * subscription holder. onRefresh reloads from offset 0 and replaces the list, while the load-more
 * handler set up in initData appends the next page, using the current list size as the offset.
 * Both paths compare the returned page with getPageSize to tell the load-more container whether
 * more data remains. Every subscription goes into one DisposableManager, which onDestroy clears.
 */
package com.evnera.charger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evnera.charger.R;
import com.evnera.charger.adapter.ReviewAdapter;
import com.evnera.charger.common.DialogHelper;
import com.evnera.charger.dagger2.component.DaggerStationReviewComponent;
import com.evnera.charger.dagger2.component.StationReviewModule;
import com.evnera.charger.entity.Review;
import com.evnera.charger.fragment.base.RefreshableFragment;
import com.evnera.charger.interfaces.MapPresenterListener;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.StationReviewPresenter;
import com.evnera.charger.presenter.view.StationReviewView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.util.LoadMoreHelper;
import com.srain.weight.loadmore.LoadMoreContainer;
import com.srain.weight.loadmore.LoadMoreHandler;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

//充电站评价页面
public class StationReviewFragment extends RefreshableFragment implements StationReviewView, UserInfoProvider, MapPresenterListener {

    @BindView(R.id.lv_review)
    ListView reviewsListView;
    @BindView(R.id.emptyview)
    RelativeLayout emptyView;
    /**
     * The load-more container. Its loadMoreFinish calls report whether the list is empty and
     * whether more pages remain.
     */
    @BindView(R.id.ptr_loadmore)
    LoadMoreListViewContainer loadMoreContainer;
    @Inject
    StationReviewPresenter reviewPresenter;

    private DisposableManager compositeDisposable;
    /**
     * Backing list shared with reviewAdapter. Refresh replaces its contents and load-more appends
     * to it.
     */
    private List<Review> reviews = new ArrayList<>();
    private ReviewAdapter reviewAdapter;

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_station_review;
    }

    @Override
    protected void initViews() {
        // Injection must run before attachView, since reviewPresenter stays null until inject
        // fills it.
        DaggerStationReviewComponent.builder().stationReviewModule(new StationReviewModule(getActivity())).build().inject(this);

        reviewPresenter.attachView(this);
        createDisposables();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A refresh always starts again at offset 0, discarding earlier pages.
        Disposable disposable = reviewPresenter.loadReviews(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Review>>() {
                    @Override
                    public void accept(@NonNull List<Review> reviews) throws Exception {
                        // The lambda parameter is also named reviews, so the field is reached
                        // through StationReviewFragment.this.
                        StationReviewFragment.this.reviews.clear();
                        StationReviewFragment.this.reviews.addAll(reviews);
                        reviewAdapter.notifyDataSetChanged();
                        setRefreshing(false);

                        // An empty result marks the container empty with no more data. A full page
                        // of 20 reports more data, and 7 reviews reports none left.
                        if (StationReviewFragment.this.reviews.size() == 0) {
                            loadMoreContainer.loadMoreFinish(true, false);
                        } else {
                            if (reviews.size() < getPageSize()) {
                                loadMoreContainer.loadMoreFinish(false, false);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, true);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On failure the indicator stops, but the load-more state is left as it
                        // was.
                        DialogHelper.handleError(getActivity(), StationReviewFragment.this, throwable.getMessage());

                        setRefreshing(false);
                    }
                });
        compositeDisposable.add(disposable);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The adapter receives this fragment along with the shared list.
        reviewAdapter = new ReviewAdapter(getActivity(), this, reviews);
        reviewsListView.setAdapter(reviewAdapter);
        reviewsListView.setEmptyView(emptyView);

        //加载更多的回调函数
        LoadMoreHelper.setUp(loadMoreContainer, new LoadMoreHandler() {
            @Override
            public void onLoadMore(final LoadMoreContainer loadMore) {
                // The flag stays true while the page request is in flight and is reset on both
                // success and failure.
                refreshTriggered = true;
                // The offset is the number of reviews already shown. For example, after one page
                // of 20 the next request starts at 20.
                Disposable disposable = reviewPresenter.loadReviews(reviews.size())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<Review>>() {
                            @Override
                            public void accept(@NonNull List<Review> reviews) throws Exception {
                                // New reviews are appended, never replacing those already shown.
                                StationReviewFragment.this.reviews.addAll(reviews);
                                reviewAdapter.notifyDataSetChanged();

                                refreshTriggered = false;
                                // Here reviews is the page just received, not the whole list. A
                                // page of 13 is below 20, so loading ends.
                                if (reviews.size() < getPageSize()) {
                                    // mark the load of content is finished
                                    loadMore.loadMoreFinish(false, false);
                                } else {
                                    // still have more data
                                    loadMore.loadMoreFinish(false, true);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                DialogHelper.handleError(getActivity(), StationReviewFragment.this, throwable.getMessage());

                                refreshTriggered = false;
                                // Puts the container into its error state with the failure
                                // message.
                                loadMore.loadMoreError(0, throwable.getMessage());  // show error.
                            }
                        });
                compositeDisposable.add(disposable);
            }
        });
    }

    @Override
    protected void onLoginSuccess(int requestCode, Intent data) {
    }

    @Override
    public View getContentView() {
        return reviews.isEmpty() ? emptyView : reviewsListView;
    }

    @Override
    protected void loadData() {
        // Unlike the pipes list, reviews load without any login check.
        setRefreshing(true);
    }

    @Override
    public void createDisposables() {
        compositeDisposable = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        compositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        disposeAll();
        super.onDestroy();
    }

    @Override
    public String getStationId() {
        // The creator of the fragment must put the station id in its arguments under the key
        // "stationid".
        return getArguments().getString("stationid");
    }

    @Override
    public int getPageSize() {
        // A returned page smaller than this tells both paths that no more reviews remain.
        return 20;
    }

    @Override
    public View getPtrFrame() {
        return ptrFrame;
    }
}
