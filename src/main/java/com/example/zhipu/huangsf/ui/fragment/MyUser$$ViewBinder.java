/*
 * Connects a MyUser fragment's annotated view fields to the views in its layout, and later
 * releases them. bind asks the ButterKnife finder for each id in the source, which requires the
 * view to be present, then casts it to the field's declared type. unbind sets the same fields back
 * to null so the fragment holds no views afterwards.
 */
package com.example.zhipu.huangsf.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.example.zhipu.huangsf.R;

public class MyUser$$ViewBinder<T extends MyUser> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair finds the view by id, failing with the quoted field name in the message if it
        // is absent, then casts it to the type of the target field.
        view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
        target.sex = finder.castView(view, R.id.sex, "field 'sex'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.mycircleimg, "field 'mycircleimg'");
        target.mycircleimg = finder.castView(view, R.id.mycircleimg, "field 'mycircleimg'");
        view = finder.findRequiredView(source, R.id.unlogin, "field 'unlogin'");
        target.unlogin = finder.castView(view, R.id.unlogin, "field 'unlogin'");
        view = finder.findRequiredView(source, R.id.islogin, "field 'islogin'");
        target.islogin = finder.castView(view, R.id.islogin, "field 'islogin'");
        // Field and id names differ from here on: scrollView comes from scrollView111, imageView
        // from image111 and setting from ll6. The message text names the field, not the id.
        view = finder.findRequiredView(source, R.id.scrollView111, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView111, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.image111, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.image111, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.ll1, "field 'll1'");
        target.ll1 = finder.castView(view, R.id.ll1, "field 'll1'");
        view = finder.findRequiredView(source, R.id.mypost, "field 'mypost'");
        target.mypost = finder.castView(view, R.id.mypost, "field 'mypost'");
        view = finder.findRequiredView(source, R.id.mycomment_post, "field 'mycomment_post'");
        target.mycomment_post = finder.castView(view, R.id.mycomment_post, "field 'mycomment_post'");
        view = finder.findRequiredView(source, R.id.my_collection, "field 'my_collection'");
        target.my_collection = finder.castView(view, R.id.my_collection, "field 'my_collection'");
        view = finder.findRequiredView(source, R.id.my_like, "field 'my_like'");
        target.my_like = finder.castView(view, R.id.my_like, "field 'my_like'");
        view = finder.findRequiredView(source, R.id.ll6, "field 'setting'");
        target.setting = finder.castView(view, R.id.ll6, "field 'setting'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same thirteen fields that bind sets, so the fragment keeps no reference to
        // the views once unbound.
        target.sex = null;
        target.name = null;
        target.mycircleimg = null;
        target.unlogin = null;
        target.islogin = null;
        target.scrollView = null;
        target.imageView = null;
        target.ll1 = null;
        target.mypost = null;
        target.mycomment_post = null;
        target.my_collection = null;
        target.my_like = null;
        target.setting = null;
    }
}
