package com.weldaza.fma.views.fragments.adapters;

/** A list adapter that shows a loading row at its end while the next page loads. */
public interface LoadingAdapter {
    void setLoadingMore(boolean loadingMore);
}
