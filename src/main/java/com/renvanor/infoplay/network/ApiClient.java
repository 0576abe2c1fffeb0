/*
 * Builds Retrofit instances that convert bodies with Gson and can return RxJava 2 types, all using
 * the OkHttp client made by createHttpClient. getClient keeps one static instance built from the
 * first base URL it is given; resetClient clears it so the next getClient call builds a new one.
 * createRetrofit and createRetrofitUncached build a fresh instance on every call. Each base URL
 * gets a slash appended before use.
 */
package com.renvanor.infoplay.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.renvanor.infoplay.utility.TLSSocketFactory;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

	/**
	 * Null until the first getClient call, and again after resetClient.
	 */
	private static Retrofit retrofit = null;

	public static Retrofit getClient(String baseURL) {
		if (retrofit == null) {
			Retrofit.Builder builder = new Retrofit.Builder();
			builder.baseUrl(baseURL + "/");
			builder.addConverterFactory(GsonConverterFactory.create());
			builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
			builder.client(createHttpClient());
			retrofit = builder.build();
		}
		return retrofit;
	}

	private static OkHttpClient createHttpClient() {
		// All three timeouts are 120 seconds, and the Stetho network interceptor sees each request
		// and response as sent on the wire.
		OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
				.connectTimeout(120, TimeUnit.SECONDS)
				.readTimeout(120, TimeUnit.SECONDS)
				.writeTimeout(120, TimeUnit.SECONDS).addNetworkInterceptor(new StethoInterceptor());

		try {
			TLSSocketFactory tlsSocketFactory = new TLSSocketFactory();
			// The custom socket factory is installed only when it exposes a trust manager;
			// otherwise, or when any of the three caught exceptions is thrown, OkHttp keeps its
			// default TLS setup.
			if (tlsSocketFactory.getTrustManager() != null) {
				httpClientBuilder.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager());
			}
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}

		return httpClientBuilder.build();
	}

	public static Retrofit createRetrofit(String baseURL) {
		Retrofit.Builder builder = new Retrofit.Builder();
		builder.baseUrl(baseURL + "/");
		builder.addConverterFactory(GsonConverterFactory.create());
		builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
		builder.client(createHttpClient());
		return builder.build();
	}

	public static Retrofit createRetrofitUncached(String baseURL) {
		Retrofit.Builder builder = new Retrofit.Builder();
		builder.baseUrl(baseURL + "/");
		builder.addConverterFactory(GsonConverterFactory.create());
		builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
		builder.client(createHttpClient());
		return builder.build();
	}

	public static void resetClient() {
		retrofit = null;
	}
}
