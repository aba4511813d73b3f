/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: a text that opens a
 * popup list of items under a title. A pick and setSelectedIndex call the item-selected listener.
 */
package com.equalearning.activity.view.spinner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<String> items = new ArrayList<>();
    private int selectedIndex = -1;
    private String titleText = "";
    private View popupWindowParent;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup();
            }
        });
    }

    public void setPopupWindowParent(View parent) {
        popupWindowParent = parent;
    }

    public void setTileText(String title) {
        titleText = title;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Shows the items with the first one selected. */
    public void attachDataSource(List<String> data) {
        items.clear();
        items.addAll(data);
        selectedIndex = items.isEmpty() ? -1 : 0;
        setText(items.isEmpty() ? "" : items.get(0));
    }

    /** Shows the text with nothing selected. */
    public void setDefaultText(String text) {
        selectedIndex = -1;
        setText(text);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        setText(items.get(index));
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(null, this, index, index);
        }
    }

    private void showPopup() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(getContext());
        title.setText(titleText);
        title.setTextColor(Color.BLACK);
        content.addView(title);
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        content.addView(list);
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                setSelectedIndex(position);
            }
        });
        popup.showAtLocation(popupWindowParent != null ? popupWindowParent : this, Gravity.CENTER, 0, 0);
    }
}
