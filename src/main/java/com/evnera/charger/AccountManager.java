/*
 * Persists the signed-in user's profile, chosen city and remembered login password in one private
 * SharedPreferences file, and keeps the state of a QR-code scan in memory only. As an Observable,
 * it calls setChanged and then notifyObservers after writes that change the profile or location,
 * so registered observers can refresh; setUserRemember writes without notifying. Reads build fresh
 * objects from the file and use the ACCOUNT_ERROR constants as defaults for keys that were never
 * written. Each write is saved with commit before observers run.
 */
package com.evnera.charger;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.zxing.Result;
import com.evnera.data.User;
import com.evnera.database.city.CityRecord;

import java.util.Observable;

public class AccountManager extends Observable {
    /**
     * Fallback values passed to the SharedPreferences getters, so a missing key reads back as one
     * of these instead of failing.
     */
    public static final String ACCOUNT_ERROR_STRING = "";
    public static final int ACCOUNT_ERROR_INT = -1;
    public static final long ACCOUNT_ERROR_LONG = -1;
    public static final boolean ACCOUNT_ERROR_BOOLEAN = false;

    
    /**
     * Key names inside the preferences file; renaming one leaves previously stored values
     * unreachable under the new name.
     */
    public static final String ACCOUNT_USERID_KEY = "userId";
    public static final String ACCOUNT_PHONENUM_KEY = "phone";
    public static final String ACCOUNT_TOKEN_KEY = "token";
    public static final String ACCOUNT_NICKNAME_KEY = "nickName";
    public static final String ACCOUNT_ALIAS_KEY = "alias";
    public static final String ACCOUNT_LOGINATA_KEY = "logindata";
    public static final String ACCOUNT_GROUPLEVEL_KEY = "groupLevel";
    public static final String ACCOUNT_BALANCE_KEY = "balance";
    public static final String ACCOUNT_COUPONBALANCE_KEY = "couponBalance";
    public static final String ACCOUNT_ACTIVE_KEY = "active";
    public static final String ACCOUNT_PHOTO_KEY = "photo";
    public static final String ACCOUNT_SEX_KEY = "sex";
    public static final String ACCOUNT_INITPAYPWD_KEY = "initPayPwd";
    public static final String ACCOUNT_GROUPNAME_KEY = "groupname";
    public static final String ACCOUNT_GROUPSTATUS_KEY = "groupstatus";
    public static final String ACCOUNT_EMAIL_KEY = "email";
    public static final String ACCOUNT_REGDATE_KEY = "regdate";
    public static final String ACCOUNT_LOCATION_CITY_ID_KEY = "city_id";
    public static final String ACCOUNT_LOCATION_CITY_NAME_KEY = "city_name";
    public static final String ACCOUNT_LOCATION_CITY_LONGTITUDE_KEY = "city_longtitude";
    public static final String ACCOUNT_LOCATION_CITY_LATITUDE_KEY = "city_latitude";
    public static final String ACCOUNT_LOGIN_PSD_KEY = "psd";
    public static final String ACCOUNT_LOGIN_REMEMER_KEY = "remember";
    
    /**
     * Name of the preferences file that the constructor opens in MODE_PRIVATE.
     */
    public static final String ACCOUNT_SHARENAME_KEY = "evnera_user_info";

    private SharedPreferences mSharedRef = null;
    /**
     * Scan state lives only in this instance and is never written to the file, so it is lost when
     * the instance is recreated.
     */
    private boolean mDoingScan = false; /* 是否正在扫描二维码 */
    private Result mScanContent = null; /* 保存扫描二维码的内容 */

    public AccountManager(Context c) {
        mSharedRef = c.getSharedPreferences(ACCOUNT_SHARENAME_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Overwrites every profile key at once from mUser; the location and remembered-password keys
     * are left alone.
     */
    public void setUser(User mUser) {
        if (mSharedRef == null) {
            return;
        }

        SharedPreferences.Editor medit = mSharedRef.edit();
        medit.putString(ACCOUNT_USERID_KEY, mUser.getUserId());
        medit.putString(ACCOUNT_PHONENUM_KEY, mUser.getPhone());
        medit.putString(ACCOUNT_TOKEN_KEY, mUser.getToken());
        medit.putString(ACCOUNT_NICKNAME_KEY, mUser.getNickName());
        medit.putString(ACCOUNT_ALIAS_KEY, mUser.getAlias());
        medit.putLong(ACCOUNT_LOGINATA_KEY, mUser.getLogindata());
        medit.putInt(ACCOUNT_GROUPLEVEL_KEY, mUser.getGroupLevel());
        medit.putString(ACCOUNT_BALANCE_KEY, mUser.getBalance());
        medit.putString(ACCOUNT_COUPONBALANCE_KEY, mUser.getCouponBalance());
        medit.putInt(ACCOUNT_ACTIVE_KEY, mUser.getActive());
        medit.putString(ACCOUNT_PHOTO_KEY, mUser.getPhoto());
        medit.putString(ACCOUNT_SEX_KEY, mUser.getSex());
        medit.putBoolean(ACCOUNT_INITPAYPWD_KEY, mUser.isInitPayPwd());
        medit.putString(ACCOUNT_GROUPNAME_KEY, mUser.getGroupname());
        medit.putInt(ACCOUNT_GROUPSTATUS_KEY, mUser.getGroupstatus());
        medit.putString(ACCOUNT_EMAIL_KEY, mUser.getEmail());
        medit.putLong(ACCOUNT_REGDATE_KEY, mUser.getRegdate());
        // commit writes synchronously on the calling thread, and setChanged must come before
        // notifyObservers or Observable sends nothing.
        medit.commit();

        setChanged();
        notifyObservers();
    }

    public void updateAccountBalance(double balance) {
    	if (mSharedRef == null) {
            return;
        }
    	SharedPreferences.Editor medit = mSharedRef.edit();
    	// The double is stored as its decimal text, for example 12.5 becomes "12.5", matching the
    	// string form that getUser reads back.
    	medit.putString(ACCOUNT_BALANCE_KEY, "" + balance);
    	medit.commit();
    	
    	setChanged();
        notifyObservers();
    }
    
    /**
     * Only the user id and token are blanked; nickname, phone, balance and the other profile keys
     * stay in the file until the next setUser.
     */
    public void clearData() {
        if (mSharedRef == null) {
            return;
        }
        SharedPreferences.Editor medit = mSharedRef.edit();
        medit.putString(ACCOUNT_USERID_KEY, ACCOUNT_ERROR_STRING);
        medit.putString(ACCOUNT_TOKEN_KEY, ACCOUNT_ERROR_STRING);
        medit.commit();

        setChanged();
        notifyObservers();
    }

    public User getUser() {
        if (mSharedRef == null)
            return null;

        // Builds a new User on every call, so changes to it are not saved until it is passed to
        // setUser; balance defaults to "0.0" instead of the error string.
        User mUser = new User();
        mUser.setUserId(mSharedRef.getString(ACCOUNT_USERID_KEY, ACCOUNT_ERROR_STRING));
        mUser.setPhone(mSharedRef.getString(ACCOUNT_PHONENUM_KEY, ACCOUNT_ERROR_STRING));
        mUser.setToken(mSharedRef.getString(ACCOUNT_TOKEN_KEY, ACCOUNT_ERROR_STRING));
        mUser.setNickName(mSharedRef.getString(ACCOUNT_NICKNAME_KEY, ACCOUNT_ERROR_STRING));
        mUser.setAlias(mSharedRef.getString(ACCOUNT_ALIAS_KEY, ACCOUNT_ERROR_STRING));
        mUser.setLogindata(mSharedRef.getLong(ACCOUNT_LOGINATA_KEY, ACCOUNT_ERROR_LONG));
        mUser.setGroupLevel(mSharedRef.getInt(ACCOUNT_GROUPLEVEL_KEY, ACCOUNT_ERROR_INT));
        mUser.setBalance(mSharedRef.getString(ACCOUNT_BALANCE_KEY, "0.0"));
        mUser.setCouponBalance(mSharedRef.getString(ACCOUNT_COUPONBALANCE_KEY, ACCOUNT_ERROR_STRING));
        mUser.setActive(mSharedRef.getInt(ACCOUNT_ACTIVE_KEY, ACCOUNT_ERROR_INT));
        mUser.setPhoto(mSharedRef.getString(ACCOUNT_PHOTO_KEY, ACCOUNT_ERROR_STRING));
        mUser.setSex(mSharedRef.getString(ACCOUNT_SEX_KEY, ACCOUNT_ERROR_STRING));
        mUser.setInitPayPwd(mSharedRef.getBoolean(ACCOUNT_INITPAYPWD_KEY, ACCOUNT_ERROR_BOOLEAN));
        mUser.setGroupname(mSharedRef.getString(ACCOUNT_GROUPNAME_KEY, ACCOUNT_ERROR_STRING));
        mUser.setGroupstatus(mSharedRef.getInt(ACCOUNT_GROUPSTATUS_KEY, ACCOUNT_ERROR_INT));
        mUser.setEmail(mSharedRef.getString(ACCOUNT_EMAIL_KEY, ACCOUNT_ERROR_STRING));
        mUser.setRegdate(mSharedRef.getLong(ACCOUNT_REGDATE_KEY, ACCOUNT_ERROR_LONG));
        return mUser;
    }

    /**
     * Updates just these five profile fields and notifies observers in the same way as setUser.
     */
    public void modifyUserInfo(String phoneNum,String nickName,String email,String sex,String photoPath){
    	if(mSharedRef == null){
    		return;
    	}
    	SharedPreferences.Editor medit = mSharedRef.edit();
    	medit.putString(ACCOUNT_PHONENUM_KEY, phoneNum);
        medit.putString(ACCOUNT_NICKNAME_KEY, nickName);
        medit.putString(ACCOUNT_EMAIL_KEY, email);
        medit.putString(ACCOUNT_SEX_KEY, sex);
        medit.putString(ACCOUNT_PHOTO_KEY, photoPath);
        medit.commit();

        setChanged();
        notifyObservers();
    }
    public void setOrUpdateUserLocation(CityRecord mCR) {
        if (mSharedRef == null) {
            return;
        }
        SharedPreferences.Editor medit = mSharedRef.edit();
        // Latitude and longitude are stored as text via toString so that getUserLocation can parse
        // them back with Double.parseDouble.
        medit.putLong(ACCOUNT_LOCATION_CITY_ID_KEY, mCR.getId());
        medit.putString(ACCOUNT_LOCATION_CITY_NAME_KEY, mCR.getName());
        medit.putString(ACCOUNT_LOCATION_CITY_LATITUDE_KEY, mCR.getLatitude().toString());
        medit.putString(ACCOUNT_LOCATION_CITY_LONGTITUDE_KEY, mCR.getLongitude().toString());
        medit.commit();

        setChanged();
        notifyObservers();
    }

    public CityRecord getUserLocation() {
        if (mSharedRef == null) {
            return null;
        }

        CityRecord location = new CityRecord();
        location.setId(mSharedRef.getLong(ACCOUNT_LOCATION_CITY_ID_KEY, ACCOUNT_ERROR_LONG));
        // Before any location is saved, both coordinates read as -1.0 from the "-1" default and
        // the id reads as -1; a stored non-numeric string would throw NumberFormatException here.
        location.setLongitude(Double.parseDouble(mSharedRef.getString(ACCOUNT_LOCATION_CITY_LONGTITUDE_KEY, "-1")));
        location.setLatitude(Double.parseDouble(mSharedRef.getString(ACCOUNT_LOCATION_CITY_LATITUDE_KEY, "-1")));
        location.setName(mSharedRef.getString(ACCOUNT_LOCATION_CITY_NAME_KEY, ACCOUNT_ERROR_STRING));
        return location;
    }

    /**
     * Sets both fields together; passing false with null clears the stored scan result.
     */
    public void setDoingScan(boolean doing, Result codeContent) {
        mDoingScan = doing;
        mScanContent = codeContent;
    }

    public boolean isDoingScan() {
        return mDoingScan;
    }

    public Result getScanContent() {
        return mScanContent;
    }
    
    /**
     * Writes the flag and the password without notifying observers, unlike the profile setters.
     */
    public void setUserRemember(String psd, boolean isRemember) {
		if (mSharedRef == null) {
            return;
        }
		SharedPreferences.Editor medit = mSharedRef.edit();
		medit.putBoolean(ACCOUNT_LOGIN_REMEMER_KEY, isRemember);
		medit.putString(ACCOUNT_LOGIN_PSD_KEY, psd);
		medit.commit();
	}
    
    public String getAccountLoginPsdKey() {
		// Returns the saved password text itself, or the error string when no password is stored.
		return mSharedRef == null ? ACCOUNT_ERROR_STRING: mSharedRef.getString(ACCOUNT_LOGIN_PSD_KEY, ACCOUNT_ERROR_STRING);
	}
	
	public boolean getUserRemember() {
		return mSharedRef == null ? false: mSharedRef.getBoolean(ACCOUNT_LOGIN_REMEMER_KEY, false);
	}
	
	/**
	 * Reads the whole profile from the file on each call and leaves the decision to User.isAvalid.
	 */
	public boolean checkLogin() {
		User user = getUser();
		
		return user != null && user.isAvalid();
	}
}
