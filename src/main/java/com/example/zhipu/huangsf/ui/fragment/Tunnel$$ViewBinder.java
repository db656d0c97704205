/*
 * Connects a Tunnel fragment to its views: bind looks up the refresh frame and the list by id in
 * source and stores them in the target's fields, and unbind sets both fields back to null.
 */
package com.example.zhipu.huangsf.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.example.zhipu.huangsf.R;

public class Tunnel$$ViewBinder<T extends com.example.zhipu.huangsf.ui.fragment.Tunnel> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field when the id is absent from source, rather
    // than handing back null.
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame2, "field 'shuaxinxiala'");
    target.shuaxinxiala = finder.castView(view, R.id.fragment_ptr_home_ptr_frame2, "field 'shuaxinxiala'");
    view = finder.findRequiredView(source, R.id.recyclerview2, "field 'swipe_target'");
    target.swipe_target = finder.castView(view, R.id.recyclerview2, "field 'swipe_target'");
  }

  @Override
  public void unbind(T target) {
    target.shuaxinxiala = null;
    target.swipe_target = null;
  }
}
