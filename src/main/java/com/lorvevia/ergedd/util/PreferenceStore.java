package com.lorvevia.ergedd.util;

public class PreferenceStore {
}
