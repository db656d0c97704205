/*
 * A dialog with a title, an editable text field and two buttons. The constructor sets default
 * texts, setSelectorText can replace them, and onCreate copies them into the views after
 * ButterKnife binds the views. The texts are copied only once, in onCreate, so setSelectorText
 * must be called before the dialog is first shown; later calls do not change what is on screen.
 * The left button calls onLeftSelector, and the right button passes the current field text to
 * onRightSelector. toggle shows the dialog or hides it.
 */
package com.example.zhipu.huangsf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zhipu.huangsf.listener.OnSelectorListener;

/**
 * Desc:    通用的选择Dialog
 */
public class InputDialog extends Dialog {

    @Bind(R.id.tv_select_dialog_title)
    TextView tv_select_dialog_title;
    @Bind(R.id.tv_select_dialog_left)
    TextView tv_select_dialog_left;
    @Bind(R.id.tv_select_dialog_right)
    TextView tv_select_dialog_right;
    @Bind(R.id.et_select_dialog_edit)
    EditText et_select_dialog_edit;

    /**
     * These values are read only by initData.
     */
    private String title, left, right,edit;
    private OnSelectorListener onSelectorListener;

    public InputDialog(Context context, OnSelectorListener onSelectorListener) {
        // The dialog's look comes from the ShareDialog style resource.
        super(context, R.style.ShareDialog);
        this.onSelectorListener = onSelectorListener;
        this.title = "请输入用户昵称";
        this.left = "取消";
        this.right = "确认";
        this.edit="";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_nick_dialog);
        // Binding must follow setContentView so that the views exist; initData then writes into
        // them.
        ButterKnife.bind(this);
        initData();
    }


    //初始化View
    private void initData() {
        tv_select_dialog_title.setText(title);
        tv_select_dialog_left.setText(left);
        tv_select_dialog_right.setText(right);
        et_select_dialog_edit.setText(edit);
        // This guards against edit.length() failing after setSelectorText was given a null edit.
        // For "abc", the cursor is placed at 3, after the last character.
        if(edit != null){
            et_select_dialog_edit.setSelection(edit.length());
        }

    }

    public void setSelectorText(String title, String left, String right, String edit) {
        this.title = title;
        this.left = left;
        this.right = right;
        this.edit = edit;
    }



    @OnClick({R.id.tv_select_dialog_left, R.id.tv_select_dialog_right})
    void Click(View view) {
        // The dialog closes on either button, even when no listener was supplied.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_select_dialog_left:
                if (onSelectorListener != null) {
                    this.dismiss();
                    onSelectorListener.onLeftSelector();
                }
                break;
            case R.id.tv_select_dialog_right:
                if (onSelectorListener != null) {
                    this.dismiss();
                    // The EditText still holds what was typed after dismiss, so the text read here
                    // is what the user entered.
                    onSelectorListener.onRightSelector(et_select_dialog_edit.getText().toString());
                }
                break;
        }
    }


    /**
     * When the dialog is showing it is dismissed; otherwise it is shown.
     */
    public void toggle() {
        if (this != null && this.isShowing()) {
            this.dismiss();
        } else if (this != null && !this.isShowing()) {
            this.show();
        }
    }

}
