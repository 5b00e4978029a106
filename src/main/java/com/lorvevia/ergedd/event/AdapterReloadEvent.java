package com.lorvevia.ergedd.event;

public class AdapterReloadEvent {
}
