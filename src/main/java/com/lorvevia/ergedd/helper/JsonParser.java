package com.lorvevia.ergedd.helper;

public class JsonParser {
}
