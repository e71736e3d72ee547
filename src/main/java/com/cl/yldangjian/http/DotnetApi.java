/*
 * Builds one Retrofit client over OkHttp, with a 15-second connect timeout and 30-second read and
 * write timeouts, Gson for JSON and BaseUrlConstant.BASE_URL as the root. It hands out the
 * generated DotnetApiService through a lazily created singleton, so every caller shares the same
 * client and its connection pool.
 */
package com.cl.yldangjian.http;

import com.cl.yldangjian.constant.BaseUrlConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口，所有接口都在 BaseUrlConstant.BASE_URL 之下
 */
public class DotnetApi {

    /**
     * volatile so a thread that sees a non-null value in the unlocked first check also sees a
     * fully built instance.
     */
    private static volatile DotnetApi sInstance;

    private final DotnetApiService mService;

    private DotnetApi() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrlConstant.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mService = retrofit.create(DotnetApiService.class);
    }

    public static DotnetApi getInstance() {
        if (sInstance == null) {
            synchronized (DotnetApi.class) {
                // Checked again under the lock so two threads that both passed the first check
                // cannot build two clients.
                if (sInstance == null) {
                    sInstance = new DotnetApi();
                }
            }
        }
        return sInstance;
    }

    public DotnetApiService getService() {
        return mService;
    }
}
