/*
 * Represents one point in a parameter search: an ordered list of variable values, a string key
 * built once from them, and a mutable score. The create and diddle methods copy every Value into a
 * new object, so calling next on a copy does not act on the original's Value objects. Sorting with
 * compareTo puts higher scores first. Equality and hashing use only the key and the values, never
 * the score.
 */
package com.dorsadex.nlp.uima.api.hpo.model;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class Parameters implements Comparable<Parameters> {

    private final String key;
    private final List<Value> values;
    private double score;

	/**
	 * Copies the values and attaches the given score; the key is rebuilt from the copies, so it
	 * matches the original's key.
	 */
	public static Parameters create(Parameters original, double score) {
	    List<Value> newValues = original.values.stream()
            .map(v -> new Value(v.getVariable(), v.getValue()))
            .collect(Collectors.toList());
		return new Parameters(newValues, score);
	}

    public Parameters(List<Value> values) {
        this(values, 0d);
    }

    public Parameters(List<Value> values, double score) {
        this.values = values;

        if (this.values != null) {
            // The key joins name=value pairs with commas, for example "depth=3,rate=0.1"; a null
            // list gives a null key, and getSize then reports 0.
            this.key = this.values.stream()
                .map(v -> v.getVariable().getName() + "=" + v.getValue())
                .collect(Collectors.joining(","));
        } else {
            this.key = null;
        }

        this.score = score;
    }

	public String getKey() {
		return this.key;
	}

	public Value get(int index) {
	    return values.get(index);
    }

    /**
     * Returns a copy of these parameters with the value at the given index advanced to its next value.
     */
    public Parameters diddle(int index) {
        List<Value> diddledValues = values.stream()
            .map(v -> new Value(v.getVariable(), v.getValue()))
            .collect(Collectors.toList());

        // Only the copy at this index is advanced; an index out of range throws
        // IndexOutOfBoundsException, and the new score starts at 0.
        diddledValues.get(index).next();

        return new Parameters(diddledValues, 0);
    }

	public double getScore() {
		return score;
	}

    public void setScore(double score) {
        this.score = score;
    }

	public int getSize() {
	    if (values != null) {
	        return values.size();
        } else {
	        return 0;
        }
	}

	/**
	 * Counts values whose integer part is positive: values 0, 2 and 0.5 give rank 1, because 0.5
	 * truncates to 0.
	 */
	public int getRank() {
		return values.stream()
			.mapToInt(v -> v.getValue().intValue() > 0 ? 1 : 0)
			.sum();
	}

	public Set<Variable> getVariables() {
		return values.stream()
		    .map(Value::getVariable)
		    .collect(Collectors.toSet());
	}

    public List<Value> getValues() {
        return values;
    }

    @Override
	public boolean equals(Object that) {
	    if (this == that) {
	        return true;
        } else {
	        return that instanceof Parameters
					&& Objects.equals(this.key, ((Parameters) that).key)
					&& Objects.equals(this.values, ((Parameters) that).values);
		}

	}

	@Override
	public int hashCode() {
		return Objects.hash(key, values);
	}

	@Override
	public int compareTo(Parameters that) {
		// The arguments are reversed so sorting is descending: scores 0.4 and 0.9 sort with 0.9
		// first.
		return Double.compare(that.getScore(), this.getScore());
	}

	@Override
	public String toString() {
		return getKey() + ':' + getScore();
	}
}
