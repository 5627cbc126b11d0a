/*
 * Backs a list or grid with one row per entry of an int array; each row is a fresh inflation of
 * the single-template layout, and getItem returns the array value at that position.
 */
package com.mivolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivolor.pipcamera.R;

public class TemplateAdapter extends BaseAdapter {

    Context context;
    int[] sticker_list;

    public TemplateAdapter(Context context, int[] sticker_list) {
        this.context = context;
        this.sticker_list = sticker_list;
    }

    @Override
    public int getCount() {
        return sticker_list.length;
    }

    @Override
    public Object getItem(int position) {
        return sticker_list[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids run from 0 to the array length minus one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View vi = mInflater.inflate(R.layout.layout_template_single, null);

        return vi;
    }
}
