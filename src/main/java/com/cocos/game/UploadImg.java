/*
 * Sends a user's image file to a server as a multipart/form-data POST, and passes picked image
 * paths into the game's JavaScript. StartUploadFile builds the form fields with getUserInfo and
 * hands them, with the file, to uploadFile. uploadFile does all network work on a new background
 * thread and only logs the outcome, so callers get no result. compressThree can run first to
 * shrink an image in place at the same path. sendImagePathToJs posts a path to the script side on
 * the game thread.
 */
package com.cocos.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UploadImg {
    private static final String CHARSET = "utf-8";
    /**
     * In milliseconds; used as both the connect and the read timeout in uploadFile, so each phase
     * may wait up to 10 seconds.
     */
    private static final int TIME_OUT = 10000; // 超时时间
    private static final int IMAGE = 1;
    private static final int CAMERA = 2;
    private static String laboratory;
    private static Context context;
    private Uri photoUri;

    /**
     * Returns as soon as the upload thread is started. filePath is wrapped in a File without
     * checks, so a missing file surfaces later as an IOException inside that thread and is only
     * printed.
     */
    public static final void StartUploadFile(String sid, String cid, String aid, String pid,
                                             String playerName, String content, String qq, String filePath,
                                             String fileName, String uploadUrl) {
        //得到用户信息
        Map<String, String> userinfo = getUserInfo(sid, cid, aid, pid, playerName, content, qq);
        //得到本地文件
        File file = new File(filePath);
        //上传文件到指定地址，附带用户信息
        uploadFile(file, uploadUrl, userinfo, fileName);
    }
    //按采样率压缩图片并覆盖原文件
    public static String compressThree(String path,int options) {
        // The first pass with inJustDecodeBounds only reads the image size into opts without
        // allocating pixels. The same Options object is then reused for the real decode.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        float bitMinSize = Math.min(opts.outHeight, opts.outWidth);
        opts.inJustDecodeBounds = false;
        // The decoder rounds a sample size down to a power of two, so 30 acts as 16: a 4000x3000
        // photo decodes to about 250x188 pixels.
        opts.inSampleSize = 30;
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);

        File outFile = new File(path);
        if (bmp == null) {
            // Not an image: the original stays as it is.
            return outFile.getPath();
        }
        try {
            // The original file is deleted so that the smaller JPEG replaces it at the same path.
            outFile.delete();
            FileOutputStream fos = new FileOutputStream(outFile);
            // Quality is 30 out of 100. The file now holds JPEG data even when the path keeps
            // another extension such as .png.
            bmp.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.close();
        } catch (Exception e) {
        }
        // The same path is returned whether or not the rewrite succeeded, so the return value does
        // not show whether the file changed.
        return outFile.getPath();
    }

    /**
     * The fixed fields sort, title and fileType are added next to the caller's values. A HashMap
     * keeps no order, so the form parts may go out in any order. A null argument is stored as a
     * null value and later appended as the text null.
     */
    public static Map<String, String> getUserInfo(String sid, String cid, String aid, String pid,
                                                  String playerName, String content, String qq) {
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("sid", sid);
        userInfo.put("cid", cid);
        userInfo.put("aid", aid);
        userInfo.put("pid", pid);
        userInfo.put("playername", playerName);
        userInfo.put("content", content);
        userInfo.put("qq", qq);
        userInfo.put("sort", "0");
        userInfo.put("title", "");
        userInfo.put("fileType", "headImg");
        return userInfo;
    }

    public static void uploadFile(File file, String url, Map<String, String> params, String fileName) {
        // The network I/O runs on its own thread because Android throws
        // NetworkOnMainThreadException for it on the main thread. Nothing joins this thread or
        // reports back from it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String BOUNDARY = UUID.randomUUID().toString();  //一个随机的字符串，间隔符（用于区分不同的请求体）
                try {
                    HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
                    //设置参数
                    urlConn.setReadTimeout(UploadImg.TIME_OUT);
                    urlConn.setConnectTimeout(UploadImg.TIME_OUT);
                    urlConn.setDoInput(true);  //允许输入流
                    urlConn.setDoOutput(true); //允许输出流
                    urlConn.setUseCaches(false);  //不允许使用缓存

                    urlConn.setRequestMethod("POST");  //请求方式
                    urlConn.setRequestProperty("Charset", UploadImg.CHARSET);  //设置编码
                    urlConn.setRequestProperty("connection", "keep-alive");

                    //设置请求体的类型，以流的形式
                    urlConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

                    DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());  //获取输出流

                    // Each field becomes one part: a delimiter line, headers, a blank line, then
                    // the value. For key sort this gives --<uuid>, Content-Disposition: form-data;
                    // name="sort", the two content headers, an empty line, and then 0, each ending
                    // in CRLF.
                    StringBuilder sb = new StringBuilder();
                    //表单字段依次写入
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        sb.append("--");
                        sb.append(BOUNDARY);
                        sb.append("\r\n");
                        sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n");
                        sb.append("Content-Type: text/plain; charset=" + CHARSET + "\r\n");
                        sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                        sb.append("\r\n");
                        sb.append(entry.getValue());
                        sb.append("\r\n");
                    }
                    Log.e("ceaponFire3D", "用户信息数据: " + sb.toString());
                    // getBytes uses the platform default charset, which on Android is UTF-8 and so
                    // matches the declared CHARSET.
                    dos.write(sb.toString().getBytes());

                    // With a null file only the field parts are written. The closing delimiter,
                    // the flush and the response handling all sit inside this branch.
                    if (file != null) {
                        StringBuffer sb2 = new StringBuffer();
                        sb2.append("--");
                        sb2.append(BOUNDARY);
                        sb2.append("\r\n");
                        // The part name is always fileName, while filename carries the caller's
                        // fileName argument as the uploaded file's name.
                        sb2.append("Content-Disposition: form-data; name=\"fileName\"" + "; filename=\"" + fileName + "\"" + "\r\n");
                        sb2.append("Content-Type:image/jpeg" + "; charset=" + CHARSET + "\r\n");
                        sb2.append("\r\n");
                        //写入图片信息
                        dos.write(sb2.toString().getBytes());

                        //写入图片
                        InputStream is = new FileInputStream(file);

                        // Copies the file in 1024-byte chunks and writes only the len bytes each
                        // read returned, so the last partial chunk is not padded.
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            dos.write(buffer, 0, len);
                        }

                        is.close();

                        // A CRLF ends the file part, then --<uuid>-- marks the end of the whole
                        // body; without it the server cannot tell the body is complete.
                        dos.write("\r\n".getBytes());
                        dos.write(("--" + BOUNDARY + "--\r\n").getBytes());

                        dos.flush();

                        // getResponseCode sends the request and waits for the status line, up to
                        // the read timeout.
                        int code = urlConn.getResponseCode();
                        Log.e("ceaponFire3D", "上传成功:" + sb2.toString());
                        Log.e("ceaponFire3D", "response code:" + code);
                        // Only a 200 response body is read. It is read byte by byte and logged,
                        // not returned.
                        if (code == HttpURLConnection.HTTP_OK) {
                            Log.e("ceaponFire3D", "request success");
                            InputStream input = urlConn.getInputStream();
                            StringBuffer sb1 = new StringBuffer();
                            int ss;
                            while ((ss = input.read()) != -1) {
                                sb1.append((char) ss);
                            }
                            Log.e("ceaponFire3D", "result == " + sb1.toString());
                        }
                    }
                } catch (MalformedURLException e) {
                    // Errors, including a bad URL or an unreadable file, are only printed, and
                    // then the thread ends.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The path is placed inside a double-quoted JavaScript string. Backslashes are doubled first
     * so the ones added for quotes are not doubled again: C:\a"b becomes C:\\a\"b. A null path is
     * concatenated as the text null inside the quotes.
     */
    public static void sendImagePathToJs(final String imagePath) {
        // 转义反斜杠和双引号，避免路径破坏 JS 字符串
        final String escapedPath = imagePath == null ? null
                : imagePath.replace("\\", "\\\\").replace("\"", "\\\"");
        // Evaluation is posted to the game thread with CocosHelper.runOnGameThread rather than run
        // on the caller's thread.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(" require('jsbScript').NativePhotoUrl(\"" + escapedPath + "\")");
            }
        });

    }
}
