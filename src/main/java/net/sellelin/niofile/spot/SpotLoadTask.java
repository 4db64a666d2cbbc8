/*
 * Runs one spot request on a background thread and acts on the result on the main thread.
 * requestSpot marks the manager as loading, sends the auto-show flag and mode, and on status 0
 * updates the config, records the request time, hands the response to handleResponse and caches
 * the image file. handleResult treats an empty result as a failure. Otherwise it stores the
 * response and, when autoShow is set, shows a normal spot or the splash.
 */
package net.sellelin.niofile.spot;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

import org.json.JSONObject;

import net.sellelin.niofile.ads.AdRequests;
import net.sellelin.niofile.ads.ErrorMessages;
import net.sellelin.niofile.ads.FileUtil;
import net.sellelin.niofile.ads.StringConstants;
import net.sellelin.niofile.libs.core.crypto.Digest;
import net.sellelin.niofile.libs.core.util.JsonUtil;
import net.sellelin.niofile.libs.core.util.StringUtils;
import net.sellelin.niofile.libs.common.io.FileCopier;
import net.sellelin.niofile.libs.common.io.FileOps;
import net.sellelin.niofile.libs.core.log.Logger;

public class SpotLoadTask
        extends AsyncTask {
    public final String autoShowKey = StringConstants.autoShowKey();
    public final String modeKey = StringConstants.modeKey();
    Context context;
    SpotDialogListener listener;
    private SpotManager manager;
    boolean autoShow = false;
    int mode = 0; //0: normal, 1: splash

    SpotLoadTask(SpotManager manager, Context context, boolean autoShow, SpotDialogListener listener, int mode) {
        setManager(manager);
        this.context = context;
        this.autoShow = autoShow;
        this.listener = listener;
        this.mode = mode;
    }

    protected String runInBackground(Void... params) {
        return requestSpot();
    }

    /**
     * Returns "" when the response is empty or its status is not 0. It also returns "" if anything
     * throws before the response arrives. If a later step throws, it returns the response already
     * received, because the catch swallows every Throwable.
     */
    public String requestSpot() {
        String result = "";
        try {
            if(getManager() != null) {
                getManager().setLoading(true);
            }
            JSONObject request = null;
            // A failed put is only printed, and the request still goes out with whatever keys were
            // added.
            try {
                request = new JSONObject();
                request.put(autoShowKey, autoShow ? 1 : 0);
                request.put(modeKey, mode);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            String response = AdRequests.requestVideoAd(context, request);
            result = response;
            JSONObject json = JsonUtil.parse(response);
            // A missing status reads as -1, so a body without a status counts as a failure.
            int status = JsonUtil.getInt(json, StringConstants.statusKey(), -1);

            if (StringUtils.isEmpty(response) || status != 0) {
                String msg = ErrorMessages.getErrorMessage(status);
                Logger.d(StringConstants.requestFailedLog(), status, msg);
                if(getManager() != null) {
                    getManager().setLoading(false);
                }
                return "";
            }

            getManager().updateConfig(json);
            Logger.d(StringConstants.requestSucceededLog());
            SharedPreferences sp = getManager().preferences;
            SharedPreferences.Editor e = sp.edit();
            // Records the time of the last successful request under the manager's shared key.
            e.putLong(SpotManager.lastRequestTimeKey, System.currentTimeMillis());
            e.commit();

            getManager().handleResponse(context, response);

            //copy the resource file into the spot directory if it is not there yet
            String fileurl = JsonUtil.getString(json, StringConstants.imageUrlKey(), "");
            // The cache directory sits under external storage, and each file is named by the hash
            // of its image URL, so one URL always maps to the same file name.
            String cachePath = Environment.getExternalStorageDirectory() + File.separator + FileUtil.baseDir + StringConstants.spotDirName() + File.separator;
            File destFile = new File(cachePath + Digest.hash(fileurl));
            if(!destFile.exists()) {
                File dir = new File(cachePath);
                FileOps.delete(dir);
                File srcFile = FileUtil.getCachedFile(context, fileurl);
                if (srcFile.exists()) {
                    // Only a successful copy sets cachedFilePath. On failure both the source and
                    // the destination are deleted, so the bad file is not reused.
                    if (FileCopier.copy(srcFile, destFile.getPath())) {
                        getManager().cachedFilePath = destFile.getPath();
                    } else {
                        FileOps.delete(srcFile);
                        FileOps.delete(destFile);
                    }
                }
            } else {
                getManager().cachedFilePath = destFile.getPath();
            }
        } catch (Throwable err) {
        }
        // Runs after success and after a caught error. The early-return failure branch above
        // clears the flag itself.
        if(getManager() != null) {
            getManager().setLoading(false);
        }
        return result;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        if (StringUtils.isEmpty(result)) {
            if(mode == 1) {
                // Cancelling the timer first keeps SplashTimeoutTask from calling showFail a
                // second time.
                if(getManager().splashTimer != null) {
                    getManager().splashTimer.cancel(); //cancel timer
                }
                if(getManager().splash != null) {
                    getManager().splash.showFail();
                }
            } else {
                if (listener != null) { //callback
                    listener.onShowFailed();
                }
            }
            return;
        }
        // Storing the response here lets showSpot and ShowSpotThread reuse it later, even when
        // autoShow is false.
        getManager().spotResponse = result;
        if (autoShow) {
            try {
                if (mode == 0) { //normal
                    getManager().showSpot(context,listener);
                } else if(mode == 1) { //splash
                    if (getManager().splash != null) {
                        // A splash that has already finished is skipped. Otherwise
                        // useActivitySplash chooses between the activity splash and the in-place
                        // splash.
                        if(!getManager().splash.finished)
                            if(getManager().useActivitySplash) {
                                getManager().showSplashActivity(context);
                            } else {
                                getManager().showSplash(getManager().splash, listener);
                            }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }
    /**
     * Clears the loading flag on cancellation, since requestSpot's own reset may not have run.
     */
    protected void handleCancelled(String result) {
        if(getManager() != null) {
            getManager().setLoading(false);
        }
        super.onCancelled(result);
    }

    public SpotManager getManager() {
        return manager;
    }

    public void setManager(SpotManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onCancelled(Object o) {
        handleCancelled((String) o);

    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);

    }

    /**
     * The cast to Void[] works because execute is called with a Void array, as LoadSpotRunnable
     * does.
     */
    protected Object doInBackground(Object[] objects) {
        return runInBackground((Void[]) objects);
    }
}
