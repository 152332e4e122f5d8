/*
 * Checks Parameters built from variable values: keys list name=value pairs in order, a scored copy
 * stays equal to its source, diddle advances one value into a new point, and sorting puts higher
 * scores first.
 */
package com.dorsadex.nlp.uima.api.hpo.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class ParametersTest {

    private final Variable depth = new Variable("depth", List.of(0, 2, 4));
    private final Variable rate = new Variable("rate", List.of(0.1, 0.5));

    @Test
    void createsDiddlesKeysAndRanksPoints() {
        Parameters point = new Parameters(List.of(new Value(depth, 2), new Value(rate, 0.5)));
        assertEquals("depth=2,rate=0.5", point.getKey());
        assertEquals(1, point.getRank());

        Parameters scored = Parameters.create(point, 0.7);
        // Equal despite the added score, so equality is expected to ignore it.
        assertEquals(point, scored);
        assertEquals(0.7, scored.getScore());

        Parameters diddled = point.diddle(0);
        // Depth moves from 2 to the next listed value, 4.
        assertEquals("depth=4,rate=0.5", diddled.getKey());
        // Rate has two values, so three steps from 0.5 go 0.1, 0.5, 0.1.
        assertEquals("rate=0.1", point.diddle(1).diddle(1).diddle(1).getKey().split(",")[1]);
        // The source point is expected unchanged after diddle.
        assertEquals("depth=2,rate=0.5", point.getKey());
        assertNotEquals(point, diddled);
    }

    @Test
    void sortsHigherScoresFirst() {
        Parameters low = new Parameters(List.of(new Value(depth, 0)), 0.4);
        Parameters high = new Parameters(List.of(new Value(depth, 2)), 0.9);
        List<Parameters> points = new ArrayList<>(List.of(low, high));
        Collections.sort(points);
        assertEquals(List.of(high, low), points);
        assertEquals(0, new Parameters(null).getSize());
    }
}
