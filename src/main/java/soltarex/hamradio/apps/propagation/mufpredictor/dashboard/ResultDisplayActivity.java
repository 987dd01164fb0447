/*
 * Shows the predicted maximum usable frequency results for one transmitter–receiver circuit.
 * onCreate resolves both ends to GeoPoints, either from the prefix ids another app passes as
 * "from"/"to" or from the "transmitter"/"receiver" extras. When both ends resolve, it feeds them
 * with month and SSN into a MufCalculator, runs calculate(), and only then builds the tabbed
 * pager. When either end is missing, a blocking dialog replaces the results. inflatePathDetails
 * reads the names and calculator results stored on the activity, so it depends on that successful
 * onCreate having run first.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import soltarex.hamradio.apps.propagation.mufpredictor.R;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens.CircuitInfoHelpScreen;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens.MufChartHelpScreen;

import unnamed.CountryLookup;
import unnamed.GeoPoint;
import unnamed.MufCalculator;
import unnamed.ResultFinishListener;
import unnamed.ResultPagerAdapter;
import unnamed.SsnCache;
import unnamed.StringUtils;

public class ResultDisplayActivity extends DashBoardActivity
{
    /**
     * Created once and reused if already set; inflatePathDetails reads its bearing, distance,
     * take-off angle and hops after calculate() has run.
     */
    public MufCalculator calculator;
    /**
     * For external calls this holds a "prefix - country" label built by formatLabel, not a bare
     * call sign.
     */
    private String transmitterName;
    private String receiverName;
    /**
     * Selects which wording the missing-location dialogs use, external or normal.
     */
    private boolean fromExternal;

    /**
     * Stays null whenever onCreate stops before building results, which onFeedbackRequested treats
     * like page 0.
     */
    private ViewPager pager;
    private GeoPoint transmitterLocation;
    private GeoPoint receiverLocation;

    /**
     * One listener instance is shared by all three error dialogs in onCreate.
     */
    private DialogInterface.OnClickListener okClickListener = new ResultFinishListener(this);

    @Override
    public final void onFeedbackRequested()
    {
        // The help screen follows the visible page: page 0, or no pages built, opens the MUF chart
        // help and page 1 the circuit info help. Any other page starts nothing.
        Intent resultIntent = null;
        if (pager == null || pager.getCurrentItem() == 0)
        {
            resultIntent = new Intent(getApplicationContext(), MufChartHelpScreen.class);
            resultIntent.putExtra("title", this.getString(R.string.MufChartHelpActivityTitle));
        }
        else if (pager.getCurrentItem() == 1)
        {
            resultIntent = new Intent(getApplicationContext(), CircuitInfoHelpScreen.class);
            resultIntent.putExtra("title", this.getString(R.string.PathCircuitInfoHelpActivityTitle));
        }

        if (resultIntent != null)
        {
            startActivity(resultIntent);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_display_result);

        initHeader(this.getString(R.string.ResultDisplayActivityTitle), false, true);

        // Reset up front so an unresolved end stays null and reaches the matching dialog below.
        transmitterName = null;
        receiverName = null;
        transmitterLocation = null;
        receiverLocation = null;

        Intent i = getIntent();

        fromExternal = false;
        // Any exception while reading the extras makes onCreate return early, after a dialog whose
        // OK closes the screen; neither calculator nor pager is set.
        try
        {
            // Both extras are needed; with only one present the normal branch runs and reads
            // "transmitter"/"receiver" instead.
            if (i.hasExtra("from") && i.hasExtra("to"))
            {
                // called by an external application
                String id = i.getExtras().getString("from");
                // An id that is not a key gives null here, leading to the external transmitter
                // dialog.
                transmitterLocation = findExternalLocation(id);
                // Computed even when the lookup failed, since the label only matters once both
                // ends resolve.
                transmitterName = formatLabel(id);

                id = i.getExtras().getString("to");
                receiverLocation = findExternalLocation(id);
                receiverName = formatLabel(id);

                fromExternal = true;
            }
            else
            {

                // called by normal means
                transmitterName = i.getExtras().getString("transmitter");
                // A call sign with no country data returns null and triggers the transmitter
                // dialog.
                transmitterLocation = findTransmitterLocation(transmitterName);

                receiverName = i.getExtras().getString("receiver");

                if (StringUtils.startsWith(receiverName, "@@", true))
                {
                    // receiver was given as latitude/longitude rather than call sign:
                    // recover lat/lon. Unparsable fields fall back to 0,0.

                    try
                    {
                        // s[0] holds the name, s[1] latitude and s[2] longitude; too few parts
                        // throws here and lands in the 0,0 fallback.
                        String[] s = StringUtils.splitAny(receiverName, "^^$$^^");

                        String name = s[0];

                        if (!StringUtils.isEmpty(name) && name.startsWith("@@"))
                        {
                            name = name.substring("@@".length());
                        }

                        // The stripped name is stored before the numbers are parsed, so it
                        // survives a parse failure.
                        receiverName = name;

                        // Locale.US fixes '.' as the decimal separator regardless of the device
                        // locale.
                        NumberFormat nf = NumberFormat.getInstance(Locale.US);

                        Number n = nf.parse(s[1]);
                        double sLat = n.doubleValue();
                        n = nf.parse(s[2]);
                        double sLon = n.doubleValue();

                        receiverLocation = new GeoPoint(sLat, sLon);
                    }
                    catch (Exception ex)
                    {
                        // Because every failure here yields a point, a coordinate receiver never
                        // reaches the null-receiver dialog.
                        receiverLocation = new GeoPoint(0, 0);
                    }
                }
                else
                {
                    // look up by call sign
                    receiverLocation = findTransmitterLocation(receiverName);
                }
            }
        }
        catch (Exception ex)
        {
            // defend against data input errors from other apps
            new AlertDialog.Builder(this).setTitle(R.string.data_input_error).setMessage(R.string.transmitter_location_invalid)
                    .setCancelable(false).setPositiveButton(R.string.ok, okClickListener).show();
            // Returning here skips reading month and ssn, and leaves calculator and pager unset.
            return;
        }

        // Bundle.getInt returns 0 for an absent key, so a missing month or ssn is passed on as 0.
        int month = i.getExtras().getInt("month");
        int ssn = i.getExtras().getInt("ssn");

        // The transmitter is checked first; with both ends missing only the transmitter dialog
        // appears.
        if (transmitterLocation == null)
        {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            // Not cancelable and not closed by outside touches, so the OK button is the only way
            // out.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setTitle(getResources().getString(R.string.data_input_error));
            if (fromExternal)
            {
                alertDialog.setMessage(getResources().getString(R.string.external_transmitter_location_invalid));
            }
            else
            {
                alertDialog.setMessage(getResources().getString(R.string.transmitter_location_invalid));
            }
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), okClickListener);
            alertDialog.show();
        }
        else
        {
            if (receiverLocation == null)
            {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);

                alertDialog.setTitle(getResources().getString(R.string.data_input_error));
                if (fromExternal)
                {
                    alertDialog.setMessage(getResources().getString(R.string.external_receiver_location_invalid));
                }
                else
                {
                    alertDialog.setMessage(getResources().getString(R.string.receiver_location_invalid));
                }
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), okClickListener);
                alertDialog.show();
            }
            else
            {
                // Keeps an existing calculator; every setter below overwrites its inputs before
                // recalculating.
                if (calculator == null)
                {
                    calculator = new MufCalculator();
                }

                calculator.setTransmitter(transmitterName, transmitterLocation.getLatitude(), transmitterLocation.getLongitude());
                calculator.setReceiver(receiverName, receiverLocation.getLatitude(), receiverLocation.getLongitude());
                calculator.setSsn(ssn);
                calculator.setMonth(month);

                // Must run before the adapter is attached, because the pages show results read
                // from the calculator.
                calculator.calculate();

                ResultPagerAdapter adapter = new ResultPagerAdapter(this, month, ssn);
                pager = (ViewPager) this.findViewById(R.id.pager);
                pager.setAdapter(adapter);

                TabPageIndicator indicator = (TabPageIndicator) this.findViewById(R.id.indicator);
                // The indicator is bound after the adapter is set so it can take its tabs from it.
                indicator.setViewPager(pager);
            }
        }
    }

    private GeoPoint findTransmitterLocation(String callsign)
    {
        // Resolves a call sign through CountryLookup; a null result marks the location invalid.
        return CountryLookup.getInstance(this.getApplicationContext()).getCountryData(callsign);
    }

    /**
     * Exact key lookup in the prefix map. It returns null for an id that is not a key.
     */
    private GeoPoint findExternalLocation(String callsign)
    {
        return CountryLookup.getInstance(this.getApplicationContext()).dataByPrefix.get(callsign);
    }

    private String formatLabel(String callsign)
    {
        // String.format prints "null" for a missing name, so an unknown id X becomes "X - null".
        return String.format("%s - %s",
                callsign,
                CountryLookup.getInstance(this.getApplicationContext()).namesByPrefix.get(callsign));
    }

    /**
     * Builds the circuit details view from the activity's names and calculator results; the SSN
     * shown is the one passed in, paired with the cached SSN timestamp.
     */
    public static View inflatePathDetails(ResultDisplayActivity activity, int ssn)
    {
        LayoutInflater li = activity.getLayoutInflater();

        // Inflated without a parent, so the caller decides where the view goes.
        @SuppressLint("InflateParams") View view = li.inflate(R.layout.path_details, null);
        // Up to two decimals with no trailing zeros; the miles figure divides km by 1.609344, so
        // 1000 km shows as "1000 Km / 621.37 miles ".
        DecimalFormat f1 = new DecimalFormat("#.##");

        ((TextView) view.findViewById(R.id.circuitSource)).setText(activity.transmitterName);
        ((TextView) view.findViewById(R.id.circuitTarget)).setText(activity.receiverName);
        ((TextView) view.findViewById(R.id.rxBearing)).setText(String.format("%s degrees", f1.format(activity.calculator.getBearing())));
        ((TextView) view.findViewById(R.id.rxDistance)).setText(String.format("%s Km / %s miles ", f1.format(activity.calculator.getDistance()), f1.format(activity.calculator.getDistance() / 1.609344)));
        ((TextView) view.findViewById(R.id.takeOffAngle)).setText(String.format("%s degrees", f1.format(activity.calculator.getTakeOffAngle())));
        ((TextView) view.findViewById(R.id.hopsToRx)).setText(String.format("%s hop(s)", f1.format(activity.calculator.getHops())));

        // Milliseconds since the epoch, used below as the time of the SSN value.
        long ssnTimestamp = SsnCache.getCachedSsnTimestamp(activity);
        ((TextView) view.findViewById(R.id.ssnValue)).setText(String.valueOf(ssn));

        Date date = new Date(ssnTimestamp);
        // Day and month names follow the device default locale; hours use the 24-hour clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE d MMMM yyyy HH:mm");

        String dateText = dateFormat.format(date);
        ((TextView) view.findViewById(R.id.ssnTime)).setText(dateText);

        return(view);
    }
}
