/*
 * Two media kinds, picture and video, with ordinals 0 and 1 in that order.
 */
package com.elvoro.iVMS4520.entity;

public enum MediaType {

    /**
     * 图片
     */
    PICTURE,
    /**
     * 视频
     */
    VIDEO;
}
