/*
 * Draws a polar chart of two closed curves, green and red, over a grid made of a solid outer
 * circle, eight labelled dashed rings and sixteen spokes, with bearing labels on every other
 * spoke. A caller passes x and y arrays through setMufLufValues, which stores them, creates the
 * paint and requests a redraw. onDraw then fits the chart into the view minus its borders and
 * scales the values so that 30 reaches the outer circle. Until data is set, nothing is drawn. All
 * sizes come from dimension resources that each constructor loads first.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.view.polarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

public class PolarView extends View {
    /**
     * These defaults are overwritten by loadDimensions in every constructor, so the dimension
     * resources decide the real sizes.
     */
    private int topBorder = 20;
    private int bottomBorder = 40;
    private int rightBorder = 30;
    private int leftBorder = 40;
    private int bearingTextBorder = 20;
    private float drawLineWidth = 2.8f;
    private float circlesLineWidth=1.0f;
    private float freqTextSize=14f;
    private float beamingTextSize=18f;
    private float dashOnLength=5f;
    private float dashOffLength=5f;

    /**
     * Created only in setMufLufValues; onDraw uses it only after the pointCount check, so it is
     * never touched before data arrives.
     */
    private Paint gridPaint;
    private int centerX;
    private int centerY;
    private int radius;
    /**
     * Number of points drawn for both curves; 0 makes onDraw skip all drawing.
     */
    private int pointCount;
    private DashPathEffect dashEffect;

    /**
     * Point coordinates on a scale where 30 maps to the outer circle's radius; positive y is up on
     * screen.
     */
    private double[] mufX;
    private double[] mufY;
    private double[] lufX;
    private double[] lufY;

    /**
     * getDimensionPixelSize rounds to whole pixels, so the float fields get integer values.
     */
    private void loadDimensions() {
        float ts=getResources().getDimension(R.dimen.dimension_selector);
        Log.e(this.getClass().getSimpleName(),"using dimensions selector [" + String.valueOf(ts) + "]");
        topBorder = getResources().getDimensionPixelSize(R.dimen.polarview_top_border);
        bottomBorder = getResources().getDimensionPixelSize(R.dimen.polarview_bottom_border);
        rightBorder = getResources().getDimensionPixelSize(R.dimen.polarview_right_border);
        leftBorder = getResources().getDimensionPixelSize(R.dimen.polarview_left_border);
        bearingTextBorder = getResources().getDimensionPixelSize(R.dimen.polarview_bearing_text_border);
        drawLineWidth = getResources().getDimensionPixelSize(R.dimen.polarview_draw_line_width);
        circlesLineWidth = getResources().getDimensionPixelSize(R.dimen.polarview_circles_draw_line_width);
        freqTextSize = getResources().getDimensionPixelSize(R.dimen.polarview_freq_circle_text_size);
        beamingTextSize = getResources().getDimensionPixelSize(R.dimen.polarview_beamingtext_size);
        dashOnLength = getResources().getDimensionPixelSize(R.dimen.polarview_dash_path_effect_on);
        dashOffLength = getResources().getDimensionPixelSize(R.dimen.polarview_dash_path_effect_off);
    }

    public PolarView(Context context) {
        super(context);
        loadDimensions();
        pointCount = 0;
        // Built after loadDimensions so the dash uses the resource lengths rather than the field
        // defaults.
        dashEffect = new DashPathEffect(new float[]{dashOnLength, dashOffLength}, 0);
    }

    public PolarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimensions();
        pointCount = 0;
        dashEffect = new DashPathEffect(new float[]{dashOnLength, dashOffLength}, 0);
    }

    public PolarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadDimensions();
        pointCount = 0;
        dashEffect = new DashPathEffect(new float[]{dashOnLength, dashOffLength}, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Returns before gridPaint is used, since it is still null until setMufLufValues runs.
        if (pointCount == 0)
            return;

        gridPaint.setAntiAlias(true);

        gridPaint.setStrokeWidth(circlesLineWidth);
        gridPaint.setColor(Color.DKGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);

        int d;
        // Example: width 480 with left 40 and right 30 gives 410, so centerX = 205 + 40 = 245.
        int availableWidth = getWidth() - rightBorder - leftBorder;
        int availableHeight = getHeight() - topBorder - bottomBorder;

        centerX = (availableWidth / 2) + leftBorder;
        centerY = (availableHeight / 2) + topBorder;
        // The radius is half the smaller free side, so the circle fits both ways; a free height of
        // 340 against a width of 410 gives d = 170.
        if (availableHeight < availableWidth
                )
            d = availableHeight / 2;
        else
            d = availableWidth / 2;
        radius = d;
        // Each ring sits at its value on the same 0–30 scale as the curves; with radius 300, the
        // ring labelled 20m has radius 300 * 14.1 / 30 = 141.
        float f80m = (float) (radius * 3.5 / 30.0);
        float f40m = (float) (radius * 7.1 / 30.0);
        float f30m = (float) (radius * 10.1 / 30.0);
        float f20m = (float) (radius * 14.1 / 30.0);
        float f17m = (float) (radius * 18.1 / 30.0);
        float f15m = (float) (radius * 21.1 / 30.0);
        float f12m = (float) (radius * 24.5 / 30.0);
        float f10m = (float) (radius * 28.5 / 30.0);

        gridPaint.setColor(Color.DKGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawCircle(centerX, centerY, d, gridPaint);
        // The dash is applied only after the solid outer circle is drawn and is cleared again
        // before the text, so only the inner rings are dashed.
        gridPaint.setPathEffect(dashEffect);
        canvas.drawCircle(centerX, centerY, f80m, gridPaint);
        canvas.drawCircle(centerX, centerY, f40m, gridPaint);
        canvas.drawCircle(centerX, centerY, f30m, gridPaint);
        canvas.drawCircle(centerX, centerY, f20m, gridPaint);
        canvas.drawCircle(centerX, centerY, f17m, gridPaint);
        canvas.drawCircle(centerX, centerY, f15m, gridPaint);
        canvas.drawCircle(centerX, centerY, f12m, gridPaint);
        canvas.drawCircle(centerX, centerY, f10m, gridPaint);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(Color.BLUE);
        gridPaint.setTextSize(freqTextSize);
        gridPaint.setPathEffect(null);
        // Each ring's label is drawn at the top of that ring, at centerY minus the ring radius.
        canvas.drawText("80m", centerX - gridPaint.measureText("80m") / 2f, centerY - f80m, gridPaint);
        canvas.drawText("40m", centerX - gridPaint.measureText("40m") / 2f, centerY - f40m, gridPaint);
        canvas.drawText("30m", centerX - gridPaint.measureText("30m") / 2f, centerY - f30m, gridPaint);
        canvas.drawText("20m", centerX - gridPaint.measureText("20m") / 2f, centerY - f20m, gridPaint);
        canvas.drawText("17m", centerX - gridPaint.measureText("17m") / 2f, centerY - f17m, gridPaint);
        canvas.drawText("15m", centerX - gridPaint.measureText("15m") / 2f, centerY - f15m, gridPaint);
        canvas.drawText("12m", centerX - gridPaint.measureText("12m") / 2f, centerY - f12m, gridPaint);
        canvas.drawText("10m", centerX - gridPaint.measureText("10m") / 2f, centerY - f10m, gridPaint);
        gridPaint.setTextAlign(Paint.Align.CENTER);
        gridPaint.setTextSize(beamingTextSize);
        gridPaint.setColor(Color.DKGRAY);
        // Sixteen spokes 22.5 degrees apart, counter-clockwise from the right; sin is subtracted
        // because canvas y grows downward.
        for (int spoke = 0; spoke < 16; ++spoke) {
            gridPaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(centerX, centerY,
                    centerX + (int) (d * (Math.cos(Math.toRadians(22.5 * spoke)))),
                    centerY - (int) (d * (Math.sin(Math.toRadians(22.5 * spoke)))),
                    gridPaint);
            if (spoke % 2 == 0) {
                // Converts the drawing angle to a compass bearing. spoke=0 (right) gives 90, spoke=4
                // (up) gives 0, and spoke=2 gives 405 % 360 = 45. Only even spokes get labels, one
                // every 45 degrees.
                int bearing = (int) ((360.0 - (22.5 * spoke) + 90.0) % 360.0);
                gridPaint.setStyle(Paint.Style.FILL);
                gridPaint.setTextAlign(Paint.Align.CENTER);
                // Labels sit past the rim by an offset: spokes 8 and 12 keep bearingTextBorder,
                // the others scale beamingTextSize, so an 18 px text on spoke 10 gives (int)(18 *
                // 1.38) = 24.
                int offset = bearingTextBorder;
                if (spoke == 0) {
                    gridPaint.setTextAlign(Paint.Align.LEFT);
                    offset=(int)(beamingTextSize*.83f);
                } else if (spoke == 2) {
                    offset=(int)(beamingTextSize*.55f);
                } else if (spoke == 4) {
                    gridPaint.setTextAlign(Paint.Align.LEFT);
                    offset=(int)(beamingTextSize*.27f);
                } else if (spoke == 6) {
                    offset=(int)(beamingTextSize*.83f);
                } else if (spoke == 10) {
                    offset=(int)(beamingTextSize*1.38f);
                } else if (spoke == 14) {
                    offset=(int)(beamingTextSize*1.38f);
                }
                gridPaint.setTextAlign(Paint.Align.CENTER);
                gridPaint.setPathEffect(null);
                canvas.drawText(String.valueOf(bearing),
                        centerX + (int) ((d + offset) * (Math.cos(Math.toRadians(22.5 * spoke)))),
                        centerY - (int) ((offset + d) * (Math.sin(Math.toRadians(22.5 * spoke)))),
                        gridPaint);
            }
        }
        int px = 0;
        int py = 0;
        int lpx = 0;
        int lpy = 0;
        int firstPx = 0;
        int firstPy = 0;
        boolean first = true;

        //MUF
        gridPaint.setColor(Color.GREEN);
        gridPaint.setStrokeWidth(drawLineWidth);
        gridPaint.setStyle(Paint.Style.STROKE);
        for (int k = 0; k < pointCount; k++) {
            // Same scaling as the rings: with radius 170, an x of 15 gives px = 85. y is negated
            // so that positive values point up.
            px = (int) (radius * mufX[k] / 30.0);
            py = -(int) (radius * mufY[k] / 30.0);
            // The first point is drawn as a dot and remembered for the closing line; each later
            // point is joined to the one before it.
            if (first) {
                canvas.drawPoint(centerX + px, centerY + py, gridPaint);
                firstPx = px;
                firstPy = py;
                lpx = px;
                lpy = py;
                first = false;
            } else {
                canvas.drawLine(centerX + lpx, centerY + lpy, centerX + px, centerY + py, gridPaint);
                lpx = px;
                lpy = py;
            }
        }
        // close the curve back to its first point
        canvas.drawLine(lpx + centerX, lpy + centerY, centerX + firstPx, centerY + firstPy, gridPaint);

        //LUF
        gridPaint.setColor(Color.RED);
        gridPaint.setStrokeWidth(drawLineWidth);
        gridPaint.setStyle(Paint.Style.STROKE);
        // Resetting the tracking state keeps the red curve from starting at, or closing onto, the
        // last green point.
        px = 0;
        py = 0;
        lpx = 0;
        lpy = 0;
        firstPx = 0;
        firstPy = 0;
        first = true;


        for (int k = 0; k < pointCount; k++) {
            // The red curve uses the same pointCount, so lufX and lufY must be at least as long as
            // muf_x.
            px = (int) (radius * lufX[k] / 30.0);
            py = -(int) (radius * lufY[k] / 30.0);
            if (first) {
                canvas.drawPoint(centerX + px, centerY + py, gridPaint);
                firstPx = px;
                firstPy = py;
                lpx = px;
                lpy = py;
                first = false;
            } else {
                canvas.drawLine(lpx + centerX, lpy + centerY, centerX + px, centerY + py, gridPaint);
                lpx = px;
                lpy = py;
            }
        }
        // Closes the red curve by joining its last point back to its first.
        canvas.drawLine(lpx + centerX, lpy + centerY, centerX + firstPx, centerY + firstPy, gridPaint);

    }

    /**
     * The arrays themselves are kept, not copied, and pointCount comes from muf_x alone, so the
     * other three must hold at least that many values. Each call creates a fresh Paint, and
     * invalidate schedules onDraw.
     */
    public void setMufLufValues(double[] muf_x, double[] muf_y, double[] luf_x, double[] luf_y) {
        mufX = muf_x;
        mufY = muf_y;
        lufX = luf_x;
        lufY = luf_y;
        pointCount = muf_x.length;
        gridPaint = new Paint();
        invalidate();
    }
}
