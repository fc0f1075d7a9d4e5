/*
 * Stand-in for iFlytek's dictation recognizer com.iflytek.cloud.SpeechRecognizer. There is no
 * microphone or speech service here: what is "said" is the text that the run or test supplies with
 * SpeechRecognizer.setSpokenText(String), or else in the system property "iflytek.spoken.text".
 * startListening begins a dictation (onBeginOfSpeech, onVolumeChanged); stopListening ends it
 * (onEndOfSpeech, then the text as the last result in the SDK's JSON form, or onError when no text
 * was supplied). Callbacks come on the main looper, as the SDK's do.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {

    private static String spokenText;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;

    /** What the next dictations hear; null for silence. */
    public static void setSpokenText(String text) {
        spokenText = text;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /** Engine, language, end-point and audio settings have nothing to set up here. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener recognizerListener) {
        listener = recognizerListener;
        final boolean speaking = !TextUtils.isEmpty(spokenText());
        handler.post(new Runnable() {
            @Override
            public void run() {
                recognizerListener.onBeginOfSpeech();
                recognizerListener.onVolumeChanged(speaking ? 20 : 0, new byte[0]);
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        final RecognizerListener recognizerListener = listener;
        if (recognizerListener == null) {
            return;
        }
        listener = null;
        final String text = spokenText();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(text)) {
                    recognizerListener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦."));
                    return;
                }
                recognizerListener.onEndOfSpeech();
                recognizerListener.onResult(new RecognizerResult(toResultJson(text)), true);
            }
        });
    }

    /** Drops the dictation in progress and its pending callbacks. */
    public void cancel() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private static String spokenText() {
        return spokenText != null ? spokenText : System.getProperty("iflytek.spoken.text");
    }

    /** {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":text}]}]}: one word, one candidate. */
    private static String toResultJson(String text) {
        try {
            JSONObject candidate = new JSONObject().put("sc", 0).put("w", text);
            JSONObject word = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(candidate));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(word)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
