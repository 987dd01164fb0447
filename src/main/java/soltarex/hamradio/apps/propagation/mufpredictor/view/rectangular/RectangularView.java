package soltarex.hamradio.apps.propagation.mufpredictor.view.rectangular;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

public class RectangularView extends View {

    private String horAxisTitle, verAxisTitle, chartTitle;
    private DashPathEffect dashEffect;
    private Paint paint;
    private int originX;
    private int originY;
    private int plotWidth, plotHeight;
    private double[] mufValues, lufValues;
    private int pointCount;
    private int plotHeightSnapshot;

    /**
     * Plot height maps to 0..36 units, the range labelled on the vertical axis. It must match the
     * 36 divisions used for the ticks in drawGrid.
     */
    private final float scaleDivisor = 36.f;

    // Border and margin sizes
    private int topBorder = 40;                      // space to the border of the view
    private int bottomBorder = 40;                   // space to the border of the view
    private int rightBorder = 30;                    // space to the border of the view
    private int leftBorder = 40;                     // space to the border of the view

    // Horizontal Axis parameters
    private int horAxisLabelDistance = 20;           // distance where the hor axis tick labels are drawn
    private int horAxisLabelHeight = 20;             // height for the hor axis labels (generally font height)

    private int horAxisTitleDistance = 40;           // distance where the hor axis title is drawn
    private int horAxisTitleHeight   = 20;           // height for the hor axis title (generally font height)

    // Legends parameters
    private int legDistanceHorAxis = 40;             // distance of the legends below the Hor axis line
    private int legDistanceVerAxis = 10;             // distance of the Ver axis title and chart title above the plot
    private int legDistanceXOrigin = 0;              // distance from left to the first position where to start the leg
    private int legLineLength = 40;                  // length of the legend thick line (in pixels)

    // Tick parameters
    private float hourTickLineLength = 10.0f;        // length of the hour tick lines
    private int verAxisLabelDistance = 10;           // distance between the verAxis line and the freq value
    private float freqTickLineLength = 5.0f;         // length of the freq tick lines
    private float freqGroupTickLineLength = 8.0f;    // length of the freq tick lines for freq groups

    // Font parameters
    private float hourLabelFontSize      =  20.0f;   // text size for the hour labels
    private float freqLabelFontSize      =  20.0f;   // text size for the freq labels
    private float horAxisTitleFontSize   =  20.0f;   // font size for the Hor axis title
    private float verAxisTitleFontSize   =  20.0f;   // font size for the Ver axis title
    private float chartTitleFontSize     =  22.0f;   // font size for the Chart Title
    private float legFontSize            =  20.0f;   // font size for the legend text

    // Plot lines
    private float drawLineWidth          =  2.8f;    // line width of the plot lines (muf and luf)
    private float axisLineWidth          =  0.5f;    // line width of the axis and the frequency grid lines
    private float hourLineWidth          =  0.5f;    // line width of the lines for every hour of UTC
    private float freqLineWidth          =  0.5f;    // line width of the freq tick lines
    private float dashOn                 =  5.0f;
    private float dashOff                =  5.0f;

    public RectangularView(final Context context, final AttributeSet attrs,
                           final int defStyle) {
        super(context, attrs, defStyle);
        loadDimensions();
        // prepare variables
        pointCount  = 0;
        // Built after loadDimensions so the dash lengths come from resources rather than the field
        // defaults.
        dashEffect  = new DashPathEffect(new float[] { dashOn, dashOff }, 0);
    }

    public RectangularView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        loadDimensions();
        // prepare variables
        pointCount  = 0;
        dashEffect  = new DashPathEffect(new float[] { dashOn, dashOff }, 0);
    }

    public RectangularView(final Context context) {
        super(context);
        loadDimensions();
        // prepare variables
        pointCount  = 0;
        dashEffect  = new DashPathEffect(new float[] { dashOn, dashOff }, 0);
    }

    /**
     * Overwrites every default above. getDimensionPixelSize rounds to whole pixels, so the
     * fractional defaults such as 0.5f line widths become integers here.
     */
    private void loadDimensions() {
        topBorder = getResources().getDimensionPixelSize(R.dimen.rectview_top_border );
        bottomBorder = getResources().getDimensionPixelSize(R.dimen.rectview_bottom_border );
        rightBorder = getResources().getDimensionPixelSize(R.dimen.rectview_right_border );
        leftBorder = getResources().getDimensionPixelSize(R.dimen.rectview_left_border );

        horAxisLabelDistance = getResources().getDimensionPixelSize(R.dimen.rectview_hor_axis_label_distance);
        horAxisLabelHeight = getResources().getDimensionPixelSize(R.dimen.rectview_hor_axis_label_height );

        horAxisTitleDistance = getResources().getDimensionPixelSize(R.dimen.rectview_hor_axis_title_distance );
        horAxisTitleHeight = getResources().getDimensionPixelSize(R.dimen.rectview_hor_axis_title_height );

        legDistanceHorAxis = getResources().getDimensionPixelSize(R.dimen.rectview_leg_distance_hor_axis  );
        legDistanceVerAxis = getResources().getDimensionPixelSize(R.dimen.rectview_leg_distance_ver_axis );
        legDistanceXOrigin = getResources().getDimensionPixelSize(R.dimen.rectview_leg_distance_x_origin  );
        legLineLength = getResources().getDimensionPixelSize(R.dimen.rectview_leg_line_length );

        hourTickLineLength = getResources().getDimensionPixelSize(R.dimen.rectview_hour_tick_line_length );
        verAxisLabelDistance = getResources().getDimensionPixelSize(R.dimen.rectview_ver_axis_label_distance  );
        freqTickLineLength = getResources().getDimensionPixelSize(R.dimen.rectview_freq_tick_line_length );
        freqGroupTickLineLength = getResources().getDimensionPixelSize(R.dimen.rectview_freq_tick_line_length_freq_group);

        hourLabelFontSize = getResources().getDimensionPixelSize(R.dimen.rectview_hour_label_font_size );
        freqLabelFontSize = getResources().getDimensionPixelSize(R.dimen.rectview_freq_label_font_size );
        horAxisTitleFontSize = getResources().getDimensionPixelSize(R.dimen.rectview_hor_axis_title_font_size );
        verAxisTitleFontSize = getResources().getDimensionPixelSize(R.dimen.rectview_ver_axis_title_font_size );
        chartTitleFontSize = getResources().getDimensionPixelSize(R.dimen.rectview_chart_title_font_size );

        legFontSize = getResources().getDimensionPixelSize(R.dimen.rectview_leg_font_size );

        drawLineWidth = getResources().getDimensionPixelSize(R.dimen.rectview_draw_line_width );
        axisLineWidth = getResources().getDimensionPixelSize(R.dimen.rectview_axis_draw_line_width );
        hourLineWidth = getResources().getDimensionPixelSize(R.dimen.rectview_hour_draw_line_width );
        freqLineWidth = getResources().getDimensionPixelSize(R.dimen.rectview_freq_draw_line_width );

        dashOn = getResources().getDimensionPixelSize(R.dimen.rectview_dash_path_effect_on );
        dashOff = getResources().getDimensionPixelSize(R.dimen.rectview_dash_path_effect_off );
    }

    private void drawGrid(final Canvas canvas) {

        //---------------------------------Draw the grid------------------------------------------

        // prepare the needed variables
        plotHeight = getHeight() - topBorder - bottomBorder - horAxisLabelHeight - horAxisLabelDistance;
        plotWidth = getWidth() - rightBorder - leftBorder;
        originY = plotHeight + topBorder;
        originX = leftBorder;
        plotHeightSnapshot = plotHeight;

        // draw horizontal axis
        paint.setStrokeWidth(axisLineWidth);
        paint.setColor(Color.BLUE);
        paint.setStyle(Style.STROKE);
        paint.setStrokeJoin(Join.MITER);

        canvas.drawLine(originX, originY - plotHeight, originX + plotWidth, originY - plotHeight, paint); // top
        canvas.drawLine(originX, originY, originX + plotWidth, originY, paint); // bottom

        // draw hour lines
        float xIncrement = plotWidth / 6.0f;
        for (int i = 0; i <= 6; i++) {

            // value of hour of UTC
            int val = i * 4;
            if (val == 24) {
                val = 0;
            }

            paint.setStrokeWidth(hourLineWidth);
            if (val != 0) {
                paint.setStyle(Style.STROKE);
                paint.setPathEffect(dashEffect);
                paint.setColor(Color.DKGRAY);
            } else {
                paint.setPathEffect(null);
                paint.setColor(Color.BLUE);
            }

            float relativeXEndOfLine = i * xIncrement;
            // Pins the last line exactly to the right edge so float rounding cannot leave it short
            // of the top and bottom axis lines.
            if (i == 6) {
                relativeXEndOfLine = plotWidth;
            }
            canvas.drawLine(originX + relativeXEndOfLine, originY, originX + relativeXEndOfLine, originY - plotHeight, paint);

            // draw UTC number
            paint.setColor(Color.DKGRAY);
            paint.setStyle(Style.FILL);
            paint.setTextSize(hourLabelFontSize);
            paint.setPathEffect(null);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.format("%02d", val), originX + (i * xIncrement), originY + horAxisLabelDistance, paint);
        }

        // draw hour ticks on the horizontal axis (minor hour divisions, every one hour)
        xIncrement = plotWidth / 24.0f;
        for (int i = 0; i <= 24; i++) {

            // Hours 0 and 24 are skipped because the solid hour lines already cover them. Each
            // tick straddles the axis, half above and half below.
            if (i != 0 && i!= 24) {
                paint.setStrokeWidth(hourLineWidth);
                paint.setColor(Color.BLUE);
                paint.setPathEffect(null);
                float relativeXEndOfLine = i * xIncrement;
                float lineLength = this.hourTickLineLength;
                canvas.drawLine(originX + relativeXEndOfLine, originY - lineLength / 2, originX + relativeXEndOfLine, originY + (lineLength / 2), paint);
            }
        }

        // Switches back to stroke after the text labels, which left the paint in FILL style.
        paint.setStrokeWidth(axisLineWidth);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Style.STROKE);

        // draw dashed frequency lines (3.5, 7.1, 10.1, 14.1, 18.1, 21.1, 24.5, 28.5)
        float f80m = (float) (plotHeightSnapshot * 3.5 / scaleDivisor);
        float f40m = (float) (plotHeightSnapshot * 7.1 / scaleDivisor);
        float f30m = (float) (plotHeightSnapshot * 10.1 / scaleDivisor);
        float f20m = (float) (plotHeightSnapshot * 14.1 / scaleDivisor);
        float f17m = (float) (plotHeightSnapshot * 18.1 / scaleDivisor);
        float f15m = (float) (plotHeightSnapshot * 21.1 / scaleDivisor);
        float f12m = (float) (plotHeightSnapshot * 24.5 / scaleDivisor);
        float f10m = (float) (plotHeightSnapshot * 28.5 / scaleDivisor);

        paint.setPathEffect(dashEffect);
        canvas.drawLine(originX, originY - f80m, originX + plotWidth, originY - f80m, paint);
        canvas.drawLine(originX, originY - f40m, originX + plotWidth, originY - f40m, paint);
        canvas.drawLine(originX, originY - f30m, originX + plotWidth, originY - f30m, paint);
        canvas.drawLine(originX, originY - f20m, originX + plotWidth, originY - f20m, paint);
        canvas.drawLine(originX, originY - f17m, originX + plotWidth, originY - f17m, paint);
        canvas.drawLine(originX, originY - f15m, originX + plotWidth, originY - f15m, paint);
        canvas.drawLine(originX, originY - f12m, originX + plotWidth, originY - f12m, paint);
        canvas.drawLine(originX, originY - f10m, originX + plotWidth, originY - f10m, paint);

        // draw vertical axis (freq values) and ticks (minor freq divisions, every 1MHz)
        float yIncrement = plotHeight / scaleDivisor;
        float relativeYEndOfLine;
        for (int i = 0; i <= 36; i++) {

            if (i != 0 && i !=  36.0F) {
                paint.setStrokeWidth(freqLineWidth);
                paint.setColor(Color.BLUE);
                paint.setPathEffect(null);

                relativeYEndOfLine = i * yIncrement;

                float lineLength = this.freqTickLineLength;
                // Every fourth unit (4, 8, ..., 32) gets a longer tick and a numeric label.
                if (i % 4 == 0) {
                    lineLength = this.freqGroupTickLineLength;
                }
                canvas.drawLine(originX - lineLength, originY - relativeYEndOfLine, originX, originY - relativeYEndOfLine, paint);

                if (i % 4 == 0) {
                    // draw the frequency value
                    paint.setColor(Color.DKGRAY);
                    paint.setStyle(Style.FILL);
                    paint.setTextSize(freqLabelFontSize);
                    paint.setPathEffect(null);
                    paint.setTextAlign(Paint.Align.RIGHT);

                    // Half an increment is added to the baseline so the label sits roughly centred
                    // on its tick instead of above it.
                    canvas.drawText(String.format("%2d", i), originX - verAxisLabelDistance, originY - relativeYEndOfLine + (yIncrement / 2), paint);
                }
            }
        }

        // write Hor axis title
        if (horAxisTitle != null) {
            paint.setColor(Color.DKGRAY);
            paint.setStyle(Style.FILL);
            paint.setTextSize(horAxisTitleFontSize);
            paint.setPathEffect(null);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(horAxisTitle, originX + plotWidth, originY + horAxisTitleDistance, paint);
        }

        // write Ver axis title
        if (verAxisTitle != null) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(verAxisTitleFontSize);
            canvas.drawText(verAxisTitle, originX, originY - plotHeight - legDistanceVerAxis, paint);
        }

        // write chart title
        if (chartTitle != null) {
            paint.setTextAlign(Paint.Align.CENTER);
            // Bold stays set on the shared paint until the legend block resets it.
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(chartTitleFontSize);
            canvas.drawText(chartTitle, originX + plotWidth / 2.0f, originY - plotHeight - legDistanceVerAxis, paint);
        }

        //------------------------------Draw the legends----------------------------------------

        // First the MUF
        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(drawLineWidth);
        paint.setStyle(Style.STROKE);
        // The legend line is raised by a third of the font size to sit near the middle of the text
        // that follows it.
        canvas.drawLine(originX + legDistanceXOrigin, originY + legDistanceHorAxis - (legFontSize / 3), originX + legDistanceXOrigin + legLineLength, originY + legDistanceHorAxis - (legFontSize / 3), paint);

        paint.setColor(Color.DKGRAY);
        paint.setStyle(Style.FILL);
        paint.setTextSize(legFontSize);
        paint.setPathEffect(null);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("MUF", originX + legDistanceXOrigin + legLineLength + 10.0f, originY + legDistanceHorAxis, paint);

        // Then the LUF
        paint.setColor(Color.RED);
        paint.setStrokeWidth(drawLineWidth);
        paint.setStyle(Style.STROKE);
        // The LUF row sits 1.3 × legFontSize below the MUF row. The same offset is applied to its
        // line and its text.
        canvas.drawLine(originX + legDistanceXOrigin, originY + (legFontSize * 1.3f) + legDistanceHorAxis - (legFontSize / 3), originX + legDistanceXOrigin + legLineLength, originY + (legFontSize * 1.3f) + legDistanceHorAxis - (legFontSize / 3), paint);

        paint.setColor(Color.DKGRAY);
        paint.setStyle(Style.FILL);
        paint.setTextSize(legFontSize);
        paint.setPathEffect(null);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("LUF", originX + legDistanceXOrigin + legLineLength + 10.0f, originY + (legFontSize * 1.3f) + legDistanceHorAxis, paint);
    }

    private void drawSeries(final Canvas canvas, final boolean isMUF, final double[] values) {

        // draw above the rectangle of the grid
        if (isMUF) {
            // Draw MUF
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(drawLineWidth);
            paint.setStyle(Style.STROKE);
        } else {
            // Draw LUF
            paint.setColor(Color.RED);
            paint.setStrokeWidth(drawLineWidth);
            paint.setStyle(Style.STROKE);
        }

        // draw the series lines; the last point wraps around to hour 0
        float xOrigen = originX;
        float yOrigen = originY;
        float xIncrement = plotWidth / 24.0f;

        // Runs pointCount + 1 times. The extra pass reuses values[0], so the curve ends at the
        // right edge (24h, labelled 00) at the same height it started. values must hold at least
        // pointCount entries.
        for (int i = 0; i <= pointCount; i++) {

            int j = i;
            if (i == pointCount) {
                j = 0;
            }
            // Values share the 0..36 scale of the grid. With plotHeightSnapshot 360, 10 px per
            // unit, so 14.1 is drawn 141 px above originY. drawGrid must have run first, since it
            // sets plotHeightSnapshot and the origin.
            float yDinamico = (float) values[j] * plotHeightSnapshot / scaleDivisor;
            // The first point only sets the start at hour 0. Each later pass draws one segment
            // xIncrement wide, e.g. 20 px per hour for a 480 px plot.
            if (i == 0) {
                canvas.drawLine(originX, originY - yDinamico, originX, originY - yDinamico, paint);
                xOrigen = originX;
                yOrigen = originY - yDinamico;
            } else {
                canvas.drawLine(xOrigen, yOrigen, xOrigen + xIncrement, originY - yDinamico, paint);
                xOrigen = xOrigen + xIncrement;
                yOrigen = originY - yDinamico;
            }

        }

    }



    @Override
    protected void onDraw(final Canvas canvas) {

        super.onDraw(canvas);

        // Nothing is drawn until setMufLufValues has set pointCount.
        if (pointCount != 0) {

            // prepare a paint tool
            if (paint == null) {
                paint = new Paint();
            }
            paint.setAntiAlias(true);

            // draw the grid and the legends
            drawGrid(canvas);

            // draw the MUF series
            drawSeries(canvas, true, mufValues);

            // draw the LUF series
            drawSeries(canvas, false, lufValues);

        }

    }

    public void setAxisTitles(final String horAxisTitle, final String verAxisTitle) {
        this.horAxisTitle = horAxisTitle;
        this.verAxisTitle = verAxisTitle;
        invalidate();
    }

    /**
     * Does not call invalidate, so the new title appears only at the next redraw.
     */
    public void setChartTitle(final String chartTitle) {
        this.chartTitle = chartTitle;
    }

    /**
     * Both arrays are kept by reference and read on every draw, so later changes to them show up
     * at the next redraw. Each must have at least 24 entries, one per UTC hour.
     */
    public void setMufLufValues(final double[] mufValues, final double[] lufValues) {
        this.mufValues = mufValues;
        this.lufValues = lufValues;
        this.pointCount = 24;
        invalidate();
    }

}
