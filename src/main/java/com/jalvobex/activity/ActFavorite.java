/*
 * Lists the user's followed videos from the local store and lets the user open one, delete one by
 * long press, or enter an edit mode for bulk selection and deletion. favorites is filled from
 * VideoDao in initData and again in each onResume. It is handed to FavoriteAdapter together with
 * the one-element selectAllFlag array, used as the edit-mode switch, and the delete and select-all
 * buttons. Item taps set each bean's cb_state, and the current selection is read through the
 * adapter's getSelected. allSelected tracks the select-all button's label, and the empty view and
 * edit button follow the list size after each change.
 */
package com.jalvobex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvobex.R;
import com.jalvobex.adapter.FavoriteAdapter;
import com.jalvobex.bean.FavoriteBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.customviews.dialogs.DeleteFavDialog;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.CommonUtils;

import java.util.ArrayList;

/**
 * 收藏
 * 
 */
public class ActFavorite extends ActBase implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DeleteFavDialog.OnDialogFavBtnClickListener {
	private ListView listView;
	private Button backButton;
	private Button editButton;// 编辑按钮
	private Button deleteButton;
	private Button selectAllButton;
	private TextView titleText;
	private TextView goHomeText;
	private RelativeLayout emptyLayout;
	private FavoriteAdapter favoriteAdapter;
	private LinearLayout editBar;// 编辑框
	private Context context;
	private ArrayList<FavoriteBean> favorites = new ArrayList<FavoriteBean>();
	/**
	 * One element, passed to the adapter: index 0 is true while edit mode is on, set by the edit
	 * button and cleared by it or after a delete.
	 */
	private boolean[] selectAllFlag = new boolean[1];
	/**
	 * The item last long-pressed; onDeleteClick removes it when the dialog confirms.
	 */
	private FavoriteBean pendingFavorite;
	private VideoDao favoriteStore;
	/**
	 * True after select-all; the select button uses it to decide whether to select or clear.
	 */
	private boolean allSelected = false;
	private ArrayList<FavoriteBean> selectedFavorites = new ArrayList<FavoriteBean>();

	private void refreshEmptyState() {
		if (favorites.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void setDeleteCount(int selected) {
		// For example, 3 gives "删除(3)", clickable and white; 0 gives plain "删除", not clickable and
		// grey.
		if (selected > 0) {
			deleteButton.setText("删除" + "(" + selected + ")");
			deleteButton.setClickable(true);
			deleteButton.setTextColor(getResources().getColor(
					R.color.transparent_white));
		} else {
			deleteButton.setText("删除");
			deleteButton.setClickable(false);
			deleteButton.setTextColor(getResources().getColor(
					R.color.grey_white));
		}
	}

	private void refreshDeleteButton() {
		setDeleteCount(favoriteAdapter.getSelected().size());
	}

	@Override
	protected void initData() {
		titleText.setText("我的关注");
		editButton.setText("编辑");
		favoriteStore = new VideoDao(context);
		if (favorites != null) {
			favorites.clear();
			favorites.addAll(favoriteStore.queryFavorites());// 首相读取保存的收藏
		}

		// The edit button is hidden when there is nothing to edit; onResume shows it again once
		// favorites exist.
		if (null == favorites || favorites.size() <= 0)
			editButton.setVisibility(View.GONE);
		favoriteAdapter = new FavoriteAdapter(context, favorites,
				selectAllFlag, deleteButton, selectAllButton);// 设置收藏列表的适配器

		listView.setAdapter(favoriteAdapter);
		refreshEmptyState();
	}

	@Override
	protected void initListener() {
		// 收藏列表的点击事件
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		goHomeText.setOnClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initView() {
		backButton = (Button) findViewById(R.id.btn_back);
		editButton = (Button) findViewById(R.id.btn_edit);

		deleteButton = (Button) findViewById(R.id.btn_delete);
		selectAllButton = (Button) findViewById(R.id.btn_select);
		titleText = (TextView) findViewById(R.id.main_head_middle_Text);
		goHomeText = (TextView) findViewById(R.id.tv_empty_go_home);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
		listView = (ListView) findViewById(R.id.lv_favorite);
		editBar = (LinearLayout) findViewById(R.id.ll_edit_area);
	}

	@Override
	public void onCancelClick() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回按钮
			finish();

			break;

		case R.id.btn_edit:
			// Entering edit mode is refused with a toast when the list is empty.
			if (!selectAllFlag[0]) {
				if (favorites.size() <= 0) {
					editBar.setVisibility(View.GONE);
					Toast.makeText(context, "当前没有可编辑的关注记录",
							Toast.LENGTH_SHORT).show();
					return;
				}
				editBar.setVisibility(View.VISIBLE);
				editButton.setText("取消");
				selectAllFlag[0] = true;
				favoriteAdapter.notifyDataSetChanged();
			} else {
				// Leaving edit mode clears any selection, resets the select-all label and greys
				// out the delete button directly.
				selectedFavorites = favoriteAdapter.getSelected();
				if (selectedFavorites.size() > 0) {

					selectedFavorites.clear();
					favoriteAdapter.clearSelection();
					allSelected = false;
					selectAllButton.setText("全选");
				}

				editBar.setVisibility(View.GONE);// 隐藏编辑区域
				selectAllFlag[0] = false;
				editButton.setText("编辑");
				favoriteAdapter.notifyDataSetChanged();
				deleteButton.setText("删除");
				deleteButton.setClickable(false);
				deleteButton.setTextColor(getResources().getColor(
						R.color.grey_white));
			}
			break;

		case R.id.btn_delete:// 删除选中的项
			selectedFavorites = favoriteAdapter.getSelected();
			try {
				if (selectedFavorites.size() > 0) {
					// gids are collected so the store deletes all selected rows in one call, while
					// each bean is removed from the shown list.
					String[] gids = new String[selectedFavorites.size()];
					for (int i = 0; i < selectedFavorites.size(); i++) {
						FavoriteBean favoriteBean = selectedFavorites.get(i);
						gids[i] = favoriteBean.gid;
						favorites.remove(favoriteBean);// 删除掉缓存的数据
					}
					if (null == favorites || favorites.size() <= 0)
						editButton.setVisibility(View.GONE);
					favoriteStore.deleteFavorites(gids);// 在本地删除数据

				} else {
					// With nothing selected, a toast is shown and the break leaves edit mode on.
					Toast.makeText(context, "没有选中关注记录", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after a successful delete and also after a caught exception, so the UI always
			// leaves edit mode.
			allSelected = false;
			selectedFavorites.clear();
			selectAllButton.setText("全选");
			selectAllFlag[0] = false;
			editBar.setVisibility(View.GONE);
			editButton.setText("编辑");
			favoriteAdapter.notifyDataSetChanged();
			refreshEmptyState();
			refreshDeleteButton();
			break;
		case R.id.btn_select:
			ArrayList<FavoriteBean> selected = favoriteAdapter.getSelected();
			// If the adapter reports nothing selected, allSelected is forced to false so this tap
			// selects all instead of clearing.
			if (selected == null || selected.size() == 0)
				allSelected = false;
			if (allSelected) {
				allSelected = false;
				favoriteAdapter.clearSelection();
				selectAllButton.setText("全选");
				deleteButton.setText("删除");
				deleteButton.setClickable(false);
				deleteButton.setTextColor(getResources().getColor(
						R.color.grey_white));
			} else {
				// The count is taken from the full list size before selectAll, for example 5
				// favorites give "删除(5)".
				setDeleteCount(favorites.size());
				allSelected = true;
				favoriteAdapter.selectAll();
				selectAllButton.setText("取消全选");
			}
			favoriteAdapter.notifyDataSetChanged();
			break;

		case R.id.tv_empty_go_home:
			// Opens the main screen with willTab set to 2.
			Intent i = new Intent(ActFavorite.this, ActMain.class);
			i.putExtra("willTab", 2);
			context.startActivity(i);

			ActFavorite.this.overridePendingTransition(
					R.anim.enter_from_top_or_right, R.anim.zoom_exit);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDeleteClick() {
		if (pendingFavorite != null) {
			favoriteStore.deleteFavorite(pendingFavorite.gid);
			favorites.remove(pendingFavorite);
			favoriteAdapter.notifyDataSetChanged();
			if (null == favorites || favorites.size() <= 0)
				editButton.setVisibility(View.GONE);
			refreshEmptyState();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// The row's checkbox is looked up from the tapped view and toggled together with the
		// bean's cb_state.
		CheckBox checkBox = (CheckBox) arg1
				.findViewById(R.id.favorite_item_select_cb);
		if (favorites != null && favorites.size() > 0) {
			FavoriteBean video = favorites.get(position);
			if (video != null) {
				if (selectAllFlag[0]) {
					if (checkBox.isChecked()) {
						checkBox.setChecked(false);
						video.cb_state = false;
					} else {
						checkBox.setChecked(true);
						video.cb_state = true;
					}
					refreshDeleteButton();
					selectedFavorites = favoriteAdapter.getSelected();
					// The label switches to "取消全选" only when the selected count equals the list
					// size, for example 4 of 4; 3 of 4 sets it back to "全选".
					if (selectedFavorites.size() < favorites.size()) {
						allSelected = false;
						selectAllButton.setText("全选");
					}
					if (selectedFavorites.size() == favorites.size()) {
						allSelected = true;
						selectAllButton.setText("取消全选");
					}
				} else {

					// A non-zero click status is cleared before the video is opened.
					if (video.clickStatus != 0) {
						favoriteStore.clearFavoriteClick(video.gid);
					}

					// dataModel picks the detail page: 1 to 4 open their detail screens, 5 plays
					// at once, and any other value opens nothing but still runs the transition.
					switch (video.dataModel) {
					case 1:

						ActivitySkipUtil.startMovieDetailPage(
								(Activity) context, video.dataModel, video.gid,
								false, 0, null, 0);
						break;

					case 2:
						ActivitySkipUtil.startTvDetailPage((Activity) context,
								video.dataModel, video.gid, false, 0, null, 0);
						break;

					case 3:
						ActivitySkipUtil.startAnimDetailPage(
								(Activity) context, video.dataModel, video.gid,
								false, 0, null, 0);
						break;

					case 4:
						ActivitySkipUtil.startVarietyDetailPage(
								(Activity) context, video.dataModel, video.gid,
								false, 0, null, 0);
						break;

					case 5:
						VideoBean videoBean = new VideoBean();
						videoBean.gid = video.gid;
						// For dataModel 5, gid is used as both gid and eid.
						videoBean.eid = video.gid;
						videoBean.dataModel = video.dataModel;
						videoBean.name = video.name;
						videoBean.imgUrl = video.imgUrl;
						CommonUtils.playVideo(context, videoBean);
						break;
					default:
						break;
					}
					ActFavorite.this.overridePendingTransition(
							R.anim.enter_from_top_or_right, R.anim.zoom_exit);
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int position, long id) {
		CheckBox checkBox = (CheckBox) arg1
				.findViewById(R.id.favorite_item_select_cb);
		if (favorites != null && favorites.size() > 0) {
			pendingFavorite = favorites.get(position);
			if (pendingFavorite != null) {
				if (selectAllFlag[0]) {
					if (checkBox.isChecked()) {
						checkBox.setChecked(false);
						pendingFavorite.cb_state = false;
					} else {
						checkBox.setChecked(true);
						pendingFavorite.cb_state = true;
					}
				} else {
					// Outside edit mode, a long press opens the delete dialog with this activity
					// as its listener; onDeleteClick then removes pendingFavorite.
					DeleteFavDialog dialog = new DeleteFavDialog(
							context, 2, this);
					dialog.show();
				}
			}
		}
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// favoriteStore is null until initData has run; after that the list is reloaded on each
		// resume so changes made on other screens show.
		if (favoriteStore != null) {
			favorites.clear();
			favorites.addAll(favoriteStore.queryFavorites());
			favoriteAdapter.notifyDataSetChanged();
			if (null == favorites || favorites.size() == 0)
				editButton.setVisibility(View.GONE);
			else
				editButton.setVisibility(View.VISIBLE);
			refreshEmptyState();
		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.act_favorite;
	}

}
