package unnamed;

import android.content.DialogInterface;

/**
 * Stops a running SSN download when its progress dialog is cancelled.
 */
final class SsnDownloadCancelListener implements android.content.DialogInterface.OnCancelListener {
	
	SsnDownloadCancelListener(SsnDownloadTask t) {
		task = t;
	}

	public final void onCancel(DialogInterface dialog) {
		// cancel(true) may interrupt the background thread, and AsyncTask then calls onCancelled
		// instead of onPostExecute.
		task.cancel(true);
		task.progressDialog.dismiss();
	}

	final SsnDownloadTask task;
}
