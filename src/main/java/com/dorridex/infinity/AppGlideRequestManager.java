/*
 * Makes every request this manager creates an ImageRequest, so callers can chain the app's request
 * methods straight from as, asGif or load. Only as builds the object. asGif and load reach it
 * through the superclass, which in Glide creates its requests by calling as, and that is why their
 * casts hold.
 */
package com.dorridex.infinity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's RequestManager, which Glide hands out through the app's Glide module: its requests are
 * ImageRequests.
 */
public class AppGlideRequestManager extends RequestManager {

    public AppGlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                                  Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> ImageRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Hands in the manager's own glide and context fields and itself as the owning manager, so
        // the request shares this manager's Glide instance.
        return new ImageRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public ImageRequest<GifDrawable> asGif() {
        return (ImageRequest<GifDrawable>) super.asGif();
    }

    @Override
    public ImageRequest<Drawable> load(String string) {
        return (ImageRequest<Drawable>) super.load(string);
    }
}
