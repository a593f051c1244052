/*
 * Enum singleton that holds the app-wide services and keeps the local station database current.
 * initalize() builds the managers once and fills in the file paths. It then submits a background
 * task that reads the local station file's version and passes it to BaseDataUpdate together with
 * stationFileListener. That listener either downloads a new file into a temporary path, which
 * StationFileResponse renames into place, or opens the file already on disk. Each route that opens
 * the file creates SQLitePileProvide and posts MSG_LOAD_STATIONFILE, which mHandler turns into the
 * registered listener's onLoad(). destory() releases the database-backed managers and allows
 * initalize() to run again.
 */
package com.evnera.charger;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evnera.Utils.AssetsDBManager;
import com.evnera.amap.SQLitePileProvide;
import com.evnera.async.http.HttpDelegate;
import com.evnera.async.http.OnLoadStationFileListener;
import com.evnera.database.impl.CityDBHelper;
import com.evnera.database.impl.QueryRecordManager;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

public enum SystemRuntime {
	getInstance;

	public void initalize(Context context) {
		// The guard makes repeated calls no-ops, so the paths are formatted and the background
		// check is submitted only once per initialization.
		if (!initalized) {
			this.mContext = context;
			mSystemFileManager = new SystemFileManager(context);
			stationFilePath = String.format(stationFilePath,
					mSystemFileManager.getHomeDir());
			downloadingStationFilePath = String.format(
					downloadingStationFilePath,
					mSystemFileManager.getHomeDir());
			mAccountManager = new AccountManager(context);
			mAmapNaviManager = new AMapNaviManager(context);
			mHttpDelegate = new HttpDelegate();
			stationFileUpdateManager = new BaseDataUpdate();
			queryStationFile = new BaseDataUpdate.QueryStationFileResponse(
					stationFileListener);
			// This returns at once; the rest of initialization continues while the version check
			// runs on the pool.
			workThreads.execute(loadStationFileRunnable);
			mQRecManager = new QueryRecordManager(
					context,
					mSystemFileManager.getFileDataBaseDir() + File.separator
							+ "system.db");
			String dbPath = AssetsDBManager.getInstance.getDatabase(context,
					"city.sqlite");
			// The city helper is built only when the asset copy yields a non-empty path; otherwise
			// getCityDBHelper() returns null.
			if (dbPath != null && dbPath.length() > 0)
				mCityDBHelper = new CityDBHelper(context, dbPath);
			initalized = true;
		}
	}

	public void setOnLoadStationFileListener(OnLoadStationFileListener listener) {
		this.loadStationFileListener = listener;
	}

	public ExecutorService getWorkThreads() {
		return workThreads;
	}

	public SQLitePileProvide getSqlitePileProvide() {
		return mSqlitePileProvide;
	}

	public AMapNaviManager getAmapNaviManager() {
		return mAmapNaviManager;
	}

	public AccountManager getAccountManager() {
		return mAccountManager;
	}

	public QueryRecordManager getQueryRecordManager() {
		return mQRecManager;
	}

	public CityDBHelper getCityDBHelper() {
		return this.mCityDBHelper;
	}

	public HttpDelegate getHttpDelegate() {
		return this.mHttpDelegate;
	}

	/**
	 * Only the query, city, pile and navigation managers are released and nulled. The account
	 * manager, HTTP delegate and thread pool are kept, and clearing initalized lets a later
	 * initalize() rebuild the rest.
	 */
	public void destory() {
		if (initalized) {
			if (mQRecManager != null) {
				mQRecManager.destory();
				mQRecManager = null;
			}
			if (mCityDBHelper != null) {
				mCityDBHelper.destory();
				mCityDBHelper = null;
			}
			if (mSqlitePileProvide != null) {
				mSqlitePileProvide.destory();
				mSqlitePileProvide = null;
			}
			if (mAmapNaviManager != null) {
				mAmapNaviManager.destory();
				mAmapNaviManager = null;
			}
			initalized = false;
		}
	}

	private boolean initalized = false;
	private HttpDelegate mHttpDelegate;
	/**
	 * These three threads are shared with callers through getWorkThreads().
	 */
	private ExecutorService workThreads = Executors.newScheduledThreadPool(3);
	private Context mContext;
	/**
	 * This stays null until one of the station-file callbacks opens the database, so callers may
	 * see null before onLoad() fires.
	 */
	private SQLitePileProvide mSqlitePileProvide;
	private AMapNaviManager mAmapNaviManager;
	private AccountManager mAccountManager;
	private QueryRecordManager mQRecManager;
	private CityDBHelper mCityDBHelper;
	private BaseDataUpdate stationFileUpdateManager;
	private BaseDataUpdate.QueryStationFileResponse queryStationFile = null;
	private OnLoadStationFileListener loadStationFileListener;
	// "%s" is replaced by the home directory in initalize()
	private String stationFilePath = "%s/pilenet.sqlite";
	private String downloadingStationFilePath = "%s/pilenet_downloading.sqlite";
	private SystemFileManager mSystemFileManager;

	private static final int MSG_LOAD_STATIONFILE = 2;

	/**
	 * Posting here moves the onLoad() notification onto this Handler's looper thread, whatever
	 * thread the download or update callback ran on.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_STATIONFILE:
				if (loadStationFileListener != null) {
					loadStationFileListener.onLoad();
				}
				break;
			default:
				break;
			}
		}

	};

	public Runnable loadStationFileRunnable = new Runnable() {

		@Override
		public void run() {
			// The version comes from the existing local file; update() reports its decision
			// through queryStationFile to stationFileListener.
			String currentVersion = stationFileUpdateManager
					.getStationFileVersion(stationFilePath);
			stationFileUpdateManager.update(currentVersion,
					SystemRuntime.this.queryStationFile);
		}

	};

	public BaseDataUpdate.StationFileListener stationFileListener = new BaseDataUpdate.StationFileListener() {

		@Override
		public void onNeedUpdate(String version, String path) {
			// The download goes to the temporary path, so the current stationFilePath file stays
			// untouched until the download succeeds.
			stationFileUpdateManager.downloadStationFile(
					path,
					SystemRuntime.this.new StationFileResponse(new File(
							downloadingStationFilePath)));
		}

		@Override
		public void onNoUpdates() {
			mSqlitePileProvide = new SQLitePileProvide(
					SystemRuntime.this.mContext, stationFilePath);
			mHandler.sendEmptyMessage(MSG_LOAD_STATIONFILE);

		}

		@Override
		public void onError(int statusCode, String message, Throwable error) {
			// fall back to an existing local station file
			File pileFile = new File(stationFilePath);
			// The toast is shown whether or not a local file was found; onLoad() is signalled only
			// when one exists.
			if (pileFile.exists()) {
				mSqlitePileProvide = new SQLitePileProvide(
						SystemRuntime.this.mContext, stationFilePath);
				mHandler.sendEmptyMessage(MSG_LOAD_STATIONFILE);
			}
			Toast.makeText(SystemRuntime.this.mContext, message,
					Toast.LENGTH_LONG).show();
		}

	};

	class StationFileResponse extends FileAsyncHttpResponseHandler {
		public StationFileResponse(File file) {
			super(file);
		}

		@Override
		public void onFailure(int i, Header[] header, Throwable throwable,
				File file) {
			// This uses the same fallback as onError: reuse an existing local file if there is
			// one, then tell the user.
			File pileFile = new File(stationFilePath);
			if (pileFile.exists()) {
				mSqlitePileProvide = new SQLitePileProvide(
						SystemRuntime.this.mContext, stationFilePath);
				mHandler.sendEmptyMessage(MSG_LOAD_STATIONFILE);
			}
			Toast.makeText(SystemRuntime.this.mContext, "网络错误，请稍后重新下载...",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onSuccess(int i, Header[] header, File file) {
			// The finished download is moved onto stationFilePath so the provider always opens the
			// same fixed path.
			file.renameTo(new File(stationFilePath));
			mSqlitePileProvide = new SQLitePileProvide(
					SystemRuntime.this.mContext, stationFilePath);
			mHandler.sendEmptyMessage(MSG_LOAD_STATIONFILE);
		}

	}
}
