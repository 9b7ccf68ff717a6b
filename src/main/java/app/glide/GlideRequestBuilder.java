/*
 * Subclasses Glide's RequestBuilder so request chains started from the app's manager run through
 * final overrides, each of which forwards directly to the library. Most overrides keep the base
 * RequestBuilder return type. The Integer and String loads and typedListener instead cast the
 * library's result back to GlideRequestBuilder, so callers keep the narrower type.
 * GlideRequestManager.as creates instances fresh. The copy constructor re-types an existing
 * builder, and the download-only path uses it to switch results to File.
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
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    public GlideRequestBuilder(@NonNull Glide glide,
                               @NonNull RequestManager requestManager,
                               @NonNull Class<TranscodeType> transcodeClass,
                               @NonNull Context context) {
        // Fresh builder bound to a manager and a context; GlideRequestManager.as passes itself and
        // the requested resource class here.
        super(glide, requestManager, transcodeClass, context);
    }
    public GlideRequestBuilder(@NonNull Class<TranscodeType> transcodeClass,
                               @NonNull RequestBuilder<?> other) {
        // Starts from the state of other while switching the result type, which is how
        // getDownloadOnlyRequest turns this builder into one producing File.
        super(transcodeClass, other);
    }

    @Override @CheckResult @NonNull public final RequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return super.load(bitmap);
    }
    @Override @CheckResult @NonNull public final RequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return super.load(drawable);
    }
    @Override @CheckResult @NonNull public final RequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return super.load(uri);
    }
    @Override @CheckResult @NonNull public final RequestBuilder<TranscodeType> load(@Nullable File file) {
        return super.load(file);
    }
    /**
     * The narrowed return works only while super.load hands back an instance of this class;
     * anything else fails with ClassCastException at runtime.
     */
    @Override @CheckResult @NonNull public final GlideRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequestBuilder) super.load(resourceId);
    }
    /**
     * Same cast rule as the Integer load: the result must already be a GlideRequestBuilder.
     */
    @Override @CheckResult @NonNull public final GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (GlideRequestBuilder) super.load(string);
    }
    @Override @Deprecated @CheckResult
    public final RequestBuilder<TranscodeType> load(@Nullable URL url) {
        // Kept only to override the library's deprecated URL entry point; it forwards unchanged.
        return super.load(url);
    }
    @Override @CheckResult @NonNull public final RequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        return super.load(model);
    }
    @Override @CheckResult @NonNull public final RequestBuilder<TranscodeType> load(@Nullable Object model) {
        return super.load(model);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override @CheckResult @NonNull public final RequestBuilder<File> getDownloadOnlyRequest() {
        // Builds a second builder typed for File from this one, then applies the library's
        // download-only options to it, so this builder itself is left unchanged; the raw
        // constructor call is why the unchecked and rawtypes warnings are suppressed.
        return new GlideRequestBuilder(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @SuppressWarnings({"unchecked", "unused"})
    @CheckResult @NonNull
    public final GlideRequestBuilder<TranscodeType> typedListener(
            @Nullable RequestListener<TranscodeType> listener) {
        // Same effect as listener below, but typed as GlideRequestBuilder; the unchecked cast
        // relies on super.listener returning an instance of this class.
        return (GlideRequestBuilder) super.listener(listener);
    }
    @Override @CheckResult @NonNull
    public final RequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        return super.listener(listener);
    }
    @Override @CheckResult @NonNull public final RequestBuilder<TranscodeType> addListener(@Nullable RequestListener requestListener) {
        // The listener parameter is raw, so any RequestListener is accepted without a type check
        // against TranscodeType.
        return super.addListener(requestListener);
    }

    @Override @CheckResult @NonNull public final RequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return super.thumbnail(sizeMultiplier);
    }
    @Override @CheckResult @NonNull
    public final RequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder thumbRequest) {
        return super.thumbnail(thumbRequest);
    }
    @SafeVarargs @Override
    @CheckResult @NonNull public final RequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder... thumbRequests) {
        return super.thumbnail(thumbRequests);
    }

    @Override @CheckResult @NonNull public final RequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return super.apply(options);
    }
    @Override @CheckResult public final RequestBuilder<TranscodeType> clone() {
        // The copy is typed as the base RequestBuilder, so a caller that needs GlideRequestBuilder
        // must cast.
        return super.clone();
    }
    @Override @NonNull public final RequestBuilder<TranscodeType> error(@Nullable RequestBuilder errorRequest) {
        // Takes a second, raw-typed request to run in place of this one when this load fails.
        return super.error(errorRequest);
    }

    @Override @CheckResult @NonNull public final RequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return super.transition(transitionOptions);
    }
}
