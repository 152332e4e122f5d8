package com.dorsadex.nlp.uima.api.parameter.sweeping;

import java.util.List;

/**
 * One dimension of a parameter space: the parameters swept along it.
 */
public class Dimension {

    private final List<Parameter> parameters;

    public Dimension(List<Parameter> parameters) {
        this.parameters = parameters;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }
}
