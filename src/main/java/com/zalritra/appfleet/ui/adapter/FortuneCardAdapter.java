/*
 * Fills a RecyclerView with image cards from a fixed table of twelve drawables, one card per
 * position. Taps on a card go to one listener that can be set from outside. The listener receives
 * the tapped view and the card's current adapter position.
 */
package com.zalritra.appfleet.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalritra.appfleet.R;

public class FortuneCardAdapter extends RecyclerView.Adapter {

    public OnItemClickListener listener;

    /**
     * This table sets both the item count and the valid positions. Positions 0 to 11 map to its
     * entries in order. bindHolder indexes it directly, so any position outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] constellationIcons = new int[] {
            R.drawable.baiyang, R.drawable.jinniu, R.drawable.shuangzi,
            R.drawable.juxie, R.drawable.shizi, R.drawable.chunv,
            R.drawable.tianping, R.drawable.tianxie, R.drawable.sheshou,
            R.drawable.mojie, R.drawable.shuiping, R.drawable.shuangyu,
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ImageViewHolder instances
        // through createHolder.
        bindHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fortune_card, parent, false));
    }

    public void bindHolder(ImageViewHolder holder, int position) {
        holder.imageView.setImageResource(constellationIcons[position]);
        // Each bind tags the image with its position, so the tag always matches the card the
        // holder is showing now.
        holder.imageView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return constellationIcons.length;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);

            // The click handler is installed once per holder and reads the adapter's listener
            // field at click time. A listener set after the holders exist still gets taps, and
            // with no listener set, taps are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getAdapterPosition is read at click time, not bind time, so a recycled
                        // holder reports the item it shows now. It can be -1 while the holder has
                        // no position, and the receiver must handle that.
                        listener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
