/*
 * Lists the countries from the cloud config cache as radio rows and checks the one equal to
 * selectedCountry. Tapping another row reuses the single dialogBuilder, reconfigured on each tap
 * with the tapped row's holder as the confirm listener. Confirming while online makes that country
 * the selected one, stores it through the shared-pref managers and sends a country-changed
 * message. The list stays empty until refresh is called.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.browser.adapter.IBrowserAdapter;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends IBrowserAdapter {

    private static final String TAG = "CountryAdapter";
    private NewsApplication app;
    private List<CountryInfo> countries;
    /**
     * Built once from the application's window token and reconfigured before every show, so its
     * buttons point at the most recently tapped row.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * Compared with equals against each row's country. Holders overwrite it when a switch is
     * confirmed.
     */
    private CountryInfo selectedCountry;

    public CountryAdapter(NewsApplication app, CountryInfo selectedCountry) {
        super();
        this.app = app;
        countries = new ArrayList<>();
        this.selectedCountry = selectedCountry;
        initDialog();
    }

    private void initDialog() {
        dialogBuilder = new AlertDialog.Builder(app.getMWindowToken());
    }

    /**
     * The button labelled Yes goes to the given listener, the holder, which performs the switch.
     * The button labelled No only redraws the list, so the checks match selectedCountry again.
     */
    private void showSwitchDialog(final CountryInfo info, DialogInterface.OnClickListener listener) {
        dialogBuilder.setTitle(app.getString(R.string.switch_region_dialog_title));
        dialogBuilder.setMessage(app.getString(R.string.switch_region_dialog_content));
        dialogBuilder.setNegativeButton("Yes", listener);
        dialogBuilder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(parent.getContext(), parent, R.layout.item_country);
        return new ItemViewHolder(view);
    }

    private View inflateItem(Context context, ViewGroup parent, int itemId) {
        return LayoutInflater.from(context).inflate(itemId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.bind(countries.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    /**
     * Replaces the whole list with the cached country list and redraws.
     */
    @Override
    public void refresh() {
        countries.clear();
        countries.addAll(app.getContentModule().getCloudConfigCache().getCountryList());
        notifyDataSetChanged();
    }

    class ItemViewHolder extends BaseViewHolder<NewsApplication>
            implements DialogInterface.OnClickListener, View.OnClickListener {

        @Bind(R.id.item_country_text)
        TextView country;
        @Bind(R.id.item_country_radio)
        RadioButton button;
        private CountryInfo countryInfo;

        private ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The radio button only shows the state; taps are handled by the row.
            button.setClickable(false);
        }

        /**
         * Row taps arrive here and through onClick(View). Both ignore the country that is already
         * selected and otherwise open the confirmation dialog.
         */
        @OnClick(R.id.item_country_ll)
        public void modify() {
            if (countryInfo.equals(selectedCountry)) {
                return;
            }
            showSwitchDialog(countryInfo, this);
            dialogBuilder.show();
        }

        @Override
        public void onClick(View view) {
            if (countryInfo.equals(selectedCountry)) {
                return;
            }
            showSwitchDialog(countryInfo, this);
            dialogBuilder.show();
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Without a network the switch is refused with a toast, and nothing changes.
            if (!NetworkChecker.isNetworkAvailable()) {
                ToastUtil.show(context, R.string.select_region_error_not_network);
                return;
            }
            // The new selection is set before redrawing so that bind checks the right row. Then
            // the update flag, the cleared pending country and the saved current country are
            // written before the change message is posted.
            selectedCountry = countryInfo;
            notifyDataSetChanged();
            app.getSharedPrefManager().setCountryNeedUpdate(true);
            app.getContentModule().getNewsContentSharedPrefManager().clearUpdateCountry();
            app.getContentModule().getNewsContentSharedPrefManager().saveCurrentCountry(selectedCountry);
            Message message = Message.obtain();
            message.what = R.id.msg_news_user_country_changed;
            sendMessage(message);
        }

        @Override
        public void bind(Object country) {
            countryInfo = (CountryInfo) country;
            // The row itself becomes the click target on every bind.
            itemView.setOnClickListener(this);
            this.country.setText(countryInfo.getName());
            if (countryInfo.equals(selectedCountry)) {
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }
        }
    }
}
