/*
 * Plain data holder for one strategy row: a name, totals and text amounts.
 */
package mx.com.jalridor.objects;

/**
 * Strategy Class to support expandableList
 */

public class GBMStrategy {

    public String name;
    public double granTotal;
    public String efectivoMargenDia;
    public String capitalMarket;
    public String mutualFunds;
    public double plusmin;
}
