/*
 * Shared entry point that runs Apollo GraphQL queries and mutations against the server's graphql
 * endpoint and delivers each result on the main thread. Every call builds a new OkHttp and Apollo
 * client carrying the given token, so no client state is kept between calls.
 */
package de.tellavio.api;

import android.os.Handler;
import android.os.Looper;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import de.lorvenix.gba.GbaApplication;

import okhttp3.OkHttpClient;

public class TellavioGraphQLAPI {

    public static final TellavioGraphQLAPI INSTANCE = new TellavioGraphQLAPI();

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public <D extends Operation.Data, T, V extends Operation.Variables> void executeQuery(
            String token, Query<D, T, V> query, ApolloCall.Callback<T> callback) {
        client(token).query(query).enqueue(onMainThread(callback));
    }

    public <D extends Operation.Data, T, V extends Operation.Variables> void executeMutation(
            String token, Mutation<D, T, V> mutation, ApolloCall.Callback<T> callback) {
        client(token).mutate(mutation).enqueue(onMainThread(callback));
    }

    private ApolloClient client(String token) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Authorization", token).build()))
                .build();
        // The server URL is concatenated directly, so it must end in "/" for "graphql" to form its
        // own path segment.
        return ApolloClient.builder()
                .serverUrl(GbaApplication.instance.getServerUrl() + "graphql")
                .okHttpClient(okHttpClient)
                .build();
    }

    /**
     * Wraps callback so both outcomes are posted to the main looper's queue, which lets callers
     * touch views; delivery waits until the main thread is free.
     */
    private <T> ApolloCall.Callback<T> onMainThread(ApolloCall.Callback<T> callback) {
        return new ApolloCall.Callback<T>() {
            @Override
            public void onResponse(Response<T> response) {
                mainThread.post(() -> callback.onResponse(response));
            }

            @Override
            public void onFailure(ApolloException e) {
                mainThread.post(() -> callback.onFailure(e));
            }
        };
    }
}
