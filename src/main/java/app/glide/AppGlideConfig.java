/*
 * Configures Glide's caches and the defaults for every image request in the app. applyOptions sets
 * a 256 MiB disk cache in the internal cache folder and an LRU memory cache sized from the heap;
 * requests default to automatic disk caching, decoding to RGB_565, no animation and no
 * transformation.
 */
package app.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide settings. Glide finds it through the manifest's meta-data entry
 * (value "GlideModule"), as no annotation-generated module is built.
 */
public class AppGlideConfig extends AppGlideModule implements GlideModule {
    private static final int memoryCacheSizeMax = 10 * 1024 * 1024; // 10M
    private static final int memoryCacheSizePercentage = 16;
    /**
     * Takes one sixteenth of the maximum heap with a 10 MiB floor, e.g. a 256 MiB heap gives 16
     * MiB while a 128 MiB heap gives 8 MiB and is raised to 10 MiB.
     */
    public static final int memoryCacheSize =
            (int) Math.max(Runtime.getRuntime().maxMemory() / memoryCacheSizePercentage, memoryCacheSizeMax);

    private static final int defaultDiskCacheSize = 256 * 1024 * 1024; //256M

    @SuppressLint("CheckResult")
    @Override
    public void applyOptions(@NonNull Context context, GlideBuilder builder) {

        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide", defaultDiskCacheSize));
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));

        RequestOptions requestOptions = new RequestOptions();
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory at the cost of
        // alpha and colour depth; these defaults apply unless a request overrides them.
        requestOptions
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate()
                .dontTransform()
                .format(DecodeFormat.PREFER_RGB_565);
        builder.setDefaultRequestOptions(requestOptions);
    }

    /**
     * Read only from an annotation-generated module; without one Glide reads the manifest,
     * where this module is declared.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // No custom components are added; the call only keeps the parent's behaviour.
        super.registerComponents(context, glide, registry);
    }
}
