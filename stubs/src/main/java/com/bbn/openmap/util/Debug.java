// Stand-in for OpenMap's debug switches, written from this project's calls. The tokens that are on
// are named in the system property "debug", for example -Ddebug=layout,CameraPanel.
package com.bbn.openmap.util;

import java.util.Arrays;

public class Debug {

    public static boolean debugging(String token) {
        return Arrays.asList(System.getProperty("debug", "").split(",")).contains(token);
    }

    public static void message(String token, String text) {
        if (debugging(token)) {
            System.out.println(text);
        }
    }
}
