// Stand-in for the outside library com.lb.library: a dialog listing items to tap.
package com.lb.library.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ListDialog {

    public static void show(Activity activity, final ListDialogParams params) {
        ListView list = new ListView(activity);
        list.setDividerHeight(params.dividerHeight);
        list.setAdapter(new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_1, params.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                int color = position == params.selectedPosition ? params.selectedTextColor : params.itemTextColor;
                if (color != 0) {
                    view.setTextColor(color);
                }
                if (params.itemTextSize > 0) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSize);
                }
                return view;
            }
        });
        list.setOnItemClickListener(params.itemClickListener);
        params.show(activity, list);
    }

    public static void dismiss(Activity activity, DialogParams params) {
        params.dismiss();
    }
}
