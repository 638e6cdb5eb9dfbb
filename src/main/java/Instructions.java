/**
 * Holds the rating instructions as a constant. Ratings run from 1 (highest) to 5 (lowest) for
 * importance, difficulty and frequency. Surveyor shows it below the survey; InstructionsFrame
 * shows its own text.
 */
interface Instructions {
    /**
     * As an interface constant, HOW_TO is implicitly public, static and final, so any class
     * implementing Instructions can use it unqualified, and since it joins only literals it is
     * fixed at compile time. Each line ends in an explicit newline so the text keeps its shape in
     * an area that does not wrap, and the string closes with a blank line. Unlike the text in
     * InstructionsFrame, this one names JSP and Servlet technology and spells out what 1 and 5
     * mean for each of the three ratings.
     */
    String HOW_TO
            = "Please read Carefully.\n"
            + "\n"
            + "The target population for this certification is the minimally qualified \n"
            + "programmer using JSP and Servlet technology. \n"
            + "\n"
            + "Please rate each of these sections (highlighted in yellow) and objectives \n"
            + "beneath by selecting a rating from the menu for each of the three following \n"
            + "categories. The rating begins with 1, the highest possible rating, and ends \n"
            + "with 5, the lowest possible rating. \n"
            + "\n"
            + "The importance of the section or objective (1 being most important, 5 being \n"
            + "least important).  As a whole, how important are the knowledge and skills \n"
            + "represented in this section or objective, to the job performance of a minimally \n"
            + "qualified Programmer using JSP and Servlet technology? \n"
            + "\n"
            + "The level of Difficulty of the section or objective (1 being the most difficult, \n"
            + "5 being the least difficult).  How much experience or training would a candidate \n"
            + "need to acquire this knowledge or skill? \n"
            + "\n"
            + "The frequency of use (1 being most frequently used, 5 being least frequently \n"
            + "used).  How often is this section or objective used in regular programming using \n"
            + "JSP and Servlet technology. \n" + "\n";
}
