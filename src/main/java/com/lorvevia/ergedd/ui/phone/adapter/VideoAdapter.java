package com.lorvevia.ergedd.ui.phone.adapter;

public class VideoAdapter {
}
