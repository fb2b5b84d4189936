/*
 * Passes each call through to Glide's static methods, casting the returned request manager to
 * GlideRequests. Each cast holds only if Glide's request managers are GlideRequests instances;
 * otherwise it throws ClassCastException. The private constructor keeps the class from being
 * created.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.jalrevex.simplenamesign.GlideRequests;

import java.io.File;
import java.util.Objects;

/**
 * Static entry points into {@link com.bumptech.glide.Glide} that return {@link GlideRequests}.
 */
public final class GlideFacade {
    /**
     * Returns the {@link com.bumptech.glide.Glide} singleton.
     */
    public static Glide get(Context context) {
        return Glide.get(context);
    }

    /**
     * A plain Context reaches Glide's Context overload; callers holding an Activity or
     * FragmentActivity pick the more specific overloads below.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(Activity activity) {
        // Only the Activity and FragmentActivity overloads check for null, throwing
        // NullPointerException with this message before Glide is called.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(FragmentActivity activity) {
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        return (GlideRequests) Glide.with(activity);
    }

    @Deprecated
    public static GlideRequests with(android.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(androidx.fragment.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * Finds the closest fragment that hosts the view and returns its request manager, falling
     * back to the activity's or the application's one.
     */
    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }

    public static File getPhotoCacheDir(Context context) {
        // Uses the fixed directory name image_manager_disk_cache; the two-argument overload lets
        // the caller choose the name.
        return Glide.getPhotoCacheDir(context, "image_manager_disk_cache");
    }

    public static File getPhotoCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    public static void init(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    public static void init(Context context, GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        Glide.tearDown();
    }

    private GlideFacade() { }
}
