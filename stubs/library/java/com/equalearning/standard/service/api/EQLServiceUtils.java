/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: the settings of the
 * library's local service. A plain stand-in: it keeps the server it is given.
 */
package com.equalearning.standard.service.api;

import android.content.Context;

public class EQLServiceUtils {
    private final Context context;

    public EQLServiceUtils(Context context) {
        this.context = context;
    }

    /** The two numbers are the service's options; the stand-in keeps host and port only. */
    public void ResetServerSetting(String host, String port, int serverType, int localType) {
        context.getSharedPreferences("eql_service", Context.MODE_PRIVATE).edit()
                .putString("host", host).putString("port", port).apply();
    }
}
