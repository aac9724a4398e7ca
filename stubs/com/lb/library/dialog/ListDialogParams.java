// Stand-in for the outside library com.lb.library: a list dialog's items and look.
package com.lb.library.dialog;

import android.widget.AdapterView;

import java.util.List;

public class ListDialogParams extends DialogParams {
    public List items;
    public AdapterView.OnItemClickListener itemClickListener;
    // the item drawn in selectedTextColor; -1 for none
    public int selectedPosition = -1;
    public int itemTextSize;
    public int itemTextColor;
    public int selectedTextColor;
    public int dividerHeight;
}
