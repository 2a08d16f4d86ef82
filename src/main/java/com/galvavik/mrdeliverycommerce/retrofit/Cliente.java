/*
 * Builds and caches one Retrofit implementation of MrDeliveryService in static state. A single
 * OkHttpClient with 40-second read and connect timeouts backs every call, and Gson parses dates
 * with an ISO-style pattern that ends in a numeric zone offset.
 */
package com.galvavik.mrdeliverycommerce.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Cliente {

    private static MrDeliveryService service=null;


    public static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(40, TimeUnit.SECONDS)
            .connectTimeout(40, TimeUnit.SECONDS)
            .build();

    public static MrDeliveryService getClient(String BASE_URL){
        // Only the first call builds the service; later calls return the cached instance and
        // ignore their BASE_URL argument.
        if(service==null){


            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();


            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            service=retrofit.create(MrDeliveryService.class);
            return service;
        }else{
            return service;
        }
    }



}
