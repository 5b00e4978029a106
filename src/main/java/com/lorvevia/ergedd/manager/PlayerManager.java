package com.lorvevia.ergedd.manager;

public class PlayerManager {
}
