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
 * Each override only narrows the return type, so chained calls keep the SvgRequestOptions type.
 * Every cast assumes the parent returns this object, or a copy with the same runtime class.
 * Anything else throws ClassCastException here.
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
    public SvgRequestOptions i() {
        return (SvgRequestOptions) super.i();
    }

    @Override
    public SvgRequestOptions downsample(DownsampleStrategy strategy) {
        return (SvgRequestOptions) super.downsample(strategy);
    }

    @Override
    public SvgRequestOptions k(int resourceId) {
        return (SvgRequestOptions) super.k(resourceId);
    }

    @Override
    public SvgRequestOptions l(Drawable drawable) {
        return (SvgRequestOptions) super.l(drawable);
    }

    @Override
    public SvgRequestOptions m(int resourceId) {
        return (SvgRequestOptions) super.m(resourceId);
    }

    @Override
    public SvgRequestOptions format(DecodeFormat format) {
        return (SvgRequestOptions) super.format(format);
    }

    @Override
    public SvgRequestOptions R() {
        return (SvgRequestOptions) super.R();
    }

    @Override
    public SvgRequestOptions S() {
        return (SvgRequestOptions) super.S();
    }

    @Override
    public SvgRequestOptions T() {
        return (SvgRequestOptions) super.T();
    }

    @Override
    public SvgRequestOptions U() {
        return (SvgRequestOptions) super.U();
    }

    @Override
    public SvgRequestOptions override(int overrideWidth, int overrideHeight) {
        return (SvgRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public SvgRequestOptions Y(int size) {
        return (SvgRequestOptions) super.Y(size);
    }

    @Override
    public SvgRequestOptions Z(Drawable drawable) {
        return (SvgRequestOptions) super.Z(drawable);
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
    public SvgRequestOptions j0(boolean skipMemoryCache) {
        return (SvgRequestOptions) super.j0(skipMemoryCache);
    }

    @Override
    public SvgRequestOptions m0(Transformation<Bitmap> transformation) {
        return (SvgRequestOptions) super.m0(transformation);
    }

    @Override
    @SafeVarargs
    @SuppressWarnings({"unchecked", "varargs"})
    public final SvgRequestOptions o0(Transformation<Bitmap>... transformations) {
        return (SvgRequestOptions) super.o0(transformations);
    }

    @Override
    public SvgRequestOptions p0(boolean isTransformationRequired) {
        return (SvgRequestOptions) super.p0(isTransformationRequired);
    }

    /**
     * SvgRequestManager uses this to turn a plain RequestOptions into an SvgRequestOptions, so the
     * result must stay this type.
     */
    @Override
    public SvgRequestOptions apply(BaseRequestOptions<?> other) {
        return (SvgRequestOptions) super.apply(other);
    }

    @Override
    public SvgRequestOptions b() {
        return (SvgRequestOptions) super.b();
    }

    @Override
    public SvgRequestOptions c() {
        return (SvgRequestOptions) super.c();
    }

    @Override
    public SvgRequestOptions d() {
        return (SvgRequestOptions) super.d();
    }

    /**
     * The copy must keep the runtime class SvgRequestOptions. A copy of any other class makes this
     * cast throw.
     */
    @Override
    @SuppressWarnings({"CloneDoesntCallSuperClone", "CloneDoesntDeclareCloneNotSupportedException"})
    public SvgRequestOptions clone() {
        return (SvgRequestOptions) super.clone();
    }
}
