/*
 * Binds the owning dialog's play queue to list rows, one row per queued song, with a remove button
 * on each. The row whose song equals the dialog's current music is drawn in the theme colour. Each
 * time a row is drawn, the adapter reads owner.musics and owner.music directly, so the dialog must
 * update those fields and then call notifyDataSetChanged for a change to show. Row views are
 * recycled, with a view holder stored in each view's tag.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisario.music.entity.Music;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class CurrentListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int titleColor;
    private int artistColor;
    final CurrentListDialog owner;

    public CurrentListAdapter(CurrentListDialog owner) {
        super();
        this.owner = owner;
        inflater = LayoutInflater.from(owner.activity);
        // Fully opaque ARGB colours for the titles and artists of rows that are not current.
        titleColor = 0xff3d3d3d;
        artistColor = 0xff7e7b83;
    }

    /**
     * Unchecked cast from the dialog's raw list; an out-of-range position throws from the list
     * itself.
     */
    private Music getMusicAt(int position) {
        return (Music) owner.musics.get(position);
    }

    public final int getCount() {
        // While the dialog has no list yet, the count is 0, so the list shows empty instead of
        // failing.
        return owner.musics != null ? owner.musics.size() : 0;
    }

    public final Object getItem(int position) {
        return getMusicAt(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        CurrentListViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder keeps its three
        // child views in the tag so later binds skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.notification_template_big_media_narrow, null);
            holder = new CurrentListViewHolder(this);
            holder.titleView = (TextView) view.findViewById(R.id.current_list_music_title);
            holder.artistView = (TextView) view.findViewById(R.id.current_list_music_artist);
            holder.removeView = view.findViewById(R.id.current_list_remove);
            view.setTag(holder);
        } else {
            holder = (CurrentListViewHolder) view.getTag();
        }
        Music music = getMusicAt(position);
        // Both branches set colours because a recycled view may still carry the highlight from the
        // position it showed before.
        if (owner.music != null && owner.music.equals(music)) {
            holder.titleView.setTextColor(owner.theme.themeColor);
            holder.artistView.setTextColor(owner.theme.themeColor);
        } else {
            holder.titleView.setTextColor(titleColor);
            holder.artistView.setTextColor(artistColor);
        }
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(" - " + music.getArtist());

        // A new listener on every bind ties the button to this position's song; keeping the old
        // listener on a recycled row would remove the song it showed before.
        holder.removeView.setOnClickListener(new CurrentListRemoveClickListener(this, music));
        return view;
    }
}
