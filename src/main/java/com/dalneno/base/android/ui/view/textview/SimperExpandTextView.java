/*
 * Shows a string either collapsed to maxLineCount lines ending in "..." or in full, and sets the
 * view height to match. setContent stores the text, the state and the listener, and setChanged
 * flips the state. Both then schedule updateEllipsis, which on the next pre-draw lays the text out
 * in a StaticLayout, rebuilds the shown text and reports onCollapsed, onExpanded or onNoOverflow.
 * setContent must come before setChanged, because the posted task reads content and calls the
 * listener without a null check.
 */
package com.dalneno.base.android.ui.view.textview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * Classes for support <i>simple</i> text Expanding(Collapsing)
 */
public class SimperExpandTextView extends AppCompatTextView {

	/**
	 * 可展开的最大行，默认是5行，即textView一开始显示的行数
	 */
	private int maxLineCount;
	private String ellipsis;
	private String content;
	private boolean expanded;

	/**
	 * Only this two-argument constructor exists. It starts with 5 lines and "..." as the ellipsis.
	 */
	public SimperExpandTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		maxLineCount = 5;
		ellipsis = "...";
	}

	/**
	 * 更新省略号
	 */
	public void updateEllipsis() {

		// The listener removes itself after one pre-draw, so each call rebuilds the text once.
		ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {

				post(new Runnable() {
					@Override
					public void run() {
						//构建一个StaticLayout来辅助分行
						StaticLayout staticLayout = new StaticLayout(
								content, getPaint(),
								getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
								Layout.Alignment.ALIGN_NORMAL,
								getLineSpacingMultiplier(), 0.0f,
								true);

						// This counts the lines the full content needs at the view's width minus
						// padding.
						int lineCount = staticLayout.getLineCount();

						if (lineCount > maxLineCount) {
							if (!expanded) {
								//省略后的最大行数
								lineCount = maxLineCount;

								//省略号的宽度
								float ellipsisWidth = getPaint().measureText(ellipsis);

								// 最后一行
								int lastLineIndex = lineCount - 1;
								//最后一行第一个字在整篇文章中的索引
								int lastLineStart = staticLayout.getLineStart(lastLineIndex);
								//最后一行最后一个字在整篇文章中的索引
								int lastLineEnd = staticLayout.getLineEnd(lastLineIndex);
								//最后一行所有文字content
								String lastLineContent = content.substring(lastLineStart, lastLineEnd);

								int endIndex = 0;

								//截省略号占宽度的文字
								for (int index = lastLineContent.length() - 1; index >= 0; index--) {
									// The loop walks back from the end of the last line until the
									// trailing part is at least as wide as the ellipsis. The
									// ellipsis replaces that trailing part. If no trailing part
									// gets that wide, endIndex stays 0 and the whole last line
									// becomes the ellipsis.
									String sub = lastLineContent.substring(index, lastLineContent.length());
									//逐步截字，直到截下的文字宽度不小于省略号的宽度
									if (getPaint().measureText(sub) >= ellipsisWidth) {
										endIndex = index;
										break;
									}
								}


								String finalLineContent = lastLineContent.substring(0, endIndex) + ellipsis;
								// All lines before the last kept line are kept unchanged.
								String firstPartContent = content.substring(0, lastLineStart);

								//重新设置内容
								setText(firstPartContent + finalLineContent);
								expandStateListener.onCollapsed();

							} else {
								//重新设置内容
								setText(content);
								expandStateListener.onExpanded();
							}
						} else {
							setText(content);
							expandStateListener.onNoOverflow();
						}

						//更新高度
						int textHeight = 0;
						// The height is the sum of the line bounds for the lines shown:
						// maxLineCount lines when collapsed, and every line when expanded or when
						// the text fits.
						for (int i = 0; i < lineCount; i++) {
							Rect textRect = new Rect();
							staticLayout.getLineBounds(i, textRect);
							textHeight += textRect.height();
						}
						textHeight += getPaddingTop() + getPaddingBottom();
						// setHeight fixes the view height to this total plus padding, in place of
						// the height the text would wrap to.
						setHeight(textHeight);
					}
				});

				getViewTreeObserver().removeOnPreDrawListener(this);

				// Returning false skips this frame, so the text is not drawn before it is rebuilt.
				return false;
			}
		});

	}

	public void setContent(String content, boolean expanded, ExpandStateListener expandStateListener) {
		this.content = content;
		this.expanded = expanded;
		this.expandStateListener = expandStateListener;

		// The full text is shown at once and is replaced when the posted task runs.
		setText(content);
		updateEllipsis();
	}

	public void setMaxLineCount(int maxLineCount) {
		this.maxLineCount = maxLineCount;
	}

	private ExpandStateListener expandStateListener;

	/**
	 * The stored content and listener are reused, so setContent must have been called first.
	 */
	public void setChanged(boolean expanded) {
		this.expanded = expanded;

		updateEllipsis();
	}

	public interface ExpandStateListener {
		void onExpanded();
		void onCollapsed();
		void onNoOverflow();
	}
}
