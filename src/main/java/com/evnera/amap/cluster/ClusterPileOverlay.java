/*
 * Draws charging stations on an AMap either as individual pins or, below a zoom threshold, as
 * grid-based clusters whose markers show member counts. Points live in mPoints under mPLocks and
 * clusters in mClusters under mCLocks. A background thread rebuilds clusters from a copy of the
 * points whenever asyncReCalucate notifies mCLocks, then posts ADD_CLUSTER so the handler draws
 * them on the thread that built the overlay. Marker clicks go through select, which posts
 * REFRESH_MAKER_DATA so drawSelect enlarges the chosen pin and informs the item listener. The
 * mloadData flag makes drawing and regrouping step aside while addPilesSite or reload rebuild the
 * data, and destory stops the thread.
 */
package com.evnera.amap.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.evnera.Utils.Utils;
import com.evnera.amap.BitmapDescCache;
import com.evnera.amap.PilesSite;
import com.evnera.charger.R;

import java.util.ArrayList;
import java.util.List;

public class ClusterPileOverlay implements AMap.OnMarkerClickListener {

    private Context mContext;

    private AMap mAMap;

    private ClusterRender mClusterRender;

    private BitmapDescCache mBitmapCache;

    /**
     * Filled by the worker in assignToCluster or by addSinglePilesSite, and emptied by
     * removeAllClusters before every rebuild.
     */
    private List<Cluster> mClusters;

    /**
     * Every loaded station, whether it is drawn as a pin, folded into a cluster or not drawn yet.
     */
    private List<PilesSite> mPoints;

    /**
     * Side in screen pixels of the square grid cell that groups points; calculateRect also uses it
     * as the margin around the visible area.
     */
    private int mClusterSize;

    /**
     * Zoom at or above which stations show as individual pins; below it they are clustered.
     */
    private float mTargetLevel;

    // 当前选中的PilesSite
    private PilesSite mSelectedPilesSite;

    private ClusterItemClickListener mClusterItemClickListener;

    // 用于处理 mPoints 的 Lock
    private Object mPLocks = new Object();
    // 用来处理Cluster 生成的 Lock
    private Object mCLocks = new Object();

    // 用于加载数据， 当重载时， 该值会被设置为true.
    private boolean mloadData = false;

    private Thread mWorkThread = null;
    /**
     * Cleared only by destory, under mCLocks, so the worker's check after a pass cannot miss it.
     */
    private boolean mThreadRun = true;
    // Set under mCLocks when a regroup is requested, cleared by the worker when a pass starts.
    private boolean mReCalcPending = false;

    /**
     * The worker starts at once and, while no points are loaded, waits on mCLocks until
     * asyncReCalucate or destory notifies it; the cell size defaults to 80 px.
     */
    public ClusterPileOverlay(Context context, AMap amap, float targetLevel) {
        mContext = context;
        mAMap = amap;
        mTargetLevel = targetLevel;
        mPoints = new ArrayList<PilesSite>();
        mClusters = new ArrayList<Cluster>();
        mClusterSize = 80;

        mAMap.setOnMarkerClickListener(this);
        // Cluster icons, pin icons and enlarged pin icons all share this cache, keyed by count, by
        // station key, or by station key plus "_selected".
        mBitmapCache = new BitmapDescCache(40);

        mWorkThread = new Thread(new clusterRunnable());
        mWorkThread.start();
    }

    public float getClusterTargetLevel() {
        return mTargetLevel;
    }

    /**
     * 设置聚合点的直径
     *
     * @param clusterSize
     */
    public void setClusterSize(int clusterSize) {
        // Only later groupings use the new size; existing clusters keep their cells until the next
        // rebuild.
        mClusterSize = clusterSize;
    }

    public void setClusterItemClickListener(ClusterItemClickListener listener) {
        mClusterItemClickListener = listener;
    }

    /**
     * 重新更新布局
     */

    public void reload() {
        // Redraws every point as a single pin regardless of zoom, after removing pins and
        // clusters; while mloadData is set, the worker and addClusterToMap skip their work.
        if (!mloadData) {
            mloadData = true;
            cleanSingleMarker();
            removeAllClusters();

            synchronized (mPLocks) {
                for (PilesSite piles : mPoints) {
                    addSingleMarkerToMap(piles);
                }
            }

            mloadData = false;
        }
    }

    /**
     * Shows the point at once: below the target zoom it joins or starts a grid cluster whose
     * marker is drawn or updated, otherwise it gets its own pin. The worker is not woken, so a
     * full regroup still needs asyncReCalucate.
     */
    public void addSinglePilesSite(PilesSite clusterItem) {
        synchronized (mPLocks) {
            mPoints.add(clusterItem);
        }

        float currentLevel = mAMap.getCameraPosition().zoom;
        if (isNeedCluster(currentLevel)) {
            synchronized (mCLocks) {
                assignSingleClusterItem(clusterItem);
            }
        } else {
            addSingleMarkerToMap(clusterItem);
        }
    }

    /**
     * Replaces all loaded points. Queued cluster drawing is dropped, and the selection is reset so
     * reselecting the same station is not treated as a repeat. Clusters and pins are then removed
     * and the list emptied before the new points are added one by one. A call made while a load is
     * running is ignored entirely.
     */
    public void addPilesSite(List<PilesSite> pilesSites) {

        if (!mloadData) {
            mloadData = true;
            mHandler.removeMessages(ADD_CLUSTER);
            mSelectedPilesSite = null;
            removeAllClusters();
            clear();

            for (int i = 0; i < pilesSites.size(); i++) {
                PilesSite p = pilesSites.get(i);
                addSinglePilesSite(p);
            }

            mloadData = false;
        }
    }

    public void setClusterRender(ClusterRender clusterRender) {
        this.mClusterRender = clusterRender;
    }

    /**
     * 循环添加Cluster 到地图
     */
    private void addClusterToMap() {
        // Switches the view from pins to clusters: single pins are removed first, then one marker
        // is added per cluster.
        if (!mloadData) {
            cleanSingleMarker();
            synchronized (mCLocks) {
                for (Cluster cluster : mClusters) {
                    addSingleClusterToMap(cluster);
                }
            }
        }
    }

    /**
     * 添加单个点到地图
     *
     * @param clusterItem
     */
    private void addSingleMarkerToMap(PilesSite clusterItem) {

        LatLng latlng = clusterItem.getPosition();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        // Anchor (0.5, 1) puts the bottom centre of the icon on the station, so the pin's tip
        // marks the spot; z-index 0 is the baseline that a selected pin's 0.5 rises above.
        markerOptions.anchor(0.5f, 1f);

        BitmapDescriptor bmp = getBitmapDes(clusterItem);
        markerOptions.icon(bmp);
        markerOptions.zIndex(0); // 用来处理选中后图片放大显示

        Marker marker = mAMap.addMarker(markerOptions);
        clusterItem.setMarker(marker);
    }

    /**
     * 添加单个Cluster到当前Map（可以是一个点，也可以是多个点）
     *
     * @param cluster
     */
    private void addSingleClusterToMap(Cluster cluster) {
        LatLng latlng = cluster.getCenterLatLng();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);

        // A one-member cluster looks and is anchored like an ordinary pin; larger ones use a count
        // icon centred on the mean position.
        if (cluster.getClusterCount() == 1) {
            markerOptions.anchor(0.5f, 1f)
                    .icon(getBitmapDes((PilesSite) cluster.getClusterItems().get(0)));
        } else {
            markerOptions.anchor(0.5f, 0.5f)
                    .icon(getBitmapDes(cluster.getClusterCount()));
        }

        Marker marker = mAMap.addMarker(markerOptions);
        cluster.setMarker(marker);
    }

    /**
     * 将单个点添加到对应的Cluster中
     *
     * @param clusterItem 需要聚合的item
     */
    private void assignSingleClusterItem(ClusterItem clusterItem) {
        PilesSite site = (PilesSite) clusterItem;
        Point screenLoc = mAMap.getProjection().toScreenLocation(clusterItem.getPosition());

        // Cell key example: with a size of 80, a point projected to screen (170, 95) gets ix 2, iy
        // 1 and key "2;1", shared by every point in pixels 160–239 by 80–159.
        int ix = screenLoc.x / mClusterSize;
        int iy = screenLoc.y / mClusterSize;
        String name = ix + ";" + iy;

        Cluster cluster = findCluster(name);
        if (cluster != null) {
            // The centre moves before the item is added because moveCenterToMean weights the old
            // centre by the current member count.
            moveCenterToMean(cluster, site.getPosition(), screenLoc);

            cluster.addClusterItem(site);
            updateCluster(cluster);
        } else {
            cluster = new Cluster(screenLoc,
                    site.getPosition());
            cluster.setName(name);
            cluster.addClusterItem(site);
            // Unlike assignToCluster, a new cluster gets its marker here immediately instead of
            // waiting for the handler.
            addSingleClusterToMap(cluster);
            mClusters.add(cluster);
        }
    }

    /**
     * Moves the centre of the cluster, in map and on screen, to the mean of its members and the
     * point about to be added to it.
     */
    private static void moveCenterToMean(Cluster cluster, LatLng position, Point screenLoc) {
        // Running mean: with n = 2 and centre latitude 30.0, a new point at 30.3 gives (30.0·2 +
        // 30.3) / 3 = 30.1. Screen coordinates use integer division and truncate: centre x 100
        // with n = 1 and new x 105 gives 102.
        LatLng latlng = cluster.getCenterLatLng();
        // 将Cluster经纬度设置为点的平均经纬度
        int n = cluster.getClusterCount();
        double lat = (latlng.latitude * n + position.latitude) / (n + 1);
        double lng = (latlng.longitude * n + position.longitude) / (n + 1);
        cluster.setCenterLatLng(new LatLng(lat, lng));
        // 将Cluster在屏幕上的坐标设置为点的平均坐标
        int px = (cluster.getCenterPoint().x * n + screenLoc.x) / (n + 1);
        int py = (cluster.getCenterPoint().y * n + screenLoc.y) / (n + 1);
        cluster.setCenterPoint(new Point(px, py));
    }

    /**
     * 对比整个地区Marker 点重新计算
     */
    public boolean asyncReCalucate() {
        // Drops queued cluster drawing, removes current clusters and wakes the worker; it does
        // nothing while a load runs and always returns true. The pending flag is set under the
        // same lock, so a request made mid-pass, whose notify finds no waiter, is still seen when
        // that pass ends.
        if (!mloadData) {
            mHandler.removeMessages(ADD_CLUSTER);
            removeAllClusters();
            // 开启异步处理工作
            synchronized (mCLocks) {
                mReCalcPending = true;
                mCLocks.notify();
            }
        }
        return true;
    }

    /**
     * 清除所有Marker
     */
    public void cleanSingleMarker() {
        synchronized (mPLocks) {
            for (PilesSite station : mPoints) {
                if (station.getMarker() != null) {
                    try {
                        station.getMarker().remove();
                        station.setMarker(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * 获得Cluster对应的BitmapDescriptor
     *
     * @param num
     * @return
     */
    private BitmapDescriptor getBitmapDes(int num) {
        // Icons are cached per count under "Cluster:" plus the count. A count of 1 uses the
        // renderer's drawable as is, which needs a renderer returning a BitmapDrawable. Larger
        // counts draw the number in black 15sp text over the renderer's background, or over the
        // default cluster image when there is none.
        String key = "Cluster:" + num;
        BitmapDescriptor bmp = mBitmapCache.get(key);
        if (bmp != null) {
            return bmp;
        }

        if (num == 1) {
            bmp = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) mClusterRender.getDrawAble(num)).getBitmap());
            mBitmapCache.put(key, bmp);
            return bmp;
        }

        TextView textView = new TextView(mContext);
        String tile = "";
        if (num > 1) {
            tile = String.valueOf(num);
            textView.setText(tile);
        }

        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        if (mClusterRender != null && mClusterRender.getDrawAble(num) != null) {
            Drawable drawable = mClusterRender.getDrawAble(num);
            textView.setBackgroundDrawable(drawable);
        } else {
            textView.setBackgroundResource(R.mipmap.defaultcluster);
        }

        // fromView renders the TextView to a bitmap, so the count is baked into the cached icon.
        bmp = BitmapDescriptorFactory.fromView(textView);
        mBitmapCache.put(key, bmp);

        return bmp;
    }

    /**
     * 根据当前的PilesSite 获得对应的icon
     *
     * @param pilesSite
     * @return
     */
    private BitmapDescriptor getBitmapDes(PilesSite pilesSite) {
        // Pins with the same generated key share one icon; the renderer's drawable must be a
        // BitmapDrawable.
        String key = Utils.generateKey(pilesSite);
        BitmapDescriptor bmp = mBitmapCache.get(key);

        //若在缓存中没有找到就会重新生成
        if (bmp == null) {
            bmp = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) mClusterRender.getSingleICon(pilesSite)).getBitmap());
            mBitmapCache.put(key, bmp);
        }
        return bmp;
    }

    /**
     * 更新Cluster对应的Marker显示
     *
     * @param cluster
     */
    private void updateCluster(Cluster cluster) {
        Marker marker = cluster.getMarker();
        // Any cluster that reaches this point has at least two members, which is why it gets a
        // centred anchor and a count icon.
        if (marker == null) {
            // Not drawn yet; the pending draw uses the current centre and count.
            return;
        }
        marker.setPosition(cluster.getCenterLatLng());
        marker.setAnchor(0.5f, 0.5f);
        marker.setIcon(getBitmapDes(cluster.getClusterCount()));
    }

    private boolean isNeedCluster(float zoom) {
        // Strictly below: with a target of 14, zoom 13.9 clusters while zoom 14 shows pins.
        return zoom < getClusterTargetLevel();
    }

    /**
     * 清除所有覆盖物
     */
    public void clear() {
        // Unlike cleanSingleMarker, this also forgets the points themselves.
        synchronized (mPLocks) {
            for (int i = 0; i < mPoints.size(); i++) {
                Marker marker = mPoints.get(i).getMarker();
                if (marker != null) {
                    try {
                        marker.remove();
                        mPoints.get(i).setMarker(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            mPoints.clear();
        }
    }

    /**
     * 移除所有Cluster 对应的Marker
     */
    public void removeAllClusters() {
        synchronized (mCLocks) {
            for (int i = 0; i < mClusters.size(); i++) {
                Marker marker = mClusters.get(i).getMarker();
                if (marker != null) {
                    // A failure removing one marker is printed and the loop continues, so the list
                    // is still emptied.
                    try {
                        marker.remove();
                        mClusters.get(i).setMarker(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            mClusters.clear();
        }

    }

    private Cluster findCluster(String name) {
        // Linear scan by cell key, so each placement costs one pass over the existing clusters.
        synchronized (mCLocks) {
            for (Cluster cluster : mClusters) {
                if (cluster.getName().equals(name)) {
                    return (cluster);
                }
            }
        }
        return (null);
    }

    // 用于处理异步工作
    class clusterRunnable implements Runnable {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (mThreadRun) {
                try {
                    synchronized (mCLocks) {
                        // With no points there is nothing to group, so the worker sleeps; clearing
                        // the pending flag marks any request as taken up by the pass about to
                        // start.
                        if (mPoints.isEmpty()) {
                            mCLocks.wait();
                        }
                        mReCalcPending = false;
                    }
                } catch (InterruptedException e) {
                }

                if (mThreadRun && !mloadData) {
                    List<PilesSite> tempPoints = new ArrayList<PilesSite>();

                    // 创建 PilesSite 副本
                    synchronized (mPLocks) {
                        // The pass groups a copy, so other threads can add or clear points
                        // meanwhile and mPLocks is held only for the copy.
                        tempPoints.addAll(mPoints);
                    }

                    if (!mloadData) {
                        assignToCluster(tempPoints);

                        // 当前的工作已经完成
                        synchronized (mCLocks) {
                            // Checked under mCLocks, where destory sets the flag and notifies, so
                            // a stop cannot slip in between this check and the wait below.
                            if (!mThreadRun) {
                                break;
                            } else if (mReCalcPending) {
                                // A regroup was requested during this pass, so its groups are
                                // dropped and the request is run again on the handler's thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncReCalucate();
                                    }
                                });
                            } else {
                                // 消息推送到主线程
                                Message msg = mHandler.obtainMessage(ADD_CLUSTER);
                                mHandler.sendMessage(msg);
                            }
                            try {
                                // Waiting releases mCLocks, which lets a posted asyncReCalucate
                                // take it in removeAllClusters and then wake this thread.
                                mCLocks.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }

            }
        }
    }

    private final static int ADD_CLUSTER = 2;
    private final static int REFRESH_MAKER_DATA = 3;

    /**
     * Built without a Looper argument, so it runs on the thread that constructs the overlay; all
     * cluster drawing and selection changes happen there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 更新Cluster到Map
            if (msg.what == ADD_CLUSTER) {
                if (!mloadData) {
                    addClusterToMap();
                }
            } else if (msg.what == REFRESH_MAKER_DATA) {
                drawSelect((PilesSite) msg.obj);
                // The listener gets a null marker, since the station carries its own; a null
                // selection clears the highlight without calling the listener.
                if (msg.obj != null && mClusterItemClickListener != null) {
                    mClusterItemClickListener.onClick(null, (PilesSite) msg.obj);
                }
            }
        }
    };


    /**
     * 选择Marker
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Pins are matched only at or above the target zoom; in cluster view, or for a marker that
        // is not a loaded pin, the selection is cleared and false returned so the click stays
        // unconsumed.
        float currentLevel = mAMap.getCameraPosition().zoom;
        // 如果当前没有聚合处理
        if (!isNeedCluster(currentLevel)) {
            synchronized (mPLocks) {
                for (PilesSite item : mPoints) {
                    if (marker.equals(item.getMarker())) {
                        select(item);
                        return true;
                    }
                }
            }
        }
        select(null);
        return false;
    }

    /**
     * 将点分配到对应的Cluster中
     *
     * @param tempPoints
     */
    public void assignToCluster(List<PilesSite> tempPoints) {
        // Groups like assignSingleClusterItem but without drawing, and stops early once a load
        // starts; that load then removes the partial clusters.
        for (PilesSite item : tempPoints) {
            if (mloadData) {
                break;
            }
            Point screenLoc = mAMap.getProjection().toScreenLocation(item.getPosition());

            int ix = screenLoc.x / mClusterSize;
            int iy = screenLoc.y / mClusterSize;
            String name = ix + ";" + iy;

            Cluster cluster = findCluster(name);
            if (cluster != null) {
                moveCenterToMean(cluster, item.getPosition(), screenLoc);

                cluster.addClusterItem(item);

            } else {
                cluster = new Cluster(screenLoc,
                        item.getPosition());
                cluster.setName(name);
                cluster.addClusterItem(item);
                synchronized (mCLocks) {
                    mClusters.add(cluster);
                }
            }
        }
    }

    public void destory() {
        // The flag is set and notified under mCLocks so a waiting worker wakes and sees it;
        // interrupt covers a worker not yet waiting, and queued handler work is dropped so no
        // drawing follows.
        mBitmapCache.destory();
        synchronized (mCLocks) {
            mThreadRun = false;
            mCLocks.notify();
        }
        mHandler.removeCallbacksAndMessages(null);
        mWorkThread.interrupt();
    }

    // 选择Marker
    public void select(PilesSite pilesSite) {
        // Reselecting the selected station does nothing; otherwise a queued selection is replaced,
        // so rapid clicks resolve to the last one.
        if (!selectSame(pilesSite)) {
            //消息推送至主线程
            mHandler.removeMessages(REFRESH_MAKER_DATA);
            Message msg = mHandler.obtainMessage(REFRESH_MAKER_DATA);
            msg.obj = pilesSite;
            msg.sendToTarget();
        }
    }

    /**
     * 是否选中了相同的Marker
     *
     * @param pilesSite 当前选中的PilesSite
     * @return
     */
    private boolean selectSame(PilesSite pilesSite) {
        // Compared by station id, so a reloaded object for the same station counts as the same; a
        // null on either side never matches.
        return mSelectedPilesSite != null
                && pilesSite != null
                && pilesSite.getStationid().equals(mSelectedPilesSite.getStationid());
    }

    /**
     * 使用纯UI线程， 用于绘制选中与绘制未选中Maker
     *
     * @param selector
     */
    private void drawSelect(PilesSite selector) {
        // The previous pin gets its normal icon and baseline z-index back before the new one is
        // raised.
        if (mSelectedPilesSite != null && mSelectedPilesSite.getMarker() != null) {
            mSelectedPilesSite.getMarker().setIcon(getBitmapDes(mSelectedPilesSite));
            mSelectedPilesSite.getMarker().setZIndex(0);
        }

        if (selector != null) {
            BitmapDescriptor selectedBitmap = getSelectedBitmap(selector);
            // The selected station must already have a marker; z-index 0.5 and setToTop keep the
            // enlarged icon above its neighbours.
            selector.getMarker().setZIndex(0.5f);
            selector.getMarker().setIcon(selectedBitmap);
            selector.getMarker().setToTop();
            // The camera centres on the station and, once that finishes, shifts vertically by 20
            // dp; a cancelled move skips the shift.
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(selector.getPosition()),
                    new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            mAMap.animateCamera(CameraUpdateFactory.scrollBy(0.f,
                                    Utils.dp2px(mContext, 20)));
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
        mSelectedPilesSite = selector;
    }

    private BitmapDescriptor getSelectedBitmap(PilesSite selector) {
        String key = Utils.generateKey(selector);
        // The suffix keeps the enlarged icon apart from the normal one in the cache; at 1.2 a
        // 100×120 icon becomes 120×144.
        key += "_selected";
        BitmapDescriptor bmp = mBitmapCache.get(key);
        if (bmp == null) {
            // 创建选中的icon
            Bitmap sourceBitmap =
                    ((BitmapDrawable) mClusterRender.getSingleICon(selector)).getBitmap();
            Bitmap scaleBitmap = scaleBitmap(sourceBitmap, 1.2f, 1.2f);
            bmp = BitmapDescriptorFactory.fromBitmap(scaleBitmap);
            mBitmapCache.put(key, bmp);
        }

        return bmp;
    }

    /**
     * @param org    原始的Bitmap
     * @param scaleX X放大的比例
     * @param scaleY Y放大的比例
     * @return
     */
    private Bitmap scaleBitmap(Bitmap org, float scaleX, float scaleY) {
        Matrix m = new Matrix();
        m.postScale(scaleX, scaleY);
        // Filtering is off, so the enlarged icon is sampled without smoothing.
        return Bitmap.createBitmap(org, 0, 0,
                org.getWidth(), org.getHeight(), m, false);
    }

    /**
     * 计算当前经纬度范围
     *
     * @return
     */
    public LatLngBounds calculateRect() {
        // Widens the visible bounds by one cell on every side: on screen, the south-west corner
        // moves left and down and the north-east corner right and up, since y grows downward. With
        // a cell of 80 each corner moves 80 px both ways, so points just outside the view are
        // included.
        VisibleRegion region = mAMap.getProjection().getVisibleRegion();
        LatLngBounds bounds = region.latLngBounds;

        Point southwestPoint =
                mAMap.getProjection().toScreenLocation(bounds.southwest);
        southwestPoint.offset(-mClusterSize, mClusterSize);
        LatLng southwestLatlng =
                mAMap.getProjection()
                        .fromScreenLocation(southwestPoint);

        Point northeastPoint =
                mAMap.getProjection().toScreenLocation(bounds.northeast);
        northeastPoint.offset(mClusterSize, -mClusterSize);
        LatLng northeastLatlng =
                mAMap.getProjection()
                        .fromScreenLocation(northeastPoint);


        LatLngBounds.Builder builer = new LatLngBounds.Builder();
        builer.include(southwestLatlng);
        builer.include(northeastLatlng);

        return builer.build();
    }
}
