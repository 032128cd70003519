/*
 * Shows the picked images in list order, then one add cell, with five cells at most. A tap on a
 * cell or on an image's delete badge goes to the ImageItemListener with that position. Images load
 * from local files, and the list is held by reference, so adds and removals show on redraw.
 */
package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.protocol.GOODS_IMG;

import java.util.ArrayList;

/**
 * The images picked for a good, the first marked as the main one, then an add cell while there
 * are fewer than 5.
 */
public class ImageGridAdapter extends BaseAdapter {

    private static final int MAX_IMAGES = 5;

    private final Context context;
    private final ArrayList<GOODS_IMG> images;
    private ImageItemListener listener;

    public ImageGridAdapter(Context context, ArrayList<GOODS_IMG> images) {
        this.context = context;
        this.images = images;
    }

    public void setListener(ImageItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // One cell more than the images for the add cell, capped at five: 4 images give 5 cells
        // with the add cell last, and 5 images give 5 cells with no add cell.
        return Math.min(images.size() + 1, MAX_IMAGES);
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so getItem returns null for it.
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.op_item_goods_img, parent, false);
        }
        WebImageView image = (WebImageView) cell.findViewById(R.id.img_goods);
        View deleteBadge = cell.findViewById(R.id.img_delete);
        boolean isImage = position < images.size();
        if (isImage) {
            // local_path is a file path, made into a file URI for the image loader.
            image.loadImage(context, "file://" + images.get(position).local_path);
        } else {
            image.loadImage(context, null, R.mipmap.op_img_add);
        }
        deleteBadge.setVisibility(isImage ? View.VISIBLE : View.GONE);
        // Only the first image gets the main label; when there are no images, the add cell sits in
        // slot 0 and gets none.
        cell.findViewById(R.id.txt_main_img).setVisibility(isImage && position == 0 ? View.VISIBLE : View.GONE);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(position);
            }
        });
        deleteBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.removeImage(position);
            }
        });
        return cell;
    }
}
