/*
 * On tablets, this grid layout manager picks a column count so each column is about as wide as the
 * screen width divided by the requested count. Otherwise it keeps the requested count.
 * onAttachedToWindow stores a weak reference to the RecyclerView and recomputes at once. If the
 * view has no width yet, a one-shot SpanCountUpdater recomputes after the first layout. The
 * setSpanCount override records each applied count in spanCount, so every recompute starts from
 * the last applied value.
 */
package com.mivorio.dev623845.app702818;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Last span count passed to setSpanCount, and the starting point for each recompute.
     */
    protected int spanCount;
    /**
     * Weak so the layout manager does not keep a detached view alive; it stays empty until attach
     * and is emptied again on detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef  = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns startingSpanCount unchanged when no view is attached, when the view has no width
     * yet, or on a non-tablet device. startingSpanCount must be positive, since it divides the
     * screen width.
     */
    protected final int computeSpanCount(int startingSpanCount) {
        final RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return startingSpanCount;
        }

        if (recyclerView.getWidth() == 0) {
            // We've not laid out yet. Register a listener to re-compute span count
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            // Provisional count; SpanCountUpdater replaces it once a real width exists.
            return startingSpanCount;
        }

        final Context context = recyclerView.getContext();
        if (DeviceUtils.isTablet(context)) {
            int totalWidth = recyclerView.getWidth();

            // Target column width, e.g. a 1200 screen with a starting count of 2 gives 600.
            int preferredColumnWidth = DeviceUtils.getScreenWidth(context) / startingSpanCount;
            int lowestPreferredWidthDifference = Integer.MAX_VALUE;
            int bestSpanGuess = startingSpanCount;
            int previousPreferredWidthDifference = Integer.MAX_VALUE;

            // Tries at most nine counts upward from the start. Example: target 600 in an 1800-wide
            // view. Guess 2 gives 900 (off 300), guess 3 gives 600 (off 0), guess 4 gives 450 (off
            // 150). Since 150 exceeds the previous 0, the loop stops and returns 3.
            for (int i = 0; i < 9; i++) {
                int guess = startingSpanCount + i;
                int preferredWidthDifference = Math.abs(totalWidth / guess - preferredColumnWidth);
                if (preferredWidthDifference < lowestPreferredWidthDifference) {
                    // The difference is lower, so this guess is better
                    lowestPreferredWidthDifference = preferredWidthDifference;
                    bestSpanGuess = guess;
                } else if (preferredWidthDifference > previousPreferredWidthDifference) {
                    // If the difference is greater than the last one, then there is no point in trying further values
                    break;
                }
                previousPreferredWidthDifference = preferredWidthDifference;

            }

            return bestSpanGuess;
        } else {
            return startingSpanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Set before computeSpanCount, which reads the view's width through this reference.
        recyclerViewRef = new WeakReference<>(view);
        final int adjustedSpanCount = computeSpanCount(spanCount);
        setSpanCount(adjustedSpanCount);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // After detach, computeSpanCount sees no view and returns its input unchanged.
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    /**
     * Holds the view strongly only until its first global layout, when it unregisters itself.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // If we don't clear the listener we'll continue to get called back.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Applies to the view's current layout manager, which must be a GridLayoutManager for
            // the cast to succeed.
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            final int adjustedSpanCount = computeSpanCount(spanCount);
            gridLayoutManager.setSpanCount(adjustedSpanCount);
        }
    }
}
