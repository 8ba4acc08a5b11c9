/*
 * Saves an image into the device's camera folder as a JPEG and reports the result with a toast.
 * The image can be given as a PNG data URL, a web address or bare Base64 text. donwloadImg stores
 * its arguments in static fields, shows a progress dialog and starts a worker running
 * saveFileRunnable. The worker decodes the bitmap, calls saveFile and records a result message,
 * then posts to messageHandler. messageHandler dismisses the dialog and shows that message. These
 * static fields are the only channel between the three steps.
 */
package com.mitera.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class DonwloadSaveImg {
    private static final String TAG = "PictureActivity";
    private static String filePath;
    private static Bitmap mBitmap;
    private static Context context;
    /**
     * 保存对话框
     */
    private static ProgressDialog mSaveDialog;
    private static String mSaveMessage = "失败";
    public static void donwloadImg(Context contexts,String filePaths){
        context = contexts;
        // These fields must be written before the thread starts, because the worker reads them
        // instead of taking parameters.
        filePath = filePaths;
        mSaveDialog = ProgressDialog.show(context, "保存图片", "图片正在保存中，请稍等...", true);
        new Thread(saveFileRunnable).start();
    }
    /**
     * 保存文件用的线程
     */
    private static Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mBitmap = null;
                if (!TextUtils.isEmpty(filePath)) {
                    // A data URL is checked first. Any other string containing "http" anywhere is
                    // opened as a URL, and everything else is decoded as bare Base64.
                    if (filePath.contains("data:image/png;base64,")) {
                        // Only the PNG data-URL prefix is stripped before decoding.
                        filePath = filePath.replace("data:image/png;base64,", "");
                        byte[] imge =  android.util.Base64.decode(filePath, android.util.Base64.DEFAULT);
                        mBitmap = BitmapFactory.decodeByteArray(imge,0,imge.length);
                    }else if(filePath.contains("http")){
                        URL fileUrl = new URL(filePath);
                        InputStream bitstream = fileUrl.openStream();
                        mBitmap = BitmapFactory.decodeStream(bitstream);
                        bitstream.close();
                    }else {
                        byte[] imge =  android.util.Base64.decode(filePath, android.util.Base64.DEFAULT);
                        mBitmap = BitmapFactory.decodeByteArray(imge,0,imge.length);
                    }
                }
                // An empty path leaves mBitmap null, so saveFile throws and the catch blocks
                // record the failure message.
                saveFile(mBitmap);
                mSaveMessage = "图片保存成功！";
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            // This is sent on success and failure alike, so the progress dialog is dismissed in
            // either case.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    public static void saveFile(Bitmap bm) throws IOException {
        // Files go under DCIM/Camera on external storage with a random UUID name, so repeated
        // saves get distinct names.
        File cameraDir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/");
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        String uuid = UUID.randomUUID().toString();//获取UUID并转化为String对象
        String fileName = uuid+".jpg";
        File file = new File(cameraDir, fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        /** 通知相册更新 **/
        try {
            // Registers the file with the media store, titled by elapsed realtime. A
            // FileNotFoundException is only printed, and the scan broadcast below still runs.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), "" + SystemClock.elapsedRealtime(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * 提示使用者文件保存结果
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper that the no-argument Handler bound to when this class was
            // initialized. It relies on donwloadImg having set mSaveDialog.
            mSaveDialog.dismiss();
            Log.d(TAG, mSaveMessage);
            Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show();
        }
    };
}
