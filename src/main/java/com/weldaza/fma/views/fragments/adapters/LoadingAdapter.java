package com.weldaza.fma.views.fragments.adapters;

/** A list adapter that can show a "loading more" row at its end while the next page loads. */
public interface LoadingAdapter {
    void setLoadingMore(boolean loadingMore);
}
