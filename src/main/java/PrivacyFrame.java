/*
 * Shows a licence and privacy text in a read-only area above two rows, each holding a button and a
 * label that explains it. Agreeing hides and disposes the frame and opens InstructionsFrame, whose
 * OK in turn opens the survey window. Declining hides and disposes the frame and ends the program
 * with System.exit(0), so nothing after that call runs.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrivacyFrame extends Frame implements ActionListener {
    /**
     * Lines end in explicit newlines because the text area does not wrap; the leading spaces
     * indent the heading.
     */
    private static final String DISCLAIMER =
            "             SURVEY LICENCE AGREEMENT \n"
                    + "\n"
                    + "\n"
                    + "Privacy Statement: \n"
                    + "\n"
                    + "Northwind Systems respects your desire for privacy.  Any personal information \n"
                    + "collected in association with your survey will be used only by the department \n"
                    + "that processes this survey and will not be shared outside of Northwind without your \n"
                    + "consent. \n" + "\n"
                    + "In order to process your survey, we may transfer your personal information from \n"
                    + "your country to another jurisdiction that does not require the same level of \n"
                    + "protection by law.  However, wherever your personal information is held within \n"
                    + "Northwind or on its behalf, we will take appropriate and reasonable steps to protect \n"
                    + "the personal information you share with us from unauthorized access or \n"
                    + "disclosure. \n" + "\n" + "\n"
                    + "License Grant: \n"
                    + "\n"
                    + "If you click the \"I Agree\" button below, you are granted a non-exclusive, \n"
                    + "personal, limited term and non-transferable license (\"License\") commencing on \n"
                    + "the date you first access the survey and the survey tool (together the \"Survey\") \n"
                    + "to access, view and internally use the survey and the Survey solely for the  \n"
                    + "purpose of completing the Survey and transmitting your reponses on the Survey to \n"
                    + "Northwind.  The License will expire 15 days from the date this Survey is transmitted \n"
                    + "to you by Northwind. \n" + "\n"
                    + "The Survey is licensed to you only under the terms and conditions of this  \n"
                    + "Agreement, and Northwind reserves all rights not expressly granted to you. You may not \n"
                    + "use, publicly display, copy, modify, or transfer the Survey, or any copy  \n"
                    + "thereof, except as expressly provided for in this Agreement. Except as \n"
                    + "specifically authorised in this Agreement, or otherwise provided by law, you \n"
                    + "shall not modify, decompile, disassemble, decrypt, extract or otherwise reverse  \n"
                    + "engineer the Survey.  You may not rent, lease, sublicense, assign, loan, sell,  \n"
                    + "or distribute the Survey or any part thereof. No right, title, or interest in or  \n"
                    + "to any trademarks, service marks, or trade names of Northwind or Northwind's licensors is  \n"
                    + "granted hereunder and any use thereof will inure solely to the benefit of Northwind. \n"
                    + "\n" + "\n"
                    + "Confidentiality Obligations: \n"
                    + "\n"
                    + "The Survey is the proprietary information of Northwind and/or its licensors and is  \n"
                    + "confidential. The Survey is protected by copyright law and international treaty.  \n"
                    + "Unauthorized reproduction or distribution is subject to civil and criminal  \n"
                    + "penalties. You agree to take all reasonable steps to protect the Survey from  \n"
                    + "unauthorized disclosure or use. \n" + "\n" + "\n"
                    + "Termination of License: \n"
                    + "\n"
                    + "If you do not agree to the terms set forth herein, please terminate the Survey  \n"
                    + "application, and delete or destroy all files relating to the Survey.  If you do  \n"
                    + "not click \"I Agree\" below, you are granted no right or license with respect to  \n"
                    + "the Survey. \n" + "\n" + "\n"
                    + "NO WARRANTY. \n"
                    + "\n"
                    + "THE SURVEY IS PROVIDED TO YOU \"AS IS\". ALL EXPRESS OR IMPLIED CONDITIONS,  \n"
                    + "REPRESENTATIONS, AND WARRANTIES, INCLUDING ANY IMPLIED WARRANTY OF  \n"
                    + "MERCHANTABILITY, SATISFACTORY QUALITY, FITNESS FOR A PARTICULAR PURPOSE, OR  \n"
                    + "NON-INFRINGEMENT, ARE DISCLAIMED, EXCEPT TO THE EXTENT THAT SUCH DISCLAIMERS ARE  \n"
                    + "HELD TO BE LEGALLY INVALID. ";

    /**
     * Button captions; actionPerformed tells the choices apart by button object, not by this text.
     */
    private static final String AGREE_BTN_TEXT = "I AGREE";
    private static final String AGREE_EXPLANATION
            = "If you click on this button, you are agreeing to be bound to the terms set forth above.";

    private static final String DISAGREE_BTN_TEXT = "I DO NOT AGREE";
    private static final String DISAGREE_EXPLANATION
            = "If you click on this button, you will exit the survey. Please delete or destroy all copies of the survey.";

    /**
     * Filled in the constructor in the order of BTN_TEXTS, so index 0 agrees and index 1 declines;
     * actionPerformed relies on index 1 being the decline button.
     */
    private Button[] buttons;
    /**
     * BTN_TEXTS and EXPLANATIONS are parallel arrays: entry i of each goes into the same row, so
     * both must keep the same order, and the constructor loop assumes exactly two entries.
     */
    private String[] BTN_TEXTS = {AGREE_BTN_TEXT, DISAGREE_BTN_TEXT};
    private String[] EXPLANATIONS = {AGREE_EXPLANATION, DISAGREE_EXPLANATION};

    PrivacyFrame() {
        super("Privacy Notice");
        // 25 rows by 70 columns gives the preferred size that pack uses; the area has scrollbars,
        // so the long text scrolls.
        TextArea ta = new TextArea(25, 70);

        ta.setText(DISCLAIMER);
        ta.setEditable(false);
        add(ta, BorderLayout.CENTER);
        Button btn = new Button("OK");
        btn.addActionListener(this);
        // One grid row per choice, so the agree row sits above the decline row at equal heights.
        Panel bottom = new Panel(new GridLayout(2, 1));
        buttons = new Button[2];
        for (int i = 0; i < 2; i++) {
            // Left-aligned flow keeps each button directly before its explanation rather than
            // centering the pair.
            Panel p = new Panel(new FlowLayout(FlowLayout.LEFT));
            buttons[i] = new Button(BTN_TEXTS[i]);
            buttons[i].addActionListener(this);
            p.add(buttons[i]);
            p.add(new Label(EXPLANATIONS[i]));
            bottom.add(p);
        }
        add(bottom, BorderLayout.SOUTH);

        // Sizes the frame from the preferred sizes of the text area and the button rows; nothing
        // is shown until a caller makes the frame visible.
        pack();
    }

    public void actionPerformed(ActionEvent e) {
        // The frame is hidden and disposed before either branch, so it is gone whether the program
        // exits or continues.
        setVisible(false);
        dispose();
        // Declining ends the whole JVM with status 0; any other source falls through and opens the
        // instructions.
        if (e.getSource() == buttons[1])
            System.exit(0);
        new InstructionsFrame().setVisible(true);
    }
}
