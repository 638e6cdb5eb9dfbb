/*
 * Serializable ratings: an int array plus a Vector of int arrays that getValue fetches by index.
 */
import java.io.Serializable;
import java.util.Vector;

class CategoryResponse implements Serializable {
    int[] categoryVals;
    Vector objectiveVals;

    int[] getValue(int n) {
        return (int[]) objectiveVals.elementAt(n);
    }
}
