/*
 * Shows a small list of four station types; tapping one highlights that row, reports it to an
 * OnTypeSelectedListener and closes the popup. typeTitles and typeICRes are parallel arrays handed
 * to the inner TextImageAdapter. The adapter draws each row as text with a left icon and marks the
 * selected row. The row index serves as the type id.
 */
package com.evnera.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnera.charger.R;

/**
 * 充电站类型选择菜单
 */
public class StationTypePopupUtils extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Both arrays must have the same length and order, because the adapter counts rows from the
     * titles and reads the icon at the same index.
     */
    private String[] typeTitles ={"全部充电站","畅的快充站","畅的慢充站","共享充电站"};
    private int[] typeICRes = {R.mipmap.ic_plug_type_slowly,R.mipmap.ic_plug_type_quecky,R.mipmap.ic_plug_type_slowly,R.mipmap.ic_plug_type_share};
    private ListView mlistView;
    private TextImageAdapter lvadapter;
    private OnTypeSelectedListener typeSelectedListener;

    public StationTypePopupUtils(Context context,OnTypeSelectedListener listener) {
        super();
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_piles_type, null, false);
        setContentView(contentView);
        // Fixed width of 168 dp, converted to pixels for the current screen.
        setWidth(Utils.dp2px(context,168));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.popwin_scale_style);
        update();
        mlistView = (ListView) contentView.findViewById(R.id.listView1);
        lvadapter = new TextImageAdapter(context,typeTitles,typeICRes);
        mlistView.setAdapter(lvadapter);
        mlistView.setOnItemClickListener(this);
        this.typeSelectedListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter keeps the highlight, so if this same popup is shown again the last pick
        // stays marked.
        lvadapter.setSelection(position);
        if (typeSelectedListener != null){
            // typeId is the row index as text; tapping the third row reports "2", "畅的慢充站" and that
            // row's icon.
            typeSelectedListener.onTypeSelected(position+"", typeTitles[position],typeICRes[position]);
        }
        // The popup closes after every pick, with or without a listener.
        this.dismiss();
    }

    public interface OnTypeSelectedListener{
        void onTypeSelected(String typeId,String typeTitle,int resId);
    }

    class TextImageAdapter extends BaseAdapter{

        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * Starts at 0, so the first row is highlighted until another is picked.
         */
        private int selection = 0;
        private String[] titles;
        private int[] images;

        public TextImageAdapter(Context context,String[] texts,int[] res) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
            this.titles = texts;
            this.images = res;
        }

        public void setSelection(int position) {
            this.selection = position;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item,parent, false);
                TextView textView = (TextView) convertView.findViewById(R.id.list_item_textview);
                // The row's TextView is kept as the tag, so recycled rows skip the lookup.
                convertView.setTag(textView);
            }

            // Both branches set a colour because recycled rows may still carry the previous row's
            // background.
            if (selection == position) {
                convertView.setBackgroundColor(Color.parseColor("#efefef"));
            }else {
                convertView.setBackgroundColor(Color.WHITE);
            }
            final TextView textView = (TextView) convertView.getTag();
            textView.setText(titles[position]);
            textView.setCompoundDrawables(Utils.getDrawableWithBounds(mContext,images[position]),null,null,null);
            textView.setCompoundDrawablePadding(Utils.dp2px(mContext,3));

            return convertView;
        }

    }
}
