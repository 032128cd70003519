/*
 * Each showCommentInput builds a new dialog around a fresh EditText, so no text carries over
 * between openings.
 */
package com.quabetix.originalproduct.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The comment box: "发送" hands the text as typed to the listener.
 */
public class CommentPresenter {

    private final Context context;
    private CommentLoadListener listener;

    public CommentPresenter(Context context) {
        this.context = context;
    }

    public void setListener(CommentLoadListener listener) {
        this.listener = listener;
    }

    public void showCommentInput() {
        final EditText commentEdit = new EditText(context);
        commentEdit.setHint("说点什么吧");
        new AlertDialog.Builder(context)
                .setTitle("写评论")
                .setView(commentEdit)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text goes untrimmed, empty or not; the listener is read when the
                        // button is tapped, not when the dialog opens.
                        listener.sendComment(commentEdit.getText().toString());
                    }
                })
                .show();
    }
}
