package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.util.DensityUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This holder is also the listener for its own GIF load, so the loaded resource returns to the
 * holder through onException and onResourceReady below.
 */
public class GifStaggeredViewHolder extends BaseViewHolder<NewsApplication>
		implements RequestListener<String, GifDrawable> {

	private static final String TAG = "GifStaggeredViewHolder";

	@Bind(com.dalneno.android.news.R.id.rl_news_container)
	FrameLayout newsContainer;
	@Bind(com.dalneno.android.news.R.id.iv_gif)
	ImageView gif;

	/**
	 * This field is set on each bind.
	 */
	private GifNewsSummary gifSummary;
	/**
	 * gifDrawable stays null until a load delivers a resource. While it is null, handleMessage
	 * ignores visibility messages.
	 */
	private GifDrawable gifDrawable;
	private ATaskMark taskMark;
	public int position = -1;

	/**
	 * This flag tracks whether playback was requested by a visible message. compareAndSet makes
	 * repeated visible or invisible messages act only once.
	 */
	private AtomicBoolean isPlaying = new AtomicBoolean(false);

	public GifStaggeredViewHolder(View view, ATaskMark taskMark, int positionInList) {
		super(view);
		ButterKnife.bind(this, view);
		this.taskMark = taskMark;
		position = positionInList;
	}

	@Override
	public void bindData(Object object) {
		gifSummary = (GifNewsSummary) object;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gif.getLayoutParams();
		// The height follows the first image's aspect ratio within a column half the screen wide
		// minus 1dp. For example, a 400x300 image on a 1080px screen at density 3 gives a column
		// of 540 - 3 = 537, and a height of (int)(0.75 * 537 + 0.5) = 403.
		if (!gifSummary.getImageList().isEmpty()) {
			// height follows the image's aspect ratio within a half-screen-wide column
			float wh = (float) gifSummary.getImageList().get(0).getImgHeight()
					/ gifSummary.getImageList().get(0).getImgWidth();
			float width = DensityUtil.getScreenWidth(application) / 2 - DensityUtil.dip2px(application, 1.0F);
			params.height = (int) (wh * width + 0.5f);
		}
		// With no images, a fixed drawable is shown and nothing is loaded.
		if (gifSummary.getImageList().isEmpty() || application == null) {
			gif.setImageResource(com.dalneno.android.news.R.drawable.shape_circle_corner_defalut_image_bg);
			return;
		}
		boolean autoPlay = shouldAutoPlayGif();
		// In text mode only the placeholder is shown and no load starts here, so gifDrawable
		// stays null.
		if (autoPlay) {
			showPlaceholder();
		} else {
			loadGif();
		}
	}

	private boolean shouldAutoPlayGif() {
		boolean autoPlay = application.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern();
		return autoPlay;
	}

	private void loadGif() {
		Glide.with(application).load(gifSummary.getPlayUrl()).asGif()
				.placeholder(com.dalneno.android.news.R.drawable.shape_circle_corner_defalut_image_bg)
				.error(com.dalneno.android.news.R.drawable.shape_circle_corner_defalut_image_bg)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.listener(this)
				.dontAnimate()
				.into(gif);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case com.dalneno.android.news.R.id.msg_news_fragment_visible:
				if (gifDrawable != null && isPlaying.compareAndSet(false, true)) {
					gif.setImageDrawable(gifDrawable);
					gifDrawable.start();
				}
				break;
			case com.dalneno.android.news.R.id.msg_news_fragment_invisible:
				// The flag is cleared even while loading, so the GIF doesn't start on a hidden screen.
				if (isPlaying.compareAndSet(true, false) && gifDrawable != null) {
					gifDrawable.stop();
					gif.setImageBitmap(gifDrawable.getFirstFrame());
				}
				break;
		}
	}

	@Override
	public void onViewRecycled() {
		super.onViewRecycled();
		// Dropping the resource makes later visible messages a no-op until the next load
		// completes; an invisible one still clears the playing flag.
		gifDrawable = null;
	}

	@Override
	public void resetState() {
		super.resetState();
		gifDrawable = null;
	}

	private void showPlaceholder() {
		gif.setBackgroundResource(com.dalneno.android.news.R.drawable.shape_circle_corner_defalut_image_bg);
		gif.setImageResource(com.dalneno.android.news.R.drawable.default_image_transparent);
	}

	@OnClick(com.dalneno.android.news.R.id.rl_news_container)
	public void gotoDetail() {
		if (!canClick()) {
			return;
		}
		String action = gifSummary.getAction();
		// Only the action "gif" opens a detail page. Every other action does nothing.
		switch (action) {
			case "gif":
				NewsNavigator.openSimpleGifDetail(gifSummary, taskMark);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onException(Exception e, String s, Target<GifDrawable> target, boolean isFirstResource) {
		application.recordGA(600002);
		return false;
	}

	@Override
	public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
		// The resource is kept for handleMessage. If playback was already requested, the resource
		// is shown and started. Otherwise the image from its getFirstFrame() is shown.
		this.gifDrawable = resource;
		this.gif.setScaleType(ImageView.ScaleType.FIT_XY);
		if (isPlaying.get()) {
			this.gif.setImageDrawable(this.gifDrawable);
			this.gifDrawable.start();
		} else {
			this.gif.setImageBitmap(this.gifDrawable.getFirstFrame());
		}
		return true;
	}
}
