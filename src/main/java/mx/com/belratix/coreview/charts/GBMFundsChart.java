/*
 * Styles a pie chart as a thin ring showing an account's distribution, loads it with data and can
 * animate its appearance. The single static method sets the chart's look, wraps yValues and colors
 * in a data set, adds xValues as labels, and hands the result to the chart. It then redraws the
 * chart and, if asked, plays a sweep and a zoom-in. The caller supplies all data; nothing is kept
 * between calls.
 */
package mx.com.belratix.coreview.charts;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import mx.com.belratix.coreview.R;
import mx.com.belratix.coreview.charts.lib.animation.Easing;
import mx.com.belratix.coreview.charts.lib.charts.PieChart;
import mx.com.belratix.coreview.charts.lib.data.Entry;
import mx.com.belratix.coreview.charts.lib.data.PieData;
import mx.com.belratix.coreview.charts.lib.data.PieDataSet;
import mx.com.belratix.coreview.utils.UI.GBMType;

/**
 * Clase que genera las graficas sobre los portafolios
 * 
 */
public class GBMFundsChart {

	/**
	 * Passed to setRotationAngle, so every distribution chart starts drawing its slices from the
	 * same angle.
	 */
	public static final float ROTATION_ANGLE = 270f;

	/**
	 * Metodo que genera la Grafica de Pie para mostrar la distribucion de una
	 * cuenta.
	 * 
	 * @param container
	 *            Contenedor de la grafica
	 * @param chart
	 *            Grafica a utilizar
	 * @param ctx
	 *            Contexto de ejecucion
	 * @param orientation
	 *            Orientacion
	 * @param colors
	 *            Conjunto de Colores
	 * @param yValues
	 *            Valores
	 * @param xValues
	 *            Etiquetas
	 * @param animation
	 *            Animacion
	 */
	public static void distributionChart(RelativeLayout container, PieChart chart, Context ctx, int orientation, int[] colors,
			ArrayList<Entry> yValues, ArrayList<String> xValues, Boolean animation) {

		chart.setNoDataText(GBMCharts.NO_DATA);
		chart.setDescription(GBMCharts.NO_DATA);
		chart.setExtraOffsets(5, 5, 5, 5);

		chart.setDragDecelerationFrictionCoef(0.95f);
		chart.setCenterText(GBMCharts.NO_DATA);
		chart.setTransparentCircleAlpha(1);
		// With a 95 hole radius, a white hole color and a transparent surrounding circle, only a
		// narrow colored band of the slices shows.
		chart.setHoleRadius(95f);
		chart.setDrawHoleEnabled(true);
		chart.setHoleColor(Color.WHITE);
		chart.setTransparentCircleColor(Color.TRANSPARENT);
		chart.setRotationAngle(ROTATION_ANGLE);
		chart.setTouchEnabled(false);
		chart.setDrawCenterText(true);
		chart.setHighlightPerTapEnabled(true);

		chart.getLegend().setEnabled(false);
		chart.setDescriptionTypeface(GBMType.getRobotoLight(ctx));
		chart.setCenterTextTypeface(GBMType.getRobotoLight(ctx));

		chart.setDrawShadow(false);

		chart.setDrawBaseLine(true);
		chart.setBaseLineWidth(3);
		chart.setBaseLineColor(ctx.getResources().getColor(R.color.slate_gray_light));

		// Zero slice space and zero selection shift keep the slices flush with no gaps, and stop a
		// selected slice from moving out of the ring.
		PieDataSet dataSet = new PieDataSet(yValues, GBMCharts.NO_DATA);
		dataSet.setSliceSpace(0);
		dataSet.setSelectionShift(0);
		dataSet.setColors(colors);
		dataSet.setValueTypeface(GBMType.getLucidaSansRoman(ctx));

		PieData data = new PieData(xValues, dataSet);
		data.setValueTypeface(GBMType.getLucidaSansRoman(ctx));
		// Values are hidden, so the ring shows only colors and carries no numbers.
		data.setDrawValues(false);

		chart.setData(data);
		chart.getLegend().setTypeface(GBMType.getRobotoLight(ctx));
		// Requests a redraw with the new data before any animation starts.
		chart.invalidate();

		// animation is a boxed Boolean, so passing null throws NullPointerException on unboxing.
		if (animation) {

			chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

			// The container is shrunk to 10% first, so the two animators grow it back to full
			// size. They run for 500 ms after a 100 ms delay, alongside the 1400 ms vertical
			// sweep.
			container.setScaleX(0.1f);
			container.setScaleY(0.1f);
			
			ObjectAnimator o_scaleX = ObjectAnimator.ofFloat(container, "scaleX", 1f);
			ObjectAnimator o_scaleY = ObjectAnimator.ofFloat(container, "scaleY", 1f);
			
			o_scaleX.setDuration(500);
			o_scaleY.setDuration(500);
			
			o_scaleX.setStartDelay(100);
			o_scaleY.setStartDelay(100);
			
			o_scaleX.start();
			o_scaleY.start();

		}
	}
}
