/*
 * The arguments carry the asset path, texts and caption state, so they survive recreation; the
 * cache comes in a plain field and is fetched again if lost. onCreateView tags the photo with its
 * path, asks the cache, and lets the load task fill the photo later. setCaptionsShown writes the
 * state back into the arguments, so a rebuilt view starts right.
 */
package com.mivorio.dev623845.app702818;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption, which can be hidden. A long-press
 * on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, ImageCache imageCache) {
        final Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        final String assetPath = args.getString(ARG_ASSET_PATH);
        final ImageView photoView = view.findViewById(R.id.photo);
        // A fragment restored by the pager after recreation comes without its cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getContext());
        }
        // The tag is set first because the load task sets the photo only while the tag still
        // equals this path.
        photoView.setTag(assetPath);
        photoView.setImageDrawable(imageCache.loadDrawable(assetPath, new ImageLoadTask(photoView, assetPath)));
        // A cache hit needs no callback, so the tag is cleared at once.
        if (photoView.getDrawable() != null) {
            photoView.setTag(null);
        }
        // Registered with the activity, so the chosen items arrive in its onContextItemSelected.
        getActivity().registerForContextMenu(photoView);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        captionView.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so setCaptionsShown only touches a live view; the arguments still hold the state.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when asked. Before the view exists, the state is kept
     * for it.
     */
    public void setCaptionsShown(boolean shown, boolean fade) {
        // Saved before the early return, so a fragment without a view still gets the right state
        // when its view is created.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, shown);
        // Also returns when the view already shows the requested state, so no redundant fade
        // plays.
        if (captionView == null || (captionView.getVisibility() == View.VISIBLE) == shown) {
            return;
        }
        if (fade) {
            // Alpha runs from 0 to 1 when showing and from 1 to 0 when hiding.
            final AlphaAnimation animation = new AlphaAnimation(shown ? 0f : 1f, shown ? 1f : 0f);
            animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(animation);
        }
        captionView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
