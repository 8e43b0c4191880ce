/*
 * Places a RosettePanel between a minus and a plus button and tracks one integer direction. This
 * panel registers as the rosette's RosetteHandler, so each rosette callback overwrites direction.
 * Plus and minus commands reaching actionPerformed then change that value by 5 and print it. For
 * example, a reported 90 followed by two plus commands prints 95 and then 100.
 */
package ru.obmevio.omtab.ext;

import com.bbn.openmap.gui.OMToolComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Rosette panel with minus and plus buttons
 */
public class RosettePanel2 extends OMToolComponent implements RosetteHandler, Serializable, ActionListener {

    private static final long serialVersionUID = 1L;
    public static final String minusCmd = "minus";
    public static final String plusCmd = "plus";
    protected static String eName = "e.gif";
    protected static String wName = "w.gif";
    protected transient JButton leftButton = null;
    protected transient JButton rightButton = null;

    /**
     * Nested rosette whose callbacks update this panel's direction.
     */
    protected RosettePanel rosettePanel = null;
    
    /**
     * Construct a RosettePanel2.
     */
    public RosettePanel2() {
        
        JPanel panel = new JPanel();
        GridBagLayout internalGridbag = new GridBagLayout();
        GridBagConstraints c2 = new GridBagConstraints();
        panel.setLayout(internalGridbag);
        
        // The key is localized with "Minus" as the fallback text.
        String info = i18n.get(RosettePanel2.class, "left.tooltip", "Minus");
        leftButton = getButton(wName, info, minusCmd);
        
        c2.gridx = 0;
        c2.gridy = 0;
        internalGridbag.setConstraints(leftButton, c2);
        panel.add(leftButton);
        
        rosettePanel = new RosettePanel();
        // Must follow creation of the rosette, so its direction reports reach rosetteDirection
        // here.
        rosettePanel.setRosetteHandler(this);        
        
        c2.gridx = 1;
        c2.gridy = 0;
        internalGridbag.setConstraints(rosettePanel, c2);
        panel.add(rosettePanel);
                
        info = i18n.get(RosettePanel2.class, "right.tooltip", "Plus");
        rightButton = getButton(eName, info, plusCmd);
        
        c2.gridx = 2;
        c2.gridy = 0;
        internalGridbag.setConstraints(rightButton, c2);
        panel.add(rightButton);
        
        add(panel);
    }

    /**
     * Uses the helper in RosettePanel and passes this panel with the given command.
     */
    protected JButton getButton(String name, String info, String command) {
        return RosettePanel.getButton(name, info, command, this);
    }

    /**
     * Starts at -1 until the rosette reports a value.
     */
    public int direction = -1;

    @Override
    public void actionPerformed(ActionEvent e) {

        String command = e.getActionCommand();
        if (command == plusCmd) {
            direction += 5;
        } else if (command == minusCmd) {
            direction -= 5;
        }
        System.out.println("RP2 command: " + command + " direction: " + direction);
    }
    
    @Override
    public int rosetteDirection(int direction) {
        this.direction = direction;
        return direction;
    }
    
    public static void main(String[] args) {

        RosettePanel2 panel = new RosettePanel2();
        
        JFrame frame = new JFrame();
        // Demo that shows the panel in a 150 by 150 frame.
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setSize(150, 150);
        frame.setVisible(true);            
    }
}
