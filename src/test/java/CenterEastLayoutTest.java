/*
 * Runs the CenterEastLayout demo and checks its frame: label at the left, TripleChoice flush
 * right, 5-pixel gaps, and a label tall enough to hold wrapped text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Rectangle;

import org.junit.Test;

public class CenterEastLayoutTest extends SurveyTestBase {

	@Test
	public void demoWrapsTheLabelBesideTheTripleChoice() throws Exception {
		onEdt(() -> CenterEastLayout.main(new String[0]));
		Frame f = window(Frame.class);
		// Layout happens after main returns, so bounds are read only once the choice has a width.
		waitFor("laid out", () -> f.getComponent(1).getWidth() > 0);
		MultiLineLabel label = (MultiLineLabel)f.getComponent(0);
		TripleChoice choice = (TripleChoice)f.getComponent(1);
		Rectangle l = label.getBounds();
		Rectangle c = choice.getBounds();
		assertEquals(5, l.x);
		assertEquals(f.getWidth() - 5, c.x + c.width);
		assertEquals(c.x - 5, l.x + l.width);
		// The text is wrapped over several lines to fit beside the choice.
		assertTrue(l.height > 2 * label.getFontMetrics(label.getFont()).getHeight() + 14);
	}
}
