/*
 * Holds one audio playlist record that ORMLite stores and Java serialization can carry, and works
 * out how it is sold. getPayType first checks the album held by ValidityAlbumUtil, then maps
 * is_vip, and falls back to compatOldData, which reads only the price and vip_price strings.
 * equals and hashCode both use id alone, so two instances with the same id match in sets and maps
 * whatever their other fields hold. last_audio keeps a JSON string that getmModel parses on demand
 * into a class the caller names.
 */
package com.lorvevia.ergedd.data.audio;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.ValidityAlbumInfo;
import com.lorvevia.ergedd.util.ValidityAlbumUtil;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class AudioPlaylistModel implements Serializable {
    private static final long serialVersionUID = -8871530713540373040L;
    /**
     * Not an ORMLite column and starts as true; only setPurchase changes it.
     */
    private boolean isPurchase = true;
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private int count;
    @DatabaseField
    private String image;
    @DatabaseField
    private int excellent;
    @DatabaseField
    private int status;
    @DatabaseField
    private int weight;
    @DatabaseField
    private String description;
    @DatabaseField
    private int grade;
    @DatabaseField
    private String square_image_url;
    @DatabaseField
    private String ignore_copyrights;
    @DatabaseField
    private String expires_at;
    private int is_vip;
    private int free;
    private List<Integer> aids;
    String cost;
    String price;
    String vip_price;
    private String validity;
    /**
     * JSON text of an audio item, parsed by getmModel into whatever class the caller passes.
     */
    @DatabaseField
    String last_audio;
    @DatabaseField
    private long updateTime;

    /**
     * Leaves is_vip at 0, so getPayType on an instance built here skips the is_vip mapping and
     * goes to the price-based fallback.
     */
    public AudioPlaylistModel(int id, String name, int count, String image, int excellent, int status, int weight, String description, int grade, String square_image_url, String ignore_copyrights, String price, String vip_price, List<Integer> aids, String last_audio, long updateTime) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.image = image;
        this.excellent = excellent;
        this.status = status;
        this.weight = weight;
        this.description = description;
        this.grade = grade;
        this.square_image_url = square_image_url;
        this.ignore_copyrights = ignore_copyrights;
        this.price = price;
        this.vip_price = vip_price;
        this.aids = aids;
        this.last_audio = last_audio;
        this.updateTime = updateTime;
    }

    public boolean isPurchase() {
        return isPurchase;
    }

    public void setPurchase(boolean purchase) {
        isPurchase = purchase;
    }

    public AudioPlaylistModel() {
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getExcellent() {
        return excellent;
    }

    public void setExcellent(int excellent) {
        this.excellent = excellent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getIgnore_copyrights() {
        return ignore_copyrights;
    }

    public void setIgnore_copyrights(String ignore_copyrights) {
        this.ignore_copyrights = ignore_copyrights;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public List<Integer> getAids() {
        return aids;
    }

    public void setAids(List<Integer> aids) {
        this.aids = aids;
    }

    public String getSquare_image_url() {
        return square_image_url;
    }

    public void setSquare_image_url(String square_image_url) {
        this.square_image_url = square_image_url;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }

    /**
     * An album from ValidityAlbumUtil of type 2 whose audio album has this id wins over everything
     * else and yields PAY. Otherwise is_vip picks the result: 1 gives PAY_VIPF, 2 PAY, 3 NORMAL
     * and 4 VIP, while 0 and any other value fall back to compatOldData.
     */
    public PayType getPayType() {
        ValidityAlbumInfo validityAlbum = ValidityAlbumUtil.getValidityAlbum();
        if (null != validityAlbum && validityAlbum.getType() == 2 && validityAlbum.getAudioAlbum() != null
                && validityAlbum.getAudioAlbum().getId() == getId()) {
            return PayType.PAY;
        }
        switch (is_vip){
            case 0:
                return compatOldData();
            case 1:
                return PayType.PAY_VIPF;
            case 2:
                return PayType.PAY;
            case 3:
                return PayType.NORMAL;
            case 4:
                return PayType.VIP;
        }
        return compatOldData();
    }

    /**
     * Works from price and vip_price only, where null, empty and "0" all count as no price.
     * Traced: price "12" with vip_price "0" passes the outer check, fails the middle one and
     * returns VIP; price "12" with vip_price "8" passes both, the innermost check is false, so
     * PAY; both null or "0" fails the outer check and gives NORMAL.
     */
    private PayType compatOldData() {
        if ((!TextUtils.isEmpty(price) && !"0".equals(price)) || (!TextUtils.isEmpty(vip_price) && !"0".equals(vip_price))) {
            if ((TextUtils.isEmpty(price) && "0".equals(price)) || (!TextUtils.isEmpty(vip_price) && !"0".equals(vip_price))) {
                if ((TextUtils.isEmpty(price) && "0".equals(price)) || (TextUtils.isEmpty(vip_price) && "0".equals(vip_price)))
                    return PayType.NORMAL;
                return PayType.PAY;
            } else {
                return PayType.VIP;
            }
        } else {
            return PayType.NORMAL;
        }


    }

    /**
     * Uses id alone, matching equals, so instances that differ only in other fields hash alike.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AudioPlaylistModel) {
            AudioPlaylistModel data = (AudioPlaylistModel) obj;
            if (data != null) {
                if (data.id == this.id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when price and vip_price are both non-empty and the same string, e.g. "9.9" and
     * "9.9"; "9.9" against "9.90" is false because the compare is textual, not numeric.
     */
    public boolean isNoCheap() {
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(vip_price)) {
            if (price.equals(vip_price)) {
                return true;
            }
        }
        return false;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getLast_audio() {
        return last_audio;
    }

    public void setLast_audio(String last_audio) {
        this.last_audio = last_audio;
    }

    /**
     * Returns null when Gson throws on the text, after printing the stack trace; the caller has to
     * cast the result to classOfT itself.
     */
    public Object getmModel(Class<?> classOfT) {
        Object model = null;
        try {
            model = new Gson().fromJson(last_audio, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
