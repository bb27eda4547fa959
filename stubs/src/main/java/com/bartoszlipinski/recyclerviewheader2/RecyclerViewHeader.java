// Stand-in for RecyclerViewHeader, which no registry here serves: a layout placed over the top
// of a RecyclerView (same parent, aligned to its top). attachTo gives the list's first item a top
// offset of the header's height, so the list starts below the header, and moves the header with
// that first item as the list scrolls; once the first item is scrolled away the header is hidden.
package com.bartoszlipinski.recyclerviewheader2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RecyclerViewHeader extends RelativeLayout {
    private RecyclerView recyclerView;
    private int lastHeight = -1;

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTo(RecyclerView list) {
        recyclerView = list;
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The measured height is known before the list lays out its items in the same pass.
                outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? getMeasuredHeight() : 0, 0, 0);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                followFirstItem(parent);
            }
        });
    }

    private void followFirstItem(RecyclerView list) {
        View first = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (list.getChildAdapterPosition(child) == 0) {
                first = child;
                break;
            }
        }
        if (first == null) {
            setVisibility(list.getAdapter() == null || list.getAdapter().getItemCount() == 0 ? VISIBLE : INVISIBLE);
            setTranslationY(0);
            return;
        }
        setVisibility(VISIBLE);
        // The first item's offset area (its top minus the header's height) is where the header
        // belongs; the list's top is added because the header's own top is in parent coordinates.
        float wantedTop = list.getTop() + first.getTop() - getMeasuredHeight() - list.getPaddingTop();
        setTranslationY(wantedTop - getTop());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (recyclerView != null && getMeasuredHeight() != lastHeight) {
            lastHeight = getMeasuredHeight();
            recyclerView.invalidateItemDecorations();
        }
    }
}
