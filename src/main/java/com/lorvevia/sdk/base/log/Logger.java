package com.lorvevia.sdk.base.log;

public class Logger {
}
