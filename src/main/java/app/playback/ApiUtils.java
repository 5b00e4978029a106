/*
 * Static helpers for request signing and JSON. hmacSha1 keys an HMAC-SHA1 with the secret from
 * ChannelUtil and passes the 20-byte MAC through toHex, so its result is 40 lowercase hex
 * characters, or an empty string if any step throws. The Gson methods build a fresh Gson on each
 * call. The list parsers fix their element type through a TypeToken.
 */
package app.playback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.ergedd.data.BannerModel;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.ChannelUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ApiUtils {

    public static final String toHex(byte[] buf) {
        StringBuffer strBuf = new StringBuffer(buf.length);
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xff turns signed bytes into 0..255, so byte -1 becomes "ff"; single
            // digits get a leading zero, so byte 10 becomes "0a" and every byte yields two
            // characters.
            int intTmp = buf[i] & 0xff;
            String hex = Integer.toHexString(intTmp);
            if (hex.length() < 2) {
                strBuf.append(0);
            }
            strBuf.append(hex);
        }
        return strBuf.toString();
    }

    public static ArrayList<String> singletonList(String value) {
        ArrayList<String> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    public static String getVersion() {
        return "7.0.0".replace(".debug", "")
                .replace(".release", "");
    }

    public static String hmacSha1(String data) {
        // Stays empty if key setup, encoding or the MAC throws, because the catch below discards
        // the exception.
        String result = "";
        try {
            /* 秘钥 */
            byte[] bytes = ChannelUtil.getAPISECRET().getBytes("UTF-8");
            SecretKeySpec secretKey = new SecretKeySpec(bytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            /* 生成二进制操作 */
            byte[] text = mac.doFinal(data.getBytes("UTF-8"));
            /* 对生成的操作换成十六进制 */
            result = ApiUtils.toHex(text);
        } catch (Exception e) {
        }
        return result;
    }

    public static <T> List<T> parseSlides(String json, Class<T> clazz) throws Exception {
        Gson gson = new Gson();
        // A TypeToken keeps the generic element type that Gson needs, so the JSON array is read as
        // BannerModel.Slides elements.
        Type type = new TypeToken<ArrayList<BannerModel.Slides>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson2(String json, Class<T> clazz) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> parseVideos(String json, Class<T> clazz) throws Exception {
        Gson gson = new Gson();
        // As in parseSlides, the token makes Gson build VideoModel elements for the array.
        Type type = new TypeToken<ArrayList<VideoModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static <T> String toJson2(T t) {
        Gson gson = new Gson();
        return gson.toJson(t);
    }
}
