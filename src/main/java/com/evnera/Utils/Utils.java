/*
 * Static helpers for building intents and dialogs, converting units, picking map icons for
 * charging sites, MD5 hashing, checking phone and email text, and formatting millisecond
 * timestamps.
 */
package com.evnera.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.evnera.amap.PilesSite;
import com.evnera.charger.R;
import com.evnera.charger.activities.LoginActivity;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {

	public static Intent getIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
		// is added; from an Activity the new screen joins its task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	public static Dialog showProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	public static void showLoginDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("您还未登录，是否登录？")
				.setNegativeButton("否", null)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(getIntent(activity, LoginActivity.class));
					}
				}).show();
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5, where truncation would give 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, int dip) {
		return dp2px(context, dip);
	}

	public static int sp2px(Context context, int sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static Drawable getDrawableWithBounds(Context context, int resId) {
		Drawable drawable = ContextCompat.getDrawable(context, resId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	/** 地图上的站点图标：自营快充、自营慢充、第三方 */
	public static Drawable getPilesDrawable(Context context, PilesSite site) {
		return ContextCompat.getDrawable(context, getPilesRes(site));
	}

	/**
	 * The key comes from the icon resource id, so all sites that share an icon share one key.
	 */
	public static String generateKey(PilesSite site) {
		return "piles_" + getPilesRes(site);
	}

	private static int getPilesRes(PilesSite site) {
		// Any owner type other than 1 gets the shared icon; owner type 1 gets the fast icon when
		// it has at least one fast pile, and otherwise the slow icon.
		if (site.getOwnerType() != 1) {
			return R.mipmap.ic_plug_type_share;
		}
		return site.getFastPileCount() > 0 ? R.mipmap.ic_plug_type_quecky : R.mipmap.ic_plug_type_slowly;
	}

	public static String stringToMD5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Masking to 0..255 makes negative bytes print as two hex digits, so the 16-byte
				// digest becomes 32 lowercase hex characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isMobileNO(String mobiles) {
		// Matches exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits; null
		// gives false.
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	public static boolean isEmailAddr(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** 两个毫秒时间之间的时长 */
	public static String getUseTime(String startMillis, String endMillis) {
		try {
			// Integer division drops any sub-second rest: 3,725,000 ms is 3725 s, shown as
			// 1小时2分钟5秒 (3725/3600 = 1, 125/60 = 2, 3725 % 60 = 5).
			long seconds = (Long.parseLong(endMillis) - Long.parseLong(startMillis)) / 1000;
			return String.format(Locale.CHINA, "%d小时%d分钟%d秒", seconds / 3600, seconds % 3600 / 60, seconds % 60);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	public static String getDate(String millis) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(millis)));
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
