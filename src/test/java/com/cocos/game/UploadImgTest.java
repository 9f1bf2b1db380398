package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UploadImgTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadPostsEveryFieldAndTheFileAsMultipart() throws Exception {
        BlockingQueue<String[]> received = new ArrayBlockingQueue<>(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            received.add(new String[] {exchange.getRequestMethod(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), new String(body, StandardCharsets.ISO_8859_1)});
            byte[] reply = "saved".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            File image = folder.newFile("head.jpg");
            Files.write(image.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
            UploadImg.StartUploadFile("s1", "c2", "a3", "p4", "Hero", "hi", "12345", image.getPath(), "me.jpg",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");

            String[] request = received.poll(20, TimeUnit.SECONDS);
            assertEquals("POST", request[0]);
            String boundary = request[1].substring(request[1].indexOf("boundary=") + "boundary=".length());
            String body = request[2];
            String[][] fields = {{"sid", "s1"}, {"cid", "c2"}, {"aid", "a3"}, {"pid", "p4"}, {"playername", "Hero"},
                    {"content", "hi"}, {"qq", "12345"}, {"sort", "0"}, {"title", ""}, {"fileType", "headImg"}};
            for (String[] field : fields) {
                assertTrue(field[0], body.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0]
                        + "\"\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\n"
                        + field[1] + "\r\n"));
            }
            assertTrue(body.endsWith("--" + boundary + "\r\nContent-Disposition: form-data; name=\"fileName\"; filename=\"me.jpg\"\r\n"
                    + "Content-Type:image/jpeg; charset=utf-8\r\n\r\n\u00FF\u00D8\u0001\u0002\u0003\u00FF\u00D9\r\n--" + boundary + "--\r\n"));

            long deadline = System.currentTimeMillis() + 20000;
            while (!ShadowLog.getLogsForTag("ceaponFire3D").toString().contains("result == saved")
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            assertTrue(ShadowLog.getLogsForTag("ceaponFire3D").toString().contains("response code:200"));
            assertTrue(ShadowLog.getLogsForTag("ceaponFire3D").toString().contains("result == saved"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void compressThreeReplacesTheImageWithASmallerJpeg() throws Exception {
        File image = folder.newFile("photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        long before = image.length();

        assertEquals(image.getPath(), UploadImg.compressThree(image.getPath(), 30));

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), bounds);
        assertTrue(bounds.outWidth + "x" + bounds.outHeight, bounds.outWidth <= 100 && bounds.outHeight <= 75);
        assertTrue(image.length() < before);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy shadow decodes any bytes as an image
    public void compressThreeKeepsAFileThatIsNoImage() throws Exception {
        File notes = folder.newFile("notes.jpg");
        Files.write(notes.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        assertEquals(notes.getPath(), UploadImg.compressThree(notes.getPath(), 30));
        assertEquals("not an image", new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sendImagePathToJsEscapesThePathForTheGameThread() {
        ShadowLog.clear();
        UploadImg.sendImagePathToJs("C:\\shots\\\"me\".jpg");
        assertEquals(" require('jsbScript').NativePhotoUrl(\"C:\\\\shots\\\\\\\"me\\\".jpg\")",
                ShadowLog.getLogsForTag("CocosJavascriptJavaBridge").get(0).msg);
    }
}
