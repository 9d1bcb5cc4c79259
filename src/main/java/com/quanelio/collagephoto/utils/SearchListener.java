package com.quanelio.collagephoto.utils;

/**
 * Receives the text of the edit text when the custom keyboard's done key is pressed.
 */
public interface SearchListener {
    void searchResult(String s);
}
