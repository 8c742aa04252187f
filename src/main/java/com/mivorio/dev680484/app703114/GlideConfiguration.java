package com.mivorio.dev680484.app703114;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Assigns PREFER_ARGB_8888, four bytes per pixel, to g.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
