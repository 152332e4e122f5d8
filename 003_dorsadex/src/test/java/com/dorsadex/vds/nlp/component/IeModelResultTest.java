/*
 * Checks that the group set of an IeModelResult survives a Gson round trip through its own
 * GroupSerializer and GroupDeserializer, registered for Set<String>.
 */
package com.dorsadex.vds.nlp.component;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.Set;
import org.junit.jupiter.api.Test;

class IeModelResultTest {

    @Test
    void groupsSurviveAJsonRoundTrip() {
        // The anonymous TypeToken subclass keeps the generic Set<String> type, so the adapters are
        // bound to that parameterised type.
        Type groupType = new TypeToken<Set<String>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(groupType, new IeModelResult.GroupSerializer())
                .registerTypeAdapter(groupType, new IeModelResult.GroupDeserializer())
                .create();
        IeModelResult result = new IeModelResult().setGroup(Set.of("b", "a"));
        String json = gson.toJson(result);
        assertEquals(Set.of("a", "b"), gson.fromJson(json, IeModelResult.class).getGroup());
        // A result with no group set comes back with an empty set, not null.
        assertEquals(Set.of(), gson.fromJson(gson.toJson(new IeModelResult()), IeModelResult.class).getGroup());
    }
}
