/*
 * Callback invoked with the index of the clicked item.
 */
package com.example.zhipu.huangsf.ui.activity;

public interface ISpanClick {
    void onClick(int index);
}
