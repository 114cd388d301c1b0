/*
 * Shows one animated image for a news item found in the app's news cache by the intent's article
 * key, and finishes at once if none is found. The frame is sized to the first listed image's
 * proportions and a loading view is shown. Glide then loads the media URL, using the first image's
 * URL as a thumbnail. The activity is Glide's listener: success hides the loading view and logs a
 * play event, while failure replaces it with a retry tip that reloads when tapped while the
 * network is up.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.DetailInfo;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.view.RatioLayout;

public class SimpleGifDetailActivity extends BaseDetailActivity implements RequestListener<String, GlideDrawable>{
	
	@Bind(R.id.iv_simple) ImageView mGifView;
	@Bind(R.id.toolbar) Toolbar mToolbar;
	@Bind(R.id.fl_loading_container) FrameLayout mLoadingContainer;
	@Bind(R.id.no_network) LinearLayout mNoNetWorkLTip;
	@Bind(R.id.ratiolayout) RatioLayout mRatioLayout;
	
	protected boolean networkAvailable;
	private String mediaUrl;
	private BaseNewsItem newsItem;
	private BaseNewsItemExtra newsItemExtra;
	
	@Override
	protected DetailInfo createNewsBean() {
		// A fixed description of this page for BaseDetailActivity; nothing here depends on the
		// intent.
		DetailInfo info = new DetailInfo();
		info.setNewsType(11);
		info.setPageName("gif detail page");
		info.setViewType(7);
		info.setDisplayType(2);
		return info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_gif_detail);
		ButterKnife.bind(this);
		readIntentExtras();
		// initViews reads newsItem's image list, so it runs only once the item is known.
		if (newsItem == null) {
			finish();
			return;
		}
		initViews();
	}
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			mediaUrl = intent.getStringExtra("MediaUrl");
			newsItemExtra = (BaseNewsItemExtra) intent
					.getSerializableExtra("baseNewsItemExtra");
			long mediaId = intent.getLongExtra("articleId", -49);
			// A missing key reads as 0, which is then looked up in the cache like any other id.
			long newsId = intent.getLongExtra("articleKey", 0);
			newsItem = (BaseNewsItem) app.getContentModule()
					.getNewsItemCache().getItem(newsId);
		}
	}
	
	private void initViews() {
		setupToolbar();
		updateImageRatio();
		loadContent();
	}

	private void loadContent() {
		showLoadingView();
		loadImage();
	}
	
	private void updateImageRatio() {
		// The float cast keeps the fraction: 480x270 gives 1.78, where integer division would give
		// 1.
		float ratio = (float)newsItem.getImageList().get(0).getImgWidth() / newsItem.getImageList().get(0).getImgHeight();
		mRatioLayout.setPicRatio(ratio);
	}

	private void setupToolbar() {
		setSupportActionBar(mToolbar);
		mToolbar.setOnMenuItemClickListener(this.menuClickListener);
		mToolbar.setNavigationIcon(R.drawable.icon_back_white);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleGifDetailActivity.this.finish();
			}
		});
	}

	// 显示加载动画
	private void showLoadingView() {
		// Clearing first keeps repeated calls, such as retries, from stacking loading views.
		mLoadingContainer.removeAllViews();
		mLoadingContainer.setVisibility(View.VISIBLE);
		View loadingView = View.inflate(SimpleGifDetailActivity.this,
				R.layout.view_image_loading, null);
		mLoadingContainer.addView(loadingView);
	}
	
	private void loadImage() {
		RequestManager requestManager = Glide.with(SimpleGifDetailActivity.this);
	    // The thumbnail request shows the first list image, fading in, while the full media URL
	    // loads.
	    DrawableRequestBuilder<String> thumbnailRequest = requestManager.load(newsItem.getImageList().get(0).getUrl()).crossFade();
		// SOURCE caches the original downloaded data, and the black drawable fills the view both
		// before loading and on failure.
		Glide.with(SimpleGifDetailActivity.this).load(mediaUrl)
		.thumbnail(thumbnailRequest).diskCacheStrategy(DiskCacheStrategy.SOURCE)
		.listener(this).placeholder(R.drawable.black).error(R.drawable.black).into(mGifView);
	}

	@Override
	public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
			boolean isFromMemoryCache, boolean isFirstResource) {
		// FIT_XY stretches the image to fill mGifView in both directions.
		mGifView.setScaleType(ImageView.ScaleType.FIT_XY);
		mLoadingContainer.removeAllViews();
		mLoadingContainer.setVisibility(View.GONE);
		logPlayEvent();	
		// Returning false lets Glide still put the resource into mGifView.
		return false;
	}

	// 重新加载
	@OnClick(R.id.no_network)
	void clickToCheckNetWork() {
		// With no network the tip stays visible and the tap does nothing.
		networkAvailable = isNetworkAvailable();
		if (networkAvailable) {
			mNoNetWorkLTip.setVisibility(View.GONE);
			showLoadingView();
			loadImage();
		}
	}

	@Override
	public boolean onException(Exception e, String model,
			Target<GlideDrawable> target, boolean isFirstResource) {
		// The retry tip replaces the loading view on any failure; a tap retries once a connection
		// is found.
		networkAvailable = isNetworkAvailable();
		mLoadingContainer.setVisibility(View.GONE);
		mNoNetWorkLTip.setVisibility(View.VISIBLE);
		// Returning false lets Glide still show the error drawable.
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A null menu is skipped, but true is still returned.
		if (menu != null) {
			getMenuInflater().inflate(R.menu.news_menu_white, menu);
		}
		return true;
	}
	
	private void logPlayEvent(){
		// Logged with a play action code, the item's news id and extras built from its request id
		// and newsItemExtra's params.
		LogEvent event = new LogEvent(ActionCode.PLAY.getCode(), 11, newsItem.getNewsId(), 
				LogEvent.getLoggerExtraElement(newsItem.getRequestId(), newsItemExtra.getExtraParams()));
		app.getLogger().log(event);
	}

	private boolean isNetworkAvailable() {
		return NetworkChecker.isNetworkAvailable();
	}

}
