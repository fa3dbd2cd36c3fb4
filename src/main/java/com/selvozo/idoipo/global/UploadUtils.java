/*
 * Posts one file and its form fields as a hand-built multipart/form-data body over
 * HttpURLConnection. uploadFile blocks the calling thread, so it must run off the main thread. The
 * listener set on the singleton gets initUpload, then one progress call per chunk, then
 * onUploadDone, all on that same thread. Each result goes through sendMessage with one of the
 * three codes.
 */
package com.selvozo.idoipo.global;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file with its form fields as multipart/form-data, on the calling thread, and reports
 * the size, the progress and the answer to the listener.
 */
public class UploadUtils {

    public interface OnUploadProcessListener {
        void onUploadDone(int responseCode, String message);

        void onUploadProcess(int uploadSize);

        void initUpload(int fileSize);
    }

    /**
     * Codes passed to onUploadDone: 1 with the server's body, 2 when the file is missing, and 3
     * with an error text.
     */
    public static final int UPLOAD_SUCCESS_CODE = 1;
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    private static UploadUtils instance;

    /**
     * One listener serves the whole singleton: setting it again redirects the callbacks of every
     * upload, including one already in progress.
     */
    private OnUploadProcessListener onUploadProcessListener;

    private UploadUtils() {
    }

    public static synchronized UploadUtils getInstance() {
        if (instance == null)
            instance = new UploadUtils();
        return instance;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    public void uploadFile(File file, String fileKey, String requestURL, Map<String, String> params) {
        if (file == null || !file.exists()) {
            // No connection is opened in this case.
            sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        // A random boundary, unlikely to occur inside the file's bytes, separates the parts.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                // Each field becomes a part made of a boundary line, a disposition header, a blank
                // line and the value; a null value is written as the text "null".
                for (Map.Entry<String, String> e : params.entrySet()) {
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"")
                            .append(LINE_END).append(LINE_END);
                    sb.append(e.getValue()).append(LINE_END);
                }
            }
            sb.append(PREFIX).append(boundary).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
                    .append(file.getName()).append("\"").append(LINE_END);
            // Every file is labelled image/pjpeg, whatever its real type.
            sb.append("Content-Type: image/pjpeg").append(LINE_END).append(LINE_END);
            dos.write(sb.toString().getBytes("UTF-8"));

            if (onUploadProcessListener != null)
                onUploadProcessListener.initUpload((int) file.length());
            InputStream is = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            int curLen = 0;
            // Reads 1 KB at a time and reports the running total: for example, a 2500-byte file
            // gives 1024, 2048, then 2500.
            while ((len = is.read(bytes)) != -1) {
                curLen += len;
                dos.write(bytes, 0, len);
                if (onUploadProcessListener != null)
                    onUploadProcessListener.onUploadProcess(curLen);
            }
            is.close();
            dos.write(LINE_END.getBytes("UTF-8"));
            // The closing boundary ends with "--", which tells the server that no part follows.
            dos.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            dos.flush();

            // Sends the body and waits for the status. Only 200 counts as success; any other code,
            // for example 500, gives code 3 with "code=500".
            int res = conn.getResponseCode();
            if (res == 200) {
                sendMessage(UPLOAD_SUCCESS_CODE, readAll(conn.getInputStream()));
            } else {
                sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res);
            }
        } catch (IOException e) {
            sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Reads the whole stream, decodes it as UTF-8 and closes the stream.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1)
            out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    private void sendMessage(int responseCode, String message) {
        if (onUploadProcessListener != null)
            onUploadProcessListener.onUploadDone(responseCode, message);
    }
}
