/*
 * Shortens text that runs past maxShowLines lines so that it ends in "..." and a suffix image, and
 * can give the full text back when that image is tapped. A caller invokes trimOnPreDraw, which
 * waits for one pre-draw and then posts a LineTrimTask. The task reads the laid-out lines and
 * measures the last allowed line against the screen width minus the given margins to find where to
 * cut. It then hands the result to appendImageSuffix or appendClickableSuffix, chosen by
 * canExpand. Clicks on the view, the text span and the image all route through textClickListener,
 * and the expandReady flag can hold back view clicks after an expand.
 */
package com.dalneno.base.android.ui.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.R;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.util.span.ClickSpan;
import com.dalneno.base.android.ui.util.span.widget.CenteredImageSpan;
import com.dalneno.base.android.ui.util.span.widget.ClickableImageSpan;
import com.dalneno.base.android.ui.util.span.widget.TouchLinkMovement;

/**
 * 可自动切割长文本，可追加文尾展开标记
 */
public class ExpandedTextView extends TextView {

    /**
     * The listener is shared by the view click set in bindExpandClick and the text span added by
     * applyClickSpan.
     */
    public void setTextClickListener(ExpandClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    ExpandClickListener textClickListener;

    /**
     * The callback is told true when the text is cut to maxShowLines and false when it already
     * fits.
     */
    public void setShowOutSuffixImageResCallBackListener(SuffixImageCallback suffixImageCallback) {
        this.suffixImageCallback = suffixImageCallback;
    }

    SuffixImageCallback suffixImageCallback;

    /**
     * 尾缀图片资源
     */
    private int suffixImageRes;

    /**
     * 是否可点击尾缀展开全部内容
     */
    private boolean canExpand;

    /**
     * 默认最大显示的行数
     */
    private int maxShowLines;

    /**
     * 图标选择性左偏移
     */
    private int suffixOffsetLeft;

    /**
     * 图标选择性上偏移
     */
    private int suffixOffsetTop;

    /**
     * 展开后是否放行点击回调
     */
    private boolean expandReady;

    /**
     * This returns the value from the expand_text_max_lines attribute, which is Integer.MAX_VALUE
     * when the attribute is absent.
     */
    public int getMaxShowLines() {
        return maxShowLines;
    }

    /**
     * Reads no attribute set, so the fields take the defaults of initAttributes.
     */
    public ExpandedTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ExpandedTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ExpandedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 获取属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // A null attrs is allowed here, and then every getter below returns its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandedTextView);
        //获取绑定图资源
        suffixImageRes = typedArray.getResourceId(R.styleable.ExpandedTextView_expand_text_suffix_image, -1);
        // The default left offset of the suffix image is 4 dp, converted to pixels for this
        // display.
        int defaultLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        suffixOffsetLeft = typedArray.getDimensionPixelSize(R.styleable.ExpandedTextView_expand_text_suffix_image_offset_left, defaultLeft);
        suffixOffsetTop = typedArray.getDimensionPixelSize(R.styleable.ExpandedTextView_expand_text_suffix_image_offset_top, 0);
        // With the Integer.MAX_VALUE default, the check trueLines > maxShowLines can never pass,
        // so no trimming happens unless the attribute is set.
        maxShowLines = typedArray.getInteger(R.styleable.ExpandedTextView_expand_text_max_lines, Integer.MAX_VALUE);
        canExpand = typedArray.getBoolean(R.styleable.ExpandedTextView_expand_text_whether_can_expand, true);
        // The TypedArray must be recycled once all values are read.
        typedArray.recycle();
    }


    /**
     * 在绘制前动态裁剪最大行数
     *
     * @param offsetLeft  左间距偏移(dp)
     * @param offsetRight 右间距偏移(dp)
     */
    public void trimOnPreDraw(final int offsetLeft, final int offsetRight) {
        // Each call adds its own one-shot listener, and the margins are in dp. They describe the
        // space around the view, because the width used for the cut is taken from the screen, not
        // from the view.
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Posting runs the trim after the current traversal, when getLayout has lines to
                // read.
                post(new LineTrimTask(offsetLeft, offsetRight));
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this frame's draw, so the untrimmed text is not shown
                // before the task replaces it.
                return false;
            }
        });

    }

    /**
     * 截行任务
     */
    class LineTrimTask implements Runnable {
        /**
         * Both margins are in dp and are converted to pixels inside trimToMaxLines.
         */
        private int leftMargin;
        private int rightMargin;

        public LineTrimTask(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
        }

        public void run() {
            trimToMaxLines();
        }

        /**
         * 根据最大行数，进行文本裁剪。文尾处追加后缀图资源
         */
        private void trimToMaxLines() {

            // If the view has no layout yet, the task does nothing and does not retry.
            Layout layout = getLayout();
            int trueLines = getLineCount();
            if (layout == null) {
                return;
            }
            if (trueLines > maxShowLines) {

                int maxLines = maxShowLines;

                int ellipsisWidth = 0;//尾缀图片占用的宽度

                // The line limit is applied before the text is rebuilt. If a return below ends the
                // task early, the limit alone still hides the extra lines.
                setMaxLines(maxShowLines);

                if (suffixImageCallback != null) {
                    suffixImageCallback.onSuffixImageVisibility(true);
                }

                // This keeps the full text before any cut, and appendClickableSuffix captures it
                // so a tap on the image can restore it.
                String totalString = getText().toString();

                if (MobLog.DEBUG) {
                    StringBuilder builder = new StringBuilder(totalString);
                    for (int i = 0; i < maxLines; i++) {
                        String content = builder.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
                        MobLog.d("LineContent", " : " + layout.getLineEnd(i) + "======" + content);
                    }
                }

                //测量字体高度
                TextPaint textPaint = getPaint();//获得画笔
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // The font height is the distance from top to descent, rounded up, plus 2 px. For
                // example, top -30.2 and descent 8.1 give ceil(38.3) + 2 = 41.
                int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;

                Drawable drawable = null;
                if (suffixImageRes != -1) {
                    drawable = getResources().getDrawable(suffixImageRes);
                    // The image width is scaled to the font height using integer arithmetic. For
                    // example, a 48x48 drawable with a font height of 41 gives 48 * 41 / 48 = 41
                    // px. The bounds below still use the intrinsic size, so this width only feeds
                    // the fit checks.
                    ellipsisWidth = (drawable.getIntrinsicWidth() * fontHeight / drawable.getIntrinsicHeight());
                    // 为图标设置边界
                    drawable.setBounds(suffixOffsetLeft, suffixOffsetTop, drawable.getIntrinsicWidth() + suffixOffsetLeft, drawable.getIntrinsicHeight() + suffixOffsetTop);
                }

                final int offsetLeftPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMargin, getResources().getDisplayMetrics());
                final int offsetRightPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMargin, getResources().getDisplayMetrics());

                // This is the width a line may take: the screen width minus both margins in
                // pixels.
                int realTextWidth = DensityUtil.getScreenWidth(getContext()) - offsetLeftPixel - offsetRightPixel;

                //计算所在行的文本裁剪
                int disableLineStart = layout.getLineStart(maxLines - 1);

                // If the last allowed line starts at or after the end of the text, there is
                // nothing to cut. The method returns with the line limit set and the callback
                // already told true.
                if (disableLineStart >= totalString.length()) {
                    return;
                }

                // The first substring to be measured holds one character of the last allowed line.
                int offset = disableLineStart + 1;

                String targetLineString;
                boolean collect;
                float trimWidth = 0;

                // Each pass widens the substring by one character. The loop stops when its width
                // reaches realTextWidth (collect true), when it includes a newline (break), or
                // when offset passes the end of the text.
                do {

                    targetLineString = totalString.substring(disableLineStart, offset);
                    float floatLineWidth = textPaint.measureText(targetLineString);


                    // Below the limit, offset is advanced before the newline check. So after a
                    // break, offset is one past the substring that was measured.
                    if (floatLineWidth < realTextWidth) {
                        offset++;
                        collect = false;
                        boolean hasLineDivider = targetLineString.indexOf("\n") != -1;
                        if (hasLineDivider) {
                            break;
                        }
                    } else {
                        // When the width is reached, offset is not advanced, so it marks the end
                        // of the substring that filled the line.
                        collect = true;
                        if (floatLineWidth + ellipsisWidth > realTextWidth) {
                            // trimWidth is the pixel width of "..." divided by density, and it is
                            // later used as a count of characters to drop. For example, 24 px at
                            // density 3 gives 8.
                            trimWidth = textPaint.measureText("...") / textPaint.density;
                        }
                    }

                } while (offset <= totalString.length() && !collect);

                // The loop ended on a newline or at the end of the text. Stepping offset back by
                // one restores the substring that was last measured. At the end of the text,
                // offset goes from length + 1 back to length.
                if (!collect) {
                    targetLineString = totalString.substring(disableLineStart, --offset);

                    float lineWidth = textPaint.measureText(targetLineString);
                    if (lineWidth + ellipsisWidth > realTextWidth) {
                        trimWidth = textPaint.measureText("...") / textPaint.density;
                    }
                }

                //裁剪字符
                int lineDividerOffset = targetLineString.lastIndexOf("\n");
                // If the measured piece contains a newline, the cut falls just before it. For
                // example, with "ab\ncd" starting at the line start, the newline sits at index 2,
                // so the cut is at disableLineStart + 2.
                int cutOffset = offset;
                if (lineDividerOffset != -1) {
                    cutOffset = disableLineStart + lineDividerOffset;
                }

                // The kept text is the start of totalString up to cutOffset minus trimWidth,
                // truncated to an int. For example, cutOffset 120 with trimWidth 8.0 keeps 112
                // characters and then adds "...".
                targetLineString = totalString.subSequence(0, (int) (cutOffset - trimWidth)).toString() + "...";


                // Both helpers return early when there is no suffix image. In that case the text
                // is not replaced, and only setMaxLines limits it.
                if (!canExpand) {
                    appendImageSuffix(drawable, targetLineString);
                } else {
                    appendClickableSuffix(drawable, targetLineString, totalString);
                }

                // A non-null drawable here makes the view click wait for expandReady when
                // canExpand is true.
                bindExpandClick(drawable);

            } else {
                // The text fits, so view clicks are forwarded right away and the suffix image is
                // reported hidden.
                bindExpandClick(null);
                if (suffixImageCallback != null) {
                    suffixImageCallback.onSuffixImageVisibility(false);
                }
            }
        }

        /*添加文本点击事件*/
        private void bindExpandClick(final Drawable drawable) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // View clicks are held back only when expanding is possible and a suffix image
                    // was shown. They pass once setShowAlContent has set expandReady, and in every
                    // other case they reach the listener directly.
                    if (canExpand && drawable != null) {
                        if (textClickListener != null && expandReady) {
                            textClickListener.onExpandClick();
                        }
                    } else {
                        //直接响应
                        if (textClickListener != null) {
                            textClickListener.onExpandClick();
                        }
                    }
                }
            });
        }

    }

    /*追加后缀标记*/
    private void appendImageSuffix(Drawable drawable, String targetLineString) {

        if (drawable == null) {
            return;
        }
        // The image is drawn over a "*" placeholder added at the end of the string. The span
        // covers just that one character.
        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        targetLineString += "*";
        SpannableString span = new SpannableString(targetLineString);
        span.setSpan(imageSpan, targetLineString.length() - 1, targetLineString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // No movement method is set on this path, so the image is only drawn and cannot be tapped.
        setText(span);
    }

    /*添加可点击后缀，点击后展开全部内容*/
    private void appendClickableSuffix(Drawable drawable, String targetLineString, final String totalString) {

        if (drawable == null) {
            return;
        }
        // Tapping the image restores the full text that was captured before the cut.
        ClickableImageSpan imageSpan = new ClickableImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public void onClick(View widget) {
                setShowAlContent(totalString);
            }
        };

        targetLineString += "*";
        SpannableString span = new SpannableString(targetLineString);
        span.setSpan(imageSpan, targetLineString.length() - 1, targetLineString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text span covers everything except the image's placeholder. A tap on the text goes
        // to textClickListener, while a tap on the image expands the view.
        applyClickSpan(targetLineString, span);
        setText(span);
        // The movement method is set so that the click spans get touch events.
        setMovementMethod(TouchLinkMovement.getInstance());
    }

    /**
     * 取消行数限定，显示全部内容
     */
    public void setShowAlContent(String totalString) {
        // Lifting the line limit before setting the full text lets every line show. The new text
        // carries no spans.
        setMaxLines(Integer.MAX_VALUE);
        setText(totalString);
        postInvalidate();
        // View clicks on an expanded view with a suffix image reach the listener only after this
        // 500 ms delay. No method of this class sets expandReady back to false.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                //放行展开事件
                expandReady = true;
            }
        }, 500);
    }

    /**
     * 点击span事件
     **/
    private void applyClickSpan(final String span, SpannableString spannableString) {
        // The span ends one character before the end, leaving out the image placeholder. For
        // example, "abc...*" has length 7, so the span covers indices 0 to 5.
        if (StringUtil.isEmpty(span) || spannableString == null) {
            return;
        }
        //不覆盖最后一个字符（尾缀图片）
        spannableString.setSpan(new ClickSpan() {
            @Override
            public void onClick(View widget) {

                if (textClickListener != null) {
                    textClickListener.onExpandClick();
                }
            }
        }, 0, span.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface ExpandClickListener {
        void onExpandClick();
    }

    public interface SuffixImageCallback {
        void onSuffixImageVisibility(boolean visible);
    }
}
