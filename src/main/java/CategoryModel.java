/*
 * Serializable pair of a title and a Vector of objectives; the no-argument constructor leaves both
 * null.
 */
import java.io.Serializable;
import java.util.Vector;

class CategoryModel implements Serializable {
    String title;
    Vector objectives;

    CategoryModel() {
    }

    CategoryModel(String title, Vector objectives) {
        this.title = title;
        this.objectives = objectives;
    }
}
