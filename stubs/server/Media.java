// Stand-in for the app's backend servers: the media files. Every image, video, audio, book page and game
// address the stand-in hands out (/media/<kind>/<name>) is answered here with a tiny file of that type:
// a 1x1 PNG, a few silent MP3 frames, a bare MP4 header, a one-page game ZIP; an audio book ZIP has as many pages
// as its book's data gives, and a track's lyrics (.lrc) come from its data (both built in Backend).
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

final class Media {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Three silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, 417 bytes each). */
    private static final byte[] MP3 = mp3();

    /** An ISO base media "ftyp" box and an empty "mdat" box. */
    private static final byte[] MP4 = {
            0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1',
            0, 0, 0, 8, 'm', 'd', 'a', 't'};

    /** A game package: a ZIP with one page, index.html (the app opens a game by its index.html). */
    private static final byte[] ZIP = game();

    private Media() {
    }

    /** An audio book of that many pages: a ZIP with n.png (the picture) and n.mp3 (its sound) for each page n. */
    static byte[] audioBook(int pages) {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                for (int p = 1; p <= pages; p++) {
                    java.util.zip.ZipEntry png = new java.util.zip.ZipEntry(p + ".png");
                    png.setTime(0);
                    zip.putNextEntry(png);
                    zip.write(PNG);
                    zip.closeEntry();
                    java.util.zip.ZipEntry mp3 = new java.util.zip.ZipEntry(p + ".mp3");
                    mp3.setTime(0);
                    zip.putNextEntry(mp3);
                    zip.write(MP3);
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] game() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("index.html"));
                zip.write("<html><body></body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] mp3() {
        byte[] out = new byte[417 * 3];
        for (int f = 0; f < 3; f++) {
            out[f * 417] = (byte) 0xFF;
            out[f * 417 + 1] = (byte) 0xFB;
            out[f * 417 + 2] = (byte) 0x90;
            out[f * 417 + 3] = (byte) 0x64;
        }
        return out;
    }

    static byte[] bytes(String kind) {
        switch (kind) {
            case "video":
                return MP4;
            case "audio":
                return MP3;
            case "game":
                return ZIP;
            default:
                return PNG;
        }
    }

    static String type(String kind) {
        switch (kind) {
            case "video":
                return "video/mp4";
            case "audio":
                return "audio/mpeg";
            case "game":
            case "audiobook":
                return "application/zip";
            default:
                return "image/png";
        }
    }

    /** Lowercase hex MD5 of the file served for that kind, so a download's checksum check can pass. */
    static String md5(String kind) {
        return md5(bytes(kind));
    }

    static String md5(byte[] file) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(file)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** /media/<kind>/<name>; kinds: img, book (PNG), video, audio, game. */
    static Backend.Out serve(String path) {
        String[] parts = path.split("/");
        if (parts.length != 4 || parts[3].isEmpty()) {
            return new Backend.Out(404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
        }
        return new Backend.Out(200, type(parts[2]), bytes(parts[2]));
    }
}
