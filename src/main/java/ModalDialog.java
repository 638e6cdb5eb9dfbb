/*
 * Base for modal dialogs with an OK-style button and a Cancel button along the bottom; subclasses
 * add content, then call showModal, which blocks until a button hides the dialog and reports which
 * one it was.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Abstract class for things that put up a "modal" input dialog
 * box in response to an action.
 *
 */
abstract class ModalDialog extends Dialog
        implements ActionListener {
    protected Button okBtn, cancelBtn;
    protected boolean wasApplied;

    ModalDialog(Frame parent) {
        this(parent, "OK");
    }

    ModalDialog(Frame parent, String okString) {
        // The true flag makes the dialog modal, so setVisible(true) in showModal returns only
        // after actionPerformed hides it.
        super(parent, true);
        Panel p = new Panel();
        okBtn = new Button(okString);
        okBtn.addActionListener(this);
        p.add(okBtn);
        cancelBtn = new Button("Cancel");
        cancelBtn.addActionListener(this);
        p.add(cancelBtn);
        add(p, BorderLayout.SOUTH);
    }

    public void actionPerformed(ActionEvent e) {
        // Records whether OK rather than Cancel was pressed; showModal returns this value once the
        // dialog is hidden.
        wasApplied = (e.getSource() == okBtn);
        setVisible(false);
    }

    protected boolean showModal() {
        pack();
        setVisible(true);
        return wasApplied;
    }
}
