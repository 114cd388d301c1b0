/*
 * Builds the bottom bar of a news detail page, styled once from XML attributes (a dark flag and
 * one of four modes) and then filled by setData with the item, its task mark and an entry type.
 * Clicks go through onClick, which passes each action except publish through the click guard. Each
 * action then opens the comment dialog or the comment list, shares, posts a message to the host,
 * or toggles the favourite. A favourite toggle plays a shrink-then-grow animation whose start
 * sends the change request, and receiveResult later settles isFavourite, the icon and the item
 * from the status that request asked for. Comment counts are read from the comment module's cache,
 * requested on a miss, and redrawn when count results or comment messages arrive.
 */
package com.dalneno.android.news.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.comment.task.mark.GetCommentReplyCountTaskMark;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.MiningItem;
import com.dalneno.android.contentsdk.task.mark.ChangeFavouriteStatusByAuthTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.DetailInfo;
import com.dalneno.android.news.callback.ICallback;
import com.dalneno.android.news.presenter.CommentSubmitter;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.ui.dialog.CommentInputDialog;
import com.dalneno.android.news.ui.dialog.ShareBottomDialog;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.util.ShareUtil;
import com.dalneno.android.news.util.share.ShareStateListener;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.AActivity;
import com.dalneno.base.android.ui.view.ClickGuard;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 详情页底边栏
 */
public class CommonDetailBottomBar extends CommonInfoView<NewsApplication> implements View.OnClickListener, TaskResultListener {

	/**
	 * Mode values match the second styled attribute read in readAttributes; any other value skips
	 * the mode switch in applyStyle and leaves visibility as inflated.
	 */
	private final int MODE_DEFAULT = 0;

	private final int MODE_ARTICLE = 1;

	private final int MODE_PUBLISH = 2;

	private final int MODE_TRANSPARENT = 3;
	
	/**
	 * Favourite state of the item at the last updateNewsItem; notifyFavouriteChanged compares the
	 * item's current flag against it to decide whether a change happened.
	 */
	protected boolean initialFavourite=false;

	/**
	 * The views below are bound by ButterKnife.bind in initView, so they only exist after the
	 * content layout has been set there.
	 */
	@Bind(R.id.ly_detail_bottom_bar_bg)
	LinearLayout lyDetailBottomBar;

	@Bind(R.id.view_space_line)
	View spaceLine;

	@Bind(R.id.ly_detail_bottom_bar_article)
	LinearLayout lyArticle;

	@Bind(R.id.ly_detail_bottom_bar_comment)
	LinearLayout lyComment;

	@Bind(R.id.ly_detail_bottom_bar_favourites)
	LinearLayout lyFavourites;

	@Bind(R.id.ly_detail_bottom_bar_share)
	LinearLayout lyShare;

	@Bind(R.id.ly_detail_bottom_bar_publish)
	LinearLayout lyPublish;

	@Bind(R.id.et_detail_bottom_bar_input)
	TextView etInput;

	@Bind(R.id.iv_detail_bottom_bar_article)
	ImageView ivArticle;

	@Bind(R.id.iv_detail_bottom_bar_publish)
	TextView ivPublish;

	@Bind(R.id.iv_detail_bottom_bar_comment)
	ImageView ivComment;

	@Bind(R.id.tv_detail_bottom_bar_comment_num)
	TextView tvCommentNum;

	@Bind(R.id.iv_detail_bottom_bar_favourites)
	ImageView ivFavourite;

	@Bind(R.id.iv_detail_bottom_bar_share)
	ImageView ivShare;

	@Bind(R.id.ly_detail_bottom_bar_system_share)
	LinearLayout lySystemShare;

	@Bind(R.id.iv_detail_bottom_bar_system_share)
	ImageView ivSystemShare;

	private BaseNewsItem newsItem;

	/**
	 * Task mark from setData; it keys the item's extra info when logging a share and is passed to
	 * favourite logging.
	 */
	private ATaskMark taskMark;

	/**
	 * Dark flag read from XML; it selects the white icon variants in applyStyle and
	 * setIconBackground.
	 */
	private boolean isDark;

	// 入口类型
	private int entryType;

	/** 收藏状态 */
	private boolean isFavourite;

	private AnimatorSet animatorSet;

	/**
	 * Mark handed to CommentSubmitter for new comments; setData picks it by entry type.
	 */
	private ATaskMark commentTaskMark;

	/**
	 * True after a failed favourite request and false after a successful one; when true, the end
	 * of the favourite animation redraws the icon from isFavourite once more.
	 */
	private boolean pendingRefresh;

	/**
	 * Set at the end of onDestroy, so a favourite result arriving afterwards knows onDestroy's own
	 * notification has already run.
	 */
	private boolean destroyed;

	/**
	 * Click guard asked by checkClickable; released and nulled in onDestroy, after which
	 * checkClickable lets every click through.
	 */
	private ClickGuard loginChecker;

	/**
	 * Extra detail passed on to the share dialog.
	 */
	private DetailInfo newsExtra;

	/** 新闻id */
	private long newsId = -1;

	/**
	 * Passes null attributes, so readAttributes falls back to 0 for both the dark flag and the
	 * mode, giving a light bar in the default mode.
	 */
	public CommonDetailBottomBar(Context context) {
		this(context, null);
	}

	public CommonDetailBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public CommonDetailBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	/**
	 * The layout must be set and bound before readAttributes, because applyStyle works on the
	 * bound views. Every clickable part shares this view as its listener, so all clicks arrive in
	 * onClick.
	 */
	private void initView(Context context, AttributeSet attrs) {
		setContentLayout(R.layout.view_common_detail_bottom_bar);
		ButterKnife.bind(this);
		readAttributes(context, attrs);
		loginChecker = new ClickGuard();
		etInput.setOnClickListener(this);
		lyArticle.setOnClickListener(this);
		lyComment.setOnClickListener(this);
		lyFavourites.setOnClickListener(this);
		lyShare.setOnClickListener(this);
		lyPublish.setOnClickListener(this);
		lySystemShare.setOnClickListener(this);
		loginChecker = new ClickGuard();
	}

	/**
	 * 设置显示的数据
	 */
	public void setData(ATaskMark taskMark, BaseNewsItem newsItem, int entryType, DetailInfo newsExtra) {
		this.newsItem = newsItem;
		this.taskMark = taskMark;
		this.entryType = entryType;
		this.newsExtra = newsExtra;
		// 入口类型 8 使用另一种评论任务标记
		if (entryType == 8) {
			commentTaskMark = app.getCommentModule().getTaskMarkPool().getSecondaryCommentTaskMark(newsItem.getNewsId());
		} else {
			commentTaskMark = app.getCommentModule().getTaskMarkPool().getCommentListTaskMark(newsItem.getNewsId());
		}
		// newsItem must be non-null here, since its id is read above before updateNewsItem's own
		// null check.
		updateNewsItem(newsItem);
	}

	/**
	 * Any dispatched message re-applies the current item, but only while the bar is visible and
	 * has data.
	 */
	@Override
	public void dispatchMessage(int msg) {
		if (newsItem == null || getVisibility() != View.VISIBLE) {
			return;
		}
		updateNewsItem(newsItem);
	}

	/**
	 * Index 0 of the styleable is taken as the dark flag and index 1 as the mode, both defaulting
	 * to 0. The array is recycled before styling because only these two ints are needed.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonDetailBottomBar);
		int dark = a.getInt(0, 0);
		int mode = a.getInt(1, 0);
		a.recycle();
		isDark = dark != 0;
		applyStyle(isDark, mode);
	}

	/**
	 * Sets the background and divider line by the dark flag, then visibility and icons per mode,
	 * then the favourite and system-share icons only for the parts the mode left visible. Example:
	 * dark with MODE_TRANSPARENT gives a transparent background, no divider, the comment,
	 * favourite and system share parts, and a translucent input background with a matching hint
	 * color.
	 */
	private void applyStyle(boolean isDark, int mode) {
		// 背景白天黑夜区别
		if (!isDark) {
			lyDetailBottomBar.setBackgroundColor(getResources().getColor(R.color.color_detail_bottom_bar_bg));
			spaceLine.setVisibility(View.VISIBLE);
		} else {
			if (mode == MODE_TRANSPARENT) {
				lyDetailBottomBar.setBackgroundColor(getResources().getColor(R.color.common_trans));
			} else {
				lyDetailBottomBar.setBackgroundColor(getResources().getColor(R.color.common_black));
			}
			spaceLine.setVisibility(View.GONE);
		}
		// 根据模式显示不同图标
		switch (mode) {
		case MODE_DEFAULT:
			setViewsVisibility(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
			etInput.setBackgroundResource(isDark ? R.drawable.shape_details_bottom_bar_input_gray_bg
					: R.drawable.shape_details_bottom_bar_input_white_bg);
			ivComment.setBackgroundResource(isDark ? R.drawable.icon_comment_num_white_in_bottom_bar
					: R.drawable.icon_comment_num_black_in_bottom_bar);
			tvCommentNum.setTextColor(isDark ? getResources().getColor(R.color.common_white) : getResources().getColor(
					R.color.common_black));
			etInput.setHint(getResources().getString(R.string.add_comment_tip));
			break;
		case MODE_ARTICLE:
			setViewsVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
			ivArticle.setBackgroundResource(R.drawable.icon_article_in_bottom_bar);
			etInput.setHint(getResources().getString(R.string.add_comment_tip));
			break;
		// Publish mode shows only the publish part, so the favourite and system share icon blocks
		// below are skipped because both are hidden.
		case MODE_PUBLISH:
			setViewsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
			ivPublish.setTextColor(getResources().getColor(R.color.common_gray));
			etInput.setHint(getResources().getString(R.string.add_comment_reply_tip));
			break;
		case MODE_TRANSPARENT:
			setViewsVisibility(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
			etInput.setBackgroundResource(isDark ? R.drawable.shape_details_bottom_bar_input_white_alpha_bg
					: R.drawable.shape_details_bottom_bar_input_white_bg);
			if (isDark) {
				etInput.setHintTextColor(getResources().getColor(R.color.color_detail_bottom_bar_input_white_alpha_text));
			}
			ivComment.setBackgroundResource(isDark ? R.drawable.icon_comment_num_white_in_bottom_bar
					: R.drawable.icon_comment_num_black_in_bottom_bar);
			tvCommentNum.setTextColor(isDark ? getResources().getColor(R.color.common_white) : getResources().getColor(
					R.color.common_black));
			etInput.setHint(getResources().getString(R.string.add_comment_tip));
			break;
		}

		//收藏按键图片
		if (lyFavourites.getVisibility() == View.VISIBLE) {
			if (!isFavourite) {
				if (!isDark) {
					ivFavourite.setBackgroundResource(R.drawable.icon_empty_favourite_in_bottom_bar);
				} else {
					ivFavourite.setBackgroundResource(R.drawable.icon_empty_favourite_white_in_bottom_bar);
				}
			} else {
				if (!isDark) {
					ivFavourite.setBackgroundResource(R.drawable.icon_full_favourite_in_bottom_bar);
				} else {
					ivFavourite.setBackgroundResource(R.drawable.icon_full_favourite_white_in_bottom_bar);
				}
			}
		}

		lyShare.getVisibility();

		//系统分享按键图片
		if (lySystemShare.getVisibility() == View.VISIBLE) {
			if (!isDark) {
				ivSystemShare.setBackgroundResource(R.drawable.icon_share_system_in_bottom_bar_black);
			} else {
				ivSystemShare.setBackgroundResource(R.drawable.icon_share_system_in_bottom_bar_white);
			}
		}
	}

	// 分享按键始终隐藏，share 参数不生效
	private void setViewsVisibility(int article, int comment, int favourites, int share, int publish, int systemShare) {
		lyArticle.setVisibility(article);
		lyComment.setVisibility(comment);
		lyFavourites.setVisibility(favourites);
		lyShare.setVisibility(View.GONE);
		lyPublish.setVisibility(publish);
		lySystemShare.setVisibility(systemShare);
	}

	/**
	 * Status 1 asks to add the favourite and 2 to remove it, as the toasts in receiveResult show.
	 * Nothing is sent until updateNewsItem has set newsId, and the result comes back to this view
	 * through receiveResult.
	 */
	private void requestFavouriteChange(int status) {
		if (newsId == -1) return;
		ChangeFavouriteStatusByAuthTaskMark authTask = app.getContentModule().getNewsTaskMarkPool()
				.getChangeFavouriteStatusTaskMark(newsId, status);
		app.getContentModule().getNewsServiceWrapper().changeFavouriteStatus(this, authTask, newsId, status);
	}

	/**
	 * The set plays the shrinking half first and then the growing half. The request direction
	 * comes from isFavourite at start, which is unchanged until a result arrives: not favourite
	 * sends 1, favourite sends 2. The favourites listener is removed for the whole set and
	 * restored on end or cancel, so a second tap cannot send another request mid-animation.
	 */
	private void playFavouriteAnimation() {
		animatorSet = new AnimatorSet();
		animatorSet.play(createScaleAnimator(0, 1, false)).after(createScaleAnimator(1, 0, true));
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {
				if (lyFavourites != null) {
					lyFavourites.setOnClickListener(null);
				}
				if (!isFavourite) {
					requestFavouriteChange(1);
					ActionLogger.logFavourite(app, newsItem, true, entryType, taskMark);
				} else {
					requestFavouriteChange(2);
					ActionLogger.logFavourite(app, newsItem, false, entryType, taskMark);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (lyFavourites != null) {
					lyFavourites.setOnClickListener(CommonDetailBottomBar.this);
				}
				// After a failed request, the icon is redrawn from the rolled-back isFavourite
				// once both halves are done.
				if (pendingRefresh) {
					updateFavouriteIcon(isFavourite);
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				if (lyFavourites != null) {
					lyFavourites.setOnClickListener(CommonDetailBottomBar.this);
				}
			}
		});
		animatorSet.start();
	}

	/**
	 * Animates scaleX, scaleY and alpha together from start to end over 150 ms with deceleration.
	 * The set flagged isAfter is the shrinking half. When it ends the icon is at scale zero, and
	 * it redraws from isFavourite so any result already received shows as the icon grows back.
	 */
	private AnimatorSet createScaleAnimator(float start, float end, final boolean isAfter) {
		final AnimatorSet set = new AnimatorSet();
		Animator animator00 = ObjectAnimator.ofFloat(ivFavourite, "scaleX", new float[] { start, end });
		Animator animator01 = ObjectAnimator.ofFloat(ivFavourite, "scaleY", new float[] { start, end });
		Animator animator02 = ObjectAnimator.ofFloat(ivFavourite, "alpha", new float[] { start, end });
		set.play(animator00).with(animator01).with(animator02);
		set.setDuration(150);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (isAfter) {
					refreshFavourite(isFavourite);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

		});
		return set;
	}

	/**
	 * Copies the id and favourite flag from the item and resets the baseline initialFavourite,
	 * then redraws the icon and the comment count. For an item with commentable 0 it hides the
	 * comment part and swaps the input hint. Nothing in this method shows the comment part again.
	 */
	private void updateNewsItem(BaseNewsItem newsItem) {
		if (newsItem == null) {
			return;
		}
		this.newsItem = newsItem;
		newsId = newsItem.getNewsId();

		isFavourite = newsItem.isFavorite();
		initialFavourite = newsItem.isFavorite();
		updateFavouriteIcon(isFavourite);
		refreshCommentNum();
		// 不可评论时隐藏评论入口
		if (newsItem.getCommentable() == 0) {
			if (lyComment.getVisibility() == View.VISIBLE) {
				lyComment.setVisibility(View.GONE);
			}
			etInput.setHint(getResources().getString(R.string.disable_comment_tip));
		}
	}

	/**
	 * Acts only while the comment part is visible. On a cache miss it starts a count request
	 * unless the count mark's status is 1, and the result returns through receiveResult. On a hit
	 * it shows the count capped at 999+ and hides it at zero or less. Example: 1500 shows 999+, 42
	 * shows 42, and 0 hides the number.
	 */
	private void refreshCommentNum() {
		if (newsItem == null) {
			return;
		}
		if (tvCommentNum != null && lyComment.getVisibility() == View.VISIBLE) {
			if (!app.getCommentModule().getRawCache().hasCommentCount(newsItem.getNewsId())) {
				ATaskMark mark = app.getCommentModule().getTaskMarkPool().getCommentCountTaskMark(newsItem.getNewsId());
				if (mark.getTaskStatus() != 1) {
					app.getCommentModule().getServiceWraper().requestCommentCount(this, mark, newsItem.getNewsId());
				}
			} else {
				int num = app.getCommentModule().getRawCache().getCommentCount(newsItem.getNewsId());
				if (num > 999) {
					tvCommentNum.setVisibility(View.VISIBLE);
					tvCommentNum.setText("999+");
				} else if (num <= 0) {
					tvCommentNum.setVisibility(View.GONE);
				} else {
					tvCommentNum.setVisibility(View.VISIBLE);
					tvCommentNum.setText(Integer.toString(num));
				}
			}
		}
	}

	/**
	 * Called when the shrinking half of the favourite animation ends.
	 */
	private void refreshFavourite(boolean isFavourite) {
		updateFavouriteIcon(isFavourite);
	}

	/**
	 * Chooses the filled or empty icon by the given flag; setIconBackground then picks the light
	 * or white variant by isDark.
	 */
	synchronized private void updateFavouriteIcon(boolean isFavourite) {
		if (isFavourite) {
			setIconBackground(R.drawable.icon_full_favourite_in_bottom_bar, R.drawable.icon_full_favourite_white_in_bottom_bar);
		} else {
			setIconBackground(R.drawable.icon_empty_favourite_in_bottom_bar, R.drawable.icon_empty_favourite_white_in_bottom_bar);
		}
	}

	private void setIconBackground(@DrawableRes int normalResId, @DrawableRes int whiteResId) {
		if (!isDark) {
			ivFavourite.setBackgroundResource(normalResId);
		} else {
			ivFavourite.setBackgroundResource(whiteResId);
		}
	}

	/**
	 * Every click passes once loginChecker is null, which is the case after onDestroy.
	 */
	protected boolean checkClickable() {
		return loginChecker != null ? loginChecker.allowClick() : true;
	}

	/**
	 * Each branch except publish first asks checkClickable. The favourite needs a logged-in user;
	 * otherwise login opens, and its callback replays the click, which runs the guard and the
	 * login check again before animating.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ly_detail_bottom_bar_favourites) {
			if (!checkClickable()) {
				return;
			}
			if (app.getAuthModule().getAuthCache().getAuthUser() == null) {
				NewsNavigator
				.openLoginWithCallback(new ICallback() {
					@Override
					public void callBack(int requestCode, Object data) {
						lyFavourites.performClick();
					}
				});
				return;
			}
			playFavouriteAnimation();
		} else if (v.getId() == R.id.ly_detail_bottom_bar_share) {
			if (!checkClickable()) {
				return;
			}
			// The share message goes to the host before sharing. The share itself needs the app's
			// window token to be an Activity, while the analytics and share logging below still
			// run without one.
			sendMessage(R.id.msg_news_share_and_collect_bar_share);
			if (newsItem != null) {
				BaseNewsItem.ShareInfo shareInfo = newsItem.getShareInfo();
				if (app.getMWindowToken() != null && app.getMWindowToken() instanceof Activity) {
					ShareUtil.shareNewsItem((Activity) app.getMWindowToken(), shareInfo);
				}
				//分享点击
				app.recordGA(300021);
				// Share logging uses the extra info stored under this bar's task mark, or null
				// when the item has no extra info.
				BaseNewsItemExtra data = null;
				if (newsItem.getExtraInfo() != null) {
					data = newsItem.getExtraInfo().get(taskMark);
				}
				ActionLogger.logShare(app, newsItem, data, entryType);
			}
		} else if (v.getId() == R.id.ly_detail_bottom_bar_system_share) {
			if (!checkClickable()) {
				return;
			}
			if (newsItem != null) {
				if (app.getMWindowToken() != null && app.getMWindowToken() instanceof Activity) {
					ShareBottomDialog shareDialog = new ShareBottomDialog(app.getMWindowToken());
					shareDialog.setShowCopyright(true);
					// Entry type 10 also enables saving in the share dialog.
					if (entryType == 10) {
						shareDialog.setSaveEnabled(true);
					}
					shareDialog.showWithOptions(app, newsItem, newsExtra);
					shareDialog.setGaGroup(0);
					// A completed share submits the item's share mining parameters when the item
					// has a share entry; errors and cancels do nothing.
					app.getMyPlatformActionListener().setCallback(new ShareStateListener() {
						@Override
						public void onError2() {
						}

						@Override
						public void onComplete2() {
							if (newsItem != null) {
								MiningItem share = newsItem.getMiningMap().get(MiningItem.TASK_ID_SHARE);
								if (share != null) {
									app.getMobManager().submitBlockchainParams(share.getTaskId(), newsItem.getNewsId(),
											share.getAuthorId(), share.getMyMiningTimeLength(),
											share.getMasterMiningTimeLength(), share.getAuthorMiningTimeLength());
								}
							}
						}

						@Override
						public void cancel() {

						}
					});
				}
			}
		} else if (v.getId() == R.id.et_detail_bottom_bar_input) {
			if (!checkClickable()) {
				return;
			}
			showCommentInput();
			app.recordGA(300034);
		} else if (v.getId() == R.id.ly_detail_bottom_bar_comment) {
			if (!checkClickable()) {
				return;
			}
			// Entry type 10 posts a location message to the host instead of opening the comment
			// list.
			if (entryType == 10) {
				sendMessage(R.id.msg_detail_bottom_bar_location);
			} else {
				if (newsItem != null) {
					app.recordGA(300029);
					NewsNavigator.openCommentsWithCache(newsItem.getId(), newsItem.getNewsId(), entryType);
				}
			}
		} else if (v.getId() == R.id.ly_detail_bottom_bar_article) {
			if (!checkClickable()) {
				return;
			}
			sendMessage(R.id.msg_detail_bottom_bar_go_back_article);
			app.recordGA(300031);
		} else if (v.getId() == R.id.ly_detail_bottom_bar_publish) {
			// Publish shows the input text in a toast, or a fixed notice when the text is empty;
			// it is the only branch that skips the click guard.
			ToastUtil.show(
					app,
					StringUtil.isEmpty(etInput.getText().toString()) ? "这是空的" : etInput.getText().toString());
		}
	}

	/**
	 * Bar actions reach the host as mob messages that carry only the id in what.
	 */
	private void sendMessage(int msgId) {
		Message msg = Message.obtain();
		msg.what = msgId;
		sendMobMessage(msg);
	}

	/**
	 * The submitter gets the news id and the comment task mark chosen in setData. The dialog
	 * reuses the current input hint, and it is shown only when the app's window token is non-null;
	 * the cast assumes that token is an AActivity.
	 */
	private void showCommentInput() {
		if (newsItem != null && newsItem.getCommentable() == 0) {
			return;
		}
		CommentSubmitter submitter = new CommentSubmitter(app, 0, newsId, 0l, 0l, commentTaskMark);
		CommentInputDialog commentInputDialog = new CommentInputDialog();
		commentInputDialog.setCallback(etInput, etInput.getHint().toString(), submitter);
		AActivity activity = (AActivity) app.getMWindowToken();
		if (activity != null) {
			commentInputDialog.show(activity.getSupportFragmentManager(), "");
		}
	}

	/**
	 * After a comment is posted, replied to or deleted, the count is redrawn from cache and the
	 * item's comment mining parameters are submitted if it has a comment entry.
	 * msg_share_current_detail reuses the system share click path, including the click guard.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == R.id.msg_comment_comment_success || msg.what == R.id.msg_comment_reply_success
				|| msg.what == R.id.msg_comment_delete_success) {
			refreshCommentNum();
			if (newsItem != null) {
				MiningItem comment = newsItem.getMiningMap().get(MiningItem.TASK_ID_COMMENT);
				if (comment != null) {
					app.getMobManager().submitBlockchainParams(comment.getTaskId(), newsItem.getNewsId(), comment.getAuthorId(),
							comment.getMyMiningTimeLength(), comment.getMasterMiningTimeLength(),
							comment.getAuthorMiningTimeLength());
				}
			}
		} else if (msg.what == R.id.msg_comment_notify_add) {
			showCommentInput();
			app.recordGA(300028);
		} else if (msg.what == R.id.msg_share_current_detail) {
			onClick(lySystemShare);
		}
	}


	/**
	 * Only task status 0 with no exception counts as success; an exception or any other status
	 * rolls back through handleFavouriteFailure. On success the item takes the requested state
	 * too, and the first favourite ever also posts the red flag message.
	 */
	@Override
	public void receiveResult(ATaskMark task, ActionException exception, Object resp) {
		if (task instanceof ChangeFavouriteStatusByAuthTaskMark) {
			if (task.getTaskStatus() == 0) {
				if (exception != null) {
					pendingRefresh = true;
					handleFavouriteFailure(task);
				} else {
					pendingRefresh = false;
					// On success the state is taken from the status the request asked for, so
					// repeated identical requests leave the same state.
					isFavourite = ((ChangeFavouriteStatusByAuthTaskMark) task).getStatus() == 1;
					if (newsItem != null) {
						if (((ChangeFavouriteStatusByAuthTaskMark) task).getStatus() == 1) {
							boolean show = app.getSharedPrefManager().isFirstFavourite();
							if (show) {
								app.getSharedPrefManager().setFirstFavouriteDone();
								app.handleMobEmptyMessage(R.id.msg_show_favourite_red_flag);
							}
							ToastUtil.show(app, R.string.favourite_save_success);
							setFavourite(newsItem, true);
						} else {
							ToastUtil.show(app, R.string.favourite_cancel_success);
							setFavourite(newsItem, false);
						}
						// onDestroy's notification ran before this result changed the item, so a
						// result that arrives after destruction must broadcast the change itself.
						if (destroyed) {
							notifyFavouriteChanged();
						}
					}
				}
			} else {
				pendingRefresh = true;
				handleFavouriteFailure(task);
			}
		} else if (task instanceof GetCommentReplyCountTaskMark) {
			// Recomputes the count from cache once the count task reports status 0.
			if (task != null && task.getTaskStatus() == 0) {
				refreshCommentNum();
			}
		}
	}

	/**
	 * Writes the state into the item, which notifyFavouriteChanged later compares with
	 * initialFavourite, then redraws the icon.
	 */
	private void setFavourite(BaseNewsItem item, boolean isFavourite) {
		if (item == null) {
			return;
		}
		item.setFavorite(isFavourite);
		updateFavouriteIcon(isFavourite);
	}

	/**
	 * Rolls back to the opposite of the requested status: a failed add leaves the item
	 * unfavourited and a failed remove leaves it favourited.
	 */
	private void handleFavouriteFailure(ATaskMark task) {
		if (((ChangeFavouriteStatusByAuthTaskMark) task).getStatus() == 1) {
			ToastUtil.show(app, R.string.favourite_save_fail);
			isFavourite = false;
		} else {
			ToastUtil.show(app, R.string.favourite_cancel_fail);
			isFavourite = true;
		}
		updateFavouriteIcon(isFavourite);
	}

	/**
	 * Releases the guard, broadcasts any favourite change made while the bar was open, and only
	 * then marks the bar destroyed so later results broadcast on their own.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loginChecker != null) {
			loginChecker.release();
			loginChecker = null;
		}
		notifyFavouriteChanged();
		destroyed = true;
	}

	/**
	 * Broadcasts only when the item's flag differs from initialFavourite. Example: an item opened
	 * unfavourited and then favourited sends the message, while favouriting and then removing it
	 * sends nothing.
	 */
	private void notifyFavouriteChanged() {
		if (newsItem == null || initialFavourite == newsItem.isFavorite()) {
			return;
		}
		Message msg = Message.obtain();
		msg.what = R.id.msg_news_share_and_collect_bar_favourite_states_change;
		app.handleMobMessage(msg);
	}

}
