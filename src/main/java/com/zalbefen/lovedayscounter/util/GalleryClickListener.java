/*
 * Receives a tapped gallery tile's holder and bound position.
 */
package com.zalbefen.lovedayscounter.util;

import com.zalbefen.lovedayscounter.adapters.GalleryAdapter;

public interface GalleryClickListener {

    void onItemClick(GalleryAdapter.GalleryViewHolder holder, int position);
}
