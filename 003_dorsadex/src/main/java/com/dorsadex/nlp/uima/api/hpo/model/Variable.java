package com.dorsadex.nlp.uima.api.hpo.model;

import java.util.List;

/**
 * A searched variable: its name and the values it may take, in search order.
 */
public class Variable {

    private final String name;
    private final List<? extends Number> values;

    public Variable(String name, List<? extends Number> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    /**
     * The value after the given one, starting again at the first after the last.
     */
    Number next(Number value) {
        return values.get((values.indexOf(value) + 1) % values.size());
    }
}
