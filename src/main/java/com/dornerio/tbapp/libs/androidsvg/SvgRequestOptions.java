/*
 * Subclass of RequestOptions whose option methods return SvgRequestOptions, so chains built on it
 * stay in this type and SvgRequestManager can store them without conversion. Each override calls
 * the parent and casts the result; the class adds no fields. SvgRequestManager.setRequestOptions
 * copies any other RequestOptions into a fresh instance of this class through apply.
 */
package com.dornerio.tbapp.libs.androidsvg;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Declared final, so every instance has exactly this runtime class, which the casts rely on
 * whether the parent returns itself or a clone.
 */
public final class SvgRequestOptions extends RequestOptions {
    @Override
    public SvgRequestOptions decode(Class<?> resourceClass) {
        return (SvgRequestOptions) super.decode(resourceClass);
    }

    @Override
    public SvgRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (SvgRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public SvgRequestOptions dontAnimate() {
        return (SvgRequestOptions) super.dontAnimate();
    }

    @Override
    public SvgRequestOptions downsample(DownsampleStrategy strategy) {
        return (SvgRequestOptions) super.downsample(strategy);
    }

    @Override
    public SvgRequestOptions error(int resourceId) {
        return (SvgRequestOptions) super.error(resourceId);
    }

    @Override
    public SvgRequestOptions error(Drawable drawable) {
        return (SvgRequestOptions) super.error(drawable);
    }

    @Override
    public SvgRequestOptions fallback(int resourceId) {
        return (SvgRequestOptions) super.fallback(resourceId);
    }

    @Override
    public SvgRequestOptions format(DecodeFormat format) {
        // Sets the bitmap configuration used for decoded images; SvgRequestBuilder does not narrow
        // this method, so setting it here and passing the options through apply keeps the builder
        // chain typed.
        return (SvgRequestOptions) super.format(format);
    }

    @Override
    public SvgRequestOptions optionalCenterCrop() {
        // The optional forms skip resource types they cannot transform, while centerCrop and the
        // other plain forms further down mark the transformation as required for the load.
        return (SvgRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public SvgRequestOptions optionalCenterInside() {
        return (SvgRequestOptions) super.optionalCenterInside();
    }

    @Override
    public SvgRequestOptions optionalCircleCrop() {
        return (SvgRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public SvgRequestOptions optionalFitCenter() {
        return (SvgRequestOptions) super.optionalFitCenter();
    }

    @Override
    public SvgRequestOptions override(int overrideWidth, int overrideHeight) {
        return (SvgRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public SvgRequestOptions override(int size) {
        return (SvgRequestOptions) super.override(size);
    }

    @Override
    public SvgRequestOptions placeholder(Drawable drawable) {
        return (SvgRequestOptions) super.placeholder(drawable);
    }

    @Override
    public SvgRequestOptions priority(Priority priority) {
        return (SvgRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> SvgRequestOptions set(Option<Y> option, Y value) {
        return (SvgRequestOptions) super.set(option, value);
    }

    @Override
    public SvgRequestOptions signature(Key key) {
        return (SvgRequestOptions) super.signature(key);
    }

    @Override
    public SvgRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (SvgRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public SvgRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (SvgRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public SvgRequestOptions transform(Transformation<Bitmap> transformation) {
        return (SvgRequestOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    @SuppressWarnings({"unchecked", "varargs"})
    public final SvgRequestOptions transform(Transformation<Bitmap>... transformations) {
        return (SvgRequestOptions) super.transform(transformations);
    }

    @Override
    public SvgRequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (SvgRequestOptions) super.useAnimationPool(isTransformationRequired);
    }

    @Override
    public SvgRequestOptions apply(BaseRequestOptions<?> other) {
        // Copies only the options set on other over the values already here, so applying options
        // holding just override(64) to ones holding centerCrop keeps centerCrop and adds the size.
        return (SvgRequestOptions) super.apply(other);
    }

    @Override
    public SvgRequestOptions centerCrop() {
        return (SvgRequestOptions) super.centerCrop();
    }

    @Override
    public SvgRequestOptions centerInside() {
        return (SvgRequestOptions) super.centerInside();
    }

    @Override
    public SvgRequestOptions circleCrop() {
        return (SvgRequestOptions) super.circleCrop();
    }

    @Override
    @SuppressWarnings({"CloneDoesntCallSuperClone", "CloneDoesntDeclareCloneNotSupportedException"})
    public SvgRequestOptions clone() {
        // The copy is separate, so later changes to either instance do not reach the other; the
        // cast holds since clone keeps the runtime class.
        return (SvgRequestOptions) super.clone();
    }
}
