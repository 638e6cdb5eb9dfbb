/*
 * Shows fixed rating instructions in a read-only text area with an OK button beneath. Pressing OK
 * hides and disposes this frame and then opens a new Surveyor frame. The frame can be started on
 * its own through main, and PrivacyFrame opens it after the user agrees.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InstructionsFrame extends Frame implements ActionListener {
    /**
     * Each line ends in an explicit newline so the text breaks where written rather than at the
     * area's edge; this text, not Instructions.HOW_TO, is what the frame shows.
     */
    private static final String INSTRUCTIONS
            ="    Please read Carefully. \n"
            +"\n"
            +"The target population for this certification is the minimally qualified \n"
            +"programmer using the relevant technology. \n"
            +"\n"
            +"Please rate each of these sections (highlighted in yellow) and objectives \n"
            +"beneath by selecting a rating from the menu for each of the three categories \n"
            +"described below. The rating begins with 1, the highest possible rating, and ends \n"
            +"with 5, the lowest possible rating. \n"
            +"\n"
            +"The importance of the section or objective.  As a whole, how important are \n"
            +"the knowledge and skills represented in this section or objective, to the \n"
            +"job performance of a minimally qualified Programmer using the relevant technology? \n"
            +"\n"
            +"The level of Difficulty of the section or objective.  How much experience or \n"
            +"training would a candidate need to acquire this knowledge or skill? \n"
            +"\n"
            +"The frequency of use.  How often is this section or objective used in regular \n"
            +"programming using the relevant technology.";

    InstructionsFrame() {
        super("Survey Instructions");
        // 20 rows by 70 columns sets the preferred size that pack uses for the frame.
        TextArea ta = new TextArea(20, 70);

        ta.setText(INSTRUCTIONS);
        ta.setEditable(false);
        add(ta, BorderLayout.CENTER);
        Button btn = new Button("OK");
        btn.addActionListener(this);
        Panel bottom = new Panel();
        bottom.add(btn);
        add(bottom, BorderLayout.SOUTH);
        pack();
    }

    public void actionPerformed(ActionEvent e) {
        setVisible(false);
        // The frame releases its native resources before the next window opens; only the OK button
        // has this frame as its listener, so only OK reaches here.
        dispose();
        new Surveyor().setVisible(true);
    }

    public static void main(String args[]) {
        new InstructionsFrame().setVisible(true);
    }
}
