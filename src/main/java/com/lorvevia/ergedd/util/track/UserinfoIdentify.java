/*
 * Gathers profile fields for an identify event into a TrackerBE.JOBuilder, which already carries
 * the common parameters. Current device fields are added first. If a user is logged in, the user's
 * nickname, mobile, point balance, baby details and membership tier follow. Nothing is collected
 * when there is no current device.
 */
package com.lorvevia.ergedd.util.track;

import com.lorvevia.ergedd.data.BabyInfo;
import com.lorvevia.ergedd.data.Device;
import com.lorvevia.ergedd.data.PointData;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.util.ADUtil;

public class UserinfoIdentify {
    /**
     * The synchronized static method locks on the class, so calls made at the same moment from
     * different threads run one after another.
     */
    public synchronized static void trackIdentify() {
        Device device = Device.getCurrent();
        if (device != null) {
            //device's info
            TrackerBE.JOBuilder builder = new TrackerBE.JOBuilder()
                    .add("device_brand", device.getBrand())
                    .add("device_cpu_arch", device.getCpu_arch())
                    .add("device_api_key", device.getApi_key())
                    .add("device_key", device.getDevice_key())
                    .add("device_model", device.getModel())
                    .add("device_osc", device.getOsc())
                    .add("device_osv", device.getOsv())
                    .add("device_version", device.getVersion())
                    .add("device_birthday", device.getBirthday())
                    .add("device_gender", device.getGender())
                    .add("device_nickname", device.getNickname())
                    .add("device_grade", device.getGrade());

            User user = User.getCurrent();

            if (user != null) {
                //user's info
                builder.add("昵称", user.getNickname()).add("手机号", user.getMobile());

                BabyInfo babyInfo = user.getBaby();
                PointData pointData = user.getPoint_data();
                if (pointData != null) {
                    builder.add("点点币存量", pointData.getUser_point());
                }

                if (babyInfo != null) {
                    // The baby's nickname is written under the same key as the user's nickname, so
                    // it replaces the user's value in the JSON object.
                    builder.add("生日", babyInfo.getBirthday())
                            .add("性别", babyInfo.getGender())
                            .add("昵称", babyInfo.getNickname());

                }

                // The tier comes from two checks: is_svip equal to "1" gives the super-member
                // label, otherwise ADUtil.isVip() picks VIP or ordinary. "1".equals also tolerates
                // a null is_svip.
                builder.add("会员等级", "1".equals(user.getIs_svip()) ? "超级会员" : (ADUtil.isVip() ? "VIP会员" : "普通会员"));
            }
        }
    }
}
