/*
 * A TextView that draws a label with an optional type icon in front and an arrow icon after it,
 * both as image spans. readAttributes reads the arrow drawable and its margin from styled
 * attributes. setRelevanceLabel chooses a line limit and hands off to setRelevanceLabelWithLines.
 * That method maps the label type to an icon, loads both drawables, and cuts the text with "..."
 * when it would pass the line limit. It then puts the icons over placeholder characters at the
 * start and end. The one-argument constructor skips readAttributes, which leaves the arrow
 * resource and the margin at 0.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.util.span.widget.CenteredImageSpan;

public class TextSuffixAddImageView extends TextView {
    private int iconMargin;
    private int arrowIconRes;

    public TextSuffixAddImageView(Context context) {
        super(context);
    }

    public TextSuffixAddImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TextSuffixAddImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextSuffixAddImage);
        // Attributes are read by index 0 and 1, so this depends on their declared order in the
        // TextSuffixAddImage styleable; the default arrow applies when the attribute is unset.
        arrowIconRes = ta.getResourceId(0, R.drawable.icon_arrow_right);
        // The default margin is 4dp in pixels, for example 12px at density 3.
        iconMargin = ta.getDimensionPixelSize(1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        context.getResources().getDisplayMetrics()));
        ta.recycle();
    }

    /**
     * A view with no line limit (getMaxLines returns Integer.MAX_VALUE) uses two lines; otherwise
     * its existing limit is used.
     */
    public void setRelevanceLabel(int labelType, String label) {
        // 先设置两行的情况，不够会截取
        setRelevanceLabelWithLines(labelType, label, getMaxLines() == Integer.MAX_VALUE ? 2 : getMaxLines());
    }

    public void setRelevanceLabelWithLines(int labelType, String label, int maxLines) {
        //匹配图标
        int labelIcon = 0;
        // Any other labelType leaves labelIcon at 0. getDrawable then throws NotFoundException, so
        // the label gets neither the leading icon nor the "*  " prefix.
        switch (labelType) {
            case 1:
                labelIcon = R.drawable.icon_relevance_article;
                break;
            case 2:
                labelIcon = R.drawable.icon_relevance_gif;
                break;
            case 3:
                labelIcon = R.drawable.icon_relevance_gallery;
                break;
            case 4:
                labelIcon = R.drawable.icon_relevance_video;
                break;
            case 10:
                labelIcon = R.drawable.icon_relevance_topic;
                break;
        }
        setMaxLines(maxLines);

        TextPaint textPaint = getPaint();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Text height from font top to descent, plus 2 pixels. Icon widths below are scaled to it;
        // for example, a 32x32 drawable with textHeight 40 gives width 40.
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
        //设定类型图标绘制的尺寸
        int labelWidth = 0;
        Drawable labelDrawable = null;
        try {
            labelDrawable = getResources().getDrawable(labelIcon);
            // labelWidth only feeds the truncation maths; the drawable itself is drawn as a fixed
            // 16dp square.
            labelWidth = labelDrawable.getIntrinsicWidth() * textHeight / labelDrawable.getIntrinsicHeight();
            int labelImageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    16, getResources().getDisplayMetrics());
            labelDrawable.setBounds(0, 0, labelImageWidth, labelImageWidth);
            // The leading "*" is the placeholder that the type-icon span covers at index 0; the
            // two spaces separate the icon from the text.
            label = "*  " + label;
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }
        //设定尾部箭头图标绘制尺寸
        int arrowWidth = 0;
        Drawable imageDrawable = null;
        try {
            imageDrawable = getResources().getDrawable(arrowIconRes);
            // arrowWidth is likewise used only for truncation; the arrow is drawn at its intrinsic
            // size, moved right by iconMargin.
            arrowWidth = imageDrawable.getIntrinsicWidth() * textHeight / imageDrawable.getIntrinsicHeight();
            imageDrawable.setBounds(iconMargin, 0, iconMargin + imageDrawable.getIntrinsicWidth(), imageDrawable
                    .getIntrinsicHeight());
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }
        //无法创建图标
        if (labelDrawable == null && imageDrawable == null) {
            // Plain text is set only when both drawables failed; if just one loaded, the span path
            // below still runs.
            setText(label);
            return;
        }

        int scrollLeftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        // The width budget is the screen width minus 12dp on each side, not the view's own width;
        // for example, 1080 − 2×36 = 1008px at density 3.
        int displayWidth = DensityUtil.getScreenWidth(getContext()) - scrollLeftPadding * 2;
        float labelTextWidth = textPaint.measureText(label);
        // 文本超出一行时，逐字测量，超过最大行数则截断并加省略号
        if (labelTextWidth > displayWidth) {
            // The substring [startWord, endWord) grows one character at a time. Once it reaches
            // the width, a new line starts at the character that did not fit, and the line count
            // goes up.
            int startWord = 0;
            int endWord = 1;
            int lines = 1;
            while (true) {
                float textWidth = textPaint.measureText(label.substring(startWord, endWord));
                //还未换行超出
                if (textWidth < displayWidth) {
                    endWord++;
                } else {
                    startWord = endWord - 1;
                    lines++;
                    // Text is cut only on a line past maxLines when the arrow would not fit beside
                    // it. endWord then moves back by (ellipsis width + labelWidth/2) / density.
                    // For example, (30 + 20) / 3 ≈ 16.7 takes about 16 characters off.
                    if (lines > maxLines && arrowWidth + textWidth > displayWidth) {
                        endWord -= (textPaint.measureText("...") + labelWidth / 2) / textPaint.density;
                        label = label.substring(0, endWord) + "...";
                        break;
                    }
                }
                // Also stops once every character has been measured, or the line limit is passed
                // without cutting.
                if (endWord > label.length() || lines > maxLines) {
                    break;
                }
            }
        }
        CenteredImageSpan spanImage = new CenteredImageSpan(imageDrawable, ImageSpan.ALIGN_BASELINE);
        // The trailing "*" is the placeholder that the arrow span covers in the last position.
        label += "*";
        SpannableString spannableString = new SpannableString(label);
        if (labelDrawable != null) {
            spannableString.setSpan(new CenteredImageSpan(labelDrawable, ImageSpan.ALIGN_BASELINE), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(spanImage, label.length() - 1, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }
}
