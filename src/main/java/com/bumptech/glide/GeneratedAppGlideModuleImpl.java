/*
 * Glide uses this class as its app-wide module, and all of its calls are forwarded to one
 * GlideModule instance. Options, registered components and the manifest-parsing switch are all
 * decided by that module. This class adds only the empty exclusion set and the factory that
 * creates request managers.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.drasavia.health.control.utils.others.glide.GlideModule;
import com.drasavia.health.control.utils.others.glide.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide looks up by name at start-up (normally written by Glide's annotation processor
 * for an @GlideModule AppGlideModule). It applies the app's GlideModule and makes every
 * RequestManager a GlideRequests, which GlideApp.with() relies on.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * The module is created once in the constructor, and each override below delegates to this
     * same instance.
     */
    private final GlideModule appGlideModule;

    /**
     * Glide builds this class by reflection with a Context, so this constructor signature has to
     * stay even though the body ignores the context.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // RequestManagerRetriever calls this factory whenever it needs a new RequestManager, so
        // every manager Glide hands out has this class.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // All four arguments are passed through unchanged. Only the concrete class differs
                // from a plain RequestManager, which is what lets callers treat the result as
                // GlideRequests.
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
