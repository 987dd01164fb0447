/*
 * Runs a ring of MUF/LUF predictions off the UI thread and hands the results to the polar chart.
 * onPreExecute shows a progress dialog. doInBackground walks the receiver points that
 * MUF360Activity builds for the configured distance, runs the shared MufCalculator for each point
 * and turns the MUF and LUF of the selected hour into x/y coordinates. onPostExecute dismisses the
 * dialog and passes the four arrays to PolarView, reading them only after the worker has finished
 * writing.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.List;

import soltarex.hamradio.apps.propagation.mufpredictor.R;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.MUF360Activity;
import soltarex.hamradio.apps.propagation.mufpredictor.view.polarview.PolarView;

/**
 * Background task to draw polar chart
 *
 */
public final class MufCalcTask extends AsyncTask
{
	final MUF360Activity activity;
	private ProgressDialog progressDialog;
	/**
	 * Index k holds the point at bearing 5k degrees, so 72 slots cover 0 to 355.
	 */
	double[] mufX = new double[72];
	double[] mufY = new double[72];
	double[] lufX = new double[72];
	double[] lufY = new double[72];

    public MufCalcTask(final MUF360Activity activity)
    {
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
    }

	private Void calculate()
	{
		// The bearing advances 5° per list position rather than being read from the point, so the
		// chart angle relies on the points arriving in that order.
		int bearing = 0;
		int currentDataPoint = 0;

		try
		{
			final double distanceInKm = MUF360Activity.getDistance(activity);

			final List<GeoPoint> locations = MUF360Activity.buildBearingPaths(activity, distanceInKm);

			for (final GeoPoint receiverLocation : locations)
			{
				// The point is stored in the activity first because the receiver coordinates below
				// are read back from it.
				MUF360Activity.setReceiverData(activity, receiverLocation);

				// The calculator is created once and reused for every point; only its inputs are
				// reset on each pass.
				if (MUF360Activity.getResult(activity) == null)
        {
          MUF360Activity.setResult(activity, new MufCalculator());
        }

        MUF360Activity.getResult(activity).setTransmitter(
                                                     MUF360Activity.getLocation(activity),
                                                     MUF360Activity.getTransmitterData(activity).getLatitude(),
                                                     MUF360Activity.getTransmitterData(activity).getLongitude());

        MUF360Activity.getResult(activity).setReceiver(
                                                  "",
                                                  MUF360Activity.getReceiverData(activity).getLatitude(),
                                                  -MUF360Activity.getReceiverData(activity).getLongitude());

        MUF360Activity.getResult(activity).setSsn(MUF360Activity.getSsn(activity));
        MUF360Activity.getResult(activity).setMonth(MUF360Activity.getMonth(activity));
        MUF360Activity.getResult(activity).calculate();

				final double[] mufArray = MUF360Activity.getResult(activity).getMufValues();

				// Turns a compass bearing into a math angle so north plots up and angles run
				// clockwise: bearing 0 gives (360-(-90))%360 = 90°, bearing 90 gives 0°, bearing
				// 180 gives 270°.
				final double theta = Math.toRadians(((360 - (bearing - 90)) % 360));
				// The radius is the MUF at the activity's selected hour, used as an index into the
				// per-hour array returned by the calculator.
				final double mufCurrentPoint = mufArray[MUF360Activity.getHour(activity)];
				final double xMuf = mufCurrentPoint * Math.cos(theta);
				final double yMuf = mufCurrentPoint * Math.sin(theta);
				mufX[currentDataPoint] = xMuf;
				mufY[currentDataPoint] = yMuf;

				double[] lufArray = MUF360Activity.getResult(activity).getLufValues();

				final double lufCurrentPoint = lufArray[MUF360Activity.getHour(activity)];
				final double xLuf = lufCurrentPoint * Math.cos(theta);
				final double yLuf = lufCurrentPoint * Math.sin(theta);
				lufX[currentDataPoint] = xLuf;
				lufY[currentDataPoint] = yLuf;

				currentDataPoint++;
				bearing = bearing + 5;
			}
		}
		catch (final Exception e)
		{
			progressDialog.dismiss();
		}

		return null;
	}

	@Override
  protected final Object doInBackground(final Object... params)
	{
		return calculate();
	}

	@Override
  protected final void onPostExecute(final Object result)
	{
		progressDialog.dismiss();

		progressDialog = null;

    final PolarView polarView = (PolarView) activity.findViewById(R.id.polarView);
		polarView.setMufLufValues(mufX, mufY, lufX, lufY);
	}

	@Override
  protected final void onPreExecute()
	{
		progressDialog.setMessage(activity.getResources().getString(R.string.calculating));
		progressDialog.show();
	}
}
