/*
 * Holds a fixed catalogue of video entries as an embedded JSON array and turns it into two
 * in-memory lists of VideoBean objects that callers read through getDatas. Construction parses the
 * JSON once into originDatas and copies those references into datas. repeatData then appends the
 * original set again, so the working list can keep growing. clearRepeatData empties both lists and
 * drops the shared instance. Callers normally reach the object through getInstance, which lazily
 * creates one instance in a static field and keeps returning it until clearRepeatData resets that
 * field. The lists are plain ArrayLists handed out by reference, so every caller sees and changes
 * the same contents.
 */
package com.lorvevia.ergedd.ui.phone.tiok;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps state at two levels: the static dataCreate slot, which getInstance fills and
 * clearRepeatData empties, and the lists on each instance. The constructor is public, so code may
 * also build separate instances with new. Those instances have their own lists and are never
 * stored in the static slot, so getInstance will not return them and clearing them does not touch
 * the shared one's lists.
 */
public class DataCreate {


    /**
     * The shared instance; it is null before the first getInstance call and again after any
     * clearRepeatData call. It is public and non-final, so any code can also assign it directly,
     * and getInstance returns whatever non-null value it finds here without checking how it was
     * made.
     */
    public static DataCreate dataCreate;

    /**
     * The source catalogue as a JSON array, in which each object carries three string keys:
     * videoRes for a video address, coverRes for a cover image address and content for a short
     * title. The order of the array becomes the order of items in both lists. Titles are not
     * unique and some keep trailing spaces; parsing copies them unchanged and nothing removes
     * repeats. Only initOriginData reads this field, and the constructor calls it at once, so
     * reassigning data afterwards changes nothing until initOriginData runs again. Malformed text
     * makes Gson throw, and initOriginData catches that.
     */
    public String data = "[\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39587_original_1608529702_7pc6.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39587_20201221134820.jpg\",\n" +
            "        \"content\": \"Finger Family\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39542_original_1608279695_42ol.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39542_20201218162134.jpg\",\n" +
            "        \"content\": \"读书魂\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39525_original_1608279520_fcmp.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39525_20201218161839.jpg\",\n" +
            "        \"content\": \"AR早教卡\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39648_original_1608530406_8ilf.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39648_20201221140004.jpg\",\n" +
            "        \"content\": \"我们去动物园\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39534_original_1608279641_5vwt.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39534_20201218162041.jpg\",\n" +
            "        \"content\": \"辈分歌\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39579_original_1608280127_tmue.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39579_20201218162846.jpg\",\n" +
            "        \"content\": \"呀呀呀呀呀\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39604_original_1608529981_3m19.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39604_20201221135259.jpg\",\n" +
            "        \"content\": \"放羊的孩子朋友圈\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39619_original_1608530153_5mw7.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39619_20201221135548.jpg\",\n" +
            "        \"content\": \"两只老虎\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39570_original_1608279948_up83.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39570_20201218162547.jpg\",\n" +
            "        \"content\": \"我的爸爸和我\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39567_original_1608279926_v5h2.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39567_20201218162525.jpg\",\n" +
            "        \"content\": \"水果英文单词\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39569_original_1608279943_uevv.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39569_20201218162542.jpg\",\n" +
            "        \"content\": \"为什么你的枪厉害\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39528_original_1608279533_nx2c.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39528_20201218161852.jpg\",\n" +
            "        \"content\": \"阿姑啥呀\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39671_original_1608530738_surj.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39671_20201221140536.jpg\",\n" +
            "        \"content\": \"早睡早起\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39558_original_1608279847_p4xe.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39558_20201218162407.jpg\",\n" +
            "        \"content\": \"奶龙小心\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39553_original_1608279811_4dzg.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39553_20201218162330.jpg\",\n" +
            "        \"content\": \"妈妈我站累了\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39663_original_1608530515_qmbj.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39663_20201221140153.jpg\",\n" +
            "        \"content\": \"迅猛龙\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39575_original_1608280092_ajeq.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39575_20201218162811.jpg\",\n" +
            "        \"content\": \"小女孩和外星人跳舞\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39563_original_1608279894_txtp.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39563_20201218162454.jpg\",\n" +
            "        \"content\": \"全能宝贝BOBO不要说谎\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39530_original_1608279560_uciq.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39530_20201218161919.jpg\",\n" +
            "        \"content\": \"奥特曼嘟嘟嘟嘟嘟\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39669_original_1608530663_ipcb.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39669_20201221140421.jpg\",\n" +
            "        \"content\": \"游乐场 \"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39581_original_1608280139_73dt.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39581_20201218162859.jpg\",\n" +
            "        \"content\": \"宇宙护卫队下山\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39544_original_1608279772_fu27.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39544_20201218162252.jpg\",\n" +
            "        \"content\": \"干饭人\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39647_original_1608530391_5zbe.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39647_20201221135949.jpg\",\n" +
            "        \"content\": \"我的英雄爸爸\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39523_original_1608279507_rjqn.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39523_20201218161827.jpg\",\n" +
            "        \"content\": \"99忆山东兄弟手指谣\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39557_original_1608279844_oiqg.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39557_20201218162403.jpg\",\n" +
            "        \"content\": \"萌芽熊新年好\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39675_original_1608530803_bts0.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39675_20201221140641.jpg\",\n" +
            "        \"content\": \"做早操\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39573_original_1608279973_e1ni.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39573_20201218162612.jpg\",\n" +
            "        \"content\": \"洗澡歌\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39673_original_1608530772_qzwa.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39673_20201221140611.jpg\",\n" +
            "        \"content\": \"祝你生日快乐\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39623_original_1608530208_yqnb.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39623_20201221135646.jpg\",\n" +
            "        \"content\": \"妹妹和爸爸同岁\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39550_original_1608279797_vvoe.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39550_20201218162316.jpg\",\n" +
            "        \"content\": \"爵士舞\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39552_original_1608279800_8nue.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39552_20201218162320.jpg\",\n" +
            "        \"content\": \"妈妈闭嘴眼泪擦掉\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39653_original_1608530444_cezk.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39653_20201221140042.jpg\",\n" +
            "        \"content\": \"小毛驴1\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39600_original_1608529910_xp9b.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39600_20201221135149.jpg\",\n" +
            "        \"content\": \"但是造个句\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39670_original_1608530713_c0nv.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39670_20201221140511.jpg\",\n" +
            "        \"content\": \"原角龙\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39562_original_1608279891_9r4m.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39562_20201218162450.jpg\",\n" +
            "        \"content\": \"清理冰箱\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39521_original_1608279501_mxw9.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39521_20201218161820.jpg\",\n" +
            "        \"content\": \"12生肖\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39651_original_1608530424_gxrp.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39651_20201221140023.jpg\",\n" +
            "        \"content\": \"洗澡歌\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39541_original_1608279692_vmaj.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39541_20201218162131.jpg\",\n" +
            "        \"content\": \"逗趣玩具\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39662_original_1608530504_qbmp.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39662_20201221140141.jpg\",\n" +
            "        \"content\": \"雪人家族\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39555_original_1608279828_k9dn.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39555_20201218162348.jpg\",\n" +
            "        \"content\": \"萌芽熊冬眠吗\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39539_original_1608279674_2amm.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39539_20201218162113.jpg\",\n" +
            "        \"content\": \"大伯吃馒头\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39666_original_1608530536_hc7e.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39666_20201221140215.jpg\",\n" +
            "        \"content\": \"一闪一闪亮晶晶\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39664_original_1608530519_wplc.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39664_20201221140158.jpg\",\n" +
            "        \"content\": \"一博朋友圈\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39616_original_1608530109_dlt1.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39616_20201221135508.jpg\",\n" +
            "        \"content\": \"恐龙乐园\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39549_original_1608279794_doxh.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39549_20201218162313.jpg\",\n" +
            "        \"content\": \"京剧卖水\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39614_original_1608530093_it4i.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39614_20201221135452.jpg\",\n" +
            "        \"content\": \"恐龙化石--发现了什么\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39613_original_1608530088_bzai.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39613_20201221135446.jpg\",\n" +
            "        \"content\": \"考试46分\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39607_original_1608530018_ctl2.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39607_20201221135337.jpg\",\n" +
            "        \"content\": \"会变身的鸡蛋\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39546_original_1608279778_7opk.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39546_20201218162257.jpg\",\n" +
            "        \"content\": \"海草海草\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39611_original_1608530063_sfyq.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39611_20201221135422.jpg\",\n" +
            "        \"content\": \"今晚吃什么\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39559_original_1608279858_spa9.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39559_20201218162418.jpg\",\n" +
            "        \"content\": \"牛气冲天玩具\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39606_original_1608530015_k3cc.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39606_20201221135331.jpg\",\n" +
            "        \"content\": \"号角男孩\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39565_original_1608279910_ogzy.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39565_20201218162509.jpg\",\n" +
            "        \"content\": \"谁说女子不如男\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39556_original_1608279842_7ixo.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39556_20201218162401.jpg\",\n" +
            "        \"content\": \"萌芽熊路灯\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39524_original_1608279517_cia4.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39524_20201218161835.jpg\",\n" +
            "        \"content\": \"AR动物卡片1\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39636_original_1608530308_ggna.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39636_20201221135826.jpg\",\n" +
            "        \"content\": \"是谁拿了糖果\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39609_original_1608530029_1l97.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39609_20201221135347.jpg\",\n" +
            "        \"content\": \"健康歌 (2)\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39526_original_1608279527_btay.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39526_20201218161846.jpg\",\n" +
            "        \"content\": \"Babyshark超人广场舞\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39582_original_1608280141_nvpj.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39582_20201218162900.jpg\",\n" +
            "        \"content\": \"赠汪伦手指谣\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39571_original_1608279955_lx4x.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39571_20201218162555.jpg\",\n" +
            "        \"content\": \"我的身体会响\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39601_original_1608529921_hhtb.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39601_20201221135159.jpg\",\n" +
            "        \"content\": \"懂礼貌\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39657_original_1608530459_jzaz.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39657_20201221140058.jpg\",\n" +
            "        \"content\": \"小鸭子 开思儿歌\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39580_original_1608280136_l8i8.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39580_20201218162855.jpg\",\n" +
            "        \"content\": \"野狼disco\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39577_original_1608280116_bms7.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39577_20201218162836.jpg\",\n" +
            "        \"content\": \"小跳蛙\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39598_original_1608529884_ureb.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39598_20201221135123.jpg\",\n" +
            "        \"content\": \"春天在哪里 \"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39548_original_1608279790_y24n.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39548_20201218162310.jpg\",\n" +
            "        \"content\": \"红山果\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39597_original_1608529871_a2bq.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39597_20201221135108.jpg\",\n" +
            "        \"content\": \"传递微笑\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39537_original_1608279664_za6u.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39537_20201218162103.jpg\",\n" +
            "        \"content\": \"不想去上学韩国歌\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39596_original_1608529822_pjir.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39596_20201221135020.jpg\",\n" +
            "        \"content\": \"城里老鼠和乡下老鼠\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39574_original_1608280091_mdal.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39574_20201218162809.jpg\",\n" +
            "        \"content\": \"小女孩扮演\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39576_original_1608280104_hlug.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39576_20201218162823.jpg\",\n" +
            "        \"content\": \"小女孩花旦\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39591_original_1608529758_dt8a.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39591_20201221134915.jpg\",\n" +
            "        \"content\": \"拔萝卜\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39535_original_1608279647_rubw.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39535_20201218162047.jpg\",\n" +
            "        \"content\": \"扁担长板凳宽\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39672_original_1608530754_pozu.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39672_20201221140552.jpg\",\n" +
            "        \"content\": \"重爪龙\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39529_original_1608279557_lfwn.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39529_20201218161917.jpg\",\n" +
            "        \"content\": \"哎呀呀\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39590_original_1608529749_8bea.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39590_20201221134907.jpg\",\n" +
            "        \"content\": \"爱我你就抱抱我\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39566_original_1608279919_kked.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39566_20201218162518.jpg\",\n" +
            "        \"content\": \"石头剪刀布\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39589_original_1608529737_dmch.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39589_20201221134855.jpg\",\n" +
            "        \"content\": \"I Love Juice\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39588_original_1608529721_xmta.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39588_20201221134839.jpg\",\n" +
            "        \"content\": \"I Love Juice (2)\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39593_original_1608529781_jcyb.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39593_20201221134938.jpg\",\n" +
            "        \"content\": \"霸王龙\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39572_original_1608279971_prnz.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39572_20201218162610.jpg\",\n" +
            "        \"content\": \"无敌小可爱\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39674_original_1608530783_ehdd.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39674_20201221140622.jpg\",\n" +
            "        \"content\": \"字母歌\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39586_original_1608529697_ubgw.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39586_20201221134815.jpg\",\n" +
            "        \"content\": \"《一起做运动》竖版\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39585_original_1608529670_zmna.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39585_20201221134748.jpg\",\n" +
            "        \"content\": \"《幸福拍手歌》竖版\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39531_original_1608279628_mdky.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39531_20201218162025.jpg\",\n" +
            "        \"content\": \"八戒八戒_样片剪辑版\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39584_original_1608529647_9mah.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39584_20201221134725.jpg\",\n" +
            "        \"content\": \"《小毛驴》竖版\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39568_original_1608279939_vba0.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39568_20201218162538.jpg\",\n" +
            "        \"content\": \"外国人一起爱跳舞\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39554_original_1608279823_9dhh.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39554_20201218162343.jpg\",\n" +
            "        \"content\": \"萌鸡眼睛越来越小\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39632_original_1608530272_fete.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39632_20201221135750.jpg\",\n" +
            "        \"content\": \"圣诞老人和鲁道夫\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39551_original_1608279799_vxx8.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39551_20201218162318.jpg\",\n" +
            "        \"content\": \"两只老虎\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39583_original_1608529630_h51t.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39583_20201221134707.jpg\",\n" +
            "        \"content\": \"《农场歌》竖版\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39547_original_1608279784_pixr.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39547_20201218162304.jpg\",\n" +
            "        \"content\": \"海草舞\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39668_original_1608530630_6xge.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39668_20201221140348.jpg\",\n" +
            "        \"content\": \"英文测试\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39656_original_1608530459_nphi.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39656_20201221140057.jpg\",\n" +
            "        \"content\": \"小星星\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39652_original_1608530440_s13n.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39652_20201221140037.jpg\",\n" +
            "        \"content\": \"狭翼鱼龙\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39543_original_1608279770_eimk.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39543_20201218162248.jpg\",\n" +
            "        \"content\": \"哆来咪_样片剪辑版\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39540_original_1608279681_4vuk.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39540_20201218162120.jpg\",\n" +
            "        \"content\": \"电子琴玩具\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39658_original_1608530463_prgi.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39658_20201221140102.jpg\",\n" +
            "        \"content\": \"心脏怦怦跳\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39545_original_1608279774_eh5u.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39545_20201218162253.jpg\",\n" +
            "        \"content\": \"瓜瓜花\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39538_original_1608279667_eedn.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39538_20201218162106.jpg\",\n" +
            "        \"content\": \"乘电梯\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39655_original_1608530451_ei5k.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39655_20201221140049.jpg\",\n" +
            "        \"content\": \"小小蜘蛛\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39564_original_1608279898_tqky.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39564_20201218162457.jpg\",\n" +
            "        \"content\": \"山行手指谣\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39560_original_1608279886_8uue.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39560_20201218162445.jpg\",\n" +
            "        \"content\": \"陪你奇奇怪怪\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39595_original_1608529806_fgka.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39595_20201221135004.jpg\",\n" +
            "        \"content\": \"城里老鼠和乡下老鼠 (2)\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39578_original_1608280122_l9ft.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39578_20201218162841.jpg\",\n" +
            "        \"content\": \"呀呀呀呀哈哈哈哈\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39533_original_1608279636_tls8.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39533_20201218162036.jpg\",\n" +
            "        \"content\": \"白白的肚皮\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39641_original_1608530353_kfpy.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39641_20201221135912.jpg\",\n" +
            "        \"content\": \"万圣节手指歌\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39532_original_1608279632_kjet.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39532_20201218162032.jpg\",\n" +
            "        \"content\": \"爸爸妈妈谢谢你\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39592_original_1608529764_3jra.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39592_20201221134923.jpg\",\n" +
            "        \"content\": \"爸爸问你的理想\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39665_original_1608530527_y5tr.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39665_20201221140205.jpg\",\n" +
            "        \"content\": \"一起来跳骨头舞\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39527_original_1608279530_anrg.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39527_20201218161849.jpg\",\n" +
            "        \"content\": \"Heysiri\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39561_original_1608279887_lrwj.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39561_20201218162447.jpg\",\n" +
            "        \"content\": \"七步洗手歌\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39626_original_1608530230_clxb.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39626_20201221135708.jpg\",\n" +
            "        \"content\": \"让我们荡起双桨\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39661_original_1608530494_subi.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39661_20201221140130.jpg\",\n" +
            "        \"content\": \"幸福拍手歌\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39536_original_1608279662_i6kn.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39536_20201218162101.jpg\",\n" +
            "        \"content\": \"别抓了都怪你\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39631_original_1608530266_mi6q.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39631_20201221135744.jpg\",\n" +
            "        \"content\": \"圣诞节手指家庭\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39644_original_1608530376_qli3.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39644_20201221135934.jpg\",\n" +
            "        \"content\": \"我的好妈妈\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39620_original_1608530181_qprf.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39620_20201221135618.jpg\",\n" +
            "        \"content\": \"六只小鸭\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39522_original_1608279504_u3lr.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39522_20201218161823.jpg\",\n" +
            "        \"content\": \"34个省市\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39630_original_1608530250_20xy.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39630_20201221135729.jpg\",\n" +
            "        \"content\": \"身体五感觉\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39650_original_1608530419_p8pw.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39650_20201221140017.jpg\",\n" +
            "        \"content\": \"洗苹果\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39639_original_1608530331_gyer.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39639_20201221135849.jpg\",\n" +
            "        \"content\": \"头肩膀膝盖脚\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39629_original_1608530247_ftfq.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39629_20201221135726.jpg\",\n" +
            "        \"content\": \"身体乐器\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39638_original_1608530328_u2pn.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39638_20201221135847.jpg\",\n" +
            "        \"content\": \"唐诗联唱\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39608_original_1608530024_jpyy.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39608_20201221135342.jpg\",\n" +
            "        \"content\": \"家庭礼貌称呼歌\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39637_original_1608530317_5g3u.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39637_20201221135836.jpg\",\n" +
            "        \"content\": \"数鸭子\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39621_original_1608530190_vjqt.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39621_20201221135628.jpg\",\n" +
            "        \"content\": \"妈妈 小鸡彩虹\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39617_original_1608530116_4fqf.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39617_20201221135514.jpg\",\n" +
            "        \"content\": \"恐龙手指歌\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39635_original_1608530301_e12i.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39635_20201221135820.jpg\",\n" +
            "        \"content\": \"圣诞魔术师\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39654_original_1608530447_opqd.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39654_20201221140046.jpg\",\n" +
            "        \"content\": \"小兔子乖乖\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39627_original_1608530233_70yr.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39627_20201221135712.jpg\",\n" +
            "        \"content\": \"三只熊\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39612_original_1608530077_pu7m.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39612_20201221135435.jpg\",\n" +
            "        \"content\": \"开心跳舞\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39618_original_1608530131_bbtj.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39618_20201221135529.jpg\",\n" +
            "        \"content\": \"蓝精灵\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39622_original_1608530197_56gh.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39622_20201221135634.jpg\",\n" +
            "        \"content\": \"妈妈我爱你\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39649_original_1608530411_nb0a.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39649_20201221140010.jpg\",\n" +
            "        \"content\": \"我是霸王龙亲宝\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39646_original_1608530384_5rw9.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39646_20201221135942.jpg\",\n" +
            "        \"content\": \"我的心情天气--认识天气状况\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39645_original_1608530380_m7pb.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39645_20201221135939.jpg\",\n" +
            "        \"content\": \"我的心情天气风、云、雨、雪……\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39643_original_1608530369_ur3x.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39643_20201221135927.jpg\",\n" +
            "        \"content\": \"腕龙\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39660_original_1608530473_mr70.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39660_20201221140111.jpg\",\n" +
            "        \"content\": \"幸福拍手歌、开思儿歌\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39642_original_1608530364_xj4t.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39642_20201221135923.jpg\",\n" +
            "        \"content\": \"万圣节之夜\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39659_original_1608530468_hdkb.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39659_20201221140108.jpg\",\n" +
            "        \"content\": \"形状游戏\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39633_original_1608530283_w9d6.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39633_20201221135801.jpg\",\n" +
            "        \"content\": \"圣诞礼物\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39615_original_1608530099_mq03.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39615_20201221135457.jpg\",\n" +
            "        \"content\": \"恐龙化石--恐龙挖呀挖\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39634_original_1608530289_6kgb.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39634_20201221135807.jpg\",\n" +
            "        \"content\": \"圣诞谜语\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39625_original_1608530221_rkda.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39625_20201221135659.jpg\",\n" +
            "        \"content\": \"迷你特工队《妈妈我爱你》\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39628_original_1608530241_4tzy.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39628_20201221135719.jpg\",\n" +
            "        \"content\": \"三只熊2\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39603_original_1608529975_q8pf.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39603_20201221135253.jpg\",\n" +
            "        \"content\": \"动物世界纪录\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39640_original_1608530350_zevo.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39640_20201221135907.jpg\",\n" +
            "        \"content\": \"外星人体内探险记\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39605_original_1608529990_ejnn.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39605_20201221135307.jpg\",\n" +
            "        \"content\": \"肥猫马特\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39667_original_1608530607_7p2h.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39667_20201221140325.jpg\",\n" +
            "        \"content\": \"翼手龙\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39624_original_1608530218_rasx.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39624_20201221135656.jpg\",\n" +
            "        \"content\": \"萌鸡小队《妈妈爱着你》\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39602_original_1608529953_6yyn.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39602_20201221135231.jpg\",\n" +
            "        \"content\": \"动物朋友们\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39599_original_1608529891_ugmc.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39599_20201221135129.jpg\",\n" +
            "        \"content\": \"大脑很忙\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"videoRes\": \"http://video.cdn.example/videos/39610_original_1608530043_btet.mp4\",\n" +
            "        \"coverRes\": \"http://img.cdn.example/videos/39610_20201221135401.jpg\",\n" +
            "        \"content\": \"健康歌\"\n" +
            "    }\n" +
            "]";

    private Gson gson = new Gson();
    /**
     * The working list handed out by getDatas. It starts with the same VideoBean references as
     * originDatas, in the same order, and grows by one full copy of originDatas for each
     * repeatData call. Example: with N parsed entries, its size is N after construction, 2N after
     * one repeatData and 3N after two. The items at index i and at index i + N are the same
     * object, so a change made through one position shows at the other as well.
     */
    public ArrayList<VideoBean> datas = new ArrayList<>();
    /**
     * The parsed catalogue, which serves as the template that repeatData appends from. The shown
     * code adds to it only in initOriginData and empties it only in clearRepeatData. Once it is
     * empty, repeatData has nothing to add.
     */
    public ArrayList<VideoBean> originDatas = new ArrayList<>();

    public ArrayList<VideoBean.UserBean> userList = new ArrayList<>();

    /**
     * Builds an instance whose lists are filled from data. The constructor does not touch the
     * static dataCreate field, so an instance made with new lives apart from the one that
     * getInstance returns.
     */
    public DataCreate() {
       // Parsing happens here, eagerly, so the lists are already filled when the constructor
       // returns. If parsing fails, initOriginData prints the exception and the instance is still
       // created, with both lists empty.
       initOriginData();
    }

    /**
     * Lazily creates the shared instance on the first call and returns the same object on later
     * calls. Once clearRepeatData sets the static field back to null, the next call builds a new
     * instance and parses data again. The returned object's lists are live and shared, so calling
     * getInstance again does not give callers a fresh state.
     */
    public static DataCreate getInstance() {
        // Fast path: once the field is set, calls return without taking the lock.
        if (dataCreate == null) {
            // Locking on the class object makes concurrent first callers create the instance one
            // at a time. Only creation is guarded; later reads and writes of the lists take no
            // lock, so callers that touch them from several threads must coordinate among
            // themselves.
            synchronized (DataCreate.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and getting the lock. Without this second test,
                // two instances could be built and the later one would replace the first in the
                // static field.
                if (dataCreate == null) {
                    // The constructor parses the whole JSON string here, so the first caller pays
                    // that cost while it holds the class lock, and any other thread that reaches
                    // the lock waits for it.
                    dataCreate = new DataCreate();
                }
            }
        }
        // Reads the static field again rather than a local copy, so the value returned is whatever
        // the field holds at this moment.
        return dataCreate;
    }

    /**
     * Resets the shared state: it empties both lists and sets the static slot to null, so the next
     * getInstance call builds a new instance and parses data again. The emptied lists are the same
     * objects that callers may already hold from getDatas, so those references become empty lists
     * rather than stale copies. They are never refilled, because the new instance owns its own
     * lists. Calling this on an instance that is not the shared one still clears the static slot.
     */
    public void clearRepeatData() {
        // All three steps share one try, and any exception is printed and swallowed. A failure
        // part way through would therefore leave the later steps undone; for example, dataCreate
        // would not be reset.
        try {
            // The null test covers a caller having set the public field to null. The size test
            // only skips a clear that would do nothing on an empty list.
            if (datas != null && datas.size() > 0) {
                // Clears the list in place, so any caller holding it through getDatas sees it
                // become empty.
                datas.clear();
            }
            // Uses the same guard as for datas. Emptying originDatas here means a later repeatData
            // on this old instance adds nothing.
            if (originDatas != null && originDatas.size() > 0) {
                // After this, the old instance can only be refilled by calling initOriginData on
                // it directly.
                originDatas.clear();
            }
            // Clears the static slot, not the instance itself. The object stays usable by anyone
            // who kept a reference, but its lists are now empty.
            dataCreate = null;
        } catch (Exception e) {
            // Prints the stack trace and returns normally, so callers get no signal that the reset
            // failed.
            e.printStackTrace();
        }
    }

    /**
     * Returns the live working list, not a copy. Adding, removing or reordering through the result
     * changes what every other holder of this instance sees. Later repeatData or clearRepeatData
     * calls also change the list the caller already has.
     */
    public ArrayList<VideoBean> getDatas() {
        // This is the same object as the public datas field, so reading either one gives the same
        // list.
        return datas;
    }

    /**
     * Parses data into VideoBean objects, appends them to originDatas and then appends all of
     * originDatas to datas. The constructor calls it once, but it is public, and each further call
     * appends rather than replaces. Example: with N parsed entries, construction leaves N in
     * originDatas and N in datas. A second call adds N fresh objects to originDatas, making 2N,
     * and then appends all 2N to datas, making 3N. datas then holds the first parse, the first
     * parse again, and then the second parse.
     */
    public void initOriginData() {
        // A failure inside fromJson leaves both lists untouched, because nothing is added until
        // parsing has produced the whole list.
        try {
            // Gson needs the TypeToken subclass to keep the generic element type at runtime; with
            // a bare List class the elements would come back as maps instead of VideoBean objects.
            // The raw Collection cast only satisfies the signature of addAll. Gson fills the
            // VideoBean fields whose names match the JSON keys and, by default, ignores keys that
            // have no matching field. A new Gson object is made for each call.
            originDatas.addAll((Collection) new Gson().fromJson(data, new TypeToken<List<VideoBean>>() {
            }.getType()));
            // This must run after originDatas is filled, since it copies whatever originDatas
            // holds at this moment; on a repeated call that includes entries from earlier calls.
            // The beans are shared between the two lists, not cloned.
            datas.addAll(originDatas);
        } catch (Exception e) {
            // Only prints the trace, and the constructor and callers carry on as if parsing had
            // succeeded. On the first call, an empty datas list is the only sign of a parse
            // failure.
            e.printStackTrace();
        }
    }

    /**
     * Appends another full copy of originDatas to the end of datas, adding items past the ones
     * already there while keeping earlier positions unchanged. Each call adds exactly
     * originDatas.size() entries, all references to the original beans. With an empty originDatas,
     * for example after clearRepeatData, the call has no effect. The list has no upper bound and
     * grows by one full copy per call.
     */
    public void repeatData() {
        // Any runtime exception from the append is printed and then ignored.
        try {
            // The null test only matters if a caller has set the public datas field to null.
            // originDatas is not tested, so if that field were null, addAll would throw inside the
            // try and the exception would land in the catch.
            if (datas != null)
                datas.addAll(originDatas);
        } catch (Exception e) {
            // Prints and continues. Callers get no signal, so they cannot tell a failed append
            // from an empty originDatas.
            e.printStackTrace();
        }
    }
}
