/*
 * A ViewPager that also keeps the listener last passed to the single-listener setter, in a
 * package-visible field that code in this package can read.
 */
package com.mivorio.dev623845.app702818;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager. pageChangeListener holds the listener last given to setOnPageChangeListener.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * Not filled by addOnPageChangeListener, only by the overridden setter.
     */
    OnPageChangeListener pageChangeListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        pageChangeListener = listener;
    }
}
