/*
 * Combines every survey result file that shares a template into one summary report shown in a text
 * area. Load takes one chosen result file, copies its structure with the values zeroed, then adds
 * in the arrays of each file in the same directory whose name suffix and template name match. The
 * summed values become averages per section and objective. spread then divides the question pool
 * size among sections, and each section's count among its objectives. Optional template text and
 * participant demographics are appended. Write saves the text, Refresh repeats the last load, and
 * Quit asks for confirmation. Every object stream is opened through openSurveyStream.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public class SurveySummary extends Frame implements ActionListener {
    private static final String TEMPLATE_SUFFIX = ".srvytmplt";
    private static final String RESULT_SUFFIX = ".srvyreslt";
    /**
     * Initial question pool size. It is shown in the text field and is kept when the field cannot
     * be parsed.
     */
    private static final int DEFAULT_N_QUESTIONS = 280;
    /**
     * The trailing "!*" rejects any class not named in the list before it.
     */
    private static final ObjectInputFilter SURVEY_FILE_FILTER = ObjectInputFilter.Config.createFilter(
            "CategoryResponse;CategoryModel;java.util.Vector;java.lang.Object;java.lang.String;!*");

    private Button loadBtn;
    private Button writeBtn;
    private Button quitBtn;
    private Button refreshBtn;
    private Checkbox showTextCbox;
    private Checkbox showParticipantDetailsCbox;
    private TextArea ta;
    private TextField nqsTF;
    private int nQuestions = DEFAULT_N_QUESTIONS;

    private String dirName;
    private String lastTypicalFileName;
    private String lastDirName;

    /**
     * Starts true so quitting before any load gives no warning. Each load sets it false, and each
     * successful write sets it true.
     */
    private boolean writtenSinceLastLoad = true;

    SurveySummary() {
        super ("Survey Summary");

        Panel pan = new Panel();

        loadBtn = new Button ("Load ...");
        loadBtn.addActionListener(this);
        pan.add(loadBtn);

        writeBtn = new Button ("Write ...");
        writeBtn.addActionListener(this);
        pan.add(writeBtn);

        showTextCbox = new Checkbox ("Show Text", true);
        pan.add(showTextCbox);

        showParticipantDetailsCbox = new Checkbox ("Show participant details", true);
        pan.add(showParticipantDetailsCbox);

        pan.add(new Label ("Question pool size:"));
        nqsTF = new TextField(new StringBuffer("   ").append(DEFAULT_N_QUESTIONS).toString());
        pan.add(nqsTF);

        refreshBtn = new Button("Refresh");
        refreshBtn.setEnabled (false);
        refreshBtn.addActionListener(this);
        pan.add(refreshBtn);

        quitBtn = new Button ("Quit");
        quitBtn.addActionListener(this);
        pan.add(quitBtn);

        add (pan, BorderLayout.NORTH);

        ta = new TextArea();
        add (ta, BorderLayout.CENTER);

        setSize (800, 400);
    }

    
    /**
     * IOExceptions from load and refresh are printed and shown in a modal dialog. write catches
     * its own.
     */
    public void actionPerformed (ActionEvent e) {
        try {
            if (e.getSource() == loadBtn) {
                load();
            } 
            else if (e.getSource() == writeBtn) {
                write();
            }
            else if (e.getSource() == refreshBtn) {
                refresh();
            }
            
            else if (e.getSource() == quitBtn) {
                quit();
            } 
        }
        
        catch (IOException x) {
            System.out.println(new StringBuffer("STRESS: ").append(x).toString());
            OkDialog.showModal(this, x.toString());
        }
    }

    
    /**
     * The Refresh button is only enabled after a load completes, so the last directory and file
     * name are set by then.
     */
    private void refresh() throws IOException {
        loadFromDirAndFile (lastDirName, lastTypicalFileName);
    }
    

    /**
     * A cancelled dialog returns a null file name and nothing happens. dirName is kept as the
     * starting directory for write's dialog.
     */
    private void load() throws IOException {

        FileDialog dia = new FileDialog (this, "Select typical results file", FileDialog.LOAD);
        dia.setVisible (true);
        String fname = dia.getFile();
        if (fname == null) return;
        dirName = dia.getDirectory();
        
        loadFromDirAndFile(dirName, fname);
    }


    /**
     * The abbreviation is the text after the last "__" up to the next dot. For example,
     * "group__ABC.srvyreslt" gives sub "ABC.srvyreslt", abbrev "ABC", and later a match suffix of
     * "ABC.srvyreslt". Each result stream holds, in order: a UTF template name, a UTF title, a
     * demographics object, and a CategoryResponse array.
     */
    private void loadFromDirAndFile(String dirName, String fname) throws IOException 
    {
    	File dirFile = new File(dirName);
    	if (!fname.endsWith(RESULT_SUFFIX)) {
	    throw new IOException (new StringBuffer("Invalid file type: ").append(fname).toString());
    	}
 
    	// Cheesy abbreviation:
        int index = fname.lastIndexOf ("__");
        if (index < 0) 
        {
            throw new IOException (new StringBuffer("Invalid file name: ").append(fname).toString());
        }
        String sub = fname.substring (index+2);
        StringTokenizer stok = new StringTokenizer (sub, ".");
        String abbrev = stok.nextToken();
        

        // File is a "CategoryResponse[]" with a UTF identifying the template
        // uniquely describing what questions were asked in what order:
        File typicalFile = new File (dirFile, fname);
        FileInputStream fis = new FileInputStream (typicalFile);
        ObjectInputStream ois = openSurveyStream (fis);

        // What *specific* template (very important when looking at
        // files written from the Participate Survey, in which the
        // template used is *not* a standard template):
        String templateFileName = ois.readUTF();
        
        // In case for some reason 2+ different langauges were used,
        // just read title from *one* file (local files only).  This
        // becomes the title of the Summary Report:
        String examTitle = ois.readUTF();

        // Only this first file's layout is kept. Its values are zeroed below before any totals are
        // added.
        CategoryResponse[] responses = null;
        try {
            // Skip demographics:
            ois.readObject();
            responses = (CategoryResponse[])ois.readObject();
        } 
        catch (ClassNotFoundException e) 
        {
            throw new IOException (new StringBuffer("Invalid file format: ").append(fname).toString());
        }
        ois.close();
        fis.close();
        

        // Zero out typical results; all necessary structure is in place:
        for (int i = 0;  i < responses.length;  ++i) 
        {
            // Each section has three category values, the same fixed width used by addArrays and
            // the averaging methods.
            for (int j = 0;  j < 3;  ++j) 
            {
            	responses[i].categoryVals[j] = 0;
            }
            
            Vector vec = responses[i].objectiveVals;
            for (int j = 0;  j < vec.size();  ++j) 
            {
                int[] ints = (int[])vec.elementAt(j);
                for (int k = 0;  k < 3;  ++k) ints[k] = 0;
            }
        }
        
        
        // Now gather activity from the other results files to arrive at a result:
        String[] contents = dirFile.list();
        // Counts the files that match the template. It is later the divisor for every average. The
        // chosen file also ends with the suffix, so it is read again here and counted like the
        // others.
        int nResultsFiles = 0;
        String end = new StringBuffer(abbrev).append(RESULT_SUFFIX).toString();
        
        
        Vector demographics = new Vector();
        
        
        // Demographics are collected in the order dirFile.list() returns names.
        for (int i = 0;  i < contents.length;  ++i) 
        {
            if (contents[i].endsWith(end)) 
            {
                File f = new File(dirFile, contents[i]);
                fis = new FileInputStream (f);
                ois = openSurveyStream (fis);
                
                // Double-check template filename:
                if (ois.readUTF().equals (templateFileName)) {
                    ++nResultsFiles;
                
                    // Skip the title:
		            ois.readUTF();	// Next is demographics
                    
                    CategoryResponse[] crs = null;

                    try 
                    {
                        demographics.addElement (ois.readObject());
                        crs = (CategoryResponse[])ois.readObject();
                    } 
                    catch (ClassNotFoundException e) 
                    {
                        throw new IOException (new StringBuffer("Invalid file format: ").append(contents[i]).toString());
                    }
                    
                    // Sections and objectives are paired by index, so each file must have at least
                    // as many of each as the chosen file.
                    addResponses (responses, crs);
                }
                
                ois.close();
                fis.close();
            }
        }
        

        // Each section average is its summed values divided by three times nResultsFiles.
        float[] sectionAverages = getSectionAverages (responses, nResultsFiles);
        
        // Invalid field text is replaced with the last valid pool size, which remains in use.
        try {
            nQuestions = Integer.parseInt(nqsTF.getText().trim());
        }
        catch (NumberFormatException e) {
            // Re-set
            nqsTF.setText(String.valueOf(nQuestions));
        }
        // Section counts are adjusted so they sum to the pool size.
        int[] spreadSectionCounts = spread (sectionAverages, nQuestions);


        int nSections = responses.length;
        float[][] objectiveAverages = new float[nSections][];
        int[][] spreadObjectiveCounts = new int[nSections][];
        for (int i = 0;  i < nSections;  ++i)
        {
            objectiveAverages[i] = getObjectiveAverages (responses[i], nResultsFiles);
            // Each section's count is in turn split among its objectives.
            spreadObjectiveCounts[i] = spread (objectiveAverages[i], spreadSectionCounts[i]);
        }


        // Load Template, if necessary:
        Vector template = null;
        // The template is read only when Show Text is checked. It is looked up in the same
        // directory as the results.
        if (showTextCbox.getState()) 
        {
            File templateFile = new File(dirFile, templateFileName);
            fis = new FileInputStream (templateFile);
            ois = openSurveyStream (fis);
            // The first UTF must equal "REV A". The next three UTFs are skipped, followed by a
            // Vector with one CategoryModel per section in section order.
            String rev = ois.readUTF();
            if (!(rev.equals("REV A"))) {
                throw new IOException (new StringBuffer("Unsupported template rev: ").append(rev).toString());
            }
            ois.readUTF();
            ois.readUTF();
            ois.readUTF();
	    try { 
            	 template = (Vector)ois.readObject();
	    } 
	    catch (ClassNotFoundException e) 
	    {
            throw new IOException (new StringBuffer("Corrupt template file: ").append(templateFile).toString());
	    }
            ois.close();
            fis.close();
        }


        // The report title comes from the chosen file only.
        ta.setText(new StringBuffer("            ").append(examTitle).append(" Survey Summary\r\n\r\n").toString());

        CategoryModel cm = null;
        
        for (int i = 0;  i < responses.length;  ++i) 
        {
            ta.append(new StringBuffer("\r\nSECTION ").append(i+1).append(": ").toString());
            if (template != null) 
            {
                cm = (CategoryModel)template.elementAt(i);
                ta.append(new StringBuffer(String.valueOf(cm.title)).append("\r\n").toString());
            }
            
            ta.append(new StringBuffer(String.valueOf(spreadSectionCounts[i])).append(" total questions\r\n\r\n").toString());

            int[] objectiveCounts = spreadObjectiveCounts[i];
            
            for (int j = 0;  j < objectiveCounts.length;  ++j) 
            {
                ta.append(new StringBuffer("    Objective ")
                .append(i+1).append(".").append(j+1)
                .append (": ").append(objectiveCounts[j])
                .append(" questions\r\n").toString());
                
                if (template != null) 
                {
                    // Objective text is wrapped with an indent of 8 and a line limit of 60.
                    ta.append (lineBreak((String)cm.objectives.elementAt(j), 8, 60));
                }

                ta.append("\r\n\r\n");
            }
        }
        
        

        
        ta.append("\r\n\r\n==========================================\r\n");
        ta.append("==========================================\r\n\r\n");
        
        ta.append("                    Participants:\r\n\r\n");

        // Each demographics entry is a String array of alternating titles and values. With details
        // off, only element 1, the first value, is printed.
        for (int i = 0;  i < demographics.size();  ++i) 
        {
            // array length must be even!!
            String[] titlesAndValues = (String[])demographics.elementAt(i);

            if (showParticipantDetailsCbox.getState()) 
            {
                int nFields = titlesAndValues.length/2;
                for (int j = 0;  j < nFields;  ++j) 
                {
                    ta.append(new StringBuffer(String.valueOf(titlesAndValues[2*j])).append(": ")
                    .append(titlesAndValues[(2*j)+1]).append("\r\n").toString());
                }
                // The separator goes between participants but not after the last one.
                if (i < (demographics.size()-1)) 
                {
                    ta.append("\r\n\r\n============================\r\n\r\n");
                }
            } 
            else 
            {
                ta.append(new StringBuffer(String.valueOf(titlesAndValues[1])).append("\r\n").toString());
            }
        }
        
        // Records what Refresh and Quit need once the report has been fully built.
        writtenSinceLastLoad = false;
        lastTypicalFileName = fname;
        lastDirName = dirName;
        refreshBtn.setEnabled(true);
    }


    /**
     * Attaches the class filter to each survey, result and template stream.
     */
    private static ObjectInputStream openSurveyStream (FileInputStream fis) throws IOException 
    {
        ObjectInputStream ois = new ObjectInputStream (fis);
        ois.setObjectInputFilter (SURVEY_FILE_FILTER);
        return ois;
    }


    /**
     * Rounds each value. If the rounded total misses targetSum, it shifts entries by one per unit
     * of difference. When the total is too high, it walks down from the last index; when too low,
     * it walks up from the first index, wrapping around. For example, {1.5, 1.5, 1.0} with target
     * 4 rounds to {2, 2, 1}, which sums to 5. One bump of -1 at index 2 then gives {2, 2, 0}.
     */
    private static int[] spread (float[] fs, int targetSum) 
    {

        int length = fs.length;
        int[] ints = new int[length];
        int sum = 0;
        for (int i = 0;  i < fs.length;  ++i) 
        {
            ints[i] = Math.round(fs[i]);
            sum += ints[i];
        }
        
        if (sum == targetSum || length == 0) return ints;

        getSortedIndices (fs);
        
        int nBumps = Math.abs (sum - targetSum);
        int delta = (sum > targetSum)  ?  -1 : 1;	// Above? Below?
        int index = (sum > targetSum)  ?  length-1 : 0;// Hi to lo? Lo to hi?
        for (int i = 0;  i < nBumps;  ++i) 
        {
            ints[index] += delta;	// Super quick hack
            index += delta;
            
            while (index < 0) index += ints.length;
            
            index %= ints.length;
        }
        

        return ints;
    }
    

    /**
     * Averages the three category values per section over n files. For example, sums of 6, 3 and 0
     * with n=2 give 9 / 6 = 1.5.
     */
    private static float[] getSectionAverages (CategoryResponse[] totals, int n) 
    {
        // Sum up totals...
        float[] fs = new float[totals.length];
        for (int i = 0;  i < fs.length;  ++i) 
        {
            for (int j = 0;  j < 3;  ++j) 
            {
                fs[i] += totals[i].categoryVals[j];
            }
            fs[i] /= 3 * n;
        }
        
        return fs;
    }

    /**
     * Follows the same three-values-per-file averaging as getSectionAverages, applied to each
     * objective array of one section.
     */
    private static float[] getObjectiveAverages (CategoryResponse res, int n) 
    {
        int nObjectives = res.objectiveVals.size();
        float[] objectiveAverages = new float[nObjectives];
        for (int i = 0;  i < nObjectives;  ++i) 
        {
            int[] ints = (int[])res.objectiveVals.elementAt(i);
            for (int j = 0;  j < 3;  ++j) 
            {
                objectiveAverages[i] += ints[j];
            }
            // Three objective values per file, as in getSectionAverages.
            objectiveAverages[i] /= 3 * n;
        }
        
        return objectiveAverages;
    }


    /**
     * Loops over dest's length, so src must be at least as long.
     */
    private static void addArrays (int[] dest, int[] src) 
    {
        for (int i = 0;  i < dest.length;  ++i) 
        {
            dest[i] += src[i] + 1;
        }
    }

    /**
     * Adds src into dest in place, section by section, then objective by objective within each
     * section.
     */
    private static void addResponses (CategoryResponse[] dest, CategoryResponse[] src) 
    {
        for (int i = 0;  i < dest.length;  ++i) 
        {
            addArrays (dest[i].categoryVals, src[i].categoryVals);
            // High risk assumption that there are no missing participations.
            Vector vdest = dest[i].objectiveVals;
            Vector vsrc = src[i].objectiveVals;
            
            for (int j = 0;  j < vdest.size();  ++j) 
            {
            	addArrays ((int[])vdest.elementAt(j), (int[])vsrc.elementAt(j));
            }
        }
    }
    
    
    
    /**
     * Selection order: each pass picks the smallest remaining value with a strict comparison, so
     * ties go to the lower index. Picked entries are overwritten in the copy, which leaves fs
     * unchanged. indices[0] is the position of the smallest value.
     */
    private static int[] getSortedIndices (float[] fs) 
    {
        int length = fs.length;
        int[] indices = new int[length];
        
        // Copy this because it will be altered to identify min values:
        float[] fsCopy = fs.clone();
        
        for (int i = 0;  i < length;  ++i) 
        {
            int indexOfMinValSoFar = -1;
            float minValSoFar = 100.0f;
            
            for (int j = 0;  j < length;  ++j) 
            {
                if (fsCopy[j] < minValSoFar) 
                {
                    minValSoFar = fsCopy[j];
                    indexOfMinValSoFar = j;
                }
            }
            
            // "Hide" this so it isn't selected again:
            fsCopy[indexOfMinValSoFar] = 200.0f;
            
            indices[i] = indexOfMinValSoFar;
        }

        return indices;
    }
    
    
    
    /**
     * Every line starts with indent spaces, and each word is preceded by one space. A word that
     * would push lineLength past maxLineLength is pushed back and starts a new line. The first word
     * of a line is always taken, so a word too long for any line gets a line of its own.
     */
    private static String lineBreak (String src, int indent, int maxLineLength) 
    {
        // The indent string is built once and reused at the start of every wrapped line.
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0;  i < indent;  ++i) 
        {
            sbuf.append(" ");
        }
        
        String indentString = sbuf.toString();
        sbuf = new StringBuffer(indentString);

        PushbackStringTokenizer stok = new PushbackStringTokenizer(src);
        int lineLength = indent;
        while (stok.hasMoreTokens()) 
        {
            String nextWord = stok.nextToken();
            // The check adds only the word's length, but lineLength also counts its leading space.
            // At lineLength 55 a 5-letter word passes (60 ≤ 60) and lineLength becomes 61.
            if ((lineLength + nextWord.length()) <= maxLineLength || lineLength == indent) 
            {
                sbuf.append(" ").append(nextWord);
                lineLength += (nextWord.length() + 1);
            } 
            
            else
            {
                // The pushed-back word is read again on the fresh line, where lineLength equals
                // indent, so it is always taken and the loop moves on.
                stok.push (nextWord);
                sbuf.append("\r\n").append(indentString);
                lineLength = indent;
            }
        }

        return sbuf.toString();
    }

    

    /**
     * The dialog opens in the last load directory, and the text area is written out unchanged. A
     * failed write is only printed, and writtenSinceLastLoad keeps its old value.
     */
    public void write() {
        FileDialog dia = new FileDialog (this, "Save Summary Report", FileDialog.SAVE);
        dia.setDirectory (dirName);
        dia.setVisible (true);
        String fileName = dia.getFile();
        if (fileName == null) return;
        try {
            File f = new File (dia.getDirectory(), fileName);
            try (FileWriter fw = new FileWriter (f)) {
                fw.write (ta.getText());
            }
            writtenSinceLastLoad = true;
        }
        catch (IOException x) {
            System.out.println (new StringBuffer("Stress! ").append(x).toString());
        }
    }

    
    /**
     * The prompt warns when nothing has been written since the last load. The program exits only
     * if showModal returns true.
     */
    public void quit() {
        String s = "Really quit? ";
        if (!writtenSinceLastLoad) {
            s = new StringBuffer(s).append("(No WRITE since last LOAD)").toString();
        }
        if ( new MessageModalDialog(this).showModal(s)) {
            System.exit(0);
        }
    }
    

    /**
     * Opens the summary window. Nothing is loaded until the user presses Load.
     */
    public static void main (String[] args) {
        new SurveySummary().setVisible(true);
    }
}
