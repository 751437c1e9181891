/*
 * Static helpers here turn a fund's time series (timestamp keys mapped to performance values) into
 * date labels and chart lines. Each GBMFunds wraps one GBMInstrument and copies its name, return,
 * description and debt and equity shares. Both getChartLineValues and getFundCharts pick the same
 * source series from the currentyear flag and sort it through GBMHashMapUtils. As a result, the
 * labels from one and the points from the other are built from the same ordered data.
 */
package mx.com.jalridor.objects;

import android.graphics.Color;

import com.gallavan.webapi.GBMEnums.GBMFundType;
import com.gallavan.webapi.GBMTypes.GBMInstrument;
import com.gallavan.webapi.GBMUtils.GBMHashMapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mx.com.belratix.coreview.charts.GBMCharts;
import mx.com.belratix.coreview.charts.lib.data.Entry;

/**
 * Support methods to fund class
 */

public class GBMFunds {

    public GBMInstrument instrument;
    public String name;
    public float percentage;
    public String description;
    private boolean isChecked = false;
    private boolean isAnimated = false;
    /**
     * Not set by the constructor, so it stays 0 until a caller assigns it. getNameType and
     * getFundCharts compare it against GBMFundType values.
     */
    public int type;
    public Double debtPercentage = 0.0;
    public Double equityPercentage = 0.0;
    public boolean isDownload = false;


    /**
     * The debt and equity shares are taken over from the instrument, replacing the 0.0 field
     * defaults.
     */
    public GBMFunds(GBMInstrument instrumentInput){
        instrument = instrumentInput;
        name = instrumentInput.getIssueId();
        percentage = instrumentInput.rentabilidadHistorica.floatValue();
        description = instrumentInput.description;
        debtPercentage = instrumentInput.debtPercentage;
        equityPercentage = instrumentInput.equityPercentage;
    }

    public void setChecked(boolean checked){
        isChecked = checked;
    }

    public boolean isChecked(){
        return isChecked;
    }

    public void setAnimated(boolean animated){
        isAnimated = animated;
    }

    public boolean isAnimated(){
        return isAnimated;
    }

    /**
     * Produces one label per key, in the map's iteration order, formatted in the device's default
     * time zone. For example, in UTC a key of 86400 becomes "02/01/1970". An empty map gives an
     * empty array.
     */
    public static String[] getXvars(HashMap<Long,Double> dataIn){

        String xvars[] = null;

        xvars = new String[dataIn.size()];
        int count = 0;
        Set set = dataIn.keySet();
        Iterator i = set.iterator();

        // Keys are timestamps in seconds
        while(i.hasNext()) {
            Long key = (Long)i.next();
            Date d = new Date(key*1000);
            xvars[count] = String.valueOf(new SimpleDateFormat("dd/MM/yyyy").format(d));
            count++;
        }

        return xvars;
    }

    /**
     * Builds the same labels as getXvars, with the same format and the same order.
     */
    public static String[] getXvarsYear(HashMap<Long,Double> dataIn){

        String xvars[] = null;

        xvars = new String[dataIn.size()];
        int count = 0;
        Set set = dataIn.keySet();
        Iterator i = set.iterator();

        // Keys are timestamps in seconds
        while(i.hasNext()) {
            Long key = (Long)i.next();
            Date d = new Date(key*1000);
            xvars[count] = String.valueOf(new SimpleDateFormat("dd/MM/yyyy").format(d));
            count++;
        }


        return xvars;
    }

    public static HashMap<Long,Double> sortData(HashMap<Long, Double> dateTimeMillisDouble) {

        List<Map.Entry<Long,Double>> list = new ArrayList<Map.Entry<Long,Double>>();

        // An empty map is returned as it is, the same object, not a new map.
        if(dateTimeMillisDouble.size() == 0){
            return dateTimeMillisDouble;
        }

        long startDateLastYear = (Long)dateTimeMillisDouble.keySet().toArray()[dateTimeMillisDouble.size()-1];


        // The sort works on a copy of the entries, not on the caller's map.
        HashMap<Long,Double>res = new HashMap<Long,Double>();

        Set set = dateTimeMillisDouble.keySet();
        Iterator i = set.iterator();
        while(i.hasNext()) {
            Long key = (Long)i.next();
            res.put(key,dateTimeMillisDouble.get(key));
        }

        res = GBMHashMapUtils.sortMapLongDouble(res);

        return res;

    }

    /**
     * Pairs each value with an index that counts up from 0 in the map's iteration order. Index i
     * therefore lines up with label i from getXvars when both walk the same map.
     */
    public static ArrayList<Entry> getLineChartData(HashMap<Long,Double> values){
        int pos = 0;
        ArrayList<Entry> line = new ArrayList<Entry>();
        for (Double val : values.values()) {
            line.add(new Entry(val.floatValue(), pos));
            pos ++;
        }
        return line;
    }

    /**
     * Returns an empty string when the type matches none of the three fund types.
     */
    public static String getNameType(GBMFunds fund){
        String ret ="";

        if(fund.type == GBMFundType.DEBTFUND.getValue()){
            ret = "FONDO DE DEUDA\n";
        }
        else if(fund.type == GBMFundType.EQUITYFUND.getValue()){
            ret = "FONDO DE RENTA VARIABLE MEXICANA";
        }
        else if(fund.type == GBMFundType.FUNDOFFUNDS.getValue()){
            ret = "FONDO DE FONDOS\n";
        }
        return ret;
    }

    /**
     * currentyear must not be null, because unboxing a null Boolean throws NullPointerException.
     * True selects fundPerformanceByRange and false selects rendimientoHistorico.
     */
    public static String[] getChartLineValues(GBMFunds funds, Boolean currentyear){

        String xvars[] = null;

        HashMap<Long,Double> ranges;

        if(currentyear == true){
            ranges = funds.instrument.fundPerformanceByRange;
            ranges = GBMHashMapUtils.sortMapLongDouble(ranges);
            xvars= getXvars(ranges);
        }
        else{
            ranges = funds.instrument.rendimientoHistorico;
            ranges = GBMHashMapUtils.sortMapLongDouble(ranges);
            xvars = getXvars(ranges);
        }
        return xvars;
    }

    /**
     * With currentyear true, the result holds two charts: the fund line first, then a dark gray
     * "Referente" line from fundCompositePerormance, both drawn with circles. With false, it holds
     * a single chart labelled with the fund's name.
     */
    public static ArrayList<GBMCharts.GBMFundChart> getFundCharts(GBMFunds funds, int color,Boolean currentyear){

        HashMap<Long,Double> ranges;

        if(currentyear == true){
            ranges = funds.instrument.fundPerformanceByRange;
            ranges = GBMHashMapUtils.sortMapLongDouble(ranges);
        }
        else{
            ranges = funds.instrument.rendimientoHistorico;
            ranges = GBMHashMapUtils.sortMapLongDouble(ranges);
        }

        ArrayList<GBMCharts.GBMFundChart> charts = new ArrayList<>();


        GBMCharts.GBMFundChart fundChart = new GBMCharts.GBMFundChart();
        fundChart.values = getLineChartData(ranges);
        fundChart.color = color;

        if(currentyear) {
            if(funds.type == GBMFundType.DEBTFUND.getValue()){
                fundChart.valueName = "Fondo de deuda";
            }
            else if(funds.type == GBMFundType.EQUITYFUND.getValue()){
                fundChart.valueName = "Fondo de renta variable";
            }
            else if(funds.type == GBMFundType.FUNDOFFUNDS.getValue()){
                fundChart.valueName = "Fondo de fondos";
            }
            fundChart.showCircle = true;
            GBMCharts.GBMFundChart referenceChart = new GBMCharts.GBMFundChart();
            HashMap<Long,Double> refrange;

            refrange = funds.instrument.fundCompositePerormance;
            refrange = GBMHashMapUtils.sortMapLongDouble(refrange);

            referenceChart.valueName = "Referente";
            referenceChart.values = getLineChartData(refrange);
            referenceChart.color = Color.DKGRAY;
            referenceChart.showCircle = true;
            charts.add(fundChart);
            charts.add(referenceChart);
        }
        else{
            fundChart.valueName = funds.name;
            charts.add(fundChart);
        }

        return charts;
    }


}
