package com.mivorio.dev623845.app702818;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Makes Glide decode images as ARGB_8888, trading memory for color depth.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder glideBuilder) {
        glideBuilder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
