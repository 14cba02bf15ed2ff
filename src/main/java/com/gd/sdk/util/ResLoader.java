package com.gd.sdk.util;

import android.content.Context;

public class ResLoader {

    /**
     * The app's string resource of that name; a missing name throws Resources.NotFoundException.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id);
    }
}
