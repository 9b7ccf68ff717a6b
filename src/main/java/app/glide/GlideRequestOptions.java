/*
 * Subclasses Glide's RequestOptions with final overrides that forward unchanged, so options built
 * through it act exactly as library options do. The one addition is applyOptions, which merges
 * another options object in and returns the result typed as GlideRequestOptions.
 * GlideRequestManager.setRequestOptions relies on applyOptions to convert plain options before
 * storing them. Every chained setter still returns the base RequestOptions type, so code that
 * needs GlideRequestOptions after chaining must cast.
 */
package app.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions {
    @Override @CheckResult @NonNull public final RequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Accepts any BaseRequestOptions, not only RequestOptions, and returns the base type.
        return super.apply(options);
    }
    @CheckResult @NonNull public final GlideRequestOptions applyOptions(@NonNull RequestOptions options) {
        // Typed merge used by GlideRequestManager; the cast holds only while super.apply returns
        // an instance of this class, otherwise ClassCastException.
        return (GlideRequestOptions) super.apply(options);
    }

    @Override @CheckResult public final RequestOptions clone() {
        // The copy is typed as RequestOptions even though its runtime class stays the same, so
        // callers must cast to reach applyOptions.
        return super.clone();
    }
    @Override @CheckResult @NonNull public final RequestOptions override(int width, int height) {
        // Target size in pixels that the loaded image is sized for, instead of the view's measured
        // size.
        return super.override(width, height);
    }
    @Override @CheckResult @NonNull public final RequestOptions override(int sizeInPixels) {
        // Square shorthand: override(200) requests the same 200 by 200 target as override(200,
        // 200).
        return super.override(sizeInPixels);
    }


    @Override @NonNull public final RequestOptions autoClone() {
        // Marks the options so that later changes apply to a copy rather than this shared
        // instance.
        return super.autoClone();
    }
    @Override @NonNull public final RequestOptions lock() {
        // Freezes this instance; later attempts to change it are rejected by the library rather
        // than silently applied.
        return super.lock();
    }


    @Override @CheckResult @NonNull public final RequestOptions centerCrop() {
        // The strict variant applies the crop to every resource; optionalCenterCrop below skips
        // resource types the crop cannot handle instead of failing.
        return super.centerCrop();
    }
    @Override @CheckResult @NonNull public final RequestOptions optionalCenterCrop() {
        return super.optionalCenterCrop();
    }

    @Override @CheckResult @NonNull public final RequestOptions fitCenter() {
        // Same strict and optional pairing as centerCrop, here for scaling that fits the whole
        // image inside the target.
        return super.fitCenter();
    }
    @Override @CheckResult @NonNull public final RequestOptions optionalFitCenter() {
        return super.optionalFitCenter();
    }

    @Override @CheckResult @NonNull public final RequestOptions centerInside() {
        // Scales down only when the image is larger than the target; unlike fitCenter it never
        // enlarges.
        return super.centerInside();
    }
    @Override @CheckResult @NonNull public final RequestOptions optionalCenterInside() {
        return super.optionalCenterInside();
    }

    @Override @CheckResult @NonNull public final RequestOptions circleCrop() {
        // Crops to a circle; the optional variant skips unsupported resource types rather than
        // failing.
        return super.circleCrop();
    }
    @Override @CheckResult @NonNull public final RequestOptions optionalCircleCrop() {
        return super.optionalCircleCrop();
    }


    @Override @CheckResult @NonNull public final RequestOptions dontTransform() {
        // Clears any transformation set earlier on these options.
        return super.dontTransform();
    }
    @Override @CheckResult @NonNull public final RequestOptions dontAnimate() {
        // Disables the transition animation when the resource is shown.
        return super.dontAnimate();
    }

    @Override @CheckResult @NonNull public final RequestOptions transform(@NonNull Transformation transformation) {
        // The raw Transformation parameter means the compiler does not check the transformation's
        // resource type.
        return super.transform( transformation);
    }
    @Override @CheckResult @NonNull
    public final RequestOptions transform(@NonNull Class resourceClass, @NonNull Transformation transformation) {
        // Limits the transformation to resources of resourceClass instead of letting the library
        // pick the types.
        return super.transform(resourceClass, transformation);
    }

    @Override @CheckResult @NonNull public final RequestOptions optionalTransform(@NonNull Transformation transformation) {
        // Optional form: resource types the transformation cannot handle are left untransformed
        // rather than failing the load.
        return super.optionalTransform(transformation);
    }
    @Override @CheckResult @NonNull
    public final RequestOptions optionalTransform(@NonNull Class resourceClass,
                                                  @NonNull Transformation prettyTransformation) {
        return super.optionalTransform(resourceClass, prettyTransformation);
    }

    @SafeVarargs
    @Override @CheckResult @NonNull public final RequestOptions transforms(@NonNull Transformation... transformations) {
        // @SafeVarargs is legal only because the method is final; the transformations are applied
        // together, in the given order.
        return super.transforms(transformations);
    }


    @Override @CheckResult @NonNull public final RequestOptions decode(@NonNull Class resourceClass) {
        // Sets which resource class the load decodes to.
        return super.decode(resourceClass);
    }
    @Override @CheckResult @NonNull public final RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return super.downsample(strategy);
    }
    @Override @CheckResult @NonNull public final RequestOptions timeout(@IntRange(from = 0) int timeoutMs) {
        // The annotation requires zero or more milliseconds.
        return super.timeout(timeoutMs);
    }

    @Override @CheckResult @NonNull public final RequestOptions priority(@NonNull Priority value) {
        return super.priority(value);
    }
    @Override @CheckResult @NonNull public final RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy value) {
        // Chooses what, if anything, is written to and read from the disk cache.
        return super.diskCacheStrategy(value);
    }
    @Override @CheckResult @NonNull public final RequestOptions onlyRetrieveFromCache(boolean value) {
        // When true, the load fails instead of fetching from the source if the resource is not
        // already cached.
        return super.onlyRetrieveFromCache(value);
    }
    @Override @CheckResult @NonNull public final RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        // Both pool flags only pick which thread pool the library runs this load on.
        return super.useUnlimitedSourceGeneratorsPool(flag);
    }
    @Override @CheckResult @NonNull public final RequestOptions useAnimationPool(boolean flag) {
        return super.useAnimationPool(flag);
    }

    @Override @CheckResult @NonNull public final RequestOptions skipMemoryCache(boolean skip) {
        // When true, the load neither reads from nor writes to the in-memory cache.
        return super.skipMemoryCache(skip);
    }
    @Override @CheckResult @NonNull public final RequestOptions signature(@NonNull Key key) {
        // The key becomes part of the cache key, so a different key makes earlier cached results
        // miss.
        return super.signature(key);
    }
    @Override @CheckResult @NonNull public final RequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMult) {
        // The annotation limits sizeMult to between 0 and 1; for example, 0.5 on a 400 by 300
        // target loads at 200 by 150.
        return super.sizeMultiplier(sizeMult);
    }
    @Override @CheckResult @NonNull public final RequestOptions theme(@Nullable Resources.Theme theme) {
        // Theme used when resolving drawable resources such as placeholders; null falls back to
        // the default.
        return super.theme(theme);
    }


    @Override @CheckResult @NonNull public final RequestOptions set(@NonNull Option option, @NonNull Object value) {
        // Stores a value for an option that decoders and encoders can read; value is untyped here,
        // so the compiler cannot match it to the option.
        return super.set(option, value);
    }
    @Override @CheckResult @NonNull
    public final RequestOptions format(@NonNull DecodeFormat format) {
        // Preferred bitmap configuration for decoding.
        return super.format(format);
    }


    @Override @CheckResult @NonNull public final RequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        // The annotation limits quality to 0 through 100; it is used when bitmaps are compressed.
        return super.encodeQuality(quality);
    }
    @Override @CheckResult @NonNull public final RequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        // Compression format used when bitmaps are encoded.
        return super.encodeFormat(format);
    }


    @Override @CheckResult @NonNull public final RequestOptions frame(@IntRange(from = 0) long frame) {
        // Position of the frame taken when decoding video; the annotation requires zero or more.
        return super.frame(frame);
    }


    @Override @CheckResult @NonNull public final RequestOptions placeholder(@DrawableRes int resourceId) {
        // Shown while the load is in progress; the drawable form below takes precedence when both
        // are set.
        return super.placeholder(resourceId);
    }
    @Override @CheckResult @NonNull public final RequestOptions placeholder( @Nullable Drawable drawable) {
        return super.placeholder(drawable);
    }

    @Override @CheckResult @NonNull public final RequestOptions fallback(@DrawableRes int resourceId) {
        // Shown when the model to load is null, in place of the error image.
        return super.fallback(resourceId);
    }
    @Override @CheckResult @NonNull public final RequestOptions fallback(@Nullable Drawable drawable) {
        return super.fallback(drawable);
    }

    @Override @CheckResult @NonNull public final RequestOptions error(@DrawableRes int resourceId) {
        // Shown when the load fails.
        return super.error(resourceId);
    }
    @Override @CheckResult @NonNull public final RequestOptions error(@Nullable Drawable drawable) {
        return super.error(drawable);
    }

    @Override @CheckResult @NonNull public final RequestOptions disallowHardwareConfig() {
        // Keeps bitmaps out of the hardware configuration, so their pixels stay readable and
        // drawable in software.
        return super.disallowHardwareConfig();
    }
}
