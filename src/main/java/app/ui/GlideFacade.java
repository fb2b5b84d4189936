package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.GeneratedAppGlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;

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

    public static GlideRequests with(Context context) {
        // Each manager is cast to GlideRequests. A manager of any other type fails here with
        // ClassCastException.
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(Activity activity) {
        // Fails at once with this message instead of handing a null activity to Glide.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        return (GlideRequests) Glide.get(activity).requestManagerRetriever.e(activity);
    }

    public static GlideRequests with(FragmentActivity activity) {
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        return (GlideRequests) Glide.get(activity).requestManagerRetriever.i(activity);
    }

    @Deprecated
    public static GlideRequests with(android.app.Fragment fragment) {
        return (GlideRequests) Glide.getRetriever(fragment.getActivity()).f(fragment);
    }

    public static GlideRequests with(androidx.fragment.app.Fragment fragment) {
        return (GlideRequests) Glide.getRetriever(fragment.getContext()).h(fragment);
    }

    /**
     * Finds the closest fragment that hosts the view and returns its request manager, falling
     * back to the activity's or the application's one.
     */
    public static GlideRequests with(View view) {
        // The view-to-fragment maps are filled only for this lookup and cleared before and after
        // it, so no fragment stays referenced between calls.
        v2.k_2 retriever = Glide.getRetriever(view.getContext());
        RequestManager requestManager;
        // When c3.j_2.g() is true, or the context yields no activity, the application-context
        // manager is used.
        if (!c3.j_2.g()) {
            Objects.requireNonNull(view.getContext(), "Unable to obtain a request manager for a view without a Context");
            Activity activity = v2.k_2.a(view.getContext());
            if (activity != null) {
                if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    retriever.k.clear();
                    v2.k_2.c(fragmentActivity.getSupportFragmentManager().getFragments(), retriever.k);
                    View content = fragmentActivity.findViewById(android.R.id.content);
                    androidx.fragment.app.Fragment fragment = null;
                    // Walks up from the view to the content view and stops at the first view that
                    // roots a fragment. The break runs before each step, so the cast never meets a
                    // parent that is not a View.
                    for (; !view.equals(content); view = (View) view.getParent()) {
                        fragment = retriever.k.getOrDefault(view, null);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.k.clear();
                    // When no fragment is found, including when the view is the content view
                    // itself, the activity's manager is used.
                    requestManager = fragment != null ? retriever.h(fragment) : retriever.i(fragmentActivity);
                } else {
                    retriever.l.clear();
                    retriever.b(activity.getFragmentManager(), retriever.l);
                    View content = activity.findViewById(android.R.id.content);
                    Fragment fragment = null;
                    for (; !view.equals(content); view = (View) view.getParent()) {
                        fragment = retriever.l.getOrDefault(view, null);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.l.clear();
                    requestManager = fragment == null ? retriever.e(activity) : retriever.f(fragment);
                }
            } else {
                requestManager = retriever.g(view.getContext().getApplicationContext());
            }
        } else {
            requestManager = retriever.g(view.getContext().getApplicationContext());
        }
        return (GlideRequests) requestManager;
    }

    public static File getPhotoCacheDir(Context context) {
        // Uses the default disk-cache folder name.
        return Glide.getPhotoCacheDir(context, "image_manager_disk_cache");
    }

    public static File getPhotoCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    public static void init(Glide glide) {
        // The old singleton is torn down before the new one is installed, all under the Glide
        // class lock so that two init calls cannot interleave.
        synchronized (Glide.class) {
            if (Glide.glide != null) {
                Glide.tearDown();
            }
            Glide.glide = glide;
        }
    }

    @SuppressLint("VisibleForTests")
    public static void init(Context context, GlideBuilder builder) {
        // The generated module is looked up before the lock is taken.
        GeneratedAppGlideModule module = Glide.getAnnotationGeneratedGlideModules(context);
        synchronized (Glide.class) {
            if (Glide.glide != null) {
                Glide.tearDown();
            }
            Glide.initializeGlide(context, builder, module);
        }
    }

    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        Glide.tearDown();
    }

    private GlideFacade() { }
}
