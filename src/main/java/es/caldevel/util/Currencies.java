/*
 * Formats money amounts as text: rounding for storage, fixed-point formats with a '.' decimal
 * separator, and per-currency formats built from a Currency's separators, precision, prefix,
 * suffix and negative style. getDecimalFormat and getCurrencyFormat build DecimalFormat patterns
 * and cache the latest one in static fields. Their only callers are the synchronized
 * formatCurrencyNumber and formatCurrency. The double overloads and formatHtmlCurrency pass
 * through those same synchronized methods. A null currency falls back to the bank-call format,
 * with two decimals and no grouping.
 */
package es.caldevel.util;

import es.caldevel.datos.Currency;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.apache.commons.lang.StringUtils;

/**
 * Each cache holds a single format, keyed by currency code A. Alternating between currencies
 * rebuilds the format on every call. A changed separator or precision under the same code is not
 * seen until another currency is formatted. The caches are read, rebuilt and used under the class
 * lock, since a DecimalFormat is not safe to share between threads.
 */
public class Currencies {
    /**
     * Code and format of the last currency built by getDecimalFormat. Both are assigned together,
     * and the cache check tests both.
     */
    private static String decimalCode = null;
    private static DecimalFormat decimalFormat = null;
    /**
     * The same pair for getCurrencyFormat, kept apart from the number-only cache because these
     * patterns also carry prefix, suffix and negative form.
     */
    private static String currencyCode = null;
    private static DecimalFormat currencyFormat = null;

    private Currencies() {
        // Constructor privado
    }

    // *********************************************************************************
    // * Rounding *
    // *********************************************************************************

    public static BigDecimal roundToDbFormat(final BigDecimal amount) {
        // Banker's rounding sends ties to the even neighbour: at a scale of two, 2.345 gives 2.34
        // and 2.355 gives 2.36. A null amount throws.
        return amount.setScale(Constantes.MONEDA_NUM_DECIMALES_DB, BigDecimal.ROUND_HALF_EVEN);
    }

    // *********************************************************************************
    // * Standard format *
    // *********************************************************************************

    public static DecimalFormat formatStandardCurrency(final Integer fractionDigits) {
        final DecimalFormatSymbols stdDfs = new DecimalFormatSymbols();
        stdDfs.setDecimalSeparator('.');

        // Puts fractionDigits zeros after the point: 2 gives "0.00", so 3.5 prints as 3.50 and
        // 1234.567 as 1234.57 under DecimalFormat's default HALF_EVEN rounding. A null
        // fractionDigits fails on unboxing.
        final String stdFormatString = "0" + "." + StringUtils.leftPad("", fractionDigits, "0");

        return new DecimalFormat(stdFormatString, stdDfs);
    }

    public static DecimalFormat formatBankCallsCurrency() {
        final DecimalFormat df = formatStandardCurrency(2);
        df.setGroupingUsed(false);
        return df;
    }

    // *********************************************************************************
    // * currency *
    // *********************************************************************************

    private static DecimalFormat getDecimalFormat(final Currency currency) {

        // A null currency gets a fresh, uncached bank-call format and leaves the cache untouched.
        if (currency == null) {
            return formatBankCallsCurrency();
        } else {
            // The cache hits only on an equal code. A currency whose code A is null never matches,
            // so its format is rebuilt on every call.
            if (decimalCode != null && decimalFormat != null && decimalCode.equals(currency.getCodeA())) {
                return decimalFormat;
            } else {
                /* Número de posiciones decimales según la precisión de la moneda. **/
                final StringBuilder positivePattern = new StringBuilder();

                final DecimalFormatSymbols dfs = new DecimalFormatSymbols();

                // Only a one-character separator is applied; otherwise the default-locale symbol
                // stays.
                if (currency.getDecimal().length() == 1)
                    dfs.setDecimalSeparator(currency.getDecimal().toCharArray()[0]);

                // The grouping pattern is added only when a one-character thousands separator is
                // set.
                if (currency.getThousand().length() == 1) {
                    dfs.setGroupingSeparator(currency.getThousand().toCharArray()[0]);
                    positivePattern.append("#,##");
                }

                // With thousand ".", decimal "," and precision 2 this yields "#,##0.00", which
                // prints 1234.5 as 1.234,50. Precision 0 yields "#,##0", with no fraction part.
                positivePattern.append("0");
                if (currency.getPrecision() > 0)
                    positivePattern.append(".").append(StringUtils.leftPad("", currency.getPrecision(), "0"));

                decimalFormat = new DecimalFormat(positivePattern.toString(), dfs);
                decimalFormat.setMaximumFractionDigits(currency.getPrecision());
                decimalFormat.setMinimumFractionDigits(currency.getPrecision());

                decimalCode = currency.getCodeA();
                return decimalFormat;
            }
        }
    }

    private static DecimalFormat getCurrencyFormat(final Currency currency) {

        if (currency == null) {
            return formatBankCallsCurrency();
        } else {
            if (currencyCode != null && currencyFormat != null && currencyCode.equals(currency.getCodeA())) {
                return currencyFormat;
            } else {
                /* Número de posiciones decimales según la precisión de la moneda. **/
                final StringBuilder positivePattern = new StringBuilder();

                final DecimalFormatSymbols dfs = new DecimalFormatSymbols();

                if (currency.getDecimal().length() == 1)
                    dfs.setDecimalSeparator(currency.getDecimal().toCharArray()[0]);

                if (currency.getThousand().length() == 1) {
                    dfs.setGroupingSeparator(currency.getThousand().toCharArray()[0]);
                    positivePattern.append("#,##");
                }

                positivePattern.append("0");
                if (currency.getPrecision() > 0)
                    positivePattern.append(".").append(StringUtils.leftPad("", currency.getPrecision(), "0"));

                // negativeType picks the negative form: 3 wraps the amount in parentheses, 2 puts
                // the minus after the prefix, and any other value puts it before the prefix.
                final StringBuilder negativePattern = new StringBuilder();
                if (currency.getNegativeType().intValue() == 3) {
                    negativePattern.append("(").append(currency.getPreffix()).append(positivePattern)
                            .append(currency.getSuffix()).append(")");
                } else {
                    if (currency.getNegativeType().intValue() == 2) {
                        negativePattern.append(currency.getPreffix()).append("-").append(positivePattern)
                                .append(currency.getSuffix());
                    } else {
                        negativePattern.append("-").append(currency.getPreffix()).append(positivePattern)
                                .append(currency.getSuffix());
                    }
                }
                // With prefix "$", an empty suffix, thousand ",", decimal ".", precision 2 and
                // negativeType 3, the final pattern is "$#,##0.00;($#,##0.00)". So 1234.5 prints
                // as $1,234.50 and -5 as ($5.00).
                positivePattern.insert(0, currency.getPreffix()).append(currency.getSuffix());
                // Patrón DecimalFormat: positivo;negativo
                positivePattern.append(";").append(negativePattern);
                currencyFormat = new DecimalFormat(positivePattern.toString(), dfs);
                currencyFormat.setMaximumFractionDigits(currency.getPrecision());
                currencyFormat.setMinimumFractionDigits(currency.getPrecision());

                currencyCode = currency.getCodeA();
                return currencyFormat;
            }
        }
    }

    public static synchronized String formatCurrency(final BigDecimal value, final Currency currency) {
        return getCurrencyFormat(currency).format(value);
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so 0.1 arrives as exactly 0.1 rather than
     * its longer binary expansion.
     */
    public static String formatCurrency(final double value, final Currency currency) {
        return formatCurrency(BigDecimal.valueOf(value), currency);
    }

    public static synchronized String formatCurrencyNumber(final BigDecimal value, final Currency currency) {
        return getDecimalFormat(currency).format(value);
    }

    public static String formatCurrencyNumber(final double value, final Currency currency) {
        return formatCurrencyNumber(BigDecimal.valueOf(value), currency);
    }

    public static String formatHtmlCurrency(final BigDecimal amount, final Currency currency) {
        // data-amount holds the raw BigDecimal.toString value, such as 1234.5, while the span text
        // holds the currency-formatted string, such as $1,234.50 under the format shown above.
        return "<span class=\"p4money\" data-amount=\"" + amount + "\" >" + formatCurrency(amount, currency)
                + "</span>";
    }

    public static String formatHtmlCurrency(final double amount, final Currency currency) {
        return formatHtmlCurrency(BigDecimal.valueOf(amount), currency);
    }

}
