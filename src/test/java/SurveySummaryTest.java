/*
 * Builds results folders by taking real surveys with participate, then drives SurveySummary to
 * load, refresh, write and quit. The report text is read from its TextArea and matched piece by
 * piece, with lines ending in CR LF. The tests check how the question pool is shared over sections
 * and objectives, how the pool field handles bad input, what the two checkboxes hide, and the
 * wording of the quit question.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SurveySummaryTest extends SurveyTestBase {

	/** A results folder: the template and the results of Ann and Bob. */
	private void annAndBob() throws Exception {
		webTemplate();
		// Each inner array is one strip of three ratings: the section first, then its objectives
		// in order.
		participate("Ann",
			new int[][] {{1, 1, 1}, {5, 5, 5}, {1, 1, 1}},
			new int[][] {{5, 5, 5}, {3, 3, 3}});
		participate("Bob",
			new int[][] {{1, 2, 1}, {4, 5, 5}, {1, 1, 2}},
			new int[][] {{5, 4, 5}, {3, 3, 3}});
	}

	private SurveySummary openSummary() throws Exception {
		onEdt(() -> SurveySummary.main(new String[0]));
		return window(SurveySummary.class);
	}

	private String load(SurveySummary sum, String file) throws Exception {
		press(button(sum, "Load ..."));
		chooseFile(file);
		return report(sum);
	}

	private String report(SurveySummary sum) {
		return ((TextArea)field(sum, "ta")).getText();
	}

	@Test
	public void loadSharesThePoolOverSectionsAndObjectives() throws Exception {
		annAndBob();
		SurveySummary sum = openSummary();
		// Loading Ann's file gives a report that also names Bob, so the other results for the
		// template are read as well.
		String r = load(sum, "Ann__WEB.srvyreslt");
		assertTrue(r.startsWith("            Web Components Survey Summary"));
		// The two sections take 138 and 142 of 280 questions, and the 138 of Servlets splits into
		// 71 and 67.
		assertTrue(r.contains("SECTION 1: Servlets\r\n138 total questions"));
		assertTrue(r.contains("Objective 1.1: 71 questions\r\n         Write a servlet"));
		// A long objective text goes on lines of its own, indented by nine spaces.
		assertTrue(r.contains("Objective 1.2: 67 questions\r\n         Use sessions, as in\r\n"
			+ "         javax.servlet.http.HttpSessionActivationListener.sessionDidActivate\r\n"));
		assertTrue(r.contains("SECTION 2: JSP\r\n142 total questions"));
		assertTrue(r.contains("Objective 2.1: 142 questions"));
		assertTrue(r.contains("Name: Ann\r\nAddress: "));
		assertTrue(r.contains("Name: Bob\r\nAddress: "));
		assertTrue(((Button)field(sum, "refreshBtn")).isEnabled());
	}

	@Test
	public void aSectionWithoutObjectivesKeepsItsShare() throws Exception {
		saveTemplate("tags.srvytmplt", "Tags", "TAGS",
			new String[] {"Tags"}, new String[] {"Filters", "Write a filter"});
		participate("Ann", new int[][] {{2, 2, 2}}, new int[][] {{2, 2, 2}, {2, 2, 2}});
		String r = load(openSummary(), "Ann__TAGS.srvyreslt");
		// Tags has no objectives yet keeps 140 questions, followed by empty lines before the next
		// section.
		assertTrue(r.contains("SECTION 1: Tags\r\n140 total questions\r\n\r\n\r\nSECTION 2: Filters\r\n"));
	}

	@Test
	public void poolSizeThatIsNotANumberFallsBackAndOtherFilesAreRefused() throws Exception {
		annAndBob();
		SurveySummary sum = openSummary();
		TextField pool = (TextField)field(sum, "nqsTF");
		// Spaces around the number are accepted; the field later reads just 100.
		onEdt(() -> pool.setText(" 100 "));
		assertTrue(load(sum, "Bob__WEB.srvyreslt").contains("SECTION 1: Servlets\r\n48 total questions"));
		onEdt(() -> pool.setText("lots"));
		// A pool that is not a number gives the same report as before, and the field goes back to
		// 100.
		assertTrue(load(sum, "Bob__WEB.srvyreslt").contains("SECTION 1: Servlets\r\n48 total questions"));
		assertEquals("100", pool.getText());

		onEdt(() -> ((TextArea)field(sum, "ta")).setText(""));
		// A template is not a results file: the report stays empty and a message goes to the
		// console.
		assertEquals("", load(sum, "web.srvytmplt"));
		assertTrue(console.toString().contains("Invalid file type: web.srvytmplt"));
	}

	@Test
	public void refreshRepeatsTheLastLoadWithNewFilesAndSettings() throws Exception {
		annAndBob();
		SurveySummary sum = openSummary();
		load(sum, "Ann__WEB.srvyreslt");
		participate("Cy",
			new int[][] {{5, 5, 5}, {1, 1, 1}, {1, 1, 1}},
			new int[][] {{1, 1, 1}, {1, 1, 1}});
		onEdt(() -> {
			((Checkbox)field(sum, "showTextCbox")).setState(false);
			((Checkbox)field(sum, "showParticipantDetailsCbox")).setState(false);
		});
		// Refresh loads the same file again, so Cy's new results and the cleared checkboxes both
		// take effect.
		press(field(sum, "refreshBtn"));
		String r = report(sum);
		// Without text the section title is dropped, and without details names stand alone with no
		// Name: line.
		assertTrue(r.contains("SECTION 1: 139 total questions"));
		assertFalse(r.contains("Servlets"));
		assertTrue(r.contains("Ann\r\n") && r.contains("Bob\r\n") && r.contains("Cy\r\n"));
		assertFalse(r.contains("Name: "));
	}

	@Test
	public void writeSavesTheReport() throws Exception {
		annAndBob();
		SurveySummary sum = openSummary();
		String r = load(sum, "Ann__WEB.srvyreslt");
		press(button(sum, "Write ..."));
		chooseFile("report.txt");
		assertEquals(r, new String(Files.readAllBytes(new File(DIR, "report.txt").toPath())));
		assertTrue((Boolean)field(sum, "writtenSinceLastLoad"));
	}

	@Test
	public void quitAsksAndWarnsWhenTheReportWasNotWritten() throws Exception {
		annAndBob();
		SurveySummary sum = openSummary();
		Button quit = button(sum, "Quit");
		// The Quit button must lie fully inside its container.
		assertTrue("Quit fits in the frame", quit.getY() + quit.getHeight() <= quit.getParent().getHeight());
		press(quit);
		assertEquals("Really quit? ", ((Label)field(window(MessageModalDialog.class), "label")).getText());
		answer(false);
		assertNull(exitStatus);

		load(sum, "Ann__WEB.srvyreslt");
		press(quit);
		// After a load with no Write, the question adds a warning.
		assertEquals("Really quit? (No WRITE since last LOAD)",
			((Label)field(window(MessageModalDialog.class), "label")).getText());
		answer(true);
		waitFor("summary ends", () -> exitStatus != null);
		assertEquals(0, (int)exitStatus);
	}
}
