/*
 * Shows a news source's icon, name and a subscribe/unsubscribe button in one of four layouts
 * picked by a styled attribute, or in layout 1 when built from code. bindData must run first,
 * since it stores the item, source and context that the button, visibility and message handlers
 * check. Button taps check login and record an event, then send a follow or unfollow request.
 * receiveResult updates the source cache and the followed list, restyles the button, and spreads
 * the change through a sync message carrying the layout style and a source-changed message to the
 * app. Hide, show and refresh requests arrive through dispatchMessage.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.ChangeSourceFollowStatusByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchFollowedSourceByAuthTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.callback.ICallback;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.BitmapSaver;
import com.dalneno.base.android.mob.util.DateUtil;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.glide.GlideCircleTransform;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * The subscribe view of a news source<br>
 * Subscribe view include:<br>
 * <p>
 * <li>channel icon</li>
 * <li>channel name</li>
 * <li>channel home page navigation</li>
 * <li>subscribe button</li>
 * </p>
 */
public class SubscribeView extends CommonInfoView<NewsApplication>
        implements TaskResultListener {

    /**
     * Set by bindData; while it is null, showView and refreshSubscribeState do nothing.
     */
    private Context context;
    private BaseNewsItem newsItem;
    private NewsSource newsSource;
    /**
     * The task mark passed to bindData, used only as the key into the item's extra info when
     * follow actions are logged.
     */
    private ATaskMark taskMark;

    private int layoutStyle;
    /**
     * Decided in bindData from the layout style; showView will not reveal the view while it is
     * false.
     */
    private boolean subscribeVisible;

    /**
     * Set after a successful follow change and never cleared in this class, so every later
     * onResume sends the source-changed message again.
     */
    private boolean statusChanged;

    @Bind(R.id.subscribe_icon)
    ImageView subscribeIcon;

    @Bind(R.id.subscribe_name)
    Button subscribeName;

    @Bind(R.id.subscribe_button)
    Button subscribeButton;

    public SubscribeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public SubscribeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeView(Context context) {
        super(context);
        setLayoutStyle(context, 1);
    }

    /**
     * Initialize the enclosing view by the supplied attributes
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // The two- and three-argument constructors need attributes, so null attrs fails here
        // instead of falling back to a default layout.
        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view");
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SubscribeView);
        // Reads the first attribute of the SubscribeView styleable and defaults to 3, the detail
        // toolbar layout, when it is absent.
        layoutStyle = array.getInt(0, 3);
        array.recycle();

        View view = null;
        switch (layoutStyle) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.subscribe_view_for_news_item,
                        this);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.subscribe_view_for_news_detail,
                        this);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(
                        R.layout.subscribe_view_for_news_detail_toolbar, this);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(
                        R.layout.subscribe_view_for_video_detail, this);
            default:
                break;
        }

        // Binds the icon, the two buttons and the click handlers to the children inflated above.
        ButterKnife.bind(this, view);
    }

    private void setLayoutStyle(Context context, int layoutStyle) {
        // This path serves views built in code: layout style 1 is set and inflated without reading
        // any attributes.
        this.layoutStyle = layoutStyle;

        View view = null;
        switch (layoutStyle) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.subscribe_view_for_news_item,
                        this);
                break;
            default:
                break;
        }

        ButterKnife.bind(this, view);
    }

    /**
     * Bind the data used in this view
     */
    public void bindData(Context context, BaseNewsItem newsItem, ATaskMark taskMark) {
        // These fields are stored before the null check, so the previous binding is replaced even
        // when this call then returns early.
        this.newsItem = newsItem;
        this.newsSource = newsItem.getNewsSource();
        this.context = context;
        this.taskMark = taskMark;

        if (this.context == null || this.newsSource == null) {
            return;
        }

        // Style 1 (list item) shows the view when the item asks for it, styles 2 to 4 show it when
        // the source is followable, and any other style hides it.
        switch (layoutStyle) {
            case 1:
                subscribeVisible = newsItem.isShowSubscribeView();
                break;
            case 2:
            case 3:
            case 4:
                subscribeVisible = newsSource.isFollowable();
                break;
            default:
                subscribeVisible = false;
                break;
        }

        /**
         * Init the subscribe view
         */
        if (subscribeVisible) {
            /**
             * Init the subscribe icon
             */
            String iconUri = newsSource.getIconUrl();
            // A non-empty icon URL is loaded with Glide, center-cropped and clipped to a circle,
            // with the default image shown while loading and on error. Otherwise the bundled
            // source photo is decoded and made circular directly.
            if (!StringUtil.isEmpty(iconUri)) {
                Glide.with(app).load(iconUri).centerCrop()
                        .bitmapTransform(new Transformation[]{new GlideCircleTransform(app)})
                        .placeholder(R.drawable.default_image).error(R.drawable.default_image).dontAnimate()
                        .into(subscribeIcon);

            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.defalut_source_photo);
                bitmap = BitmapSaver.toCircleBitmap(app, bitmap, false, 0);
                subscribeIcon.setImageBitmap(bitmap);
            }

            /**
             * Initialize the channel name
             */
            CharSequence channelName = newsSource.getName();
            subscribeName.setText(channelName);

            /**
             * Initialize the subscribe button
             */
            updateSubscribeButton();
            // Only the detail layout (style 2) looks up a date field, which shows the publish time
            // as month-day hour:minute.
            if (layoutStyle == 2) {
                TextView textView = (TextView) this.findViewById(R.id.subscribe_date);
                textView.setText(
                        DateUtil.getInstance().format(newsItem.getPublishTime(), "MM-dd HH:mm"));
            }
        } else {
            hideView();
        }
    }

    /**
     * Navigate to the source home page
     */
    @OnClick(R.id.subscribe_name)
    void goToSourceHomePage() {
        // Only the detail layout records an event before the source page opens.
        switch (layoutStyle) {
            case 2:
                app.recordGA(300008);
                break;
            default:
        }

        navigateToSourceHome();
    }

    /**
     * Toggle the subscribe action
     */
    @OnClick(R.id.subscribe_button)
    void subscribe() {
        // A signed-out tap opens login and then clicks the button again, so the event recording
        // and the toggle run only once a user is present.
        if (app.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int status, Object data) {
                    subscribeButton.performClick();
                }
            });
            return;
        }

        // Each layout records its own event id before toggling, and styles 1 and 3 share the same
        // id.
        switch (layoutStyle) {
            case 1:
                app.recordGA(300009);
                break;
            case 2:
                app.recordGA(300010);
                break;
            case 3:
                // GA
                app.recordGA(300009);
                break;
            case 4:
                app.recordGA(300011);
            default:
                break;
        }

        toggleSubscribe();
    }

    @Override
    public void dispatchMessage(int what) {
        super.dispatchMessage(what);

        // Adds handling on top of the base dispatch: hide the view, refresh the button state, or
        // show the view.
        switch (what) {
            case R.id.msg_news_subscribe_view_hide_view:
                hideView();
                break;
            case R.id.msg_news_subscribe_view_refresh_button:
                refreshSubscribeState();
                break;
            case R.id.msg_news_subscribe_view_show_view:
                showView();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Show this view
     */
    private void showView() {
        // Showing is refused until bindData has set a context and a source and has decided the
        // view may be visible.
        if (subscribeVisible && this.context != null && this.newsSource != null) {
            setVisibility(View.VISIBLE);

            updateSubscribeButton();
        }
    }

    private void updateSubscribeButton() {
        // The checked state comes from the detail helper. Style 1 sets the text and color itself,
        // while other styles use the helper's subscribed and unsubscribed styles, with the plain
        // subscribe text set first for the unsubscribed case.
        if (app.getNewsDetailHelper().isSourceChecked(newsSource)) {
            if (layoutStyle == 1) {
                subscribeButton
                        .setText(context.getResources().getString(R.string.article_news_detail_subscribe_preterite));
                subscribeButton
                        .setTextColor(ContextCompat.getColor(context, R.color.common_gray));
            } else {
                app.getNewsDetailHelper().setSubscribedStyle(context, subscribeButton);
            }
        } else {
            if (layoutStyle == 1) {
                subscribeButton
                        .setText(context.getResources().getString(R.string.article_news_detail_subscribe1));
                subscribeButton
                        .setTextColor(ContextCompat
                                .getColor(context, R.color.color_detail_yellow));
            } else {
                subscribeButton.setText(context.getResources().getString(R.string.article_news_detail_subscribe));
                app.getNewsDetailHelper().setUnsubscribedStyle(context, subscribeButton);
            }
        }
    }

    /**
     * hide this view
     */
    private void hideView() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    private void refreshSubscribeState() {
        if (newsSource == null || context == null) {
            return;
        }

        updateSubscribeButton();
    }

    /**
     * Navigate to the source home page
     */
    private void navigateToSourceHome() {
        // Opening the source home goes through the helper's subscribeItemSource call, which
        // receives the whole item.
        app.getNewsDetailHelper().subscribeItemSource(newsItem);
    }

    /**
     * Toggle the subscribe action, subscribe and unsubscribe
     */
    private void toggleSubscribe() {
        // The toggle decides by the helper's check on the item, while updateSubscribeButton uses
        // its check on the stored source.
        if (!app.getNewsDetailHelper().isItemSourceChecked(this.newsItem)) { // subscribe this channel
            followSource();
        } else { // unsubscribe this channel
            unfollowSource();
        }
    }

    /**
     * Follow the enclosing news source
     */
    private void followSource() {
        if (newsItem == null) {
            return;
        }

        // The request uses the cached source found by the item's source id, not the source object
        // held by the item. This method asks with code 1, and unfollowSource uses 2.
        NewsSource source = app.getContentModule().getNewsSourceCache()
                .getItem(newsItem.getNewsSource().getId());
        ChangeSourceFollowStatusByAuthTaskMark taskMark = app.getContentModule()
                .getNewsTaskMarkPool().getChangeSourceFollowStatusTaskMark(source, 1);
        app.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, taskMark, source, 1);

        // Only the detail layout logs the action, attaching the extra info stored under the bound
        // task mark when the item has any.
        if (layoutStyle == 2) {
            ActionLogger.logSourceAction(app, newsItem.getNewsSource(),
                    newsItem.getExtraInfo() != null
                            ? newsItem.getExtraInfo().get(this.taskMark) : null,
                    ActionCode.MEDIA_SUB.getCode());
        }
    }

    /**
     * Unfollow the enclosing news source
     */
    private void unfollowSource() {
        if (newsItem == null) {
            return;
        }

        NewsSource source = app.getContentModule().getNewsSourceCache()
                .getItem(newsItem.getNewsSource().getId());
        ChangeSourceFollowStatusByAuthTaskMark taskMark = app.getContentModule()
                .getNewsTaskMarkPool().getChangeSourceFollowStatusTaskMark(source, 2);
        app.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, taskMark, source, 2);

        if (layoutStyle == 2) {
            ActionLogger.logSourceAction(app, newsItem.getNewsSource(),
                    newsItem.getExtraInfo() != null
                            ? newsItem.getExtraInfo().get(this.taskMark) : null,
                    ActionCode.MEDIA_SUB_CANCEL.getCode());
        }
    }

    /**
     * Do the manipulations when the source follow status changed
     */
    private void onFollowStatusChanged(ChangeSourceFollowStatusByAuthTaskMark ctm, long sourceId) {
        if (ctm.getStatus() == 1) { // added
            // Both branches update the cached source's checked flag and the current user's
            // followed-source list before the button is restyled.
            NewsSource source = app.getContentModule().getNewsSourceCache().getItem(sourceId);
            source.setChecked(true);
            FetchFollowedSourceByAuthTaskMark ftm = app.getContentModule().getNewsTaskMarkPool()
                    .getFollowedSourceTaskMark(app.getCurrentUserId());
            app.getContentModule().getNewsSourceCache().addItem(ftm, source);
        } else { // canceled
            FetchFollowedSourceByAuthTaskMark ftm = app.getContentModule().getNewsTaskMarkPool()
                    .getFollowedSourceTaskMark(app.getCurrentUserId());
            app.getContentModule().getNewsSourceCache().getItem(sourceId).setChecked(false);
            app.getContentModule().getNewsSourceCache().removeItem(ftm, sourceId);
        }

        refreshSubscribeState();
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException error, Object result) {
        if (taskMark instanceof ChangeSourceFollowStatusByAuthTaskMark) {
            ChangeSourceFollowStatusByAuthTaskMark ctm = (ChangeSourceFollowStatusByAuthTaskMark) taskMark;
            long sourceId = ctm.getSourceId();

            // Status 0 applies the change, sends the sync message and marks statusChanged; the
            // list-item style also notifies the app at once, while other styles wait for onResume.
            // Status 2 only shows a network error and leaves the button as it was.
            switch (taskMark.getTaskStatus()) {
                case 0:
                    onFollowStatusChanged(ctm, sourceId);
                    sendSyncMessage();
                    statusChanged = true;
                    if (layoutStyle == 1) {
                        notifyNewsSourceChanged();
                    }

                    break;
                case 2:
                    ToastUtil.show(app, R.string.network_error);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The message is sent only after a successful change has set statusChanged.
        notifyNewsSourceChanged();
    }

    /**
     * When the subscribe status changed, a sync message will be sent to make the status consistency
     * in the news detail page.
     */
    private void sendSyncMessage() {
        // List items (style 1) send no sync message; the other styles send one whose arg2 carries
        // this view's layout style.
        if (layoutStyle != 1) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_news_subscribe_view_synchronize_state;

            msg.arg2 = layoutStyle;

            sendMobMessage(msg);
        }
    }

    /**
     * Notify the Activity related to the News Detail that the news source has been changed.
     */
    private void notifyNewsSourceChanged() {
        if (statusChanged) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_news_detail_change_news_source;
            // This goes straight to the app's handleMobMessage, unlike the sync message, which
            // uses sendMobMessage.
            app.handleMobMessage(msg);
        }
    }
}
