/*
 * Turns a string into text where each occurrence of a separator (imageFlag) is replaced by an
 * image from imageRes, and makes the text tappable through spanClickListener. The attributes are
 * read once in the constructor, and the line limit is applied right away. setImageSpanWithSuffix
 * clears the view for empty content. Content without the separator is rendered as HTML with a
 * plain view click. Otherwise the content is split at the separator, each image is placed on a "*"
 * placeholder, a ClickSpan is laid over the result, and a touch movement method is installed.
 */
package com.dalneno.base.android.ui.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.R;
import com.dalneno.base.android.ui.util.span.ClickSpan;
import com.dalneno.base.android.ui.util.span.widget.CenteredImageSpan;
import com.dalneno.base.android.ui.util.span.widget.TouchLinkMovement;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 以图片替换文本中分隔位置的TextView，文本可点击
 */

public class SpanJointImageTextView extends TextView {
    /**
     * 图片资源
     */
    private int imageRes;

    /**
     * 默认最大显示的行数
     */
    private int maxLines;

    /**
     * 图标选择性左偏移
     */
    private int imageOffsetLeft;

    /**
     * 图标选择性上偏移
     */
    private int imageOffsetTop;

    /**
     * 关键词
     */
    private String imageFlag;

    public void setTextClickListener(SpanClickListener spanClickListener) {
        this.spanClickListener = spanClickListener;
    }

    SpanClickListener spanClickListener;

    /**
     * Every constructor reads the styled attributes and applies their line limit.
     */
    public SpanJointImageTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Constructor with a default style attribute.
     */
    public SpanJointImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 获取属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpanJointImageTextView);

        //获取绑定图资源
        imageRes = typedArray.getResourceId(R.styleable.SpanJointImageTextView_span_joint_replace_image, -1);

        // The default left offset is 4 dp converted to pixels, and the top offset defaults to 0.
        int defaultLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        imageOffsetLeft = typedArray.getDimensionPixelSize(R.styleable.SpanJointImageTextView_span_joint_replace_image_offset_left, defaultLeft);
        imageOffsetTop = typedArray.getDimensionPixelSize(R.styleable.SpanJointImageTextView_span_joint_replace_image_offset_top, 0);
        // This is null when the attribute is absent, in which case the text is shown without
        // images.
        imageFlag = typedArray.getString(R.styleable.SpanJointImageTextView_span_joint_replace_image_flag);
        // The default of Integer.MAX_VALUE leaves the line count unlimited when setMaxLines is
        // applied.
        maxLines = typedArray.getInteger(R.styleable.SpanJointImageTextView_span_joint_max_lines, Integer.MAX_VALUE);

        // The TypedArray must be recycled after reading.
        typedArray.recycle();

        //default max lines
        setMaxLines(maxLines);
    }

    /**
     * 将文本中以$分隔的位置替换为图片
     */
    public void setImageSpanWithSuffix(String content) {
        // Null or empty content clears the text and leaves the listeners as they were.
        if (TextUtils.isEmpty(content)) {
            setText("");
            return;
        }

        // The drawable is loaded and bounded once the content is known to be non-empty.
        Drawable drawable = getResources().getDrawable(imageRes);

        // 为图标设置边界
        drawable.setBounds(imageOffsetLeft, imageOffsetTop, drawable.getIntrinsicWidth() + imageOffsetLeft, drawable.getIntrinsicHeight() + imageOffsetTop);

        // Without a separator, the content is treated as HTML and no spans are added.
        if (imageFlag == null || !content.contains(imageFlag)) {
            // API 24 and later take the mode flag, and older versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                setText(Html.fromHtml(content));
            }

            // The plain path has no ClickSpan, so the whole view forwards the click.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spanClickListener != null) {
                        spanClickListener.onSpanClick();
                    }
                }
            });

            return;
        }

        // Matches are searched from one past each hit, so overlapping matches are all found. For
        // example, "aa" in "aaa" gives [0, 1].
        List<Integer> indexes = indexesOf(content, imageFlag);

        if (indexes.size() <= 0) {
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Pieces are cut at imageFlag. Trailing empty pieces are kept, so "abc$" gives
        // ["abc", ""].
        String[] spans = content.split(Pattern.quote(imageFlag), -1);

        // 分割后仅仅剩一段文字
        if (spans.length == 1) {
            // A single piece gets one image on a placeholder at its end.
            content = spans[0] + "*";
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);

            SpannableString span = new SpannableString(content);
            span.setSpan(imageSpan, content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(span);
        } else {
            // Every piece but the last is followed by an image, and an empty piece other than the
            // last becomes an image alone, e.g. "a$$b" gives a[img][img]b.
            for (int i = 0, len = spans.length; i < len; i++) {
                String picWordBean = spans[i];
                CenteredImageSpan imageSpan = new CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);

                //比如 #八公#捕获$吃猫#这位$朋友脑洞略大$我猜#喵星#的车也不会开吧
                if (TextUtils.isEmpty(picWordBean) && i < len - 1) {
                    // An empty piece that is not the last becomes a lone image placeholder.
                    SpannableString span = new SpannableString("*");
                    span.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(span);
                } else {
                    if (i < len - 1) {
                        // The image for the separator that follows this piece sits on an appended
                        // placeholder.
                        picWordBean += "*";
                        SpannableString span = new SpannableString(picWordBean);
                        span.setSpan(imageSpan, picWordBean.length() - 1, picWordBean.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(span);
                    } else {
                        // The last piece has no separator after it, so it is added as text only.
                        // An empty last piece adds nothing.
                        builder.append(new SpannableString(picWordBean));
                    }
                }
            }
        }

        // content is passed only for the emptiness check, and the span range comes from the
        // builder. For example, "abc$" builds "abc*" of length 4, so the click span covers "abc".
        applyClickSpan(content, builder);

        setText(builder);

        // The movement method is set so that the click span gets touch events.
        setMovementMethod(TouchLinkMovement.getInstance());
    }

    public List<Integer> indexesOf(String source, String dest) {
        List<Integer> integers = new ArrayList<>();
        int index = 0;
        while ((index = source.indexOf(dest, index)) != -1) {
            integers.add(index);
            index = index + 1;
        }
        return integers;
    }


    /**
     * 点击span事件
     **/
    private void applyClickSpan(final String span, SpannableStringBuilder spannableString) {
        // Text shorter than two characters gets no click span, since the range ends one before the
        // last character.
        if (StringUtil.isEmpty(span) || spannableString == null || spannableString.length() < 2) {
            return;
        }
        //不覆盖最后一个字符
        spannableString.setSpan(new ClickSpan() {
            @Override
            public void onClick(View widget) {

                if (spanClickListener != null) {
                    spanClickListener.onSpanClick();
                }

            }
        }, 0, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface SpanClickListener {
        void onSpanClick();
    }
}
