/*
 * Retrofit contract that downloads a body from a full URL as an RxJava stream.
 */
package com.cl.yldangjian.update;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface DownloadApi {
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
