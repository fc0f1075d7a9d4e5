/*
 * Runs push-to-talk speech input through the iFlytek recognizer and hands the spoken text to
 * HomeSearchActivity. Pressing the mic button clears earlier results, applies the recognizer
 * parameters and starts listening; releasing it stops listening. Each partial result is parsed
 * into text, stored under its "sn" value in an ordered map and joined into speechText, which the
 * screen shows. After the last result the search screen opens with that text, and destroying the
 * activity cancels and releases the recognizer.
 */
package com.sollaza.doctor.home.ui.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.widget.RippleLayout;
import com.sollaza.doctor.home.widget.VoiceLineView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 语音搜索
 */

public class VoiceSearchActivity extends TitleActivity {

    private VoiceLineView voiceLineView;
    private ImageView voiceIv;
    private TextView speechTv;
    private RippleLayout mRippleLayout;
    private String speechText;

    /**
     * Created in initView and used from the touch handler until onDestroy releases it.
     */
    private SpeechRecognizer mIat;
    /**
     * A LinkedHashMap keeps chunks in arrival order for joining; a chunk with an already seen "sn"
     * replaces the earlier text for that key. Cleared at each press, so a new utterance starts
     * empty.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private SharedPreferences mSharedPreferences;
    /**
     * Preferences file read by setParam for language, endpoint and punctuation settings.
     */
    public static final String PREFER_NAME = "com.iflytek.setting";
    /**
     * Holds the return code of the latest startListening call.
     */
    int ret = 0;
    private String mEngineType = "cloud";

    @Override
    protected int getContentResId() {
        return R.layout.activity_voicesearch;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("语音搜索");
        setLeftIcon(R.mipmap.icon_back);

        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        mSharedPreferences = getSharedPreferences(PREFER_NAME, MODE_PRIVATE);

        voiceIv = findView(R.id.voicesearch_btn);
        speechTv = findView(R.id.voicesearch_tv);
        mRippleLayout = findView(R.id.voicesearch_ripple_layout);
        voiceLineView = findView(R.id.voicesearch_line);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        voiceIv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both the down and the up branch flip the ripple animation (stop if running, else
                // start), so a plain press and release starts it on down and stops it on up.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    L.d("msg", "--------------按下-------------");

                    if (mRippleLayout.isRippleAnimationRunning()) {
                        mRippleLayout.stopRippleAnimation();
                    } else {
                        mRippleLayout.startRippleAnimation();
                    }
                    speechTv.setText("正在聆听...");

                    mIatResults.clear();
                    // Parameters are reapplied on every press, so preference changes take effect
                    // on the next recording.
                    setParam();
                    ret = mIat.startListening(mRecognizerListener);
                    if (ret != ErrorCode.SUCCESS) {
                        L.d("msg", "听写失败,错误码：" + ret);
                    } else {
                        L.d("msg", "请开始说话");
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    L.d("msg", "--------------松开-------------");
                    if (mRippleLayout.isRippleAnimationRunning()) {
                        mRippleLayout.stopRippleAnimation();
                    } else {
                        mRippleLayout.startRippleAnimation();
                    }
                    mIat.stopListening();
                }
                // Consuming the event is what makes the view keep receiving the later ACTION_UP.
                return true;
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
    }


    /**
     * 初始化语音识别
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Log.d(TAG, "初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 语音识别监听器
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            L.d("msg", "开始听写");
        }

        @Override
        public void onError(SpeechError error) {
            Log.d(TAG, error.getPlainDescription(true));
            // Only the prompt changes on error; no navigation happens, so the user can press
            // again.
            speechTv.setText("抱歉,没有听清\n按住按钮重说。");
            L.d("msg", "onError");

        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            L.d("msg", "停止听写");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d("msg", results.getResultString());
            // Every chunk, partial or last, updates speechText and the on-screen text before the
            // isLast check.
            printResult(results);
            if (isLast) {
                // 语音识别完成
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        L.d("msg", "----intent---");
                        Intent intent = new Intent(VoiceSearchActivity.this, HomeSearchActivity.class);
                        intent.putExtra("key_search", speechText);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);

            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // The recognizer volume is scaled by 8 for the line view; a volume of 5 is drawn as
            // 40.
            voiceLineView.setVolume(volume * 8);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎

        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // Any stored value other than "en_us" is treated as a Chinese accent; the default
        // "mandarin" becomes the accent under language zh_cn.
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "0"));

        // 设置音频保存格式和路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The recording is written as a wav file under the external storage root.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * Static tag used by the Log calls above.
     */
    private static String TAG = VoiceSearchActivity.class.getSimpleName();

    private void printResult(RecognizerResult results) {
        String text = parseIatResult(results.getResultString());

        // If the result is not valid JSON, sn stays null and the text is stored under a null key,
        // which LinkedHashMap accepts.
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        // Joins all chunks in insertion order, so speechText always holds the whole utterance so
        // far.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        speechText = resultBuffer.toString();
        L.d("msg", speechText);
        speechTv.setText(speechText);
    }

    /**
     * 解析语音json数据
     *
     * @param json
     * @return
     */
    private String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            // Each "ws" element is one word; only the first candidate in its "cw" array is used,
            // and its "w" text is appended.
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognizer is cancelled before destroy, ending any recognition still running.
        mIat.cancel();
        mIat.destroy();
    }
}
