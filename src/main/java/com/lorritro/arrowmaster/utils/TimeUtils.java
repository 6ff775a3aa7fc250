package com.lorritro.arrowmaster.utils;

public class TimeUtils {

    /**
     * Formats a countdown in seconds as minutes:seconds, two digits each: 600 gives "10:00",
     * 599 "09:59", 5 "00:05".
     */
    public static String formatTime(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
