/*
 * Shows one news source's profile header above its news list, and lets the user follow or unfollow
 * the source from the toolbar. The source is read from the source cache by the sourceId extra. On
 * a cache miss it is requested from the service, and receiveResult binds it once the request
 * succeeds. The list runs through a BrowserListController over a task mark that is cleared at
 * creation and reloaded on each resume hook. The follow state is kept in subscribeState and
 * checked against the state seen at bind time, so onDestroy sends an update message only when the
 * net state changed.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.android.contentsdk.task.mark.ChangeSourceFollowStatusByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetSingleSourceNewsListTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetSubscribeSourceTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.ui.adapter.BaseNewsAdapter;
import com.dalneno.android.news.ui.adapter.SingleSourceNewsListAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.datasource.ContentNewsItemRemover;
import com.dalneno.android.news.ui.datasource.SingleSourceNewsListTask;
import com.dalneno.android.news.ui.listener.AppBarOffsetListener;
import com.dalneno.android.news.ui.listener.AutoPlayInRecyclerView;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.BrowserLoadMoreView;
import com.dalneno.android.news.ui.view.browser.EmptyStateView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshHandler;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.BitmapSaver;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.glide.GlideCircleTransform;
import com.dalneno.base.android.ui.glide.GlideRoundedCornerTransform;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Serves as the TaskResultListener for both the source fetch and the follow-status change, so
 * receiveResult picks its branch by the task mark's type.
 */
public class SingleSourceNewsListActivity extends SwipeBackLayoutBase implements TaskResultListener {
	
	@Bind(R.id.ly_source_top_bar) LinearLayout lySourceTopBar;
	@Bind(R.id.appbar) AppBarLayout mAppBarLayout;
    @Bind(R.id.collapsing_toolbar) CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.tv_source_posts) TextView tvSourcePosts;
    @Bind(R.id.tv_source_follow) TextView tvSourceFollow;
    @Bind(R.id.tv_source_desc) TextView tvSourceDesc;
    /**
     * Name and icon appear twice: a large version in the collapsing header and a compact one in
     * the toolbar. initAppBarListener shows or hides the toolbar pair as the app bar moves.
     */
    @Bind(R.id.tv_source) TextView mSourceNameOnHeader;
    @Bind(R.id.iv_source)	ImageView mSourceIconOnHeader;
	@Bind(R.id.ly_posts_or_follower)LinearLayout lyPostsOrFollower;
    @Bind(R.id.subscribe_icon) ImageView mSourceIconOnToolbar;
    @Bind(R.id.subscribe_button)Button mSubscribeOnToolbar;
    @Bind(R.id.subscribe_name) Button mSourceNameOnToolbar;
	
	private NewsApplication application;
	
	private long sourceId;
	/**
	 * Passed to ActionLogger with each follow or unfollow action; it is null when the intent has
	 * no such extra.
	 */
	private BaseNewsItemExtra newsItemExtra;
	
	private PtrNewsFrameLayout ptrLayout;
    private RecyclerView recyclerView;
    private BaseNewsAdapter newsAdapter;
    private BrowserListController listController;
    private GetSingleSourceNewsListTaskMark newsListTaskMark;
    private SingleSourceNewsListTask newsLoader;
    
    /**
     * Null until it is found in the cache or the fetch succeeds. toggleSubscribe does nothing
     * while it is null, so a follow request can start only after a source is bound.
     */
    private NewsSource newsSource;
 
    /**
     * 1 means followed, 0 means not followed. initialSubscribeState is set only in bindSource.
     * subscribeState changes ahead of the request in toggleSubscribe, is resynced on resume and on
     * change messages, and is reset when a follow request fails.
     */
    private int initialSubscribeState;
    private int subscribeState;

    /**
     * Gates pull-to-refresh in SourcePtrHandler. It starts false and turns true only when the app
     * bar listener reports state 0.
     */
    private boolean refreshEnabled;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (NewsApplication) AMApplication.getInstance();
		setContentView(R.layout.activity_single_news_list);
		ButterKnife.bind(this);
		
		// loadNewsSource must run before initRecyclerView, which uses sourceId to fetch the list
		// task mark.
		initViews();
	}
	
	@OnClick(R.id.toolbar_back)
	void closeActivity(){
		finish();
	}

	private void initViews(){
		loadNewsSource();
		initRecyclerView();
		initAppBarListener();
	}

	private void loadNewsSource(){
		Intent intent = getIntent();
		// A missing extra yields -49L, which is still used for the cache lookup, the fetch and the
		// list task mark.
		sourceId = intent.getLongExtra("sourceId", -49L);
		newsSource = app.getContentModule().getNewsSourceCache().getItem(sourceId);
		newsItemExtra = (BaseNewsItemExtra) intent.getSerializableExtra("baseNewsItemExtra");
		// On a cache hit the header binds at once. Otherwise the request names this activity as
		// listener, and bindSource runs later from receiveResult.
		if(newsSource != null){
			bindSource(newsSource);
		} else {
			// The request takes an array of ids, so the single id is wrapped in one.
			long[] sourceIds = {sourceId};
			GetSubscribeSourceTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().getSubscribeSourceTaskMark(sourceIds);
			app.getContentModule().getNewsServiceWrapper().getSubscribeSources(this, taskMark, taskMark.getSourceIds());
		}
	}
	
	private void initRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(this, 1, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new AutoPlayInRecyclerView());

        FrameLayout container = (FrameLayout) findViewById(R.id.frame_layout);
        EmptyStateView emptyStateView = new EmptyStateView(this, R.layout.view_empty);
        emptyStateView.setState(3);

        ptrLayout = (PtrNewsFrameLayout) findViewById(R.id.ptr_classic_layout);

        BrowserListController.BrowserListBuilder builder = new BrowserListController.BrowserListBuilder();
        builder.setContainer(container);
        builder.setRecyclerView(recyclerView);
        builder.setStateView(emptyStateView);
        // The custom handler lets a pull start only while refreshEnabled is true.
        builder.setPullRefreshView(new SourcePtrHandler(ptrLayout));
        
        DataService newsItemCache = app.getContentModule().getNewsItemCache();
        newsListTaskMark = app.getContentModule().getNewsTaskMarkPool().getSingleSourceNewsListTaskMark(sourceId);
        // The cached items under this task mark are cleared and the mark is re-initialised, so the
        // list starts empty. Nothing in onCreate loads it; the first fetch comes from reload in
        // onResumeHook.
        newsItemCache.clear(newsListTaskMark);
        newsListTaskMark.reinitTaskMark();
        newsLoader = new SingleSourceNewsListTask(app, newsItemCache, newsListTaskMark);
        newsAdapter = new SingleSourceNewsListAdapter(this, newsItemCache, newsListTaskMark);
        // Stops any auto-playing media each time the load-more view triggers.
        builder.setLoadMoreView(new BrowserLoadMoreView() {
            @Override
            public void onLoadMore() {
            	stopAutoPlay();
            }
        });
        // Data source, loader and adapter share the same cache and task mark, so all three work on
        // one list of items.
        builder.setDataSource(new ContentNewsItemRemover(app, newsItemCache, newsListTaskMark));
        builder.setRequestController(newsLoader);
        builder.setAdapter(newsAdapter);

        listController = builder.build();
	}
	
	private void initAppBarListener(){
		// 48dp is converted to pixels for the listener's threshold; onStateChanged receives the
		// listener's state code.
		mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(DensityUtil.dip2px(this, 48.0F)){

			@Override
			public void onStateChanged(AppBarLayout appBarLayout, int state) {
				// State 0 re-enables refresh and hides the toolbar name and icon over a
				// transparent bar. State 1 disables refresh, shows them over white and reapplies
				// the subscribed style if the source is followed. State 3 disables refresh and
				// hides them over white. Any other state changes nothing.
				if(state == 0){
					setToolbarState(true, R.color.common_trans);
				} else if(state == 1){
					refreshEnabled = false;
					mSourceNameOnToolbar.setVisibility(View.VISIBLE);
					mSourceIconOnToolbar.setVisibility(View.VISIBLE);
					// Only the subscribed style is reapplied here; an unfollowed button keeps
					// whatever style it already has.
					if (subscribeState == 1) {
						app.getNewsDetailHelper().setSubscribedStyle(app, mSubscribeOnToolbar);
					}
					lySourceTopBar.setBackgroundResource(R.color.android_white);
				} else if (state == 3)  {
					setToolbarState(false, R.color.android_white);
				}
			}			
		});
	}
	
	/**
	 * Only views that are currently visible are switched to INVISIBLE. INVISIBLE keeps their
	 * layout space, unlike GONE.
	 */
	private void setToolbarState(boolean enable , int resId){
		refreshEnabled = enable;
		if (mSourceNameOnToolbar.getVisibility() == View.VISIBLE){
			mSourceNameOnToolbar.setVisibility(View.INVISIBLE);
		} 
		if (mSourceIconOnToolbar.getVisibility() == View.VISIBLE) {
			mSourceIconOnToolbar.setVisibility(View.INVISIBLE);
		}
		lySourceTopBar.setBackgroundResource(resId);
	}
	
	/**
	 * Fills both header and toolbar from the source, and records its follow state as both the
	 * initial and the current state. It is called on a cache hit in loadNewsSource or after a
	 * successful fetch in receiveResult.
	 */
	private void bindSource(NewsSource newsSource) {
		if(newsSource == null){
			return;
		}
		
		mSourceNameOnHeader.setText(newsSource.getName());
		mSourceNameOnToolbar.setText(newsSource.getName());
		// With an icon URL, Glide loads it twice. The header copy is center-cropped with corners
		// rounded to the item_news_circle radius; the toolbar copy is center-cropped into a
		// circle. Both show default_image while loading and on error.
		if (!TextUtils.isEmpty(newsSource.getIconUrl())) {
			GlideRoundedCornerTransform gct = 
        			new GlideRoundedCornerTransform(application);
        	gct.setRadius(application.getResources().getDimension(
					R.dimen.item_news_circle));
			com.bumptech.glide.Glide.with(application).load(newsSource.getIconUrl())
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{ new com.bumptech.glide.load.resource.bitmap.CenterCrop(application), gct })
				.placeholder(R.drawable.default_image)
				.error(R.drawable.default_image)
				.dontAnimate()
				.into(mSourceIconOnHeader);
			
			
			com.bumptech.glide.Glide.with(application).load(newsSource.getIconUrl())
					.centerCrop()
					.bitmapTransform(new com.bumptech.glide.load.Transformation[]{new GlideCircleTransform(app)})
					.placeholder(R.drawable.default_image)
					.error(R.drawable.default_image)
					.dontAnimate()
					.into(mSourceIconOnToolbar);
			
		} else {
			mSourceIconOnHeader.setImageResource(R.drawable.defalut_source_photo);
			
			// Without a URL, the header gets the default photo as is, while the toolbar gets a
			// circular bitmap made from the same drawable.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.defalut_source_photo);
			bmp = BitmapSaver.toCircleBitmap(app, bmp, false, 0);
			mSourceIconOnToolbar.setImageBitmap(bmp);
		}
		// Posts and follower counts are shown together or not at all: if either is empty, the
		// whole row is hidden.
		if(StringUtil.isEmpty(newsSource.getPosts())|| StringUtil.isEmpty(newsSource.getFollower())){
			lyPostsOrFollower.setVisibility(View.GONE);
		} else {
			tvSourcePosts.setText(application.getResources().getString(R.string.news_source_posts,
					newsSource.getPosts()));
			tvSourceFollow.setText(application.getResources().getString(R.string.news_source_follower,
					newsSource.getFollower()));
			lyPostsOrFollower.setVisibility(View.VISIBLE);
		}
		if(StringUtil.isEmpty(newsSource.getDesc())){
			tvSourceDesc.setVisibility(View.GONE);
		} else {
			tvSourceDesc.setText(newsSource.getDesc());
			tvSourceDesc.setVisibility(View.VISIBLE);
		}
		// Because initialSubscribeState is reset here, a source fetched late is compared in
		// onDestroy against its state at fetch time.
		if(isSubscribed(newsSource)){
			initialSubscribeState = 1;
			subscribeState = 1;
			app.getNewsDetailHelper().setSubscribedStyle(app, mSubscribeOnToolbar);
		} else {
			initialSubscribeState = 0;
			subscribeState = 0;
			app.getNewsDetailHelper().setUnsubscribedStyle(app, mSubscribeOnToolbar);
		}
	}

	@Override
	protected void onResumeHook() {
		super.onResumeHook();
        if (newsAdapter != null) {
            newsAdapter.setActive(true);
        }
        // Runs on every resume hook, which is where the list cleared in initRecyclerView gets
        // filled.
        listController.reload();
        // Resyncs the follow state from the source's checked flag. initialSubscribeState is left
        // untouched, so onDestroy still sees the net change.
        if(newsSource != null){
        	if(isSubscribed(newsSource)){
				subscribeState = 1;
				app.getNewsDetailHelper().setSubscribedStyle(app, mSubscribeOnToolbar);
			} else {
				app.getNewsDetailHelper().setUnsubscribedStyle(app, mSubscribeOnToolbar);				
				subscribeState = 0;
			}
        }
	}

	@Override
	protected void onPauseHook() {
		super.onPauseHook();
        // Deactivating the adapter while paused mirrors the setActive(true) in onResumeHook.
        if (newsAdapter != null) {
            newsAdapter.setActive(false);
        }
	}
	
	private class SourcePtrHandler extends PtrRefreshHandler {

        public SourcePtrHandler(PtrNewsFrameLayout ptrFrameLayout) {
			super(ptrFrameLayout);
		}

		@Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A pull needs both the app-bar flag and content that the library's default check
            // judges to be at its top.
            return refreshEnabled && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
        
        @Override
		public void onRefresh() {
        	super.onRefresh();
        	// When offline, auto-play is stopped as soon as a refresh starts.
        	if (!NetworkChecker.isNetworkAvailable()) {
        		stopAutoPlay();
            }
		}
    }
	
	@OnClick(R.id.subscribe_button)
	void subscribeOnToolbar(){
		toggleSubscribe();
	}

    @Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		
		// A dislike-delete message carries the item id as a Long in obj; that item is removed and
		// playback stops. A source-change message resyncs the follow state and button style from
		// the checked flag.
		if (msg != null && msg.what == R.id.msg_news_delete_dislike_item) {
            listController.delete((Long) msg.obj);
            stopAutoPlay();
        } else if (msg != null && msg.what == R.id.msg_news_detail_change_news_source){
        	if(isSubscribed(newsSource)){
				subscribeState = 1;
				app.getNewsDetailHelper().setSubscribedStyle(app, mSubscribeOnToolbar);
			} else {
				app.getNewsDetailHelper().setUnsubscribedStyle(app, mSubscribeOnToolbar);				
				subscribeState = 0;
			}
        }
	}
	
	/**
	 * subscribeState is updated before the request finishes. receiveResult then applies a
	 * confirmed result to the source and cache, or on failure resets subscribeState from the
	 * checked flag. Status 1 is sent to follow and 2 to unfollow.
	 */
	private void toggleSubscribe() {
		if(newsSource == null) {
			return ;
		}
		
		// The branch is chosen by the source's checked flag, not by subscribeState. So two taps
		// before a result arrives send the same request twice.
		if(!isSubscribed(newsSource)) {
			subscribeState = 1;
			ChangeSourceFollowStatusByAuthTaskMark taskMark = 
	        		application.getContentModule().getNewsTaskMarkPool().getChangeSourceFollowStatusTaskMark(newsSource, 1);
	        application.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, taskMark, newsSource, 1);
        	ActionLogger.logSourceAction(application, newsSource, newsItemExtra, ActionCode.MEDIA_SUB.getCode());
		} else {
			ChangeSourceFollowStatusByAuthTaskMark taskMark = 
	        		application.getContentModule().getNewsTaskMarkPool().getChangeSourceFollowStatusTaskMark(newsSource, 2);
	        application.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, taskMark, newsSource, 2);
        	
	        subscribeState = 0;
			ActionLogger.logSourceAction(application, newsSource, newsItemExtra, ActionCode.MEDIA_SUB_CANCEL.getCode());
		}
        application.recordGA(600014);
	}
	
	/**
	 * Null counts as not followed, so callers may pass newsSource before it is loaded.
	 */
	private boolean isSubscribed(NewsSource newsSource){
		if(newsSource == null){
			return false;
		}
		return newsSource.isChecked();
	}
	
    public void stopAutoPlay() {
        app.handleMobEmptyMessage(R.id.msg_player_action_stop);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(listController != null){
    		listController.release();
    	}
    	// Example: follow then unfollow leaves both states at 0 and sends nothing; a single follow
    	// from 0 sends one message with arg1 = 1.
    	if(subscribeState != initialSubscribeState){
    		Message msg = Message.obtain();
    		msg.what = R.id.msg_news_subscribe_source_update;
    		msg.arg1 = 1;
    		app.handleMobMessage(msg);
    	}
    	stopAutoPlay();
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The toolbar home button closes the activity, just like toolbar_back.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void receiveResult(ATaskMark taskMark, ActionException exception,
			Object result) {
		// In both branches task status 0 is handled as success. A failed source fetch leaves the
		// header unbound and newsSource null.
		if(taskMark instanceof  GetSubscribeSourceTaskMark){
			if(taskMark.getTaskStatus() == 0){
				newsSource = app.getContentModule().getNewsSourceCache().getItem(sourceId);
				bindSource(newsSource);
			}
		} else if(taskMark instanceof ChangeSourceFollowStatusByAuthTaskMark) {
			if(taskMark.getTaskStatus() == 0){
	        	// On success the checked flag, the current user's followed-source cache list and
	        	// the button style are all set to match the requested status, 1 adding the source
	        	// and anything else removing it.
	        	if(((ChangeSourceFollowStatusByAuthTaskMark) taskMark).getStatus() == 1){
	        		newsSource.setChecked(true);
	        		application.getContentModule().getNewsSourceCache().addItem(
	    	        		application.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(
	    	        				app.getCurrentUserId()),
	    	        		newsSource);
        			app.getNewsDetailHelper().setSubscribedStyle(app, mSubscribeOnToolbar);
	            } else {
	            	app.getNewsDetailHelper().setUnsubscribedStyle(app, mSubscribeOnToolbar);
	            	newsSource.setChecked(false);
	            	application.getContentModule().getNewsSourceCache().removeItem(
	    	        		application.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(
	    	        				app.getCurrentUserId()),
	    	        				newsSource.getId());
	            }
			}  else {
				// On failure subscribeState is reset from the unchanged checked flag, undoing the
				// change from toggleSubscribe, and a network error toast is shown.
				subscribeState = isSubscribed(newsSource) ? 1 : 0;
				Toast.makeText(application, R.string.network_error, Toast.LENGTH_LONG).show();
			}
		}
		
	}
}
