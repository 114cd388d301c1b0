/*
 * Base for the news flash row holders. It fixes the item type through a generic parameter, stores
 * each bound item, and offers helpers that turn HTML strings into styled, tappable text. bind
 * casts the incoming object and hands it to the subclass's bindItem. Subclasses call toSpannedText
 * to parse HTML and then linkifyUrls on the same TextView. linkifyUrls swaps each URLSpan for a
 * yellow span whose click goes to openUrl, which starts an ACTION_VIEW intent.
 */
package com.dalneno.android.news.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public abstract class NewsFlashBaseViewHolder<T extends BaseNewsItem> extends BaseViewHolder<NewsApplication> {

    /**
     * Taken once from AMApplication in the constructor; subclasses use it as the Context for Glide
     * and for link handling.
     */
    protected NewsApplication app;
    /**
     * The last bound item, assigned by bind just before bindItem runs.
     */
    protected T item;

    public NewsFlashBaseViewHolder(View itemView) {
        super(itemView);
        app = (NewsApplication) AMApplication.getInstance();
    }

    /**
     * Final, so every subclass gets the item stored. The cast to T is unchecked and erased, so a
     * wrong item type does not fail here but later, in the subclass's own cast or use.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void bind(Object item) {
        this.item = (T) item;
        bindItem(this.item);
    }

    public abstract void bindItem(T item);

    public CharSequence toSpannedText(String html) {
        // Null and empty input both return an empty string instead of parsed HTML.
        if (TextUtils.isEmpty(html)) return "";
        // From API 24 (N) the flag-taking fromHtml is used, and FROM_HTML_MODE_LEGACY keeps the
        // parsing of the one-argument form that older devices call below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Text that is not Spannable, such as a plain String, is left unchanged; only the movement
     * method is set on the view.
     */
    public void linkifyUrls(Context context, TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            Spannable spannableText = (Spannable) text;
            URLSpan[] urlSpans = spannableText.getSpans(0, text.length(), URLSpan.class);
            // The text is copied and then every span is cleared, so bold and other HTML styling is
            // dropped along with the URLSpans. Only the new click and color spans added below
            // remain.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            stringBuilder.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                UrlClickableSpan clickableSpan = new UrlClickableSpan(urlSpan.getURL(), context);
                // Start and end come from the original spannableText, which still holds the
                // URLSpans. For example, a link over "here" at 6..10 gets its click span and color
                // span on the same 6..10 range.
                stringBuilder.setSpan(clickableSpan, spannableText.getSpanStart(urlSpan), spannableText.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_yellow));
                stringBuilder.setSpan(colorSpan, spannableText.getSpanStart(urlSpan), spannableText.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Replaces the view's text. With LinkMovementMethod set above, a tap on a
            // UrlClickableSpan calls its onClick.
            textView.setText(stringBuilder);
        }
    }

    /**
     * NEW_TASK is set because context may be the application rather than an Activity, and the
     * platform requires this flag to start an activity from a non-Activity context.
     */
    public void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-static inner class, so onClick can reach the enclosing holder's openUrl.
     */
    private class UrlClickableSpan extends ClickableSpan {

        private Context context;
        private String url;

        UrlClickableSpan(String url, Context context) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            NewsFlashBaseViewHolder.this.openUrl(context, url);
        }
    }
}
