/*
 * Shows a dialog with a three-column grid of frame images and hands the chosen bitmap to the host
 * activity when Apply is pressed. onAttach keeps the context and casts it to FrameApplier.
 * onCreateDialog lists image paths under the "background_images" assets folder, binds them to
 * FrameStyleAdapter, preloads the first entry as the default selection and, when a network is
 * active, starts a thread running FetchTextTask. Grid clicks replace mBackgroundFrame, and
 * onDestroyView clears Glide's memory cache and drops the builder and context.
 */
package com.jalrevex.simplenamesign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatDialogFragment;

import app.ui.GlideFacade;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FrameDialogFragment extends AppCompatDialogFragment implements FrameStyleAdapter.FrameClickListener {

    private AlertDialog.Builder frameMenuView;
    private Context mContext;
    private FrameApplier mFrameDialogInf;
    /**
     * The bitmap Apply passes on; it lives as long as the fragment instance, so a recreated dialog
     * keeps the last pick, because the default is loaded only while this is null.
     */
    private Bitmap mBackgroundFrame;
    /**
     * Asset paths in grid order; onFrameClick positions index straight into this list.
     */
    private ArrayList<String> mFrameImage;
    private String txt;

    /**
     * The host activity must implement this, since onAttach casts the context to it and throws
     * ClassCastException otherwise.
     */
    public interface FrameApplier {
        void applyFrame(Bitmap backgroundFrame);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clear the image loader's memory caches
        Glide glide = GlideFacade.get(mContext);
        Objects.requireNonNull(glide);
        glide.clearMemory();
        frameMenuView = null;
        mContext = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Any context that does not implement FrameApplier fails here rather than later on Apply.
        mFrameDialogInf = (FrameApplier) context;

    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {

        frameMenuView = new AlertDialog.Builder(getContext(), R.style.wide_dialog_style);
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.frame_styles_dialog, null);
        // The empty Cancel listener lets the dialog dismiss without calling applyFrame.
        frameMenuView.setView(dialogView)
                .setNegativeButton("Cancel", (dialog, which) -> {
                })
                .setPositiveButton("Apply", this::applyBackgroundFrame);

        RecyclerView recyclerView = dialogView.findViewById(R.id.frame_recycler_view);
        RelativeLayout rootView = dialogView.findViewById(R.id.frame_root_view);

        // Assign value for frame list
        mFrameImage = listFrameFromAssets(getContext(), "background_images");
        FrameStyleAdapter frameRecyclerAdapter = new FrameStyleAdapter(getContext(), mFrameImage, this);
        recyclerView.setAdapter(frameRecyclerAdapter);
        // Three columns, scrolling vertically: with 7 frames the grid has rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));

        // Set default background
        if (mBackgroundFrame == null) {
            // Needs at least one file under the assets folder, or get(0) throws
            // IndexOutOfBoundsException.
            if(mFrameImage.get(0).contains("http")) {
                // Glide loads asynchronously, so mBackgroundFrame stays null until onResourceReady
                // runs; pressing Apply before then passes null.
                GlideFacade.with(mContext)
                        .asBitmap()
                        .load(mFrameImage.get(0))
                        .into(new CustomTarget<Bitmap>() {
                            // Nothing is done on clear; the bitmap reference already taken is
                            // kept.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                mBackgroundFrame = resource;
                            }
                        });
            }else {
                mBackgroundFrame = getBitmapFromAsset(requireContext(), mFrameImage.get(0));
            }
        }

        if (isNetworkActive()) {
            // FetchTextTask calls getTextFromWeb back on this fragment, so the network read
            // happens off the main thread.
            Thread thread = new Thread(new FetchTextTask(this));
            thread.start();
        }

        return (frameMenuView.create());
    }

    @Override
    public void onFrameClick(int pos) {
        // Same two-way choice as the default load: Glide for entries containing "http", a
        // synchronous asset decode otherwise.
        if(mFrameImage.get(pos).contains("http")) {
            GlideFacade.with(mContext)
                    .asBitmap()
                    .load(mFrameImage.get(pos))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            mBackgroundFrame = resource;
                        }
                    });
        }else{
            mBackgroundFrame = getBitmapFromAsset(requireContext(), mFrameImage.get(pos));
        }
    }

    private boolean isNetworkActive() {
        ConnectivityManager connectivityManager = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which skips the text
        // download.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    private void applyBackgroundFrame(DialogInterface dialog, int which) {
        mFrameDialogInf.applyFrame(mBackgroundFrame);
    }

    /**
     * Walks the asset tree depth-first. For example, a.png and sub/b.png under background_images
     * give ["background_images/a.png", "background_images/sub/b.png"], in the order
     * AssetManager.list reports them. On an exception the list gathered so far is returned.
     */
    public static ArrayList<String> listFrameFromAssets(Context context, String path) {

        ArrayList<String> assetNames = new ArrayList<>();

        try {
            String[] assets = context.getAssets().list(path);

            if (assets.length > 0) {
                for (String asset : assets) {

                    String fullPath = path + "/" + asset;
                    // An asset folder lists its entries; a file lists none.
                    if (context.getAssets().list(fullPath).length > 0)
                        assetNames.addAll(listFrameFromAssets(context, fullPath));
                    else
                        assetNames.add(fullPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return assetNames;
    }

    /**
     * Returns null if the asset cannot be opened or BitmapFactory cannot decode it.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream;
        Bitmap bitmap = null;
        try {
            inputStream = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Reads the whole body as UTF-8 lines. Any exception yields null, while an empty body yields
     * an empty list, and FetchTextTask treats both the same. It blocks on network I/O, so it must
     * not run on the main thread, where Android throws NetworkOnMainThreadException.
     */
    public List<String> getTextFromWeb(String url) {
        List<String> lines = new ArrayList<>();
        try {
            URL textUrl = new URL(url);
            InputStream inputStream = textUrl.openConnection().getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    lines.add(line);
                }
            } finally {
                // Closing the underlying stream also ends the reader, and the finally block runs
                // it even when readLine throws.
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return lines;
    }
}
