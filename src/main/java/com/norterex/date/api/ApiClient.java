/*
 * Lazy singleton holding one Api. getApi and getService return that same object, created along
 * with the client on the first getInstance call.
 */
package com.norterex.date.api;

/**
 * 持有唯一的 Api 实例
 */
public class ApiClient {

    private static ApiClient instance;

    private final Api api = new Api();

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }

    public Api getService() {
        return api;
    }
}
