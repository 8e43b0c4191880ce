package ru.obmevio.omtab.ext;

import com.bbn.openmap.gui.OMToolComponent;
import com.bbn.openmap.util.Debug;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Compass rosette: a 3x3 grid of image buttons that reports the direction of each click to its
 * RosetteHandler.
 */
public class RosettePanel extends OMToolComponent implements Serializable, ActionListener {

    private static final long serialVersionUID = 1L;
    /**
     * Icon names, tooltips and directions in grid order: nw, n, ne / w, center, e / sw, s, se.
     * Each button's action command is its direction; center reports 777.
     */
    protected static String[] names = {
        "nw.gif", "n.gif", "ne.gif", "w.gif", "center.gif", "e.gif", "sw.gif", "s.gif", "se.gif"};
    protected static String[] tooltips = {"-45", "0", "45", "-90", "Center", "90", "-135", "180", "135"};
    protected static int[] directions = {-45, 0, 45, -90, 777, 90, -135, 180, 135};
    protected transient JButton[] buttons = new JButton[names.length];

    /**
     * Prints each direction until setRosetteHandler replaces it.
     */
    private RosetteHandler rosetteHandler = new Rosette();

    /**
     * Construct a RosettePanel.
     */
    public RosettePanel() {
        JPanel panel = new JPanel(new GridLayout(3, 3));
        for (int i = 0; i < names.length; i++) {
            String info = i18n.get(RosettePanel.class, "", tooltips[i]);
            buttons[i] = getButton(names[i], info, String.valueOf(directions[i]), this);
            panel.add(buttons[i]);
        }
        add(panel);
    }

    /**
     * Builds an icon-only button that reports its command to the listener. The leading slash makes
     * the path relative to the classpath root. The size matches the icon, the margin is zero, and
     * the border is painted only while "layout" debugging is on. As a result the button shows as a
     * bare image.
     */
    static JButton getButton(String name, String info, String command, ActionListener listener) {
        URL url = RosettePanel.class.getResource("/resources/" + name);
        ImageIcon icon = new ImageIcon(url, info);
        JButton b = new JButton(icon);
        b.setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
        b.setToolTipText(info);
        b.setMargin(new Insets(0, 0, 0, 0));
        b.setActionCommand(command);
        b.addActionListener(listener);
        b.setBorderPainted(Debug.debugging("layout"));
        b.setOpaque(false);
        return b;
    }

    public void setRosetteHandler(RosetteHandler rosetteHandler) {
        this.rosetteHandler = rosetteHandler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        Debug.message("RosettePanel", "RosettePanel.actionPerformed(): " + command);
        rosetteHandler.rosetteDirection(Integer.parseInt(command));
    }
}
