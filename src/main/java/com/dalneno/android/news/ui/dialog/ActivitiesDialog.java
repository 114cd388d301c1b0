/*
 * A pop-up that shows an activity image with a close button and reports clicks, dismissal and
 * showing to an ActivitiesListener. Call setInfo and setListener before showing.
 * showWithImage(true) downloads the icon with Glide, stores it under the icon URL and only then
 * shows the dialog; showWithImage(false) shows at once and initViews loads the image afterwards.
 * Views are bound in createContentView and unbound in dismiss, so an image callback that arrives
 * later finds the icon view null.
 */
package com.dalneno.android.news.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.ActivityItem;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.util.DensityUtil;

import java.util.HashMap;

public class ActivitiesDialog extends BaseDialog<ActivitiesDialog> implements View.OnClickListener {

    @Bind(R.id.mIconImageView)
    ImageView mIconImageView;

    @Bind(R.id.mCloseImageView)
    ImageView mCloseImageView;
    @Bind(R.id.layout)
    LinearLayout layout;

    private HashMap<String, Drawable> drawableCache;
    /**
     * -1 means no view has been clicked; the dismiss listener uses it to tell a dismissal without
     * a click from one that onClick caused.
     */
    private int clickedViewId = -1;
    private ActivityItem info;
    private ActivitiesListener listener;
    /**
     * Reference screen and icon sizes in pixels; initWindow scales the icon limits by the real
     * screen's ratio to this screen.
     */
    private final int screenWidth = 1080;
    private final int screenHeight = 1920;
    private final int maxIconWidth = 840;
    private final int maxIconHeight = 1200;

    public ActivitiesDialog(Context context) {
        super(context);
    }

    public void setListener(ActivitiesListener listener) {
        this.listener = listener;
    }

    public void setInfo(ActivityItem info) {
        this.info = info;
    }

    private void loadImage(final boolean showWhenLoaded, String url) {
        if (StringUtil.isEmpty(url))
            return;
        com.bumptech.glide.Glide.with(getContext())
                .load(url)
                .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable res,
                            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                        if (showWhenLoaded) {
                            if (drawableCache == null)
                                drawableCache = new HashMap<>();
                            // Stored under info's icon URL, which is the URL showWithImage passes,
                            // so initViews can reuse this drawable instead of loading it again.
                            drawableCache.put(info.getIconUrl(), res);
                            show();
                        } else setIcon(res);
                    }
                });
    }

    private void setIcon(Drawable drawable) {
        if (mIconImageView == null) return;
        initWindow();
        mIconImageView.setImageDrawable(drawable);
    }

    private void initWindow() {
        if (mIconImageView == null) return;
        ViewGroup.LayoutParams lp = mIconImageView.getLayoutParams();
        if (lp != null) {
            // Example: on a 720x1280 screen both rates are 0.667, which gives a width and max
            // width of 560 and a max height of 800; the height wraps the image within those
            // limits.
            float widthRate = DensityUtil.getScreenWidth(context) / (float) screenWidth;
            float heightRate = DensityUtil.getScreenHeight(context) / (float) screenHeight;
            lp.width = (int) (maxIconWidth * widthRate);
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mIconImageView.setLayoutParams(lp);
            //可以限制最大范围
            mIconImageView.setMaxWidth((int) (maxIconWidth * widthRate));
            mIconImageView.setMaxHeight((int) (maxIconHeight * heightRate));
        }
    }

    @Override
    public View createContentView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_activities, null);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void initViews() {
        if (info != null) {
            // A cached drawable for this URL is used directly; otherwise, including when no cache
            // was ever made, the image is loaded and set when it is ready.
            if (drawableCache != null && !drawableCache.isEmpty()) {
                Drawable drawable = drawableCache.get(info.getIconUrl());
                if (drawable != null) {
                    setIcon(drawable);
                } else {
                    loadImage(false, info.getIconUrl());
                }
            } else loadImage(false, info.getIconUrl());
        }
        mIconImageView.setOnClickListener(this);
        mCloseImageView.setOnClickListener(this);
        layout.setOnClickListener(this);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismissal with no earlier click is reported as a layout click; after a click,
                // onClick has already told the listener.
                if (clickedViewId == -1 && listener != null)
                    listener.onLayoutClick();
            }
        });
    }

    public interface ActivitiesListener {
        void onIconClick();

        void onLayoutClick();

        void onCloseClick();

        void onShow();
    }

    @Override
    public void onClick(View v) {
        // Recorded before dismiss so that the dismiss listener does not report the same click a
        // second time.
        clickedViewId = v.getId();
        if (v.getId() == R.id.mCloseImageView) {
            if (listener != null)
                listener.onCloseClick();
        } else if (v.getId() == R.id.mIconImageView) {
            if (listener != null)
                listener.onIconClick();
        } else if (v.getId() == R.id.layout) {
            if (listener != null)
                listener.onLayoutClick();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding sets the bound views to null, so a Glide callback that arrives later finds
        // mIconImageView null and setIcon returns early.
        ButterKnife.unbind(this);
    }

    @Override
    public void show() {
        super.show();
        if (listener != null)
            listener.onShow();
    }

    public void showWithImage(boolean show) {
        if (show) {
            if (info != null)
                loadImage(true, info.getIconUrl());
        } else show();

    }
}
