/*
 * Two four-column grids show the user's channels and the other channels, each backed by one of the
 * two final lists that the layout itself edits. init wires the buttons and grids and asks the
 * presenter to load both lists. The presenter's prepared messages then copy the channel list cache
 * into those lists. Taps and drags move channels between or within the lists through the adapters'
 * notify calls, and announce() marks the layout as changed. leave() either finishes the host at
 * once or waits for the presenter's save to succeed, keeping the selection in pendingSelection
 * until then.
 */
package com.dalneno.android.news.ui.channel;

import android.content.Context;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.presenter.ChannelManagerPresenter;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The channel manager: the user's channels and the other channels. A tap on another channel adds
 * it; in edit mode a tap on a user channel removes it and a long press drags it to a new place.
 * The first channel and the force-locked ones stay where they are. Each change is announced
 * (msg_news_channel_add, _delete, _sort); on leaving, changed lists are saved first, and the host
 * hears msg_channel_manager_finish_activity with the channel to select in arg2 (-1 for none): a
 * user channel tapped outside edit mode.
 */
public class ChannelManagerLayout extends CommonInfoView<NewsApplication> {

    private BaseActivity activity;
    private ChannelManagerPresenter presenter;

    /**
     * These are the very lists the adapters hold, so they are refilled and reordered in place and
     * never replaced.
     */
    private final List<NewsChannel> userChannels = new ArrayList<>();
    private final List<NewsChannel> otherChannels = new ArrayList<>();
    private ChannelAdapter userAdapter;
    private ChannelAdapter otherAdapter;
    private Button editButton;

    /**
     * editing shows the delete markers and allows dragging; changed is set by announce() and
     * cleared when leave() starts a save.
     */
    private boolean editing;
    private boolean changed;
    private int pendingSelection = -1;

    public ChannelManagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before any handled message, since handleMessage uses the adapters and editButton
     * that are created here; the views only exist after setContentLayout.
     */
    public void init(BaseActivity activity, ChannelManagerPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        setContentLayout(R.layout.view_channel_manager);

        editButton = (Button) findViewById(R.id.btn_channel_edit);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!editing);
            }
        });
        findViewById(R.id.btn_channel_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leave(-1);
            }
        });

        userAdapter = new ChannelAdapter(userChannels, true);
        otherAdapter = new ChannelAdapter(otherChannels, false);
        RecyclerView userList = setupList(R.id.rv_user_channels, userAdapter);
        setupList(R.id.rv_other_channels, otherAdapter);
        // Only the user grid can be reordered; the other grid only takes taps.
        new ItemTouchHelper(new SortCallback()).attachToRecyclerView(userList);

        // Both loads answer later through the prepared messages in handleMessage.
        presenter.loadUserChannels();
        presenter.loadOtherChannels();
    }

    private RecyclerView setupList(int id, ChannelAdapter adapter) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Nested scrolling is turned off, so the grid does not take part in nested scrolling with
        // its parent.
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.msg_channel_manager_user_list_prepared:
                // Replaces the user list with what the cache now holds for the local user list
                // mark.
                fillFromCache(userChannels, app.getContentModule().getNewsTaskMarkPool().getLocalUserChannelListTaskMark());
                userAdapter.notifyDataSetChanged();
                break;
            case R.id.msg_channel_manager_other_list_prepared:
                fillFromCache(otherChannels, app.getContentModule().getNewsTaskMarkPool().getLocalOtherChannelListTaskMark());
                otherAdapter.notifyDataSetChanged();
                break;
            case R.id.msg_channel_manager_handle_list_succeed:
                // The save started by leave() has succeeded, so the host finishes with the
                // selection leave() stored.
                finishHost(pendingSelection);
                break;
            case R.id.msg_channel_manager_on_back_pressed:
                // In edit mode, back only leaves edit mode; a second back leaves the screen.
                if (editing) {
                    setEditing(false);
                } else {
                    leave(-1);
                }
                break;
        }
    }

    private void fillFromCache(List<NewsChannel> channels, ATaskMark mark) {
        List<NewsChannel> cached = app.getContentModule().getChannelListCache().getItemList(mark);
        // Cleared and refilled rather than reassigned, because the adapter holds this list object;
        // a null cache entry leaves the list empty.
        channels.clear();
        if (cached != null) {
            channels.addAll(cached);
        }
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        editButton.setText(editing ? R.string.channel_manager_done : R.string.channel_manager_edit);
        // Rebinding every item shows or hides the delete markers for the new mode.
        userAdapter.notifyDataSetChanged();
    }

    /**
     * The first channel and the force-locked ones can be neither removed nor moved.
     */
    private boolean isFixed(int position) {
        // For example, with [first, locked, sports] where only "locked" has forceLock 1, positions
        // 0 and 1 are fixed and only position 2 can be removed or moved.
        return position == 0 || userChannels.get(position).getForceLock() == 1;
    }

    private void onChannelClick(int position, boolean userChannel) {
        // A holder being removed or laid out reports NO_POSITION; such a tap is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (!userChannel) {
            NewsChannel channel = otherChannels.remove(position);
            // An added channel goes to the end of the user list, so with five user channels it is
            // inserted at position 5.
            userChannels.add(channel);
            otherAdapter.notifyItemRemoved(position);
            userAdapter.notifyItemInserted(userChannels.size() - 1);
            announce(R.id.msg_news_channel_add, channel);
        } else if (!editing) {
            // Outside edit mode, a tap on a user channel closes the screen with that position as
            // the selection.
            leave(position);
        } else if (!isFixed(position)) {
            NewsChannel channel = userChannels.remove(position);
            // A removed channel goes to the front of the other list.
            otherChannels.add(0, channel);
            userAdapter.notifyItemRemoved(position);
            otherAdapter.notifyItemInserted(0);
            announce(R.id.msg_news_channel_delete, channel);
        }
    }

    private void announce(int what, NewsChannel channel) {
        changed = true;
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = channel;
        sendMobMessage(msg);
    }

    /**
     * Saves changed lists before the host closes; the save's success closes it.
     */
    private void leave(int selection) {
        // The host is not finished here; it waits for msg_channel_manager_handle_list_succeed,
        // which reads pendingSelection.
        if (changed) {
            pendingSelection = selection;
            changed = false;
            presenter.saveChannelChanges(userChannels, otherChannels, true);
        } else {
            finishHost(selection);
        }
    }

    private void finishHost(int selection) {
        Message msg = Message.obtain();
        msg.what = R.id.msg_channel_manager_finish_activity;
        // -1 when the screen is closed by the close button or by back.
        msg.arg2 = selection;
        activity.dispatchMessage(msg);
    }

    /**
     * Public for the host screen, which releases the view when it ends.
     */
    @Override
    public void release() {
        super.release();
    }

    private class ChannelAdapter extends RecyclerView.Adapter<ChannelHolder> {

        private final List<NewsChannel> channels;
        private final boolean userChannel;

        ChannelAdapter(List<NewsChannel> channels, boolean userChannel) {
            this.channels = channels;
            this.userChannel = userChannel;
        }

        @Override
        public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_manager, parent, false);
            final ChannelHolder holder = new ChannelHolder(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not at bind time, because items move after
                    // they are bound.
                    onChannelClick(holder.getAdapterPosition(), userChannel);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ChannelHolder holder, int position) {
            holder.name.setText(channels.get(position).getName());
            // Only user channels can be fixed; other channels are never grayed.
            boolean fixed = userChannel && isFixed(position);
            holder.name.setTextColor(ContextCompat.getColor(getContext(),
                    fixed ? R.color.common_gray : R.color.common_black_c3));
            // The delete marker shows only on movable user channels in edit mode; the add marker
            // shows only on other channels.
            holder.delete.setVisibility(userChannel && editing && !fixed ? VISIBLE : GONE);
            holder.add.setVisibility(userChannel ? GONE : VISIBLE);
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }
    }

    private static class ChannelHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final View delete;
        final View add;

        ChannelHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_channel_name);
            delete = itemView.findViewById(R.id.tv_channel_delete);
            add = itemView.findViewById(R.id.tv_channel_add);
        }
    }

    /**
     * Drags user channels in edit mode, never onto or off a fixed place.
     */
    private class SortCallback extends ItemTouchHelper.Callback {

        /**
         * The channel that was dragged last; it is announced once, when the drag ends.
         */
        private NewsChannel moved;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getAdapterPosition();
            // Returning 0 gives no movement, so a channel cannot be dragged outside edit mode or
            // from a fixed place.
            if (!editing || position == RecyclerView.NO_POSITION || isFixed(position)) {
                return 0;
            }
            // All four directions suit a grid; the swipe flags are 0, so items cannot be swiped
            // away.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Refusing a fixed target keeps the fixed channels at their indices; for example, a
            // drag towards position 0 never moves anything.
            if (isFixed(to)) {
                return false;
            }
            // Removing and re-inserting shifts the channels in between: moving from 3 to 1 turns
            // [A,B,C,D] into [A,D,B,C].
            userChannels.add(to, userChannels.remove(from));
            userAdapter.notifyItemMoved(from, to);
            moved = userChannels.get(to);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // clearView runs when the drag ends, so each drag sends at most one sort message, and
            // a drag with no move sends none.
            if (moved != null) {
                announce(R.id.msg_news_channel_sort, moved);
                moved = null;
            }
        }
    }
}
