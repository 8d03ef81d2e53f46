/*
 * Holds one Gson built at class load and gives that same instance to every caller.
 */
package com.elvoro.iVMS4520.ui.control.util;

import com.google.gson.Gson;

/**
 * The one Gson instance of the app.
 */
public final class GsonProvider {
    private static final Gson gson = new Gson();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return gson;
    }
}
