// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting, not served here): a small
// View that draws its LineData (lines, fill, highlight) and the axis parts that are switched on.
// It neither zooms nor scrolls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;
import java.util.Locale;

/**
 * This extends View here, while the library's charts extend ViewGroup.
 */
public class LineChart extends View {
    /**
     * Each axis always gets five evenly spaced grid lines and labels, running from edge to edge of
     * the range; the library's axes default to about six labels at rounded intervals.
     */
    private static final int STEPS = 4;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private Description description = new Description();
    private LineData data;
    private Highlight highlight;
    private boolean drawBorders = false;
    private boolean drawGridBackground = false;
    private boolean touchEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float xMin, xMax, yMin, yMax, left, top, right, bottom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    // No marker view can be set on the stand-in, so there is never a marker to draw.
    public void setDrawMarkers(boolean enabled) {
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    // Zoom and scroll do not exist here, so these have nothing to switch off.
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void disableScroll() {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        // This redraws at once here, while the library's setData leaves the invalidate call to the
        // caller.
        invalidate();
    }

    public LineData getLineData() {
        return data;
    }

    /** null removes the highlight. */
    public void highlightValue(Highlight highlight) {
        this.highlight = highlight;
        invalidate();
    }

    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    // Taking the gesture keeps the touch listener receiving the moves that follow a press.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled || super.onTouchEvent(event);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    /**
     * Labels here are always whole numbers, so 2.5 shows as 2 or 3; the library's default
     * formatter shows as many decimals as the label spacing needs.
     */
    private static String label(float value) {
        return String.format(Locale.US, "%.0f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // These are fixed 15 dp margins here, while the library measures its axis labels to size
        // the space around the plot.
        left = getPaddingLeft() + dp(15);
        top = getPaddingTop() + dp(15);
        right = getWidth() - getPaddingRight() - dp(15);
        bottom = getHeight() - getPaddingBottom() - dp(15);
        paint.setTextSize(dp(10));
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (!findRange()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        // Both axes share one range taken from every set here, while the library scales each axis
        // only to the sets that depend on it.
        drawYAxis(canvas, axisLeft, left, Paint.Align.RIGHT, left - dp(3));
        drawYAxis(canvas, axisRight, right, Paint.Align.LEFT, right + dp(3));
        drawXAxis(canvas);
        List<ILineDataSet> sets = data.getDataSets();
        for (ILineDataSet set : sets) drawDataSet(canvas, set);
        if (highlight != null && data.isHighlightEnabled() && highlight.getDataSetIndex() < sets.size()) {
            ILineDataSet set = sets.get(highlight.getDataSetIndex());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(0.5f));
            paint.setColor(set.getHighLightColor());
            float x = px(highlight.getX()), y = py(highlight.getY());
            if (set.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(x, top, x, bottom, paint);
            if (set.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(left, y, right, y, paint);
        }
        String text = description.getText();
        if (text != null && !text.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, getWidth() - getPaddingRight() - dp(5), getHeight() - getPaddingBottom() - dp(5), paint);
        }
    }

    /** Bounds of all entries, with 10% room above and below as in the library; false without entries. */
    private boolean findRange() {
        if (data == null) return false;
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) return false;
        if (xMax == xMin) xMax = xMin + 1;
        if (yMax == yMin) {
            yMax += 1;
            yMin -= 1;
        }
        float space = (yMax - yMin) * 0.1f;
        yMax += space;
        yMin -= space;
        return true;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float lineX, Paint.Align align, float labelX) {
        if (!axis.isEnabled()) return;
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.GRAY);
        paint.setTextAlign(align);
        for (int i = 0; i <= STEPS; i++) {
            float value = yMin + (yMax - yMin) * i / STEPS;
            float y = py(value);
            paint.setStyle(Paint.Style.STROKE);
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(left, y, right, y, paint);
            paint.setStyle(Paint.Style.FILL);
            if (axis.isDrawLabelsEnabled() && (i < STEPS || axis.isDrawTopYLabelEntryEnabled())) {
                canvas.drawText(label(value), labelX, y, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        if (axis.isDrawAxisLineEnabled()) canvas.drawLine(lineX, top, lineX, bottom, paint);
        if (axis.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
            paint.setColor(Color.BLACK);
            canvas.drawLine(left, py(0), right, py(0), paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= STEPS; i++) {
            float value = xMin + (xMax - xMin) * i / STEPS;
            float x = px(value);
            paint.setStyle(Paint.Style.STROKE);
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, top, x, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
            if (xAxis.isDrawLabelsEnabled()) {
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), x, top - dp(3));
                canvas.drawText(label(value), x, top - dp(3), paint);
                canvas.restore();
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(left, top, right, top, paint);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) return;
        Path line = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) line.moveTo(px(e.getX()), py(e.getY()));
            else line.lineTo(px(e.getX()), py(e.getY()));
        }
        if (set.isDrawFilledEnabled()) {
            // Filled down to zero, or to the chart edge nearest to zero when zero is out of range.
            float base = py(Math.max(yMin, Math.min(yMax, 0f)));
            Path fill = new Path(line);
            fill.lineTo(px(set.getEntryForIndex(count - 1).getX()), base);
            fill.lineTo(px(set.getEntryForIndex(0).getX()), base);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(line, paint);
        if (set.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                // Circles take the line's colour here, while the library draws them in the set's
                // own circle colours, which are separate from the line colour.
                paint.setColor(set.getColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), dp(4), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(px(e.getX()), py(e.getY()), dp(2), paint);
                }
            }
        }
    }
}
