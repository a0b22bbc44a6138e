/*
 * Loader that fetches each provider's URL with an HTTP GET on a background thread and lets the
 * providers parse the response bodies into one shared result object. The first provider creates
 * that object and later ones add to it; the list holds at most the one provider passed in. The
 * call in flight is kept so that stopping the loader can cancel the request.
 */
package com.valtavo.loader;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valtavo.task.UrlFetchTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProviderLoader<Result, Provider extends UrlFetchTask<Result>>
        extends CachedLoader<Result> {

    private Result result;
    /**
     * Most recent HTTP call, replaced for each provider, so cancelling it only affects the request
     * currently running.
     */
    private Call call;
    private List<Provider> providers;

    public ProviderLoader(Context context, Provider provider) {
        super(context);
        if (provider != null) {
            providers = new ArrayList<>();
            providers.add(provider);
        }
    }

    @Override
    public Result loadInBackground() {

        // With no provider, as when null was passed to the constructor, the load yields null
        // without any network use.
        if (providers == null || providers.size() == 0) {
            return null;
        }

        result = null;
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15L, TimeUnit.SECONDS);

        for (Provider provider : providers) {

            // Only the first provider creates the result; later providers parse into that same
            // object, so their data is merged rather than replaced.
            if (result == null) {
                result = provider.createResult();
            }

            String url = provider.getPath();

            // A provider with a null or empty path is skipped, though a result it created is still
            // returned.
            if (!TextUtils.isEmpty(url)) {

                Request request = new Request.Builder()
                        .url(url)
                        .build();

                call = client.newCall(request);

                try {
                    Response response = call.execute();

                    // Only successful status codes are parsed; any other response has its body
                    // closed so the connection is released.
                    if (response.isSuccessful()) {
                        provider.parseResponse(result, response.body().string());
                    } else {
                        response.body().close();
                    }
                } catch (IOException e) {
                    // A network failure is only printed; the loop moves on and the result keeps
                    // whatever earlier providers had parsed.
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();

        // Cancelling the call interrupts a blocking execute, which then ends in the IOException
        // branch of the load loop.
        if (call != null) {
            call.cancel();
        }
    }
}
