/*
 * Walks the participant's side of the survey: the privacy frame, the instructions, the paged
 * Surveyor window and the results file it writes. Templates come from saveTemplate or
 * writeTemplate in the working folder, and ratings are set with rate; strips sit at odd indices of
 * surveyPanel, which shown also reads. The tests follow each path to an exit, a refusal or a
 * further page, and finally read the results file back with an ObjectInputStream.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Container;
import java.awt.Label;
import java.awt.TextField;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Vector;

import org.junit.Test;

public class SurveyorTest extends SurveyTestBase {

	@Test
	public void agreeingOpensTheInstructions() throws Exception {
		onEdt(() -> new PrivacyFrame().setVisible(true));
		PrivacyFrame pf = window(PrivacyFrame.class);
		press(button(pf, "I AGREE"));
		window(InstructionsFrame.class);
		// Agreeing hides the privacy frame and opens the instructions without ending the program.
		assertFalse(pf.isShowing());
		assertNull(exitStatus);
	}

	@Test
	public void disagreeingEndsTheProgram() throws Exception {
		// main starts at the privacy frame.
		onEdt(() -> Surveyor.main(new String[0]));
		press(button(window(PrivacyFrame.class), "I DO NOT AGREE"));
		waitFor("program ends", () -> exitStatus != null);
		assertEquals(0, (int)exitStatus);
		assertNull(showing(InstructionsFrame.class));
	}

	@Test
	public void instructionsOkOpensTheSurveyOnTheFolderTemplate() throws Exception {
		webTemplate();
		onEdt(() -> InstructionsFrame.main(new String[0]));
		InstructionsFrame inf = window(InstructionsFrame.class);
		press(button(inf, "OK"));
		Surveyor s = window(Surveyor.class);
		assertFalse(inf.isShowing());
		// The survey picks up the template file lying in the working folder.
		assertEquals("web.srvytmplt", field(s, "templateFileName"));
		Container north = (Container)s.getComponent(0);
		assertEquals("Survey for Web Components", ((Label)north.getComponent(0)).getText());
	}

	@Test
	public void withoutTemplateTheSurveySaysWhereToPutItAndEnds() throws Exception {
		// No template is in the folder, so OK prints where to put one and exits without showing
		// the survey.
		onEdt(() -> new InstructionsFrame().setVisible(true));
		press(button(window(InstructionsFrame.class), "OK"));
		waitFor("program ends", () -> exitStatus != null);
		assertTrue(console.toString().contains("Please make sure it is in the current directory."));
		assertTrue(console.toString().contains(".srvytmplt"));
		assertNull(showing(Surveyor.class));
	}

	private int[] shown(Surveyor s, int strip) throws Exception {
		Container panel = (Container)field(s, "surveyPanel");
		return ((TripleChoice)panel.getComponent(2*strip + 1)).getValue();
	}

	@Test
	public void sectionsAreWalkedBothWaysAndKeepTheirRatings() throws Exception {
		webTemplate();
		Surveyor s = openSurvey();
		Button prev = (Button)field(s, "prevBtn");
		Button next = (Button)field(s, "nextBtn");
		assertFalse(prev.isEnabled());

		press(next);
		// Servlets has two objectives, giving three strips: the section and one per objective.
		assertEquals(3, ((Container)field(s, "surveyPanel")).getComponentCount() / 2);
		rate(s, new int[] {2, 3, 4}, new int[] {5, 5, 5}, new int[] {1, 2, 1});
		press(next);
		// On the last section Next is disabled.
		assertFalse(next.isEnabled());
		rate(s, new int[] {4, 4, 4}, new int[] {3, 2, 1});
		press(prev);
		assertArrayEquals(new int[] {2, 3, 4}, shown(s, 0));
		assertArrayEquals(new int[] {1, 2, 1}, shown(s, 2));
		press(prev);
		assertFalse(prev.isEnabled());
		// Two Prev presses from the second section return to the demographics page.
		assertTrue(((Container)field(s, "demographicsPanel")).isShowing());
		press(next);
		press(next);
		// Coming back to JSP shows the ratings set before leaving it.
		assertArrayEquals(new int[] {3, 2, 1}, shown(s, 1));
	}

	@Test
	public void aOneSectionTemplateCanBeRated() throws Exception {
		saveTemplate("one.srvytmplt", "Servlets Only", "ONE",
			new String[] {"Servlets", "Write a servlet", "Use sessions"});
		Surveyor s = openSurvey();
		Button next = (Button)field(s, "nextBtn");
		// Next starts enabled and is disabled on the only section, while Prev becomes enabled.
		assertTrue(next.isEnabled());
		press(next);
		assertFalse(next.isEnabled());
		assertTrue(((Button)field(s, "prevBtn")).isEnabled());
		assertEquals(3, ((Container)field(s, "surveyPanel")).getComponentCount() / 2);
	}

	@Test
	public void aSectionWithNoObjectiveListKeepsItsRating() throws Exception {
		Vector template = new Vector();
		// A null objective list still gives one rated strip whose values survive leaving and
		// returning.
		template.addElement(new CategoryModel("Servlets", null));
		writeTemplate("bare.srvytmplt", "REV A", template);
		Surveyor s = openSurvey();
		press(field(s, "nextBtn"));
		rate(s, new int[] {2, 3, 4});
		press(field(s, "prevBtn"));
		assertTrue(((Container)field(s, "demographicsPanel")).isShowing());
		press(field(s, "nextBtn"));
		assertArrayEquals(new int[] {2, 3, 4}, shown(s, 0));
	}

	@Test
	public void doneAsksWritesTheResultsAndThanks() throws Exception {
		webTemplate();
		Surveyor s = openSurvey();
		Container demo = (Container)field(s, "demographicsPanel");
		// The name's outer spaces are dropped and the inner one becomes an underscore: '  Ann Lee
		// ' with abbreviation WEB gives Ann_Lee__WEB.srvyreslt.
		onEdt(() -> ((TextField)demo.getComponent(1)).setText("  Ann Lee "));
		press(field(s, "nextBtn"));
		rate(s, new int[] {2, 3, 4});

		press(field(s, "doneBtn"));
		assertEquals("Are you sure? ",
			((Label)field(window(MessageModalDialog.class), "label")).getText());
		// Cancel writes no file and keeps the survey open.
		answer(false);
		File results = new File(DIR, "Ann_Lee__WEB.srvyreslt");
		assertFalse(results.exists());
		assertTrue(s.isShowing());

		// A results file that cannot be written keeps the survey open for another try.
		assertTrue(results.mkdir());
		press(field(s, "doneBtn"));
		answer(true);
		press(button(window(OkDialog.class), "Ok"));
		assertNull(exitStatus);
		assertTrue(s.isShowing());
		// With the folder gone, the next Done can write the file.
		assertTrue(results.delete());

		press(field(s, "doneBtn"));
		answer(true);
		ThankYouDialog thanks = window(ThankYouDialog.class);
		assertTrue(results.exists());
		Label msg = (Label)((Container)thanks.getComponent(0)).getComponent(1);
		// The thank-you message names the file and is laid out with a real height.
		assertEquals("Please email the Ann_Lee__WEB.srvyreslt file to", msg.getText());
		assertTrue(msg.isShowing() && msg.getHeight() > 0);
		assertNull(exitStatus);
		press(button(thanks, "DONE"));
		waitFor("survey ends", () -> exitStatus != null);
		// The console also shows the message, ending in a colon.
		assertTrue(console.toString().contains("Please email the Ann_Lee__WEB.srvyreslt file to:"));

		ObjectInputStream ois = new ObjectInputStream(new FileInputStream(results));
		// The file holds the template name, the title, the demographics array and one
		// CategoryResponse per section.
		assertEquals("web.srvytmplt", ois.readUTF());
		assertEquals("Web Components", ois.readUTF());
		String[] demographics = (String[])ois.readObject();
		// Index 1 of the demographics holds the name; padding is not part of the check.
		assertEquals("Ann Lee", demographics[1].trim());
		CategoryResponse[] responses = (CategoryResponse[])ois.readObject();
		ois.close();
		assertArrayEquals(new int[] {2, 3, 4}, responses[0].categoryVals);
		// The section never visited keeps its first menu entries.
		assertArrayEquals(new int[] {1, 1, 1}, responses[1].getValue(0));
	}
}
