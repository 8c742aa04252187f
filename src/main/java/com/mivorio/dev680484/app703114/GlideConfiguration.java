/*
 * Glide module whose only effect is the decode format, so images loaded once Glide applies this
 * module prefer full ARGB_8888 color; registerComponents adds nothing.
 */
package com.mivorio.dev680484.app703114;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Decodes with PREFER_ARGB_8888, four bytes per pixel.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
