/*
 * Shows either the search history or live keyword suggestions in one list by swapping its adapter,
 * with a grid of hot words shown alongside the history. History is loaded from and saved through
 * CommonUtils, and addHistory keeps the newest entries at the head. Suggestions are fetched
 * asynchronously and applied only if they answer the latest query. Taps on any list are reported
 * as statistics events and passed to the registered SearchListener as a keyword to search.
 * setCurrentType decides which adapter the list uses and how tapped positions are read.
 */
package com.jalvobex.customviews.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.AssociateWordBean;
import com.jalvobex.customviews.CustomBaseView;
import com.jalvobex.customviews.GridViewShowAll;
import com.jalvobex.customviews.ListViewShowAll;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;

import java.util.ArrayList;

public class SearchHistoryAndAssociation extends CustomBaseView implements
		AdapterView.OnItemClickListener {

	public static final int TYPE_HISTORY = 1; // 历史查询关键字
	public static final int TYPE_ASSOCIATION = 2; // 联想查询关键字

	/**
	 * Gets the keyword to search when a history, suggestion or hot word item is tapped; it is set
	 * from outside through setSearchListener.
	 */
	SearchListener mSearchListener;

	/**
	 * Records which adapter the shared list currently holds, so onItemClick knows which backing
	 * list a position refers to.
	 */
	private int mCurrentType;

	private String mLatestQuery;

	private ListViewShowAll listview;
	ArrayList<String> list_history = new ArrayList<String>();
	ArrayList<String> list_association = new ArrayList<String>();
	ArrayAdapter<String> adpHistory;
	ArrayAdapter<String> adpAssociation;

	private GridViewShowAll gv_hotword;
	private ArrayAdapter<String> adpHotword;
	// 热词数据
	ArrayList<String> hotwordList = new ArrayList<String>();

	TextView tv_clear_history;
	TextView tv_header_history;
	private TextView tv_header_hotword;

	/**
	 * Stays true until a non-empty hot word list has been loaded, so every switch to TYPE_HISTORY
	 * tries to load hot words again until one succeeds.
	 */
	private boolean isFirst = true;;

	public SearchHistoryAndAssociation(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);

		/** 导入视图 */
		mInflater.inflate(getLayoutId(), this, true);
		initView();


		// Must come after initView because it sets adapters on the views looked up there; it also
		// triggers the first hot word load.
		setCurrentType(TYPE_HISTORY);
		// 初始化历史查询记录
		resetHistoryData();
	}

	private void getAssociateWord(final String query) {

		// Records the newest query so that older responses can be told apart from it. For example,
		// if "ab" is requested and then "abc", a late reply for "ab" fails the TextUtils.equals
		// check in onSuccess and is dropped.
		mLatestQuery = query;
		VideoApi.getAssociateWords(query, new ResultCallback() {

			@Override
			public void onError(Exception e) {
				Logger.error("ActSearchResult", "result.words Error:"
						+ e.toString());
			}

			@Override
			public void onSuccess(Object obj) {
				AssociateWordBean result = (AssociateWordBean) obj;
				if (result != null) {
					Logger.info("ActSearchResult", "result.status:"
							+ result.status);
					Logger.info("ActSearchResult", "result.words:" + result.words);

					// The words are applied only when status is 1 and the query still matches;
					// otherwise the current suggestions stay as they are.
					if (result.status == 1 && TextUtils.equals(query, mLatestQuery)) {
						list_association.clear();
						list_association.addAll(result.words);
						adpAssociation.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void getData() {

		ArrayList<String> news = CommonUtils.getRandomHotWords(mContext);
		setData(news);
	}

	/**
	 * 刷新视图数据
	 */
	private void setData(ArrayList<String> hotword) {
		// A null or empty result leaves the previous hot words, their visibility and isFirst
		// unchanged.
		if (hotword != null && hotword.size() > 0) {
			hotwordList.clear();
			hotwordList.addAll(hotword);
			if (hotwordList.size() > 0) {
				isFirst = false;
				gv_hotword.setVisibility(View.VISIBLE);
				tv_header_hotword.setVisibility(View.VISIBLE);
				adpHotword.notifyDataSetChanged();
			}
		}
	}

	private void setFooterHistoryVisibility(boolean isShow) {
		if (isShow) {
			tv_clear_history.setVisibility(View.VISIBLE);
			tv_header_history.setVisibility(View.VISIBLE);
		} else {
			tv_clear_history.setVisibility(View.GONE);
			tv_header_history.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the history headers and the hot word grid but leaves the list itself visible.
	 */
	final void setHotGone() {
		tv_clear_history.setVisibility(View.GONE);
		tv_header_history.setVisibility(View.GONE);
		tv_header_hotword.setVisibility(View.GONE);
		gv_hotword.setVisibility(View.GONE);
	}

	/**
	 * The key is trimmed before any lookup. A new key goes to the head unless isLast is true, in
	 * which case nothing is added. An existing key is moved to the head whatever isLast says. With
	 * 10 entries, adding a new one gives 11 and the tail (oldest) entry is dropped, leaving 10.
	 * The list is then saved and the history header and clear button are refreshed.
	 */
	public void addHistory(boolean isLast, String key) {
		// contains uses String.equals, so the match is case-sensitive.
		if (!list_history.contains(key.trim())) {
			if (!isLast)
				list_history.add(0, key.trim());
			// 只保存最新10条
			if (list_history.size() > 10) {
				list_history.remove(list_history.size() - 1);
			}
		} else {
			list_history.remove(key.trim());
			list_history.add(0, key.trim());
		}
		adpHistory.notifyDataSetChanged();
		saveHistoryWord();
		resetFooterHistoryVisibility();
	}

	public int getLayoutId() {
		return R.layout.include_searchhistorylistview;
	}

	public void initView() {
		listview = (ListViewShowAll) findViewById(R.id.listview);
		tv_header_hotword = (TextView) findViewById(R.id.tv_header_hotword);
		tv_header_history = (TextView) findViewById(R.id.tv_header_history);
		tv_clear_history = (TextView) findViewById(R.id.tv_clear_history);
		gv_hotword = (GridViewShowAll) findViewById(R.id.gv_hotword);

		adpAssociation = new ArrayAdapter<String>(mContext,
				R.layout.list_search_item, list_association);
		adpHistory = new ArrayAdapter<String>(mContext,
				R.layout.list_searchlist_history, list_history);
		adpHotword = new ArrayAdapter<String>(mContext,
				R.layout.grid_item_search, hotwordList);
		gv_hotword.setAdapter(adpHotword);

		listview.setOnItemClickListener(this);

		gv_hotword.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				// The tapped index is read straight from hotwordList, which is the list that backs
				// the grid's adapter.
				if (hotwordList.size() > 0) {
					String hotword = hotwordList.get(index);
					if (!TextUtils.isEmpty(hotword)) {
						setHotGone();
						StatisticalUtil.getInstance(mContext).reportEvent(
								"v_search_hotword_click", "搜索-热词点击");
						mSearchListener.doSearchFromHistoryOrAssociation(hotword);
					}
				}
			}
		});

		// Clearing empties the in-memory list, hides the history header and clear button, and
		// overwrites the stored "historyKey" preference.
		tv_clear_history.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_clear_history.setVisibility(View.GONE);
				tv_header_history.setVisibility(View.GONE);
				list_history.clear();
				adpHistory.notifyDataSetChanged();
				SettingPrefs.putString("historyKey", "");
			}
		});
	}

	/**
	 * Both adapters share one list view, so mCurrentType decides whether the position indexes
	 * history or suggestions.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (mCurrentType) {
		case TYPE_HISTORY:
			if (!CommonUtils.isListEmpty(list_history) && mSearchListener != null) {
				setHotGone();
				StatisticalUtil.getInstance(mContext).reportEvent(
						"v_search_historyword_click", "搜索-历史词点击");
				mSearchListener.doSearchFromHistoryOrAssociation(list_history.get(position));
			}
			break;
		case TYPE_ASSOCIATION:
			if (!CommonUtils.isListEmpty(list_association) && mSearchListener != null) {
				StatisticalUtil.getInstance(mContext).reportEvent(
						"v_search_associate_click", "搜索-联想词点击");
				mSearchListener.doSearchFromHistoryOrAssociation(list_association.get(position));
			}
			break;
		}

	}

	/**
	 * The old suggestions are cleared at once, so stale words are not shown while the new request
	 * is pending.
	 */
	public void resetAssociationData(String strFilter) {
		list_association.clear();
		adpAssociation.notifyDataSetChanged();
		getAssociateWord(strFilter);
	}

	public void resetFooterHistoryVisibility() {
		setFooterHistoryVisibility(!CommonUtils.isListEmpty(list_history));
	}

	/**
	 * Replaces the in-memory history with the stored keys and then shows or hides the history
	 * header and clear button based on whether any remain.
	 */
	public void resetHistoryData() {
		list_history.clear();
		adpHistory.notifyDataSetChanged();
		list_history.addAll(CommonUtils.getHistoryKeys());
		adpHistory.notifyDataSetChanged();
		resetFooterHistoryVisibility();
	}

	public void saveHistoryWord() {
		CommonUtils.saveHistoryKeys(list_history);
	}

	/**
	 * Values other than the two TYPE constants match no case, yet they are still stored in
	 * mCurrentType.
	 */
	public void setCurrentType(int currentType) {
		switch (currentType) {
		case TYPE_HISTORY:
			if (isFirst) {
				getData();
			} else if (hotwordList.size() > 0) {
				tv_header_hotword.setVisibility(View.VISIBLE);
				gv_hotword.setVisibility(View.VISIBLE);
			}
			listview.setAdapter(adpHistory);
			break;
		case TYPE_ASSOCIATION:
			setHotGone();
			listview.setAdapter(adpAssociation);
			break;
		}
		this.mCurrentType = currentType;
	}

	public interface SearchListener {
		void doSearchFromHistoryOrAssociation(String key);
	}

	public void setSearchListener(SearchListener listener) {
		this.mSearchListener = listener;
	}

}
