/*
 * Lets Glide run the app's setup: Glide builds this class with a Context and calls each hook while
 * setting itself up. Every hook is forwarded unchanged to one OkHttpLibraryGlideModule instance.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dorridex.infinity.AppGlideRequestManager;
import com.dorridex.infinity.OkHttpLibraryGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide looks up by this name (what Glide's annotation processor writes for an app):
 * it runs the app's OkHttpLibraryGlideModule and hands out AppGlideRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final OkHttpLibraryGlideModule appGlideModule = new OkHttpLibraryGlideModule();

    /**
     * Nothing is kept from this context; each hook receives its own.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No library modules are excluded, so nothing is skipped if manifest parsing is enabled.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each RequestManager Glide creates is an AppGlideRequestManager, built with the arguments
        // Glide passes to the factory.
        return AppGlideRequestManager::new;
    }
}
