/*
 * Turns times, money amounts and invite results into display text for news screens. All three are
 * static and read their strings and colors from the given Context's resources. The money and
 * invite methods build a SpannableString and color from the first match of the inserted value up
 * to the end of the text.
 */
package com.dalneno.android.news.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;

/**
 * 对象转换成文本
 */

public class NewsTextFormatter {

    /**
     * Times from today show as minutes or hours ago, for example 150 seconds gives 150/60 = 2 plus
     * the minute string. Under a minute, or a time in the future, shows "1" minute. Any other time
     * uses "MM-dd HH:mm" in the default locale and time zone.
     */
    public static String formatTime(Context context, long time) {
        String str;
        if (DateUtil.getInstance().isToday(time)) {
            long timeSpan = (System.currentTimeMillis() - time) / 1000;
            if (timeSpan < 60) {
                str = "1" + context.getString(R.string.comment_minite);
            } else if (timeSpan >= 60 && timeSpan < 60 * 60) {
                str = timeSpan / 60 + context.getString(R.string.comment_minite);
            } else if (timeSpan >= 60 * 60 &&
                    timeSpan < 24 * 60 * 60) {
                str = timeSpan / 60 / 60 + context.getString(R.string.comment_hour);
            } else {
                str = new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
            }
        } else {
            str = new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
        }
        return str;
    }

    public static Spannable formatIncomingMoney(Context context, @StringRes int strId, int money) {
        return formatIncomingMoney(context, strId, money, null);
    }

    public static Spannable formatIncomingMoney(Context context, @StringRes int strId, int money, String moneyUnit) {
        Resources resources = context.getResources();
        // Negative amounts get no prefix because the number already carries its minus sign; zero
        // and above get "+".
        String negative = money < 0 ? "" : "+";
        int moneyColor = money < 0 ? resources.getColor(R.color.item_title_color) : resources.getColor(R.color.item_emphasize_color);
        String moneyStr = null;
        if (moneyUnit == null) {
            moneyStr = negative + resources.getString(R.string.incoming_money_format, money);
        } else {
            // With a unit, the amount is written raw, for example 5 with unit "pts" gives "+5pts".
            moneyStr = negative + money + moneyUnit;
        }
        // Only the first "{money}" is replaced. moneyStr is quoted, so a "$" or "\" in it is
        // copied literally.
        String format = resources.getString(strId).replaceFirst("\\{money\\}", Matcher.quoteReplacement(moneyStr));
        SpannableString span = new SpannableString(format);
        // Colors from the first occurrence of moneyStr to the end of the text, so any text after
        // the amount takes the same color.
        span.setSpan(new ForegroundColorSpan(moneyColor), format.indexOf(moneyStr), format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static Spannable formatInviteSuccess(Context context, String userName, String money) {
        Resources resources = context.getResources();
        int color = resources.getColor(R.color.item_emphasize_color);
        String source = resources.getString(R.string.invite_success_content, userName, money);
        // The color span starts at the first occurrence of userName and runs to the end, covering
        // the name and everything after it, including the money.
        int start = source.indexOf(userName);
        int end = source.length();
        SpannableString span = new SpannableString(source);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

}
