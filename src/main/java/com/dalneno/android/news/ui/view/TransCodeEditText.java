/*
 * A URL bar for a detail page, with a button that switches between a transcoded view and the
 * original web view. While unfocused the field is empty and shows the page host as a centred hint.
 * On focus it restores the last edited text, or the original URL, for editing; on blur it saves
 * the text and clears the field. Go opens the text as a web page, and text that is not a URL
 * becomes a search query. The transcode button sends a view-selection message and flips its own
 * look, with isTranscoding deciding which message the next click sends.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.util.KeyboardUtil;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 转码编辑栏
 */
public class TransCodeEditText extends CommonInfoView implements TextWatcher, View.OnFocusChangeListener {
    @Bind(R.id.et_web_url)
    EditText etWebUrl;
    @Bind(R.id.iv_trans_code)
    ImageButton btnTransCode;

    /**
     * 转码标记
     */
    private boolean isTranscoding = false;

    /**
     * When true, the transcode button hides while the field has focus and reappears when focus
     * leaves.
     */
    private boolean transCodeShown;
    /**
     * Starts empty, so the first focus falls back to originalUrl.
     */
    private String lastUrl ="";
    private String originalUrl;
    private NewsApplication app;

    public TransCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TransCodeEditText(Context context) {
        this(context, null);
    }

    public TransCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // The application is fetched from the AMApplication singleton and cast to NewsApplication.
        app = (NewsApplication) AMApplication.getInstance();

        // Only stores the flag, so it can run before the views are bound.
        setTransCodeShowStatus(true);
        View mRootView = LayoutInflater.from(context).inflate(R.layout.view_transcode_edit, this);
        ButterKnife.bind(this, mRootView);
        // Starts with isTranscoding true, so the first click sends the transcoding message.
        updateTransCodeButton(false);
        etWebUrl.setOnFocusChangeListener(this);
        etWebUrl.addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (transCodeShown)
        {
            if (hasFocus)
            {
                setTransCodeVisible(false);
            }
            else
            {
                setTransCodeVisible(true);

            }

        }
        if (hasFocus) {
            // Shows the text from before the last blur or, if that is empty, the original URL;
            // select-all makes typing replace it.
            etWebUrl.setText(TextUtils.isEmpty(lastUrl) ? originalUrl : lastUrl);
            etWebUrl.selectAll();
            etWebUrl.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Gaining focus records the same analytics event as clicking the field.
            toolBarEdit();
        } else {
            // The text is saved before clearing so the next focus can restore it; an empty field
            // shows the centred host hint.
            lastUrl = etWebUrl.getText().toString();
            etWebUrl.setText("");
            etWebUrl.setGravity(Gravity.CENTER);
            hideKeyboard();
        }


    }

    @OnClick(R.id.et_web_url)
    void toolBarEdit() {
        app.recordGA(300018);
    }

    @OnEditorAction(R.id.et_web_url)
    boolean editorAction(int actionId, KeyEvent keyEvent) {
        // Accepts either the IME Go action or an Enter key release.
        if (actionId == EditorInfo.IME_ACTION_GO || (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            hideKeyboard();
            String url = etWebUrl.getText().toString();
            if (!StringUtil.isEmpty(url)) {
                /** 不是网址开始搜索引擎 */
                if (!app.getUrlValidator().isValid(url)) {
                    url = "http://www.google.com/search?q=" + StringUtil.urlEncode(url) + "&tbm=vid";
                }
                NewsNavigator.openWebPage("", url, false,0);
                // Dropping focus runs onFocusChange, which saves the text, clears the field and
                // hides the keyboard.
                clearFocus();

            }
        }
        // Returns true for every action, so the editor action is always consumed.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick(R.id.iv_trans_code)
    void transCode() {
        // When true, this click selects the transcoded view; updateTransCodeButton(true) then sets
        // the flag false, so the next click selects the web view.
        if (isTranscoding) {
            sendMessageWhat(R.id.msg_news_detail_transcoding);
            app.recordGA("view content detail", "[transfer button] - click", "article detail page - web(with [transfer button]): [transfer to transferred view]");
            updateTransCodeButton(true);
        } else {
            sendMessageWhat(R.id.msg_news_detail_web);
            app.recordGA("view content detail", "[transfer button] - click", "article detail page - [transfer button]: [transfer to web view]");
            updateTransCodeButton(false);
        }

    }

    private void sendMessageWhat(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        sendMobMessage(msg);
    }

    private void hideKeyboard() {
        KeyboardUtil.hideSoftInput(app, etWebUrl);
    }

    /**
     * 更改转码按钮的状态
     */
    public void updateTransCodeButton(boolean isHighLight) {
        // isHighLight true sets isTranscoding false and false sets it true, so the argument
        // decides which message the next transCode click sends.
        if (isHighLight) {
            isTranscoding = false;
            btnTransCode.setBackgroundColor(ContextCompat.getColor(app, R.color.common_trans));
            btnTransCode.setImageResource(R.drawable.icon_transcode_edit);
        } else {
            isTranscoding = true;
            btnTransCode.setBackgroundColor(ContextCompat.getColor(app, R.color.color_detail_tab_indicator));
            btnTransCode.setImageResource(R.drawable.icon_transcode_edit_hightlight);
        }
    }

    /**
     * 设置转码按钮的显示与隐藏
     */
    public void setTransCodeVisible(boolean isVisible)
    {
        if (isVisible)
        {
            btnTransCode.setVisibility(VISIBLE);
        }
        else
        {
            btnTransCode.setVisibility(GONE);
        }
    }


    public void setTransCodeShowStatus(boolean show) {
        transCodeShown = show;
    }

    public void setEtWebUrl(String url) {
        // Empty input keeps the previous URL and hint.
        if (!StringUtil.isEmpty(url)) {
            originalUrl = url;
            etWebUrl.setHint(extractHost(url));
        }
    }

    private String extractHost(String transcodeUrl) {
        String[] splitUrls = transcodeUrl.split("/");
        return splitUrls[2];
    }
}
