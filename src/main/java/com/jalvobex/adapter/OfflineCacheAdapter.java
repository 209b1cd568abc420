/*
 * List adapter for offline-cache rows, where each row is one group of downloaded beans. Groups
 * with several beans or a series dataModel render as multi-episode rows; other groups render as
 * single-video rows. Selection is kept as flags on each group's first bean rather than in the
 * views, and getSelectedGroups reads those flags back. The package's listener classes share the
 * adapter's fields: edit mode, the action buttons and the selection callback. setActionButtons
 * must be called before any checkbox changes, because the check listeners write to deleteButton.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActOfflineCacheNew;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.callback.VoidCallback;
import com.jalvobex.customviews.image.FadeInNetworkImageView;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线缓存Adapter
 *
 */
public final class OfflineCacheAdapter extends BaseAdapter {

    /**
     * 数据
     */
    private List<ArrayList<OfflineDownloadBean>> groups = new ArrayList<ArrayList<OfflineDownloadBean>>();

    /**
     * Set only when the constructor receives a non-null activity; getView inflates through it.
     */
    private LayoutInflater inflater;
    Context context;
    ActOfflineCacheNew activity;

    /**
     * 编辑状态
     */
    boolean editMode;

    /**
     * 是否全选
     */
    public boolean allSelected;

    /**
     * 记录播放记录
     */
    VideoDao historyManager;

    /**
     * The check listeners relabel these whenever the selection changes.
     */
    Button selectAllButton;
    Button deleteButton;

    /**
     * Called through execute2 by the delete dialog callbacks after a long-press delete is
     * confirmed.
     */
    VoidCallback selectionListener;

    /**
     * The activity is cast to ActOfflineCacheNew, so any other Activity type throws
     * ClassCastException here.
     */
    public OfflineCacheAdapter(Activity activity, boolean editMode) {
        this.context = activity;
        this.activity = (ActOfflineCacheNew) activity;
        this.editMode = editMode;
        if (activity != null) {
            inflater = LayoutInflater.from(activity);
        }
        historyManager = new VideoDao(activity);
    }

    public final void setActionButtons(Button selectAllButton, Button deleteButton) {
        this.selectAllButton = selectAllButton;
        this.deleteButton = deleteButton;
    }

    public final void setSelectionListener(VoidCallback lis) {
        this.selectionListener = lis;
    }

    /**
     * The list is kept by reference, and nothing here refreshes the view.
     */
    public final void setGroups(List<ArrayList<OfflineDownloadBean>> data) {
        groups = data;
    }

    /**
     * Only the flag changes; no bean is marked, and selectAll does that separately.
     */
    public final void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public final boolean isAllSelected() {
        return allSelected;
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public final boolean isEditMode() {
        return editMode;
    }

    /**
     * Marks each non-empty group through its first bean, using the same split that
     * getSelectedGroups reads. Series groups and groups with more than one bean use
     * cb_multilist_state, and single-bean groups use cb_multi_state, so afterwards every non-empty
     * group counts as selected. The checkboxes change only once rows are rebound.
     */
    public final void selectAll() {
        for (List<OfflineDownloadBean> i : groups) {
            if (i != null && !i.isEmpty()) {
                if (isSeriesType(i)) {
                    i.get(0).cb_multilist_state = true;
                } else {
                    if (i.size() > 1) {
                        i.get(0).cb_multilist_state = true;
                    } else {
                        i.get(0).cb_multi_state = true;
                    }

                }
            }
        }
    }

    /**
     * Mirror of selectAll that clears the same per-group flag.
     */
    public final void deselectAll() {
        for (List<OfflineDownloadBean> i : groups) {
            if (i != null && !i.isEmpty()) {
                if (isSeriesType(i)) {
                    i.get(0).cb_multilist_state = false;
                } else {
                    if (i.size() > 1) {
                        i.get(0).cb_multilist_state = false;
                    } else {
                        i.get(0).cb_multi_state = false;
                    }
                }
            }
        }
    }

    /**
     * 获取当前选中的元素
     */
    public final List<ArrayList<OfflineDownloadBean>> getSelectedGroups() {
        // Suppose A is a one-bean series with its multilist flag set, B has 3 beans with the flag
        // clear, and C has one bean with cb_multi_state set; the result is [A, C]. A fresh list is
        // returned, empty when nothing is selected.
        List<ArrayList<OfflineDownloadBean>> selectedGroups = new ArrayList<ArrayList<OfflineDownloadBean>>();
        for (List<OfflineDownloadBean> i : groups) {
            if (i != null && !i.isEmpty()) {
                if (isSeriesType(i)) {
                    if (i.get(0).cb_multilist_state) {
                        // The cast holds because groups is declared as a list of ArrayList.
                        selectedGroups.add((ArrayList<OfflineDownloadBean>) i);
                    }
                } else {
                    if (i.size() > 1) {
                        if (i.get(0).cb_multilist_state)
                            selectedGroups.add((ArrayList<OfflineDownloadBean>) i);
                    } else {
                        if (i.get(0).cb_multi_state)
                            selectedGroups.add((ArrayList<OfflineDownloadBean>) i);
                    }
                }
            }
        }
        return selectedGroups;
    }

    @Override
    public final int getCount() {
        // One row per group, with empty groups included.
        return groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    /**
     * 
     * 0代表单个离线缓存 1代表多个离线
     */
    @Override
    public final int getItemViewType(int position) {
        // A one-bean group with dataModel 3 gives 1, a one-bean group with dataModel 1 gives 0, a
        // three-bean group gives 1, and an empty group gives 0.
        boolean flag = false;
        try {
            if (groups.get(position).size() > 0) {
                if (isSeriesType(groups.get(position))) {
                    flag = true;
                }
                else if (groups.get(position).size() > 1) {
                    flag = true;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // 越界时按多集处理
            flag = true;
        }
        if (flag) {
            return 1;
        } else {
            return 0;
        }
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Both types inflate the same layout, so a recycled view fits either one; the type only
        // decides which widgets are shown and which listeners are attached.
        int type = getItemViewType(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_online_offline_cache_list_single_item, null);
            holder = new ViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_multi);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.root_layout);
            holder.cover = (FadeInNetworkImageView) convertView.findViewById(R.id.bg);
            holder.title = (TextView) convertView.findViewById(R.id.title_name_tv);
            holder.sizeText = (TextView) convertView.findViewById(R.id.size_tv);
            holder.sourceText = (TextView) convertView.findViewById(R.id.source_tv);
            holder.progressText = (TextView) convertView.findViewById(R.id.progress_tv);
            holder.watchedBadge = (TextView) convertView.findViewById(R.id.watched_badge_tv);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_iv);
            // The holder rides on the view's tag, so a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset on every bind so a recycled row does not keep the previous item's background.
        holder.cover.setBackgroundResource(R.drawable.default_vertical_small_pic);
        // Positions outside groups return the view as inflated or recycled, without binding it.
        if (groups != null && !groups.isEmpty() && groups.size() > position) {
            /* ****离线缓存单个条目的处理概述******
               1.“编辑”状态下
                 1.1 显示多选框
                 1.2 点击---->更新OfflineDownloadBean.cb_multi_state=!cb_multi_state的值
                     并且根据cb_multi_state的值来更新多选框的选中状态
             2.非“编辑”状态下
                 1.1 不显示多选框
                 1.2 点击播放
                 1.3 长按出现删除对话框
             3.初始值
                 OfflineDownloadBean.cb_multi_state=false ---->不选中
             4.复用控件的处理
                多选框的选中状态一定要和列表数据项数据绑定才能解决复用控件的问题
                不然不刷新panel的话那么多选框肯定是复用控件带来混乱问题
            ***************************************/
            if (type == 0) {
                /* ----开始填充数据---- */
                /* 来源与已播放进度控件是必须佩戴的 */
                holder.arrowIcon.setVisibility(View.INVISIBLE);
                // A type 0 group holds one bean, or none when the group is empty.
                final OfflineDownloadBean bean = groups.get(position).isEmpty() ? null : groups.get(position).get(0);
                // Source text is shown for single rows and hidden again by the multi branch,
                // because views are shared between types.
                holder.sourceText.setVisibility(View.VISIBLE);
                if (bean != null) {
                    /* 图片\标题\大小\来源\播放进度信息肯定是必须填充的 */
                    holder.cover.setTag(bean.imgUrl);
                    holder.cover.setImageUrl(bean.imgUrl, ImageCacheManager.getInstance().getImageLoader());
                    holder.title.setText(CommonUtils.getDisplayTitle(bean));
                    /* 视文件:---大小/完成进度 */
                    long videoCompleteSize = CommonUtils.getDownloadedSize(bean);
                    String sizeStr = "";
                    if (0 != videoCompleteSize) {
                        /* 有完整的文件(无论是下载完成还是下载进行中):---大小/完成进度 */
                        sizeStr = "大小:" + StorageUtils.formatSize(videoCompleteSize);
                        holder.sizeText.setText(sizeStr);
                    } else {
                        /*
                         * 视频没有完成下载的:
                         */
                        sizeStr = "大小:" + Formatter.formatFileSize(context, bean.totalSize);
                        holder.sizeText.setText(sizeStr);
                    }

                    holder.sourceText.setText("来源：" + CommonUtils.getSourceName(bean.webType));
                    // A playPosition of 0 means never played, which shows the badge instead of the
                    // progress text.
                    if (bean.playPosition != 0) {
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.watchedBadge.setVisibility(View.INVISIBLE);
                        /* 记录播放时间和总时间 */
                        int playPos4Min = (int) (bean.playPosition / 1000 / 60);
                        int totalPos4Min = (int) (bean.totalTime / 1000 / 60);
                        /* 记录播放时间和总时间 */
                        long playPos4Sec = bean.playPosition / 1000;
                        long totalPos4Sec = bean.totalTime / 1000;
                        // Rounding up to whole seconds treats a position within the last second as
                        // finished: 299400 ms and 300000 ms both become 300.
                        if (Math.ceil(bean.playPosition / (float) 1000) == Math.ceil(bean.totalTime / (float) 1000)) {
                            if (totalPos4Min <= 0) {
                                holder.progressText.setText("已播放完/共" + totalPos4Sec + "秒");
                            } else {
                                holder.progressText.setText("已播放完/共" + totalPos4Min + "分钟");
                            }
                        } else {
                            // Under one minute of total time, both values are shown in seconds;
                            // for example, 20000 of 45000 ms gives 已经观看20秒/共45秒.
                            if (totalPos4Min <= 0) {
                                holder.progressText.setText("已经观看" + playPos4Sec + "秒/共" + totalPos4Sec + "秒");
                            } else {
                                // 30000 of 300000 ms gives 已经观看30秒/共5分钟, and 90500 of 300000 ms
                                // gives 已经观看1分钟/共5分钟.
                                if (playPos4Min <= 0) {
                                    holder.progressText.setText("已经观看" + playPos4Sec + "秒/共" + totalPos4Min + "分钟");
                                } else {
                                    holder.progressText.setText("已经观看" + playPos4Min + "分钟/共" + totalPos4Min
                                            + "分钟");
                                }
                            }
                        }
                    } else {
                        /* 已播放时间为0的话，先隐藏已播放进度相关控件 */
                        holder.progressText.setVisibility(View.GONE);

                        holder.watchedBadge.setVisibility(View.VISIBLE);
                        holder.watchedBadge.setBackgroundResource(R.drawable.bg_not_offline_yet);
                    }
                    /* ----多选框的特别处理---- */
                    if (editMode) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        // The listener is set before setChecked, so a state change caused by
                        // binding fires this row's listener. That listener writes back the bean's
                        // own value and refreshes the buttons. CompoundButton fires it only when
                        // the checked state actually changes.
                        holder.checkBox.setOnCheckedChangeListener(new SingleCheckListener(this, bean));
                        holder.checkBox.setChecked(bean.cb_multi_state);
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                    }

                    /* ----container的特殊处理---- */
                    holder.container.setOnClickListener(new SingleItemClickListener(this, bean, holder));
                    // Fresh listeners on every bind capture this row's bean and holder, so a
                    // recycled view acts on its current item.
                    holder.container.setOnLongClickListener(new SingleItemLongClickListener(this, bean, holder));
                }
            } else if (type == 1) {

                // Arrow, source and progress visibility are set explicitly because a single-row
                // bind may have changed them on a recycled view.
                holder.arrowIcon.setVisibility(View.VISIBLE);
                /* 多集的隐藏来源和离线进度 */
                holder.sourceText.setVisibility(View.INVISIBLE);
                holder.progressText.setVisibility(View.INVISIBLE);

                // In range, type 1 is returned only for non-empty groups, so get(0) finds a bean
                // here.
                final ArrayList<OfflineDownloadBean> arraylist = groups.get(position);
                final OfflineDownloadBean bean = arraylist.get(0);

                if (bean != null) {
                    holder.cover.setTag(bean.imgUrl);
                    holder.cover.setImageUrl(bean.imgUrl, ImageCacheManager.getInstance().getImageLoader());
                    holder.title.setText(bean.name);

                    // For example, a group of 3 beans shows 共3集.
                    holder.sizeText.setText("共" + arraylist.size() + "集");
                    /* 特征背景 ，至少有一个已经播放就隐藏 */
                    if (isAllUnplayed(arraylist)) {
                        // The badge appears only when every episode in the group has playPosition
                        // 0.
                        holder.watchedBadge.setVisibility(View.VISIBLE);
                        holder.watchedBadge.setBackgroundResource(R.drawable.bg_not_offline_yet);
                    } else {
                        holder.watchedBadge.setVisibility(View.INVISIBLE);
                    }
                    /* ----多选框的特别处理---- */
                    if (editMode) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setOnCheckedChangeListener(new MultiListCheckListener(this, bean));
                        // Same ordering as the single row, but bound to cb_multilist_state on the
                        // group's first bean.
                        holder.checkBox.setChecked(bean.cb_multilist_state);

                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                    }
                    /* ----container的特殊处理---- */
                    holder.container.setOnClickListener(new MultiListClickListener(this, holder, bean));
                    holder.container.setOnLongClickListener(new MultiListLongClickListener(this, bean, holder));
                }
            }
        }
        return convertView;
    }

    /**
     * Stops at the first played episode; an empty list returns true.
     */
    private static boolean isAllUnplayed(ArrayList<OfflineDownloadBean> list) {
        boolean flag = true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).playPosition != 0) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /** 是否是多集自动更新的 **/
    private static boolean isSeriesType(List<OfflineDownloadBean> ls) {
        // Only the first bean's dataModel is checked: 2, 3 or 4 counts as series, while null or
        // empty lists do not.
        boolean flag = false;
        if (ls != null && !ls.isEmpty() && ls.size() > 0) {
            int datamodel = ls.get(0).dataModel;
            if (datamodel == 3 || datamodel == 2 || datamodel == 4) {
                flag = true;
            }
        }
        return flag;
    }
}
