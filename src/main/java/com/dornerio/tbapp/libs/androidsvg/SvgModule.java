package com.dornerio.tbapp.libs.androidsvg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

/**
 * A Glide module for loading the {@link com.caverock.androidsvg.SVG} files.
 */
public class SvgModule extends AppGlideModule {
    /**
     * Registers the SVG decoder and transcoder on the registry. The decoder's output type, SVG, is
     * the input type of the transcoder pairing, so the two calls must agree on it.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry
                .register(SVG.class, PictureDrawable.class, new svg.SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgStreamDecoder());
    }

    /**
     * true to allow parsing the manifest for GlideModules, false to skip the potentially expensive
     * manifest parsing.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false means Glide does not look up GlideModule entries in the manifest. Only
        // modules found through annotations are used.
        return false;
    }
}
