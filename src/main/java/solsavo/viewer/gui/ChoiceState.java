/*
 * Carries an option list, its label and the selected position together as one unit.
 */
package solsavo.viewer.gui;

import java.util.List;

import unnamed.Option;

class ChoiceState
{
    List<? extends Option> choices;
    String label;
    int selectedIndex;
}
