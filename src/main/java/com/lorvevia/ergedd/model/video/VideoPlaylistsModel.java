package com.lorvevia.ergedd.model.video;

/**
 * A video playlist (old API).
 */
public class VideoPlaylistsModel {
}
