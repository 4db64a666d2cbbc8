/*
 * Registers one model through ExpDao and returns whether the final insert succeeded.
 */
package net.sellelin.niofile.libs.adsbase.expstore;

import android.content.Context;

/**
 * Makes a model the one tracked experience task: earlier tasks stop running, the package's old
 * row goes and the model is stored running.
 */
public class ReportTask {
    private final Context context;
    private final ExpModel model;

    public ReportTask(Context context, ExpModel model) {
        this.context = context;
        this.model = model;
    }

    public boolean removeTask() {
        ExpDao dao = ExpDao.getInstance(context);
        dao.clear();
        // Dropping the package's earlier row first keeps a repeat registration from leaving two
        // rows for one package.
        dao.deleteByPackage(model.getPackageName());
        model.setRunningStatus(1);
        return dao.insert(model);
    }
}
