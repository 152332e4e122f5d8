package com.dorsadex.nlp.uima.api.writer;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

/**
 * Names the fields of unified instances and features in feature files in lower case with
 * underscores, for example skipOnTrain as skip_on_train.
 */
public class UnifiedFeatureGsonFieldNamePolicy implements FieldNamingStrategy {

    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new UnifiedFeatureGsonFieldNamePolicy())
            .create();

    @Override
    public String translateName(Field f) {
        return FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(f);
    }
}
