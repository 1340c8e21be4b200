/*
 * Bridges a cache miss to Glide. load() asks for the asset as a bitmap, and the target's callback
 * stores it in ImageCache for every later request, whether or not the view still wants it.
 */
package com.mivorio.dev623845.app702818;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads one asset through Glide into the ImageCache, then sets it on the view if the view's tag
 * still names that asset, since a recycled view may await another one by then.
 */
public final class ImageLoadTask {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    void load() {
        // Uses the application context, so the request is not tied to the activity's lifecycle.
        Glide.with(imageView.getContext().getApplicationContext())
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        final BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
                        // Cached before the tag check, so even when the view has moved on, a later
                        // lookup of this asset hits.
                        ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
                        if (assetPath.equals(imageView.getTag())) {
                            imageView.setImageDrawable(drawable);
                            // Clearing the tag marks the view as served, so a later callback for
                            // the same path leaves it alone.
                            imageView.setTag(null);
                        }
                    }
                });
    }
}
