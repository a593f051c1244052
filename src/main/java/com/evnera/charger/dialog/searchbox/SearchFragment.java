/*
 * Shows a full-screen search dialog in which typing filters a list of past keywords kept in a
 * local history database. initViews loads the stored keywords into allHistory and copies them into
 * shownHistory, which is the list given to the history adapter. Typing rebuilds shownHistory from
 * allHistory, and the clear and delete actions update the database and both lists together. The
 * open animation starts on the search button's first pre-draw, and the back key or button, outside
 * taps, history picks and submitted searches close the panel through the hide animation. Searches
 * go to a SearchBoxListener taken from the parent fragment or the host activity in onAttach.
 */
package com.evnera.charger.dialog.searchbox;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnera.charger.R;
import com.evnera.charger.dialog.searchbox.adapter.HistoryAdapter;
import com.evnera.charger.dialog.searchbox.listener.HistoryItemListener;
import com.evnera.charger.dialog.searchbox.listener.SearchAnimator;
import com.evnera.charger.dialog.searchbox.listener.SearchAnimator.SearchActionListener;
import com.evnera.charger.dialog.searchbox.listener.SearchBoxListener;
import com.evnera.charger.dialog.searchbox.db.HistoryDatabase;
import com.evnera.charger.dialog.searchbox.util.KeyboardUtils;

import java.util.ArrayList;

public class SearchFragment extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener, ViewTreeObserver.OnPreDrawListener, SearchActionListener, HistoryItemListener {

    private View rootView;
    private View outsideView;
    private View underline;
    private ImageView backButton;
    private EditText keywordInput;
    private ImageView searchButton;
    private TextView clearButton;
    private RecyclerView historyList;
    private HistoryAdapter historyAdapter;

    private HistoryDatabase historyDatabase;
    /**
     * Replaced by the database read in initViews, then edited in place by the clear and delete
     * actions.
     */
    private ArrayList<String> allHistory = new ArrayList<>();
    /**
     * Only cleared and refilled, never reassigned, so the instance passed to HistoryAdapter stays
     * the one being edited.
     */
    private ArrayList<String> shownHistory = new ArrayList<>();
    private SearchBoxListener callback;

    private SearchAnimator searchAnimator;

    /**
     * Attaches an empty bundle, so onCreateView falls back to its default for the "key" argument
     * unless a caller adds one before showing.
     */
    public static SearchFragment newInstance() {

        Bundle args = new Bundle();

        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless full-screen style; the window size and position are set later, in onStart.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_FullScreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart(), which shows the dialog, so the layout applies to the shown
        // window.
        setDialogWindow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_search, container, false);
        initViews();
        // The text watcher is already attached by initViews, so a preset key immediately filters
        // the history list.
        String key = getArguments().getString("key", "");
        keywordInput.setText(key);
        return rootView;
    }

    private void initViews() {
        backButton = ((ImageView) rootView.findViewById(R.id.iv_search_back));
        keywordInput = ((EditText) rootView.findViewById(R.id.et_search_keyword));
        searchButton = ((ImageView) rootView.findViewById(R.id.iv_search_search));
        historyList = ((RecyclerView) rootView.findViewById(R.id.rv_search_history));
        underline = rootView.findViewById(R.id.search_underline);
        clearButton = ((TextView) rootView.findViewById(R.id.tv_search_clean));
        outsideView = rootView.findViewById(R.id.view_search_outside);

        searchAnimator = new SearchAnimator();
        searchAnimator.setActionListener(this);

        getDialog().setOnKeyListener(this);
        // The show animation waits until the search button is about to draw, so it has its
        // laid-out position; see onPreDraw.
        searchButton.getViewTreeObserver().addOnPreDrawListener(this);

        historyDatabase = new HistoryDatabase(getContext(), "SearchHistory_db", null, 1);
        // Read once; later changes are written to both the database and the in-memory lists.
        allHistory = historyDatabase.getHistory();

        // Fills shownHistory before the adapter exists, so no change notification is needed here.
        resetHistory();
        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        historyAdapter = new HistoryAdapter(getContext(), shownHistory);
        historyList.setAdapter(historyAdapter);
        historyAdapter.setItemListener(this);

        keywordInput.addTextChangedListener(new SearchTextWatcher());

        backButton.setOnClickListener(this);
        outsideView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search_back
                || v.getId() == R.id.view_search_outside) {
            hideSearchPanel();
        } else if (v.getId() == R.id.iv_search_search) {
            submitSearch();
        } else if (v.getId() == R.id.tv_search_clean) {
            // Wipes storage and both lists; the underline is hidden directly because nothing is
            // left to show.
            historyDatabase.clearHistory();
            allHistory.clear();
            shownHistory.clear();
            underline.setVisibility(View.GONE);
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void setDialogWindow() {
        Window w = getDialog().getWindow();
        // Width is 98% of the screen width truncated to int, e.g. 1080 px gives 1058; height fills
        // the screen and the window sits at the top.
        w.setLayout(((int) (getResources().getDisplayMetrics().widthPixels * 0.98)), ViewGroup.LayoutParams.MATCH_PARENT);
        w.setGravity(Gravity.TOP);
        w.setWindowAnimations(R.style.DialogEmptyAnimation);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Back acts on key up and Enter on key down, so each fires once per press. Back on key up
        // is consumed so the hide animation can finish before the dialog is dismissed; other
        // events are left unconsumed, so the dialog's own handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            hideSearchPanel();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            submitSearch();
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof SearchBoxListener) {
            callback = (SearchBoxListener) getParentFragment();
        }
        // Checked after the parent fragment, so when both implement SearchBoxListener the activity
        // wins.
        if (getActivity() instanceof SearchBoxListener) {
            callback = (SearchBoxListener) getActivity();
        }
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the show animation plays only once; returning true lets the frame draw.
        searchButton.getViewTreeObserver().removeOnPreDrawListener(this);
        searchAnimator.playShowAnimation(searchButton, rootView);
        return true;
    }

    @Override
    public void clearKeyword() {
        // Emptying the input also restores the full history through SearchTextWatcher before the
        // dialog is dismissed.
        keywordInput.setText("");
        dismiss();
    }

    @Override
    public void showKeyboard() {
        // Does nothing unless the fragment is currently visible.
        if (isVisible()) KeyboardUtils.showKeyboard(getContext(), keywordInput);
    }

    @Override
    public void onHistoryClick(String keyword) {
        // Reports the picked keyword as a search without changing the input or the database.
        callback.onSearch(keyword);
        hideSearchPanel();
    }

    @Override
    public void onHistoryDelete(String keyword) {
        // Deletes from storage and the first equal entry in each list, then recomputes the
        // underline from what is still shown.
        historyDatabase.deleteHistory(keyword);
        allHistory.remove(keyword);
        shownHistory.remove(keyword);

        updateUnderline();
        historyAdapter.notifyDataSetChanged();
    }

    private void hideSearchPanel() {
        // Hides the keyboard before the panel animates out.
        KeyboardUtils.hideKeyboard(getContext(), keywordInput);
        searchAnimator.playHideAnimation(searchButton, rootView);
    }

    private void submitSearch() {
        // Leading and trailing spaces are dropped, so "  bus  " is searched and stored as "bus";
        // blank input only shows a toast.
        String keyword = keywordInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword.trim())) {
            Toast.makeText(getContext(), "请输入关键字", Toast.LENGTH_SHORT).show();
        } else {
            callback.onSearch(keyword);
            // Writes to the database only when the keyword is not already in allHistory.
            if (!allHistory.contains(keyword)) historyDatabase.addHistory(keyword);
            hideSearchPanel();
        }
    }

    private void updateUnderline() {
        // The underline shows only while at least one history row is listed.
        if (shownHistory.size() < 1) {
            underline.setVisibility(View.GONE);
        } else {
            underline.setVisibility(View.VISIBLE);
        }
    }

    private void resetHistory() {
        // Refills in place rather than reassigning, so the list object passed to the adapter stays
        // current.
        shownHistory.clear();
        shownHistory.addAll(allHistory);
        updateUnderline();
    }

    private void filterHistory(String keyword) {
        shownHistory.clear();

        for (String history : allHistory) {
            // Case-sensitive substring match that keeps the stored order, e.g. "ar" keeps "car"
            // and "park" but not "AR".
            if (history.contains(keyword)) shownHistory.add(history);
        }

        historyAdapter.notifyDataSetChanged();
        updateUnderline();
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty and restores the full list; otherwise the
            // untrimmed text filters, so " a" matches only entries that contain a space followed
            // by a.
            if (TextUtils.isEmpty(s.toString().trim())) {
                resetHistory();
                historyAdapter.notifyDataSetChanged();
            } else {
                filterHistory(s.toString());
            }
        }
    }
}
