/*
 * Wraps Glide's RequestBuilder so that each chained option call keeps the SvgRequestBuilder type
 * instead of falling back to the parent type. Each override calls the parent method and casts its
 * result. No state is added, so the request itself is configured and run by the parent. Instances
 * come from SvgRequestManager.as, which passes itself as the owning manager, and the
 * package-private constructor keeps creation inside this package. Methods not overridden here keep
 * the parent's return type, so a chain that calls one of them loses the SvgRequestBuilder type
 * from that point on.
 */
package com.dornerio.tbapp.libs.androidsvg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * TranscodeType is the type handed to the target, for example Drawable when the builder comes from
 * the manager's asDrawable or File when it comes from asFile.
 */
public class SvgRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * The transcode class given here is the class the finished request produces; only
     * SvgRequestManager.as calls this constructor in the shown code.
     */
    SvgRequestBuilder(Glide glide, RequestManager requestManager,
                      Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        // Adds to any listeners already set, whereas listener further down replaces them.
        return (SvgRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> apply(
            BaseRequestOptions<?> requestOptions) {
        return (SvgRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @SuppressWarnings("CheckResult")
    public SvgRequestBuilder<TranscodeType> clone() {
        // The copy is independent, so options set on it leave this builder untouched; the cast
        // holds because clone keeps the runtime class, so the copy is still an SvgRequestBuilder.
        return (SvgRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (SvgRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (SvgRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> dontAnimate() {
        return (SvgRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (SvgRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> error(
            int resourceId) {
        // The error drawable is shown when the load fails, while fallback below is shown when the
        // model passed to load is null.
        return (SvgRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> error(
            Drawable drawable) {
        return (SvgRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> fallback(
            int resourceId) {
        return (SvgRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        // Replaces every listener set earlier through listener or addListener with this one.
        return (SvgRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (SvgRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> load(Uri uri) {
        return (SvgRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> load(File file) {
        return (SvgRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (SvgRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> load(Object model) {
        // Catch-all for models without a typed overload; the registry picks a loader at run time,
        // so for SVG the model must resolve to an InputStream to reach SvgStreamDecoder through
        // the append in SvgModule.
        return (SvgRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> load(String string) {
        return (SvgRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> optionalCenterInside() {
        return (SvgRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (SvgRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> optionalFitCenter() {
        return (SvgRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the target size in pixels; with SvgStreamDecoder these values become the SVG
        // document size, so override(64, 32) yields a 64 by 32 document.
        return (SvgRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> override(int size) {
        // Same as override(size, size), a square target.
        return (SvgRequestBuilder<TranscodeType>) super.override(size);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (SvgRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> priority(Priority priority) {
        return (SvgRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> SvgRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (SvgRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> signature(Key key) {
        return (SvgRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Scales the target size, for example 0.5 on a 200 by 100 target requests 100 by 50.
        return (SvgRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (SvgRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> requestBuilder) {
        // The thumbnail request runs alongside this one and its result is shown until the full
        // request completes.
        return (SvgRequestBuilder<TranscodeType>) super.thumbnail(requestBuilder);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (SvgRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> transition(
            TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (SvgRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> useAnimationPool(boolean isRequired) {
        return (SvgRequestBuilder<TranscodeType>) super.useAnimationPool(isRequired);
    }
}
