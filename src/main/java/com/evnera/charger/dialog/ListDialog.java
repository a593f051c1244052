/*
 * Shows a list of strings in a window sized to the screen and reports which row was tapped.
 * onCreate sets the layout, resizes the window, binds the ListView and fills it with an
 * ArrayAdapter over the items passed to the constructor. A tap calls the listener set through
 * setItemClickListener with the row position and an empty tag.
 */
package com.evnera.charger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnera.charger.R;

import java.util.List;

/**
 * dialog displays a option list.
 */
public class ListDialog extends Dialog {

    @BindView(R.id.lv_items)
    ListView lvItems;
    private ListItemClickListener listener;
    private List<String> items;

    public ListDialog(Context context, List<String> items) {
        super(context, R.style.Dialog_FullScreen);
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);

        // fitWindowToScreen reads the owner activity's window, so setOwnerActivity must be called
        // before show.
        fitWindowToScreen(getWindow().getAttributes());
        ButterKnife.bind(this);

        ListAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item, items);
        lvItems.setAdapter(adapter);
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, taps are ignored and the dialog stays open, because
                // nothing here dismisses it.
                if(listener!=null){
                    listener.onItemSelected(ListDialog.this, "", position);
                }
            }
        });
        this.setCanceledOnTouchOutside(false);
    }

    private void fitWindowToScreen(WindowManager.LayoutParams attributes) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context
                .WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        Rect rect = new Rect();
        View decorView = getOwnerActivity().getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The height leaves out the area above the visible frame. On a display 1920 pixels high
        // with rect.top = 72, the window is 1848 pixels high.
        attributes.height = displayMetrics.heightPixels - rect.top;
        attributes.width = displayMetrics.widthPixels;


    }

    public void setItemClickListener(ListItemClickListener listener) {
        this.listener = listener;

    }

    public interface ListItemClickListener {
        void onItemSelected(Dialog dialog, String tag,int position);
    }
}
