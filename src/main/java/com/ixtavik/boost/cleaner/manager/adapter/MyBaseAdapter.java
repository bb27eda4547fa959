/*
 * Generic list adapter base that holds its items in an ArrayList, answers count, item and id from
 * it, and leaves row building to subclasses through getView2. The add methods put one item or a
 * list at the end or the front, optionally clearing first, and each ends with notifyDataSetChanged
 * so the attached list redraws.
 */
package com.ixtavik.boost.cleaner.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T>  extends BaseAdapter {

    protected List<T> list;
    protected Context context;
    protected LayoutInflater inflater;

    /**
     * The inflater is built once from the given context so that subclasses can inflate their row
     * layouts.
     */
    public MyBaseAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items are inserted at the
        // top.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getView2(position,convertView,parent);
    }
    public abstract View getView2(int position, View convertView, ViewGroup parent);


    /**
     * Returns the adapter's own list; changes made through it do not call notifyDataSetChanged.
     */
    public List<T> getData() {
        return list;
    }

    /**
     * Counts the list passed in, not the adapter's own items.
     */
    public int getCount(List<T> list) {
        return list.size();
    }

    public void addBottom(T t, boolean clear) {
        if (clear) list.clear();
        list.add(t);
        notifyDataSetChanged();
    }

    public void addBottom(List<T> list, boolean clear) {
        if (clear) this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    public void addTop(T t, boolean clear) {
        if (clear) list.clear();
        list.add(0, t);
        notifyDataSetChanged();
    }

    /**
     * addAll at index 0 keeps the argument's order at the front: adding [a, b] to [c] gives [a, b,
     * c].
     */
    public void addTop(List<T> list, boolean clear) {
        if (clear) this.list.clear();
        this.list.addAll(0, list);
        notifyDataSetChanged();
    }

}
