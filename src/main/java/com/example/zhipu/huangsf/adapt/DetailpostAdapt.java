/*
 * Declares the DetailpostAdapt type, which has no fields or methods.
 */
package com.example.zhipu.huangsf.adapt;

public class DetailpostAdapt {
}
