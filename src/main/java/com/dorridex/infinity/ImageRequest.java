/*
 * Narrows the return type of the options the screens chain, so a chain such as load, placeholder,
 * centerCrop and transition stays an ImageRequest and can still call applyDefaultOptions. Each
 * override calls the RequestBuilder method and casts its result, which relies on RequestBuilder
 * returning a builder of this class.
 */
package com.dorridex.infinity;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

/**
 * The request of AppGlideRequestManager; the options the screens chain keep this type.
 */
public class ImageRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only code in this package, such as AppGlideRequestManager.as, can create
     * one.
     */
    ImageRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The request already starts from the manager's default options; nothing is added to them.
     */
    public ImageRequest<TranscodeType> applyDefaultOptions() {
        return this;
    }

    @Override
    public ImageRequest<TranscodeType> load(String string) {
        return (ImageRequest<TranscodeType>) super.load(string);
    }

    @Override
    public ImageRequest<TranscodeType> placeholder(int resourceId) {
        return (ImageRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public ImageRequest<TranscodeType> centerCrop() {
        return (ImageRequest<TranscodeType>) super.centerCrop();
    }

    @Override
    public ImageRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options) {
        // The wildcard lets transition options written for a supertype apply here, for example
        // options for Drawable on a GifDrawable request.
        return (ImageRequest<TranscodeType>) super.transition(options);
    }
}
