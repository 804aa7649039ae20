/*
 * Stand-in for com.aliyun.svideo.snap.record.AliyunVideoRecorder, the recorder screen of the
 * Aliyun short-video SDK (not served by any registry). The camera is a device, so this is a plain
 * screen with one button: the first tap starts a recording, the second ends it (not before the
 * shortest duration of the AliyunSnapVideoParam; at the longest it ends by itself). The file it
 * writes under the app's Movies folder holds no video, only one text line with the recording's
 * duration and settings. It returns RESULT_OK with the extras the app reads: "result_type" 4002
 * (a recording), "output_path" and "duration" (ms). Back cancels.
 */
package com.aliyun.svideo.snap.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class AliyunVideoRecorder extends Activity {
    private static final String EXTRA_PARAM = "standin_snap_video_param";
    private static final int RESULT_TYPE_RECORD = 4002;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stopAtMax = () -> stopRecording(true);
    private AliyunSnapVideoParam param;
    private TextView status;
    private Button recordButton;
    /** elapsedRealtime when the running recording started, or -1 when none runs. */
    private long startedAt = -1;

    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        Intent intent = new Intent(activity, AliyunVideoRecorder.class);
        intent.putExtra(EXTRA_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        param = (AliyunSnapVideoParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        if (param == null) {
            param = new AliyunSnapVideoParam.Builder().build();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        status = new TextView(this);
        status.setText("相机不可用：录制占位");
        recordButton = new Button(this);
        recordButton.setText("开始录制");
        recordButton.setOnClickListener(v -> {
            if (startedAt < 0) {
                startRecording();
            } else {
                stopRecording(false);
            }
        });
        root.addView(status);
        root.addView(recordButton);
        setContentView(root);
    }

    private void startRecording() {
        startedAt = SystemClock.elapsedRealtime();
        status.setText("录制中");
        recordButton.setText("完成录制");
        if (param.getMaxDuration() > 0) {
            handler.postDelayed(stopAtMax, param.getMaxDuration());
        }
    }

    private void stopRecording(boolean atMax) {
        long duration = SystemClock.elapsedRealtime() - startedAt;
        if (atMax) {
            duration = param.getMaxDuration();
        } else if (duration < param.getMinDuration()) {
            Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        handler.removeCallbacks(stopAtMax);
        startedAt = -1;
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        String line = "stand-in recording, no video: duration=" + duration + "ms " + param + "\n";
        try {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("result_type", RESULT_TYPE_RECORD);
        data.putExtra("output_path", file.getAbsolutePath());
        data.putExtra("duration", duration);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(stopAtMax);
        super.onDestroy();
    }
}
