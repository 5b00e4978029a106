/*
 * Holds one audio item as a mutable bean whose identity is its id alone, plus a check of whether
 * the item may be shown on the current device. equals and hashCode both reduce to id, so two
 * instances with the same id and different names or resources count as the same item in sets and
 * maps. isShow reads Device.getCurrent() on every call, so its answer can change when the current
 * device or its grade changes.
 */
package com.lorvevia.ergedd.model.audio;

import com.lorvevia.ergedd.data.Device;

public class AudioModel {
    private int id;
    private String name;
    private String image;
    private String resource;
    private int play_count;
    private int age_type;
    private int copyright_type;
    private String copyright_name;
    private String singer;
    private int authorize;
    private int status;
    /**
     * Package-private and left out of the full constructor, so it stays 0 until setGrade is
     * called, and 0 makes isShow return true.
     */
    int grade;

     public AudioModel() {
     }

    /**
     * Fills every field except grade, which keeps its default of 0.
     */
    public AudioModel(int id,
                      String name,
                      String image,
                      String resource,
                      int play_count,
                      int age_type,
                      int copyright_type,
                      String copyright_name,
                      String singer,
                      int authorize,
                      int status) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.resource = resource;
        this.play_count = play_count;
        this.age_type = age_type;
        this.copyright_type = copyright_type;
        this.copyright_name = copyright_name;
        this.singer = singer;
        this.authorize = authorize;
        this.status = status;
    }

    public void setId(int id) {
         this.id = id;
     }
     public int getId() {
         return id;
     }

    public void setName(String name) {
         this.name = name;
     }
     public String getName() {
         return name;
     }

    public void setImage(String image) {
         this.image = image;
     }
     public String getImage() {
         return image;
     }

    public void setResource(String resource) {
         this.resource = resource;
     }
     public String getResource() {
         return resource;
     }

    public void setPlayCount(int play_count) {
         this.play_count = play_count;
     }
     public int getPlayCount() {
         return play_count;
     }

    public void setAgeType(int age_type) {
         this.age_type = age_type;
     }
     public int getAgeType() {
         return age_type;
     }

    public void setCopyrightType(int copyright_type) {
         this.copyright_type = copyright_type;
     }
     public int getCopyrightType() {
         return copyright_type;
     }

    public void setCopyrightName(String copyright_name) {
         this.copyright_name = copyright_name;
     }
     public String getCopyrightName() {
         return copyright_name;
     }

    public void setSinger(String singer) {
         this.singer = singer;
     }
     public String getSinger() {
         return singer;
     }

    public void setAuthorize(int authorize) {
         this.authorize = authorize;
     }
     public int getAuthorize() {
         return authorize;
     }

    public void setStatus(int status) {
         this.status = status;
     }
     public int getStatus() {
         return status;
     }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    @Override
    public boolean equals(Object obj) {
        // Only id is compared, so a reloaded copy with changed fields still equals the old
        // instance; this matches hashCode below.
        if (obj instanceof AudioModel) {
            AudioModel nobj = (AudioModel) obj;
            if (nobj != null && nobj.id == id) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, so equal ids always give equal hashes, as equals
        // requires.
        return (int) id;
    }

    public boolean isShow() {
        // Grade 0 means no limit; otherwise a current device must exist and its grade must reach
        // the item's. For example, item grade 3 with device grade 2 gives false, device grade 3
        // gives true, and no current device gives false.
        if (this.grade == 0 || (Device.getCurrent() != null && Device.getCurrent().getGrade() >= this.grade)) {
            return true;
        }
        return false;
    }
}
