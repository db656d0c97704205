/*
 * Hooks a fragment provides: layout id or root view, argument parsing, view setup and business
 * work.
 */
package com.example.zhipu.huangsf.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface IBaseFragment {

    int bindLayout();

    View bindView();

    void initParms(Bundle parms);

    void initView(final View view);

    void doBusiness(Context mContext);
}
