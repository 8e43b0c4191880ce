// Stand-in for OpenMap's tool component, written from this project's calls: a Swing panel with a
// text look-up.
package com.bbn.openmap.gui;

import com.bbn.openmap.I18n;

import javax.swing.JPanel;

public class OMToolComponent extends JPanel {

    private static final long serialVersionUID = 1L;

    protected transient I18n i18n = new I18n();
}
