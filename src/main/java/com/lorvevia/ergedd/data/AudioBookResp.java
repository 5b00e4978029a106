package com.lorvevia.ergedd.data;

/**
 * Response of the audio book list request.
 */
public class AudioBookResp {
}
