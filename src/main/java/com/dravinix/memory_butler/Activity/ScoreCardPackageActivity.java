/*
 * onCreate wires the views and then calls showEarlierRating, whose reply may arrive while the user
 * is already tapping stars. submit refuses a missing rating and builds a JSON body. It disables
 * the button for the duration of the request, then either closes the screen on success or
 * re-enables the button on failure.
 */
package com.dravinix.memory_butler.Activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.RequestCallBack;
import com.dravinix.memory_butler.Utils.RequestUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.ToastUtil;
import com.dravinix.memory_butler.View.StarLevelView;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Rating and commenting one package (PackageDetailEvaluateView's "rate", with extras
 * "package_uuid" and "name"). The user's earlier rating, if any, is shown first; the stars give
 * the ten-point score the package page shows (two points a star).
 */
public class ScoreCardPackageActivity extends BaseActivity {

    private StarLevelView starLevelView;
    private EditText commentEdit;
    /**
     * Read from the "package_uuid" extra and used by both the lookup and the submit.
     */
    private String packageUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_card_package);
        packageUuid = getIntent().getStringExtra("package_uuid");
        ((TextView) findViewById(R.id.toolbar_tv_title_name)).setText(R.string.score_title);
        ((TextView) findViewById(R.id.score_card_name)).setText(getIntent().getStringExtra("name"));
        starLevelView = findViewById(R.id.score_card_star);
        commentEdit = findViewById(R.id.score_card_comment);
        findViewById(R.id.toolbar_tv_left).setOnClickListener(v -> finish());
        findViewById(R.id.score_card_submit).setOnClickListener(v -> submit());
        showEarlierRating();
    }

    private void showEarlierRating() {
        RequestUtil.INSTANCE.send(RetroUtil.getMemoryService().getCommentPackage(SharePrePUtil.getAccessToken(), packageUuid),
                new RequestCallBack() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // optJSONObject returns null when data is missing or is not an object,
                        // which skips the prefill.
                        JSONObject rating = data.optJSONObject("data");
                        // Nothing is shown once the user has begun to rate.
                        if (rating != null && starLevelView.getSelectCount() == 0) {
                            // The stored value is on the ten-point scale, so halving and rounding
                            // gives stars: 7 becomes 3.5 and rounds to 4, 9 rounds to 5, and a
                            // missing value gives 0.
                            starLevelView.showStar((int) Math.round(rating.optDouble("value", 0) / 2));
                            // The fallback leaves the box empty when no text is stored.
                            commentEdit.setText(rating.optString("text", ""));
                        }
                    }

                    @Override
                    public void onFail(JSONObject data) {
                    }
                });
    }

    private void submit() {
        // A score of zero or less gets a hint and sends nothing.
        if (starLevelView.getScore() <= 0) {
            ToastUtil.show(this, R.string.score_pick_stars);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("package_uuid", packageUuid);
            body.put("value", starLevelView.getScore());
            // Trimmed, so a comment made only of spaces goes out as empty text.
            body.put("text", commentEdit.getText().toString().trim());
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number; either case becomes an
            // unchecked failure here.
            throw new IllegalStateException(e);
        }
        // Stays disabled until the request ends, so a second tap cannot send the rating twice.
        findViewById(R.id.score_card_submit).setEnabled(false);
        RequestUtil.INSTANCE.send(RetroUtil.getMemoryService().commentPackage(SharePrePUtil.getAccessToken(),
                RequestBody.create(MediaType.parse("application/json"), body.toString())), new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                ToastUtil.show(ScoreCardPackageActivity.this, R.string.score_thanks);
                // Closes right after the toast; no result is set for the caller.
                finish();
            }

            @Override
            public void onFail(JSONObject data) {
                findViewById(R.id.score_card_submit).setEnabled(true);
                // Only a non-empty "errors" string is shown; any other failure just re-enables the
                // button.
                if (data != null && data.optString("errors").length() > 0) {
                    ToastUtil.show(ScoreCardPackageActivity.this, data.optString("errors"));
                }
            }
        });
    }
}
