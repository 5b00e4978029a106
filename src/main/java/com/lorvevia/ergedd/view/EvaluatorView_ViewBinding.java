/*
 * Fills EvaluatorView's starViews array from the five star ids found under a source view, and
 * clears it again on unbind. The one-argument constructor uses the view itself as the source.
 * findRequiredViewAsType throws if any id is missing or is not an ImageView.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class EvaluatorView_ViewBinding implements Unbinder {

    private EvaluatorView target;

    @UiThread
    public EvaluatorView_ViewBinding(EvaluatorView target) {
        this(target, target);
    }

    @UiThread
    public EvaluatorView_ViewBinding(EvaluatorView target, View source) {
        this.target = target;

        // arrayFilteringNull drops null entries, so the array keeps the order starView1 to
        // starView5.
        target.starViews = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.starView1, "field 'starViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.starView2, "field 'starViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.starView3, "field 'starViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.starView4, "field 'starViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.starView5, "field 'starViews'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluatorView target = this.target;
        // unbind works once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.starViews = null;
    }
}
