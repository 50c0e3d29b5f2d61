/*
 * _all, 0, is data binding's id for all variables at once, and viewModel is 1.
 */
package com.cynero.base;

/** Ids of the data binding variables (the layouts declare one: viewModel). */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
