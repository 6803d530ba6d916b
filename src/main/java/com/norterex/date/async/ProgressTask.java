/*
 * Base for tasks that show a progress dialog while fetch runs in the background, then hand the
 * result to onResult on the UI thread. The dialog is created in onPreExecute and dismissed in
 * onPostExecute; cancelling it cancels the task through DialogCancelListener. An exception from
 * fetch goes to onError and leaves a null result.
 */
package com.norterex.date.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface.OnCancelListener;

import com.norterex.date.R;

// AsyncTask that should show progress dialog
public abstract class ProgressTask<Input, E> extends ExecutableTask<Input, Void, E> {

    /**
     * Subclasses may clear this before execute to run without a dialog.
     */
    protected boolean showDialog = true;
    private Activity activity;
    private String message;
    private boolean cancelable = true;
    private ProgressDialog progressDialog;

    public abstract E fetch(Input... params);

    public abstract void onResult(E entity);

    public Activity getActivity() {
        return activity;
    }

    public ProgressTask(Activity activity) {
        this.activity = activity;
        this.message = activity.getString(R.string.please_wait_dialog);
    }

    public ProgressTask(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }


    @Override
    public void onPreExecute() {
        String message = this.message;
        OnCancelListener cancelListener = new DialogCancelListener(this);
        // No dialog is made for a finishing activity, so progressDialog stays null and
        // onPostExecute skips dismiss.
        if (!activity.isFinishing() && showDialog) {
            progressDialog = ProgressDialog.show(activity, null, message, true, cancelable, cancelListener);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        super.onPreExecute();
    }

    @Override
    public E doInBackground(Input... params) {
        E entity = null;
        try {
            entity = fetch(params);
        } catch (Exception ex) {
            onError(ex);
        }
        return entity;
    }

    protected void onError(Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onPostExecute(E entity) {
        super.onPostExecute(entity);
        // Any exception from dismiss is ignored, and the field is cleared either way.
        try {
            if (progressDialog != null) progressDialog.dismiss();
        } catch (Exception ex) {
            ;
        } finally {
            progressDialog = null;
        }
        // onResult runs after the dialog is gone, even for a null entity.
        onResult(entity);
    }
}
