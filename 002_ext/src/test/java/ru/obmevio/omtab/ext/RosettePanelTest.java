/*
 * Tests the rosette. In grid order, each of the nine buttons reports its direction and carries a
 * matching tooltip. RosettePanel2's left and right buttons step the last direction by five. With
 * no handler set, a click is expected to print the direction to standard output.
 */
package ru.obmevio.omtab.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

public class RosettePanelTest {

    // Button indexes in the rosette's grid order: nw, n, ne / w, center, e / sw, s, se.
    static final int E = 5, SW = 6;

    @Test
    public void minusAndPlusStepTheRosettesDirectionByFive() {
        RosettePanel2 panel = new RosettePanel2();
        panel.rosettePanel.buttons[E].doClick();
        panel.rightButton.doClick();
        // East gives 90, and right adds five to make 95.
        assertEquals(95, panel.direction);
        panel.leftButton.doClick();
        assertEquals(90, panel.direction);
        panel.rosettePanel.buttons[SW].doClick();
        panel.leftButton.doClick();
        // Southwest gives -135, and left subtracts five to make -140.
        assertEquals(-140, panel.direction);
    }

    @Test
    public void eachButtonReportsItsDirection() {
        RosettePanel panel = new RosettePanel();
        List<Integer> got = new ArrayList<>();
        List<String> tips = new ArrayList<>();
        panel.setRosetteHandler(direction -> {
            got.add(direction);
            return direction;
        });
        for (JButton b : panel.buttons) {
            tips.add(b.getToolTipText());
            b.doClick();
        }
        assertEquals(Arrays.asList(-45, 0, 45, -90, 777, 90, -135, 180, 135), got);
        assertEquals(Arrays.asList("-45", "0", "45", "-90", "Center", "90", "-135", "180", "135"), tips);
    }

    @Test
    public void rosetteOnItsOwnPrintsEachDirection() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Captures printed output, and the finally block restores System.out so that later tests
        // print normally.
        System.setOut(new PrintStream(buf, true));
        try {
            new RosettePanel().buttons[E].doClick();
        } finally {
            System.setOut(out);
        }
        assertTrue(buf.toString().contains("Direction: 90"));
    }
}
