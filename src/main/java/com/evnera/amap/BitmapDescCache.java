/*
 * Bounded, thread-safe cache of map marker bitmaps keyed by string. A linked list keeps keys in
 * recency order, front newest, while a HashMap holds the descriptors. When the list reaches
 * maxSize, put drops the older half and recycles their bitmaps, and get moves a hit to the front.
 * destory recycles everything still held.
 */
package com.evnera.amap;

import com.amap.api.maps.model.BitmapDescriptor;

import java.util.HashMap;
import java.util.LinkedList;

public class BitmapDescCache {

	private LinkedList<String> mLRUKeyList;
	private HashMap<String, BitmapDescriptor> mBmpCache;
	public int maxSize = 120;

	public BitmapDescCache(int maxSize) {
		this.maxSize = maxSize;
		mLRUKeyList = new LinkedList<String>();
		mBmpCache = new HashMap<String, BitmapDescriptor>();
	}

	public synchronized void put(String key, BitmapDescriptor bitmap) {
		// Eviction triggers only when the list reaches exactly maxSize; with 120 the 60 oldest
		// keys are removed and recycled before the new key goes in.
		if (mLRUKeyList.size() == maxSize) {
			int half = mLRUKeyList.size() / 2;
			for (int i = 0; i < half; i++) {
				String s = mLRUKeyList.removeLast();
				BitmapDescriptor bmp = mBmpCache.get(s);
				if (bmp != null && !bmp.getBitmap().isRecycled()) {
					bmp.recycle();
				}
				mBmpCache.remove(s);
			}
		}
		// A key already present gains a second list entry while the map keeps only the new
		// descriptor.
		mLRUKeyList.addFirst(key);
		mBmpCache.put(key, bitmap);
	}

	public BitmapDescriptor get(String key) {
		synchronized (this) {
			// contains and remove scan the list, so a hit costs time linear in the cache size.
			if (mLRUKeyList.contains(key)) {
				mLRUKeyList.remove(key);
				mLRUKeyList.addFirst(key);
			}
			return mBmpCache.get(key);
		}
	}
	
	/**
	 * Empties the list from the oldest end, recycling each mapped descriptor, then clears the map.
	 */
	public synchronized void destory() {
		while(!mLRUKeyList.isEmpty()){
			String key = mLRUKeyList.removeLast();
			BitmapDescriptor bmp = mBmpCache.get(key);
			if (bmp != null) {
				bmp.recycle();
			}
		}
		mBmpCache.clear();
	}
}
