import java.util.NoSuchElementException;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * this class wraps a tokenizer, with a stack of pushed back
 * Strings.  within the StringTokenizer interface, it does
 * not implement of document nextElement vs. nextToken().
 * here they are the same, and both of them operate over String.
 *
 */
class PushbackStringTokenizer extends StringTokenizer {
    /**
     * Pushed tokens come back before the rest of the string, last pushed first.
     */
    private Stack pushedTokens = new Stack();

    PushbackStringTokenizer(String s) {
        super(s);
    }

    PushbackStringTokenizer(String s, String d) {
        super(s, d);
    }

    public void push(String s) {
        pushedTokens.push(s);
    }

    public boolean hasMoreElements() {  // for consistency
        return hasMoreTokens();
    }

    /**
     * Counts pushed tokens too, so a word pushed back after the last token is still returned.
     */
    public boolean hasMoreTokens() {
        return super.hasMoreTokens() || pushedTokens.size() > 0;
    }

    public String nextToken() throws NoSuchElementException {
        if (pushedTokens.size() > 0)
            return (String) pushedTokens.pop();
        return super.nextToken();
    }
}
