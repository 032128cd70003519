/*
 * Binds GOODS_COMMENT entries from a list held by reference. The like state and count are read
 * from each comment, so once the listener updates a comment and the list redraws, the row shows
 * the new state. The pop is driven by a one-shot flag on the comment itself, which is cleared when
 * played, and setAnimate turns it on or off for the whole adapter.
 */
package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.quabetix.BeeFramework.util.TimeFormatter;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.protocol.GOODS_COMMENT;

import java.util.ArrayList;

/**
 * The comments of a good: the writer's avatar and nickname, the time, the text and the likes, the
 * like icon red while the user likes it. A tap on the like goes to the listener. While animate is
 * on, a comment whose like just changed (isNeedAnimtor) plays a short pop once.
 */
public class CommentAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Protected so a subclass can swap in another list; it is read on every call rather than
     * copied.
     */
    protected ArrayList comments;
    private CommentActionListener listener;
    private boolean animate;

    public CommentAdapter(Context context, ArrayList comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public GOODS_COMMENT getItem(int position) {
        return (GOODS_COMMENT) comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).goods_comment_id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.op_item_comment, parent, false);
        GOODS_COMMENT comment = getItem(position);
        ((CircleImageView) row.findViewById(R.id.img_avatar)).loadImage(context, comment.avatar);
        ((TextView) row.findViewById(R.id.txt_nickname)).setText(comment.nickname);
        ((TextView) row.findViewById(R.id.txt_time)).setText(TimeFormatter.formatTime(comment.add_time));
        ((TextView) row.findViewById(R.id.txt_comment)).setText(comment.comment);
        ((TextView) row.findViewById(R.id.txt_nice_sum)).setText(String.valueOf(comment.nice_sum));
        ImageView niceImage = (ImageView) row.findViewById(R.id.img_nice);
        // A getIs_nice() of 1 means liked, and any other value shows the plain icon.
        niceImage.setImageResource(comment.getIs_nice() == 1 ? R.mipmap.op_img_nice_on : R.mipmap.op_img_nice);
        if (animate && comment.isNeedAnimtor) {
            // The flag is cleared before the pop plays so that later redraws of the same row, such
            // as when scrolling, do not replay it.
            comment.isNeedAnimtor = false;
            // Scales from 1.6 times size down to normal about the icon's centre over 300 ms, a
            // brief swell that settles.
            Animation pop = new ScaleAnimation(1.6f, 1f, 1.6f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(300);
            niceImage.startAnimation(pop);
        }
        // A new listener is set on each bind so that a recycled row reports the position it shows
        // now, not the one it was first made for.
        row.findViewById(R.id.layout_nice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNiceClick(position);
            }
        });
        return row;
    }
}
