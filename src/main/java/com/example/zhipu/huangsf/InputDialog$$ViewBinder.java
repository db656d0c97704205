/*
 * Connects InputDialog to its layout. bind looks up all four views in source and stores them in
 * the dialog's fields. It also sends clicks on the left and right texts to the dialog's Click
 * method. unbind sets the same four fields back to null. bind needs the dialog's content view to
 * be set first, because every lookup is required.
 */
package com.example.zhipu.huangsf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class InputDialog$$ViewBinder<T extends InputDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.tv_select_dialog_title, "field 'tv_select_dialog_title'");
    target.tv_select_dialog_title = finder.castView(view, R.id.tv_select_dialog_title, "field 'tv_select_dialog_title'");
    view = finder.findRequiredView(source, R.id.tv_select_dialog_left, "field 'tv_select_dialog_left' and method 'Click'");
    target.tv_select_dialog_left = finder.castView(view, R.id.tv_select_dialog_left, "field 'tv_select_dialog_left'");
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so Click does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select_dialog_right, "field 'tv_select_dialog_right' and method 'Click'");
    target.tv_select_dialog_right = finder.castView(view, R.id.tv_select_dialog_right, "field 'tv_select_dialog_right'");
    // The same debounced routing as the left button; Click tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_select_dialog_edit, "field 'et_select_dialog_edit'");
    target.et_select_dialog_edit = finder.castView(view, R.id.et_select_dialog_edit, "field 'et_select_dialog_edit'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be released once the dialog is gone.
    target.tv_select_dialog_title = null;
    target.tv_select_dialog_left = null;
    target.tv_select_dialog_right = null;
    target.et_select_dialog_edit = null;
  }
}
