/*
 * Static cloud settings that load fills in; before load runs, the URL is null and the app id is 0.
 */
package com.h.a.z.u.df;

import android.app.Activity;

import java.io.InputStream;
import java.util.Properties;

// The SDK's settings, read from the plugin.properties asset.
public class PluginConfig {

    public static String CLOUD_API_URL;

    public static int CONF_APPID;

    public static void load(Activity activity) {
        Properties config = new Properties();
        try (InputStream in = activity.getAssets().open("plugin.properties")) {
            config.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CLOUD_API_URL = config.getProperty("cloud_api_url");
        // A missing asset still reaches this point, giving a null URL and an id of 0. A
        // non-numeric appid makes parseInt throw.
        CONF_APPID = Integer.parseInt(config.getProperty("appid", "0"));
    }

}
