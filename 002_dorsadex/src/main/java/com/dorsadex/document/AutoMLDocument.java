package com.dorsadex.document;

public class AutoMLDocument {
}
