/*
 * Pager adapter over exactly two prebuilt views. It adds a view to the container when the pager
 * asks for that page, and removes it when the page is dropped.
 */
package com.belrivan.cleaner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class TwoPageAdapter extends PagerAdapter{
    private  View firstView ;
    private  View secondView ;
    public TwoPageAdapter(View firstView,View secondView){
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view must be removed before it can be added again, because Android rejects adding a
        // view that already has a parent.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            // Position 0 shows secondView and position 1 shows firstView. Any other position
            // returns null, but with getCount at 2 the pager never asks for one.
            case 0:
                container.addView(secondView);
                view = secondView;
                break;
            case 1:
                container.addView(firstView);
                view = firstView;
                break;
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is the match.
        return view == object;
    }
}
