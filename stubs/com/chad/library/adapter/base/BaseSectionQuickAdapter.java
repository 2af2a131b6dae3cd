/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseSectionQuickAdapter: the app only declares a
 * field of this type.
 */
package com.chad.library.adapter.base;

public abstract class BaseSectionQuickAdapter {
}
