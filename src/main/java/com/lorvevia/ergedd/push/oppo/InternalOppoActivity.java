/*
 * Turns the launching intent into a two-field JSON string, hands it to PushDispatcher and then
 * closes itself. The values come from the URI query when the intent carries data, and from string
 * extras otherwise.
 */
package com.lorvevia.ergedd.push.oppo;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.push.PushDispatcher;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;

public class InternalOppoActivity extends UIBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String stringExtra = null;
                String title = null;
                // A data URI takes priority, and extras are read only when there is none, so both
                // sources are never mixed.
                if (intent.getData() != null) {
                    stringExtra = intent.getData().getQueryParameter(StringDecoder.decode(""));
                    title = intent.getData().getQueryParameter(StringDecoder.decode(""));
                } else {
                    if (intent.hasExtra(StringDecoder.decode(""))) {
                        stringExtra = intent.getStringExtra(StringDecoder.decode(""));
                    }
                    if (intent.hasExtra(StringDecoder.decode(""))) {
                        title = intent.getStringExtra(StringDecoder.decode(""));
                    }
                }
                // A field that was not found stays null, and addProperty stores a null String as a
                // JSON null instead of skipping the key.
                JsonObject contentMap = new JsonObject();
                contentMap.addProperty(StringDecoder.decode(""), stringExtra);
                contentMap.addProperty(StringDecoder.decode(""), title);
                String mMessageContent = contentMap.toString();
                PushDispatcher.dispatch(this,mMessageContent);
            }
        } catch (Exception ignore){
            ignore.printStackTrace();
        } finally {
            // finish sits in finally, so the activity closes whether dispatch succeeds, throws, or
            // the intent was null.
            finish();
        }
    }
}
