/*
 * Pairs a variable with its current value; next replaces the value with the variable's following
 * one, wrapping to the first after the last. Equality and hash use both fields, so a Value's hash
 * changes when next runs.
 */
package com.dorsadex.nlp.uima.api.hpo.model;

import java.util.Objects;

/**
 * The value a variable takes in one point of the search.
 */
public class Value {

    private final Variable variable;
    private Number value;

    public Value(Variable variable, Number value) {
        this.variable = variable;
        this.value = value;
    }

    public Variable getVariable() {
        return variable;
    }

    public Number getValue() {
        return value;
    }

    public void next() {
        // With values 0, 2, 4 and current 4, index 2 plus 1 mod 3 gives index 0, so the value
        // becomes 0.
        value = variable.next(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Value)) {
            return false;
        }
        Value that = (Value) o;
        return Objects.equals(variable, that.variable) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(variable, value);
    }
}
