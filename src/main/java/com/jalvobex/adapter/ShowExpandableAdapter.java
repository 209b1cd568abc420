/*
 * Feeds an expandable list whose groups are ExplodePointItemBean entries. Each group header shows
 * the group's alias and opens a page through GroupClickListener, and each child row lays out three
 * or two of the group's videos side by side. The group's showModel picks the row shape (1 gives
 * three-across cards, 2 and 4 give two-across cards, anything else gives 0), and the same value is
 * the child view type, so recycled rows keep a matching layout. Child rows are counted from
 * showCount, and each card slot maps to the video index row times cards-per-row plus slot. Tapping
 * a three-across card searches by name; tapping a two-across card starts playback.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.R;
import com.jalvobex.bean.ExplodePointBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.util.ScreenUtils;

import java.util.ArrayList;

public final class ShowExpandableAdapter extends BaseExpandableListAdapter {
	RelativeLayout.LayoutParams doubleCoverParams;
	private ArrayList<ExplodePointBean.ExplodePointItemBean> groups;
	RelativeLayout.LayoutParams tripleCoverParams;
	Context context;


	public ShowExpandableAdapter(final Context context, final ArrayList<ExplodePointBean.ExplodePointItemBean> groups) {
		this.context = context;
		this.groups = groups;
		// Cover sizes are computed once from the screen width and shared by every card of that
		// shape. Widths leave 2 pixels for two-across rows and 4 for three-across rows, matching
		// the 1-pixel inner paddings set on the covers in getChildView. For a 1080-pixel screen,
		// two-across is (1080-2)/2 = 539 wide and round(539/1.55) = 348 high, and three-across is
		// (1080-4)/3 = 358 wide and round(358/0.75) = 477 high.
		final int screenWidth = ScreenUtils.getScreenWidth();
		final int n = (screenWidth - 2) / 2;
		final int n2 = (screenWidth - 4) / 3;
		this.tripleCoverParams = new RelativeLayout.LayoutParams(n2, Math.round(n2 / 0.75f));
		this.doubleCoverParams = new RelativeLayout.LayoutParams(n, Math.round(n / 1.55f));
	}

	/**
	 * Maps the group's showModel to a child view type: 1, 2 and 4 pass through, and any other
	 * value, or a null or empty group list, gives 0. When the list is non-empty, n must be a valid
	 * group index.
	 */
	private int getShowType(final int n) {
		int n2 = 0;
		if (this.groups != null && this.groups.size() > 0) {
			switch (this.groups.get(n).showModel) {
				case 1: {
					n2 = 1;
					break;
				}
				case 2: {
					n2 = 2;
					break;
				}
				case 4: {
					n2 = 4;
					break;
				}
			}
		}
		return n2;
	}

	/**
	 * Returns the video for slot n2 (0 left, 1 middle, 2 right) of three-across row n, at index
	 * n*3+n2. Slots 1 and 2 return null once that index passes the end, while slot 0 is read
	 * without a check. For 5 videos, row 1 gives indices 3 and 4, and null for the right slot
	 * because 5 is not below 5. Other slot values, and a null or empty video list, give null.
	 */
	private static VideoShowBean pickTripleVideo(final ExplodePointBean.ExplodePointItemBean explodePointItemBean, final int n, int n2) {
		VideoShowBean videoShowBean;
		if (explodePointItemBean.videos != null && explodePointItemBean.videos.size() > 0) {
			videoShowBean = null;
			switch (n2) {
				case 0: {
					n2 = 0;
					videoShowBean = explodePointItemBean.videos.get(n * 3 + n2);
					break;
				}
				case 1: {
					if (explodePointItemBean.videos.size() > n * 3 + 1) {
						n2 = 1;
						videoShowBean = explodePointItemBean.videos.get(n * 3 + n2);
						break;
					}
					break;
				}
				case 2: {
					if (explodePointItemBean.videos.size() > n * 3 + 2) {
						n2 = 2;
						videoShowBean = explodePointItemBean.videos.get(n * 3 + n2);
						break;
					}
					break;
				}
			}
		} else {
			videoShowBean = null;
		}
		return videoShowBean;
	}

	private void bindClick(final View view, final VideoShowBean videoShowBean, final ExplodePointBean.ExplodePointItemBean explodePointItemBean) {
		view.setOnClickListener(new ShowClickListener2(this, videoShowBean, explodePointItemBean));
	}

	/**
	 * Looks up the cover, title, subtitle and score views of one three-across card; a null holder
	 * is left unbound.
	 */
	private static void bindTripleViews(final ShowViewHolder showViewHolder, final View view) {
		if (showViewHolder != null) {
			showViewHolder.coverImage = (NetworkImageView) view.findViewById(R.id.iv_cover);
			showViewHolder.titleText = (TextView) view.findViewById(R.id.title);
			showViewHolder.subtitleText = (TextView) view.findViewById(R.id.iv_subtitle);
			showViewHolder.scoreText = (TextView) view.findViewById(R.id.tv_score);
		}
	}

	/**
	 * A null video leaves the holder unchanged, so a recycled card can keep the previous show's
	 * content. The subtitle is parsed as HTML, and the score is shown with the 分 suffix only when
	 * it is above zero.
	 */
	private void bindTripleCard(final ShowViewHolder showViewHolder, final VideoShowBean videoShowBean) {
		if (showViewHolder != null && videoShowBean != null && videoShowBean != null) {
			showViewHolder.titleText.setText(videoShowBean.title);
			showViewHolder.coverImage.setImageUrl(videoShowBean.imgUrl, ImageCacheManager.getInstance().getImageLoader());
			showViewHolder.coverImage.setLayoutParams(this.tripleCoverParams);
			if (!TextUtils.isEmpty(videoShowBean.subTitle)) {
				showViewHolder.subtitleText.setText(Html.fromHtml(videoShowBean.subTitle));
			} else {
				showViewHolder.subtitleText.setText("");
			}
			if (videoShowBean.score > 0.0f) {
				showViewHolder.scoreText.setVisibility(View.VISIBLE);
				showViewHolder.scoreText.setText(videoShowBean.score + "分");
			} else {
				showViewHolder.scoreText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Two-across counterpart of pickTripleVideo. Slot 0 reads index n*2 without a check, and slot
	 * 2 (not 1) reads n*2+1 if that index exists, which is why getChildView passes 0 and 2. Any
	 * other slot yields null. For example, row 1 maps to indices 2 and 3.
	 */
	private static VideoShowBean pickDoubleVideo(final ExplodePointBean.ExplodePointItemBean explodePointItemBean, final int n, int n2) {
		VideoShowBean videoShowBean;
		if (explodePointItemBean.videos != null && explodePointItemBean.videos.size() > 0) {
			videoShowBean = null;
			switch (n2) {
				case 0: {
					n2 = 0;
					videoShowBean = explodePointItemBean.videos.get(n * 2 + n2);
					break;
				}
				case 2: {
					if (explodePointItemBean.videos.size() > n * 2 + 1) {
						n2 = 1;
						videoShowBean = explodePointItemBean.videos.get(n * 2 + n2);
						break;
					}
					break;
				}
			}
		} else {
			videoShowBean = null;
		}
		return videoShowBean;
	}

	private void bindDoubleClick(final View view, final VideoShowBean videoShowBean, final ExplodePointBean.ExplodePointItemBean explodePointItemBean) {
		view.setOnClickListener(new VideoClickListener3(this, videoShowBean, explodePointItemBean));
	}

	/**
	 * Looks up the cover, title and runtime views of one two-across card; subtitle and score stay
	 * unset for this shape.
	 */
	private static void bindDoubleViews(final ShowViewHolder showViewHolder, final View view) {
		if (showViewHolder != null) {
			showViewHolder.coverImage = (NetworkImageView) view.findViewById(R.id.iv_cover);
			showViewHolder.titleText = (TextView) view.findViewById(R.id.title);
			showViewHolder.runtimeText = (TextView) view.findViewById(R.id.iv_runtime);
		}
	}

	/**
	 * The title is held to at least 96 pixels and at most two lines, and any runtime compound
	 * drawables are cleared on each bind.
	 */
	private void bindDoubleCard(final ShowViewHolder showViewHolder, final VideoShowBean videoShowBean) {
		if (showViewHolder != null && videoShowBean != null) {
			showViewHolder.coverImage.setImageUrl(videoShowBean.imgUrl, ImageCacheManager.getInstance().getImageLoader());
			showViewHolder.coverImage.setLayoutParams(this.doubleCoverParams);
			showViewHolder.titleText.setText(videoShowBean.title);
			showViewHolder.titleText.setMinHeight(96);
			showViewHolder.titleText.setMaxLines(2);
			showViewHolder.runtimeText.setText(videoShowBean.runtime);
			showViewHolder.runtimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * Children and groups are not exposed as objects and every id is 0, which matches hasStableIds
	 * returning false.
	 */
	@Override
	public final Object getChild(final int n, final int n2) {
		return null;
	}

	@Override
	public final long getChildId(final int n, final int n2) {
		return 0L;
	}

	@Override
	public final int getChildType(final int n, final int n2) {
		return getShowType(n);
	}

	/**
	 * Child types range from 0 to 4, and the platform requires each type to be below this count.
	 */
	@Override
	public final int getChildTypeCount() {
		return 5;
	}

	/**
	 * Only types 1, 2 and 4 inflate or reuse a layout. The view is first created or taken from its
	 * tag, then filled from group n's videos for row n2.
	 */
	@Override
	public final View getChildView(final int n, final int n2, final boolean b, View view, final ViewGroup viewGroup) {
		final int childType = getChildType(n, n2);
		ChildHolder childHolder = null;
		switch (childType) {
			case 1: 
				if (view == null) {
					childHolder = new ChildHolder(this);
					view = LayoutInflater.from(this.context).inflate(R.layout.card_triple, null);
					// Each card container is bound into its own ShowViewHolder inside the
					// ChildHolder, which is then stored as the row's tag.
					bindTripleViews(childHolder.leftHolder, view.findViewById(R.id.left_item));
					bindTripleViews(childHolder.middleHolder, view.findViewById(R.id.center_item));
					bindTripleViews(childHolder.rightHolder, view.findViewById(R.id.right_item));
					view.setTag(childHolder);
				} else {
					childHolder = (ChildHolder) view.getTag();
				}
				break;
			case 2: 
			case 4: {
				if (view == null) {
					childHolder = new ChildHolder(this);
					view = LayoutInflater.from(this.context).inflate(R.layout.card_double, null);
					bindDoubleViews(childHolder.leftHolder, view.findViewById(R.id.left_item));
					bindDoubleViews(childHolder.rightHolder, view.findViewById(R.id.right_item));
					view.setTag(childHolder);
					break;
				}
				childHolder = (ChildHolder) view.getTag();
				break;
			}
		}
		if (this.groups != null && this.groups.size() > 0) {
			final ExplodePointBean.ExplodePointItemBean explodePointItemBean = this.groups.get(n);
			if (explodePointItemBean != null) {
				switch (childType) {
					case 1: {
						// The outer edges of the row get no padding and the inner edges get 1
						// pixel, which is the room the constructor's width subtraction leaves.
						childHolder.leftHolder.coverImage.setPadding(0, 1, 1, 1);
						childHolder.middleHolder.coverImage.setPadding(1, 1, 1, 1);
						childHolder.rightHolder.coverImage.setPadding(1, 1, 0, 1);
						bindTripleCard(childHolder.leftHolder, pickTripleVideo(explodePointItemBean, n2, 0));
						bindTripleCard(childHolder.middleHolder, pickTripleVideo(explodePointItemBean, n2, 1));
						bindTripleCard(childHolder.rightHolder, pickTripleVideo(explodePointItemBean, n2, 2));
						// Listeners are replaced on every bind, so a recycled row sends taps for
						// its current videos. A null video gives a listener that ignores taps.
						bindClick(view.findViewById(R.id.left_item), pickTripleVideo(explodePointItemBean, n2, 0), explodePointItemBean);
						bindClick(view.findViewById(R.id.center_item), pickTripleVideo(explodePointItemBean, n2, 1), explodePointItemBean);
						bindClick(view.findViewById(R.id.right_item), pickTripleVideo(explodePointItemBean, n2, 2), explodePointItemBean);
						break;
					}
					case 2:
					case 4: {
						childHolder.leftHolder.coverImage.setPadding(0, 1, 1, 1);
						childHolder.rightHolder.coverImage.setPadding(1, 1, 0, 1);
						// For pickDoubleVideo, slot 2 is the right card's index.
						bindDoubleCard(childHolder.leftHolder, pickDoubleVideo(explodePointItemBean, n2, 0));
						bindDoubleCard(childHolder.rightHolder, pickDoubleVideo(explodePointItemBean, n2, 2));
						bindDoubleClick(view.findViewById(R.id.left_item), pickDoubleVideo(explodePointItemBean, n2, 0), explodePointItemBean);
						bindDoubleClick(view.findViewById(R.id.right_item), pickDoubleVideo(explodePointItemBean, n2, 2), explodePointItemBean);
						break;
					}
				}
			}
		}
		return view;
	}

	@Override
	public final int getChildrenCount(final int n) {
		int n2 = 0;
		if (this.groups != null && this.groups.size() > 0) {
			final int showType = this.getShowType(n);
			if (showType == 1) {
				n2 = this.groups.get(n).showCount / 3;
			} else if (showType == 2) {
				n2 = this.groups.get(n).showCount / 2;
			} else if (showType == 4) {
				n2 = this.groups.get(n).showCount / 2;
			}
		}
		return n2;
	}

	@Override
	public final Object getGroup(final int n) {
		return null;
	}

	@Override
	public final int getGroupCount() {
		int size;
		if (this.groups == null) {
			size = 0;
		} else {
			size = this.groups.size();
		}
		return size;
	}

	@Override
	public final long getGroupId(final int n) {
		return 0L;
	}

	@Override
	public final View getGroupView(final int n, final boolean b, View view, final ViewGroup viewGroup) {
		final GroupHolder groupHolder;
		if (view == null) {
			groupHolder = new GroupHolder(this);
			view = View.inflate(this.context, R.layout.item_moer_layout, null);
			groupHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
			view.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) view.getTag();
		}
		if (this.groups != null && this.groups.size() > 0) {
			final ExplodePointBean.ExplodePointItemBean explodePointItemBean = this.groups.get(n);
			if (explodePointItemBean != null) {
				groupHolder.titleView.setText(explodePointItemBean.alias);
				groupHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			view.setOnClickListener(new GroupClickListener(this, explodePointItemBean));
		}
		return view;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(final int n, final int n2) {
		return false;
	}
}
