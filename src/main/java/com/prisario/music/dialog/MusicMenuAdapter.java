/*
 * Supplies the cells of the song menu grid from a list of MenuItem, each showing an icon and a
 * label. Every cell's view id is set to the item's label string resource, which MusicMenuDialog
 * switches on when a cell is tapped. A new view is inflated on every call, and recycled views are
 * ignored.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

final class MusicMenuAdapter extends BaseAdapter {
    ArrayList items;
     LayoutInflater inflater;
    final MusicMenuDialog owner;

    public MusicMenuAdapter(MusicMenuDialog owner, LayoutInflater inflater, ArrayList items) {
        super();
        this.owner = owner;
        this.items = items;
        this.inflater = inflater;
    }

    private MenuItem getItemAt(int position) {
        return (MenuItem) items.get(position);
    }

    public final int getCount() {
        // items is used without a null check, so the dialog must always pass a list.
        return items.size();
    }

    public final Object getItem(int position) {
        return getItemAt(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        View v = inflater.inflate(R.layout.abc_search_view, null);
        ImageView image = (ImageView) v.findViewById(R.id.item_image);
        TextView text = (TextView) v.findViewById(R.id.item_text);
        MenuItem item = getItemAt(position);
        image.setImageResource(item.iconRes);
        text.setText(item.textRes);
        // The string resource becomes the view id so the click handler can match R.string values;
        // two items with the same label could not be told apart.
        v.setId(item.textRes);
        return v;
    }
}
