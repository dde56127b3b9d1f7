/*
 * Convertir rounds the text to cents and splits off the sign, the whole part and the cents.
 * enteroEnLetras breaks the whole part into millions, thousands and a remainder, and centenas
 * writes each group of three digits. apocope shortens a trailing uno before mil or millones.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes an amount in Spanish words for the proforma, the way a cheque reads:
 * "doce mil trescientos cuarenta y cinco con 60/100".
 */
public class ConvertirNumerosLetras
{
    /**
     * Every number from 0 to 29 has a single word, so centenas looks these up here directly; index
     * 0 is empty, so a zero part adds nothing.
     */
    private static final String[] UNIDADES = {"", "uno", "dos", "tres", "cuatro", "cinco", "seis", "siete", "ocho", "nueve",
        "diez", "once", "doce", "trece", "catorce", "quince", "dieciséis", "diecisiete", "dieciocho", "diecinueve",
        "veinte", "veintiuno", "veintidós", "veintitrés", "veinticuatro", "veinticinco", "veintiséis", "veintisiete", "veintiocho", "veintinueve"};
    /**
     * Entries 0 to 2 are empty because any remainder under 30 is taken from UNIDADES instead.
     */
    private static final String[] DECENAS = {"", "", "", "treinta", "cuarenta", "cincuenta", "sesenta", "setenta", "ochenta", "noventa"};
    private static final String[] CENTENAS = {"", "ciento", "doscientos", "trescientos", "cuatrocientos", "quinientos", "seiscientos",
        "setecientos", "ochocientos", "novecientos"};

    /**
     * @param numero the amount as text (String.valueOf of a double, scientific notation included)
     * @param mayusculas true to answer in capital letters
     */
    public String Convertir(String numero, boolean mayusculas)
    {
        // Rounds half up to cents, so "1234.565" becomes 1234.57; text that is not a number makes
        // BigDecimal throw NumberFormatException.
        BigDecimal valor = new BigDecimal(numero.trim()).setScale(2, RoundingMode.HALF_UP);
        StringBuilder letras = new StringBuilder();
        if (valor.signum() < 0) {
            letras.append("menos ");
            valor = valor.negate();
        }
        long entero = valor.longValue();
        // The cents are the fraction left after removing the whole part, moved two places: 0.60
        // becomes 60.
        int centavos = valor.subtract(BigDecimal.valueOf(entero)).movePointRight(2).intValue();
        letras.append(entero == 0 ? "cero" : enteroEnLetras(entero));
        // Cents under 10 get a leading zero: 1.05 gives entero 1 and centavos 5, so the result is
        // "uno con 05/100".
        letras.append(" con ").append(centavos < 10 ? "0" : "").append(centavos).append("/100");
        return mayusculas ? letras.toString().toUpperCase() : letras.toString();
    }

    private String enteroEnLetras(long n)
    {
        StringBuilder sb = new StringBuilder();
        // Example 21001100: millones 21, miles 1, resto 100, written "veintiún millones mil cien";
        // a millones value of 1000 or more recurses, so 1000000000 gives "mil millones".
        long millones = n / 1000000;
        long miles = (n / 1000) % 1000;
        int resto = (int) (n % 1000);
        if (millones > 0) {
            sb.append(millones == 1 ? "un millón" : apocope(enteroEnLetras(millones)) + " millones");
        }
        if (miles > 0) {
            sb.append(sb.length() > 0 ? " " : "").append(miles == 1 ? "mil" : apocope(centenas((int) miles)) + " mil");
        }
        if (resto > 0) {
            sb.append(sb.length() > 0 ? " " : "").append(centenas(resto));
        }
        return sb.toString();
    }

    /** "uno" before "mil" or "millones" is written "un" ("veintiún mil", "treinta y un millones"). */
    private String apocope(String letras)
    {
        if (letras.endsWith("veintiuno")) {
            return letras.substring(0, letras.length() - 3) + "ún";
        }
        // "treinta y uno" becomes "treinta y un"; any text without a trailing uno is returned
        // unchanged.
        return letras.endsWith("uno") ? letras.substring(0, letras.length() - 1) : letras;
    }

    private String centenas(int n)
    {
        // Exactly 100 is "cien", while 101 to 199 take "ciento" from CENTENAS, so 101 gives
        // "ciento uno".
        if (n == 100) {
            return "cien";
        }
        int c = n / 100;
        int d = n % 100;
        String decenas = d < 30 ? UNIDADES[d] : DECENAS[d / 10] + (d % 10 > 0 ? " y " + UNIDADES[d % 10] : "");
        return (CENTENAS[c] + (c > 0 && d > 0 ? " " : "") + decenas);
    }
}
