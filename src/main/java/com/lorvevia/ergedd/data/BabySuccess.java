package com.lorvevia.ergedd.data;

/**
 * Result of submitting the baby info.
 */
public class BabySuccess {
}
