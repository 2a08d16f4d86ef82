/*
 * Formats numbers as text with exactly two decimals and comma thousands separators, and rounds
 * doubles to a given number of places.
 */
package com.galvavik.mrdeliverycommerce.utilis;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatoDecimal {
    /**
     * English symbols keep a dot for decimals and a comma for grouping whatever the device locale,
     * so 1234.5 becomes 1,234.50.
     */
    DecimalFormat formato = new DecimalFormat("###,###,##0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    public FormatoDecimal() {
        super();
    }

    public String casting(String valor) {

        try {
            double valorD = Double.parseDouble(valor);
            return formato.format(valorD);
        } catch (Exception e) {
            // Unparseable or null input, such as "abc", yields "0 " instead of throwing.
            return "0 ";
        }
    }

    public String castingInt(int valor) {

            return formato.format(valor);

    }

    public double round(double value, int places) {
        if (places < 0)
            throw new IllegalArgumentException();
        // Scales, rounds to the nearest whole number, then scales back: 3.14159 with 2 places
        // gives 314.159, then 314, then 3.14. Negative places throw.
        double factor = (long) Math.pow(10, places);
        value = value * factor;
        double tmp = Math.round(value);
        return tmp / factor;
    }


}
