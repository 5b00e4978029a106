package com.lorvevia.ergedd.data;

/**
 * Channel identity the server returns.
 */
public class ChannelIdenInfo {
}
