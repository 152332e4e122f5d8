/*
 * Mutable result of an information-extraction model for one document. It holds scores, extracted
 * tags, group names, per-key explanation and feature-importance lists, and page and OCR
 * references. Every setter returns this, so calls can be chained. The nested serializer and
 * deserializer let Gson store the group set as one pipe-joined string and read it back into a
 * sorted set, once they are registered for that set type.
 */
package com.dorsadex.vds.nlp.component;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dorsadex.spa.automl.dto.PageMetaInfo;
import com.dorsadex.vds.nlp.component.explanation.IeExplanationResult;
import com.dorsadex.vds.nlp.component.explanation.statistics.IeFeatureStatistics;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class IeModelResult {

    private double finalScore;
    private ResultMetaInfo metaInfo;
    private double sumScore;
    private double tagsCounter;
    /**
     * The collection fields start empty, so their getters return non-null values unless a setter
     * is given null.
     */
    private List<ExtractionTag> tags = new ArrayList<>();
    /**
     * A TreeSet keeps group names sorted and unique, which fixes their order when joined for
     * serialization.
     */
    private Set<String> group = new TreeSet<>();
    private Map<String, List<IeExplanationResult>> limeExplanation = new HashMap<>();
    private Map<String, List<IeFeatureStatistics>> liblinearFeatureImportance = new HashMap<>();

    private String taggedText;
    private String tagsMetaInfo;
    /**
     * Unlike the collections above, pages has no default and is null until set.
     */
    private List<PageMetaInfo> pages;
    private String ocrXmlUrl;

    public IeModelResult() {
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show up here.
     */
    public IeModelResult(List<ExtractionTag> entities) {
        this.tags = entities;
    }

    public double getFinalScore() {
        return finalScore;
    }

    public IeModelResult setFinalScore(double finalScore) {
        this.finalScore = finalScore;
        return this;
    }

    public double getSumScore() {
        return sumScore;
    }

    public IeModelResult setSumScore(double sumScore) {
        this.sumScore = sumScore;
        return this;
    }

    public double getTagsCounter() {
        return tagsCounter;
    }

    public IeModelResult setTagsCounter(double tagsCounter) {
        this.tagsCounter = tagsCounter;
        return this;
    }

    public String getTaggedText() {
        return taggedText;
    }

    public IeModelResult setTaggedText(String taggedText) {
        this.taggedText = taggedText;
        return this;
    }

    public List<ExtractionTag> getTags() {
        return tags;
    }

    public IeModelResult setTags(List<ExtractionTag> extractionTags) {
        this.tags = extractionTags;
        return this;
    }

    public String getTagsMetaInfo() {
        return tagsMetaInfo;
    }

    public IeModelResult setTagsMetaInfo(String tagsMetaInfo) {
        this.tagsMetaInfo = tagsMetaInfo;
        return this;
    }

    public List<PageMetaInfo> getPages() {
        return pages;
    }

    public IeModelResult setPages(List<PageMetaInfo> pageMetaInfos) {
        this.pages = pageMetaInfos;
        return this;
    }

    public String getOcrXmlUrl() {
        return ocrXmlUrl;
    }

    public IeModelResult setOcrXmlUrl(final String ocrXmlUrl) {
        this.ocrXmlUrl = ocrXmlUrl;
        return this;
    }

    public Set<String> getGroup() {
        return group;
    }

    /**
     * The given set is stored as is, so its own iteration order decides the order of the joined
     * string.
     */
    public IeModelResult setGroup(Set<String> group) {
        this.group = group;
        return this;
    }

    public ResultMetaInfo getMetaInfo() {
        return metaInfo;
    }

    public IeModelResult setMetaInfo(ResultMetaInfo metaInfo) {
        this.metaInfo = metaInfo;
        return this;
    }

    public Map<String, List<IeExplanationResult>> getLimeExplanation() {
        return limeExplanation;
    }

    public IeModelResult setLimeExplanation(Map<String, List<IeExplanationResult>> limeExplanation) {
        this.limeExplanation = limeExplanation;
        return this;
    }

    public Map<String, List<IeFeatureStatistics>> getLiblinearFeatureImportance() {
        return liblinearFeatureImportance;
    }

    public IeModelResult setLiblinearFeatureImportance(Map<String, List<IeFeatureStatistics>> liblinearFeatureImportance) {
        this.liblinearFeatureImportance = liblinearFeatureImportance;
        return this;
    }

    public static class GroupSerializer implements JsonSerializer<Set<String>> {

        @Override
        public JsonElement serialize(Set<String> src, Type typeOfSrc, JsonSerializationContext context) {
            // Joins names in iteration order. For example, {"a","b"} becomes "a|b", and an empty
            // set becomes "".
            String sGroup = String.join("|", src);
            return context.serialize(sGroup);
        }
    }

    public static class GroupDeserializer implements JsonDeserializer<Set<String>> {
        @Override
        public Set<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            String sGroup = context.deserialize(json, String.class);
            // The pipe is escaped because split takes a regex. "a|b" gives {"a","b"}, "a|" gives
            // {"a"} because trailing empty parts are dropped, and "" gives an empty set.
            return Arrays.stream(sGroup.split("\\|")).filter(s -> !s.isEmpty())
                    .collect(Collectors.toCollection(TreeSet::new));
        }
    }

}
