/*
 * Provides an OpenMap tool component that shows one camera button. Each click opens a new frame
 * with a compass grid, minus and plus buttons, five numeric spinners and three addon buttons, all
 * configured from camera.properties. Compass, minus and plus commands go to actionPerformed, which
 * updates the shared direction field, pushes it into the clicked frame's heading spinner and then
 * calls the RosetteHandler. Every spinner change goes to the SpinnerHandler, named by the
 * spinner's tooltip. Addon buttons send their commands straight to the AddonListener, so it must
 * be set before a frame is opened; the other two handlers must be set before the frame's controls
 * are used.
 */
package ru.obmevio.omtab.ext;

import com.bbn.openmap.gui.OMToolComponent;
import com.bbn.openmap.util.Debug;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Camera panel
 */
public class CameraPanel extends OMToolComponent implements Serializable, ActionListener {

    private static final long serialVersionUID = 1L;
    /**
     * Action commands set on the buttons; actionPerformed and the addon listener choose their
     * branch by comparing against these strings.
     */
    public static final String panNWCmd = "panNW";
    public static final String panNCmd = "panN";
    public static final String panNECmd = "panNE";
    public static final String panECmd = "panE";
    public static final String panSECmd = "panSE";
    public static final String panSCmd = "panS";
    public static final String panSWCmd = "panSW";
    public static final String panWCmd = "panW";
    public static final String centerCmd = "center";
    public static final String minusCmd = "minus";
    public static final String plusCmd = "plus";
    public static final String startCmd = "start";
    public static final String stopCmd = "stop";
    public static final String actionCmd = "action";
    /**
     * Buttons of the most recently built frame; each call of createCameraPanel overwrites them.
     * Being transient, they are left out of serialization.
     */
    protected transient JButton nwButton = null;
    protected transient JButton nButton = null;
    protected transient JButton neButton = null;
    protected transient JButton eButton = null;
    protected transient JButton seButton = null;
    protected transient JButton sButton = null;
    protected transient JButton swButton = null;
    protected transient JButton wButton = null;
    protected transient JButton cButton = null;
    protected transient JButton leftButton = null;
    protected transient JButton rightButton = null;
    protected transient JButton startButton = null;
    protected transient JButton stopButton = null;
    protected transient JButton actionButton = null;
    /**
     * Icon file names passed to RosettePanel.getButton. They are static and non-final, so a change
     * affects every frame built afterwards; minus and plus reuse the west and east icons.
     */
    protected static String nwName = "nw.gif";
    protected static String nName = "n.gif";
    protected static String neName = "ne.gif";
    protected static String eName = "e.gif";
    protected static String seName = "se.gif";
    protected static String sName = "s.gif";
    protected static String swName = "sw.gif";
    protected static String wName = "w.gif";
    protected static String cName = "center.gif";
    protected static String lName = "w.gif";
    protected static String rName = "e.gif";

    protected boolean useTips = false;

    /**
     * Spinners of the latest frame only; each new frame replaces them.
     */
    protected JSpinner spinnerHdg;
    protected JSpinner spinnerAlt;
    protected JSpinner spinnerApw;
    protected JSpinner spinnerTlt;
    protected JSpinner spinnerRng;
    
    /**
     * Field initializers, including boxLayout, run before this body, so the layout already exists
     * even though it is declared further down.
     */
    public CameraPanel() {
        setLayout(boxLayout);
        JButton camPanButton = new JButton();
        // The leading slash resolves the icon from the classpath root rather than from this
        // class's package.
        URL url = CameraPanel.class.getResource("/resources/icam2.png");
        ImageIcon icon = new ImageIcon(url, "Camera");
        camPanButton.setIcon(icon);
        String info = "Camera Control";
        camPanButton.setToolTipText(info);
        camPanButton.setMargin(new Insets(1, 1, 1, 1));
        // ActionListener cannot throw the checked MalformedURLException from frame building, so it
        // is caught here and only printed, and no frame opens in that case.
        camPanButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {                
                try {
                    camPanButtonActionPerformed(e);
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                }
            }
        });
        add(camPanButton);
    }

    /**
     * Each addon button registers the listener held here at creation time, so a later call to
     * setAddonListener does not rewire buttons of frames already open.
     */
    AddonListener addonListener = null;

    public void setAddonListener(AddonListener addonListener) {
        this.addonListener = addonListener;
    }
    
    /**
     * Builds one addon button, sized and positioned in the given grid, whose clicks go to the
     * current addonListener with the given command.
     */
    JButton getAddonButton(String text, String iconPath, 
            int width, int height, String command,
            GridBagLayout ig, GridBagConstraints c2, int x, int y) throws MalformedURLException {
        JButton addButton = null;
        // An empty iconPath gives a text-only button. Otherwise iconPath must be a full URL with a
        // protocol, such as a file: URL, or new URL throws MalformedURLException; the text then
        // becomes only the tooltip.
        if (!iconPath.isEmpty()) {
            URL url = new URL(iconPath); 
            ImageIcon icon = new ImageIcon(url);
            addButton = new JButton(icon);
            addButton.setToolTipText(text);
        } else {
            addButton = new JButton(text);                
        }
        // Fixes the preferred size, for example 80 by 40 for the start and stop buttons.
        addButton.setPreferredSize(new Dimension(width, height));
        addButton.setMargin(new Insets(1, 1, 1, 1));
        addButton.setActionCommand(command);
        addButton.addActionListener(addonListener);
        // The caller's constraints object is reused for many components;
        // GridBagLayout.setConstraints stores a copy, so overwriting gridx and gridy for the next
        // component does not move this one.
        c2.gridx = x;
        c2.gridy = y;        
        ig.setConstraints(addButton, c2);
        return addButton;        
    }
    
    /**
     * Used as the frame title and read at each click, so setHeader affects only frames opened
     * afterwards.
     */
    protected String header = "Camera";

    /**
     * @return the header
     */
    public String getHeader() {
        return header;
    }

    /**
     * @param header the header to set
     */
    public void setHeader(String header) {
        this.header = header;
    }
    
    /**
     * Builds a fresh panel on every click, so several independent frames can be open at once.
     * DISPOSE_ON_CLOSE releases only that frame when it is closed.
     */
    public void camPanButtonActionPerformed(ActionEvent e) throws MalformedURLException {
        JPanel panel = createCameraPanel();
        JFrame frame = new JFrame(header);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setVisible(true);
    }
    
    /**
     * Stacks this component's children vertically; its only child is the camera button.
     */
    BoxLayout boxLayout = new BoxLayout(this, BoxLayout.Y_AXIS);
    
    /**
     * Rereads camera.properties on every call and lays out five rows in an outer grid: the
     * subheader label, the compass grid, the spinner settings, the start and stop row, and the
     * action button.
     */
    protected JPanel createCameraPanel() throws MalformedURLException {
        
        // Settings
        Properties props = new Properties();
        // These defaults remain when the properties file cannot be opened or read: empty texts and
        // spinners fixed at 0 with a 0 to 0 range.
        String 
            subheader = "",
            start_button = "",
            stop_button = "",
            action_button = ""
        ;
        String
            start_icon = "",
            stop_icon = "",
            action_icon = ""
        ;
        int 
            hdg_val = 0, hdg_min = 0, hdg_max = 0, hdg_step = 0,
            alt_val = 0, alt_min = 0, alt_max = 0, alt_step = 0,
            apw_val = 0, apw_min = 0, apw_max = 0, apw_step = 0,
            tlt_val = 0, tlt_min = 0, tlt_max = 0, tlt_step = 0,
            rng_val = 0, rng_min = 0, rng_max = 0, rng_step = 0
        ;
        
        // The relative name resolves against the process working directory; try-with-resources
        // closes the reader on both paths.
        try (FileReader reader = new FileReader("camera.properties")) {
                       
            props.load(reader);
            
            subheader = props.getProperty("subheader");
            
            // Every numeric key must be present and hold an integer. Otherwise Integer.parseInt
            // throws NumberFormatException, which this catch does not handle, so it leaves this
            // method and no frame is shown.
            hdg_val = Integer.parseInt(props.getProperty("heading.value"));
            hdg_min = Integer.parseInt(props.getProperty("heading.min"));
            hdg_max = Integer.parseInt(props.getProperty("heading.max"));
            hdg_step = Integer.parseInt(props.getProperty("heading.step"));
            
            alt_val = Integer.parseInt(props.getProperty("altitude.value"));
            alt_min = Integer.parseInt(props.getProperty("altitude.min"));
            alt_max = Integer.parseInt(props.getProperty("altitude.max"));
            alt_step = Integer.parseInt(props.getProperty("altitude.step"));
            
            apw_val = Integer.parseInt(props.getProperty("alt_power.value"));
            apw_min = Integer.parseInt(props.getProperty("alt_power.min"));
            apw_max = Integer.parseInt(props.getProperty("alt_power.max"));
            apw_step = Integer.parseInt(props.getProperty("alt_power.step"));
            
            tlt_val = Integer.parseInt(props.getProperty("tilt.value"));
            tlt_min = Integer.parseInt(props.getProperty("tilt.min"));
            tlt_max = Integer.parseInt(props.getProperty("tilt.max"));
            tlt_step = Integer.parseInt(props.getProperty("tilt.step"));
            
            rng_val = Integer.parseInt(props.getProperty("range.value"));
            rng_min = Integer.parseInt(props.getProperty("range.min"));
            rng_max = Integer.parseInt(props.getProperty("range.max"));
            rng_step = Integer.parseInt(props.getProperty("range.step"));
            
            // An absent button key gives a button without text; an absent icon key gives the empty
            // string, which selects the text button.
            start_button = props.getProperty("addon.start.button");
            stop_button = props.getProperty("addon.stop.button");
            action_button = props.getProperty("addon.action.button");
            start_icon = props.getProperty("addon.start.icon", "");
            stop_icon = props.getProperty("addon.stop.icon", "");
            action_icon = props.getProperty("addon.action.icon", "");
            
        } catch (IOException e) {
            // A missing or unreadable file only prints this message; the frame is still built with
            // the defaults.
            System.err.println("Error loading properties file: " + e.getMessage());
        } 
        
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        panel.setLayout(gbl);
        EmptyBorder border = new EmptyBorder(4, 4, 4, 4);
        
        JLabel lbl = new JLabel(subheader);
        lbl.setBorder(border);
        constraints.gridx = 0;
        constraints.gridy = 0;        
        gbl.setConstraints(lbl, constraints);
        panel.add(lbl);

        // The compass grid uses columns 0 to 4 and rows 0 to 2: eight directions around the center
        // in columns 1 to 3, with minus and plus at the ends of the middle row.
        JPanel cameraPanel = new JPanel();
        GridBagLayout internalGridbag = new GridBagLayout();
        GridBagConstraints c2 = new GridBagConstraints();
        cameraPanel.setLayout(internalGridbag);
        
        // The second argument is the tooltip text and matches the angle that actionPerformed
        // stores for the command, for example "45" for NE.
        nwButton = getButton(nwName, "-45", panNWCmd, internalGridbag, c2, 1, 0);
        nButton = getButton(nName, "0", panNCmd, internalGridbag, c2, 2, 0);
        neButton = getButton(neName, "45", panNECmd, internalGridbag, c2, 3, 0);
        
        wButton = getButton(wName, "-90", panWCmd, internalGridbag, c2, 1, 1);
        cButton = getButton(cName, "Center", centerCmd, internalGridbag, c2, 2, 1);
        eButton = getButton(eName, "90", panECmd, internalGridbag, c2, 3, 1);
        
        swButton = getButton(swName, "-135", panSWCmd, internalGridbag, c2, 1, 2);
        sButton = getButton(sName, "180", panSCmd, internalGridbag, c2, 2, 2);
        seButton = getButton(seName, "135", panSECmd, internalGridbag, c2, 3, 2);
        
        // These buttons must be direct children of cameraPanel, because actionPerformed finds the
        // heading spinner through the source button's parent.
        cameraPanel.add(nwButton);
        cameraPanel.add(nButton);
        cameraPanel.add(neButton);
        cameraPanel.add(wButton);
        cameraPanel.add(cButton);
        cameraPanel.add(eButton);
        cameraPanel.add(swButton);
        cameraPanel.add(sButton);
        cameraPanel.add(seButton);
        
        // Minus sits at column 0 and plus at column 4 of row 1, on either side of the W and E
        // buttons.
        leftButton = getButton(lName, "Minus", minusCmd, internalGridbag, c2, 0, 1);
        rightButton = getButton(rName, "Plus", plusCmd, internalGridbag, c2, 4, 1);
        
        cameraPanel.add(leftButton);
        cameraPanel.add(rightButton);
        
        JPanel settingsPanel = new JPanel();
        // Settings panel
        internalGridbag = new GridBagLayout();
        // Each subpanel gets its own layout and a fresh constraints object, so settings from the
        // compass grid do not carry over.
        c2 = new GridBagConstraints();
        settingsPanel.setLayout(internalGridbag);

        // One row per setting, with the label in column 0 and its spinner in column 1.
        lbl = getLabel("heading", internalGridbag, c2, 0, 0);
        settingsPanel.add(lbl);
                      
        // The tooltip "heading" is also the name the SpinnerHandler receives for this spinner, so
        // the two must change together.
        spinnerHdg = getJSpinner("heading", 
                hdg_val, hdg_min, hdg_max, hdg_step, internalGridbag, c2, 1, 0);
        settingsPanel.add(spinnerHdg);
        // The compass buttons of this frame set this frame's heading spinner.
        cameraPanel.putClientProperty("heading", spinnerHdg);
        
        lbl = getLabel("altitude", internalGridbag, c2, 0, 1);
        settingsPanel.add(lbl);
        spinnerAlt = getJSpinner("altitude", 
                alt_val, alt_min, alt_max, alt_step, internalGridbag, c2, 1, 1);
        settingsPanel.add(spinnerAlt);
        
        lbl = getLabel("altitude power", internalGridbag, c2, 0, 2);
        settingsPanel.add(lbl);
        spinnerApw = getJSpinner("altitude power",
                apw_val, apw_min, apw_max, apw_step, internalGridbag, c2, 1, 2);
        settingsPanel.add(spinnerApw);
        
        lbl = getLabel("tilt", internalGridbag, c2, 0, 3);
        settingsPanel.add(lbl);
        spinnerTlt = getJSpinner("tilt", 
                tlt_val, tlt_min, tlt_max, tlt_step, internalGridbag, c2, 1, 3);
        settingsPanel.add(spinnerTlt);
        
        lbl = getLabel("range", internalGridbag, c2, 0, 4);
        settingsPanel.add(lbl);
        spinnerRng = getJSpinner("range", 
                rng_val, rng_min, rng_max, rng_step, internalGridbag, c2, 1, 4);
        settingsPanel.add(spinnerRng);
                
        JPanel addonButtonsPanel = new JPanel();
        internalGridbag = new GridBagLayout();
        c2 = new GridBagConstraints();
        addonButtonsPanel.setLayout(internalGridbag);

        // Start and stop share row 0 at columns 0 and 1, each 80 by 40.
        startButton = getAddonButton(start_button, start_icon, 
                80, 40, startCmd, internalGridbag, c2, 0, 0);
        addonButtonsPanel.add(startButton);
        
        stopButton = getAddonButton(stop_button, stop_icon, 
                80, 40, stopCmd, internalGridbag, c2, 1, 0);
        addonButtonsPanel.add(stopButton);
        
        // The action button is 160 wide, the combined width of start and stop, and is placed alone
        // in row 4 of the outer panel below them.
        actionButton = getAddonButton(action_button, action_icon, 
                160, 40, actionCmd, internalGridbag, c2, 0, 0);        
        
        // The single outer constraints object is reset before each setConstraints call, which
        // stores a copy.
        constraints.gridx = 0;
        constraints.gridy = 1;
        gbl.setConstraints(cameraPanel, constraints);
        panel.add(cameraPanel);
        
        constraints.gridx = 0;
        constraints.gridy = 2;
        gbl.setConstraints(settingsPanel, constraints);
        panel.add(settingsPanel);

        constraints.gridx = 0;
        constraints.gridy = 3;
        gbl.setConstraints(addonButtonsPanel, constraints);
        panel.add(addonButtonsPanel);
        
        constraints.gridx = 0;
        constraints.gridy = 4;
        gbl.setConstraints(actionButton, constraints);
        panel.add(actionButton);
        
        return panel;
    }
    
    /**
     * Creates a bordered label whose text comes from the inherited i18n lookup for the given text,
     * positioned at (x, y) in the given grid.
     */
    public JLabel getLabel(String text, GridBagLayout ig, GridBagConstraints c2, int x, int y) {
        EmptyBorder border = new EmptyBorder(4, 4, 4, 4);
        // Get label text
        String info = i18n.get(RosettePanel.class, "", text);
        JLabel lbl = new JLabel(info);
        lbl.setBorder(border);
        c2.gridx = x;
        c2.gridy = y;
        ig.setConstraints(lbl, c2);
        return lbl;
    }

    /**
     * Creates a compass or minus/plus button through RosettePanel.getButton, passing this panel,
     * and positions it at (x, y). The direction text is localized into the tooltip.
     */
    protected JButton getButton(String name, String direction, String command,
            GridBagLayout ig, GridBagConstraints c2, int x, int y) {
        // Get tooltip
        String info = i18n.get(RosettePanel.class, "", direction);
        JButton b = RosettePanel.getButton(name, info, command, this);
        c2.gridx = x;
        c2.gridy = y;
        ig.setConstraints(b, c2);
        return b;
    }
    
    public JSpinner getJSpinner(String tooltip, int val, int min, int max, int step, 
            GridBagLayout ig, GridBagConstraints c2, int x, int y) {
        // SpinnerNumberModel requires min <= val <= max, otherwise it throws
        // IllegalArgumentException. For example, heading.value 400 with heading.max 360 fails here
        // and the frame is not built.
        SpinnerNumberModel jSpinnerModel = new SpinnerNumberModel(val, min, max, step);
        JSpinner jSpinner = new JSpinner(jSpinnerModel);
        jSpinner.setToolTipText(tooltip);
        ((JSpinner.DefaultEditor) jSpinner.getEditor()).getTextField().setColumns(3);
        // Fires on arrow clicks, on typed values and on the setValue call in actionPerformed, so
        // each path reaches the SpinnerHandler.
        jSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                spinnerStateChanged(e);
            }
        });
        c2.gridx = x;
        c2.gridy = y;
        ig.setConstraints(jSpinner, c2);
        return jSpinner;
    }
    
    /**
     * Receives every spinner change; it is not set by the constructor.
     */
    private SpinnerHandler spinnerHandler;

    public void setSpinnerHandler(SpinnerHandler spinnerHandler) {
        this.spinnerHandler = spinnerHandler;
    }
    
    /**
     * The tooltip serves as the spinner's name, for example "altitude power", and the value
     * unboxes from the Integer the number model holds. The handler must be set before the first
     * change or this call throws NullPointerException, and its return value is ignored.
     */
    public void spinnerStateChanged(ChangeEvent e) {
        String tooltip = ((JSpinner)e.getSource()).getToolTipText();
        int value = (int)((JSpinner)e.getSource()).getValue();
        this.spinnerHandler.spinnerValue(tooltip, value);        
    }

    /**
     * Receives the direction after each compass, minus or plus command.
     */
    private RosetteHandler rosetteHandler;

    public void setRosetteHandler(RosetteHandler rosetteHandler) {
        this.rosetteHandler = rosetteHandler;
    }
    
    /**
     * Shared by every frame opened from this component, and starts at -1 until a compass button is
     * pressed.
     */
    public int direction = -1;

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        Debug.message("CameraPanel", "RosettePanel.actionPerformed(): " + command);
        if (command.equals(panNWCmd)) {
            direction = -45;
        } else if (command.equals(panNCmd)) {
            direction = 0;
        } else if (command.equals(panNECmd)) {
            direction = 45;
        } else if (command.equals(panECmd)) {
            direction = 90;
        } else if (command.equals(panSECmd)) {
            direction = 135;
        } else if (command.equals(panSCmd)) {
            direction = 180;
        } else if (command.equals(panSWCmd)) {
            direction = -135;
        } else if (command.equals(panWCmd)) {
            direction = -90;
        } else if (command.equals(centerCmd)) {
            direction = 777;
        } else if (command.equals(minusCmd)) {
            direction--;
        } else if (command.equals(plusCmd)) {
            direction++;
        }
        // setValue fires the spinner's change listener, so the SpinnerHandler gets "heading"
        // before the RosetteHandler gets the direction. No event fires when the value is
        // unchanged. setRosetteHandler must have been called first. The spinner is the heading
        // spinner of the frame whose button was clicked.
        ((JSpinner) ((JComponent) ((JComponent) e.getSource()).getParent()).getClientProperty("heading"))
                .setValue(direction);
        // The handler's return value is ignored, and the handler must already be set.
        this.rosetteHandler.rosetteDirection(direction);
    }
    
    /**
     * Demo that prints each callback. All three handlers are set before the frame appears, so they
     * are in place before any camera frame can be opened.
     */
    public static void main(String[] args) {

        CameraPanel panel = new CameraPanel();
        
        panel.setRosetteHandler(new RosetteHandler() {
            
            @Override
            public int rosetteDirection(int direction) {
                System.out.println("Rosette direction = " + direction);
                return direction;
            }
        });
        
        panel.setSpinnerHandler(new SpinnerHandler() {
            
            @Override
            public int spinnerValue(String tooltip, int value) {
                System.out.println("Spinner " + tooltip + " = " + value);
                return value;
            }
        });
        
        panel.setAddonListener(new AddonListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                String command = e.getActionCommand();
                Debug.message("CameraPanel", "AddonListener.actionPerformed(): " + command);
                if (command.equals(startCmd)) {
                    System.out.println("Addon Start..");
                } else if (command.equals(stopCmd)) {
                    System.out.println("Addon Stop..");
                } else if (command.equals(actionCmd)) {
                    System.out.println("Addon Action..");
                }
            }
        });
        
        JFrame frame = new JFrame();
        frame.getContentPane().add(panel);
        frame.pack();
        // The explicit size replaces the size computed by pack.
        frame.setSize(150, 150);
        frame.setVisible(true);            
    }
}
