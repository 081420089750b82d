/*
 * Converts an ffmpeg-style HH:MM:SS.ss time string into seconds as a double.
 */
package com.mirovel.forum.util;

/**
 * ffmpeg 输出的时间
 */
public class DurationParser {

    /**
     * "HH:MM:SS.ss" 转为秒，如 "00:01:23.45" 为 83.45
     */
    public static double parseTimeToSeconds(String time) {
        try {
            String[] parts = time.trim().split(":");
            // Fewer than three parts, non-numeric fields and null input all throw inside the try
            // and return 0.
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
        } catch (Exception e) {
            return 0;
        }
    }
}
