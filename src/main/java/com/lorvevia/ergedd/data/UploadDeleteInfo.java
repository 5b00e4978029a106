package com.lorvevia.ergedd.data;

/**
 * Result of deleting uploaded videos.
 */
public class UploadDeleteInfo {
}
