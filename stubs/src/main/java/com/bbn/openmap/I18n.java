// Stand-in for OpenMap's text look-up, written from this project's calls: no translations ship, so
// every look-up gives its default text.
package com.bbn.openmap;

public class I18n {

    public String get(Class<?> requestor, String key, String defaultText) {
        return defaultText;
    }
}
