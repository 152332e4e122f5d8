/*
 * Adds to an Instance the text it came from, fixed at construction, and a data value and span that
 * setters may change. The three-argument constructor leaves the data value null and the span 0 to
 * 0.
 */
package com.dorsadex.nlp.uima.api.writer;

import com.dorsadex.mlbridge.instance.Instance;

import java.util.List;
import java.util.Objects;

/**
 * An instance that also carries the text it was built from, the span of that text and its data
 * value.
 */
public class InstanceWithText<T> extends Instance<T> {

    private final String text;
    private String dataValue;
    /**
     * Nothing checks that begin is at most end or within the text.
     */
    private int begin;
    private int end;

    public InstanceWithText(T outcome, List<?> features, String text) {
        super(outcome, features);
        this.text = text;
    }

    public InstanceWithText(T outcome, List<?> features, String text, String dataValue, int begin, int end) {
        this(outcome, features, text);
        this.dataValue = dataValue;
        this.begin = begin;
        this.end = end;
    }

    public String getText() {
        return text;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Both the type check and the base check on outcome and features must pass before the
        // extra fields are compared.
        if (!(o instanceof InstanceWithText) || !super.equals(o)) {
            return false;
        }
        InstanceWithText<?> that = (InstanceWithText<?>) o;
        return begin == that.begin && end == that.end && Objects.equals(text, that.text)
                && Objects.equals(dataValue, that.dataValue);
    }

    @Override
    public int hashCode() {
        // Includes the base hash so objects equal here also hash alike.
        return Objects.hash(super.hashCode(), text, dataValue, begin, end);
    }
}
