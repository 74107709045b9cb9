/*
 * Glide request manager whose builders are SvgRequestBuilder instances and whose stored default
 * options are kept as SvgRequestOptions. Because as() is the single factory for builders,
 * asBitmap, asDrawable, asFile and the load overloads only narrow the parent's return type.
 */
package com.dornerio.tbapp.libs.androidsvg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class SvgRequestManager extends RequestManager {
    public SvgRequestManager(Glide glide, Lifecycle lifecycle,
                             RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> SvgRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder from this manager is created here. The casts in asBitmap, asDrawable, asFile and load hold only
        // while the parent builds its results through as().
        return new SvgRequestBuilder<>(glide, this, resourceClass, context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public SvgRequestBuilder<Bitmap> asBitmap() {
        return (SvgRequestBuilder<Bitmap>) super.asBitmap();
    }

    @SuppressWarnings("unchecked")
    @Override
    public SvgRequestBuilder<Drawable> asDrawable() {
        return (SvgRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public SvgRequestBuilder<File> asFile() {
        return (SvgRequestBuilder<File>) super.asFile();
    }

    @Override
    public SvgRequestBuilder<Drawable> load(
            Drawable drawable) {
        // Each load overload starts from asDrawable, which is why the result is typed Drawable
        // whatever the model is.
        return (SvgRequestBuilder<Drawable>) super.load(drawable);
    }

    @Override
    public SvgRequestBuilder<Drawable> load(
            Uri uri) {
        return (SvgRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public SvgRequestBuilder<Drawable> load(
            Integer resourceId) {
        return (SvgRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    public SvgRequestBuilder<Drawable> load(
            String string) {
        return (SvgRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * Applies request options, converting them to SvgRequestOptions first when needed.
     */
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options already of the subclass are stored as given. A plain RequestOptions with
        // centerCrop instead becomes a new SvgRequestOptions carrying centerCrop, and the caller's
        // object is left unchanged.
        if (requestOptions instanceof SvgRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // Copy the options into a new SvgRequestOptions instance.
            super.setRequestOptions(new SvgRequestOptions().apply(requestOptions));
        }
    }
}
