/*
 * Shows each drawable id from the given list as a tile and forwards taps to a
 * GalleryClickListener. The adapter only displays and reports; deciding what a tap means is left
 * to the listener. The list is kept as passed in and read at bind time.
 */
package com.zalbefen.lovedayscounter.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.util.GalleryClickListener;

import java.util.ArrayList;

/**
 * Background tiles, one per drawable id; a tap is passed to the listener with its position.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    private final Context context;
    private final ArrayList<Integer> drawableIds;
    private final GalleryClickListener listener;

    public GalleryAdapter(Context context, ArrayList<Integer> drawableIds,
                          GalleryClickListener listener) {
        this.context = context;
        this.drawableIds = drawableIds;
        this.listener = listener;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GalleryViewHolder holder, final int position) {
        // CENTER_CROP fills the tile and cuts off the overflow along the longer side of the image.
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.image.setImageResource(drawableIds.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound, not a position looked up
                // at click time.
                listener.onItemClick(holder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawableIds.size();
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gallery_image);
        }
    }
}
