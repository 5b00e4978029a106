package com.lorvevia.ergedd.view.xbanner.transformes;

/**
 * ================================================
 * desc：ViewPager的切换效果
 * ================================================
 */
public enum Transformer {

    //默认
    Default,
    //透明
    Alpha,
    //旋转
    Rotate,
    //立方体
    Cube,
    //反转
    Flip,
    //手风琴
    Accordion,
    //缩放百叶窗
    ZoomFade,
    //缩放进入并退出
    ZoomCenter,
    //缩放堆叠
    ZoomStack,
    //线性堆叠
    Stack,
    //深度
    Depth,
    //缩放
    Zoom,
    //缩放2
    Scale

}
