package com.torrilia.frankfurtairportguide.scraptime;

/** Callback for a parsed page response. */
public interface ParserResponseInterface {

    void onParsingDone(String response);
}
