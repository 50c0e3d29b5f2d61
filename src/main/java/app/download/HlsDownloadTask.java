/*
 * Runs an HLS download on its own thread. start() clears the stop flags, announces the url and
 * spawns download(). download() loads the playlist, fetches each segment with its init section and
 * key in order, reports progress after each one, then joins everything and removes the segment
 * folder. pause() and cancel() only set volatile flags, which fetch polls between buffers. Because
 * fetch skips files already on disk and the folder is named from the url, a start after a pause
 * resumes where it stopped.
 */
package app.download;

import app.cache.HttpDownloader;
import app.hls.PlaylistItem;

import com.jeffmony.downloader.m3u8.M3U8;
import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import m3u8.M3u8Loader;
import okhttp3.Response;

/**
 * Downloads an HLS playlist: its segments, keys and init sections go to a folder of their own
 * under the playlist cache (kept across a pause), then are joined, decrypted where AES-128, into
 * one file "<fileName>.ts" in the save folder.
 */
public class HlsDownloadTask extends BaseDownloadTask {
    public final File cacheRoot;
    public volatile boolean isPaused;
    public volatile boolean isCanceled;

    public HlsDownloadTask(VideoTaskItem taskItem, Map<String, String> headers, File cacheRoot) {
        super(taskItem, headers);
        this.cacheRoot = cacheRoot;
    }

    @Override
    public void start() {
        reset();
        listener.onStart(taskItem.getUrl());
        new Thread(this::download, "hls-" + fileName).start();
    }

    private void download() {
        try {
            M3U8 m3u8 = M3u8Loader.getInstance().getM3u8(taskItem.getUrl(), headers);
            if (m3u8 == null || m3u8.getSegments().isEmpty()) {
                throw new IOException("no playlist segments");
            }
            List<PlaylistItem> segments = m3u8.getSegments();
            File dir = getSegmentDir();
            dir.mkdirs();
            long cached = 0;
            lastTime = System.currentTimeMillis();
            lastLength = 0;
            for (int i = 0; i < segments.size(); i++) {
                PlaylistItem segment = segments.get(i);
                if (segment.hasInitSegment()) {
                    fetch(segment.getInitUri(), segment.getInitData(), new File(dir, segment.getInitFileName()));
                }
                if (segment.hasKeyInfo() && segment.getKeyUri() != null) {
                    fetch(segment.getKeyUri(), null, new File(dir, segment.getLocalKeyFileName()));
                }
                File file = new File(dir, segment.getVideoFileName());
                // A false result ends the task quietly; pause has already told the listener
                // through stopDownload.
                if (!fetch(segment.getUri(), null, file)) {
                    return;
                }
                cached += file.length();
                long now = System.currentTimeMillis();
                if (now > lastTime) {
                    // Bytes per second over the last segment: 500000 new bytes in 250 ms gives
                    // 1000 × 500000 / 250 = 2000000. A zero interval keeps the previous speed.
                    speed = 1000f * (cached - lastLength) / (now - lastTime);
                }
                lastTime = now;
                lastLength = cached;
                // A percentage of segments, not bytes: after segment 3 of 8 it is 100 × 3 / 8 =
                // 37.5.
                progress = 100f * (i + 1) / segments.size();
                downloadSize = cached;
                listener.onProgress(progress, cached, i + 1, segments.size(), speed);
            }
            if (saveDir == null) {
                saveDir = cacheRoot;
            }
            saveDir.mkdirs();
            File out = new File(saveDir, fileName + ".ts");
            // The folder is deleted only after the join succeeds, so a failed join keeps the
            // segments for the next start.
            join(segments, dir, out);
            deleteDir(dir);
            taskItem.suffix = ".ts";
            taskItem.setSaveDir(saveDir.getAbsolutePath());
            listener.onFinish(out.length());
        } catch (Exception e) {
            // Failures that follow a pause or cancel are not reported; only a running task's
            // errors reach notifyError.
            if (!isPaused && !isCanceled) {
                e.printStackTrace();
                notifyError(e);
            }
        }
    }

    /** Fetches url into file unless it is there already; false when paused or cancelled meanwhile. */
    private boolean fetch(String url, String byteRange, File file) throws IOException {
        if (file.exists()) {
            return true;
        }
        Map<String, String> requestHeaders = headers == null ? new HashMap<>() : new HashMap<>(headers);
        if (byteRange != null) {
            // A byte range is "length@offset": "1000@200" asks for bytes=200-1199, and "1000"
            // alone asks for bytes=0-999.
            String[] parts = byteRange.split("@");
            long length = Long.parseLong(parts[0]);
            long offset = parts.length > 1 ? Long.parseLong(parts[1]) : 0;
            requestHeaders.put("Range", "bytes=" + offset + "-" + (offset + length - 1));
        }
        // Data goes to a .part file that is renamed only when complete, so the exists check above
        // never accepts a half-written segment.
        File part = new File(file.getPath() + ".part");
        try (Response response = HttpDownloader.getInstance().execute(url, requestHeaders)) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("segment response " + response.code() + " " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (isPaused || isCanceled) {
                        return false;
                    }
                    os.write(buffer, 0, len);
                }
            }
        } finally {
            // A stopped fetch drops its partial file; after a read failure the .part stays, and
            // the next attempt overwrites it.
            if (isPaused || isCanceled) {
                part.delete();
            }
        }
        return part.renameTo(file);
    }

    private void join(List<PlaylistItem> segments, File dir, File out) throws Exception {
        String lastInit = null;
        try (OutputStream os = new FileOutputStream(out)) {
            for (PlaylistItem segment : segments) {
                // An init section is written again only when its uri differs from the last one
                // written: uris A, A, B write A before the first segment and B before the third.
                if (segment.hasInitSegment() && !segment.getInitUri().equals(lastInit)) {
                    os.write(Files.readAllBytes(new File(dir, segment.getInitFileName()).toPath()));
                    lastInit = segment.getInitUri();
                }
                byte[] data = Files.readAllBytes(new File(dir, segment.getVideoFileName()).toPath());
                // Only AES-128 is decrypted; segments marked encrypted with another method are
                // written as downloaded.
                if (segment.isEncrypted() && "AES-128".equals(segment.getKeyMethod())) {
                    byte[] key = Files.readAllBytes(new File(dir, segment.getLocalKeyFileName()).toPath());
                    // The key file's bytes are used as the AES key, and each segment is decrypted
                    // on its own with its own IV.
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                            new IvParameterSpec(iv(segment)));
                    data = cipher.doFinal(data);
                }
                os.write(data);
            }
        }
    }

    /** The key's IV: given in hex, or else the segment's media sequence number. */
    private static byte[] iv(PlaylistItem segment) {
        byte[] iv = new byte[16];
        String hex = segment.getKeyIv();
        if (hex != null) {
            // An optional 0x prefix is dropped and hex pairs fill the array from the front; with
            // fewer than 32 digits the trailing bytes stay zero.
            hex = hex.trim().replaceFirst("^0[xX]", "");
            for (int i = 0; i < 16 && 2 * i + 2 <= hex.length(); i++) {
                iv[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        } else {
            long sequence = segment.getMediaSequence();
            // Big-endian in the last 8 bytes: sequence 258 gives iv[14] = 1 and iv[15] = 2, with
            // the rest zero.
            for (int i = 15; i >= 8; i--) {
                iv[i] = (byte) sequence;
                sequence >>= 8;
            }
        }
        return iv;
    }

    public File getSegmentDir() {
        return new File(cacheRoot, fileName);
    }

    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }

    @Override
    public void reset() {
        isPaused = false;
        isCanceled = false;
    }

    @Override
    public void pause() {
        // Only raises the flag and tells the listener; the thread stops at its next buffer and
        // keeps the segments already on disk.
        isPaused = true;
        stopDownload();
    }

    @Override
    public void cancel() {
        isCanceled = true;
        deleteDir(getSegmentDir());
    }

    @Override
    public VideoTaskItem getTaskItem() {
        return taskItem;
    }
}
