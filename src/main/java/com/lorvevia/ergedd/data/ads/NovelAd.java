package com.lorvevia.ergedd.data.ads;

/**
 * Novel and game ad data.
 */
public class NovelAd {
}
