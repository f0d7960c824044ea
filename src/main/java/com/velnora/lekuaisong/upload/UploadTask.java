/*
 * Uploads one local file off the main thread. doUpload checks the file and name, builds a policy
 * and signature with Signer, and sends the file with FormUploader. onResult then runs on the UI
 * thread and passes the server reply or an error text to the Handler. Message.what is the caller's
 * resultCode on success and -1 on any failure.
 */
package com.velnora.lekuaisong.upload;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.velnora.lekuaisong.util.LogUtil;
import com.velnora.lekuaisong.util.StringUtils;

import java.io.File;

public class UploadTask extends AsyncTask<Void, Void, String> {
    private File file = null;
    private Handler handler = null;
    private String savePath = null;
    private String fileName = null;
    private String apiKey = null;
    private String bucket = null;
    /**
     * Caller-chosen code reported on success; it is replaced by -1 when validation fails or the
     * upload returns nothing.
     */
    private int resultCode;

    @Override
    protected String doInBackground(Void... params) {
        return doUpload(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }

    public UploadTask(Handler handler, File file, String savePath,
                      String fileName, int resultCode, String bucket, String apiKey) {
        this.handler = handler;
        this.file = file;
        this.savePath = savePath;
        this.fileName = fileName;
        this.resultCode = resultCode;
        this.bucket = bucket;
        this.apiKey = apiKey;
    }

    protected String doUpload(Void... params) {
        String message = null;
        // Logged before the existence check, so a missing file shows size 0.
        LogUtil.log(LogUtil.Debug, "UploadTask", "上传的文件大小为：" + file.length());
        if (!file.exists()) {
            resultCode = -1;
            message = "文件不存在！";
        } else if (StringUtils.isEmpty(fileName)) {
            resultCode = -1;
            message = "文件名不能为空!";
        } else {
            String filePath = file.getAbsolutePath();
            // Joined without a separator, so any needed slash must already end savePath.
            String remoteFilePath = savePath + fileName;
            // Expiration is in seconds: 50000 s, about 13.9 hours, from now.
            long expiration = System.currentTimeMillis() / 1000L + 50000L;
            try {
                String policy = Signer.makePolicy(remoteFilePath, expiration, bucket);
                LogUtil.log(LogUtil.Debug, "UploadTask", "policy = " + policy);
                String sign = Signer.sign(policy + "&" + apiKey);
                message = FormUploader.upload(policy, sign, bucket, filePath);
            } catch (UpYunException e) {
                // A signing or upload error leaves message null, which onResult turns into the
                // failure text with code -1.
                e.printStackTrace();
            }
        }
        return message;
    }

    protected void onResult(String result) {
        super.onPostExecute(result);
        if (StringUtils.isEmpty(result)) {
            resultCode = -1;
            result = "上传失败";
        }

        Message message = Message.obtain();
        message.what = resultCode;
        message.obj = result;
        handler.sendMessage(message);
    }
}
