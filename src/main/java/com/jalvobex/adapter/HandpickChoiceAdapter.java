/*
 * Feeds a two-level list in which each ChoiceBean is a header and its videos are split into rows
 * of fixed-size chunks, where showModel sets the chunk size and layout. getModelType picks the row
 * layout for a group, and getChildrenCount divides the video count by that chunk size.
 * getChildView inflates a layout and caches it in a FourPanelHolder on first use, then maps row
 * index plus slot to a video index through the pickVideoBy helpers before binding text, images and
 * click listeners. getGroupView builds the header: a tap on the left side goes to
 * MoreClickListener and a tap on the right side goes to ChangeOneClickListener, which shares
 * animating and changeAnimation with this adapter through package-private fields. Cover sizes are
 * computed once from the screen width and reused for every card.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.R;
import com.jalvobex.bean.HandpickBean.ChoiceBean;
import com.jalvobex.bean.HandpickKeyWordBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.customviews.image.CircleImageView;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.ScreenUtils;

import java.util.ArrayList;

// 精选列表适配器：group为频道，child为一行卡片。
// 调用者提供一个changeListener用于“换一波”。
public final class HandpickChoiceAdapter extends BaseExpandableListAdapter {
	/**
	 * Stored as given, not copied; null or empty yields no groups and no rows.
	 */
	private ArrayList<ChoiceBean> choices = null;
	Context context;
	/**
	 * Run by ChangeOneClickListener when a refresh is tapped while the network is connected.
	 */
	ItemAction changeListener = null;
	/**
	 * Null until the first header is bound; bindMoreClick replaces it on every header bind, so
	 * cancelChangeAnimation acts on the most recently loaded instance.
	 */
	Animation changeAnimation = null;
	/**
	 * Each params object is shared by every card of its layout, so changing one resizes all of
	 * those cards.
	 */
	RelativeLayout.LayoutParams tripleCoverParams;
	RelativeLayout.LayoutParams doubleCoverParams;
	RelativeLayout.LayoutParams stageCoverParams;
	RelativeLayout.LayoutParams squareCoverParams;
	/**
	 * True while the refresh spin runs; set by ChangeOneClickListener and cleared by
	 * cancelChangeAnimation.
	 */
	boolean animating = false;

	public HandpickChoiceAdapter(Context context, ArrayList<ChoiceBean> ch,
			ItemAction listener) {
		this.context = context;
		this.choices = ch;
		// 初始化itemLayoutParams
		int width = ScreenUtils.getScreenWidth();
		// Two covers share the width minus 2 for gaps and three covers share it minus 4; a width
		// of 1080 gives 539 and 358 (integer division).
		int doubleCoverWidth = (width - 2) / 2;
		int tripleCoverWidth = (width - 4) / 3;
		// The square side is 88% of the width split four ways: 1080 gives 237.6, which the cast
		// truncates to 237.
		int squareLen = (int) (width * 0.88 / 4.0);
		// Heights come from fixed width-to-height ratios: 358/0.75 rounds to 477, 539/1.55 to 348,
		// and the stage cover 539/1.32 to 408.
		tripleCoverParams = new RelativeLayout.LayoutParams(tripleCoverWidth,
				Math.round(tripleCoverWidth / 0.75f));
		doubleCoverParams = new RelativeLayout.LayoutParams(doubleCoverWidth,
				Math.round(doubleCoverWidth / 1.55f));
		stageCoverParams = new RelativeLayout.LayoutParams(doubleCoverWidth,
				Math.round(doubleCoverWidth / 1.32f));
		squareCoverParams = new RelativeLayout.LayoutParams(squareLen, squareLen);
		
		this.changeListener = listener;
	}

	/**
	 * Items are not exposed; getChildView binds straight from choices.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return getModelType(groupPosition);
	}

	/**
	 * Must cover every value getChildType can return, 0 to 4, so the list keeps a separate
	 * recycled-view pool for each layout.
	 */
	@Override
	public int getChildTypeCount() {
		return 5;
	}
	
	// 1:三列卡片 2:两列海报 3:四格 4:三列名称，其它为0
	final int getModelType(int pos) {
		// An empty list is checked first so choices.get is never reached; an unknown showModel
		// maps to 0, which getChildrenCount turns into zero rows.
		if (choices != null && choices.size() > 0) {
			switch (choices.get(pos).showModel) {
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			}
		}
		return 0;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The type picks both the layout to inflate and the binding branch below; recycled views
		// come back only for the same type, so the tag cast matches the layout.
		int type = getChildType(groupPosition, childPosition);
		FourPanelHolder holder = null;
		// On first use the view lookups are done once and kept in a FourPanelHolder stored as the
		// view's tag.
		if (convertView == null) {
			switch (type) {
			// Three cards use the first, second and fourth slots for the three containers; the
			// third slot is left unbound.
			case 1: {
				holder = new FourPanelHolder(this);
				convertView = LayoutInflater.from(context).inflate(
						2130903157, null);
				bindCardViews(holder.first,
						convertView.findViewById(R.id.choice_card_first));
				bindCardViews(holder.second,
						convertView.findViewById(R.id.choice_card_second));
				bindCardViews(holder.fourth,
						convertView.findViewById(R.id.choice_card_third));
				convertView.setTag(holder);
			}
				break;
			// Two posters use only the first and fourth slots, matching pickVideoByPair positions
			// 0 and 2.
			case 2: {
				holder = new FourPanelHolder(this);
				convertView = LayoutInflater.from(context).inflate(
						2130903154, null);
				bindTextViews(holder.first,
						convertView.findViewById(R.id.choice_card_first));
				bindTextViews(holder.fourth,
						convertView.findViewById(R.id.choice_card_third));
				convertView.setTag(holder);
			}
				break;
			// Name cells bind only a title view in each of three containers.
			case 4:
				holder = new FourPanelHolder(this);
				convertView = LayoutInflater.from(context).inflate(
						2130903156, null);

				bindNameView(holder.first,
						convertView.findViewById(R.id.choice_card_first));
				bindNameView(holder.second,
						convertView.findViewById(R.id.choice_card_second));
				bindNameView(holder.fourth,
						convertView.findViewById(R.id.choice_card_third));
				convertView.setTag(holder);
				break;
			// Four circles: the third slot holds choice_card_third_sub and the fourth holds
			// choice_card_third, which the binding below mirrors.
			case 3:
				holder = new FourPanelHolder(this);
				convertView = LayoutInflater.from(context).inflate(
						2130903155, null);
				bindCircleViews(holder.first,
						convertView.findViewById(R.id.choice_card_first));
				bindCircleViews(holder.second,
						convertView.findViewById(R.id.choice_card_second));
				bindCircleViews(holder.third,
						convertView.findViewById(R.id.choice_card_third_sub));
				bindCircleViews(holder.fourth,
						convertView.findViewById(R.id.choice_card_third));
				convertView.setTag(holder);
				break;
			}
		} else {
			holder = (FourPanelHolder) convertView.getTag();
		}

		// 绑定数据，设置点击事件
		if (choices != null && choices.size() > 0) {
			// childPosition picks which chunk of this group's videos fills the slots.
			ChoiceBean choice = choices.get(groupPosition);
			if (choice != null)
				switch (type) {
				case 1:
					// 修改padding偏移
					holder.first.image.setPadding(0, 1, 1, 1);
					holder.second.image.setPadding(1, 1, 1, 1);
					holder.fourth.image.setPadding(1, 1, 0, 1);
					// Row 2 of a three-card group shows videos 6, 7 and 8.
					bindCardData(holder.first, pickVideoByTriple(choice, childPosition, 0));
					bindCardData(holder.second, pickVideoByTriple(choice, childPosition, 1));
					bindCardData(holder.fourth, pickVideoByTriple(choice, childPosition, 2));
					bindCardClick(convertView.findViewById(R.id.choice_card_first),
							pickVideoByTriple(choice, childPosition, 0));
					bindCardClick(convertView.findViewById(R.id.choice_card_second),
							pickVideoByTriple(choice, childPosition, 1));
					bindCardClick(convertView.findViewById(R.id.choice_card_third),
							pickVideoByTriple(choice, childPosition, 2));
					break;
				case 2:
					// 修改padding偏移
					holder.first.image.setPadding(0, 1, 1, 1);
					holder.fourth.image.setPadding(1, 1, 0, 1);
					// Poster rows take pairs, so row 1 shows videos 2 and 3; the group's cid
					// chooses the poster style.
					bindPosterData(holder.first, 
							pickVideoByPair(choice, childPosition, 0), choice.cid);
					bindPosterData(holder.fourth, 
							pickVideoByPair(choice, childPosition, 2), choice.cid);
					// Poster taps also pass the group's dataModel and the whole choice to the
					// listener.
					bindVideoClickWithCid(convertView.findViewById(R.id.choice_card_first),
							pickVideoByPair(choice, childPosition, 0), choice.dataModel, choice);
					bindVideoClickWithCid(convertView.findViewById(R.id.choice_card_third),
							pickVideoByPair(choice, childPosition, 2), choice.dataModel, choice);
					break;
				case 3:
					// Row 1 uses videos 4 to 7; video +3 goes to the third slot
					// (choice_card_third_sub) and +2 to the fourth slot (choice_card_third).
					bindTitleData(holder.first, pickVideoByQuad(choice, childPosition, 0));
					bindTitleData(holder.second, pickVideoByQuad(choice, childPosition, 1));
					bindTitleData(holder.third, pickVideoByQuad(choice, childPosition, 3));
					bindTitleData(holder.fourth, pickVideoByQuad(choice, childPosition, 2));
					bindPosterClick(convertView.findViewById(R.id.choice_card_first),
							pickVideoByQuad(choice, childPosition, 0));
					bindPosterClick(convertView.findViewById(R.id.choice_card_second),
							pickVideoByQuad(choice, childPosition, 1));
					bindPosterClick(convertView.findViewById(R.id.choice_card_third_sub),
							pickVideoByQuad(choice, childPosition, 3));
					bindPosterClick(convertView.findViewById(R.id.choice_card_third), 
							pickVideoByQuad(choice, childPosition, 2));
					break;
				case 4:
					// Name rows chunk by three like cards: row 0 holds videos 0, 1 and 2.
					bindNameData(holder.first, pickVideoByTriple(choice, childPosition, 0));
					bindNameData(holder.second, pickVideoByTriple(choice, childPosition, 1));
					bindNameData(holder.fourth, pickVideoByTriple(choice, childPosition, 2));
					bindVideoClick(convertView.findViewById(R.id.choice_card_first),
							pickVideoByTriple(choice, childPosition, 0));
					bindVideoClick(convertView.findViewById(R.id.choice_card_second),
							pickVideoByTriple(choice, childPosition, 1));
					bindVideoClick(convertView.findViewById(R.id.choice_card_third),
							pickVideoByTriple(choice, childPosition, 2));
					break;
				}
		}

		return convertView;
	}
	// 绑定格子数据
	private static void bindNameData(VideoItemHolder holder, VideoShowBean bean) {
		if (holder != null && bean != null && bean != null) {
			holder.title.setText(bean.name);
		}
	}
	/**
	 * The avatar loads through the shared image loader, and the subtitle is parsed as HTML or set
	 * to empty so a recycled cell shows no earlier text.
	 */
	private static void bindTitleData(VideoItemHolder holder, VideoShowBean bean) {
		if (holder != null && bean != null && bean != null) {
			holder.title.setText(bean.name);
			holder.avatar.setImageUrl(bean.imgUrl, ImageCacheManager.getInstance().getImageLoader());
			if (!TextUtils.isEmpty(bean.subTitle)) {
				holder.subtitle.setText(Html.fromHtml(bean.subTitle));
			} else {
				holder.subtitle.setText("");
			}
		}
	}
	/**
	 * Three styles by cid: 69 shows the thumb at stage ratio, a one-line stage name and a user
	 * count with an icon; 99 shows name and runtime; any other cid shows title and runtime. Every
	 * branch sets the same set of properties, so a recycled poster from a different channel is
	 * fully reset.
	 */
	private void bindPosterData(VideoItemHolder holder, VideoShowBean bean, int cid) {
		if (holder != null && bean != null) {
			if (cid == 69) {
				holder.image.setImageUrl(bean.thumb,ImageCacheManager
						.getInstance().getImageLoader());
				holder.image.setLayoutParams(stageCoverParams);
				holder.title.setText(bean.stageName);
				holder.title.setMaxLines(1);
				holder.title.setMinHeight(72);
				holder.tag.setText(String.valueOf(bean.users));
				// 人数图标
				holder.tag.setCompoundDrawablesWithIntrinsicBounds(
						2130837826, 0, 0, 0);
			} else if (cid == 99) {
				holder.image.setImageUrl(bean.imgUrl,ImageCacheManager
						.getInstance().getImageLoader());
				holder.image.setLayoutParams(doubleCoverParams);
				holder.title.setText(bean.name);
				holder.title.setMaxLines(2);
				holder.title.setMinHeight(96);
				holder.tag.setText(bean.runtime);
				holder.tag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				holder.image.setImageUrl(bean.imgUrl, ImageCacheManager
						.getInstance().getImageLoader());
				holder.image.setLayoutParams(doubleCoverParams);
				holder.title.setText(bean.title);
				holder.title.setMinHeight(96);
				holder.title.setMaxLines(2);
				holder.tag.setText(bean.runtime);
				holder.tag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}
	/**
	 * The cover is forced to the triple size, the subtitle is HTML or blank, and the score badge
	 * is hidden when the score is 0 or less.
	 */
	private void bindCardData(VideoItemHolder holder, VideoShowBean bean) {
		if (holder != null && bean != null && bean != null) {
			holder.title.setText(bean.title);
			holder.image.setImageUrl(bean.imgUrl, ImageCacheManager
					.getInstance().getImageLoader());
			holder.image.setLayoutParams(tripleCoverParams);
			if (!TextUtils.isEmpty(bean.subTitle)) {
				holder.subtitle.setText(Html.fromHtml(bean.subTitle));
			} else {
				holder.subtitle.setText("");
			}
			if (bean.score > 0) {
				holder.score.setVisibility(View.VISIBLE);
			// The badge text is the score followed by 分.
			holder.score.setText(bean.score + "分");
			} else
				holder.score.setVisibility(View.GONE);
			
		}
	}

	
	/**
	 * Lookups run inside the given container, so the same child ids resolve to that one card.
	 */
	private static void bindCardViews(VideoItemHolder holder, View parent) {
		if (holder != null) {

			holder.image = (NetworkImageView) parent
					.findViewById(R.id.choice_card_image);
			holder.title = (TextView) parent
					.findViewById(R.id.choice_card_title);
			holder.subtitle = (TextView) parent
					.findViewById(R.id.choice_card_subtitle);

			holder.score = (TextView) parent.findViewById(R.id.choice_card_score);
		}
	}
	/**
	 * Poster containers keep their tag text in choice_card_sub, which bindPosterData fills.
	 */
	private static void bindTextViews(VideoItemHolder holder, View parent) {
		if (holder != null) {

			holder.image = (NetworkImageView) parent
					.findViewById(R.id.choice_card_image);
			holder.title = (TextView) parent
					.findViewById(R.id.choice_card_title);
			holder.tag = (TextView) parent.findViewById(R.id.choice_card_sub);
		}
	}

	private static void bindNameView(VideoItemHolder holder, View parent) {
		if (holder != null) {
			holder.title = (TextView) parent
					.findViewById(R.id.choice_card_title);
		}
	}
	/**
	 * Circle cells hold an avatar, a title and a subtitle; bindTitleData fills all three.
	 */
	private static void bindCircleViews(VideoItemHolder holder, View parent) {
		if (holder != null) {

			holder.avatar = (CircleImageView) parent
					.findViewById(R.id.choice_circle_avatar);
			holder.title = (TextView) parent
					.findViewById(R.id.choice_card_title);
			
			holder.subtitle = (TextView) parent
					.findViewById(R.id.choice_card_subtitle);
		}
	}
	// 一组2个，按照顺序取
	private static VideoShowBean pickVideoByPair(ChoiceBean choice,
			int pairNum, int pos) {
		// Position 0 reads index pairNum*2 and position 2 reads pairNum*2+1, so pairNum 3 gives 6
		// and 7; any other position returns null.
		VideoShowBean bean = null;
		if (choice.videos != null && choice.videos.size() > 0)
			switch (pos) {
			case 0:
				bean = choice.videos.get(pairNum * 2);
				break;
			case 2:
				if (choice.videos.size() > pairNum * 2 + 1)
					bean = choice.videos.get(pairNum * 2 + 1);
				break;
			}
		return bean;
	}
	
	/**
	 * Position p reads index pairNum*4+p, so row 2 spans 8 to 11; positions 1 to 3 return null
	 * past the list end.
	 */
	private static VideoShowBean pickVideoByQuad(ChoiceBean choice, int pairNum, int pos) {
		VideoShowBean bean = null;
		if (choice.videos != null && choice.videos.size() > 0)
			switch (pos) {
			case 0:
				bean = choice.videos.get(pairNum * 4);
				break;
			case 1: 
				if (choice.videos.size() > pairNum * 4 + 1)
				bean = choice.videos.get(pairNum * 4 + 1);
				break;
			case 3:
				if (choice.videos.size() > pairNum * 4 + 3)
				bean = choice.videos.get(pairNum * 4 + 3);
				break;
			case 2:
				if (choice.videos.size() > pairNum * 4 + 2)
				bean = choice.videos.get(pairNum * 4 + 2);
				break;
			}
		return bean;
	}
	// 一组3个，按照顺序取
	private static VideoShowBean pickVideoByTriple(ChoiceBean choice,
			int tripleNum, int pos) {
		// Slot pos of row tripleNum reads index tripleNum*3+pos, so row 1 slot 2 is index 5.
		VideoShowBean bean = null;
		if (choice.videos != null && choice.videos.size() > 0)
			switch (pos) {
			case 0:
				bean = choice.videos.get(tripleNum * 3);
				break;
			case 1:
				if (choice.videos.size() > tripleNum * 3 + 1)
					bean = choice.videos.get(tripleNum * 3 + 1);
				break;
			case 2:
				if (choice.videos.size() > tripleNum * 3 + 2)
					bean = choice.videos.get(tripleNum * 3 + 2);
				break;
			}
		return bean;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only whole chunks become rows and leftovers are dropped: 7 videos in a three-card group
		// give 2 rows, and video 6 is not shown.
		if (choices == null || choices.size() <= 0)
			return 0;
		int modelType = getModelType(groupPosition);
		if (modelType == 1) {
			return choices.get(groupPosition).videos.size() / 3;
		} else if (modelType == 2) {
			return choices.get(groupPosition).videos.size() / 2;
		} else if (modelType == 3){
			return choices.get(groupPosition).videos.size() / 4;
		} else if (modelType == 4) {
			return choices.get(groupPosition).videos.size() / 3;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return choices == null ? 0 : choices.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GridItemHolder holder = null;
		// Header views are inflated once and their children are cached in a GridItemHolder tag.
		if (convertView == null) {
			holder  = new GridItemHolder(this);
			convertView = View.inflate(context, 2130903153, null);
			holder.leftLayout = (RelativeLayout) convertView
					.findViewById(R.id.choice_left_layout);
			holder.leftTitle = (TextView) convertView
					.findViewById(R.id.choice_item_left);
			holder.leftIcon = (ImageView) convertView
					.findViewById(R.id.choice_icon);
			holder.rightLayout = (RelativeLayout) convertView
					.findViewById(R.id.choice_right_layout);
			holder.rightIcon = (ImageView) convertView
					.findViewById(R.id.choice_right_icon);
			holder.leftSubtitle = (TextView) convertView
					.findViewById(R.id.choice_left_subtitle);
			holder.rightTitle = (TextView) convertView
					.findViewById(R.id.choice_right_subtitle);
			holder.rightSubtitle = (TextView) convertView						
					.findViewById(R.id.choice_weekly_update);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		if (choices != null && choices.size() > 0) {
			ChoiceBean choice = choices.get(groupPosition);
			if (choice != null) {
				holder.leftTitle.setText(choice.cname);
				// Channel 99 shows the right-side refresh area and hides the icon, the keyword
				// labels and the weekly-update label.
				if (choice.cid == 99) {
					holder.leftTitle
							.setCompoundDrawablesWithIntrinsicBounds(
									CommonUtils.getIconRes(choice.cid),
									0, 0, 0);
					holder.leftIcon.setVisibility(View.GONE);
					holder.rightLayout.setVisibility(View.VISIBLE);
					holder.leftSubtitle.setVisibility(View.GONE);
					holder.rightTitle.setVisibility(View.GONE);
					holder.rightSubtitle.setVisibility(View.GONE);

				} else {
					// Every other channel hides the refresh area and shows its icon, then up to
					// two keywords.
					holder.leftTitle.setCompoundDrawablesWithIntrinsicBounds(
							CommonUtils.getIconRes(choice.cid), 0, 0, 0);
					holder.rightLayout.setVisibility(View.GONE);
					holder.leftIcon.setVisibility(View.VISIBLE);
					// Only the first two keywords are shown; each gets its own
					// HandpickClickListener carrying the group position.
					if (choice.choiceKeyWords != null
							&& choice.choiceKeyWords.size() > 0)
						if (choice.choiceKeyWords.size() == 1) {
							holder.leftSubtitle.setVisibility(View.VISIBLE);
							holder.rightTitle.setVisibility(View.GONE);
							holder.leftSubtitle
									.setText(choice.choiceKeyWords.get(0).keyWord);
							// 点击事件
							bindKeyWordClick(holder.leftSubtitle, choice,
									choice.choiceKeyWords.get(0),
									groupPosition);
						} else {
							holder.leftSubtitle.setVisibility(View.VISIBLE);
							holder.rightTitle.setVisibility(View.VISIBLE);
							holder.leftSubtitle
									.setText(choice.choiceKeyWords.get(0).keyWord);
							holder.rightTitle
									.setText(choice.choiceKeyWords.get(1).keyWord);

							// 点击事件
							bindKeyWordClick(holder.leftSubtitle, choice,
									choice.choiceKeyWords.get(0),
									groupPosition);
							bindKeyWordClick(holder.rightTitle, choice,
									choice.choiceKeyWords.get(1),
									groupPosition);

						}
					else {
						// With no keywords both labels are hidden, so a recycled header shows
						// none.
						holder.leftSubtitle.setVisibility(View.GONE);
						holder.rightTitle.setVisibility(View.GONE);
					}
					// The weekly-update label appears only for dataModel 3.
					if(choice.dataModel == 3) {
						holder.rightSubtitle.setVisibility(View.VISIBLE);
					} else {
						holder.rightSubtitle.setVisibility(View.GONE);
					}
				}
			}
			// Listeners are set on every bind, not at inflation, because a recycled header may now
			// belong to a different group.
			holder.leftLayout.setOnClickListener(new MoreClickListener(this, choice));
			bindMoreClick(holder.rightLayout, holder.rightIcon);
			bindWeeklyUpdateClick(holder.rightSubtitle, choice);
		}
		return convertView;
	}

	// 换一波相关
	public final void cancelChangeAnimation() {
		if (changeAnimation != null) {
			animating = false;
			changeAnimation.cancel();
		}
	}

	/**
	 * Loads a fresh animation on each header bind and hands the right icon to
	 * ChangeOneClickListener, which spins it.
	 */
	private void bindMoreClick(RelativeLayout rightLayout, final ImageView view) {
		changeAnimation = AnimationUtils.loadAnimation(context,
				2130968588);
		rightLayout.setOnClickListener(new ChangeOneClickListener(this, view));
	}


	/**
	 * The label is shown only for dataModel 3, but the listener is attached on every header bind.
	 */
	private void bindWeeklyUpdateClick(TextView textView,
			final ChoiceBean choice) {
		textView.setOnClickListener(new WeeklyUpdateClickListener(this, choice));
	}

	private void bindKeyWordClick(View view, ChoiceBean choice,
			HandpickKeyWordBean key, int position) {
		view.setOnClickListener(new HandpickClickListener(this, choice, key, position));
	}

	/**
	 * Cards and circle cells both open through ShowClickListener, passing just the video.
	 */
	private void bindCardClick(View view, final VideoShowBean bean) {
		view.setOnClickListener(new ShowClickListener(this, bean));
	}

	private void bindPosterClick(View view, final VideoShowBean bean) {
		view.setOnClickListener(new ShowClickListener(this, bean));
	}

	/**
	 * Poster cells also pass the group's dataModel and choice; name cells use the single-argument
	 * form below.
	 */
	private void bindVideoClickWithCid(View view, final VideoShowBean bean,
			final int dataModel, final ChoiceBean choice) {
		view.setOnClickListener(new VideoClickListener(this, dataModel, bean, choice));
	}

	private void bindVideoClick(View view, final VideoShowBean bean) {
		view.setOnClickListener(new VideoClickListener(this, bean));
	}

	/**
	 * Every id is 0, so they are reported as unstable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}


	/**
	 * Rows are not selectable; taps are handled by the listeners on the card containers.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
