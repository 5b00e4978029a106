/*
 * Debug panel that collects ad-request messages into four TextViews and copies them to the
 * clipboard on a long press. updateAdTestView appends visible text to one view by index and keeps
 * a parallel log in each view's tag. A long press on any of the four views joins all four tags and
 * puts the result on the clipboard.
 */
package com.lorvevia.ergedd.advertisement.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.ToastUtil;

import v1.AppContextHolder;

public class AdTestView {
    

    public static class Inner{
        public static AdTestView adView = new AdTestView();
    }
    public static AdTestView getInstance(){
        return Inner.adView;
    }
    /**
     * Joins the four tag logs with "------" and a newline between them, for example
     * "a------\nb------\nc------\nd". Any exception, such as a tag that is not a StringBuilder,
     * returns false with no toast.
     */
    private boolean copyToClipboard(TextView ad_test1, TextView ad_test2, TextView ad_test3, TextView ad_test4) {
        boolean status = false;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(ad_test1.getTag() == null ? "": ((StringBuilder) ad_test1.getTag()).toString()).append("------").append("\n");
            stringBuffer.append(ad_test2.getTag() == null ? "": ((StringBuilder) ad_test2.getTag()).toString()).append("------").append("\n");
            stringBuffer.append(ad_test3.getTag() == null ? "": ((StringBuilder) ad_test3.getTag()).toString()).append("------").append("\n");
            stringBuffer.append(ad_test4.getTag() == null ? "": ((StringBuilder) ad_test4.getTag()).toString());


            ClipboardManager cm = (ClipboardManager) AppContextHolder.getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", stringBuffer.toString());
            cm.setPrimaryClip(clipData);
            ToastUtil.showMessage(AppContextHolder.getContext(), "已添加剪切板");
            status = true;
        } catch (Exception e) {
        }
        return status;
    }

    /**
     * The tag is replaced by a new StringBuilder holding the old tag plus msgTag, so an old tag
     * "a" and msgTag "b" give "ab"; the visible text grows separately by msgTxt.
     */
    private void setTxt(TextView adView, StringBuilder msgTag, StringBuilder msgTxt) {
        adView.setText(adView.getText().toString()+msgTxt);
        adView.setTag(new StringBuilder().append(adView.getTag() == null ? "": ((StringBuilder) adView.getTag()).toString()).append(msgTag.toString()));
    }
    public void updateAdTestView(int index,StringBuilder msgTag, StringBuilder msgTxt, LinearLayout layout){
            final TextView ad_test1 = (TextView) layout.findViewById(R.id.ad_test1);
            final TextView ad_test2 = (TextView) layout.findViewById(R.id.ad_test2);
            final TextView ad_test3 = (TextView) layout.findViewById(R.id.ad_test3);
        final TextView ad_test4 = (TextView) layout.findViewById(R.id.ad_test4);

        // Listeners are set again on every update and replace the earlier ones; returning false
        // leaves the long press unconsumed.
        ad_test1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(ad_test1,ad_test2,ad_test3,ad_test4);
                return false;
            }
        });

        ad_test2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(ad_test1,ad_test2,ad_test3,ad_test4);
                return false;
            }
        });

        ad_test3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(ad_test1,ad_test2,ad_test3,ad_test4);
                return false;
            }
        });

        ad_test4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard(ad_test1,ad_test2,ad_test3,ad_test4);
                return false;
            }
        });

            // An index outside 0 to 3 changes no text, but the listeners above are still attached.
            switch (index) {
                case 0:
                    setTxt(ad_test1, msgTag, msgTxt);
                    break;
                case 1:
                    setTxt(ad_test2, msgTag, msgTxt);
                    break;
                case 2:
                    setTxt(ad_test3, msgTag, msgTxt);
                    break;
                case 3:
                    setTxt(ad_test4, msgTag, msgTxt);
                    break;
                default:
                    break;
            }
    }
}
