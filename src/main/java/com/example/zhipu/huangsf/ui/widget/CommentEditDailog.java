package com.example.zhipu.huangsf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhipu.huangsf.R;

/**
 * The comment bar: an emoji/keyboard switch, the text field, and a send button that hands the
 * typed text to the listener.
 */
public class CommentEditDailog extends LinearLayout {
    private TextView mIconView;
    private EditText mEditText;
    private OnCommentSendListener mListener;

    public CommentEditDailog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.comment_edit_dailog, this);
        mIconView = (TextView) findViewById(R.id.comment_icon);
        mEditText = (EditText) findViewById(R.id.comment_edit);
        findViewById(R.id.comment_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSend(mEditText.getText().toString());
                }
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public View getIconView() {
        return mIconView;
    }

    /**
     * The emoji panel is open, so the switch offers the keyboard.
     */
    public void showKeyboardIcon() {
        mIconView.setText("键盘");
    }

    /**
     * The emoji panel is closed, so the switch offers emoji again.
     */
    public void showEmojiIcon() {
        mIconView.setText("表情");
    }

    public void setOnCommentSendListener(OnCommentSendListener listener) {
        mListener = listener;
    }

    public interface OnCommentSendListener {
        void onSend(String content);
    }
}
