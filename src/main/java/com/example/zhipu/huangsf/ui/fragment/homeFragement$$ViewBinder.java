/*
 * Connects a homeFragement to its views: bind looks up the refresh frame and the list by id in
 * source and stores them in the target's fields, and unbind sets both fields back to null.
 */
package com.example.zhipu.huangsf.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.example.zhipu.huangsf.R;

public class homeFragement$$ViewBinder<T extends com.example.zhipu.huangsf.ui.fragment.homeFragement> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field when the id is absent from source, rather
    // than handing back null.
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'shuxinlaxia'");
    target.shuxinlaxia = finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'shuxinlaxia'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.shuxinlaxia = null;
    target.recyclerView = null;
  }
}
