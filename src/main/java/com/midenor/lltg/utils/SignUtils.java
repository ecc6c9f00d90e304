/*
 * Static helpers: reading one query parameter from a URL string, UTF-8 URL encoding, and reading
 * the stored username with a resource default.
 */
package com.midenor.lltg.utils;

import com.midenor.lltg.application.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import midenor.tougu.ebook.R;

public class SignUtils {

    //获取URL参数
    public static String getUrlParam(String url, String param){
        String res = "";
        // Without a "?", indexOf gives -1 and the whole string is parsed as the query.
        String qs = url.substring(url.indexOf("?") + 1);
        String[] kvs = qs.split("&");
        for(String kv : kvs){
            // Matching on "param=" keeps "y" from matching "xy=3". For "a?x=1&y=2" and "y" the
            // result is "2"; the first match wins, and no match returns "".
            if(kv.startsWith(param + "=")){
                res = kv.substring(param.length() + 1);
                break;
            }
        }

        return res;
    }
    /**
     * URL Encode
     * @param str
     * @return String
     */
    public static String urlEncode(String str){
        String result = str;
        try {
            // If UTF-8 encoding fails, the input is returned unencoded.
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getUsername(){
        String username = ConfigUtils.getString("username", BaseApplication.getAppContext().getString(R.string.default_username));
        return username;
    }
}
