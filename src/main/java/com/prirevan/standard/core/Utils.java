package com.prirevan.standard.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utils {
    /**
     * URL-encodes one query value as UTF-8, so "a b@c" becomes "a+b%40c".
     */
    public static String EncodeStr(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
