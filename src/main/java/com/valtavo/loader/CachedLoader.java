/*
 * Background loader base that caches the last delivered result and hands it straight back on the
 * next start instead of reloading. Every result it drops goes through discardResult so subclasses
 * can free it. A real load is forced only when nothing is cached; stopping cancels the running
 * load, and reset also empties the cache.
 */
package com.valtavo.loader;

import android.content.Context;

public abstract class CachedLoader<Result> extends android.support.v4.content.AsyncTaskLoader<Result> {

    /**
     * A load that was canceled still produced a result, which no one receives, so it is released
     * here.
     */
    @Override
    public void onCanceled(Result prevResult) {
        super.onCanceled(prevResult);
        discardResult(prevResult);
    }

    private Result cachedResult;

    public CachedLoader(Context context) {
        super(context);
    }

    @Override
    public final void deliverResult(Result newResult) {

        if (isReset() && newResult != null) {
            discardResult(newResult);
        }

        if (this.cachedResult != null) {
            discardResult(this.cachedResult);
        }

        this.cachedResult = newResult;

        // Results reach the listener only while the loader is started; otherwise the value waits
        // in the cache until the next onStartLoading delivers it.
        if (isStarted()) {
            super.deliverResult(newResult);
        }
    }

    /**
     * Hook for subclasses to release a result; the base version does nothing, so plain results are
     * simply dropped.
     */
    protected void discardResult(Result result) {
        // free resources
    }

    @Override
    protected void onStartLoading() {
        if (cachedResult != null) {
            deliverResult(cachedResult);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Any running load is cancelled before the cache is cleared, so a late result is not
        // delivered into a reset loader.
        onStopLoading();

        if (cachedResult != null) {
            discardResult(cachedResult);
            cachedResult = null;
        }
    }
}
