/*
 * Wraps a NekoHTML SAX parser that turns possibly malformed HTML into balanced element events and
 * feeds them through document filters into SAX handlers. The constructor fixes the parser
 * configuration and installs the tag-depth filter. Callers then add filters and handlers
 * builder-style and call parse. The String-only parse takes its result from a ParseResult handler,
 * creating a TagHandler when none is registered, and gives every tag the final document text.
 */
package com.dorsadex.nlp.uima.annotator.ie;

import com.dorsadex.nlp.uima.exception.DocumentParseException;
import com.dorsadex.nlp.uima.util.Tag;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xerces.xni.parser.XMLDocumentFilter;
import org.cyberneko.html.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.DefaultHandler;

public class IeParser {

    private static final String REGEX_SELF_CLOSING_TAG_TEMPLATE = "(<\\s*(%s)[^>]*)\\/\\s*>";

    private final SAXParser parser;
    private final List<XMLDocumentFilter> filters = new ArrayList<>();
    private final List<DefaultHandler> handlers = new ArrayList<>();

    /**
     * Configuration runs here, so an unsupported feature or property fails at construction.
     * TagDepthFilter is added first, so it comes ahead of any filter added later in the filter
     * array.
     */
    private IeParser() {
        parser = new SAXParser();
        setNormalizeAttrs();
        setDocumentFragment();
        configureNames();
        setDefaultEncoding(StandardCharsets.UTF_8.name());
        addTagDepthFilter();
    }

    /**
     * Always returns this; an empty iterable adds nothing.
     */
    public IeParser addFilters(Iterable<XMLDocumentFilter> filters) {
        IeParser instance = this;
        for (XMLDocumentFilter filter : filters) {
            instance = addFilter(filter);
        }
        return instance;
    }

    private IeParser addExtraWhitespaceFilter() {
        return addFilter(new ExtraWhitespaceFilter());
    }

    private IeParser addTagDepthFilter() {
        return addFilter(new TagDepthFilter());
    }

    private IeParser setDefaultEncoding(String encoding) {
        return setProperty("http://cyberneko.org/html/properties/default-encoding", encoding);
    }

    private IeParser configureNames() {
        return setProperty("http://cyberneko.org/html/properties/names/elems", "match")
                .setProperty("http://cyberneko.org/html/properties/names/attrs", "no-change");
    }

    private IeParser setDocumentFragment() {
        return setFeature("http://cyberneko.org/html/features/balance-tags/document-fragment");
    }

    private IeParser setNormalizeAttrs() {
        return setFeature("http://cyberneko.org/html/features/scanner/normalize-attrs");
    }

    /**
     * Checked SAX configuration exceptions are rethrown unchecked as IllegalStateException, so a
     * rejected setting stops construction.
     */
    private IeParser setFeature(String feature) {
        try {
            parser.setFeature(feature, true);
        } catch (SAXNotRecognizedException | SAXNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    private IeParser setProperty(String property, Object value) {
        try {
            parser.setProperty(property, value);
        } catch (SAXNotRecognizedException | SAXNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public IeParser addFilter(XMLDocumentFilter filter) {
        filters.add(filter);
        return this;
    }

    public IeParser addHandler(DefaultHandler handler) {
        handlers.add(handler);
        return this;
    }

    /**
     * The filter array is reapplied on every call, so filters added after construction take effect
     * for every parse started after they are added. The one handler receives entity, DTD, content
     * and error callbacks. Any failure, including exceptions thrown from handler callbacks, is
     * rethrown as DocumentParseException.
     */
    public void parse(String rawHtml, DefaultHandler tagHandler) {
        if (!filters.isEmpty()) {
            setProperty("http://cyberneko.org/html/properties/filters", filters.toArray(new XMLDocumentFilter[filters.size()]));
        }
    
        parser.setEntityResolver(tagHandler);
        parser.setDTDHandler(tagHandler);
        parser.setContentHandler(tagHandler);
        parser.setErrorHandler(tagHandler);
        try {
            parser.parse(new InputSource(new StringReader(closeSelfClosingIframesAndScripts(rawHtml))));
        } catch (Exception e) {
            throw new DocumentParseException("Failed to parse document as xml", e);
        }
    }

    private String closeSelfClosingIframesAndScripts(String html) {
        return closeSelfClosingTags(html, "iframe|script");
    }

    /**
     * Registered handlers are used on every call, so a stateful handler keeps what earlier parses
     * appended.
     */
    public ParseResult parse(String rawHtml) {
        List<DefaultHandler> list = new ArrayList<>();
    
        ParseResult parseResult = null;
        // If several handlers implement ParseResult, the last one registered supplies the result.
        for (DefaultHandler handler : this.handlers) {
            if (handler instanceof ParseResult) {
                parseResult = (ParseResult) handler;
            }
        }
        list.addAll(this.handlers);
        if (parseResult == null) {
            TagHandler tagHandler = new TagHandler();
            parseResult = tagHandler;
            list.add(tagHandler);
        }
        // A single handler is passed directly; CompositeDefaultHandler is only used to fan events
        // out to more than one.
        parse(rawHtml, list.size() > 1 ? new CompositeDefaultHandler(list) : list.get(0));
    
        String documentText = parseResult.getText();
        // Tags get the complete text only after parsing ends, because the text is still growing
        // while the tags are created.
        for (Tag tag : parseResult.getTags()) {
            tag.setDocumentText(documentText);
        }
        return parseResult;
    }

    /**
     * Rewrites self-closing forms so the HTML parser sees an explicit end tag. '<script
     * src="a.js"/>' becomes '<script src="a.js"></script>': group 1 is everything before '/>' and
     * group 2 is the tag name. Matching is case-sensitive.
     */
    private static String closeSelfClosingTags(String html, String tagNamesRegex) {
        String regex = String.format(REGEX_SELF_CLOSING_TAG_TEMPLATE, tagNamesRegex);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            html = matcher.replaceAll("$1></$2>");
        }
        return html;
    }

    /**
     * Filter order is TagDepthFilter, then ExtraWhitespaceFilter; newIdentityInstance leaves out
     * the whitespace filter.
     */
    public static IeParser newInstance() {
        return new IeParser().addFilter(new ExtraWhitespaceFilter());
    }

    public static IeParser newIdentityInstance() {
        return new IeParser();
    }

    /**
     * Each call builds a fresh parser, so no handler state carries over between documents.
     */
    public static List<Tag> getTags(String document) {
        return newInstance().parse(document).getTags();
    }

    public static String getText(String document) {
        return newInstance().parse(document).getText();
    }

    public static interface TextResult {
        public String getText();
    }

    public static interface ParseResult extends TextResult {
        public List<Tag> getTags();
    }
}
