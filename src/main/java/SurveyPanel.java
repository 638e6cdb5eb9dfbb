/*
 * Builds one survey section as a column of strips: a header label paired with a TripleChoice for
 * the section's own values, then one label and TripleChoice per objective. TripleChoice instances
 * come from a static pool shared by every SurveyPanel, so recycleTripleChoices hands this panel's
 * choices back for reuse and getTripleChoice clears a pooled one before filling it. getResponse
 * reads the current choice values into a new CategoryResponse. paint relies on components being
 * added as label/choice pairs to fill each strip's background.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Stack;
import java.util.Vector;

class SurveyPanel extends Panel {

    private static final int    OBJECTIVE_INDENT  = 25;
    private static final Font   CATEGORY_FONT     = new Font("SansSerif", Font.BOLD, 14);
    private static final Font   OBJECTIVE_FONT    = new Font("SansSerif", Font.PLAIN, 11);

    /**
     * The header strip uses the section color, and objective rows alternate even/odd starting with
     * even for the first objective.
     */
    private static final Color  STRIP_BG_SECTION    = Color.yellow,
                                STRIP_BG_EVEN       = Color.white,
                                STRIP_BG_ODD        = new Color(220, 220, 220);

    private CategoryModel   	template;
    private TripleChoice        categoryChoices;
    /**
     * Holds one TripleChoice per objective in template order, so index i here matches objective i
     * in getResponse.
     */
    private Vector              objectiveChoices = new Vector();

    /**
     * Static, so choices recycled by one panel can be handed to a panel built later.
     */
    private static Stack 		tripleChoicePool = new Stack();

    /**
     * n is the zero-based section index and is shown as n+1, so n=0 with title "Intro" gives
     * "Section 1:  Intro".
     */
    SurveyPanel (int n, CategoryModel template, CategoryResponse resp) {
        this.template = template;
        setLayout (new SurveyLayout());
        

        String s = new StringBuffer("Section ")
        		.append(n+1).append(":  ")
        		.append(template.title).toString();
        
        MultiLineLabel mll = new MultiLineLabel(s, CATEGORY_FONT);
        
        mll.setBackground(STRIP_BG_SECTION);
        
        add(mll);

        // The header's choice is preset from resp.categoryVals.
        categoryChoices = getTripleChoice(resp.categoryVals);
        categoryChoices.setBackground(STRIP_BG_SECTION);
        
        add(categoryChoices);

        // A section without objectives gets only its header strip, and objectiveChoices stays
        // empty.
        if (template.objectives == null)
        {
            return;
        }
        
        // Labels are numbered section.objective, so n=2, i=0 gives "Objective 3.1:  " followed by
        // the objective text.
        for (int i = 0;  i < template.objectives.size();  ++i) 
        {
            // i=0 gets white and i=1 gets gray, alternating from there.
            Color bg = ((i % 2) == 0) ? STRIP_BG_EVEN : STRIP_BG_ODD;
            s = new StringBuffer("Objective ")
	        		.append(n+1).append(".")
	        		.append(i+1).append(":  ")
	        		.append(template.objectives.elementAt(i))
	        		.toString();
            mll = new MultiLineLabel (s, OBJECTIVE_FONT, OBJECTIVE_INDENT);
            mll.setBackground(bg);
            add(mll);
            // resp.getValue(i) supplies the preset values for objective i.
            TripleChoice tc = getTripleChoice(resp.getValue(i));
            tc.setBackground(bg);
            add(tc);
            objectiveChoices.addElement(tc);
        }
    }

    
    /**
     * Pops a pooled choice and clears its old values if the pool has one; otherwise creates a new
     * one.
     */
    private synchronized TripleChoice getTripleChoice() 
    {
    	if (tripleChoicePool.size() == 0) {
    		return new TripleChoice();
    	}
    	else {
    		TripleChoice tc = (TripleChoice)tripleChoicePool.pop();
    		tc.clear();
    		return tc;
    	}
    }
    
    private TripleChoice getTripleChoice(int[] vals) {
    	TripleChoice tc = getTripleChoice();
    	tc.setValues(vals);
    	return tc;
    }
    
    /**
     * Pushes the header choice first, then each objective choice, onto the shared pool.
     */
    synchronized void recycleTripleChoices() {
    	tripleChoicePool.push(categoryChoices);
    	for (int i = 0;  i < objectiveChoices.size();  ++i) {
    		tripleChoicePool.push(objectiveChoices.elementAt(i));
    	}
    }

    
    /**
     * Each objective value is appended in objectiveChoices order, so vector index j matches
     * objective j.
     */
    CategoryResponse getResponse() 
    {
        CategoryResponse response = new CategoryResponse();
        response.categoryVals = categoryChoices.getValue();
        response.objectiveVals = new Vector();
        for (int i = 0;  i < objectiveChoices.size();  ++i) 
        {
            TripleChoice tc = (TripleChoice)objectiveChoices.elementAt(i);
            response.objectiveVals.addElement(tc.getValue());
        }
        return response;
    }

    
    /**
     * Treats every even component index as the label that starts a strip. Each strip spans from
     * that label's y to the next label's y, or to the panel's bottom for the last pair.
     */
    public void paint(Graphics g) 
    {
        // This starting value is overwritten by the first component's y before use.
        int y = -10;
        int w = getSize().width;

        Color bg = STRIP_BG_SECTION;

        int nComponents = getComponentCount();
        for (int i = 0;  i < nComponents;  i += 2) 
        {
            y = getComponent(i).getBounds().y;
            
            int nexty;
            if (i < (nComponents - 2)) 
            {
                nexty = getComponent(i+2).getBounds().y;
            }
            
            else
            {
            	// The last label/choice pair fills down to the panel's full height.
            	nexty = getBounds().height;
            }
            
            int h = nexty - y;
            g.setColor (bg);
            g.fillRect (0, y, w, h);
            // Sets the color for the next strip, which keeps paint in step with the constructor.
            // The first strip uses the section color. After i=0 the strip at index 2 gets white,
            // after i=2 the strip at index 4 gets gray, and after i=4 the strip at index 6 gets
            // white again.
            bg = ((i % 4) == 0)  ?  STRIP_BG_EVEN : STRIP_BG_ODD;
            y = nexty;
        }
    }
}
