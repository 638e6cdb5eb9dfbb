/*
 * Runs a questionnaire window: the constructor loads a serialized template from the working
 * directory, prebuilds one blank response per template category, and shows a demographics form
 * first. The Previous and Next buttons call slide, which saves the answers of the panel being left
 * into responses and swaps in the next panel, with section tracking which one is visible. Done
 * saves the visible panel, asks for confirmation, and serializes the template name, title,
 * demographics and all responses to a result file named after the user. The nested
 * DemographicsPanel and its FormLayout arrange the demographic label and field pairs.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class Surveyor extends Frame implements ActionListener
{
   private SurveyPanel surveyPanel;
   private DemographicsPanel demographicsPanel;

   private Button prevBtn;
   private Button nextBtn;
   private Button doneBtn;

   private String templateFileName;
   private String surveyTitle;
   private String surveyAbbrev;
   private String surveyExpertise;
   private Vector template = null; 
   /**
    * Starts at -1, meaning the demographics form; values from 0 up index both template and
    * responses.
    */
   private int section = SECTION_DEMOGRAPHICS; 
   /**
    * Holds one entry per template category, in template order; an entry is overwritten only when
    * its panel is left or Done is pressed.
    */
   private CategoryResponse[] responses;

   private static final String TEMPLATE_SUFFIX = ".srvytmplt";
   private static final String RESULT_SUFFIX = ".srvyreslt";

   private static final Font LABEL_FONT = new Font("Dialog", Font.PLAIN, 24);
   private static final int SECTION_DEMOGRAPHICS = -1;

   private static final String [] DEMOGRAPHICS_FIELD_NAMES = 
   {"Name", "Address", "Email", "Job Title", "Years of expertise in ", "Certifications"};

   private static final int [] DEMOGRAPHICS_FIELD_HEIGHTS =
   {1, 5, 1, 1, 1, 4};
            

   Surveyor()
   {
      super("Sun Certification Survey Tool");

      try {
         // Must run before the DemographicsPanel is built, because that panel reads
         // surveyExpertise, which this call sets.
         template = getTemplateFromFile();
      } catch (Exception e) {
         System.out.println("Cannot find or read template file.");
         System.out.println("Please make sure it is in the current directory.");
         System.out.println("(It ends with " + TEMPLATE_SUFFIX + ")");
         System.out.println("\nDetails: "+e.getMessage());
         System.exit(0);
      }

      // Needs template loaded, since it makes one response per category.
      responses = buildDummyResponses();

      // Put survey name and button panel in the North.

      Panel northPanel = new Panel(new GridLayout(2, 1));

      Label label = new Label("Survey for " + surveyTitle, Label.CENTER);
      label.setFont(LABEL_FONT);
      northPanel.add(label);

      Panel p = new Panel();

      prevBtn = new Button("Previous Section");
      prevBtn.setEnabled(false); // Disable. Means cannot go back from Demographics.
      prevBtn.addActionListener(this);
      p.add(prevBtn);

      nextBtn = new Button("Next Section");
      // With an empty template there is no category to move to, so Next starts disabled.
      nextBtn.setEnabled(template.size() > 0); // enable or disable as appropriate.
      nextBtn.addActionListener(this);
      p.add(nextBtn);

      doneBtn = new Button("Done");
      doneBtn.addActionListener(this);
      p.add(doneBtn);

      northPanel.add(p);

      add(northPanel, BorderLayout.NORTH);

      demographicsPanel = new DemographicsPanel(this);
      add(demographicsPanel, BorderLayout.CENTER);

      add(new MultiLineLabel(Instructions.HOW_TO), BorderLayout.SOUTH);

      setSize(650,550);
   }


   /**
    * Takes the first name in the directory listing that ends with the template suffix; File.list
    * promises no order, so with several template files the chosen one can vary. The stream must
    * hold the revision tag, then title, abbreviation and expertise as UTF strings, then the Vector
    * of category models, read in exactly that order.
    */
   private Vector getTemplateFromFile() throws Exception
   {
      File dotDir = new File(".");
      String[] contents = dotDir.list();
      int i=0;
      for (;i<contents.length; i++)
         if (contents[i].endsWith(TEMPLATE_SUFFIX)) break;
      if (i >= contents.length) throw new IOException("Not found");
      templateFileName = contents[i];

      FileInputStream fis = new FileInputStream(templateFileName);
      ObjectInputStream ois = new ObjectInputStream(fis);
      String revString = ois.readUTF();
      if (!revString.equals("REV A"))
         throw new IOException(
            "Unsupported file format: "+revString);
      surveyTitle = ois.readUTF();
      surveyAbbrev = ois.readUTF();
      surveyExpertise = ois.readUTF();
      Vector vec = (Vector) ois.readObject(); 
      ois.close();
      fis.close();
      return vec;
   }


   /**
    * Builds defaults for every category: three 1s for the category and three 1s per objective,
    * with a null objective list counting as zero. A value of 1 is the first entry of each
    * TripleChoice, so unanswered items read back as the lowest choice.
    */
   private CategoryResponse[] buildDummyResponses()
   {
      CategoryResponse [] crs = new CategoryResponse[template.size()];
      for (int i=0; i<crs.length; i++) {
         crs[i] = new CategoryResponse();
         crs[i].categoryVals = blankArray3Ints();
         crs[i].objectiveVals = new Vector();
         CategoryModel cm = (CategoryModel) template.elementAt(i);
         int nObjectives = (cm.objectives == null) ? 0 : cm.objectives.size();
         for (int j=0; j<nObjectives; j++) {
            crs[i].objectiveVals.addElement(blankArray3Ints());
         }
      }
      return crs;
   }

   private int[] blankArray3Ints() { return new int[] {1,1,1}; }

   public void actionPerformed(ActionEvent e)
   {
      if (e.getSource() == doneBtn) writeAndQuit();
      else if (e.getSource() == prevBtn) slide(-1);
      else if (e.getSource() == nextBtn) slide(1);
   }

   public void writeAndQuit()
   {
      // slide stores a panel's answers only when leaving it, so the visible category must be saved
      // here; on the demographics form there is nothing to store.
      if (section >= 0) responses[section] = surveyPanel.getResponse();

      String s = "Are you sure? ";
      MessageModalDialog dia = new MessageModalDialog(this);
      dia.setLocation(50,100);
      // Declining returns to the survey with the saved answers kept.
      if (!dia.showModal(s)) return;

      // The results file is named <user name>__<survey abbreviation>.srvyreslt,
      // with blanks and tabs in the user name replaced by underscores.

      StringBuffer sbuf = new StringBuffer(demographicsPanel.getUserName());
      // getUserName trims the ends first, so only inner blanks and tabs become underscores: "Jo
      // Ann" with abbreviation "QS" gives "Jo_Ann__QS.srvyreslt".
      for (int i=0; i<sbuf.length(); i++) {
         if (sbuf.charAt(i) == ' ' || sbuf.charAt(i) == ('\t'))
            sbuf.setCharAt(i,'_');
      }
      sbuf.append("__").append(surveyAbbrev).append(RESULT_SUFFIX);
      String filename = sbuf.toString();
      try (FileOutputStream fos = new FileOutputStream(filename)) {
         ObjectOutputStream oos = new ObjectOutputStream(fos);
         // Record order is template file name, title, demographics pairs, then the responses
         // array.
         oos.writeUTF(templateFileName);
         oos.writeUTF(surveyTitle);
         oos.writeObject(demographicsPanel.getDemographics());
         oos.writeObject(responses);
         oos.close();
      } catch (IOException e) {
         // On a write failure the window stays open so the user can try again.
         OkDialog.showModal(this, "Trouble with file "+filename);
         return;
      }

      // The dialog is modal, so this call blocks until it is dismissed, and only then does the
      // program print and exit.
      new ThankYouDialog(this, filename).setVisible(true);
      System.out.println("\nThank you for participating in our survey.");
      System.out.println("Please email the "+filename+" file to:");
      System.out.println("     survey@surveys.example\n");
      System.exit(0);
   }

   /**
    * delta is -1 or +1 from the buttons, and the button states keep section between -1 and
    * template.size()-1.
    */
   private void slide(int delta)
   {
      // Put the current panel away.

      if (section == SECTION_DEMOGRAPHICS) {
         remove(demographicsPanel);
      } else {
         responses[section] = surveyPanel.getResponse();
         remove(surveyPanel);
	 surveyPanel.recycleTripleChoices();
      }

      // Get out the desired new panel.

      section += delta;

      if (section == SECTION_DEMOGRAPHICS) {
         add(demographicsPanel, BorderLayout.CENTER);
      } else {
         // Each visit builds a new panel from the stored response, so earlier answers reappear.
         surveyPanel = new SurveyPanel(
            section, nthModel(section), responses[section]);
	 add(surveyPanel, BorderLayout.CENTER);
      }
      // Revalidating makes the frame lay out the newly added center component.
      invalidate();
      validate();

      // Enable or disable Next and Previous as the case may be.

      prevBtn.setEnabled(section != SECTION_DEMOGRAPHICS);
      // With three categories, for example, sections run -1, 0, 1, 2 and Next is disabled at 2.
      nextBtn.setEnabled(section < template.size()-1);
   }

   private CategoryModel nthModel(int n)
   {
      return (CategoryModel) template.elementAt(n);
   }

   public static void main(String [] args)
   {
      // Opens a separate privacy window; this method does not build a Surveyor itself.
      new PrivacyFrame().setVisible(true);
   }


   static class DemographicsPanel extends Panel
   {
      private Surveyor surveyor;
      private TextComponent[] textComponents;

      /**
       * Expects children in label, text component pairs as the constructor adds them, and stacks
       * one row per pair with labels in a column as wide as the widest label. Preferred and
       * minimum sizes are zero, so the size comes from the container, here the frame's center
       * area.
       */
      class FormLayout implements LayoutManager
      {
         final int HMARGIN = 150;
         final int HGAP = 5;
         final int VMARGIN = 10;
         final int VGAP = 5;

         public Dimension preferredLayoutSize(Container p)
         { return new Dimension(0,0); }
         public Dimension minimumLayoutSize(Container p)
         { return new Dimension(0,0); }
         public void addLayoutComponent(String s, Component c) {}
         public void removeLayoutComponent(Component c) {}

         public void layoutContainer(Container parent)
         {
            int parentW = parent.getSize().width;

            int labelH = parent.getComponent(0).getPreferredSize().height;

            int maxLabelW = 0;
            for (int i=0; i<parent.getComponentCount(); i+=2) {
               int labelW = parent.getComponent(i).getPreferredSize().width;
               maxLabelW = Math.max(maxLabelW, labelW);
            }

            // With width 650 and widest label 150, the field width is 650-150-5-300 = 195,
            // starting at x 305.
            int tcW = parentW - maxLabelW - HGAP - (2*HMARGIN);
            int tcX = HMARGIN + maxLabelW + HGAP;
            int y = VMARGIN;

            for (int i=0; i<parent.getComponentCount(); i+=2) {
               Label label = (Label) parent.getComponent(i);
               label.setBounds(HMARGIN, y, maxLabelW, labelH);

               TextComponent tc = (TextComponent) parent.getComponent(i+1);
               int tcH = tc.getPreferredSize().height;
               tc.setBounds(tcX, y, tcW, tcH);

               // Row height is the taller of label and field, so a multi-line area pushes the next
               // row down.
               y += Math.max(labelH, tcH) + VGAP;
            }
         }
      }


      DemographicsPanel(Surveyor surveyor)
      {
         this.surveyor = surveyor;
         setLayout(new FormLayout());

         textComponents = new TextComponent[DEMOGRAPHICS_FIELD_NAMES.length];
         for (int i=0; i<DEMOGRAPHICS_FIELD_NAMES.length; i++) 
         {
            String s = DEMOGRAPHICS_FIELD_NAMES[i];
            // The fifth label, index 4, gets the expertise from the template appended.
            if (i == 4) s += surveyor.surveyExpertise;
            add(new Label(s, Label.RIGHT)); 
            int nLines = DEMOGRAPHICS_FIELD_HEIGHTS[i];
            // Height 1 gets a single-line field; larger heights get a text area with that many
            // rows.
            if (nLines == 1) textComponents[i] = new TextField(); 
            else             textComponents[i] = new TextArea(nLines,1);
            add(textComponents[i]);
         }
      }

      /**
       * Returns name, value pairs, 12 strings for the six fields; names are stored without the
       * expertise suffix.
       */
      String[] getDemographics() 
      {
         String[] s = new String[2*DEMOGRAPHICS_FIELD_NAMES.length];
         for (int i=0; i<DEMOGRAPHICS_FIELD_NAMES.length; i++) {
           s[2*i] = DEMOGRAPHICS_FIELD_NAMES[i];
           s[2*i+1] = textComponents[i].getText();
         }
         return s;
      }

      /**
       * Used to build the result file name.
       */
      String getUserName() { return textComponents[0].getText().trim(); }
   }
}
