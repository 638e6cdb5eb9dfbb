/*
 * Canvas that draws its text word-wrapped to its current width, starting a new line at each line
 * break in the text. It also reports the height that wrapping needs for a given width. paint and
 * heightForWidth share breakText, which splits on line breaks and hands each piece to the greedy
 * word wrapper. This lets a layout such as CenterEastLayout size the label to match what paint
 * draws.
 */
import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

class MultiLineLabel extends Canvas {
    private static int MIN_WIDTH = 25;
    private static int TOP_MARGIN = 7;
    private static int BOTTOM_MARGIN = 7;
    private static int LEFT_MARGIN = 3;
    /**
     * This large right margin is added to every measured line, so wrapping always leaves that much
     * slack at the right.
     */
    private static int RIGHT_MARGIN = 33;

    private static Font DEFAULT_FONT
            = new Font("Serif", Font.PLAIN, 12);
    private String text;
    private FontMetrics fm;
    private int leftIndent;

    MultiLineLabel(String text) {
        this(text, DEFAULT_FONT);
    }

    MultiLineLabel(String text, Font font) {
        this(text, font, 0);
    }

    MultiLineLabel(String text, int leftIndent) {
        this(text, DEFAULT_FONT, leftIndent);
    }

    MultiLineLabel(String text, Font font, int leftIndent) {
        this.text = text;
        setFont(font);
        fm = getFontMetrics(font);
        this.leftIndent = leftIndent;
    }

    public void paint(Graphics g) {
        if (text == null || text.length() == 0 || size().width < MIN_WIDTH)
            return;
        Vector brokenText = breakText(getSize().width);
        // The first baseline sits one full font height below the top margin, and each later line
        // sits one font height lower.
        int y = TOP_MARGIN + fm.getHeight();
        int deltaY = lineSpacing();

        for (int i = 0; i < brokenText.size(); i++) {
            g.drawString((String) brokenText.elementAt(i),
                    LEFT_MARGIN + leftIndent, y);
            y += deltaY;
        }
    }


    private int lineSpacing() {
        return fm.getHeight();
    }

    private Vector breakText(int width) {
        Vector v = new Vector();
        // Runs of newline and carriage return characters count as one delimiter, so blank lines in
        // the text produce no empty rows.
        StringTokenizer stok = new StringTokenizer(text, "\n\r");
        while (stok.hasMoreTokens()) {
            breakLineToVector(stok.nextToken(), v, width);
        }
        return v;
    }

    private void breakLineToVector(String breakMe,
                                   Vector vec, int componentW) {
        String fittingString = "";

        PushbackStringTokenizer stok
                = new PushbackStringTokenizer(breakMe);
        //
        //  this is the word-breaking algorithm.  it grabs tokens,
        //  generating a new string for each line as long as the
        //  following token does not cause an overflow.   it starts
        //  over on a new line upon the first overflow too.
        //
        boolean haveWorkInProgress = true;
        boolean atLineStart = true;

        while (true) {
            if (!stok.hasMoreTokens()) {  // done
                if (haveWorkInProgress)
                    vec.addElement(fittingString);
                break;
            }

            if (atLineStart) {
                // The first word of a line is taken without measuring it, so a word wider than the
                // component still gets a line of its own and overflows it.
                fittingString = stok.nextToken();
                haveWorkInProgress = true;
                atLineStart = false;
                continue;
            } else {
                String nextWord = stok.nextToken();
                String candidate = fittingString + " " + nextWord;
                int w = stringWidth(candidate);
                if (w <= componentW) {
                    fittingString = candidate;
                    haveWorkInProgress = true;
                    continue;
                } else {
                    // The overflowing word is pushed back and becomes the first word of the next
                    // line.
                    stok.push(nextWord);
                    atLineStart = true;
                    haveWorkInProgress = true;
                    vec.addElement(fittingString);
                }
            }
        }
    }

    private int stringWidth(String s) {
        // Width of a line as drawn, with margins and indent included; e.g. with no indent, a
        // 100-pixel component fits lines whose text is at most 64 pixels wide.
        return LEFT_MARGIN + leftIndent
                + fm.stringWidth(s) + RIGHT_MARGIN;
    }


    /**
     * Return the height of this component, given a specified width.
     *
     * @param width integer container width
     * @return int value of height for this component
     */
    int heightForWidth(int width) {
        Vector vec = breakText(width);
        // Top and bottom margins plus one font height per wrapped line; three lines at a 15-pixel
        // font height give 7 + 45 + 7 = 59.
        int height = TOP_MARGIN + lineSpacing() * vec.size()
                + BOTTOM_MARGIN;
        return height;
    }


    public String toString() {
        String s = "MultiLineLabel";
        if (text != null) {
            s += ": " + text;
        }
        return s;
    }
}
