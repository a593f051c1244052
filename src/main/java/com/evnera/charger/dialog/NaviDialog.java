/*
 * Offers a list of navigation choices for a route between two points and starts the chosen one.
 * newInstance stores the start and end LatLng in the fragment arguments. onCreateDialog builds a
 * dialog whose ListView uses NaviOptionAdapter. onItemClick reads the arguments back to build an
 * Intent for the tapped row. Row 0 opens SimpleNaviActivity, rows 2 and 3 hand the route to an
 * external map app by URI, and row 1 is drawn as a heading with no action.
 */
package com.evnera.charger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.evnera.charger.R;
import com.evnera.charger.activity.SimpleNaviActivity;
import com.evnera.charger.util.CoordinateConverter;
import com.evnera.charger.utils.PackageUtils;

import java.util.Locale;

public class NaviDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Keeping the points in the arguments rather than in fields lets them survive the fragment
     * being recreated by the system.
     */
    public static NaviDialog newInstance(LatLng startPoint, LatLng endPoint) {
        NaviDialog dialog = new NaviDialog();
        Bundle args = new Bundle();
        args.putParcelable("start",startPoint);
        args.putParcelable("end", endPoint);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_nav, null,false);
        ListView lvNav = (ListView) rootView.findViewById(R.id.lv_nav);
        lvNav.setAdapter(new NaviOptionAdapter(getContext()));
        lvNav.setOnItemClickListener(this);
        android.support.v7.app.AlertDialog dialog =
                new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.Dialog_NoTitle)
                        .setView(rootView)
                        .setCancelable(false)
                        .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match the labels array in NaviOptionAdapter. Position 1 has no branch, so
        // tapping it leaves the dialog open.
        if(position==0){
            Intent intent = new Intent(getActivity(), SimpleNaviActivity.class);
            Bundle args = getArguments();
            intent.putExtra("start",(Parcelable) args.getParcelable("start"));
            intent.putExtra("end",(Parcelable) args.getParcelable("end"));
            intent.putExtra("gps", true);
            startActivity(intent);
            // dismissAllowingStateLoss does not throw if the activity state was already saved
            // while the new activity starts.
            dismissAllowingStateLoss();
        } else if (position==2) {
            // If the external app is missing, a toast asks the user to install it and the dialog
            // stays open for another choice.
            if(!PackageUtils.isInstalled(getContext(), "com.autonavi.minimap")){
                Toast.makeText(getContext(),"请从应用市场上下载安装高德地图APP",Toast.LENGTH_LONG).show();
                return;
            }
            Bundle args = getArguments();
            LatLng endPoint = (LatLng) args.getParcelable("end");
            // Only the end point is sent. Locale.US keeps a dot as the decimal separator, so
            // latitude 31.2 becomes 31.200000 rather than 31,200000 in locales that use commas.
            String uri = String.format(Locale.US, "androidamap://navi?sourceApplication=com.example.app&lat=%1$f&lon=%2$f&dev=1&style=2",endPoint.latitude,endPoint.longitude);
            Log.d("NaviDialog","AMapUri="+uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // setPackage limits the Intent to the app checked above, so no other handler of the
            // URI scheme is chosen.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
            dismissAllowingStateLoss();
        } else if(position==3){
            if(!PackageUtils.isInstalled(getContext(), "com.baidu.BaiduMap")){
                Toast.makeText(getContext(),"请从应用市场上下载安装百度地图APP",Toast.LENGTH_LONG).show();
                return;
            }
            Bundle args = getArguments();
            LatLng start = (LatLng) args.getParcelable("start");
            LatLng end = (LatLng) args.getParcelable("end");
            // Unlike the branch above, both points are converted with
            // CoordinateConverter.toBaiduCoordinate first. Each result's first and second values
            // are written in that order after origin= and destination=.
            double[] startGeoPos = CoordinateConverter.toBaiduCoordinate(start.latitude, start.longitude);
            double[] endGeoPos = CoordinateConverter.toBaiduCoordinate(end.latitude, end.longitude);
            String uri= String.format(Locale.US, "baidumap://map/direction?origin=%1$f,%2$f&destination=%3$f,%4$f&mode=driving",
                    startGeoPos[0], startGeoPos[1], endGeoPos[0], endGeoPos[1]);
            Log.d("NaviDialog","BaiduUri="+uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage("com.baidu.BaiduMap");
            startActivity(intent);
            dismissAllowingStateLoss();
        }
    }

    /**
     * The adapter has four fixed rows. getItemViewType marks position 1 as type 1, so that row is
     * drawn on a grey background in the primary colour, while the others are plain centred text.
     */
    public class NaviOptionAdapter extends BaseAdapter {

        public String[] labels = {"立即导航","第三方导航","高德导航","百度导航"};
        private Context context;

        public NaviOptionAdapter(Context ctx){
            context = ctx;
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            return labels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Each type sets its row style only when inflating a new view, because a recycled
            // convertView already carries that style and its ViewHolder tag. This is why
            // getViewTypeCount returns 2: rows are then recycled only within their own type.
            if(getItemViewType(position)==0){
                if(convertView==null){
                    view = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
                    NaviDialog.NaviOptionAdapter.ViewHolder vh = new NaviDialog.NaviOptionAdapter.ViewHolder(view);
                    vh.textView.setTextSize(18f);
                    vh.textView.setGravity(Gravity.CENTER);
                    view.setTag(vh);
                } else {
                    view =  convertView;
                }
                NaviDialog.NaviOptionAdapter.ViewHolder vh = (NaviDialog.NaviOptionAdapter.ViewHolder) view.getTag();
                String text = (String) getItem(position);
                vh.textView.setText(text);
            } else {
                if(convertView==null){
                    view = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
                    NaviDialog.NaviOptionAdapter.ViewHolder vh = new NaviDialog.NaviOptionAdapter.ViewHolder(view);
                    vh.textView.setTextSize(18f);
                    view.setBackgroundColor(Color.parseColor("#FFEFEFEF"));
                    vh.textView.setGravity(Gravity.CENTER);
                    vh.textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    view.setTag(vh);
                } else {
                    view =  convertView;
                }
                NaviDialog.NaviOptionAdapter.ViewHolder vh = (NaviDialog.NaviOptionAdapter.ViewHolder) view.getTag();
                String text = (String) getItem(position);
                vh.textView.setText(text);
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if(position==1){
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * Caches the tv_text lookup so recycled rows skip findViewById.
         */
        class ViewHolder{
            private View rootView;
            public TextView textView;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.textView = (TextView) this.rootView.findViewById(R.id.tv_text);
            }
        }
    }

}
