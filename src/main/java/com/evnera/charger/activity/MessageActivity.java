/*
 * Shows the user's messages in a tabbed list with pull-to-refresh and swipe-to-delete, and applies
 * read and delete actions through MessagePresenter. A refresh requests offset 0 and replaces the
 * shared `messages` list. Loading more requests from the current row count and appends. A full
 * page of 20 rows turns pull-to-load back on. Each request runs on the io scheduler, is handled on
 * the main thread and is added to `disposableManager`; `isLoading` and the two kept disposables
 * let a tab switch cancel a load in flight before starting the next one. Single-row and bulk
 * actions change the list at once, then reload from the server when the server reports failure.
 * Responses are judged by the header code: low byte 0xFF means success unless the code is -1.
 */
package com.evnera.charger.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnera.android.library.net.NetUtils;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.adapter.MessageListAdapter;
import com.evnera.charger.dagger2.component.AppComponent;
import com.evnera.charger.dagger2.component.MessageModule;
import com.evnera.charger.entity.MessageBean;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.MessagePresenter;
import com.evnera.charger.presenter.view.MessageView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.DateFormatter;
import com.stio.listview.PullToRefreshSwipeMenuListView;
import com.stio.listview.pulltorefresh.interfaces.PullToRefreshListener;
import com.stio.listview.swipemenu.bean.SwipeMenu;
import com.stio.listview.swipemenu.bean.SwipeMenuItem;
import com.stio.listview.swipemenu.interfaces.OnMenuItemClickListener;
import com.stio.listview.swipemenu.interfaces.SwipeMenuCreator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class MessageActivity extends AppActivity implements AdapterView.OnItemClickListener, MessageView, UserInfoProvider, PullToRefreshListener, OnMenuItemClickListener, SwipeMenuCreator {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.emptyview)
    RelativeLayout emptyview;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.tab_message)
    TabLayout tabMessage;
    @BindView(R.id.lv_message)
    PullToRefreshSwipeMenuListView lvMessage;

    @BindView(R.id.btn_delall)
    TextView btnDelall;
    @BindView(R.id.btn_readall)
    TextView btnReadall;
    @BindView(R.id.ll_editbtn)
    LinearLayout llEditbtn;

    /**
     * Backing list handed to the adapter in setupViews. Every change here is followed by
     * notifyDataSetChanged so the rows stay in step.
     */
    private List<MessageBean> messages = new ArrayList<>();
    private MessageListAdapter adapter;

    /**
     * Message category returned by getMessageType. A tab switch sets it (tabs 0 and 2 give 3, tab
     * 1 gives 1, tab 3 gives 2), and 3 is its value before any switch.
     */
    private int messageType = 3;

    private Animation expandAnim;

    private Animation dismissAnim;

    /**
     * Set from the start of a page request until its result or error arrives. While it is set,
     * setRefreshing(true) does nothing, so a second refresh never overlaps one in flight.
     */
    private boolean isLoading = false;

    @Inject
    MessagePresenter messagePresenter;

    /**
     * Null until createDisposables runs, so that must happen before any request adds its
     * disposable here. disposeAll clears every request added.
     */
    private DisposableManager disposableManager;

    /**
     * Kept apart from the manager so a tab switch can cancel just the running refresh or next-page
     * request.
     */
    private Disposable refreshDisposable;

    private Disposable loadMoreDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initComponent() {
        // Injection must come before attachView, since messagePresenter stays null until inject
        // fills it.
        AppComponent.builder()
                .messageModule(new MessageModule(this))
                .build()
                .inject(this);
        messagePresenter.attachView(this);
        // These two animations play whenever the edit bar is shown or hidden.
        expandAnim = AnimationUtils.loadAnimation(this, R.anim.translate_expand);
        dismissAnim = AnimationUtils.loadAnimation(this, R.anim.translate_dismiss);
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        tvTitle.setText("消息");

        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("编辑");

        // A tab change closes the edit bar, cancels any page load in flight, picks the new
        // category and asks for a fresh first page.
        tabMessage.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (llEditbtn.getVisibility() == View.VISIBLE) {
                    llEditbtn.setVisibility(View.GONE);
                    llEditbtn.startAnimation(dismissAnim);
                    btnRight.setText("编辑");

                }
                // setRefreshing(false) clears isLoading before the disposals. That lets the
                // setRefreshing(true) below go through; with isLoading still set it would return
                // early and the new tab would keep the old tab's rows.
                if (isLoading) {
                    setRefreshing(false);
                    lvMessage.stopLoadMore();
                    if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
                        refreshDisposable.dispose();
                    }
                    if (loadMoreDisposable != null && !loadMoreDisposable.isDisposed()) {
                        loadMoreDisposable.dispose();
                    }
                }
                // For example, selecting position 3 sets messageType to 2, and the reload that
                // follows runs for that category. Positions outside 0–3 leave the previous value.
                switch (tabMessage.getSelectedTabPosition()) {
                    case 0:
                        messageType = 3;
                        break;
                    case 1:
                        messageType = 1;
                        break;
                    case 2:
                        messageType = 3;
                        break;
                    case 3:
                        messageType = 2;
                        break;
                }

                setRefreshing(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        lvMessage.setHeaderDividersEnabled(false);
        adapter = new MessageListAdapter(this, messages);
        lvMessage.setAdapter(adapter);
        lvMessage.setMenuCreator(this);
        lvMessage.setPullRefreshEnable(true);
        // Pull-to-load stays off until a response returns a full page.
        lvMessage.setPullLoadEnable(false);
        lvMessage.setOnMenuItemClickListener(this);
        lvMessage.setOnItemClickListener(this);
        lvMessage.setXListViewListener(this);

        // The list is still empty here, so the empty view shows until the first page arrives.
        updateEmptyView();
        // The selected tab's first load: the tabs selected 全部 before the listener was added.
        setRefreshing(true);
    }

    /**
     * Called after each change to `messages` so the placeholder shows exactly when there are no
     * rows.
     */
    public void updateEmptyView() {
        if (messages.isEmpty()) {
            emptyview.setVisibility(View.VISIBLE);
        } else {
            emptyview.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // With the edit bar open, the first back press only closes it; a second press leaves the
        // screen.
        if (llEditbtn.getVisibility() == View.VISIBLE) {
            llEditbtn.setVisibility(View.GONE);
            llEditbtn.startAnimation(dismissAnim);
            btnRight.setText("编辑");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPullDownRefresh() {
        setRefreshing(true);
    }

    /**
     * Refreshing is posted to the main looper after 100 ms and skipped while isLoading is set.
     * Stopping clears isLoading first, so a later call with true can proceed.
     */
    public void setRefreshing(final boolean refreshing) {
        if (refreshing) {
            if (isLoading) {
                return;
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvMessage.startRefresh();
                }
            }, 100);
        } else {
            isLoading = false;
            lvMessage.stopRefresh();
        }
    }

    /**
     * Builds one red delete item 90 dp wide; applyDimension turns that into pixels, for example
     * 270 px at density 3.
     */
    @Override
    public void createSwipeMenu(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        // set item width
        deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                getResources().getDisplayMetrics()));
        // set item title
        deleteItem.setTitle("删除");
        // set item title fontsize
        deleteItem.setTitleSize(18);
        // set item title font color
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void createDisposables() {
        disposableManager = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        // Cancels every request added here, including refreshes, next pages and row actions.
        disposableManager.clear();
    }

    @Override
    public void onReloadRequested() {
        // Offset 0 asks for the first page, and a success replaces the whole list rather than
        // appending.
        isLoading = true;
        refreshDisposable = messagePresenter.loadMessages(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse response) throws Exception {
                        setRefreshing(false);
                        // For example, code 0x1FF (511) has low byte 0xFF and counts as success.
                        // Code -1 also ends in 0xFF but is excluded.
                        long code = response.getHeader().getCode();
                        // the low byte of the code tells the result
                        if ((code & 0xFF) == 0xFF && code != -1L) {
                            Gson gson = new Gson();
                            List<MessageBean> messageBeanList = gson.fromJson(response.getResult(), new TypeToken<List<MessageBean>>() {
                            }.getType());
                            messages.clear();
                            messages.addAll(messageBeanList);
                            adapter.notifyDataSetChanged();
                            updateEmptyView();
                            // A full page of 20 turns pull-to-load on. A shorter page, for example
                            // 7 rows, means there is nothing further, so it is turned off.
                            if (messageBeanList.size() == getPageSize()) {
                                lvMessage.setPullLoadEnable(true);
                            } else {
                                lvMessage.setPullLoadEnable(false);
                            }
                        } else if ((code & 0xFF) == 0xFC && code >= 0) {
                            showReloginDialog(response.getHeader().getInfo());
                        } else {
                            Toast.makeText(MessageActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                        }
                        // The refresh time comes from the server clock. It is set for every
                        // response, but not on a network error.
                        lvMessage.setRefreshTime(new DateFormatter().format("yyyy-MM-dd HH:mm:ss", NetUtils.getServerTime()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(MessageActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        throwable.printStackTrace();
                        // Clears isLoading and stops the spinner, so another refresh can start.
                        setRefreshing(false);
                    }
                });

        disposableManager.add(refreshDisposable);
    }

    @Override
    public void loadNextPage() {
        isLoading = true;
        // The offset is the number of rows already loaded. For example, with 40 rows present the
        // request starts at 40, and its rows are appended.
        loadMoreDisposable = messagePresenter.loadMessages(messages.size())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse response) throws Exception {
                        // Only isLoading is cleared here, not the refresh state; the list's own
                        // load-more state is left to the library.
                        isLoading = false;
                        long code = response.getHeader().getCode();
                        if ((code & 0xFF) == 0xFF && code != -1L) {
                            Gson gson = new Gson();
                            List<MessageBean> messageBeanList = gson.fromJson(response.getResult(),
                                    new TypeToken<List<MessageBean>>() {
                                    }.getType());
                            messages.addAll(messageBeanList);
                            adapter.notifyDataSetChanged();
                            if (messageBeanList.size() == getPageSize()) {
                                lvMessage.setPullLoadEnable(true);
                            } else {
                                lvMessage.setPullLoadEnable(false);
                            }
                        } else if ((code & 0xFF) == 0xFC && code >= 0) {
                            showReloginDialog(response.getHeader().getInfo());
                            // Pull-to-load is re-enabled after a relogin prompt or an error, so
                            // the user can try the same page again.
                            lvMessage.setPullLoadEnable(true);
                        } else {
                            lvMessage.setPullLoadEnable(true);
                            Toast.makeText(MessageActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                        }
                        lvMessage.setRefreshTime(new DateFormatter().format("yyyy-MM-dd HH:mm:ss", NetUtils.getServerTime()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // On a network error the next page is simply abandoned: no toast and no
                        // reload.
                        isLoading = false;
                        lvMessage.stopLoadMore();
                    }
                });
        disposableManager.add(loadMoreDisposable);
    }

    @Override
    protected void handleLoginResult(Intent intent) {

    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu,
                                final int index) {
        // The row at the reported position is removed and redrawn before the delete request runs.
        // A failed request reloads the list from the server.
        ClickUtils.click(new int[]{position, index}, new Consumer<int[]>() {
            @Override
            public void accept(@NonNull int[] o) throws Exception {
                // delete
                final MessageBean messageBean = messages.remove(o[0]);
                adapter.notifyDataSetChanged();
                // doOnSubscribe sits before subscribeOn, so its callback runs on the io thread,
                // and showLoading is moved to the main thread.
                Disposable disposable = messagePresenter.deleteMessage(messageBean.getMsgid()).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading();
                            }
                        });

                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse response) throws Exception {
                        hideLoading();
                        long code = response.getHeader().getCode();
                        // Only a confirmed delete updates the empty view. A failure toasts and
                        // reloads instead.
                        if ((code & 0xFF) == 0xFF && code != -1L) {
                            updateEmptyView();
                        } else {
                            reloadAfterFailure(response.getHeader().getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideLoading();
                        throwable.printStackTrace();
                        reloadAfterFailure(throwable.getLocalizedMessage());
                    }
                });
                disposableManager.add(disposable);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ClickUtils.click(position, new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                // One is subtracted from the reported position, so position 1 maps to the first
                // message at index 0.
                MessageBean messageBean = messages.get(integer - 1);
                // The row is marked read and shown before the server is told. A failed request
                // reloads the list from the server.
                messageBean.setIsread(1);
                adapter.notifyDataSetChanged();
                // The message dialog opens right away, without waiting for the server.
                showMessageDialog(messageBean);
                Disposable disposable = messagePresenter.markAsRead(messageBean.getMsgid())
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
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TextResponse>() {
                            @Override
                            public void accept(@NonNull TextResponse response) throws Exception {
                                hideLoading();
                                long code = response.getHeader().getCode();
                                // This is the exact negation of the success test. Code -1, for
                                // example, counts as a failure even though its low byte is 0xFF.
                                if ((code & 0xFF) != 0xFF || code == -1L) {
                                    reloadAfterFailure(response.getHeader().getInfo());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                hideLoading();
                                throwable.printStackTrace();
                                reloadAfterFailure(throwable.getLocalizedMessage());
                            }
                        });
                disposableManager.add(disposable);
            }
        });
    }


    /**
     * Tells the user that a request failed and reloads the list from the server.
     */
    private void reloadAfterFailure(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // setRefreshing(true) is skipped while a page load is running, so in that case the toast
        // shows without a reload.
        setRefreshing(true);
    }

    @OnClick(R.id.img_back)
    public void onBackClicked() {
        // Same edit-bar rule as onBackPressed, but it ends with finish() instead of the default
        // back handling.
        if (llEditbtn.getVisibility() == View.VISIBLE) {
            llEditbtn.setVisibility(View.GONE);
            llEditbtn.startAnimation(dismissAnim);
            btnRight.setText("编辑");
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_right)
    public void onEditClicked() {
        // Toggles the edit bar. The right button's label switches between its two texts to match
        // the bar's visibility.
        ClickUtils.click(btnRight, new Consumer<TextView>() {
            @Override
            public void accept(@NonNull TextView textView) throws Exception {
                if (llEditbtn.getVisibility() == View.VISIBLE) {
                    llEditbtn.setVisibility(View.GONE);
                    llEditbtn.startAnimation(dismissAnim);
                    btnRight.setText("编辑");
                } else {
                    llEditbtn.setVisibility(View.VISIBLE);
                    llEditbtn.startAnimation(expandAnim);
                    btnRight.setText("完成");
                }
            }
        });
    }

    @OnClick(R.id.btn_readall)
    public void onReadAllClicked() {
        ClickUtils.click(btnReadall, new Consumer<TextView>() {
            @Override
            public void accept(@NonNull TextView o) throws Exception {
                // markAllAsRead and deleteAll both ask for confirmation before changing anything.
                markAllAsRead();
            }
        });
    }

    @OnClick(R.id.btn_delall)
    public void onDelAllClicked() {
        ClickUtils.click(btnDelall, new Consumer<TextView>() {
            @Override
            public void accept(@NonNull TextView o) throws Exception {
                deleteAll();
            }
        });
    }

    @Override
    public String getUserid() {
        // The user id and token are read from the session singleton on each call, so they reflect
        // the current login.
        return UserSession.getInstance(this).getUserid();
    }

    @Override
    public String getToken() {
        return UserSession.getInstance(this).getToken();
    }

    @Override
    public int getPageSize() {
        // Page size sent with each load; a response of exactly this many rows is what enables
        // loading more.
        return 20;
    }

    @Override
    public int getMessageType() {
        return messageType;
    }

    private void showMessageDialog(MessageBean messageBean) {
        // Shows the title, then the content and the creation time on a new line. createtime is
        // passed to Date(long) as milliseconds since the epoch.
        new AlertDialog.Builder(this).setTitle(messageBean.getTitle()).setMessage(messageBean.getContent() + "\n" +
                new DateFormatter().format("yyyy-MM-dd HH:mm:ss", new Date(messageBean.getCreatetime()))).setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    public void deleteAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("点击【确定】删除全部消息");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm, the list is cleared and pull-to-load is turned off before the
                // request, so the screen shows empty at once. A failure reloads the server's rows.
                messages.clear();
                adapter.notifyDataSetChanged();
                updateEmptyView();
                lvMessage.setPullLoadEnable(false);
                Disposable disposable = messagePresenter.deleteAll()
                        .subscribeOn(Schedulers.io())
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
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TextResponse>() {
                            @Override
                            public void accept(@NonNull TextResponse response) throws Exception {
                                hideLoading();
                                long code = response.getHeader().getCode();
                                if ((code & 0xFF) != 0xFF || code == -1L) {
                                    reloadAfterFailure(response.getHeader().getInfo());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                hideLoading();
                                throwable.printStackTrace();
                                reloadAfterFailure(throwable.getLocalizedMessage());
                            }
                        });
                disposableManager.add(disposable);
                // The dialog is dismissed right after the request is started; the result arrives
                // later through the consumers.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Asks for confirmation, then marks every loaded row read locally before calling the server.
     * A failed response reloads the list from the server.
     */
    public void markAllAsRead() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("点击【确定】将全部消息设为已读");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only rows already loaded are flagged here. Rows on later pages pick up the
                // server's state when they are fetched.
                for (MessageBean temp : messages) {
                    temp.setIsread(1);
                }
                adapter.notifyDataSetChanged();
                Disposable disposable = messagePresenter.markAllAsRead()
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
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TextResponse>() {
                            @Override
                            public void accept(@NonNull TextResponse response) throws Exception {
                                hideLoading();
                                long code = response.getHeader().getCode();
                                if ((code & 0xFF) != 0xFF || code == -1L) {
                                    reloadAfterFailure(response.getHeader().getInfo());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                hideLoading();
                                throwable.printStackTrace();
                                reloadAfterFailure(throwable.getLocalizedMessage());
                            }
                        });
                disposableManager.add(disposable);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
