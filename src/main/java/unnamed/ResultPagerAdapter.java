/*
 * Supplies the two pages of the prediction result pager: a MUF/LUF chart built from the activity's
 * calculator, and a circuit details view inflated by ResultDisplayActivity. Each page view is
 * added to the ViewPager when instantiated and returned as its own key, which isViewFromObject
 * compares by identity; destroyItem removes it again. The month and SSN given at construction
 * label the chart, and the SSN also feeds the circuit page.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import soltarex.hamradio.apps.propagation.mufpredictor.R;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.ResultDisplayActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.view.rectangular.RectangularView;

public final class ResultPagerAdapter extends PagerAdapter
{
  final ResultDisplayActivity activity;
  private final int ssn;
  private final int month;

  public ResultPagerAdapter(final ResultDisplayActivity activity, final int month,
                            final int ssn)
  {
    this.activity = activity;
    this.month = month;
    this.ssn = ssn;
  }

  @Override
  public final int getCount()
  {
    // the chart page and the circuit page
    return 2;
  }

	@Override
  public final boolean isViewFromObject(final View view, final Object object)
	{
		return view == object;
	}

	@Override
  public final CharSequence getPageTitle(final int position)
	{
    if (position == 0)
    {
      return "MUF Chart";
    }
    else if (position == 1)
    {
      return "Circuit";
    }
    else
    {
      return "About";
    }
	}

	@Override
  public final Object instantiateItem(final View container, final int position)
	{
		View view = null;

		if (position == 0)
		{
      view = activity.getLayoutInflater().inflate(R.layout.graphs_advanced, null);

      // The chart is only filled when a prediction result is available
      if (activity.calculator != null)
      {
        final double[] mufValues = activity.calculator.getMufValues();
        final double[] lufValues = activity.calculator.getLufValues();

        final RectangularView chart = (RectangularView) view.findViewById(R.id.rectangularView);
        chart.setVisibility(View.VISIBLE);
        chart.setAxisTitles("Time (UTC)", "F(Mhz)");

        final String monthName;
        // month is 1-based, so 3 picks index 2 of the months array; 0, a negative value or
        // anything above 12 leaves an empty month, giving a title such as " / SSN 80".
        if (month > 0 && month <= 12)
        {
          monthName = activity.getResources().getStringArray(R.array.months)[month - 1];
        }
        else
        {
          monthName = "";
        }

        chart.setChartTitle(String.format("%s / SSN %d", monthName, ssn));
        chart.setMufLufValues(mufValues, lufValues);
      }

			((ViewPager) container).addView(view);

      // The event is logged each time this page is instantiated, not each time it is shown.
      activity.tracker.trackPageView("Prediction_MufChart");
		
		}
    else if (position == 1)
    {
      // The circuit page is built entirely by the activity and receives only the SSN, not the
      // month.
      view = ResultDisplayActivity.inflatePathDetails(activity, ssn);
      ((ViewPager) container).addView(view);

      activity.tracker.trackPageView("Prediction_CircuitInfo");
    }

		// For any position other than 0 or 1, nothing is added to the pager and null is returned.
		return view;
	}

	@Override
  public final void destroyItem(final View container, final int position, final Object object)
	{
		((ViewPager) container).removeView((View) object);
	}
}
