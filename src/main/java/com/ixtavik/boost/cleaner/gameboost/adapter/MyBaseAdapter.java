/*
 * Gives ListView adapters a list they own, starting empty, plus helpers that append or prepend one
 * item or many, optionally clearing first, and then call notifyDataSetChanged. Subclasses supply
 * rows through getView2, which getView returns unchanged.
 */
package com.ixtavik.boost.cleaner.gameboost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter  {

    protected LayoutInflater inflater;
    protected Context context;
    protected List<T> list;

    public MyBaseAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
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
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = getView2(position, convertView, parent);
        return v;
    }


    /**
     * 获取要操作的列表
     */
    public List<T> getData() {
        // Returns the live list; edits made through it reach the view only after
        // notifyDataSetChanged.
        return list;
    }

    public int getCount(List<T> l) {
        // Counts the given list, not this adapter's.
        return l.size();
    }

    /**
     * 添加数据
     * @param t
     * @param isClear
     */
    public void addBottom(T t, boolean isClear) {
        // With isClear true, the new data replaces the old contents.
        if (isClear) {
            list.clear();
        }
        list.add(t);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     * @param l
     * @param isClear
     */
    public void addBottom(List<T> l, boolean isClear) {
        if (isClear) {
            list.clear();
        }
        list.addAll(l);
        notifyDataSetChanged();

    }

    /**
     * 添加数据
     * @param t
     * @param isClear
     */
    public void addTop(T t, boolean isClear) {
        if (isClear) {
            list.clear();
        }
        list.add(0, t);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     * @param l
     * @param isClear
     */
    public void addTop(List<T> l, boolean isClear) {
        if (isClear) {
            list.clear();
        }
        // Prepends while keeping the given order, e.g. adding [a, b] to [c] gives [a, b, c].
        list.addAll(0, l);
        notifyDataSetChanged();

    }



    public abstract View getView2(int position, View convertView, ViewGroup parent);

}
