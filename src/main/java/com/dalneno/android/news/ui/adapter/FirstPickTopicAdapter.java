/*
 * Shows channels as rows with a rounded icon, a name and a check mark, and lets the user toggle
 * any number of them. Each tap adds the channel to selectedChannels or removes it, updates that
 * row's check at once, then tells the optional OnTopicClickListener. getSelectedChannels returns
 * the live list itself. Selections survive setChannels because membership is tested with contains
 * on channel values.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.NewsImageView;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.ui.transform.RoundedCornersTransformation;

import java.util.ArrayList;

public class FirstPickTopicAdapter extends RecyclerView.Adapter {
    private ArrayList<NewsChannel> channels;
    private ArrayList<NewsChannel> selectedChannels;
    private NewsApplication app;
    OnTopicClickListener itemClickListener;

    public FirstPickTopicAdapter(AMApplication application) {
        this.app = (NewsApplication) application;
        channels = new ArrayList<>();
        selectedChannels = new ArrayList<>();
    }

    public void setOnItemClickListener(OnTopicClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Keeps the passed list itself and redraws. selectedChannels is not cleared, so earlier picks
     * still show as checked when equal channels reappear.
     */
    public void setChannels(ArrayList<NewsChannel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    public ArrayList<NewsChannel> getSelectedChannels() {
        return selectedChannels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTopicView((TopicViewHolder) holder, position);
    }

    public TopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root size attributes of the item layout are dropped.
        View view = LayoutInflater.from(app).inflate(R.layout.first_pick_topic_item, null);
        return new TopicViewHolder(view);
    }

    public void bindTopicView(TopicViewHolder holder, int position) {
        final NewsChannel channel = channels.get(position);
        final TopicViewHolder finalHolder = holder;
        final int finalPosition = position;
        holder.mTopicName.setText(channel.getName());
        // The check state is recomputed from selectedChannels on every bind, so a recycled row
        // never carries another channel's check.
        holder.mTopicChecked.setChecked(selectedChannels.contains(channel));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedChannels.contains(channel)) {
                    selectedChannels.remove(channel);
                    finalHolder.mTopicChecked.setChecked(false);
                } else {
                    // Recorded only when a channel is added, not when it is removed.
                    app.recordGA(600012);
                    selectedChannels.add(channel);
                    finalHolder.mTopicChecked.setChecked(true);
                }
                if (itemClickListener != null) {
                    // Reports the position captured when this row was bound.
                    itemClickListener.onItemClick(view, finalPosition);
                }
            }
        });
        holder.mTopicIcon.loadImage(channel.getIconUrl());
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon)
        NewsImageView mTopicIcon;
        @Bind(R.id.topic_checked)
        CheckedTextView mTopicChecked;
        @Bind(R.id.topic_name)
        TextView mTopicName;

        public TopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mTopicIcon.setDefaultResource(R.drawable.default_round_image);
            // Icons are center-cropped before their corners are rounded.
            mTopicIcon.setTransformations(new CenterCrop(itemView.getContext()), new RoundedCornersTransformation(itemView.getContext(), 24, 0));
        }
    }

    public interface OnTopicClickListener {
        void onItemClick(View v, int pos);
    }
}
