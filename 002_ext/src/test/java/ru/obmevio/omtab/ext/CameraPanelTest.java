/*
 * Tests the camera control panel by building it before each test with recording handlers. Rosette
 * directions, spinner reports as "name = value" strings and addon action commands each go into
 * their own list, which the tests then compare. One test checks the panel's label, five spinner
 * models and addon button texts against the camera.properties file in the working directory. It
 * then rebuilds the panel from a copy of that file without the icon keys and restores the original
 * afterwards. The other tests click the compass and addon buttons, step the spinners, and check
 * what the handlers received and in what order.
 */
package ru.obmevio.omtab.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.junit.Before;
import org.junit.Test;

/**
 * Builds the control panel as a launcher click does, from the shipped camera.properties in the
 * working directory.
 */
public class CameraPanelTest {

    /**
     * JUnit 4 creates a new test instance for each test method, so the panel and the lists below
     * start fresh every time.
     */
    CameraPanel panel;
    JPanel content;
    /**
     * Filled by the spinner handler in report order, as in "heading = 90".
     */
    List<String> spins = new ArrayList<>();
    List<Integer> directions = new ArrayList<>();
    List<String> addons = new ArrayList<>();

    @Before
    public void openPanel() throws Exception {
        panel = new CameraPanel();
        // Records each rosette direction in click order and returns it unchanged.
        panel.setRosetteHandler(direction -> {
            directions.add(direction);
            return direction;
        });
        panel.setSpinnerHandler((tooltip, value) -> {
            spins.add(tooltip + " = " + value);
            return value;
        });
        panel.setAddonListener(e -> addons.add(e.getActionCommand()));
        // Builds the Swing content. The first component is expected to be the subheader label.
        content = panel.createCameraPanel();
    }

    @Test
    public void panelHoldsTheFileSettings() throws Exception {
        Properties props = new Properties();
        // The relative path resolves against the working directory, so the test must run where
        // camera.properties sits.
        try (FileReader reader = new FileReader("camera.properties")) {
            props.load(reader);
        }
        assertEquals(props.getProperty("subheader"), ((JLabel) content.getComponent(0)).getText());
        String[] keys = {"heading", "altitude", "alt_power", "tilt", "range"};
        JSpinner[] spinners = {panel.spinnerHdg, panel.spinnerAlt, panel.spinnerApw, panel.spinnerTlt, panel.spinnerRng};
        for (int i = 0; i < keys.length; i++) {
            SpinnerNumberModel model = (SpinnerNumberModel) spinners[i].getModel();
            List<Object> expected = new ArrayList<>();
            // Each spinner key has four integer entries, such as heading.value and heading.min.
            // Integer.valueOf makes them compare equal to the model's Integer values.
            for (String field : new String[] {"value", "min", "max", "step"}) {
                expected.add(Integer.valueOf(props.getProperty(keys[i] + "." + field)));
            }
            // The key is the assertion message, so a failure names the spinner.
            assertEquals(keys[i], expected,
                    Arrays.asList(model.getValue(), model.getMinimum(), model.getMaximum(), model.getStepSize()));
        }
        assertEquals(props.getProperty("addon.start.button"), panel.startButton.getText());
        assertEquals(props.getProperty("addon.stop.button"), panel.stopButton.getText());
        assertEquals(props.getProperty("addon.action.button"), panel.actionButton.getText());

        // Without the icon keys the addon buttons are text buttons.
        Path file = Paths.get("camera.properties");
        // The exact original bytes are kept so that the finally block restores the file even if
        // the rebuild throws.
        byte[] shipped = Files.readAllBytes(file);
        try {
            List<String> lines = new ArrayList<>(Files.readAllLines(file));
            // Drops lines such as addon.start.icon=..., leaving the button text keys in place.
            lines.removeIf(line -> line.matches("addon\\.\\w+\\.icon=.*"));
            Files.write(file, lines);
            panel.createCameraPanel();
        } finally {
            Files.write(file, shipped);
        }
        // The expected text comes from the properties loaded before the file was rewritten.
        assertEquals(props.getProperty("addon.start.button"), panel.startButton.getText());
    }

    @Test
    public void compassSetsHeadingAndReportsDirection() throws Exception {
        // Left and right come last, so they step from the centre value 777.
        JButton[] compass = {panel.eButton, panel.nwButton, panel.nButton, panel.neButton, panel.wButton,
            panel.swButton, panel.sButton, panel.seButton, panel.cButton, panel.leftButton, panel.rightButton};
        for (JButton b : compass) {
            b.doClick();
        }
        // After centre reports 777, left reports 776 and right brings it back to 777.
        List<Integer> expected = Arrays.asList(90, -45, 0, 45, -90, -135, 180, 135, 777, 776, 777);
        assertEquals(expected, directions);
        List<String> headings = new ArrayList<>();
        for (int direction : expected) {
            headings.add("heading = " + direction);
        }
        // Every compass click also sets the heading spinner, so its reports mirror the directions
        // one for one.
        assertEquals(headings, spins);

        // A second frame: the first frame's buttons still set the first frame's heading.
        JSpinner firstHeading = panel.spinnerHdg;
        // Rebuilding replaces the panel's button and spinner fields. The compass array still holds
        // the first frame's buttons.
        panel.createCameraPanel();
        panel.eButton.doClick();
        compass[1].doClick();
        // The new east button sets the new spinner to 90, while the old nw button set only the old
        // spinner, to -45.
        assertEquals(90, panel.spinnerHdg.getValue());
        assertEquals(-45, firstHeading.getValue());
    }

    @Test
    public void spinnersReportTheirNameAndValue() {
        JSpinner[] spinners = {panel.spinnerAlt, panel.spinnerApw, panel.spinnerTlt, panel.spinnerRng};
        for (JSpinner spinner : spinners) {
            // The next value is one step up, and setting it fires a report carrying the spinner's
            // name.
            spinner.setValue(spinner.getNextValue());
        }
        assertEquals(Arrays.asList("altitude = " + panel.spinnerAlt.getValue(),
                "altitude power = " + panel.spinnerApw.getValue(), "tilt = " + panel.spinnerTlt.getValue(),
                "range = " + panel.spinnerRng.getValue()), spins);
    }

    @Test
    public void addonButtonsSendTheirCommands() throws Exception {
        panel.startButton.doClick();
        panel.stopButton.doClick();
        panel.actionButton.doClick();
        assertEquals(Arrays.asList("start", "stop", "action"), addons);

        // Loads the icon from the classpath root, so the resources folder must be on the test
        // classpath.
        String url = CameraPanel.class.getResource("/resources/icam2.png").toString();
        JButton icon = panel.getAddonButton("Start", url, 80, 40, CameraPanel.startCmd,
                new GridBagLayout(), new GridBagConstraints(), 0, 0);
        assertNotNull(icon.getIcon());
        // With an icon, the label text serves as the tooltip.
        assertEquals("Start", icon.getToolTipText());
        icon.doClick();
        // Index 3, because the three earlier clicks took indexes 0 to 2.
        assertEquals("start", addons.get(3));
    }
}
