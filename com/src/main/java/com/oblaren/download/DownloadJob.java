package com.oblaren.download;

import android.content.Context;
import android.content.Intent;
import android.os.StatFs;

import com.oblaren.gfc.b.file.FileUtils;
import com.oblaren.gfc.download2.RequestSpec;
import com.oblaren.gfc.download2.TransferTask;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One download: data goes into a temp file under tempDir and is then copied to outputFilePath.
 * Every run restarts from byte zero because onLengthKnown deletes any earlier temp file. Each
 * stage change is broadcast.
 */
public final class DownloadJob extends TransferTask {
    // progress callbacks
    private com.oblaren.gfc.b.file.ProgressListener progressListener = new ProgressListener(this);

    // file system utils
    private final FileUtils fileHelper;
    private final String key;

    // application context
    private final Context context;

    // prefix of temp file
    private String tempDir;

    // destination file path
    private String outputFilePath;

    // identify the task
    private final String label;

    // recent error code
    private int errorCode = 0;

    // bytes copied to the destination
    long downloadedBytes = 0;

    // new progress percentage
    int lastPercent = 0;

    // new downloading state
    int stage = 0;
    
    public DownloadJob(Context contextArg, String keyArg, RequestSpec reqArg,
                       FileUtils fuArg, String pathPrefix, String outPath, String label) {
        super(reqArg);
        assert (fuArg != null);
        assert (pathPrefix != null);
        assert (outPath != null);
        context = contextArg;
        key = keyArg;
        fileHelper = fuArg;
        tempDir = pathPrefix;
        outputFilePath = outPath;
        this.label = label;
    }

    // get SHA1 digest of string and transform it to hex string
    private static String sha1Hex(String input) {
        MessageDigest digester;
        // getBytes uses the platform default charset.
        byte[] bytes = input.getBytes();
        String result = null;

        try {
            digester = MessageDigest.getInstance("SHA1");
            digester.update(bytes);
            final byte[] digest = digester.digest();
            result = "";
            for (int i = 0; i < digest.length; ++i) {
                // Each byte is masked to 0..255 and written as two lowercase hex digits, so 0x0a
                // gives "0a" and a 20-byte SHA-1 gives 40 characters.
                final String tmp = Integer.toHexString(digest[i] & 0xff);
                if (tmp.length() == 1)
                    result += "0";
                result += tmp;
            }
        } catch (NoSuchAlgorithmException e) {
            // this should never happen
            result = null;
        }
        return result;
    }

    // get full path of temp file
    private final String getTempFilePath() {
        // file name should be a short and unique string
        final String path = sha1Hex(this.request.getUrl() + this.outputFilePath)
                + ".apk";
        // Hashing URL plus output path gives each destination its own fixed-length temp name of 40
        // hex digits plus ".apk".
        return fileHelper.buildPath(tempDir, path);
    }

    // delete the temp file
    private final void deleteTempFile() {
        final String tmp = getTempFilePath();
        if (tmp != null) {
            FileUtils.deleteFile(tmp);
        }
    }

    // send message to UI
    final void sendStatusBroadcast() {
        final Intent intent = new Intent();
        // Receivers match on this action and on the extra names below. Renaming any of them breaks
        // listeners.
        intent.setAction("com.oblaren.gdm.GBHttpFileDownloadTask.action.status");

        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("key", key);
        intent.putExtra("url", request.getUrl());
        intent.putExtra("stage", stage);
        intent.putExtra("progress", lastPercent);
        intent.putExtra("outputFilePath", outputFilePath);
        intent.putExtra("lastError", errorCode);
        intent.putExtra("label", label);
        
        context.sendBroadcast(intent);
    }

    // cancel the task
    public final void cancel() {
        // Marks the job failed with -5 without sending a broadcast.
        stage = 48;
        errorCode = -5;
    }

    // input data size callback, check the online size and available size
    @Override
    protected final boolean onLengthKnown(long expect) {
        // invalid data length
        if (expect <= 0) {
            errorCode = -6;
            return false;
        }

        long costBytes = 0;
        // the first base path. system default.
        String baseDir = fileHelper.getBasePath();
        // With no base path, costBytes is -1, which is always below a positive expect, so the
        // download fails with -4.
        if (FileUtils.isEmpty(baseDir)) {
            costBytes = -1;
        } else {
            // get the space of specific directory
            StatFs fs = new StatFs(baseDir);
            // The long cast before multiplying avoids int overflow: 4096-byte blocks times
            // 1,000,000 free blocks is 4,096,000,000 bytes.
            costBytes = ((long) fs.getBlockSize())
                    * fs.getAvailableBlocks();
        }
        // no enough space to hold the data.
        if (costBytes < expect) {
            errorCode = -4;
            return false;
        }

        // create temp path
        this.fileHelper.createDirectory(this.tempDir);

        // file name should be a short and unique string
        String fullPath = getTempFilePath();

        // try delete the file
        FileUtils.deleteFile(fullPath);

        // try create the file, directory create automatically
        if (!FileUtils.createFile(fullPath)) {
            errorCode = -2;
            return false;
        }
        return true;
    }

    // input data callback, save the data to internal storage
    @Override
    protected final boolean onData(byte[] buffer, long size) {
        // get full path of temp file
        String fullPath = getTempFilePath();

        // Only the first size bytes of buffer are written. Returning false aborts the transfer
        // with error -2.
        if (!FileUtils.appendBytes(fullPath, buffer, (int) size)) {
            errorCode = -2;
            return false;
        }

        // send progress message, forced to be integer
        final int percent = (int) (this.bytesReceived * 100 / this.expectedLength);
        // Integer percent: 512,000 of 2,048,000 bytes gives 25. A broadcast goes out only when
        // this value changes, so roughly one per percent.
        if (percent != lastPercent) {
            lastPercent = percent;
            sendStatusBroadcast();
        }

        return true;
    }

    // map to message
    public final void notifyCancelling() {
        stage = 1;
        sendStatusBroadcast();
    }

    public final void notifyConnecting() {
        stage = 61440;
        sendStatusBroadcast();
    }

    public final void notifyTaskDone() {
        stage = 61441;
        sendStatusBroadcast();
    }

    //TaskInfo 
    public final TaskInfo getStatus() {
        // Returns a snapshot of the current values. Later changes to this job do not alter it.
        return new TaskInfo(stage, expectedLength, bytesReceived, downloadedBytes, errorCode, tempDir,
                     outputFilePath);
    }

    // state callbacks
    @Override
    protected final void onStart() {
        // errorCode and downloadedBytes are cleared for each run, so values from an earlier
        // attempt are not reported.
        stage = 16;
        errorCode = 0;
        downloadedBytes = 0;
        sendStatusBroadcast();
    }

    @Override
    protected final boolean prepare() {
        // do nothing for local storage
        return true;
    }

    @Override
    protected final void onDataStart() {
        stage = 20;
        lastPercent = 0;
        sendStatusBroadcast();
    }

    @Override
    // copy the downloaded to destination
    protected final void onSuccess() {
        // check downloaded file
        boolean success = state == 240 && expectedLength == bytesReceived;
        if (success) {
            // The copy happens only when state is 240 and every expected byte arrived. Otherwise
            // errorCode becomes -3.
            if (FileUtils.copyFile(getTempFilePath(), outputFilePath,
                    progressListener)) {
                stage = 32;
                sendStatusBroadcast();
            } else {
                errorCode = -2;
            }
        } else {
            errorCode = -3;
        }

        // send error message to parent
        if (errorCode != 0) {
            // Any failure here is reported as stage 48 with its errorCode. The temp file is
            // removed in either case.
            stage = 48;
            sendStatusBroadcast();
        }

        // remove the temp file
        deleteTempFile();
    }

    // send an error message and release resources
    @Override
    protected final void onCancel() {
        // Cancel, error and finish all delete the temp file and end in stage 48, with errorCode
        // -20, -1, or left unchanged.
        deleteTempFile();
        stage = 48;
        errorCode = -20;
        sendStatusBroadcast();
    }

    @Override
    protected final void onError() {
        deleteTempFile();
        stage = 48;
        errorCode = -1;
        sendStatusBroadcast();
    }

    @Override
    protected final void onFinish() {
        deleteTempFile();
        stage = 48;
        sendStatusBroadcast();
    }
}
