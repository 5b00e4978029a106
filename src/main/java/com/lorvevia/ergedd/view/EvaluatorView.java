/*
 * A five-star rating row: it inflates its layout into itself, binds the five star ImageViews, and
 * for a score N paints the first N stars solid and the rest hollow. Clicks do nothing until
 * enableClick is called. After that, a click sets the score to the star's 1-based position,
 * repaints, and notifies any OnScoreChangeListener. setScore only stores the value, while
 * setEvaluator stores, repaints and notifies.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;

public class EvaluatorView extends LinearLayout {

    @BindViews({R.id.starView1, R.id.starView2, R.id.starView3, R.id.starView4, R.id.starView5})
    ImageView[] starViews;
    /**
     * Starts at 0; values of 5 or more fill every star, and values of 0 or less fill none.
     */
    private int score;

    private OnScoreChangeListener onScoreChangeListener;
    public EvaluatorView(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate( R.layout.view_evaluator, this);
        ButterKnife.bind(this);
    }

    public void enableClick() {
        for (int i = 0;i < starViews.length;i++) {
            // Copied to an effectively final local so each lambda captures its own index rather
            // than the changing loop variable.
            final int position = i;
            starViews[i].setOnClickListener(v -> {
                // Clicking the third star (i = 2) gives a score of 3.
                score = position+1;
                setEvaluator(score);
            });
        }
    }

    public OnScoreChangeListener getOnScoreChangeListener() {
        return onScoreChangeListener;
    }

    public int getScore() {
        return score;
    }

    public ImageView[] getStarViews() {
        return starViews;
    }

    public void setEvaluator(int score){
        this.score = score;
        // Every star is reset to hollow first, so lowering the score clears stars that were solid
        // before.
        for (ImageView starView: starViews) {
            starView.setBackgroundResource(R.drawable.album_comment_edit_star_hollow );
        }
        for (int i = 0;i < starViews.length;i++) {
            // i <= score - 1 fills indices 0 to score-1; for score 3, stars 1 to 3 turn solid and
            // stars 4 and 5 stay hollow.
            if (i <= score - 1) {
                starViews[i].setBackgroundResource(R.drawable.album_comment_edit_star_solid);
            }
        }
        // The listener runs for click-driven and programmatic calls alike, so it also fires when
        // code sets a value.
        if (onScoreChangeListener != null) {
            onScoreChangeListener.onScoreChange(score);
        }
    }

    public void setOnScoreChangeListener(OnScoreChangeListener onScoreChangeListener) {
        this.onScoreChangeListener = onScoreChangeListener;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStarSize(int starSize) {
        for (ImageView starView : starViews) {
            // Writes width and height into the existing layout params, making every star square.
            starView.getLayoutParams().width = starSize;
            starView.getLayoutParams().height = starSize;
        }
    }

    public void setStarViews(ImageView[] starViews) {
        this.starViews = starViews;
    }

    public interface OnScoreChangeListener {
            void onScoreChange(int score);
    }
}
