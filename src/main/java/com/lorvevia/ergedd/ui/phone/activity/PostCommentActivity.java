/*
 * Lets a user rate an album with one to five stars and optional text, then posts the rating
 * through AlbumAPI. On open it loads the user's earlier comment to prefill the form. Submitting
 * needs a score first. A logged-out user is sent to LoginActivity if WeChat is installed, and a
 * successful login result posts the comment directly; a logged-in user posts after confirming in
 * UnlockDialog. A successful post sets RESULT_OK and finishes.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Comment;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.WeChatClient;
import com.lorvevia.ergedd.view.EvaluatorView;
import com.lorvevia.ergedd.view.UnlockDialog;

import v1.AppContextHolder;

/**
 * 发表评论
 */
public class PostCommentActivity extends UIBaseActivity {

    /**
     * Intent extra holding the album's int ID; when it is missing, albumId becomes -1.
     */
    public static final String EXTRA_ALBUM_ID = "ALBUM_ID";

    @BindView(R.id.ratingbar)
    EvaluatorView evaluatorView;

    @BindView(R.id.rating_hint)
    TextView hint;

    @BindView(R.id.edittext)
    EditText editText;

    public int albumId;

    public String trackKey = "post_comment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);
        ButterKnife.bind(this);

        albumId = getIntent().getIntExtra(EXTRA_ALBUM_ID, -1);
        setBackButton(true);
        evaluatorView.setStarSize(Utility.dp2px(25));
        evaluatorView.enableClick();
        evaluatorView.setOnScoreChangeListener(new EvaluatorView.OnScoreChangeListener() {
            @Override
            public void onScoreChange(int score) {
                // Each score from 1 to 5 maps to its own hint text; any other score leaves the
                // hint unchanged.
                if (score == 1) {
                    hint.setText("很糟糕");
                    return;
                }

                if (score == 2) {
                    hint.setText("糟糕");
                    return;
                }

                if (score == 3) {
                    hint.setText("还行");
                    return;
                }

                if (score == 4) {
                    hint.setText("很棒");
                    return;
                }

                if (score == 5) {
                    hint.setText("非常棒");
                    return;
                }
            }
        });
        setActivityTitle("写评价");
        loadMyComment();
    }

    @OnClick(R.id.button)
    public void submit() {
        // A score below 1 means no star has been chosen yet.
        if (evaluatorView.getScore() < 1) {
            ToastUtils.showShort("请先选择评分");
            return;
        }
        //如果未登陆
        if (!Utility.getUserStatus()) {
            //的如果微信也不可用
            if (!WeChatClient.getInstance(this).isWXAppInstalled()) {
                TrackUtil.trackEvent(trackKey, "weixin.not.installed");
                ToastUtils.show(this, R.string.weixin_comment_not_installed, Toast.LENGTH_LONG);
                return;
            }
            // A successful return is handled in onActivityResult, which posts the comment without
            // showing UnlockDialog.
            LoginActivity.start(this);

            return;
        }

        // Only the confirm listener posts; both skip callbacks do nothing.
        new UnlockDialog(this, "请确认您是家长", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }

        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onDialogShow() {
            }

            @Override
            public void onSkip() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 257: returning from the login screen
        if (requestCode == 257 && resultCode == RESULT_OK) {
            sendComment();
        }
    }

    /**
     * Sends the star count times 20, so 1 to 5 stars become 20 to 100, e.g. 4 stars sends 80.
     */
    public void sendComment() {
        RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .postComment(albumId, evaluatorView.getScore() * 20, editText.getText().toString())
                .enqueue(new BaseApiListener<Comment>() {
                    @Override
                    public void onApiSuccess(Comment comment) {
                        ToastUtils.showShort("评价成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        // Failures with no message are silent; the toast uses the application
                        // context.
                        if (errorMessage != null && !TextUtils.isEmpty(errorMessage.getMessage())) {
                            Toast.makeText(AppContextHolder.getContext(), errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public final void loadMyComment() {
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getMyComment(albumId).enqueue(new BaseApiListener<Comment>() {
            @Override
            public void onApiSuccess(Comment comment) {
                // Prefills only while the text box is still empty, so text typed before the
                // response arrives is not overwritten.
                if (comment != null && TextUtils.isEmpty(editText.getText().toString())) {
                    // Integer division turns the stored score back into stars, e.g. 80 gives 4 and
                    // 90 also gives 4.
                    evaluatorView.setEvaluator(comment.getScore() / 20);
                    editText.setText(comment.getDescription());
                }
            }

            // A failed load leaves the form as it is.
            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
            }
        });
    }
}
