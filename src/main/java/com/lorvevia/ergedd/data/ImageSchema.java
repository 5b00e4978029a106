package com.lorvevia.ergedd.data;

/**
 * Image schema the server returns.
 */
public class ImageSchema {
}
