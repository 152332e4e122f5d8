/*
 * Static text-feature helpers built on precompiled regular expressions: counters for dates,
 * numbers, images and words; shape encoders that map each character to X, x, N or _ and compress
 * runs; and parsers that strip currency marks and commas before Double.parseDouble. Every pattern
 * is a static final field shared by all calls, and each call makes its own Matcher, so no call
 * order is needed. Most counters go through countMatches, which counts successive find() hits.
 * Null input to most methods throws NullPointerException.
 */
package com.dorsadex.nlp.uima.annotator.util;

import static java.util.regex.Pattern.CASE_INSENSITIVE;
import static java.util.regex.Pattern.UNICODE_CASE;
import static java.util.regex.Pattern.compile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utilities {

    /**
     * With matches() and the leading ".*", the string must end in a currency symbol or code
     * followed by an amount with at most one decimal group, so "Total $12.50" matches but "$12.50
     * total" does not.
     */
    private static final Pattern PRICE_WITH_LEADING_CURRENCY_PATTERN = Pattern.compile(".*(?:[$\u20ac\u00a3\u20a4\uffe5\u00a5\u5186]|USD|EUR|GBP|CAD|CRC|JPY)\\s*\\d+(?:[.,]\\d+)?");
    /**
     * The mirror form, with the amount before a letter code at the very end, as in "12,50 EUR";
     * symbols are not accepted in this position.
     */
    private static final Pattern PRICE_WITH_TRAILING_CURRENCY_PATTERN = Pattern.compile(".*\\d+(?:[.,]\\d+)?\\s*(?:USD|EUR|GBP|CAD|CRC)");

    /**
     * Whole-token amount: an optional currency prefix (possibly in parentheses), an optional
     * minus, one to three digits, then either comma-optional groups of exactly three digits or a
     * plain digit run, an optional dot fraction and an optional currency suffix. "1,234.56" and
     * "12345" match; "1,23" fails because ",23" is not a three-digit group.
     */
    private static final com.google.re2j.Pattern NUMBER_PATTERN = com.google.re2j.Pattern.compile("^(?:(?:\\(\\s*)?(?:USD|EUR|GBP|JPY|\u20ac|\u00a3|\u20a4|\uffe5|\u00a5|\u5186|\\$)(?:\\s*\\))?\\s*)?(?:-\\s*)?[0-9]{1,3}(?:(?:[,]?[0-9]{3})*|[0-9]*)(?:[.][0-9]+)?(?:\\s*(?:\\(\\s*)?(?:USD|EUR|GBP|JPY|\u20ac|\u00a3|\u20a4|\uffe5|\u00a5|\u5186|\\$)(?:\\s*\\))?)?$");

    /**
     * Requires a dot fraction after the digit groups and ends by consuming one non-digit or the
     * end, so "1,234.5" matches while "1234" alone does not.
     */
    private static final String FLOAT_NUMBER_REGEX = "(?:\\s*[\u20ac\u00a3\u20a4$\u00a5\uffe5\u5186]\\s*)?[0-9]{1,3}(?:[,.][0-9]{1,3})*\\.[0-9]+(?:\\D|$)";
    private static final Pattern FLOAT_NUMBER_PATTERN = Pattern.compile(FLOAT_NUMBER_REGEX, CASE_INSENSITIVE | UNICODE_CASE);
    /**
     * Because the regex ends with a consumed non-digit, the anchored form still accepts one
     * trailing character, e.g. "12.5%".
     */
    private static final Pattern FLOAT_NUMBER_PATTERN_WHOLE_STRING = Pattern.compile("^" + FLOAT_NUMBER_REGEX + "$", CASE_INSENSITIVE | UNICODE_CASE);

    /**
     * Separator groups must be exactly three digits, so "1.234" counts as one integer; in "1,23" a
     * partial search finds "1," and then "23" as two matches.
     */
    private static final String INT_NUMBER_REGEX = "(?:\\s*[\u20ac\u00a3\u20a4$\uffe5\u00a5\u5186]\\s*)?[0-9]{1,3}(?:[,.][0-9]{3})*(?:\\D|$)";
    private static final Pattern INT_NUMBER_PATTERN = Pattern.compile(INT_NUMBER_REGEX, CASE_INSENSITIVE | UNICODE_CASE);
    private static final Pattern INT_NUMBER_PATTERN_WHOLE_STRING = Pattern.compile("^" + INT_NUMBER_REGEX + "$", CASE_INSENSITIVE | UNICODE_CASE);

    /**
     * The lookbehind stops a match from starting inside a digit, comma or dot run, and the
     * lookahead checks the next character without consuming it; a match may include leading
     * whitespace and a symbol from a shorter symbol set than the other patterns.
     */
    private static final String NUMBER_REGEX = "(?<=[^\\d,.]|^)(?:\\s*[\u20ac\u00a3\u20a4$]\\s*)?[0-9]{1,3}(?:[,.]?[0-9]{1,3})*(?:\\.[0-9]+)?(?=\\D|$)";
    private static final Pattern NUMBER_PATTERN_PARTIAL_STRING = Pattern.compile(NUMBER_REGEX, CASE_INSENSITIVE | UNICODE_CASE);
    private static final Pattern NUMBER_PATTERN_WHOLE_STRING = Pattern.compile("^" + NUMBER_REGEX + "$", CASE_INSENSITIVE | UNICODE_CASE);

    /**
     * Used by convertToNum to delete currency codes, symbols, commas, parentheses and whitespace;
     * the dot and minus sign are kept.
     */
    private static final Pattern CURRENCY_PATTERN = Pattern.compile("(?:USD|EUR|GBP|JPY|\u5186|\uffe5|\u00a5|\u20ac|\u00a3|\u20a4|\\$|,|\\(|\\)|\\s)");

    /**
     * Two alternatives: numeric day/month/year with '/', '.' or '-' and a 2-4 digit year, or a day
     * 01-31, one separator character, a month abbreviation and a 2 or 4 digit year. "01/02/2021"
     * and "05 Mar 2021." each count once.
     */
    private static final Pattern DATE_PATTERN =  Pattern.compile(
            "(?:(?:\\d{1,2})"                            // 02 || 2
                    +"[/.-]"                             // /
                    +"(?:\\d{1,2})"                      // 02 || 2
                    +"[/.-]"                             // /
                    +"(?:\\d{2,4}))"                       // 99
                    +"|(?:(?:3[0-1]|2[0-9]|1[0-9]|0[1-9])"// 01||02||.....31
                    +"[\\s{1}|/|-]"                      // Space || / || -
                    +"(?:Jan|JAN|Feb|FEB|Mar|MAR|Apr|APR|May|MAY" // The name of Month
                    +"|Jun|JUN|Jul|JUL|Aug|AUG|Sep|SEP|Oct|OCT"
                    +"|Nov|NOV|Dec|DEC)"
                    +"[\\s{1}|/|-]"                      // Space || / || -
                    +"\\d{2}(?:\\d{2})?"                 // 01||02||05
                    +"(?:\\D|$))",                       // a non-digit character or end of the line
            CASE_INSENSITIVE | UNICODE_CASE);

    /**
     * Only self-closing tags are counted: "<img src=a />" matches, "<img src=a>" does not.
     */
    private static final Pattern IMG_PATTERN = compile("<img[^>]+/>", CASE_INSENSITIVE | UNICODE_CASE);
    /**
     * Without UNICODE_CHARACTER_CLASS, \w covers only ASCII letters, digits and underscore, so
     * "café" yields the word "caf".
     */
    private static final Pattern WORD_PATTERN = compile("([\\w]+)", CASE_INSENSITIVE | UNICODE_CASE);

    /**
     * \p{Punct} is the ASCII punctuation class, so exactly one such character plus surrounding
     * blanks is matched.
     */
    private static final Pattern PUNCT_PREFIX_PATTERN = compile("^\\s*\\p{Punct}\\s*");
    private static final Pattern PUNCT_SUFFIX_PATTERN = compile("\\s*\\p{Punct}\\s*$");

    private static final Pattern COMMAS_PATTERN = compile(",");
    /**
     * Matches any Unicode currency symbol, but not letter codes such as USD.
     */
    private static final Pattern CURRENCY_SYMBOLS_PATTERN = compile("\\p{Sc}");
    private static final Pattern SPACE_PATTERN = compile("[\\s]+");
    private static final Pattern NON_DIGIT_PATTERN = compile("\\D");

    private Utilities() {
    }

    /**
     * Input is not trimmed here, unlike the number counters.
     */
    public static int getDateCountInString(String input) {
        return countMatches(DATE_PATTERN, input);
    }

    /**
     * @param wholeString if {@code true} it means that the input string should be checked whether it is a number or not.
     *                    In this case pattern match is used. If {@code false}, then substring search is made,
     *                    a number pattern will be searched against the input string.
     * */
    public static int getDigitGroupNumberCountInString(String input, boolean wholeString) {
        // Trimmed input; in whole-string mode the anchors allow at most one match, so the result
        // is 0 or 1.
        return countMatches(wholeString ? NUMBER_PATTERN_WHOLE_STRING : NUMBER_PATTERN_PARTIAL_STRING, input.trim());
    }

    public static boolean isDigitGroupNumberMatchPartially(String input) {
        // Stops at the first hit, giving the same answer as a partial count greater than zero.
        return NUMBER_PATTERN_PARTIAL_STRING.matcher(input.trim()).find();
    }
    /**
     * @param wholeString if {@code true} it means that the input string should be checked whether it is a number or not.
     *                    In this case pattern match is used. If {@code false}, then substring search is made,
     *                    a number pattern will be searched against the input string.
     * */
    public static List<String> getDigitGroupNumberMatchesInString(String input, boolean wholeString) {
        // Returns matched texts in order of appearance; each may carry leading whitespace and a
        // currency symbol.
        final Pattern pattern = wholeString ? NUMBER_PATTERN_WHOLE_STRING : NUMBER_PATTERN_PARTIAL_STRING;
        final Matcher matcher = pattern.matcher(input.trim());
        List<String> matches = new ArrayList<>();
        while (matcher.find()) {
            if (!matcher.group(0).isEmpty()) {
                matches.add(matcher.group(0));
            }
        }
        return matches;
    }

    /**
     * The last dot is taken as the decimal point and every other non-digit is dropped: "$1,234.50"
     * has its dot at index 6, giving "1234" + "." + "50" = 1234.5. A dot at index 0 is stripped
     * too, so ".5" becomes 5.0; input with no digits throws NumberFormatException.
     */
    public static Double convertDigitGroupNumberToDouble(String input) {
        String numberString;
        int dotIndex = input.lastIndexOf('.');
        if (dotIndex > 0) {
            numberString = NON_DIGIT_PATTERN.matcher(input.substring(0, dotIndex)).replaceAll("") + "." + NON_DIGIT_PATTERN.matcher(input.substring(dotIndex + 1)).replaceAll("");
        } else {
            numberString = NON_DIGIT_PATTERN.matcher(input).replaceAll("");
        }
        return Double.parseDouble(numberString);
    }

    public static int getDigitGroupFloatCountInString(String input, boolean wholeString) {
        final Pattern pattern = wholeString ? FLOAT_NUMBER_PATTERN_WHOLE_STRING : FLOAT_NUMBER_PATTERN;
        return countMatches(pattern, input.trim());
    }

    public static int getDigitGroupIntegerCountInString(String input, boolean wholeString) {
        final Pattern pattern = wholeString ? INT_NUMBER_PATTERN_WHOLE_STRING : INT_NUMBER_PATTERN;
        return countMatches(pattern, input.trim());
    }


    public static int getImgCountInString(String input) {
        return countMatches(IMG_PATTERN, input);
    }

    public static int getWordsCountInString(String input) {
        return countMatches(WORD_PATTERN, input);
    }

    public static Set<String> getUniqueWords(String input) {
        Matcher matcher = WORD_PATTERN.matcher(input);
        Set<String> uniqueWords = new HashSet<>();
        while (matcher.find()) {
            uniqueWords.add(matcher.group());
        }
        return uniqueWords;
    }

    /**
     * Run-length shape code where lowercase runs get no count: "Abc12" gives "X1xN2".
     */
    public static String getX1xN3Pattern(String input) {
        StringBuilder pattern = new StringBuilder();
        String s = input.trim();

        if (s.length() == 0) return "";

        char lastChar = getCharType(s.charAt(0));

        int len = 1;
        for (int i = 1; i < s.length(); i++) {
            final char nextChar = getCharType(s.charAt(i));
            if (nextChar == lastChar) {
                len++;
            } else {
                if (lastChar== 'x') {
                    pattern.append(lastChar);
                } else {
                    pattern.append(lastChar).append(len);
                }
                len = 1;
                lastChar = nextChar;
            }
        }
        if (lastChar== 'x') {
            pattern.append(lastChar);
        } else {
            pattern.append(lastChar).append(len);
        }
        return pattern.toString();
    }

    /**
     * Same run encoding but digit runs get no count: "Ab12" gives "X1x1N".
     */
    public static String getX1x1NPattern(String input) {
        StringBuilder pattern = new StringBuilder();
        String s = input.trim();

        if (s.length() == 0) return "";

        char lastChar = getCharType(s.charAt(0));

        int len = 1;
        for (int i = 1; i < s.length(); i++) {
            final char nextChar = getCharType(s.charAt(i));
            if (nextChar == lastChar) {
                len++;
            } else {
                if (lastChar== 'N') {
                    pattern.append(lastChar);
                } else {
                    pattern.append(lastChar).append(len);
                }
                len = 1;
                lastChar = nextChar;
            }
        }
        if (lastChar== 'N') {
            pattern.append(lastChar);
        } else {
            pattern.append(lastChar).append(len);
        }
        return pattern.toString();
    }

    /**
     * Every run carries its length: "AB-12" gives "X2_1N2".
     */
    public static String getX1x2N3Pattern(String input) {
        StringBuilder pattern = new StringBuilder();
        String s = input.trim();

        if (s.length() == 0) return "";

        char lastChar = getCharType(s.charAt(0));

        int len = 1;
        for (int i = 1; i < s.length(); i++) {
            final char nextChar = getCharType(s.charAt(i));
            if (nextChar == lastChar) {
                len++;
            } else {
                pattern.append(lastChar).append(len);
                len = 1;
                lastChar = nextChar;
            }
        }
        pattern.append(lastChar).append(len);
        return pattern.toString();
    }

    /**
     * Uppercase runs get no count: "ABc12" gives "Xx1N2".
     */
    public static String getXx2N3Pattern(String input) {
        StringBuilder pattern = new StringBuilder();
        String s = input.trim();

        if (s.length() == 0) return "";

        char lastChar = getCharType(s.charAt(0));

        int len = 1;
        for (int i = 1; i < s.length(); i++) {
            final char nextChar = getCharType(s.charAt(i));
            if (nextChar == lastChar) {
                len++;
            } else {
                if (lastChar== 'X') {
                    pattern.append(lastChar);
                } else {
                    pattern.append(lastChar).append(len);
                }
                len = 1;
                lastChar = nextChar;
            }
        }
        if (lastChar== 'X') {
            pattern.append(lastChar);
        } else {
            pattern.append(lastChar).append(len);
        }
        return pattern.toString();
    }

    /**
     * Collapses runs with no counts at all: "Hello, World 42" gives "Xx_Xx_N".
     */
    public static String getXxNPattern(String input) {
        StringBuilder pattern = new StringBuilder();
        String s = input.trim();

        if (s.length() == 0) return "";

        char lastChar = getCharType(s.charAt(0));

        for (int i = 1; i < s.length(); i++) {
            final char nextChar = getCharType(s.charAt(i));
            if (nextChar != lastChar) {
                pattern.append(lastChar);
                lastChar = nextChar;
            }
        }
        pattern.append(lastChar);
        return pattern.toString();
    }

    /**
     * Only ASCII ranges are tested, so accented letters and non-ASCII digits all map to '_'.
     */
    public static char getCharType(char ch) {
        if (isUpperCase(ch)) {
            return 'X';
        } else if (isLowerCase(ch)) {
            return 'x';
        } else if (isDigit(ch)) {
            return 'N';
        } else {
            return '_';
        }
    }

    public static String removePuncPrefixSuffixAndTrim(String input) {
        // Removes at most one punctuation character at each end: "(42)." loses "(" and then only
        // ".", leaving "42)".
        return PUNCT_SUFFIX_PATTERN.matcher(PUNCT_PREFIX_PATTERN.matcher(input).replaceFirst("").trim()).replaceFirst("").trim();
    }

    /**
     * Returns null when the cleaned text is not a number, e.g. "USD 10", because letter codes are
     * not removed; "$1,299.99" gives 1299.99. Null input throws NullPointerException, which is not
     * caught.
     */
    public static Double parsePrice(String input) {
        try {
            return Double.parseDouble(normalizePriceValue(input));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String normalizePriceValue(String input) {
        // Symbols are removed first, then commas; dots and letters stay.
        String valueWithRemovedCurrencies = CURRENCY_SYMBOLS_PATTERN.matcher(input).replaceAll("");
        return COMMAS_PATTERN.matcher(valueWithRemovedCurrencies).replaceAll("");
    }

    private static boolean isLowerCase(final char ch) {
        return ch >= 'a' && ch <= 'z';
    }

    private static boolean isUpperCase(final char ch) {
        return ch >= 'A' && ch <= 'Z';
    }

    private static boolean isDigit(final char ch) {
        return ch >= '0' && ch <= '9';
    }

    /**
     * Each find() resumes after the previous match, so matches never overlap.
     */
    private static int countMatches(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);

        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }


    private static List<String> findMatches(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);

        List<String> result = new ArrayList<>();
        while (matcher.find()) {
            if (!matcher.group(0).isEmpty()) {
                result.add(matcher.group(0));
            }
        }
        return result;
    }

    public static boolean isNumber(String word) {
        // Uses the whole-token NUMBER_PATTERN, so surrounding text makes this false.
        return NUMBER_PATTERN.matcher(word).matches();
    }

    public static double convertToNum(String word) {
        // "(USD) 1,234.5" is reduced to "1234.5" before parsing; a leftover letter or stray symbol
        // throws NumberFormatException.
        return Double.parseDouble(CURRENCY_PATTERN.matcher(word).replaceAll("").replace(",", ""));
    }

    public static boolean isTextNumber(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        boolean textNumber = true;
        // A leading blank yields an empty first token, which fails isNumber, so " 12" is false; "$
        // 12" is also false because "$" alone is checked as a token.
        for (String word : SPACE_PATTERN.split(text)) {
            if (!isNumber(word)) {
                textNumber = false;
                break;
            }
        }
        return textNumber;
    }

    public static boolean isPrice(String value) {
        // Commas are removed before matching, so "$1,299.99" is tested as "$1299.99" and matches
        // the first pattern.
        String valueWithoutCommas = value.replace(",", "");
        return PRICE_WITH_LEADING_CURRENCY_PATTERN.matcher(valueWithoutCommas).matches() || PRICE_WITH_TRAILING_CURRENCY_PATTERN.matcher(valueWithoutCommas).matches();
    }
}
