/*
 * Keyword search screen that keeps a history of past searches and shows results for a chosen
 * keyword. onCreate places two fragments in one container, the history list and the result
 * fragment, with the result fragment hidden. Typing, the query button or a history row each save
 * the keyword through the query record manager, hide the keyboard and call search. search hands
 * the word to the result fragment and swaps which fragment is visible. History is read on a worker
 * thread and handed to the history fragment through sqliteHandler; database changes reported to
 * onDataBaseChanged start another read unless one is already running.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnera.Utils.Utils;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.database.impl.OnDataBaseChangedListener;
import com.evnera.database.impl.QueryRecordManager;
import com.evnera.database.query.QueryRecord;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

import org.simple.eventbus.EventBus;

public class SearchWordActivity extends Activity implements OnDataBaseChangedListener {

	private EditText keywordEdit;
	private Button queryBtn;
	private ImageButton btn_back;
	private InputMethodManager inputMethodManager;
	private Dialog progressDialog;
	private QListFragment mQueryRecFragment;
	private SearchResultActivity mSearchResultFragment;
	private List<QueryRecord> mQrecords;
	private QueryRecordManager queryRecordMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_word);

		// Undone in onDestroy, together with the dataset listener added below.
		EventBus.getDefault().register(this);

		queryRecordMgr = SystemRuntime.getInstance.getQueryRecordManager();
		//添加数据库改变的监听
		queryRecordMgr.addOnDatasetChangedListener(this);

		// On a fresh start both fragments are added under tags. After recreation the fragment
		// manager restores them, so they are looked up by those tags instead of being added a
		// second time.
		if (savedInstanceState == null) {
			mQueryRecFragment = new QListFragment();
			mQueryRecFragment.setTitle("搜索历史");

			mSearchResultFragment = new SearchResultActivity();

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(R.id.list_fragment, mQueryRecFragment, "query_record");
			ft.add(R.id.list_fragment, mSearchResultFragment, "search_result");
			// Hidden so that only the history list shows until the first search.
			ft.hide(mSearchResultFragment);
			ft.commit();
		} else {
			mQueryRecFragment = (QListFragment) getFragmentManager().findFragmentByTag("query_record");
			// The title lives in a plain field that does not survive recreation, so it is set
			// again on the restored fragment.
			mQueryRecFragment.setTitle("搜索历史");
			mSearchResultFragment = (SearchResultActivity) getFragmentManager().findFragmentByTag("search_result");
		}

		btn_back = (ImageButton) findViewById(R.id.back_btn);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchWordActivity.this.finish();
			}
		});
		keywordEdit = (EditText) findViewById(R.id.search_view);
		keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Accepts either the IME search action or an Enter key event. The event can be
				// null for IME actions, hence the null check before its key code is read.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					String key = keywordEdit.getText().toString().trim();
					// An empty keyword returns false, leaving the action to the editor; unlike the
					// query button, it shows no toast.
					if (key.length() != 0) {
						queryRecordMgr.saveOrUpdate(key);

						hideSoftInput();
						search(key);
						handled = true;
					}
				}
				return handled;
			}
		});
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		queryBtn = (Button) findViewById(R.id.btn_query);
		queryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = keywordEdit.getText().toString().trim();
				if (key.length() == 0) {
					Toast.makeText(SearchWordActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				} else {
					queryRecordMgr.saveOrUpdate(key);

					hideSoftInput();
					search(key);
				}
			}
		});

		// Must be set before the fragment builds its view, because onCreateView reads the listener
		// only once.
		mQueryRecFragment.setItemclick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击列表尾部时清空历史
				if (position == mQrecords.size()) {
					// With 3 records, rows 0 to 2 are keywords and position 3 is the footer that
					// QListFragment adds in onActivityCreated, so clicking that footer clears the
					// whole history.
					queryRecordMgr.clear();
				} else {
					// A history row saves its keyword again, copies it into the edit box and
					// follows the same search path as typing.
					String key = mQrecords.get(position).getKeyWords();
					queryRecordMgr.saveOrUpdate(key);
					keywordEdit.setText(key);

					hideSoftInput();
					search(key);
				}
			}
		});

		mQueryRecFragment.setQueryRecordDeleteListener(new QListFragment.OnQueryRecDelListener() {
			@Override
			public void onDelete(QueryRecord queryRec) {
				queryRecordMgr.delete(queryRec);
			}
		});

		// The first history load; later loads are started by onDataBaseChanged.
		loadRecord();
	}

	private void showResult() {
		// Swaps the two fragments that share R.id.list_fragment; the commit is applied later on
		// the main thread.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.hide(mQueryRecFragment);
		ft.show(mSearchResultFragment);
		ft.commit();
	}

	private void hideResult() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.hide(mSearchResultFragment);
		ft.show(mQueryRecFragment);
		ft.commit();
	}

	private void hideSoftInput() {
		// 隐藏软键盘
		if (inputMethodManager != null) {
			// A focused view is needed for its window token; with nothing focused, the keyboard is
			// left as it is.
			View v = getCurrentFocus();
			if (v != null) {
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				keywordEdit.clearFocus();
			}
		}
	}

	@Override
	public void onDataBaseChanged(AbstractDao dao) {
		loadRecord();
	}

	private void loadRecord() {
		// querySqlite allows at most one read at a time. A change reported while a read is running
		// does not start a second read, so the list shows what the running read returned.
		if (!querySqlite) {
			querySqlite = true;
			// The dialog stays up until sqliteHandler handles message 1, or until onDestroy
			// dismisses it.
			progressDialog = Utils.showProgressDialog(this);
			//处理任务
			sqliteQueryRecord();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queryRecordMgr.removeOnDatasetChangedListener(this);
		EventBus.getDefault().unregister(this);
		// Discards a result message that is still queued for the handler.
		sqliteHandler.removeMessages(1);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void search(String key) {
		// Needs the result fragment's onActivityCreated to have run, because setSearchWords uses
		// the list manager built there.
		mSearchResultFragment.setSearchWords(key);
		showResult();
	}

	/**
	 * Set in loadRecord and cleared in the handler, both on the main thread.
	 */
	private boolean querySqlite = false;

	/**
	 * Created while the activity is constructed on the main thread, so it runs there; the worker
	 * posts message 1 to it so that all UI work happens on the main thread.
	 */
	Handler sqliteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					querySqlite = false;
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					// If the history fragment is no longer attached, setData is skipped, but
					// mQrecords still holds the new records for the item click handler.
					if (mQueryRecFragment.getActivity() == null) {
						break;
					}
					//更新UI
					mQueryRecFragment.setData(mQrecords);
					break;
				default:
					break;
			}
		}
	};

	private void sqliteQueryRecord() {
		SystemRuntime.getInstance.getWorkThreads().execute(new Runnable() {
			@Override
			public void run() {
				// The flag is set on the main thread in loadRecord and cleared there when
				// message 1 is handled.
				mQrecords = queryRecordMgr.getAll();
				sqliteHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * 内部类
	 */
	public static class QListFragment extends Fragment {

		private ListView mListView;
		private TextView titleText;
		private ViewGroup mFooterView;
		private LinearLayout mLayout;
		private AdapterView.OnItemClickListener itemclick;
		/**
		 * Applied to titleText only when the view is created, so a setTitle call after that does
		 * not change a title already on screen.
		 */
		private String mtitle = "";
		private OnQueryRecDelListener mQRecDelListener;

		/**
		 * Wraps one snapshot of records; setData builds a new adapter for each load.
		 */
		class QueryAdapter extends BaseAdapter {
			private Context mContext;
			private LayoutInflater mInflater;
			private List<QueryRecord> mQRecList;
			public OnQueryRecDelListener mQueryRecDel;

			public QueryAdapter(Context context, List<QueryRecord> queryRecList) {
				mContext = context;
				mInflater = LayoutInflater.from(context);
				mQRecList = queryRecList;
			}

			@Override
			public int getCount() {
				return mQRecList.size();
			}

			@Override
			public Object getItem(int position) {
				return mQRecList.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Ids are positions, so they shift when records are deleted or reordered.
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.item_query, parent, false);

					ViewHolder holder = new ViewHolder();
					holder.qTextView = (TextView) convertView.findViewById(R.id.query_textview);
					holder.qBtn = (Button) convertView.findViewById(R.id.btn_del);
					convertView.setTag(holder);
				}
				// Recycled rows reuse their holder, and a new delete listener is bound on each
				// pass because a row's position can change.
				ViewHolder holder = (ViewHolder) convertView.getTag();
				QueryRecord queryRecord = (QueryRecord) getItem(position);
				holder.qTextView.setText(queryRecord.getKeyWords());
				holder.qBtn.setOnClickListener(createDelClick(position));

				return convertView;
			}

			private View.OnClickListener createDelClick(final int position) {
				return new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stays null until setData copies in the fragment's listener; while it is
						// null, the delete button does nothing.
						if (mQueryRecDel != null) {
							mQueryRecDel.onDelete(mQRecList.get(position));
						}
					}
				};
			}

			class ViewHolder {
				public TextView qTextView;
				public Button qBtn;
			}

		}

		public interface OnQueryRecDelListener {
			public void onDelete(QueryRecord queryRec);
		}

		public void setTitle(String title) {
			mtitle = title;
		}

		public void setItemclick(AdapterView.OnItemClickListener listener) {
			itemclick = listener;
		}

		public void setQueryRecordDeleteListener(OnQueryRecDelListener listener) {
			mQRecDelListener = listener;
		}

		@Override
		@Nullable
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View convertView;

			convertView = inflater.inflate(R.layout.fragment_query_record, container, false);

			titleText = (TextView) convertView.findViewById(R.id.title_tv);
			titleText.setText(mtitle);

			mListView = (ListView) convertView.findViewById(R.id.listview2);
			// itemclick is read only here; a setItemclick call after the view exists does not
			// reach the list.
			mListView.setOnItemClickListener(itemclick);

			mLayout = (LinearLayout) convertView.findViewById(R.id.llyt);
			return convertView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			mFooterView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.list_query_footer, null, false);
			// Added before setData installs any adapter. The footer sits at the position just
			// after the last record, which the activity's click handler treats as clear-all.
			mListView.addFooterView(mFooterView);
		}

		public void setData(List<QueryRecord> queryRecData) {
			// mLayout is shown only when there are no records.
			if (queryRecData.size() != 0) {
				mLayout.setVisibility(View.GONE);
			} else {
				mLayout.setVisibility(View.VISIBLE);
			}
			QueryAdapter queryAdpt = new QueryAdapter(getActivity(), queryRecData);
			// The delete listener is copied into each new adapter, so setQueryRecordDeleteListener
			// must be called before setData to take effect.
			queryAdpt.mQueryRecDel = mQRecDelListener;
			mListView.setAdapter(queryAdpt);
		}
	}

}
