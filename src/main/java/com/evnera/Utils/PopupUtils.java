/*
 * Shows a full-width popup describing one charging station. The constructor inflates and
 * configures the window, and loadUI binds the views and registers this class as their click
 * listener. setStation fills the texts from a PilesSite and the last position in UserRefBean.
 * onClick then closes the popup, opens a navigation dialog, opens the station detail screen after
 * storing the station in UserRefBean, or opens a web page from the banner. setStation must receive
 * a station before the navigation or detail controls are tapped.
 */
package com.evnera.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.evnera.amap.PilesSite;
import com.evnera.charger.R;
import com.evnera.charger.activities.StationInfoActivity;
import com.evnera.charger.activities.WebLoadActivity;
import com.evnera.other.view.NaviDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PopupUtils extends PopupWindow implements View.OnClickListener{

    private TextView pilesText,mDisText,mOwnerText,mChargePriceText,mParkPriceText,mStationDetailText;
    private Button btn_navi;
    private ImageView imageAd;
    private PilesSite mPileStation;
    private ViewGroup detailLayout;
    private TextView mStakeDesText;
    private Context mContext;
    private DisplayImageOptions options;

    public PopupUtils(Context context) {
        super();
        mContext = context;
        // Inflated with no parent, so the popup size comes from setWidth and setHeight below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_piles, null, false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable lets outside touches and the back key dismiss the focusable popup.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.popwin_anim_style);
        update();
        loadUI(contentView);
        // Image loading settings: the banner picture stands in while loading, for an empty URI and
        // on failure, with memory and disk caching and 1 dp rounded corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.banner)
                .showImageForEmptyUri(R.mipmap.banner)
                .showImageOnFail(R.mipmap.banner)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(Utils.dp2px(context, 1)))
                .build();
    }

    /**
     * Looks up the child views by id. The close button, navigation button, detail area and banner
     * all use this popup as their listener, so onClick dispatches on the view id.
     */
    private void loadUI(View contentView) {
        ImageButton btn_popShutdown = (ImageButton) contentView.findViewById(R.id.shutdown_pop);
        btn_popShutdown.setOnClickListener(this);

        btn_navi = (Button) contentView.findViewById(R.id.btn_navi);
        btn_navi.setOnClickListener(this);

        mDisText = (TextView) contentView.findViewById(R.id.textView15);
        pilesText = (TextView) contentView.findViewById(R.id.textView17);
        mOwnerText = (TextView) contentView.findViewById(R.id.textView18);
        mChargePriceText = (TextView) contentView.findViewById(R.id.textView19);
        mParkPriceText = (TextView) contentView.findViewById(R.id.textView20);
        detailLayout = (RelativeLayout) contentView.findViewById(R.id.piles_detail_layout);
        detailLayout.setOnClickListener(this);
        mStakeDesText = (TextView) contentView.findViewById(R.id.textView22);
        mStationDetailText = (TextView) contentView.findViewById(R.id.btn_piles_detail);
        imageAd = (ImageView) contentView.findViewById(R.id.image_banner);
        imageAd.setOnClickListener(this);
    }

    /**
     * 设置渲染数据
     * @param station
     */
    public void setStation(PilesSite station){
        // A null station is ignored and the popup keeps its previous content.
        if (station != null){
            mPileStation = station;
            LatLng latlng = UserRefBean.getInstance.getLastGpsPosition();
            if (latlng != null){
                float distance = AMapUtils.calculateLineDistance(station.getPosition(), latlng);
                // calculateLineDistance gives metres, shown in km with two decimals, so 1534.7 m
                // becomes "1.53km"; without a known position "~km" is shown.
                mDisText.setText(String.format("%.2fkm",distance / 1000));
            }else {
                mDisText.setText("~km");
            }
            pilesText.setText(station.getStationName());
            mStakeDesText.setText(String.format("共%d个充电桩，%d个快充，%d个慢充",station.getChargeStakeNum(),station.getFastPileCount(),station.getSlowPileCount()));

            imageAd.setImageResource(R.mipmap.ad_evnera_city_partener);
            // Owner type 1 shows prices and the detail link and makes the detail area clickable.
            // Other stations get cleared, hidden price fields and a non-clickable detail area, so
            // tapping it does nothing.
            if (isEvnera(station)){
                // setCompoundDrawables draws with the drawable's existing bounds, so the drawable
                // must already have them set.
                mOwnerText.setCompoundDrawables(Utils.getDrawableWithBounds(mContext,R.mipmap.ic_plug_type_slowly),null,null,null);
                mOwnerText.setText("畅的充电点");
                mChargePriceText.setVisibility(View.VISIBLE);
                mChargePriceText.setText(station.getChargeprice());
                mParkPriceText.setVisibility(View.VISIBLE);
                // Parking price with two decimals per hour, so 3.5 becomes "3.50元/h".
                mParkPriceText.setText(String.format("%.2f元/h",station.getParkingprice()));
                mStationDetailText.setVisibility(View.VISIBLE);
                detailLayout.setClickable(true);
            }else {
                mOwnerText.setCompoundDrawables(Utils.getDrawableWithBounds(mContext,R.mipmap.ic_plug_type_share),null,null,null);
                mOwnerText.setText("第三方充电点");
                mChargePriceText.setText("");
                mChargePriceText.setVisibility(View.GONE);
                mParkPriceText.setText("");
                mParkPriceText.setVisibility(View.GONE);
                mStationDetailText.setVisibility(View.GONE);
                detailLayout.setClickable(false);
            }
        }
    }

    /**
     * 这个充电站是不是畅的充电站
     * @param pilesSite
     * @return
     */
    public boolean isEvnera(PilesSite pilesSite){
        // The argument must be non-null; setStation checks this before calling.
        return pilesSite.getOwnerType() == 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shutdown_pop:
                dismiss();
                break;
            case R.id.btn_navi:
                // Navigation needs a last known position; without one only a warning toast
                // appears.
                if (UserRefBean.getInstance.getLastGpsPosition() == null){
                    Toast.makeText(mContext, "无法找到位置，请检查是否打开位置设置！", Toast.LENGTH_LONG).show();
                }else {
                    NaviDialog naviDialog = new NaviDialog(mContext);
                    naviDialog.setNavigator(UserRefBean.getInstance.getLastGpsPosition(), mPileStation.getPosition());
                    naviDialog.show();
                }
                break;
            case R.id.piles_detail_layout:
                // The station is stored before the activity starts so the detail screen can fetch
                // it from the shared holder.
                UserRefBean.getInstance.setLastSelectedStation(mPileStation);
                Intent intent = Utils.getIntent(mContext, StationInfoActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.image_banner:
                Intent mIntent = Utils.getIntent(mContext,WebLoadActivity.class);
                mIntent.putExtra("type",1);
                mIntent.putExtra("title","微租车");
                mIntent.putExtra("webview", "http://www.charger.example/mobile/car/index.html");
                mContext.startActivity(mIntent);
                break;
        }
    }
}
