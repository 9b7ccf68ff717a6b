/*
 * Subclasses Glide's RequestManager so that it creates GlideRequestBuilder instances and stores
 * default options as GlideRequestOptions. The as override is the single place here that constructs
 * builders. asBitmapRequest, downloadOnlyRequest and the String load cast the library's results to
 * GlideRequestBuilder, which holds only while those results are built through as.
 * setRequestOptions converts any plain RequestOptions before passing it on. The other overrides
 * are final and forward unchanged, mostly with raw RequestBuilder return types.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public final class GlideRequestManager extends RequestManager {
    public GlideRequestManager(@NonNull Glide glide,
                               @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode,
                               @NonNull Context context) {
        // All four arguments go straight to the library constructor; this class adds no state of
        // its own.
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult @NonNull
    public final GlideRequestBuilder<Bitmap> asBitmapRequest() {
        // Typed counterpart of asBitmap: the same builder cast to GlideRequestBuilder<Bitmap>,
        // which throws ClassCastException if super.asBitmap did not produce it through as.
        return (GlideRequestBuilder) super.asBitmap();
    }
    @SuppressWarnings("unchecked")
    @Override @CheckResult @NonNull public final GlideRequestBuilder<Drawable> load(@Nullable String string) {
        // Narrows the return to GlideRequestBuilder<Drawable>; the unchecked cast carries the same
        // rule as asBitmapRequest.
        return (GlideRequestBuilder) super.load(string);
    }
    @CheckResult @NonNull public final GlideRequestBuilder<File> downloadOnlyRequest() {
        // Typed counterpart of downloadOnly below, cast to GlideRequestBuilder<File> under the
        // same rule.
        return (GlideRequestBuilder) super.downloadOnly();
    }

    @Override @CheckResult @NonNull public final RequestBuilder load(@Nullable Bitmap bitmap) {
        return super.load(bitmap);
    }
    @Override @CheckResult @NonNull public final RequestBuilder load(@Nullable Drawable drawable) {
        return super.load(drawable);
    }
    @Override @CheckResult @NonNull public final RequestBuilder load(@Nullable Uri uri) {
        return super.load(uri);
    }
    @Override @CheckResult @NonNull public final RequestBuilder load(@Nullable File file) {
        return super.load(file);
    }
    @Override @CheckResult @NonNull public final RequestBuilder load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return super.load(resourceId);
    }
    @Override @Deprecated @CheckResult public final RequestBuilder load(@Nullable URL url) {
        // Overrides the library's deprecated URL load only to keep it final; behaviour is
        // unchanged.
        return super.load(url);
    }
    @Override @CheckResult @NonNull public final RequestBuilder load(@Nullable byte[] model) {
        return super.load(model);
    }
    @Override @CheckResult @NonNull public final RequestBuilder load(@Nullable Object model) {
        return super.load(model);
    }

    @Override @CheckResult @NonNull public final RequestBuilder asDrawable() {
        return super.asDrawable();
    }
    @Override @CheckResult @NonNull public final RequestBuilder asGif() {
        return super.asGif();
    }
    @Override @CheckResult @NonNull public final RequestBuilder downloadOnly() {
        return super.downloadOnly();
    }
    @Override @CheckResult @NonNull public final RequestBuilder download(@Nullable Object model) {
        return super.download(model);
    }
    @Override @CheckResult @NonNull public final RequestBuilder asFile() {
        return super.asFile();
    }
    @Override @CheckResult @NonNull
    public final RequestBuilder as(@NonNull Class resourceClass) {
        // Replaces the library's builder factory: each call yields a new GlideRequestBuilder bound
        // to this manager and its context. Because resourceClass is raw, the result type is not
        // checked against it.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }
    @Override @CheckResult @NonNull
    public final RequestBuilder asBitmap() {
        return super.asBitmap();
    }

    @Override @NonNull public final RequestManager applyDefaultRequestOptions(@NonNull RequestOptions options) {
        // Both default-option calls forward unchanged and return the base RequestManager type, not
        // this subclass.
        return super.applyDefaultRequestOptions(options);
    }
    @Override @NonNull public final RequestManager setDefaultRequestOptions(@NonNull RequestOptions options) {
        return super.setDefaultRequestOptions(options);
    }
    @Override public final void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // After this check, requestOptions is always a GlideRequestOptions: an instance that
        // already is one passes through as-is without being copied, and anything else is
        // converted.
        if (!(requestOptions instanceof GlideRequestOptions)) {
            // A new, empty GlideRequestOptions takes on the incoming settings through
            // applyOptions, so the caller's object itself is not the one stored.
            requestOptions = new GlideRequestOptions().applyOptions(requestOptions);
        }

        super.setRequestOptions(requestOptions);
    }
}
