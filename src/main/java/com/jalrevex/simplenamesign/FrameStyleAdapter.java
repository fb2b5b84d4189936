/*
 * Shows frame style thumbnails in a RecyclerView from a list of image strings, each either a web
 * address or a path inside the app's assets, loaded through GlideFacade at a fixed reduced size.
 * One position at a time is marked as selected, starting at 0. A tap reports its position to the
 * FrameClickListener and moves the highlight by rebinding the old and new rows. Recycled rows have
 * their item view cleared through GlideFacade before reuse.
 */
package com.jalrevex.simplenamesign;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.GlideFacade;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class FrameStyleAdapter extends RecyclerView.Adapter<FrameStyleAdapter.FrameViewHolder> {

    public Context mContext;
    private ArrayList<String> mFrameImage;
    private FrameClickListener mOnFrameListener;
    /**
     * Index of the highlighted row. It starts at 0, so the first frame shows as selected before
     * any tap.
     */
    private int mSelectedPosition = 0;

    public FrameStyleAdapter(Context context, ArrayList<String> frameImage, FrameClickListener onFrameListener) {
        mContext = context;
        mFrameImage = frameImage;
        mOnFrameListener = onFrameListener;

    }

    public interface FrameClickListener {
        void onFrameClick(int position);
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView frameView;
        public CardView frameCardView;
        public FrameClickListener onFrameListener;
        public FrameViewHolder(View itemView, FrameClickListener onFrameListener) {
            super(itemView);
            frameView = itemView.findViewById(R.id.frame_view);
            frameCardView = itemView.findViewById(R.id.frame_card_view);
            this.onFrameListener = onFrameListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder whose position is unknown, such as one being removed, ignores the tap.
            if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            onFrameListener.onFrameClick(getAbsoluteAdapterPosition());
            // Rebinds the previously selected row to drop its highlight, then the new one to add
            // it; both rows go through onBindViewHolder.
            notifyItemChanged(mSelectedPosition);
            mSelectedPosition = getAbsoluteAdapterPosition();
            notifyItemChanged(mSelectedPosition);
        }
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View currentView = LayoutInflater.from(mContext).inflate(R.layout.frame_styles, viewGroup, false);
        return new FrameStyleAdapter.FrameViewHolder(currentView, mOnFrameListener);
    }

    @Override
    public void onBindViewHolder(FrameStyleAdapter.FrameViewHolder holder, int i) {

        GlideRequest<Bitmap> ThumbnailRequest;
        // Any entry containing "http" is loaded as a URL; everything else is treated as a path
        // inside the assets folder.
        if (mFrameImage.get(i).contains("http")) {
            int width = 350;
            // Thumbnails are 350 wide and round(350 / 1.6) = round(218.75) = 219 tall.
            int height = (int) Math.round(width / 1.6);
            ThumbnailRequest =
                    GlideFacade.with(mContext).asBitmap()
                            .load(mFrameImage.get(i))
                            .skipMemoryCache(true)
                            .override(width, height);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("file:///android_asset/");
            stringBuilder.append(mFrameImage.get(i));

            int width = 350;
            int height = (int) Math.round(width / 1.6);
            ThumbnailRequest =
                    GlideFacade.with(mContext).asBitmap()
                            .load(Uri.parse(stringBuilder.toString()))
                            .skipMemoryCache(true)
                            .override(width, height);
        }
        // DATA caches the fetched source on disk while the memory cache is skipped;
        // thumbnail(0.5f) shows a half-size pass first.
        ThumbnailRequest
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .thumbnail(0.5f)
                .into(holder.frameView);

        // Set on every bind because holders are reused. Resource 0 removes the highlight from a
        // row that is no longer selected.
        holder.frameCardView.setBackgroundResource(mSelectedPosition == i ? R.drawable.card_view_highlight : 0);
    }

    public void clearAdapter(RecyclerView.ViewHolder holder) {
        GlideFacade.with(mContext)
                .clear(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mFrameImage.size();
    }

    @Override
    public void onViewRecycled(FrameStyleAdapter.FrameViewHolder holder) {
        super.onViewRecycled(holder);
        // Asks GlideFacade to clear the recycled row's item view before the holder is reused.
        clearAdapter(holder);
    }
}
