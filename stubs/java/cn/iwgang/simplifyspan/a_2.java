package cn.iwgang.simplifyspan;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import cn.iwgang.simplifyspan.b.d;

/**
 * Stand-in for SimplifySpan (not served by any registry): SimplifySpanBuild, which the app names
 * by its short name a_2. It builds a text with labels before it.
 */
public class a_2 {
    private final SpannableStringBuilder builder;

    public a_2(String text) {
        builder = new SpannableStringBuilder(text);
    }

    /**
     * appendToFirst: puts the label before everything built so far.
     */
    public a_2 a(d unit) {
        builder.insert(0, unit.getText());
        builder.setSpan(unit.createSpan(), 0, unit.getText().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * build
     */
    public SpannableStringBuilder a() {
        return builder;
    }
}
