package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/**
 * Grid adapter over the MenuItem list built by SetMenuFragment. The list is held as passed, so
 * that list is the backing data.
 */
final class MenuItemAdapter extends BaseAdapter {
   private LayoutInflater inflater;
   private ArrayList items;
   private SetMenuFragment parent;

   public MenuItemAdapter(SetMenuFragment setMenuFragment, LayoutInflater layoutInflater, ArrayList arrayList) {
      this.parent = setMenuFragment;
      this.items = arrayList;
      this.inflater = layoutInflater;
   }

   private MenuItem itemAt(int position) {
      return (MenuItem)this.items.get(position);
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.itemAt(position);
   }

   @Override
   public final long getItemId(int position) {
      // Click routing does not use this id; it uses the view id set in getView.
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parentGroup) {
      // A fresh view is inflated on each call, and convertView is not used.
      View itemView = this.inflater.inflate(R.layout.abc_search_view, null);
      ImageView imageView = (ImageView)itemView.findViewById(R.id.item_image);
      TextView textView = (TextView)itemView.findViewById(R.id.item_text);
      MenuItem item = this.itemAt(position);
      imageView.setImageResource(item.iconRes);
      textView.setText(item.textRes);
      // the text resource doubles as the view id so clicks can be dispatched by it
      itemView.setId(item.textRes);
      return itemView;
   }
}
