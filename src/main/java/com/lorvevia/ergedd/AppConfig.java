package com.lorvevia.ergedd;

public class AppConfig {
}
