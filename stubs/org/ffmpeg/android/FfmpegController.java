// Stand-in for android-ffmpeg-java's FfmpegController: there is no ffmpeg binary here, so each run hands the video through unchanged (copies input to output) and reports exit 0.
package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FfmpegController {
    /**
     * Only makes sure the temp folder exists, whereas the library's constructor also installs its
     * ffmpeg binary there.
     */
    public FfmpegController(Context context, File fileTmp) throws IOException {
        if (!fileTmp.exists() && !fileTmp.mkdirs()) {
            throw new IOException("Cannot create " + fileTmp);
        }
    }

    public void cropVideo(String in, String out, long startTime, long duration, ShellUtils.ShellCallback callback) throws IOException {
        copy(in, out, callback);
    }

    public void compressVideo(String in, String out, int width, int height, ShellUtils.ShellCallback callback) throws IOException {
        copy(in, out, callback);
    }

    public void processVideo(String in, String out, int width, int height, ShellUtils.ShellCallback callback) throws IOException {
        copy(in, out, callback);
    }

    private static void copy(String in, String out, ShellUtils.ShellCallback callback) throws IOException {
        InputStream input = new FileInputStream(in);
        try {
            OutputStream output = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) > 0; ) {
                    output.write(buffer, 0, n);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
        // shellOut is never called here, whereas the library hands it each line of ffmpeg's
        // output.
        callback.processComplete(0);
    }
}
