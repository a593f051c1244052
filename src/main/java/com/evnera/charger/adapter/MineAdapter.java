/*
 * Drives the list on the me tab with two view types. Position 0 is the user header, and positions
 * 1..6 map onto the parallel TITLES and SCREENS arrays at position minus one. Each bound row gets
 * a click listener from opener. The listener checks the login state at tap time, sends the user to
 * the fragment's login request when needed, and otherwise starts the screen through the fragment.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.activity.AboutActivity;
import com.evnera.charger.activity.AccountManagerActivity;
import com.evnera.charger.activity.CarListActivity;
import com.evnera.charger.activity.FavoriteActivity;
import com.evnera.charger.activity.MainActivity;
import com.evnera.charger.activity.MessageActivity;
import com.evnera.charger.activity.SettingActivity;
import com.evnera.charger.activity.UserInfoActivity;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.entity.User;
import com.evnera.charger.fragment.MineFragment;
import com.evnera.charger.session.SessionHelper;
import com.evnera.charger.session.UserSession;

/**
 * The "me" tab: row 0 is the user (opens the profile), the rows below open the money, car,
 * message, favourite, setting and about screens. A screen that needs a login, tapped while logged
 * out, opens the login first and then itself.
 */
public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Parallel to SCREENS: TITLES[i] labels the row that opens SCREENS[i], so both arrays must
     * keep the same length and order.
     */
    private static final String[] TITLES = {"财务管理", "我的座驾", "消息中心", "我的收藏", "设置", "关于我们"};
    private static final Class<?>[] SCREENS = {AccountManagerActivity.class, CarListActivity.class,
            MessageActivity.class, FavoriteActivity.class, SettingActivity.class, AboutActivity.class};

    private final MineFragment fragment;

    public MineAdapter(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 1 is every menu row. onCreateViewHolder picks the layout from
        // this value.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // One header plus one row per title, so seven rows for the six titles.
        return TITLES.length + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_mine_user : R.layout.item_mine_menu;
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Rows look their
        // views up on each bind instead of caching them.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View item = holder.itemView;
        if (position == 0) {
            Context context = item.getContext();
            User user = UserSession.getUser(context);
            boolean loggedIn = SessionHelper.isLoggedIn(context);
            // An empty nickname falls back to the username. The header reads the session on each
            // bind, so a changed login state shows once the row is bound again.
            String name = TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname();
            ((TextView) item.findViewById(R.id.tv_mine_name)).setText(loggedIn ? name : "登录 / 注册");
            ((TextView) item.findViewById(R.id.tv_mine_phone)).setText(loggedIn ? user.getPhone() : "");
            item.setOnClickListener(opener(UserInfoActivity.class));
        } else {
            ((TextView) item.findViewById(R.id.tv_mine_menu)).setText(TITLES[position - 1]);
            item.setOnClickListener(opener(SCREENS[position - 1]));
        }
    }

    private View.OnClickListener opener(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only screens that extend AppActivity need a login. The check runs on every tap,
                // so a login or logout made later applies without rebinding.
                if (AppActivity.class.isAssignableFrom(screen) && !SessionHelper.isLoggedIn(view.getContext())) {
                    // 101: after the login AppFragment opens the screen
                    fragment.startLoginForResult(101, screen);
                    return;
                }
                Intent intent = new Intent(view.getContext(), screen);
                if (screen == FavoriteActivity.class) {
                    // The fragment must be hosted by MainActivity, or this cast throws
                    // ClassCastException.
                    intent.putExtra("gps", ((MainActivity) fragment.getActivity()).getCurrentLatLng());
                }
                if (screen == UserInfoActivity.class) {
                    // MineFragment refreshes the user row on 103
                    fragment.startActivityForResult(intent, 103);
                } else {
                    // Started from the fragment rather than the view's context, so any result
                    // comes back to the fragment.
                    fragment.startActivity(intent);
                }
            }
        };
    }
}
