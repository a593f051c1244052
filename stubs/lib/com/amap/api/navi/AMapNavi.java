// Stand-in for AMap navigation (com.amap.api.navi), not served with this API (the served 10.x has
// another one). A plain engine with no routing data and no GPS: once made it reports itself ready
// (onInitNaviSuccess); calculateDriveRoute "calculates" a route from the given start and end
// points (onCalculateRouteSuccess, or onCalculateRouteFailure(ERROR_NO_POINTS) without them);
// startNavi starts guidance on that route (onStartNavi). Callbacks come on the main thread, like
// the engine's.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    /** onCalculateRouteFailure code of this stand-in: no start or no end point was given. */
    public static final int ERROR_NO_POINTS = -1;

    private static AMapNavi instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private List<NaviLatLng> route;
    private boolean navigating;
    private int emulatorSpeed;
    private boolean destroyed;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    private AMapNavi() {
        notifyListeners(new Event() {
            @Override
            public void send(AMapNaviListener listener) {
                listener.onInitNaviSuccess();
            }
        });
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public void setEmulatorNaviSpeed(int speed) {
        emulatorSpeed = speed;
    }

    /** Each flag sets one bit of the strategy. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            route = null;
            notifyListeners(new Event() {
                @Override
                public void send(AMapNaviListener listener) {
                    listener.onCalculateRouteFailure(ERROR_NO_POINTS);
                }
            });
            return false;
        }
        route = new ArrayList<>();
        route.add(from.get(0));
        if (wayPoints != null) {
            route.addAll(wayPoints);
        }
        route.add(to.get(0));
        notifyListeners(new Event() {
            @Override
            public void send(AMapNaviListener listener) {
                listener.onCalculateRouteSuccess();
            }
        });
        return true;
    }

    /** type: 1 GPS guidance, 2 emulated guidance. */
    public boolean startNavi(final int type) {
        if (route == null) {
            return false;
        }
        navigating = true;
        notifyListeners(new Event() {
            @Override
            public void send(AMapNaviListener listener) {
                listener.onStartNavi(type);
            }
        });
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }

    public void destroy() {
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
        destroyed = true;
        navigating = false;
        route = null;
        listeners.clear();
    }

    private void notifyListeners(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                for (AMapNaviListener listener : listeners) {
                    event.send(listener);
                }
            }
        });
    }

    private interface Event {
        void send(AMapNaviListener listener);
    }
}
