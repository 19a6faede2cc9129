package com.jalroRex.metalFighter.utils;

public class StringUtils {
    public static boolean valid(String value) {
        return value != null && value.length() > 0;
    }
}
