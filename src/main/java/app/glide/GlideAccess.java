/*
 * Returns the app's request manager for a context by casting whatever Glide.with hands back to
 * GlideRequestManager.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideAccess {
    @NonNull public static GlideRequestManager with(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }
}
