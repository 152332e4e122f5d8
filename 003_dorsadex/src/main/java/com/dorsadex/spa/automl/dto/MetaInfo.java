package com.dorsadex.spa.automl.dto;

/**
 * Meta info of a document sent to a model: where its OCR XML lies and its tags meta info, which is
 * either a URL or the JSON itself.
 */
public class MetaInfo {

    private String ocrXmlUrl;
    private String tagsMetaInfo;

    public String getOcrXmlUrl() {
        return ocrXmlUrl;
    }

    public void setOcrXmlUrl(String ocrXmlUrl) {
        this.ocrXmlUrl = ocrXmlUrl;
    }

    public String getTagsMetaInfo() {
        return tagsMetaInfo;
    }

    public void setTagsMetaInfo(String tagsMetaInfo) {
        this.tagsMetaInfo = tagsMetaInfo;
    }
}
